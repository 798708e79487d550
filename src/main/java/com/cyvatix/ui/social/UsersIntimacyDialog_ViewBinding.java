/*
 * Connects the dialog's two divider views and user grid to its fields. Clicks on the close button
 * reach onClick through a debouncing listener. unbind, which works once, nulls the fields and
 * detaches that listener.
 */
package com.cyvatix.ui.social;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UsersIntimacyDialog_ViewBinding implements Unbinder {
  private UsersIntimacyDialog target;

  private View closeView;

  public UsersIntimacyDialog_ViewBinding(final UsersIntimacyDialog target, View view) {
    this.target = target;
    target.mViewLine1 = Utils.findRequiredView(view, R.id.v_divider_line1, "field 'mViewLine1'");
    target.mViewLine2 = Utils.findRequiredView(view, R.id.v_divider_line2, "field 'mViewLine2'");
    target.mRvUsers = Utils.findRequiredViewAsType(view, R.id.rv_users, "field 'mRvUsers'", RecyclerView.class);
    // The close button has no field on the dialog. It is kept in closeView only so unbind can
    // remove its listener.
    View view2 = Utils.findRequiredView(view, R.id.ib_close, "method 'onClick'");
    closeView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    UsersIntimacyDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewLine1 = null;
    target.mViewLine2 = null;
    target.mRvUsers = null;

    // Clearing the listener drops the anonymous class's reference to the dialog.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
