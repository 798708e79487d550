/*
 * Fills the four view fields of a hall-of-fame RankingsViewHolder from its item view and clears
 * them again on unbind. Each lookup throws if its id is missing or the view has another type.
 * unbind throws IllegalStateException when called a second time because the first call nulls
 * target.
 */
package com.cyvatix.ui.dailyaction.funanswer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class FunAnswerHallActivity$RankingsViewHolder_ViewBinding implements Unbinder {
    private FunAnswerHallActivity.RankingsViewHolder target;

    public FunAnswerHallActivity$RankingsViewHolder_ViewBinding(FunAnswerHallActivity.RankingsViewHolder target, View source) {
        this.target = target;
        // Lookups search only inside source, the row's item view, so the ids must exist in the row
        // layout, not the activity layout.
        target.mTxtPeriods = Utils.findRequiredViewAsType(source, R.id.answer_match_hall_item_tv_periods, "field 'mTxtPeriods'", TextView.class);
        target.mTxtNickname = Utils.findRequiredViewAsType(source, R.id.answer_match_hall_item_tv_nickname, "field 'mTxtNickname'", TextView.class);
        target.mImgRanking = Utils.findRequiredViewAsType(source, R.id.answer_match_hall_item_iv_ranking, "field 'mImgRanking'", ImageView.class);
        target.mTxtToken = Utils.findRequiredViewAsType(source, R.id.answer_match_rankings_activity_item_tv_token, "field 'mTxtToken'", TextView.class);
    }

    @Override
    public void unbind() {
        FunAnswerHallActivity.RankingsViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling target first marks this binding as used before the holder's fields are
            // released.
            this.target = null;
            target.mTxtPeriods = null;
            target.mTxtNickname = null;
            target.mImgRanking = null;
            target.mTxtToken = null;
        }
    }
}
