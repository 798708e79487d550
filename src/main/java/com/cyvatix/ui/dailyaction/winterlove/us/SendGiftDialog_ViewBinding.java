/*
 * Binds SendGiftDialog to its layout. Four display views are stored in the dialog's fields. Four
 * buttons (close, send, decrease and increase) get click listeners that all forward to the
 * dialog's single onClick, which tells them apart by view id. The buttons are not stored on the
 * dialog; this class keeps them only so unbind can detach their listeners.
 */
package com.cyvatix.ui.dailyaction.winterlove.us;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SendGiftDialog_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null. A null value means the bindings were already cleared.
     */
    private SendGiftDialog target;

    private View viewClose;

    private View viewSend;

    private View viewDecrease;

    private View viewIncrease;

    public SendGiftDialog_ViewBinding(final SendGiftDialog target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the layout lacks the id or if the view is not of the
        // given class, so a mismatched layout fails at bind time rather than when showGoods writes
        // to the view.
        target.mImgGoods = Utils.findRequiredViewAsType(source, R.id.iv_prop, "field 'mImgGoods'", ImageView.class);
        target.mTxtName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTxtName'", TextView.class);
        target.mTxtCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTxtCount'", TextView.class);
        target.mTxtTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTxtTotal'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.ib_close, "method 'onClick'");
        this.viewClose = view;
        // Each listener is debounced, so rapid repeat taps, for example on send, are dropped
        // before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Send only needs a listener, so, like close, it is found as a plain View and never cast.
        View view2 = Utils.findRequiredView(source, R.id.btn_send, "method 'onClick'");
        this.viewSend = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.btn_count_decrease, "method 'onClick'");
        this.viewDecrease = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.btn_count_increase, "method 'onClick'");
        this.viewIncrease = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        SendGiftDialog target = this.target;
        if (target != null) {
            this.target = null;
            target.mImgGoods = null;
            target.mTxtName = null;
            target.mTxtCount = null;
            target.mTxtTotal = null;
            this.viewClose.setOnClickListener(null);
            this.viewClose = null;
            this.viewSend.setOnClickListener(null);
            this.viewSend = null;
            this.viewDecrease.setOnClickListener(null);
            this.viewDecrease = null;
            this.viewIncrease.setOnClickListener(null);
            this.viewIncrease = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
