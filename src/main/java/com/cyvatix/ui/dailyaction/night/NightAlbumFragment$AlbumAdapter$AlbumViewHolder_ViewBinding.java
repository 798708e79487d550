/*
 * Looks up the four views of one album grid item by ID inside the item view and stores them in the
 * holder's fields, and `unbind` clears those fields again.
 */
package com.cyvatix.ui.dailyaction.night;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

/**
 * Unbinder for {@link NightAlbumFragment.AlbumAdapter.AlbumViewHolder}.
 */
public class NightAlbumFragment$AlbumAdapter$AlbumViewHolder_ViewBinding implements Unbinder {

    private NightAlbumFragment.AlbumAdapter.AlbumViewHolder target;

    public NightAlbumFragment$AlbumAdapter$AlbumViewHolder_ViewBinding(NightAlbumFragment.AlbumAdapter.AlbumViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the item layout has no view with that ID or the view has a
        // different type, and the quoted field name is used in that error.
        target.mImgPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mImgPhoto'", ImageView.class);
        target.mLayoutLock = Utils.findRequiredViewAsType(source, R.id.rl_lock, "field 'mLayoutLock'", RelativeLayout.class);
        target.mLayoutUnlock = Utils.findRequiredViewAsType(source, R.id.ll_unlock, "field 'mLayoutUnlock'", LinearLayout.class);
        target.mTxtLockCount = Utils.findRequiredViewAsType(source, R.id.tv_lock_count, "field 'mTxtLockCount'", TextView.class);
    }

    @Override
    public void unbind() {
        NightAlbumFragment.AlbumAdapter.AlbumViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is dropped before the fields are cleared, so `unbind` works once and any
        // later call throws.
        this.target = null;

        target.mImgPhoto = null;
        target.mLayoutLock = null;
        target.mLayoutUnlock = null;
        target.mTxtLockCount = null;
    }
}
