/*
 * Connects MyGiftActivity to its layout by looking up seven views by id, casting each to its
 * declared type and assigning it to the activity's field. The back button, intro image,
 * exchange-record text and pull-down arrow also get click listeners that forward to the activity's
 * single onClick, which branches on view id. Those four views are kept in fields here, so unbind
 * can remove their listeners after nulling the activity's references. Unbind runs once, and a
 * repeat call throws.
 */
package com.cyvatix.ui.social.exchangegift;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyGiftActivity_ViewBinding implements Unbinder {
    private MyGiftActivity target;
    /**
     * These four hold the clickable views, so unbind can detach their listeners even after the
     * activity's fields are cleared.
     */
    private View backView;
    private View introView;
    private View recordView;
    private View pullDownView;

    public MyGiftActivity_ViewBinding(final MyGiftActivity target, View source) {
        this.target = target;

        // One local is reused for each clickable view. Each view is first found as a plain View
        // and then cast, so a lookup error names both the field and the onClick method.
        View view;
        view = Utils.findRequiredView(source, R.id.mg_ib_back, "field 'mBtnBack' and method 'onClick'");
        target.mBtnBack = Utils.castView(view, R.id.mg_ib_back, "field 'mBtnBack'", ImageButton.class);
        backView = view;
        // Filters out rapid repeated taps before forwarding to onClick. The same kind of listener
        // is used for the other three clickable views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSvMain = Utils.findRequiredViewAsType(source, R.id.sv_main, "field 'mSvMain'", NestedScrollView.class);
        view = Utils.findRequiredView(source, R.id.iv_intro, "field 'mImgIntro' and method 'onClick'");
        target.mImgIntro = Utils.castView(view, R.id.iv_intro, "field 'mImgIntro'", ImageView.class);
        introView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_exchange_record, "field 'mTxtRecord' and method 'onClick'");
        target.mTxtRecord = Utils.castView(view, R.id.tv_exchange_record, "field 'mTxtRecord'", TextView.class);
        recordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mGvGift = Utils.findRequiredViewAsType(source, R.id.mg_gv_gift, "field 'mGvGift'", GridView.class);
        view = Utils.findRequiredView(source, R.id.iv_pull_down, "field 'mImgPullDown' and method 'onClick'");
        target.mImgPullDown = Utils.castView(view, R.id.iv_pull_down, "field 'mImgPullDown'", ImageView.class);
        pullDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_gift, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MyGiftActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnBack = null;
        target.mSvMain = null;
        target.mImgIntro = null;
        target.mTxtRecord = null;
        target.mGvGift = null;
        target.mImgPullDown = null;
        target.mRecyclerView = null;

        // Removing the listeners stops a later click from reaching an activity whose view fields
        // are now null.
        backView.setOnClickListener(null);
        backView = null;
        introView.setOnClickListener(null);
        introView = null;
        recordView.setOnClickListener(null);
        recordView = null;
        pullDownView.setOnClickListener(null);
        pullDownView = null;
    }
}
