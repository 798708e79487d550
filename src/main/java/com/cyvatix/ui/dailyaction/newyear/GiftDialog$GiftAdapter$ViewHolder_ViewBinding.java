/*
 * Wires the three views of one gift row into GiftDialog.GiftAdapter.ViewHolder and clears them
 * again. The constructor looks up each id in the row view and fails if one is missing or of the
 * wrong type. unbind nulls the same three fields, may run only once and throws when the bindings
 * were already cleared.
 */
package com.cyvatix.ui.dailyaction.newyear;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class GiftDialog$GiftAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GiftDialog.GiftAdapter.ViewHolder target;

  public GiftDialog$GiftAdapter$ViewHolder_ViewBinding(GiftDialog.GiftAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mImgGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'mImgGift'", ImageView.class);
    target.mTxtGoodValue = Utils.findRequiredViewAsType(source, R.id.tv_good_value, "field 'mTxtGoodValue'", TextView.class);
    target.mBtnExChange = Utils.findRequiredViewAsType(source, R.id.btn_exchange, "field 'mBtnExChange'", Button.class);
  }

  @Override
  public void unbind() {
    GiftDialog.GiftAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgGift = null;
    target.mTxtGoodValue = null;
    target.mBtnExChange = null;
  }
}
