/*
 * Binder for UnfollowDialog. It finds the divider view and sends both button clicks to onClick
 * through debouncing listeners, keeping the button views so unbind can detach the listeners.
 */
package com.cyvatix.ui.social.userlist;

import android.view.View;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UnfollowDialog_ViewBinding implements Unbinder {
  private UnfollowDialog target;

  private View closeView;

  private View confirmView;

  public UnfollowDialog_ViewBinding(final UnfollowDialog target, View source) {
    this.target = target;

    View view;
    target.mViewLine = Utils.findRequiredView(source, R.id.v_divider_line, "field 'mViewLine'");
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'onClick'");
    closeView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap on confirm
    // posts the unfollow message only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UnfollowDialog target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewLine = null;

    // Listeners are removed before the stored views are dropped, so the buttons no longer call
    // into the dialog after unbind.
    closeView.setOnClickListener(null);
    closeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
