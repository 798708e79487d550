/*
 * Connects the popup's gift GridView and root FrameLayout from the inflated content view to a
 * GiftDetailPopupWindow. The constructor looks both up by id as required views. unbind sets them
 * back to null.
 */
package com.cyvatix.ui.signin;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class GiftDetailPopupWindow_ViewBinding implements Unbinder {
    private GiftDetailPopupWindow target;

    public GiftDetailPopupWindow_ViewBinding(GiftDetailPopupWindow target, View source) {
        this.target = target;

        target.mGvGift = Utils.findRequiredViewAsType(source, R.id.sign_in_gv_gift_detail, "field 'mGvGift'", GridView.class);
        target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.sign_in_gv_root, "field 'mLayoutRoot'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        GiftDetailPopupWindow target = this.target;
        // Clearing target first makes a second unbind throw rather than null the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGvGift = null;
        target.mLayoutRoot = null;
    }
}
