/*
 * Binds the story fragment's header, coin, loading, empty-text and list views from its inflated
 * layout, and routes clicks on the add-coin button to the fragment's onClick. unbind sets those
 * fields to null and detaches the click listener, and it may run only once.
 */
package com.cyvatix.ui.maidmode;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;
import com.cyvatix.widget.LoadingView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StoryFragment_ViewBinding implements Unbinder {

    private StoryFragment target;

    /**
     * Kept so that unbind can remove the click listener; the same view is also stored as
     * mBtnAddCoin.
     */
    private View addCoinView;

    public StoryFragment_ViewBinding(final StoryFragment target, View source) {
        this.target = target;

        target.mLayoutHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'mLayoutHeader'", RelativeLayout.class);
        // Looked up untyped first because it serves both as the field and as the click source;
        // castView then checks that it is an ImageButton.
        addCoinView = Utils.findRequiredView(source, R.id.ib_add_coin, "field 'mBtnAddCoin' and method 'onClick'");
        target.mBtnAddCoin = Utils.castView(addCoinView, R.id.ib_add_coin, "field 'mBtnAddCoin'", ImageButton.class);
        // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap does
        // not open two recharge dialogs.
        addCoinView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mTxtCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mTxtCoin'", TextView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
        target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTxtEmpty'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        StoryFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mLayoutHeader = null;
        target.mBtnAddCoin = null;
        target.mTxtCoin = null;
        target.mLoadingView = null;
        target.mTxtEmpty = null;
        target.mRecyclerView = null;

        // Clearing the listener drops its reference to the fragment, so the view no longer keeps
        // the fragment reachable.
        addCoinView.setOnClickListener(null);
        addCoinView = null;

        this.target = null;
    }
}
