/*
 * Binds a grid cell holder of MyGiftActivity's gift adapter to its gift icon, total count and
 * available count views, found by id in the inflated cell. Unbind nulls the three fields and
 * throws if the bindings were already cleared.
 */
package com.cyvatix.ui.social.exchangegift;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class MyGiftActivity$GiftAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MyGiftActivity.GiftAdapter.ViewHolder target;

    public MyGiftActivity$GiftAdapter$ViewHolder_ViewBinding(MyGiftActivity.GiftAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mImgGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'mImgGift'", ImageView.class);
        target.mTxtTotal = Utils.findRequiredViewAsType(source, R.id.tv_total_count, "field 'mTxtTotal'", TextView.class);
        target.mTxtAvailable = Utils.findRequiredViewAsType(source, R.id.tv_available, "field 'mTxtAvailable'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local first, so its fields can still be cleared after
        // this.target is nulled, and a repeat call is detected.
        MyGiftActivity.GiftAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgGift = null;
        target.mTxtTotal = null;
        target.mTxtAvailable = null;
    }
}
