/*
 * Finds each view of one stage row by its resource ID in the row's inflated view, stores it in the
 * matching field of StageActivity.ItemAdapter.ItemViewHolder, and sets those fields back to null
 * on unbind. The constructor has to run before any holder field is read. unbind can run once only:
 * the first call clears the stored target, so a second call throws.
 */
package com.cyvatix.ui.dailyaction.winterlove.explore;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class StageActivity$ItemAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private StageActivity.ItemAdapter.ItemViewHolder target;

  public StageActivity$ItemAdapter$ItemViewHolder_ViewBinding(StageActivity.ItemAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the ID is missing from source or the
    // view is of another type, so a row layout that lacks any of these views fails when the holder
    // is built, not later when it is bound.
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mLayoutRoot'", RelativeLayout.class);
    target.mImgBoss = Utils.findRequiredViewAsType(source, R.id.iv_boss, "field 'mImgBoss'", ImageView.class);
    target.mTxtStage = Utils.findRequiredViewAsType(source, R.id.tv_stage, "field 'mTxtStage'", TextView.class);
    target.mTxtTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTxtTip'", TextView.class);
    target.mImgStar1 = Utils.findRequiredViewAsType(source, R.id.iv_star1, "field 'mImgStar1'", ImageView.class);
    target.mImgStar2 = Utils.findRequiredViewAsType(source, R.id.iv_star2, "field 'mImgStar2'", ImageView.class);
    target.mImgStar3 = Utils.findRequiredViewAsType(source, R.id.iv_star3, "field 'mImgStar3'", ImageView.class);
    target.mImgStar4 = Utils.findRequiredViewAsType(source, R.id.iv_star4, "field 'mImgStar4'", ImageView.class);
    target.mImgStar5 = Utils.findRequiredViewAsType(source, R.id.iv_star5, "field 'mImgStar5'", ImageView.class);
    target.mTxtEnergy = Utils.findRequiredViewAsType(source, R.id.tv_energy, "field 'mTxtEnergy'", TextView.class);
    // The lock view is stored as a plain View because the row code only shows or hides it and
    // passes it to consumeTouch.
    target.mViewLock = Utils.findRequiredView(source, R.id.v_lock, "field 'mViewLock'");
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field before clearing the views means a repeat
    // call reaches the throw below instead of clearing the views a second time.
    StageActivity.ItemAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRoot = null;
    target.mImgBoss = null;
    target.mTxtStage = null;
    target.mTxtTip = null;
    target.mImgStar1 = null;
    target.mImgStar2 = null;
    target.mImgStar3 = null;
    target.mImgStar4 = null;
    target.mImgStar5 = null;
    target.mTxtEnergy = null;
    target.mViewLock = null;
  }
}
