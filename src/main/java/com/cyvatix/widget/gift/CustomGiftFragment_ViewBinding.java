/*
 * Binds the fragment's grid view and later clears it. The constructor looks up the required
 * recycler view in the source view and assigns it to the fragment. unbind drops that reference
 * once and throws IllegalStateException if called again.
 */
package com.cyvatix.widget.gift;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class CustomGiftFragment_ViewBinding implements Unbinder {
    private CustomGiftFragment target;

    public CustomGiftFragment_ViewBinding(CustomGiftFragment fragment, View source) {
        this.target = fragment;

        fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CustomGiftFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
