/*
 * Wires a joke-list grid cell's title text and new-marker image into an ItemViewHolder, following
 * ButterKnife's generated binding pattern: the constructor fills the fields from the item view and
 * unbind clears them.
 */
package com.cyvatix.ui.maidmode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class JokesListFragment$ItemAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private JokesListFragment.ItemAdapter.ItemViewHolder target;

    public JokesListFragment$ItemAdapter$ItemViewHolder_ViewBinding(JokesListFragment.ItemAdapter.ItemViewHolder target, View source) {
        this.target = target;

        target.mImgNew = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'mImgNew'", ImageView.class);
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTxtTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        JokesListFragment.ItemAdapter.ItemViewHolder target = this.target;
        // A second unbind call finds target already null and throws, so each binding can be
        // cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgNew = null;
        target.mTxtTitle = null;
    }
}
