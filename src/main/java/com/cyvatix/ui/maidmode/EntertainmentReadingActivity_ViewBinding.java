/*
 * Connects EntertainmentReadingActivity's bound fields to views in its content. The back button
 * gets a debounced click listener that calls onClick. The title, subtitle, tip, scroll view,
 * message list, both ViewStubs and the click area are looked up by id. The choice and bottom
 * buttons are not bound here, because the activity finds them after inflating the stubs. unbind
 * clears every field set here and the back listener, and may run only once.
 */
package com.cyvatix.ui.maidmode;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EntertainmentReadingActivity_ViewBinding implements Unbinder {
    private EntertainmentReadingActivity target;

    /**
     * Holds the back button view so that unbind can detach its listener.
     */
    private View closeView;

    public EntertainmentReadingActivity_ViewBinding(final EntertainmentReadingActivity target,
            View source) {
        this.target = target;

        // Each required lookup fails at bind time when the layout lacks the id, and the
        // description names the field and method in the error.
        View view = Utils.findRequiredView(source, R.id.ib_back, "field 'mBtnBack' and method 'onClick'");
        target.mBtnBack = Utils.castView(view, R.id.ib_back, "field 'mBtnBack'",
                ImageButton.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mTxtMainTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'mTxtMainTitle'",
                TextView.class);
        target.mTxtSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTxtSubtitle'",
                TextView.class);
        target.mTxtTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTxtTip'", TextView.class);
        target.mSvMsg = Utils.findRequiredViewAsType(source, R.id.sv_msg, "field 'mSvMsg'",
                ScrollView.class);
        target.mLayoutMsg = Utils.findRequiredViewAsType(source, R.id.ll_msg, "field 'mLayoutMsg'",
                LinearLayout.class);
        target.mVsJokeChoices = Utils.findRequiredViewAsType(source, R.id.vs_joke_choices,
                "field 'mVsJokeChoices'", ViewStub.class);
        target.mVsStoryBottom = Utils.findRequiredViewAsType(source, R.id.vs_story_bottom,
                "field 'mVsStoryBottom'", ViewStub.class);
        // Bound as a plain View, so no type cast is checked.
        target.mClickArea = Utils.findRequiredView(source, R.id.v_click_area, "field 'mClickArea'");
    }

    @Override
    public void unbind() {
        EntertainmentReadingActivity target = this.target;
        // target is nulled just below, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnBack = null;
        target.mTxtMainTitle = null;
        target.mTxtSubtitle = null;
        target.mTxtTip = null;
        target.mSvMsg = null;
        target.mLayoutMsg = null;
        target.mVsJokeChoices = null;
        target.mVsStoryBottom = null;
        target.mClickArea = null;

        // Removing the listener drops the anonymous listener's reference to the activity.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
