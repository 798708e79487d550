/*
 * Connects the layout's views to UseSuddenPropDialog. Each required id is looked up and cast into
 * the matching field, and btn_go and ib_close get debouncing click listeners that forward to the
 * dialog's onClick. unbind reverses this by clearing the fields and listeners.
 */
package com.cyvatix.ui.dailyaction.winterlove;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UseSuddenPropDialog_ViewBinding implements Unbinder {
    private UseSuddenPropDialog target;

    private View viewBtnGo;
    private View viewIbClose;

    public UseSuddenPropDialog_ViewBinding(final UseSuddenPropDialog target, View source) {
        this.target = target;

        View view;
        target.mViewLine = Utils.findRequiredView(source, R.id.v_divider_line, "field 'mViewLine'");
        target.mTxtIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mTxtIntro'", TextView.class);
        target.mTxtName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTxtName'", TextView.class);
        target.mImgProp = Utils.findRequiredViewAsType(source, R.id.iv_prop, "field 'mImgProp'", ImageView.class);
        target.mTxtCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTxtCount'", TextView.class);
        // btn_go is both a field and a click target, so the raw view is kept in viewBtnGo for
        // unbind; the divider line is bound as a plain View with no cast.
        view = Utils.findRequiredView(source, R.id.btn_go, "field 'mBtnGo' and method 'onClick'");
        target.mBtnGo = Utils.castView(view, R.id.btn_go, "field 'mBtnGo'", Button.class);
        viewBtnGo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_close, "method 'onClick'");
        viewIbClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        UseSuddenPropDialog target = this.target;
        // A null target marks bindings already cleared, so a second unbind throws instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewLine = null;
        target.mTxtIntro = null;
        target.mTxtName = null;
        target.mImgProp = null;
        target.mTxtCount = null;
        target.mBtnGo = null;

        // Removing the listeners stops later clicks from reaching the dialog; ib_close has no
        // field, so only its listener is cleared.
        viewBtnGo.setOnClickListener(null);
        viewBtnGo = null;
        viewIbClose.setOnClickListener(null);
        viewIbClose = null;
    }
}
