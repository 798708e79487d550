/*
 * Fills DateResultDialog's annotated view fields and connects its confirm button, then undoes both
 * in unbind. The constructor looks up each id in the inflated view. Utils throws if an id is
 * missing or the view has the wrong type. Confirm clicks go through a debouncing listener to
 * target.onClick.
 */
package com.cyvatix.ui.dailyaction.winterlove.us;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DateResultDialog_ViewBinding implements Unbinder {
  private DateResultDialog target;

  /**
   * Kept so that unbind can detach the click listener from the confirm button.
   */
  private View viewConfirm;

  public DateResultDialog_ViewBinding(final DateResultDialog target, View source) {
    this.target = target;

    View view;
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTxtContent'", TextView.class);
    target.mLayoutExp = Utils.findRequiredViewAsType(source, R.id.ll_exp, "field 'mLayoutExp'", LinearLayout.class);
    target.mLayoutProp = Utils.findRequiredViewAsType(source, R.id.ll_prop, "field 'mLayoutProp'", LinearLayout.class);
    target.mTxtExp = Utils.findRequiredViewAsType(source, R.id.tv_exp, "field 'mTxtExp'", TextView.class);
    target.mTxtProp = Utils.findRequiredViewAsType(source, R.id.tv_prop, "field 'mTxtProp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    viewConfirm = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they call doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DateResultDialog target = this.target;
    // Clearing target first makes a second unbind call fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtContent = null;
    target.mLayoutExp = null;
    target.mLayoutProp = null;
    target.mTxtExp = null;
    target.mTxtProp = null;

    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
