/*
 * Binds the fragment's RecyclerView from the inflated layout in the constructor and nulls it in
 * unbind, which throws if called a second time.
 */
package com.cyvatix.ui.maidmode;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class JokesListFragment_ViewBinding implements Unbinder {
    private JokesListFragment target;

    public JokesListFragment_ViewBinding(JokesListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at bind time if the layout lacks recyler_view or it is not
        // a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        JokesListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
