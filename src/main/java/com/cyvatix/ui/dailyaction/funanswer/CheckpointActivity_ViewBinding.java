/*
 * Wires CheckpointActivity's layout into its fields and click handler, in the form ButterKnife
 * generates for @BindView and @OnClick. The constructor looks up every view by id and casts the
 * typed ones. It routes the seven clickable views to target.onClick through debouncing listeners,
 * keeping those views so unbind can detach them. unbind clears the activity's fields and listeners
 * and may run only once.
 */
package com.cyvatix.ui.dailyaction.funanswer;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CheckpointActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. Null marks the binding as already released.
     */
    private CheckpointActivity target;

    /**
     * These are kept only so unbind can remove the click listeners. The ib_back and
     * btn_limits_time views have no activity field.
     */
    private View viewBtnLimitsTime;
    private View viewBtnVip;
    private View viewBtnCheckpoint3;
    private View viewBtnCard;
    private View viewBtnCheckpoint2;
    private View viewIbBack;
    private View viewBtnCheckpoint1;

    /**
     * Each lookup is required: a missing id or a wrong view type throws, and the quoted text names
     * the field or method in that error. This must run after the activity's layout is set.
     */
    public CheckpointActivity_ViewBinding(final CheckpointActivity target, View source) {
        this.target = target;

        View view;
        target.mViewLine = Utils.findRequiredView(source, R.id.v_divider_line, "field 'mViewLine'");
        target.mImgTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'mImgTitle'", ImageView.class);
        // A button that is both a field and a click target is looked up once as a View, cast for
        // the field, and then given its listener.
        view = Utils.findRequiredView(source, R.id.btn_card, "field 'mBtnCard' and method 'onClick'");
        target.mBtnCard = Utils.castView(view, R.id.btn_card, "field 'mBtnCard'", Button.class);
        viewBtnCard = view;
        // The debouncing listener drops further clicks until its posted re-enable runs on the main
        // thread, so a fast double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_vip, "field 'mBtnVip' and method 'onClick'");
        target.mBtnVip = Utils.castView(view, R.id.btn_vip, "field 'mBtnVip'", Button.class);
        viewBtnVip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_checkpoint1, "field 'mBtnCheckpoint1' and method 'onClick'");
        target.mBtnCheckpoint1 = Utils.castView(view, R.id.btn_checkpoint1, "field 'mBtnCheckpoint1'", Button.class);
        viewBtnCheckpoint1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_checkpoint2, "field 'mBtnCheckpoint2' and method 'onClick'");
        target.mBtnCheckpoint2 = Utils.castView(view, R.id.btn_checkpoint2, "field 'mBtnCheckpoint2'", Button.class);
        viewBtnCheckpoint2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_checkpoint3, "field 'mBtnCheckpoint3' and method 'onClick'");
        target.mBtnCheckpoint3 = Utils.castView(view, R.id.btn_checkpoint3, "field 'mBtnCheckpoint3'", Button.class);
        viewBtnCheckpoint3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTxtLimitScore1 = Utils.findRequiredViewAsType(source, R.id.tv_limit_score1, "field 'mTxtLimitScore1'", TextView.class);
        target.mTxtLimitScore2 = Utils.findRequiredViewAsType(source, R.id.tv_limit_score2, "field 'mTxtLimitScore2'", TextView.class);
        target.mTxtLimitScore3 = Utils.findRequiredViewAsType(source, R.id.tv_limit_score3, "field 'mTxtLimitScore3'", TextView.class);
        target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mImgAvatar'", CircleImageView.class);
        target.mTxtLimitsTimeScore = Utils.findRequiredViewAsType(source, R.id.tv_limits_time_score, "field 'mTxtLimitsTimeScore'", TextView.class);
        target.mTxtTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'mTxtTotalScore'", TextView.class);
        // The back and timed-mode buttons are bound for clicks only.
        view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
        viewIbBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_limits_time, "method 'onClick'");
        viewBtnLimitsTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * A second call throws. Fields are set to null before listeners are removed, and the
     * activity's view fields must not be used afterwards.
     */
    @Override
    public void unbind() {
        CheckpointActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewLine = null;
        target.mImgTitle = null;
        target.mBtnCard = null;
        target.mBtnVip = null;
        target.mBtnCheckpoint1 = null;
        target.mBtnCheckpoint2 = null;
        target.mBtnCheckpoint3 = null;
        target.mTxtLimitScore1 = null;
        target.mTxtLimitScore2 = null;
        target.mTxtLimitScore3 = null;
        target.mImgAvatar = null;
        target.mTxtLimitsTimeScore = null;
        target.mTxtTotalScore = null;

        // Clearing the listeners leaves the views holding no reference to this binding or to the
        // activity.
        viewBtnLimitsTime.setOnClickListener(null);
        viewBtnLimitsTime = null;
        viewBtnVip.setOnClickListener(null);
        viewBtnVip = null;
        viewBtnCheckpoint3.setOnClickListener(null);
        viewBtnCheckpoint3 = null;
        viewBtnCard.setOnClickListener(null);
        viewBtnCard = null;
        viewBtnCheckpoint2.setOnClickListener(null);
        viewBtnCheckpoint2 = null;
        viewIbBack.setOnClickListener(null);
        viewIbBack = null;
        viewBtnCheckpoint1.setOnClickListener(null);
        viewBtnCheckpoint1 = null;
    }
}
