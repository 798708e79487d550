/*
 * Binds FestivalGiftFragment's button and list by view ID in the constructor, and clears both
 * fields in unbind.
 */
package com.cyvatix.widget.gift;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class FestivalGiftFragment_ViewBinding implements Unbinder {
  private FestivalGiftFragment target;

  public FestivalGiftFragment_ViewBinding(FestivalGiftFragment target, View source) {
    this.target = target;

    target.mBtnGo = Utils.findRequiredViewAsType(source, R.id.btn_go, "field 'mBtnGo'", Button.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FestivalGiftFragment target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBtnGo = null;
  }
}
