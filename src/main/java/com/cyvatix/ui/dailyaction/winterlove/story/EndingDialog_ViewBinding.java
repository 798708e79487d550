/*
 * ButterKnife binding for EndingDialog. The constructor finds the divider and wires the close and
 * restart buttons to EndingDialog.onClick. unbind undoes both, and a second unbind throws.
 */
package com.cyvatix.ui.dailyaction.winterlove.story;

import android.view.View;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EndingDialog_ViewBinding implements Unbinder {

    private EndingDialog target;

    /**
     * Kept so that unbind can detach their listeners.
     */
    private View closeView;
    private View restartView;

    public EndingDialog_ViewBinding(final EndingDialog target, View view) {
        this.target = target;

        // findRequiredView fails with the quoted description when the layout lacks the id.
        target.mViewLine = Utils.findRequiredView(view, R.id.v_divider_line, "field 'mViewLine'");
        closeView = Utils.findRequiredView(view, R.id.ib_close, "method 'onClick'");
        // The debouncing listener ignores clicks in quick succession, then forwards the view so
        // onClick can switch on its id.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });
        restartView = Utils.findRequiredView(view, R.id.btn_restart, "method 'onClick'");
        restartView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });
    }

    @Override
    public void unbind() {
        EndingDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewLine = null;

        // Clearing the listeners drops the anonymous classes' references to target.
        closeView.setOnClickListener(null);
        closeView = null;
        restartView.setOnClickListener(null);
        restartView = null;
    }
}
