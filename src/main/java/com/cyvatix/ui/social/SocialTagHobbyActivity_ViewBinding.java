/*
 * Binds a SocialTagHobbyActivity to views found under a source view: the constructor fills seven
 * of the activity's view fields and routes clicks on two buttons to the activity's onClick, and
 * unbind reverses all of it. The constructor must run before unbind, since unbind uses the fields
 * it sets.
 */
package com.cyvatix.ui.social;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;
import com.cyvatix.widget.LoadingView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * 标签或者爱好
 */
public class SocialTagHobbyActivity_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can clear the activity's fields; set to null at the end of unbind.
     */
    private SocialTagHobbyActivity target;

    /**
     * Both buttons are kept so unbind can detach their click listeners.
     */
    private View viewBack;
    private View viewSave;

    public SocialTagHobbyActivity_ViewBinding(final SocialTagHobbyActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an exception naming the field if the id is absent from source or the
        // view is not of the given type.
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTxtTitle'", TextView.class);
        target.mTxtSelectedTitle = Utils.findRequiredViewAsType(source, R.id.tv_selected_title, "field 'mTxtSelectedTitle'", TextView.class);
        target.mTxtSelecteTitle = Utils.findRequiredViewAsType(source, R.id.tv_selecte_title, "field 'mTxtSelecteTitle'", TextView.class);
        target.mTxtSelectedNum = Utils.findRequiredViewAsType(source, R.id.tv_selected_num, "field 'mTxtSelectedNum'", TextView.class);
        target.mRvSecleted = Utils.findRequiredViewAsType(source, R.id.rv_secleted, "field 'mRvSecleted'", RecyclerView.class);
        target.mRvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRvData'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
        view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
        viewBack = view;
        // The debouncing listener drops rapid repeat taps, so onClick runs once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
        // Both buttons call the same onClick, which receives the clicked view.
        view = Utils.findRequiredView(source, R.id.ib_save, "method 'onClick'");
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {

        // Clearing these stops the activity from keeping views after unbind.
        target.mTxtTitle = null;
        target.mTxtSelectedTitle = null;
        target.mTxtSelecteTitle = null;
        target.mTxtSelectedNum = null;
        target.mRvSecleted = null;
        target.mRvData = null;
        target.mLoadingView = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // capture the target.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
        target = null;
    }
}
