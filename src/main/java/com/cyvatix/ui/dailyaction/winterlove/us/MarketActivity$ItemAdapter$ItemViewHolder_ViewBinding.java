/*
 * Assigns a market grid cell's gift image, experience text and price text from the cell's inflated
 * layout. ItemViewHolder's constructor runs this binding through ButterKnife.bind. There are no
 * click bindings, so unbind only clears the three fields. A second unbind call throws.
 */
package com.cyvatix.ui.dailyaction.winterlove.us;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class MarketActivity$ItemAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private MarketActivity.ItemAdapter.ItemViewHolder target;

  public MarketActivity$ItemAdapter$ItemViewHolder_ViewBinding(
      MarketActivity.ItemAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.mImgGoods = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'mImgGoods'", ImageView.class);
    target.mTxtExp = Utils.findRequiredViewAsType(source, R.id.tv_exp, "field 'mTxtExp'", TextView.class);
    target.mTxtPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTxtPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    MarketActivity.ItemAdapter.ItemViewHolder target = this.target;
    // The guard makes unbind single-use; target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgGoods = null;
    target.mTxtExp = null;
    target.mTxtPrice = null;
  }
}
