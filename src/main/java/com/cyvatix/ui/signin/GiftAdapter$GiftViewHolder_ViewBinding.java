/*
 * Connects the three views of one sign-in gift grid row to a GiftAdapter.GiftViewHolder. The
 * constructor finds each required view by id in the inflated row and stores it in the matching
 * holder field. unbind later sets those fields to null again.
 */
package com.cyvatix.ui.signin;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class GiftAdapter$GiftViewHolder_ViewBinding implements Unbinder {
    private GiftAdapter.GiftViewHolder target;

    public GiftAdapter$GiftViewHolder_ViewBinding(GiftAdapter.GiftViewHolder target, View source) {
        this.target = target;

        target.mTxtDays = Utils.findRequiredViewAsType(source, R.id.sign_in_gv_item_tv_days, "field 'mTxtDays'", TextView.class);
        target.mImgGift = Utils.findRequiredViewAsType(source, R.id.sign_in_gv_item_iv_gift, "field 'mImgGift'", ImageView.class);
        target.mBtnReceive = Utils.findRequiredViewAsType(source, R.id.sign_in_gv_item_btn_receive, "field 'mBtnReceive'", Button.class);
    }

    @Override
    public void unbind() {
        GiftAdapter.GiftViewHolder target = this.target;
        // target is cleared before the fields are, so unbind works only once. A second call finds
        // null and throws instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtDays = null;
        target.mImgGift = null;
        target.mBtnReceive = null;
    }
}
