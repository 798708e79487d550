/*
 * Assigns the five row views of a FunAnswerRankingsActivity.RankingsViewHolder by id from its item
 * view, so bindRanking can set the rank badge or number, the title, the nickname and the score.
 * Each lookup throws IllegalStateException naming the field if the id is missing or the view has
 * another type. unbind nulls target before the fields, so a second call throws.
 */
package com.cyvatix.ui.dailyaction.funanswer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class FunAnswerRankingsActivity$RankingsViewHolder_ViewBinding implements Unbinder {
    private FunAnswerRankingsActivity.RankingsViewHolder target;

    public FunAnswerRankingsActivity$RankingsViewHolder_ViewBinding(FunAnswerRankingsActivity.RankingsViewHolder target, View source) {
        this.target = target;
        target.mImgRanking = Utils.findRequiredViewAsType(source, R.id.iv_ranking, "field 'mImgRanking'", ImageView.class);
        target.mTxtRanking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'mTxtRanking'", TextView.class);
        target.mTxtNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTxtNickname'", TextView.class);
        target.mTxtScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTxtScore'", TextView.class);
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTxtTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        FunAnswerRankingsActivity.RankingsViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first is what makes a repeated unbind fail at the null check above.
            this.target = null;
            target.mImgRanking = null;
            target.mTxtRanking = null;
            target.mTxtNickname = null;
            target.mTxtScore = null;
            target.mTxtTitle = null;
        }
    }
}
