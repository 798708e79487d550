/*
 * ButterKnife binding for WinterLoveActivity, reached from ButterKnife.bind(this) in onCreate with
 * the window's decor view. The constructor fills every @BindView field. It gives each of the seven
 * click ids a debouncing listener that forwards to WinterLoveActivity.onClick, and keeps those
 * views. unbind nulls the fields, removes the listeners and throws if called twice.
 */
package com.cyvatix.ui.dailyaction.winterlove.story;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;
import com.cyvatix.widget.LoadingView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WinterLoveActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until the first unbind; null marks the bindings as cleared.
     */
    private WinterLoveActivity target;

    /**
     * Views carrying click listeners, held so unbind can remove them. The four top buttons are
     * also activity fields; the back, add-energy and rule views are not.
     */
    private View achievementView;
    private View collegeView;
    private View exploreView;
    private View usView;
    private View backView;
    private View addEnergyView;
    private View ruleView;

    public WinterLoveActivity_ViewBinding(final WinterLoveActivity target, View view) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted description when the id is missing or the
        // view is not of the given class.
        target.mTxtChapter = Utils.findRequiredViewAsType(view, R.id.tv_chapter, "field 'mTxtChapter'", TextView.class);
        target.mPbLevel = Utils.findRequiredViewAsType(view, R.id.pb_level, "field 'mPbLevel'", ProgressBar.class);
        target.mTxtCurLevelValue = Utils.findRequiredViewAsType(view, R.id.tv_cur_level_value, "field 'mTxtCurLevelValue'", TextView.class);
        target.mTxtNextLevelValue = Utils.findRequiredViewAsType(view, R.id.tv_next_level_value, "field 'mTxtNextLevelValue'", TextView.class);
        target.mTxtLevel = Utils.findRequiredViewAsType(view, R.id.tv_level, "field 'mTxtLevel'", TextView.class);
        target.mPbEnergy = Utils.findRequiredViewAsType(view, R.id.pb_energy, "field 'mPbEnergy'", ProgressBar.class);
        target.mTxtEnergyValue = Utils.findRequiredViewAsType(view, R.id.tv_energy_value, "field 'mTxtEnergyValue'", TextView.class);
        target.mTxtRecoverTime = Utils.findRequiredViewAsType(view, R.id.tv_recover_time, "field 'mTxtRecoverTime'", TextView.class);
        target.mLayoutRecoverTime = Utils.findRequiredViewAsType(view, R.id.ll_recover_time, "field 'mLayoutRecoverTime'", LinearLayout.class);
        target.mSvMsg = Utils.findRequiredViewAsType(view, R.id.sv_msg, "field 'mSvMsg'", ScrollView.class);
        target.mLayoutMsg = Utils.findRequiredViewAsType(view, R.id.ll_msg, "field 'mLayoutMsg'", LinearLayout.class);

        // A single lookup serves both the field and the click listener, and the description names
        // both uses for the error message.
        View ib_achievement = Utils.findRequiredView(view, R.id.ib_achievement, "field 'mBtnAchievement' and method 'onClick'");

        target.mBtnAchievement = Utils.castView(ib_achievement, R.id.ib_achievement, "field 'mBtnAchievement'", ImageButton.class);
        achievementView = ib_achievement;
        // The debouncing listener ignores clicks in quick succession, then calls onClick, which
        // switches on the view's id.
        ib_achievement.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });


        // The college, explore and us buttons follow the same pattern as the achievement button.
        View ib_college = Utils.findRequiredView(view, R.id.ib_college, "field 'mBtnCollege' and method 'onClick'");

        target.mBtnCollege = Utils.castView(ib_college, R.id.ib_college, "field 'mBtnCollege'", ImageButton.class);
        collegeView = ib_college;
        ib_college.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });


        View ib_explore = Utils.findRequiredView(view, R.id.ib_explore, "field 'mBtnExplore' and method 'onClick'");

        target.mBtnExplore = Utils.castView(ib_explore, R.id.ib_explore, "field 'mBtnExplore'", ImageButton.class);
        exploreView = ib_explore;
        ib_explore.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });


        View ib_us = Utils.findRequiredView(view, R.id.ib_us, "field 'mBtnUs' and method 'onClick'");

        target.mBtnUs = Utils.castView(ib_us, R.id.ib_us, "field 'mBtnUs'", ImageButton.class);
        usView = ib_us;
        ib_us.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });
        // Bound as ViewStubs. After the activity inflates one, its field still holds the detached
        // stub, whose null parent marks it as inflated.
        target.mVsChoices = Utils.findRequiredViewAsType(view, R.id.vs_choices, "field 'mVsChoices'", ViewStub.class);
        target.mVsLocked = Utils.findRequiredViewAsType(view, R.id.vs_locked, "field 'mVsLocked'", ViewStub.class);
        target.mVsMood = Utils.findRequiredViewAsType(view, R.id.vs_mood, "field 'mVsMood'", ViewStub.class);
        target.mLoadingView = Utils.findRequiredViewAsType(view, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);


        // Back, add-energy and rule get only a listener and no field.
        backView = Utils.findRequiredView(view, R.id.ib_back, "method 'onClick'");

        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });

        addEnergyView = Utils.findRequiredView(view, R.id.ib_add_energy, "method 'onClick'");

        addEnergyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });

        ruleView = Utils.findRequiredView(view, R.id.tv_rule, "method 'onClick'");

        ruleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });

    }

    @Override
    public void unbind() {
        // target is copied before the field is cleared; a second unbind finds it null and throws.
        WinterLoveActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls all 19 bound fields on the activity, the stubs included.
        target.mTxtChapter = null;
        target.mPbLevel = null;
        target.mTxtCurLevelValue = null;
        target.mTxtNextLevelValue = null;
        target.mTxtLevel = null;
        target.mPbEnergy = null;
        target.mTxtEnergyValue = null;
        target.mTxtRecoverTime = null;
        target.mLayoutRecoverTime = null;
        target.mSvMsg = null;
        target.mLayoutMsg = null;
        target.mBtnAchievement = null;
        target.mBtnCollege = null;
        target.mBtnExplore = null;
        target.mBtnUs = null;
        target.mVsChoices = null;
        target.mVsLocked = null;
        target.mVsMood = null;
        target.mLoadingView = null;

        // Removing the listeners drops the anonymous classes' hold on the activity.
        achievementView.setOnClickListener(null);
        achievementView = null;
        collegeView.setOnClickListener(null);
        collegeView = null;
        exploreView.setOnClickListener(null);
        exploreView = null;
        usView.setOnClickListener(null);
        usView = null;
        backView.setOnClickListener(null);
        backView = null;
        addEnergyView.setOnClickListener(null);
        addEnergyView = null;
        ruleView.setOnClickListener(null);
        ruleView = null;
    }
}
