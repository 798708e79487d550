/*
 * Connects an ExchangeSuccessDialog to its layout. Six gift image and count views are looked up by
 * id and cast to their types. The confirm button is stored and given a click listener that
 * forwards to the dialog's onClick. The button is also kept in confirmView so unbind can remove
 * that listener after nulling every field. A second unbind throws because the target is already
 * cleared.
 */
package com.cyvatix.ui.social.exchangegift;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExchangeSuccessDialog_ViewBinding implements Unbinder {
    private ExchangeSuccessDialog target;
    /**
     * Kept only so unbind can detach the click listener that the constructor sets.
     */
    private View confirmView;

    public ExchangeSuccessDialog_ViewBinding(final ExchangeSuccessDialog target, View source) {
        this.target = target;

        target.mImgGift1 = Utils.findRequiredViewAsType(source, R.id.iv_gift1, "field 'mImgGift1'", ImageView.class);
        target.mImgGift2 = Utils.findRequiredViewAsType(source, R.id.iv_gift2, "field 'mImgGift2'", ImageView.class);
        target.mImgGift3 = Utils.findRequiredViewAsType(source, R.id.iv_gift3, "field 'mImgGift3'", ImageView.class);
        target.mTxtCount1 = Utils.findRequiredViewAsType(source, R.id.tv_gift1_count, "field 'mTxtCount1'", TextView.class);
        target.mTxtCount2 = Utils.findRequiredViewAsType(source, R.id.tv_gift2_count, "field 'mTxtCount2'", TextView.class);
        target.mTxtCount3 = Utils.findRequiredViewAsType(source, R.id.tv_gift3_count, "field 'mTxtCount3'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onClick'");
        target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
        confirmView = view;
        // DebouncingOnClickListener filters out rapid repeated clicks before forwarding to
        // onClick, which checks the id against btn_confirm.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ExchangeSuccessDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgGift1 = null;
        target.mImgGift2 = null;
        target.mImgGift3 = null;
        target.mTxtCount1 = null;
        target.mTxtCount2 = null;
        target.mTxtCount3 = null;
        target.mBtnConfirm = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
