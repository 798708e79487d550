package com.cyvatix.ui.dailyaction.winterlove.college;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import unnamed.ClickHandler;
import unnamed.ViewBinder;

/**
 * Binds the three text fields and routes the close button to target.onClick.
 */
public class LessonResultDialog_ViewBinding implements Unbinder {
  private LessonResultDialog target;

  /**
   * Kept so unbind can remove the listener, which holds the target.
   */
  private View viewClose;

  public LessonResultDialog_ViewBinding(final LessonResultDialog target, View source) {
    this.target = target;

    View view;
    target.mTxtContent = ViewBinder.findRequiredViewAsType(source, R.id.tv_content, "field 'mTxtContent'", TextView.class);
    target.mTxtCredit = ViewBinder.findRequiredViewAsType(source, R.id.tv_credit, "field 'mTxtCredit'", TextView.class);
    target.mTxtPower = ViewBinder.findRequiredViewAsType(source, R.id.tv_power, "field 'mTxtPower'", TextView.class);
    // Only a click handler is bound for ib_close, with no field on the target.
    view = ViewBinder.findRequiredView(source, R.id.ib_close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new ClickHandler() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LessonResultDialog target = this.target;
    // Fails on a second unbind instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtContent = null;
    target.mTxtCredit = null;
    target.mTxtPower = null;

    // Dropping the listener releases its reference to the dialog.
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
