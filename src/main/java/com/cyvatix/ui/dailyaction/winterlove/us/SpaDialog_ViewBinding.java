/*
 * Binds SpaDialog to its layout. Each of the three action buttons is stored as a Button field and
 * given a click listener, each energy label is stored as a TextView field, and the close button
 * gets only a listener. Every listener forwards to the dialog's onClick, which picks the action by
 * view id. unbind clears the six fields and the four listeners.
 */
package com.cyvatix.ui.dailyaction.winterlove.us;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SpaDialog_ViewBinding implements Unbinder {
    /**
     * Doubles as the bound flag. unbind nulls it, and any later call throws.
     */
    private SpaDialog target;

    private View viewAction1;

    private View viewAction2;

    private View viewAction3;

    private View viewClose;

    public SpaDialog_ViewBinding(final SpaDialog target, View source) {
        this.target = target;
        // Looked up once as a plain View and then cast to Button for the field. The same view is
        // kept in viewAction1 so its listener can be removed later.
        View view = Utils.findRequiredView(source, R.id.btn_action1, "field 'mBtnAction1' and method 'onClick'");
        target.mBtnAction1 = Utils.castView(view, R.id.btn_action1, "field 'mBtnAction1'", Button.class);
        this.viewAction1 = view;
        // Debounced, so rapid repeat taps are dropped before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // A missing id or a view of the wrong type throws here, at bind time, rather than when
        // showEnergy later writes to the label.
        target.mTxtAction1Enenrgy = Utils.findRequiredViewAsType(source, R.id.tv_action1_enenrgy, "field 'mTxtAction1Enenrgy'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.btn_action2, "field 'mBtnAction2' and method 'onClick'");
        target.mBtnAction2 = Utils.castView(view2, R.id.btn_action2, "field 'mBtnAction2'", Button.class);
        this.viewAction2 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mTxtAction2Enenrgy = Utils.findRequiredViewAsType(source, R.id.tv_action2_enenrgy, "field 'mTxtAction2Enenrgy'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.btn_action3, "field 'mBtnAction3' and method 'onClick'");
        target.mBtnAction3 = Utils.castView(view3, R.id.btn_action3, "field 'mBtnAction3'", Button.class);
        this.viewAction3 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mTxtAction3Enenrgy = Utils.findRequiredViewAsType(source, R.id.tv_action3_enenrgy, "field 'mTxtAction3Enenrgy'", TextView.class);
        // Close is kept only here, not on the dialog, so unbind can detach it.
        View view4 = Utils.findRequiredView(source, R.id.ib_close, "method 'onClick'");
        this.viewClose = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        SpaDialog target = this.target;
        if (target != null) {
            this.target = null;
            target.mBtnAction1 = null;
            target.mTxtAction1Enenrgy = null;
            target.mBtnAction2 = null;
            target.mTxtAction2Enenrgy = null;
            target.mBtnAction3 = null;
            target.mTxtAction3Enenrgy = null;
            this.viewAction1.setOnClickListener(null);
            this.viewAction1 = null;
            this.viewAction2.setOnClickListener(null);
            this.viewAction2 = null;
            this.viewAction3.setOnClickListener(null);
            this.viewAction3 = null;
            this.viewClose.setOnClickListener(null);
            this.viewClose = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
