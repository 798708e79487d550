/*
 * Binds the energy dialog's views and clicks. The constructor looks each id up in the inflated
 * view, casts it and stores it in the dialog's fields. The three prop buttons and the close button
 * get debouncing listeners that forward to onClick. unbind reverses this once, clearing fields and
 * listeners.
 */
package com.cyvatix.ui.dailyaction.winterlove;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EnergyDialog_ViewBinding implements Unbinder {
    private EnergyDialog target;

    /**
     * Kept only so unbind can detach the click listeners from the same views.
     */
    private View viewBtnMedium;
    private View viewBtnSmall;
    private View viewBtnBig;
    private View viewBtnClose;

    public EnergyDialog_ViewBinding(final EnergyDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, so every listed view must
        // exist in the dialog layout.
        target.mViewLine = Utils.findRequiredView(source, R.id.v_divider_line, "field 'mViewLine'");
        view = Utils.findRequiredView(source, R.id.btn_small, "field 'mBtnSmall' and method 'onClick'");
        target.mBtnSmall = Utils.castView(view, R.id.btn_small, "field 'mBtnSmall'", Button.class);
        viewBtnSmall = view;
        // The debouncing listener ignores a second click posted before the first one has been
        // handled, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_medium, "field 'mBtnMedium' and method 'onClick'");
        target.mBtnMedium = Utils.castView(view, R.id.btn_medium, "field 'mBtnMedium'", Button.class);
        viewBtnMedium = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_big, "field 'mBtnBig' and method 'onClick'");
        target.mBtnBig = Utils.castView(view, R.id.btn_big, "field 'mBtnBig'", Button.class);
        viewBtnBig = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTxtSmallCount = Utils.findRequiredViewAsType(source, R.id.tv_small_count, "field 'mTxtSmallCount'", TextView.class);
        target.mTxtMediumCount = Utils.findRequiredViewAsType(source, R.id.tv_medium_count, "field 'mTxtMediumCount'", TextView.class);
        target.mTxtBigCount = Utils.findRequiredViewAsType(source, R.id.tv_big_count, "field 'mTxtBigCount'", TextView.class);
        // The close button has no field; it is bound only for its click.
        view = Utils.findRequiredView(source, R.id.ib_close, "method 'onClick'");
        viewBtnClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Can run only once; a second call throws. The target reference is cleared first, then the
     * fields, and then the listeners on the kept views.
     */
    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        EnergyDialog target = this.target;
        this.target = null;

        target.mViewLine = null;
        target.mBtnSmall = null;
        target.mBtnMedium = null;
        target.mBtnBig = null;
        target.mTxtSmallCount = null;
        target.mTxtMediumCount = null;
        target.mTxtBigCount = null;

        viewBtnSmall.setOnClickListener(null);
        viewBtnSmall = null;
        viewBtnMedium.setOnClickListener(null);
        viewBtnMedium = null;
        viewBtnBig.setOnClickListener(null);
        viewBtnBig = null;
        viewBtnClose.setOnClickListener(null);
        viewBtnClose = null;
    }
}
