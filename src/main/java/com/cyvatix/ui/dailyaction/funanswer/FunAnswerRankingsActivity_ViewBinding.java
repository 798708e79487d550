/*
 * Binds the header views and the list of FunAnswerRankingsActivity by id and routes back-button
 * taps to its onClick; this listener is what makes the @OnClick handler fire. Each lookup throws
 * IllegalStateException naming the field if the id is missing or the view's type differs. unbind
 * clears the fields, removes the back-button listener and fails if called a second time.
 */
package com.cyvatix.ui.dailyaction.funanswer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FunAnswerRankingsActivity_ViewBinding implements Unbinder {
    private FunAnswerRankingsActivity target;

    /**
     * Kept only so unbind can detach the listener set on it.
     */
    private View ibBackView;

    public FunAnswerRankingsActivity_ViewBinding(final FunAnswerRankingsActivity target, View source) {
        this.target = target;

        View view;
        // Looked up once and then cast, because ib_back is both the mBtnBack field and a click
        // source.
        view = Utils.findRequiredView(source, R.id.ib_back, "field 'mBtnBack' and method 'onClick'");
        target.mBtnBack = Utils.castView(view, R.id.ib_back, "field 'mBtnBack'", ImageButton.class);
        ibBackView = view;
        // The debounced listener forwards to onClick, which finishes the activity when the id is
        // ib_back.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mImgMyRanking = Utils.findRequiredViewAsType(source, R.id.iv_my_ranking, "field 'mImgMyRanking'", ImageView.class);
        target.mTxtMyRanking = Utils.findRequiredViewAsType(source, R.id.tv_my_ranking, "field 'mTxtMyRanking'", TextView.class);
        target.mTxtMyNickname = Utils.findRequiredViewAsType(source, R.id.tv_my_nickname, "field 'mTxtMyNickname'", TextView.class);
        target.mImgMyAvatar = Utils.findRequiredViewAsType(source, R.id.iv_my_avatar, "field 'mImgMyAvatar'", CircleImageView.class);
        target.mTxtScore = Utils.findRequiredViewAsType(source, R.id.tv_my_score, "field 'mTxtScore'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rankings_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mTxtMyTitle = Utils.findRequiredViewAsType(source, R.id.tv_my_title, "field 'mTxtMyTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        // Taking a local copy and then nulling this.target makes any second unbind throw at the
        // null check.
        FunAnswerRankingsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBtnBack = null;
        target.mImgMyRanking = null;
        target.mTxtMyRanking = null;
        target.mTxtMyNickname = null;
        target.mImgMyAvatar = null;
        target.mTxtScore = null;
        target.mRecyclerView = null;
        target.mTxtMyTitle = null;
        // Removing the listener drops the anonymous listener, which holds the activity through the
        // captured target.
        ibBackView.setOnClickListener(null);
        ibBackView = null;        
    }
}
