/*
 * Binds the three TextViews of LessonResultDialog and routes clicks on ib_close to its onClick.
 * unbind clears the fields and that listener, and can run only once.
 */
package com.cyvatix.ui.dailyaction.winterlove.college;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LessonResultDialog_ViewBinding implements Unbinder {
  private LessonResultDialog target;

  /**
   * Kept only so that unbind can remove the close button's listener. The dialog itself has no
   * field for this view.
   */
  private View viewClose;

  public LessonResultDialog_ViewBinding(final LessonResultDialog target, View source) {
    this.target = target;

    View view;
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTxtContent'", TextView.class);
    target.mTxtCredit = Utils.findRequiredViewAsType(source, R.id.tv_credit, "field 'mTxtCredit'", TextView.class);
    target.mTxtPower = Utils.findRequiredViewAsType(source, R.id.tv_power, "field 'mTxtPower'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'onClick'");
    viewClose = view;
    // Debounced, so a rapid double tap on close calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LessonResultDialog target = this.target;
    // A second unbind throws, because this.target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtContent = null;
    target.mTxtCredit = null;
    target.mTxtPower = null;

    // The listener captures target, so clearing it drops the button's reference to the dialog.
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
