/*
 * Connects the three views of one gift detail grid item to a GiftDetailViewHolder inside
 * GiftDetailPopupWindow's adapter. The constructor finds the image, the symbol text and the count
 * text by id in the item view and stores them in the holder. unbind sets those fields back to
 * null.
 */
package com.cyvatix.ui.signin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class GiftDetailPopupWindow$GiftDetailAdapter$GiftDetailViewHolder_ViewBinding implements Unbinder {
    private GiftDetailPopupWindow.GiftDetailAdapter.GiftDetailViewHolder target;

    public GiftDetailPopupWindow$GiftDetailAdapter$GiftDetailViewHolder_ViewBinding(
            GiftDetailPopupWindow.GiftDetailAdapter.GiftDetailViewHolder target, View source) {
        this.target = target;

        target.mImgGift = Utils.findRequiredViewAsType(source, R.id.iv_gift_detail_item_gift, "field 'mImgGift'", ImageView.class);
        target.mTxtSymbol = Utils.findRequiredViewAsType(source, R.id.tv_gift_detail_item_symbol, "field 'mTxtSymbol'", TextView.class);
        target.mTxtCount = Utils.findRequiredViewAsType(source, R.id.tv_gift_detail_item_count, "field 'mTxtCount'", TextView.class);
    }

    @Override
    public void unbind() {
        GiftDetailPopupWindow.GiftDetailAdapter.GiftDetailViewHolder target = this.target;
        // unbind may run only once per binding. The saved target is nulled first, and any later
        // call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgGift = null;
        target.mTxtSymbol = null;
        target.mTxtCount = null;
    }
}
