/*
 * Binds PostInfoDialog's six view fields to its layout and routes taps on the submit button to
 * PostInfoDialog.onClick through a debouncing listener that collapses rapid repeated taps. The
 * constructor fails when an id is missing or of the wrong type. unbind nulls every field, detaches
 * the submit listener and throws if the bindings were already cleared.
 */
package com.cyvatix.ui.dailyaction.newyear;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PostInfoDialog_ViewBinding implements Unbinder {
  private PostInfoDialog target;

  /**
   * Only the submit button has a listener, so it is the one view kept for unbind to detach.
   */
  private View viewSubmit;

  public PostInfoDialog_ViewBinding(final PostInfoDialog target, View source) {
    this.target = target;

    View view;
    target.mViewLine = Utils.findRequiredView(source, R.id.v_divider_line, "field 'mViewLine'");
    target.mEdtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEdtAddress'", EditText.class);
    target.mEdtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEdtPhone'", EditText.class);
    target.mEdtQQ = Utils.findRequiredViewAsType(source, R.id.et_qq, "field 'mEdtQQ'", EditText.class);
    target.mLayoutAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'mLayoutAddress'", LinearLayout.class);
    // The submit view is fetched untyped first so the listener can be set on it, then cast to fill
    // the Button field.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PostInfoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewLine = null;
    target.mEdtAddress = null;
    target.mEdtPhone = null;
    target.mEdtQQ = null;
    target.mLayoutAddress = null;
    target.mBtnSubmit = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
