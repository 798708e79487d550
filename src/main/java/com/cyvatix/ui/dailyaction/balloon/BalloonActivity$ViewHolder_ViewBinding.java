/*
 * Wires the three views of one gift-list row into the holder's fields, and clears them on unbind.
 * The binding keeps the holder so that unbind can reach it.
 */
package com.cyvatix.ui.dailyaction.balloon;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class BalloonActivity$ViewHolder_ViewBinding implements Unbinder {
  private BalloonActivity.ViewHolder viewHolder;

  /**
   * Each lookup throws if its id is missing from the row view or has another type, so a layout
   * mismatch fails at bind time.
   */
  public BalloonActivity$ViewHolder_ViewBinding(BalloonActivity.ViewHolder viewHolder,
      View view) {
    this.viewHolder = viewHolder;
    viewHolder.mImgGift = Utils.findRequiredViewAsType(view, R.id.iv_gift, "field 'mImgGift'", ImageView.class);
    viewHolder.mTxtScore = Utils.findRequiredViewAsType(view, R.id.tv_score, "field 'mTxtScore'", TextView.class);
    viewHolder.mBtnReceive = Utils.findRequiredViewAsType(view, R.id.btn_receive, "field 'mBtnReceive'", Button.class);
  }

  // 清除绑定的视图
  @Override
  public void unbind() {
    if (viewHolder == null) {
      return;
    }
    viewHolder.mImgGift = null;
    viewHolder.mTxtScore = null;
    viewHolder.mBtnReceive = null;
    viewHolder = null;
  }
}
