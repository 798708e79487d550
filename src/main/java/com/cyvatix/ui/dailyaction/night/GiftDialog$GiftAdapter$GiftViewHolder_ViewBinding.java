/*
 * Attaches and detaches the three views of one gift grid cell. The constructor looks up the image
 * and the two text views by id in the inflated cell and stores them on the holder. unbind clears
 * those fields and drops the holder reference.
 */
package com.cyvatix.ui.dailyaction.night;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class GiftDialog$GiftAdapter$GiftViewHolder_ViewBinding implements Unbinder {
  private GiftDialog.GiftAdapter.GiftViewHolder target;

  @UiThread
  public GiftDialog$GiftAdapter$GiftViewHolder_ViewBinding(GiftDialog.GiftAdapter.GiftViewHolder target,
      View source) {
    this.target = target;

    target.mImgGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'mImgGift'", ImageView.class);
    target.mTxtCountPrice = Utils.findRequiredViewAsType(source, R.id.tv_gift_count_price, "field 'mTxtCountPrice'", TextView.class);
    target.mTxtChip = Utils.findRequiredViewAsType(source, R.id.tv_chip, "field 'mTxtChip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftDialog.GiftAdapter.GiftViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgGift = null;
    target.mTxtCountPrice = null;
    target.mTxtChip = null;
  }
}
