/*
 * Connects ExploreActivity to its layout. The constructor, reached from ButterKnife.bind, looks up
 * each required view by id, casts it to the field's type and stores it in the activity. It also
 * gives every clickable view a listener that forwards to ExploreActivity.onClick. unbind reverses
 * this by clearing the activity's fields and the listeners. The scene buttons are kept twice, as
 * activity fields and as private fields here, so unbind can still detach their listeners after the
 * activity's fields are cleared.
 */
package com.cyvatix.ui.dailyaction.winterlove.explore;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExploreActivity_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; a null value afterwards marks this binding as released.
     */
    private ExploreActivity target;

    /**
     * These clickable views are kept only so unbind can remove their listeners. ib_back,
     * ib_add_energy, ib_box and v_detail have no field in the activity.
     */
    private View viewBox;
    private View viewDetail;
    private View viewScene1;
    private View viewScene2;
    private View viewScene3;
    private View viewScene4;
    private View viewScene5;
    private View viewScene6;
    private View viewAddEnergy;
    private View viewBack;

    public ExploreActivity_ViewBinding(ExploreActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type.
        // The quoted text names the field in that error message.
        target.mImgTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'mImgTitle'", ImageView.class);
        target.mTxtPower = Utils.findRequiredViewAsType(source, R.id.tv_power, "field 'mTxtPower'", TextView.class);
        target.mPbEnergy = Utils.findRequiredViewAsType(source, R.id.pb_energy, "field 'mPbEnergy'", ProgressBar.class);
        target.mTxtEnergyValue = Utils.findRequiredViewAsType(source, R.id.tv_energy_value, "field 'mTxtEnergyValue'", TextView.class);
        target.mTxtRecoverTime = Utils.findRequiredViewAsType(source, R.id.tv_recover_time, "field 'mTxtRecoverTime'", TextView.class);
        target.mLayoutRecoverTime = Utils.findRequiredViewAsType(source, R.id.ll_recover_time, "field 'mLayoutRecoverTime'", LinearLayout.class);
        // The button is found as a plain view first, so the same instance both fills the field and
        // gets the listener. The text names both uses for the error message.
        View viewSource = Utils.findRequiredView(source, R.id.btn_scene1, "field 'mBtnScene1' and method 'onClick'");
        target.mBtnScene1 = Utils.castView(viewSource, R.id.btn_scene1, "field 'mBtnScene1'", Button.class);
        viewScene1 = viewSource;
        // DebouncingOnClickListener ignores a click that arrives right after another one, so a
        // double tap does not open StageActivity twice. doClick hands the view to onClick, which
        // switches on its id.
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The same pattern applies to scenes 2 to 6. Their lock check happens in onClick, not
        // here.
        viewSource = Utils.findRequiredView(source, R.id.btn_scene2, "field 'mBtnScene2' and method 'onClick'");
        target.mBtnScene2 = Utils.castView(viewSource, R.id.btn_scene2, "field 'mBtnScene2'", Button.class);
        viewScene2 = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        viewSource = Utils.findRequiredView(source, R.id.btn_scene3, "field 'mBtnScene3' and method 'onClick'");
        target.mBtnScene3 = Utils.castView(viewSource, R.id.btn_scene3, "field 'mBtnScene3'", Button.class);
        viewScene3 = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        viewSource = Utils.findRequiredView(source, R.id.btn_scene4, "field 'mBtnScene4' and method 'onClick'");
        target.mBtnScene4 = Utils.castView(viewSource, R.id.btn_scene4, "field 'mBtnScene4'", Button.class);
        viewScene4 = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        viewSource = Utils.findRequiredView(source, R.id.btn_scene5, "field 'mBtnScene5' and method 'onClick'");
        target.mBtnScene5 = Utils.castView(viewSource, R.id.btn_scene5, "field 'mBtnScene5'", Button.class);
        viewScene5 = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        viewSource = Utils.findRequiredView(source, R.id.btn_scene6, "field 'mBtnScene6' and method 'onClick'");
        target.mBtnScene6 = Utils.castView(viewSource, R.id.btn_scene6, "field 'mBtnScene6'", Button.class);
        viewScene6 = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mTxtIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mTxtIntro'", TextView.class);

        // The back button only gets a listener; the activity holds no field for it.
        viewSource = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
        viewBack = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        viewSource = Utils.findRequiredView(source, R.id.ib_add_energy, "method 'onClick'");
        viewAddEnergy = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        viewSource = Utils.findRequiredView(source, R.id.ib_box, "method 'onClick'");
        viewBox = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        viewSource = Utils.findRequiredView(source, R.id.v_detail, "method 'onClick'");
        viewDetail = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ExploreActivity target = this.target;
        // A second unbind finds target null and throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("b_1");
        }
        // Cleared before the fields, so the binding counts as released from here on.
        this.target = null;

        // The activity's view fields are null from here on.
        target.mImgTitle = null;
        target.mTxtPower = null;
        target.mPbEnergy = null;
        target.mTxtEnergyValue = null;
        target.mTxtRecoverTime = null;
        target.mLayoutRecoverTime = null;
        target.mBtnScene1 = null;
        target.mBtnScene2 = null;
        target.mBtnScene3 = null;
        target.mBtnScene4 = null;
        target.mBtnScene5 = null;
        target.mBtnScene6 = null;
        target.mTxtIntro = null;

        // Each listener is removed so the view no longer calls back into the activity, and then
        // the cached reference is dropped.
        viewScene1.setOnClickListener(null);
        viewScene1 = null;
        viewScene2.setOnClickListener(null);
        viewScene2 = null;
        viewScene3.setOnClickListener(null);
        viewScene3 = null;
        viewScene4.setOnClickListener(null);
        viewScene4 = null;
        viewScene5.setOnClickListener(null);
        viewScene5 = null;
        viewScene6.setOnClickListener(null);
        viewScene6 = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewAddEnergy.setOnClickListener(null);
        viewAddEnergy = null;
        viewBox.setOnClickListener(null);
        viewBox = null;
        viewDetail.setOnClickListener(null);
        viewDetail = null;
    }
}
