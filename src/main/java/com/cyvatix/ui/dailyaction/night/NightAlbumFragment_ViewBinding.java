/*
 * Looks up the fragment's six views by ID in the inflated layout and stores them in its fields,
 * and `unbind` clears them again.
 */
package com.cyvatix.ui.dailyaction.night;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

/**
 * Unbinder for {@link NightAlbumFragment}.
 */
public class NightAlbumFragment_ViewBinding implements Unbinder {

    private NightAlbumFragment target;

    public NightAlbumFragment_ViewBinding(NightAlbumFragment target, View source) {
        this.target = target;

        // Each lookup throws if the layout has no view with that ID or the view has a different
        // type, and the quoted field name is used in that error.
        target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
        target.mLayoutMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'mLayoutMain'", RelativeLayout.class);
        target.mTxtOwnedCount = Utils.findRequiredViewAsType(source, R.id.tv_owned_count, "field 'mTxtOwnedCount'", TextView.class);
        target.mTxtTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_total_count, "field 'mTxtTotalCount'", TextView.class);
        target.mTxtChipCount = Utils.findRequiredViewAsType(source, R.id.tv_chip_count, "field 'mTxtChipCount'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_album_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        NightAlbumFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes a second `unbind` throw instead of clearing the fields
        // again.
        this.target = null;

        target.mPbLoading = null;
        target.mLayoutMain = null;
        target.mTxtOwnedCount = null;
        target.mTxtTotalCount = null;
        target.mTxtChipCount = null;
        target.mRecyclerView = null;
    }
}
