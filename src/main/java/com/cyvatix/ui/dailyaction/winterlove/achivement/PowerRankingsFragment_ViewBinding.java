/*
 * Binds the fragment's own-ranking header views and its list onto the fragment's fields, and nulls
 * them again on unbind. ButterKnife.bind in onViewCreated creates it, so the fields are set before
 * loadRankings can deliver data to them.
 */
package com.cyvatix.ui.dailyaction.winterlove.achivement;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public class PowerRankingsFragment_ViewBinding implements Unbinder {
    private PowerRankingsFragment target;

    @UiThread
    public PowerRankingsFragment_ViewBinding(PowerRankingsFragment target, View source) {
        this.target = target;

        // Every id must exist in the fragment layout with the stated view class, or the lookup
        // throws. mTxtScore here is the user's own score, not a row's score.
        target.mImgMyRanking = Utils.findRequiredViewAsType(source, R.id.iv_my_ranking, "field 'mImgMyRanking'", ImageView.class);
        target.mTxtMyRanking = Utils.findRequiredViewAsType(source, R.id.tv_my_ranking, "field 'mTxtMyRanking'", TextView.class);
        target.mTxtMyNickname = Utils.findRequiredViewAsType(source, R.id.tv_my_nickname, "field 'mTxtMyNickname'", TextView.class);
        target.mImgMyAvatar = Utils.findRequiredViewAsType(source, R.id.iv_my_avatar, "field 'mImgMyAvatar'", CircleImageView.class);
        target.mTxtScore = Utils.findRequiredViewAsType(source, R.id.tv_my_score, "field 'mTxtScore'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PowerRankingsFragment target = this.target;
        // Unbinding twice is refused because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgMyRanking = null;
        target.mTxtMyRanking = null;
        target.mTxtMyNickname = null;
        target.mImgMyAvatar = null;
        target.mTxtScore = null;
        target.mRecyclerView = null;
    }
}
