/*
 * Fills EventDialog's text field and both option buttons, sends their clicks through debouncing
 * listeners to target.onClick, and clears all of it in unbind. Each button is looked up once and
 * then cast to Button. The same view is kept in a field so its listener can be removed later. A
 * missing id or a wrong view type makes Utils throw while the binding is built.
 */
package com.cyvatix.ui.dailyaction.winterlove.us;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EventDialog_ViewBinding implements Unbinder {
  private EventDialog target;

  private View viewOption1;

  private View viewOption2;

  public EventDialog_ViewBinding(final EventDialog target, View source) {
    this.target = target;

    View view;
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTxtContent'", TextView.class);
    // The description names both the field and the method, so an error message shows what needed
    // this id.
    view = Utils.findRequiredView(source, R.id.btn_option1, "field 'mBtnOption1' and method 'onClick'");
    // castView checks that the found view is a Button before it is assigned to the field.
    target.mBtnOption1 = Utils.castView(view, R.id.btn_option1, "field 'mBtnOption1'", Button.class);
    viewOption1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_option2, "field 'mBtnOption2' and method 'onClick'");
    target.mBtnOption2 = Utils.castView(view, R.id.btn_option2, "field 'mBtnOption2'", Button.class);
    viewOption2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    EventDialog target = this.target;
    // target is nulled before the fields, so any later unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtContent = null;
    target.mBtnOption1 = null;
    target.mBtnOption2 = null;

    // Removing the listeners drops their reference to the dialog held through target.
    viewOption1.setOnClickListener(null);
    viewOption1 = null;
    viewOption2.setOnClickListener(null);
    viewOption2 = null;
  }
}
