/*
 * Binds SuburbDialog to its layout. The three action buttons are stored as ImageButton fields with
 * click listeners, the three energy labels are stored as TextView fields, and close receives only
 * a listener. All four listeners forward to the dialog's onClick, which picks the action by view
 * id. unbind clears the six fields and detaches the four listeners.
 */
package com.cyvatix.ui.dailyaction.winterlove.us;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SuburbDialog_ViewBinding implements Unbinder {
    /**
     * unbind nulls this. A later call sees null and throws.
     */
    private SuburbDialog target;

    private View viewAction1;

    private View viewAction2;

    private View viewAction3;

    private View viewClose;

    public SuburbDialog_ViewBinding(final SuburbDialog target, View source) {
        this.target = target;
        // Found once as a View, cast to ImageButton for the field, and kept in viewAction1 so
        // unbind can remove the listener it is given.
        View view = Utils.findRequiredView(source, R.id.ib_action1, "field 'mBtnAction1' and method 'onClick'");
        target.mBtnAction1 = Utils.castView(view, R.id.ib_action1, "field 'mBtnAction1'", ImageButton.class);
        this.viewAction1 = view;
        // Debounced, so rapid repeat taps are dropped before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Throws at bind time if the label is missing or not a TextView, instead of failing when
        // showEnergy writes to it.
        target.mTxtAction1Enenrgy = Utils.findRequiredViewAsType(source, R.id.tv_action1_enenrgy, "field 'mTxtAction1Enenrgy'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.ib_action2, "field 'mBtnAction2' and method 'onClick'");
        target.mBtnAction2 = Utils.castView(view2, R.id.ib_action2, "field 'mBtnAction2'", ImageButton.class);
        this.viewAction2 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mTxtAction2Enenrgy = Utils.findRequiredViewAsType(source, R.id.tv_action2_enenrgy, "field 'mTxtAction2Enenrgy'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.ib_action3, "field 'mBtnAction3' and method 'onClick'");
        target.mBtnAction3 = Utils.castView(view3, R.id.ib_action3, "field 'mBtnAction3'", ImageButton.class);
        this.viewAction3 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mTxtAction3Enenrgy = Utils.findRequiredViewAsType(source, R.id.tv_action3_enenrgy, "field 'mTxtAction3Enenrgy'", TextView.class);
        // Close has no field on the dialog; it is stored here only for unbind.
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
        SuburbDialog target = this.target;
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
