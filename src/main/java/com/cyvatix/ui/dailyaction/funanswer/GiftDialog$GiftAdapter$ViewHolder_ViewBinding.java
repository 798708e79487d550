/*
 * Copies a gift row's image, score text and exchange button from the inflated item view into the
 * holder's fields, and clears them again when unbind is called.
 */
package com.cyvatix.ui.dailyaction.funanswer;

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
    target.mTxtScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTxtScore'", TextView.class);
    target.mBtnExChange = Utils.findRequiredViewAsType(source, R.id.btn_exchange, "field 'mBtnExChange'", Button.class);
  }

  @Override
  public void unbind() {
    GiftDialog.GiftAdapter.ViewHolder target = this.target;
    // The target is nulled on the first unbind, so a second call finds null here and throws; each
    // binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgGift = null;
    target.mTxtScore = null;
    target.mBtnExChange = null;
  }
}
