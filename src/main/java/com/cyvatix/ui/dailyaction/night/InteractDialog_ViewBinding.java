/*
 * Binds the dialog's two recycler views and its close button from the layout by id, and clears
 * them on unbind. It runs from ButterKnife.bind in onCreateView, before onViewCreated builds the
 * rows.
 */
package com.cyvatix.ui.dailyaction.night;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class InteractDialog_ViewBinding implements Unbinder {
  private InteractDialog target;

  @UiThread
  public InteractDialog_ViewBinding(InteractDialog target, View source) {
    this.target = target;

    target.mRecyclerInteractView = Utils.findRequiredViewAsType(source, R.id.recycler_interact_list, "field 'mRecyclerInteractView'", RecyclerView.class);
    target.mRecyclerTrickView = Utils.findRequiredViewAsType(source, R.id.recycler_trick_list, "field 'mRecyclerTrickView'", RecyclerView.class);
    target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'mBtnClose'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InteractDialog target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    target.mRecyclerInteractView = null;
    target.mRecyclerTrickView = null;
    target.mBtnClose = null;
  }
}
