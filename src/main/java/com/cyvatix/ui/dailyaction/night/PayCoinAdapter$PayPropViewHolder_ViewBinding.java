/*
 * Binds the four views of one pay-option row into a PayPropViewHolder by id and type, and unbind
 * nulls them again; unbind works once, a second call throws IllegalStateException.
 */
package com.cyvatix.ui.dailyaction.night;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class PayCoinAdapter$PayPropViewHolder_ViewBinding implements Unbinder {
  private PayCoinAdapter.PayPropViewHolder target;

  /**
   * Each lookup fails if the row layout lacks the id or the view has another type.
   */
  public PayCoinAdapter$PayPropViewHolder_ViewBinding(PayCoinAdapter.PayPropViewHolder target,
      android.view.View source) {
    this.target = target;

    target.mImgProp = Utils.findRequiredViewAsType(source, R.id.iv_prop, "field 'mImgProp'", ImageView.class);
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTxtContent'", TextView.class);
    target.mTxtPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTxtPrice'", TextView.class);
    target.mRbChoose = Utils.findRequiredViewAsType(source, R.id.rb_choose, "field 'mRbChoose'", RadioButton.class);
  }

  @Override
  public void unbind() {
    PayCoinAdapter.PayPropViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mImgProp = null;
    target.mTxtContent = null;
    target.mTxtPrice = null;
    target.mRbChoose = null;
  }
}
