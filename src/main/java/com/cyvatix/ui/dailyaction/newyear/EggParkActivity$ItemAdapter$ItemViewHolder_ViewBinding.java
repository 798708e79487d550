/*
 * Binds the reward ImageView of a reward-strip row to ItemViewHolder.mImgReward. The constructor
 * looks it up by id and fails if it is missing. unbind clears the field once and throws on a
 * second call.
 */
package com.cyvatix.ui.dailyaction.newyear;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class EggParkActivity$ItemAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private EggParkActivity.ItemAdapter.ItemViewHolder target;

  public EggParkActivity$ItemAdapter$ItemViewHolder_ViewBinding(
      EggParkActivity.ItemAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.mImgReward = Utils.findRequiredViewAsType(source, R.id.iv_reward, "field 'mImgReward'", ImageView.class);
  }

  @Override
  public void unbind() {
    EggParkActivity.ItemAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgReward = null;
  }
}
