/*
 * Connects a PropBoxDialog's views to its fields and sends close-button taps to its onClick. The
 * constructor looks up each view by id inside the source view. The ButterKnife lookups throw if an
 * id is missing or the view has the wrong type, so the layout must contain every id used here.
 * unbind clears the fields and the click listener, and it may be called only once.
 */
package com.cyvatix.ui.dailyaction.winterlove;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PropBoxDialog_ViewBinding implements Unbinder {
  private PropBoxDialog target;

  /**
   * Kept so unbind can detach the listener from the same view it was attached to.
   */
  private View closeView;

  public PropBoxDialog_ViewBinding(final PropBoxDialog target, View source) {
    this.target = target;

    View view;
    target.mLayoutMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'mLayoutMain'", RelativeLayout.class);
    target.mViewLine = Utils.findRequiredView(source, R.id.v_divider_line, "field 'mViewLine'");
    target.mImgProp = Utils.findRequiredViewAsType(source, R.id.iv_prop, "field 'mImgProp'", ImageView.class);
    target.mTxtName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTxtName'", TextView.class);
    target.mTxtIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mTxtIntro'", TextView.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTxtEmpty'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'onClick'");
    closeView = view;
    // The debouncing listener ignores a repeat tap that arrives before the first one has been
    // handled, so a double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PropBoxDialog target = this.target;
    // target is cleared before the fields are, so a second unbind fails fast instead of touching
    // the dialog again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutMain = null;
    target.mViewLine = null;
    target.mImgProp = null;
    target.mTxtName = null;
    target.mTxtIntro = null;
    target.mTxtEmpty = null;
    target.mRecyclerView = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
