/*
 * Finds each view of the stage fight dialog by resource ID in the dialog's content view and stores
 * it in the matching StageDialog field; unbind sets them back to null. The constructor must run
 * before StageDialog touches any of these fields. unbind can run once only: a second call throws.
 */
package com.cyvatix.ui.dailyaction.winterlove.explore;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class StageDialog_ViewBinding implements Unbinder {
  private StageDialog target;

  public StageDialog_ViewBinding(StageDialog target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the ID is missing or the view has the wrong type,
    // so a layout change that drops one of these views fails as soon as the dialog's view is
    // bound.
    target.mLayoutMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'mLayoutMain'", RelativeLayout.class);
    target.mTxtStage = Utils.findRequiredViewAsType(source, R.id.tv_stage, "field 'mTxtStage'", TextView.class);
    // The user and boss panels are bound here so StageDialog can show them once the answer "B"
    // arrives.
    target.mLayoutUser = Utils.findRequiredViewAsType(source, R.id.rl_user, "field 'mLayoutUser'", RelativeLayout.class);
    target.mPbMyHP = Utils.findRequiredViewAsType(source, R.id.pb_my_hp, "field 'mPbMyHP'", ProgressBar.class);
    target.mTxtMyHP = Utils.findRequiredViewAsType(source, R.id.tv_my_hp, "field 'mTxtMyHP'", TextView.class);
    target.mImgMyAvatar = Utils.findRequiredViewAsType(source, R.id.iv_my_avatar, "field 'mImgMyAvatar'", ImageView.class);
    target.mLayoutBoss = Utils.findRequiredViewAsType(source, R.id.rl_boss, "field 'mLayoutBoss'", RelativeLayout.class);
    target.mPbBossHP = Utils.findRequiredViewAsType(source, R.id.pb_boss_hp, "field 'mPbBossHP'", ProgressBar.class);
    target.mTxtBossHP = Utils.findRequiredViewAsType(source, R.id.tv_boss_hp, "field 'mTxtBossHP'", TextView.class);
    target.mImgBoss = Utils.findRequiredViewAsType(source, R.id.iv_boss, "field 'mImgBoss'", ImageView.class);
    target.mImgBossAttack = Utils.findRequiredViewAsType(source, R.id.iv_boss_attack, "field 'mImgBossAttack'", ImageView.class);
    target.mImgMyAttack = Utils.findRequiredViewAsType(source, R.id.iv_my_attack, "field 'mImgMyAttack'", ImageView.class);
    target.mTxtTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTxtTip'", TextView.class);
    // The mask is stored as a plain View because StageDialog only passes it to consumeTouch.
    target.mViewMask = Utils.findRequiredView(source, R.id.v_mask, "field 'mViewMask'");
  }

  @Override
  public void unbind() {
    StageDialog target = this.target;
    // The target is cleared before the fields, so a second unbind hits this check and throws
    // instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutMain = null;
    target.mTxtStage = null;
    target.mLayoutUser = null;
    target.mPbMyHP = null;
    target.mTxtMyHP = null;
    target.mImgMyAvatar = null;
    target.mLayoutBoss = null;
    target.mPbBossHP = null;
    target.mTxtBossHP = null;
    target.mImgBoss = null;
    target.mImgBossAttack = null;
    target.mImgMyAttack = null;
    target.mTxtTip = null;
    target.mViewMask = null;
  }
}
