/*
 * Binds ExploreResultDialog's text and star views by id into the dialog's fields and routes the
 * confirm button to its onClick through a debouncing listener. unbind clears those fields and the
 * listener.
 */
package com.cyvatix.ui.dailyaction.winterlove.explore;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExploreResultDialog_ViewBinding implements Unbinder {

    private ExploreResultDialog target;

    /**
     * Held only so unbind can remove the confirm listener.
     */
    private View viewConfirm;

    public ExploreResultDialog_ViewBinding(ExploreResultDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type. The quoted text
        // names the field in that message.
        target.mTxtResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mTxtResult'", TextView.class);
        target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTxtContent'", TextView.class);
        target.mImgStar1 = Utils.findRequiredViewAsType(source, R.id.iv_star1, "field 'mImgStar1'", ImageView.class);
        target.mImgStar2 = Utils.findRequiredViewAsType(source, R.id.iv_star2, "field 'mImgStar2'", ImageView.class);
        target.mImgStar3 = Utils.findRequiredViewAsType(source, R.id.iv_star3, "field 'mImgStar3'", ImageView.class);
        target.mImgStar4 = Utils.findRequiredViewAsType(source, R.id.iv_star4, "field 'mImgStar4'", ImageView.class);
        target.mImgStar5 = Utils.findRequiredViewAsType(source, R.id.iv_star5, "field 'mImgStar5'", ImageView.class);

        View viewSource = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
        viewConfirm = viewSource;
        // Repeat clicks right after the first are dropped, so confirm dismisses only once.
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ExploreResultDialog target = this.target;
        // Unbinding twice throws, because target is already null.
        if (target == null) {
            throw new IllegalStateException("b_1");
        }
        this.target = null;

        // After this the dialog's view fields are null, and the confirm listener is removed below.
        target.mTxtResult = null;
        target.mTxtContent = null;
        target.mImgStar1 = null;
        target.mImgStar2 = null;
        target.mImgStar3 = null;
        target.mImgStar4 = null;
        target.mImgStar5 = null;

        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
