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

/**
 * Binds ExploreActivity's views and sends every clickable view to its single onClick method, which
 * tells them apart by view id.
 */
public class ExploreActivity_ViewBinding implements Unbinder {

    private ExploreActivity target;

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

    /**
     * Each findRequired call throws if the layout lacks the id, so every view named here must
     * exist in the explore layout.
     */
    public ExploreActivity_ViewBinding(ExploreActivity mA, View mV) {
        this.target = mA;

        mA.mImgTitle = Utils.findRequiredViewAsType(mV, R.id.iv_title, "field 'mImgTitle'", ImageView.class);
        mA.mTxtPower = Utils.findRequiredViewAsType(mV, R.id.tv_power, "field 'mTxtPower'", TextView.class);
        mA.mPbEnergy = Utils.findRequiredViewAsType(mV, R.id.pb_energy, "field 'mPbEnergy'", ProgressBar.class);
        mA.mTxtEnergyValue = Utils.findRequiredViewAsType(mV, R.id.tv_energy_value, "field 'mTxtEnergyValue'", TextView.class);
        mA.mTxtRecoverTime = Utils.findRequiredViewAsType(mV, R.id.tv_recover_time, "field 'mTxtRecoverTime'", TextView.class);
        mA.mLayoutRecoverTime = Utils.findRequiredViewAsType(mV, R.id.ll_recover_time, "field 'mLayoutRecoverTime'", LinearLayout.class);
        // The scene buttons are both stored fields and click sources, so each is kept as a field
        // as well as in a view* slot, which unbind uses to remove the listener.
        View viewSource = Utils.findRequiredView(mV, R.id.btn_scene1, "field 'mBtnScene1' and method 'onClick'");
        mA.mBtnScene1 = Utils.castView(viewSource, R.id.btn_scene1, "field 'mBtnScene1'", Button.class);
        viewScene1 = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View mV) {
                mA.onClick(mV);
            }
        });

        viewSource = Utils.findRequiredView(mV, R.id.btn_scene2, "field 'mBtnScene2' and method 'onClick'");
        mA.mBtnScene2 = Utils.castView(viewSource, R.id.btn_scene2, "field 'mBtnScene2'", Button.class);
        viewScene2 = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View mV) {
                mA.onClick(mV);
            }
        });

        viewSource = Utils.findRequiredView(mV, R.id.btn_scene3, "field 'mBtnScene3' and method 'onClick'");
        mA.mBtnScene3 = Utils.castView(viewSource, R.id.btn_scene3, "field 'mBtnScene3'", Button.class);
        viewScene3 = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View mV) {
                mA.onClick(mV);
            }
        });

        viewSource = Utils.findRequiredView(mV, R.id.btn_scene4, "field 'mBtnScene4' and method 'onClick'");
        mA.mBtnScene4 = Utils.castView(viewSource, R.id.btn_scene4, "field 'mBtnScene4'", Button.class);
        viewScene4 = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View mV) {
                mA.onClick(mV);
            }
        });

        viewSource = Utils.findRequiredView(mV, R.id.btn_scene5, "field 'mBtnScene5' and method 'onClick'");
        mA.mBtnScene5 = Utils.castView(viewSource, R.id.btn_scene5, "field 'mBtnScene5'", Button.class);
        viewScene5 = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View mV) {
                mA.onClick(mV);
            }
        });

        viewSource = Utils.findRequiredView(mV, R.id.btn_scene6, "field 'mBtnScene6' and method 'onClick'");
        mA.mBtnScene6 = Utils.castView(viewSource, R.id.btn_scene6, "field 'mBtnScene6'", Button.class);
        viewScene6 = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View mV) {
                mA.onClick(mV);
            }
        });

        mA.mTxtIntro = Utils.findRequiredViewAsType(mV, R.id.tv_intro, "field 'mTxtIntro'", TextView.class);

        // Back, add-energy, box and detail are click sources only, with no field set on the
        // activity.
        viewSource = Utils.findRequiredView(mV, R.id.ib_back, "method 'onClick'");
        viewBack = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View mV) {
                mA.onClick(mV);
            }
        });

        viewSource = Utils.findRequiredView(mV, R.id.ib_add_energy, "method 'onClick'");
        viewAddEnergy = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View mV) {
                mA.onClick(mV);
            }
        });

        viewSource = Utils.findRequiredView(mV, R.id.ib_box, "method 'onClick'");
        viewBox = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View mV) {
                mA.onClick(mV);
            }
        });

        viewSource = Utils.findRequiredView(mV, R.id.v_detail, "method 'onClick'");
        viewDetail = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View mV) {
                mA.onClick(mV);
            }
        });
    }

    /**
     * Unbind may run only once: the target is cleared first, and a second call throws.
     */
    @Override
    public void unbind() {
        ExploreActivity mA = this.target;
        if (mA == null) {
            throw new IllegalStateException("b_1");
        }
        this.target = null;

        mA.mImgTitle = null;
        mA.mTxtPower = null;
        mA.mPbEnergy = null;
        mA.mTxtEnergyValue = null;
        mA.mTxtRecoverTime = null;
        mA.mLayoutRecoverTime = null;
        mA.mBtnScene1 = null;
        mA.mBtnScene2 = null;
        mA.mBtnScene3 = null;
        mA.mBtnScene4 = null;
        mA.mBtnScene5 = null;
        mA.mBtnScene6 = null;
        mA.mTxtIntro = null;

        // Removing the listeners drops the inner classes' references to the activity, so the view
        // tree does not hold on to it.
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
