/*
 * Copies each required view under source into a field of the SignInActivity, and unbind clears
 * those fields exactly once. It must be built after the layout is attached to source.
 * ButterKnife's findRequiredViewAsType throws when an id is missing or the view has another type,
 * so a layout change that drops one of these ids fails here at bind time.
 */
package com.cyvatix.ui.signin;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;
import com.cyvatix.widget.LoadingView;

import butterknife.internal.Utils;

/**
 * Binds the sign-in screen's views; the activity sets its own click listeners.
 */
public class SignInActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as spent.
     */
    private SignInActivity target;

    /**
     * Every lookup is required, so either all ten fields get set or the constructor throws.
     */
    public SignInActivity_ViewBinding(SignInActivity target, View source) {
        this.target = target;

        // The quoted field name is used only to build the error message when the lookup fails.
        target.mImgBack = Utils.findRequiredViewAsType(source, R.id.sign_in_ib_back, "field 'mImgBack'", ImageView.class);
        target.mLayoutMain = Utils.findRequiredViewAsType(source, R.id.sign_in_rl_main, "field 'mLayoutMain'", RelativeLayout.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.sign_in_lv_loading, "field 'mLoadingView'", LoadingView.class);
        target.mImgVipStatus = Utils.findRequiredViewAsType(source, R.id.sign_in_iv_vip_status, "field 'mImgVipStatus'", ImageView.class);
        target.mTxtMonthDays = Utils.findRequiredViewAsType(source, R.id.sign_in_tv_month_days, "field 'mTxtMonthDays'", TextView.class);
        target.mTxtTotalDays = Utils.findRequiredViewAsType(source, R.id.sign_in_tv_total_days, "field 'mTxtTotalDays'", TextView.class);
        target.mTxtToken = Utils.findRequiredViewAsType(source, R.id.sign_in_tv_token_count, "field 'mTxtToken'", TextView.class);
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.sign_in_gv_gift, "field 'mGridView'", GridView.class);
        target.mBtnSignIn = Utils.findRequiredViewAsType(source, R.id.sign_in_btn_sign_in, "field 'mBtnSignIn'", Button.class);
        target.mBtnBuyVip = Utils.findRequiredViewAsType(source, R.id.sign_in_btn_vip, "field 'mBtnBuyVip'", Button.class);
    }

    @Override
    public void unbind() {
        SignInActivity target = this.target;
        // A second unbind call throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding no longer holds the activity.
        this.target = null;

        // Nulling each field releases the views even while the activity object lives on. Code in
        // the activity must not use these fields after unbind.
        target.mImgBack = null;
        target.mLayoutMain = null;
        target.mLoadingView = null;
        target.mImgVipStatus = null;
        target.mTxtMonthDays = null;
        target.mTxtTotalDays = null;
        target.mTxtToken = null;
        target.mGridView = null;
        target.mBtnSignIn = null;
        target.mBtnBuyVip = null;
    }
}
