/*
 * Connects JokesEndingDialog's close, reread and reward buttons to the views found under the given
 * root and sends a click on any of them to the dialog's onClick. Each id is resolved as a required
 * view and cast to ImageButton or Button, and the description string names the field in the error
 * raised when that fails. The three views are kept in fields so that unbind can remove their
 * listeners after clearing the dialog's button fields; a second unbind throws.
 */
package com.cyvatix.ui.maidmode;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class JokesEndingDialog_ViewBinding implements Unbinder {
    private JokesEndingDialog target;
    /**
     * viewClose, viewReread and viewReward are kept only so unbind can remove their click
     * listeners.
     */
    private View viewClose;

    private View viewReread;

    private View viewReward;

    public JokesEndingDialog_ViewBinding(final JokesEndingDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ib_close, "field 'mBtnClose' and method 'onClick'");
        target.mBtnClose = Utils.castView(view, R.id.ib_close, "field 'mBtnClose'", ImageButton.class);
        viewClose = view;
        // Debounced, so a double tap on close dismisses the dialog only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_reread, "field 'mBtnReread' and method 'onClick'");
        target.mBtnReread = Utils.castView(view, R.id.btn_reread, "field 'mBtnReread'", Button.class);
        viewReread = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_reward, "field 'mBtnReward' and method 'onClick'");
        target.mBtnReward = Utils.castView(view, R.id.btn_reward, "field 'mBtnReward'", Button.class);
        viewReward = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        JokesEndingDialog target = this.target;
        // target becomes null after the first unbind, so any later call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnClose = null;
        target.mBtnReread = null;
        target.mBtnReward = null;

        // Removing the listeners drops the views' references to the dialog.
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewReread.setOnClickListener(null);
        viewReread = null;
        viewReward.setOnClickListener(null);
        viewReward = null;
    }
}
