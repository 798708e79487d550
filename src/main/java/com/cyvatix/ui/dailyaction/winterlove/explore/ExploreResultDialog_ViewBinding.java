package com.cyvatix.ui.dailyaction.winterlove.explore;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the result dialog's text and star views and sends the confirm button to onClick.
 */
public class ExploreResultDialog_ViewBinding implements Unbinder {

    private ExploreResultDialog target;

    private View viewConfirm;

    public ExploreResultDialog_ViewBinding(ExploreResultDialog mA, View mV) {
        this.target = mA;

        mA.mTxtResult = Utils.findRequiredViewAsType(mV, R.id.tv_result, "field 'mTxtResult'", TextView.class);
        mA.mTxtContent = Utils.findRequiredViewAsType(mV, R.id.tv_content, "field 'mTxtContent'", TextView.class);
        mA.mImgStar1 = Utils.findRequiredViewAsType(mV, R.id.iv_star1, "field 'mImgStar1'", ImageView.class);
        mA.mImgStar2 = Utils.findRequiredViewAsType(mV, R.id.iv_star2, "field 'mImgStar2'", ImageView.class);
        mA.mImgStar3 = Utils.findRequiredViewAsType(mV, R.id.iv_star3, "field 'mImgStar3'", ImageView.class);
        mA.mImgStar4 = Utils.findRequiredViewAsType(mV, R.id.iv_star4, "field 'mImgStar4'", ImageView.class);
        mA.mImgStar5 = Utils.findRequiredViewAsType(mV, R.id.iv_star5, "field 'mImgStar5'", ImageView.class);

        // The confirm view is held only so unbind can remove its listener; no field on the dialog
        // holds it.
        View viewSource = Utils.findRequiredView(mV, R.id.btn_confirm, "method 'onClick'");
        viewConfirm = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View mV) {
                mA.onClick(mV);
            }
        });
    }

    /**
     * Single use: a second unbind throws, because the target has already been cleared.
     */
    @Override
    public void unbind() {
        ExploreResultDialog mA = this.target;
        if (mA == null) {
            throw new IllegalStateException("b_1");
        }
        this.target = null;

        mA.mTxtResult = null;
        mA.mTxtContent = null;
        mA.mImgStar1 = null;
        mA.mImgStar2 = null;
        mA.mImgStar3 = null;
        mA.mImgStar4 = null;
        mA.mImgStar5 = null;

        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
