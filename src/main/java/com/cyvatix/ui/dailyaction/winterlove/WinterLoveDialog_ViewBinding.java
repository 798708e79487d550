/*
 * Binds WinterLoveDialog's views by id: the energy bar, energy text, recover-time text and row,
 * and the start and close buttons. Those two buttons also get debouncing click listeners
 * forwarding to onClick, as does the add-energy button. unbind clears the fields, removes the
 * three listeners and refuses a second call.
 */
package com.cyvatix.ui.dailyaction.winterlove;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WinterLoveDialog_ViewBinding implements Unbinder {

    private WinterLoveDialog target;
    private View viewBtnStart;
    private View viewIbClose;
    private View viewIbAddEnergy;

    public WinterLoveDialog_ViewBinding(final WinterLoveDialog target, View source) {
        this.target = target;

        // findRequiredView makes a missing id fail here, at bind time, rather than later as a null
        // field.
        View view = Utils.findRequiredView(source, R.id.btn_start, "field 'mBtnStart' and method 'onClick'");
        target.mBtnStart = Utils.castView(view, R.id.btn_start, "field 'mBtnStart'", Button.class);
        viewBtnStart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mPbEnergy = Utils.findRequiredViewAsType(source, R.id.pb_energy, "field 'mPbEnergy'", ProgressBar.class);
        target.mTxtEnergyValue = Utils.findRequiredViewAsType(source, R.id.tv_energy_value, "field 'mTxtEnergyValue'", TextView.class);
        target.mTxtRecoverTime = Utils.findRequiredViewAsType(source, R.id.tv_recover_time, "field 'mTxtRecoverTime'", TextView.class);
        target.mLayoutRecoverTime = Utils.findRequiredViewAsType(source, R.id.ll_recover_time, "field 'mLayoutRecoverTime'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ib_close, "field 'mBtnClose' and method 'onClick'");
        target.mBtnClose = Utils.castView(view, R.id.ib_close, "field 'mBtnClose'", ImageButton.class);
        viewIbClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // ib_add_energy has no field; only the view is kept so unbind can clear its listener.
        view = Utils.findRequiredView(source, R.id.ib_add_energy, "method 'onClick'");
        viewIbAddEnergy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        WinterLoveDialog target = this.target;
        // A null target means unbind already ran; clearing it first makes any further call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnStart = null;
        target.mPbEnergy = null;
        target.mTxtEnergyValue = null;
        target.mTxtRecoverTime = null;
        target.mLayoutRecoverTime = null;
        target.mBtnClose = null;

        // Each listener is removed before its reference is dropped, so later clicks no longer
        // reach the dialog.
        viewBtnStart.setOnClickListener(null);
        viewBtnStart = null;
        viewIbClose.setOnClickListener(null);
        viewIbClose = null;
        viewIbAddEnergy.setOnClickListener(null);
        viewIbAddEnergy = null;
    }
}
