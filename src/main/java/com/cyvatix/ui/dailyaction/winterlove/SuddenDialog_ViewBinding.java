/*
 * Binds SuddenDialog's content text and its three option buttons, and routes taps on each button
 * to the dialog's onClick. Each button is found once, stored in its field through castView (which
 * checks that it is a Button), and given a debouncing listener. The views are also kept in fields
 * here so unbind can detach exactly those listeners. Binding throws if any id is missing; unbind
 * throws if called a second time.
 */
package com.cyvatix.ui.dailyaction.winterlove;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SuddenDialog_ViewBinding implements Unbinder {
  private SuddenDialog target;

  /**
   * The same view as mBtnOption1, kept here because unbind nulls the dialog's field before it
   * removes listeners.
   */
  private View option1View;

  private View option2View;

  private View option3View;

  public SuddenDialog_ViewBinding(final SuddenDialog target, View source) {
    this.target = target;

    View view;
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTxtContent'", TextView.class);
    // The description string names both the field and the method, so an error message says which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.btn_option1, "field 'mBtnOption1' and method 'onClick'");
    target.mBtnOption1 = Utils.castView(view, R.id.btn_option1, "field 'mBtnOption1'", Button.class);
    option1View = view;
    // All three listeners forward to the same onClick, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_option2, "field 'mBtnOption2' and method 'onClick'");
    target.mBtnOption2 = Utils.castView(view, R.id.btn_option2, "field 'mBtnOption2'", Button.class);
    option2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_option3, "field 'mBtnOption3' and method 'onClick'");
    target.mBtnOption3 = Utils.castView(view, R.id.btn_option3, "field 'mBtnOption3'", Button.class);
    option3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SuddenDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared before the listeners, which works because this class holds its own
    // references to the buttons.
    target.mTxtContent = null;
    target.mBtnOption1 = null;
    target.mBtnOption2 = null;
    target.mBtnOption3 = null;

    option1View.setOnClickListener(null);
    option1View = null;

    option2View.setOnClickListener(null);
    option2View = null;

    option3View.setOnClickListener(null);
    option3View = null;
  }
}
