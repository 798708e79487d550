/*
 * Wires up TipDialog's close button. The constructor finds ib_close in the inflated view, casts it
 * into mBtnClose and forwards its clicks to onClick. unbind undoes both and may run only once.
 */
package com.cyvatix.ui.login;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TipDialog_ViewBinding implements Unbinder {
    private TipDialog target;

    /**
     * Kept so unbind can still detach the click listener after the target's field has been
     * cleared.
     */
    private View closeView;

    public TipDialog_ViewBinding(final TipDialog target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.ib_close, "field 'mBtnClose' and method 'onClick'");
        target.mBtnClose = Utils.castView(view, R.id.ib_close, "field 'mBtnClose'",
                ImageButton.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        TipDialog target = this.target;
        // target is nulled just below, so a second unbind throws here instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnClose = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
