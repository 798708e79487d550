/*
 * Connects a RankingsViewHolder to the row views of one inflated ranking item: the constructor
 * fills the holder's five view fields by id, and unbind clears them again, after which this
 * binding cannot be used a second time.
 */
package com.cyvatix.ui.dailyaction.guess;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public class GuessDialog$RankingsViewHolder_ViewBinding implements Unbinder {
  private GuessDialog.RankingsViewHolder target;

  public GuessDialog$RankingsViewHolder_ViewBinding(GuessDialog.RankingsViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or the view is not of the given type; the
    // quoted text names the field in that error.
    target.mImgRanking = Utils.findRequiredViewAsType(source, R.id.iv_ranking, "field 'mImgRanking'", ImageView.class);
    target.mTxtRanking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'mTxtRanking'", TextView.class);
    target.mTxtNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTxtNickname'", TextView.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mImgAvatar'", CircleImageView.class);
    target.mTxtScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTxtScore'", TextView.class);
  }

  @Override
  public void unbind() {
    GuessDialog.RankingsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgRanking = null;
    target.mTxtRanking = null;
    target.mTxtNickname = null;
    target.mImgAvatar = null;
    target.mTxtScore = null;
  }
}
