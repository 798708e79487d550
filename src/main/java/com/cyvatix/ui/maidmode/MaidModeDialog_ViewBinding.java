/*
 * Binds the dialog's three buttons (the lover-mode and enter-mode unlock buttons and the close
 * button) to its fields and routes each one's clicks to the single onClick method. The views are
 * kept in fields so unbind can remove the click listeners it installed. unbind throws if called
 * twice, because target is cleared on the first call.
 */
package com.cyvatix.ui.maidmode;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MaidModeDialog_ViewBinding implements Unbinder {
    private MaidModeDialog target;

    /**
     * Held only so unbind can detach the listeners from the same views.
     */
    private View loverModeView;
    private View enterModeView;
    private View closeView;

    public MaidModeDialog_ViewBinding(MaidModeDialog target, View source) {
        this.target = target;

        View view;
        // One findRequiredView call serves both the field and the click binding, so the
        // description names both; castView then checks the type.
        view = Utils.findRequiredView(source, R.id.btn_unlock_lover_mode, "field 'mBtnUnlockLoverMode' and method 'onClick'");
        target.mBtnUnlockLoverMode = Utils.castView(view, R.id.btn_unlock_lover_mode, "field 'mBtnUnlockLoverMode'", Button.class);
        loverModeView = view;
        // DebouncingOnClickListener passes one click per frame on to the target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_unlock_enter_mode, "field 'mBtnUnlockEnterMode' and method 'onClick'");
        target.mBtnUnlockEnterMode = Utils.castView(view, R.id.btn_unlock_enter_mode, "field 'mBtnUnlockEnterMode'", Button.class);
        enterModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_close, "field 'mBtnClose' and method 'onClick'");
        target.mBtnClose = Utils.castView(view, R.id.ib_close, "field 'mBtnClose'", ImageButton.class);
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
        MaidModeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnUnlockLoverMode = null;
        target.mBtnUnlockEnterMode = null;
        target.mBtnClose = null;

        // Removing the listeners stops late clicks from reaching the dialog after its fields were
        // nulled.
        loverModeView.setOnClickListener(null);
        loverModeView = null;
        enterModeView.setOnClickListener(null);
        enterModeView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
