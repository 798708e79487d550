/*
 * Connects MarketActivity's coin button and recycler view fields and routes clicks on the coin and
 * back buttons to target.onClick through debouncing listeners. Both listeners are removed in
 * unbind. The coin button is found, cast to Button and kept. The back button has no field, so it
 * is kept only as viewBack for unbind. A missing id or a wrong view type throws while the binding
 * is built.
 */
package com.cyvatix.ui.dailyaction.winterlove.us;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MarketActivity_ViewBinding implements Unbinder {
  private MarketActivity target;

  /**
   * Same view as mBtnAddLecoin, kept here because unbind nulls that field before detaching the
   * listener.
   */
  private View viewAddLecoin;

  /**
   * The back button's only reference, used to clear its listener.
   */
  private View viewBack;

  public MarketActivity_ViewBinding(final MarketActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_add_lecoin, "field 'mBtnAddLecoin' and method 'onClick'");
    target.mBtnAddLecoin = Utils.castView(view, R.id.btn_add_lecoin, "field 'mBtnAddLecoin'", Button.class);
    viewAddLecoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MarketActivity target = this.target;
    // Fails on a second call because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnAddLecoin = null;
    target.mRecyclerView = null;

    viewAddLecoin.setOnClickListener(null);
    viewAddLecoin = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
