/*
 * Binds the gift form's name label, four text inputs, close icon and submit button to
 * ExchangeGiftDialog's fields. Clicks on the close icon and the submit button are routed to its
 * onClick. Each required lookup throws if the view is missing or of the wrong type. unbind works
 * once: it clears the fields, then detaches both listeners so they no longer reference the dialog.
 */
package com.cyvatix.ui.social.exchangegift;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExchangeGiftDialog_ViewBinding implements Unbinder {
    private ExchangeGiftDialog target;

    private View closeView;
    private View submitView;

    public ExchangeGiftDialog_ViewBinding(final ExchangeGiftDialog target, View view) {
        this.target = target;
        target.mTxtGiftName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'mTxtGiftName'", TextView.class);
        // Looked up once as a plain View, so the same instance can be cast into the field and also
        // kept in closeView for unbind.
        View view2 = Utils.findRequiredView(view, R.id.iv_close, "field 'mImgClose' and method 'onClick'");
        target.mImgClose = Utils.castView(view2, R.id.iv_close, "field 'mImgClose'", ImageView.class);
        closeView = view2;
        // DebouncingOnClickListener ignores clicks that follow an accepted one too quickly. A fast
        // double tap on a bound view therefore reaches onClick once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mEdtName = Utils.findRequiredViewAsType(view, R.id.et_name, "field 'mEdtName'", EditText.class);
        target.mEdtPhone = Utils.findRequiredViewAsType(view, R.id.et_phone, "field 'mEdtPhone'", EditText.class);
        target.mEdtAddress = Utils.findRequiredViewAsType(view, R.id.et_address, "field 'mEdtAddress'", EditText.class);
        target.mEdtQQ = Utils.findRequiredViewAsType(view, R.id.et_QQ, "field 'mEdtQQ'", EditText.class);
        View view3 = Utils.findRequiredView(view, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
        target.mBtnSubmit = Utils.castView(view3, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
        submitView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ExchangeGiftDialog target = this.target;
        // Fails on a second unbind, since the first already nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtGiftName = null;
        target.mImgClose = null;
        target.mEdtName = null;
        target.mEdtPhone = null;
        target.mEdtAddress = null;
        target.mEdtQQ = null;
        target.mBtnSubmit = null;

        closeView.setOnClickListener(null);
        closeView = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }
}
