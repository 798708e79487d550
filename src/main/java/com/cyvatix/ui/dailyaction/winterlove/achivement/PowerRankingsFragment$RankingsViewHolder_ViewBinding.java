/*
 * Binds the five row views of a rankings list item onto the view holder's fields and clears them
 * again. The constructor looks up each id in the inflated row and stores the cast view. unbind may
 * run once, and after it the fields are null.
 */
package com.cyvatix.ui.dailyaction.winterlove.achivement;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public class PowerRankingsFragment$RankingsViewHolder_ViewBinding implements Unbinder {
    private PowerRankingsFragment.RankingsViewHolder target;

    @UiThread
    public PowerRankingsFragment$RankingsViewHolder_ViewBinding(PowerRankingsFragment.RankingsViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception if the id is absent from source or the view is not
        // of the given class, so the row layout must contain all five ids.
        target.mImgRanking = Utils.findRequiredViewAsType(source, R.id.iv_ranking, "field 'mImgRanking'", ImageView.class);
        target.mTxtRanking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'mTxtRanking'", TextView.class);
        target.mTxtNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTxtNickname'", TextView.class);
        target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mImgAvatar'", CircleImageView.class);
        target.mTxtScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTxtScore'", TextView.class);
    }

    @Override
    public void unbind() {
        PowerRankingsFragment.RankingsViewHolder target = this.target;
        // A second unbind call hits this check, because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgRanking = null;
        target.mTxtRanking = null;
        target.mTxtNickname = null;
        target.mImgAvatar = null;
        target.mTxtScore = null;
    }
}
