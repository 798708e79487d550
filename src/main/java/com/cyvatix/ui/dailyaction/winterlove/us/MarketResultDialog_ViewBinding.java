/*
 * Connects MarketResultDialog to its inflated layout. The constructor looks up five views by id,
 * stores them in the dialog's fields and routes confirm clicks to the dialog's onClick; unbind
 * undoes all of this.
 */
package com.cyvatix.ui.dailyaction.winterlove.us;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MarketResultDialog_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null value is how it detects a second call.
     */
    private MarketResultDialog target;

    private View viewConfirm;

    public MarketResultDialog_ViewBinding(final MarketResultDialog target, View source) {
        this.target = target;
        target.mViewLine = Utils.findRequiredView(source, R.id.v_divider_line, "field 'mViewLine'");
        target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTxtContent'", TextView.class);
        target.mImgGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'mImgGift'", ImageView.class);
        // The confirm button is both a field and a click source. It is looked up once, cast for
        // the field, and kept in viewConfirm so unbind can remove its listener.
        View view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onClick'");
        target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
        this.viewConfirm = view;
        // A DebouncingOnClickListener drops rapid repeat clicks before forwarding to the dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mTxtExp = Utils.findRequiredViewAsType(source, R.id.tv_exp, "field 'mTxtExp'", TextView.class);
    }

    @Override
    public void unbind() {
        MarketResultDialog target = this.target;
        if (target != null) {
            this.target = null;
            target.mViewLine = null;
            target.mTxtContent = null;
            target.mImgGift = null;
            target.mBtnConfirm = null;
            target.mTxtExp = null;
            this.viewConfirm.setOnClickListener(null);
            this.viewConfirm = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
