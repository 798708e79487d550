/*
 * Binds one reward row holder of MyGiftActivity's reward list to its views: picture, title, three
 * requirement icons with their counts, the plus sign before the third requirement, and the
 * exchange button. Each view is required, so a missing id or a wrong type fails when the binding
 * is made rather than later. No listeners are attached here, because the holder sets the button's
 * click handler itself on every bind. So unbind only nulls the ten fields.
 */
package com.cyvatix.ui.social.exchangegift;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class MyGiftActivity$RewardGiftAdapter$RewardGiftViewHolder_ViewBinding implements Unbinder {
    private MyGiftActivity.RewardGiftAdapter.RewardGiftViewHolder target;

    public MyGiftActivity$RewardGiftAdapter$RewardGiftViewHolder_ViewBinding(MyGiftActivity.RewardGiftAdapter.RewardGiftViewHolder target,
                                                                             View source) {
        this.target = target;

        target.mImgPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mImgPic'", ImageView.class);
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTxtTitle'", TextView.class);
        target.mImgGift1 = Utils.findRequiredViewAsType(source, R.id.iv_gift1, "field 'mImgGift1'", ImageView.class);
        target.mImgGift2 = Utils.findRequiredViewAsType(source, R.id.iv_gift2, "field 'mImgGift2'", ImageView.class);
        target.mImgGift3 = Utils.findRequiredViewAsType(source, R.id.iv_gift3, "field 'mImgGift3'", ImageView.class);
        target.mTxtGiftCount1 = Utils.findRequiredViewAsType(source, R.id.tv_gift1_count, "field 'mTxtGiftCount1'", TextView.class);
        target.mTxtGiftCount2 = Utils.findRequiredViewAsType(source, R.id.tv_gift2_count, "field 'mTxtGiftCount2'", TextView.class);
        // The plus sign is bound so that bindData can hide it together with the third requirement
        // when a reward needs only two gifts.
        target.mTxtPlus2 = Utils.findRequiredViewAsType(source, R.id.tv_plus2, "field 'mTxtPlus2'", TextView.class);
        target.mTxtGiftCount3 = Utils.findRequiredViewAsType(source, R.id.tv_gift3_count, "field 'mTxtGiftCount3'", TextView.class);
        target.mBtnExchange = Utils.findRequiredViewAsType(source, R.id.btn_exchange, "field 'mBtnExchange'", Button.class);
    }

    @Override
    public void unbind() {
        // A second unbind finds the target null and throws, so the owner must call it exactly once
        // per binding.
        MyGiftActivity.RewardGiftAdapter.RewardGiftViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgPic = null;
        target.mTxtTitle = null;
        target.mImgGift1 = null;
        target.mImgGift2 = null;
        target.mImgGift3 = null;
        target.mTxtGiftCount1 = null;
        target.mTxtGiftCount2 = null;
        target.mTxtPlus2 = null;
        target.mTxtGiftCount3 = null;
        target.mBtnExchange = null;
    }
}
