/*
 * Wires the purchase dialog's views. The constructor looks up each required id in the inflated
 * layout, casts it into the matching dialog field, and routes the five clickable views to the
 * dialog's single onClick. The clickable views are also kept here so unbind can detach their
 * listeners. unbind works once: it nulls the dialog's view fields and the listeners, and a second
 * call throws.
 */
package com.cyvatix.ui.dailyaction.night;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PurchaseGiftDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value afterwards marks the binding as released.
   */
  private PurchaseGiftDialog target;

  private View viewClose;

  private View viewIncrease;

  private View viewDecrease;

  private View viewBuyGift;

  private View viewBuyCoin;

  public PurchaseGiftDialog_ViewBinding(PurchaseGiftDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the description string names
    // the field and method for that error.
    view = Utils.findRequiredView(source, R.id.ib_close, "field 'mBtnClose' and method 'onClick'");
    target.mBtnClose = Utils.castView(view, R.id.ib_close, "field 'mBtnClose'", ImageButton.class);
    viewClose = view;
    // The debouncing listener ignores a click that arrives before its posted re-enable has run on
    // the main thread, so a rapid second tap is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Views without click handling are looked up and cast in one call, which throws if the view is
    // absent or of another type.
    target.mImgGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'mImgGift'", ImageView.class);
    target.mTxtName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTxtName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_count_increase, "field 'mBtnIncrease' and method 'onClick'");
    target.mBtnIncrease = Utils.castView(view, R.id.btn_count_increase, "field 'mBtnIncrease'", ImageButton.class);
    viewIncrease = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_count_decrease, "field 'mBtnDecrease' and method 'onClick'");
    target.mBtnDecrease = Utils.castView(view, R.id.btn_count_decrease, "field 'mBtnDecrease'", ImageButton.class);
    viewDecrease = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mTxtPurchaceCount = Utils.findRequiredViewAsType(source, R.id.tv_purchase_count, "field 'mTxtPurchaceCount'", TextView.class);
    target.mTxtTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTxtTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_buy_gift, "field 'mBtnBuyGift' and method 'onClick'");
    target.mBtnBuyGift = Utils.castView(view, R.id.btn_buy_gift, "field 'mBtnBuyGift'", Button.class);
    viewBuyGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mTxtCoinCount = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mTxtCoinCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy_coin, "field 'mTxtBuyCoin' and method 'onClick'");
    target.mTxtBuyCoin = Utils.castView(view, R.id.tv_buy_coin, "field 'mTxtBuyCoin'", TextView.class);
    viewBuyCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    PurchaseGiftDialog target = this.target;
    // A second unbind throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnClose = null;
    target.mImgGift = null;
    target.mTxtName = null;
    target.mBtnIncrease = null;
    target.mBtnDecrease = null;
    target.mTxtPurchaceCount = null;
    target.mTxtTotal = null;
    target.mBtnBuyGift = null;
    target.mTxtCoinCount = null;
    target.mTxtBuyCoin = null;

    // Listeners are removed so the views no longer hold the anonymous listeners, which reach the
    // dialog through target.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewIncrease.setOnClickListener(null);
    viewIncrease = null;
    viewDecrease.setOnClickListener(null);
    viewDecrease = null;
    viewBuyGift.setOnClickListener(null);
    viewBuyGift = null;
    viewBuyCoin.setOnClickListener(null);
    viewBuyCoin = null;
  }
}
