/*
 * Binds RuleDialog's divider and rule text views and routes taps on its close button to the
 * dialog's onClick. If the layout lacks any of these ids, binding throws. unbind clears both
 * fields and removes the listener, and a second call throws IllegalStateException.
 */
package com.cyvatix.ui.dailyaction.winterlove;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RuleDialog_ViewBinding implements Unbinder {
  private RuleDialog target;

  /**
   * Held so unbind can remove the listener it set.
   */
  private View closeView;

  public RuleDialog_ViewBinding(final RuleDialog target, View source) {
    this.target = target;

    View view;
    // The divider is bound as a plain View, so no type check happens for it.
    target.mViewLine = Utils.findRequiredView(source, R.id.v_divider_line, "field 'mViewLine'");
    target.mTxtRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'mTxtRule'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RuleDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewLine = null;
    target.mTxtRule = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
