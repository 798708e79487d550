/*
 * Wires NightMengFragment's views: it looks up each required view in the inflated layout, casts it
 * into the matching field, and gives each of the four buttons a debouncing click listener that
 * forwards to the fragment's onClick. The four button views are also kept here so unbind can
 * detach their listeners after the fragment's fields are cleared. unbind undoes everything once; a
 * second call throws IllegalStateException.
 */
package com.cyvatix.ui.dailyaction.night;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NightMengFragment_ViewBinding implements Unbinder {
  private NightMengFragment target;

  /**
   * Held for unbind; once the fragment's fields are nulled, these are the remaining references
   * from which to remove the listeners.
   */
  private android.view.View receiveView;

  private android.view.View addCoinView;

  private android.view.View sendGiftView;

  private android.view.View interactView;

  public NightMengFragment_ViewBinding(final NightMengFragment target, android.view.View source) {
    this.target = target;

    android.view.View view;
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
    target.mLayoutMain = Utils.findRequiredViewAsType(source, R.id.cl_main, "field 'mLayoutMain'", ConstraintLayout.class);
    target.mImgMengmeng = Utils.findRequiredViewAsType(source, R.id.iv_mengmeng, "field 'mImgMengmeng'", ImageView.class);
    // Lookup fails if the id is missing; the description string names both the field and onClick
    // for that error.
    view = Utils.findRequiredView(source, R.id.ib_receive, "field 'mBtnReceive' and method 'onClick'");
    target.mBtnReceive = Utils.castView(view, R.id.ib_receive, "field 'mBtnReceive'", ImageButton.class);
    receiveView = view;
    // Debouncing drops a click that follows another in quick succession, so a double tap runs
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.onClick(v);
      }
    });
    target.mTxtCoinCount = Utils.findRequiredViewAsType(source, R.id.tv_coin_count, "field 'mTxtCoinCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_add_coin, "field 'mBtnAddCoin' and method 'onClick'");
    target.mBtnAddCoin = Utils.castView(view, R.id.ib_add_coin, "field 'mBtnAddCoin'", ImageButton.class);
    addCoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_send_gift, "field 'mBtnSendGift' and method 'onClick'");
    target.mBtnSendGift = Utils.castView(view, R.id.ib_send_gift, "field 'mBtnSendGift'", ImageButton.class);
    sendGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_interact, "field 'mImgInteract' and method 'onClick'");
    target.mImgInteract = Utils.castView(view, R.id.ib_interact, "field 'mImgInteract'", ImageButton.class);
    interactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NightMengFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the rest so the guard above rejects any repeat call.
    this.target = null;

    target.mPbLoading = null;
    target.mLayoutMain = null;
    target.mImgMengmeng = null;
    target.mBtnReceive = null;
    target.mTxtCoinCount = null;
    target.mBtnAddCoin = null;
    target.mBtnSendGift = null;
    target.mImgInteract = null;

    receiveView.setOnClickListener(null);
    receiveView = null;
    addCoinView.setOnClickListener(null);
    addCoinView = null;
    sendGiftView.setOnClickListener(null);
    sendGiftView = null;
    interactView.setOnClickListener(null);
    interactView = null;
  }
}
