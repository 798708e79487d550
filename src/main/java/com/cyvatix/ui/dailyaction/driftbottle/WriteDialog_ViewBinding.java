/*
 * Generated binding for the writing dialog: it looks up the close button, text field, counter and
 * send button, stores them on the dialog, and routes taps on the close and send buttons through
 * debouncing listeners to onClick. unbind, callable once, nulls those fields and detaches both
 * listeners.
 */
package com.cyvatix.ui.dailyaction.driftbottle;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WriteDialog_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a repeated unbind is detected.
     */
    private WriteDialog target;

    public WriteDialog_ViewBinding(WriteDialog target, View source) {
        this.target = target;

        View view;
        // Fails at bind time, quoting this description, if the layout has no such id.
        view = Utils.findRequiredView(source, R.id.ib_close, "field 'mBtnClose' and method 'onClick'");
        target.mBtnClose = Utils.castView(view, R.id.ib_close, "field 'mBtnClose'", ImageButton.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both buttons share this one handler, which switches on the view id.
                target.onClick(v);
            }
        });
        target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEdtContent'", EditText.class);
        target.mTxtCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTxtCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onClick'");
        target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", Button.class);
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * The raw views are kept only so their listeners can be removed in unbind.
     */
    private View closeView;

    private View sendView;

    @Override
    public void unbind() {
        WriteDialog target = this.target;
        // A second call throws rather than running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnClose = null;
        target.mEdtContent = null;
        target.mTxtCount = null;
        target.mBtnSend = null;

        // Removing the listeners drops their captured reference to the dialog.
        closeView.setOnClickListener(null);
        closeView = null;
        sendView.setOnClickListener(null);
        sendView = null;
    }
}
