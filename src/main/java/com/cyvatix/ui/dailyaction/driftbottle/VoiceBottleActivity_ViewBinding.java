/*
 * Fills VoiceBottleActivity's view fields from its inflated layout and clears them again. The
 * constructor looks up eleven required views, casts each to the field's type and assigns it, and
 * no click listeners are attached here, so any click handling must be set up by the activity
 * itself. unbind nulls every field once and throws if it is called a second time.
 */
package com.cyvatix.ui.dailyaction.driftbottle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class VoiceBottleActivity_ViewBinding implements Unbinder {
  private VoiceBottleActivity target;

  /**
   * Any missing id throws at construction with the quoted field name in the message, so the layout
   * must contain all eleven views.
   */
  public VoiceBottleActivity_ViewBinding(VoiceBottleActivity target, View source) {
    this.target = target;

    target.mLayoutMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'mLayoutMain'", RelativeLayout.class);
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mBtnBack'", ImageButton.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_voice, "field 'mRecyclerView'", RecyclerView.class);
    // mViewShield is taken as a plain View, so no cast is done and any view type under v_shield is
    // accepted.
    target.mViewShield = Utils.findRequiredView(source, R.id.v_shield, "field 'mViewShield'");
    target.mTxtGrabCount = Utils.findRequiredViewAsType(source, R.id.tv_grab_count, "field 'mTxtGrabCount'", TextView.class);
    target.mTxtVoiceCount = Utils.findRequiredViewAsType(source, R.id.tv_voice_count, "field 'mTxtVoiceCount'", TextView.class);
    target.mBtnBuyGrabCount = Utils.findRequiredViewAsType(source, R.id.ib_buy_grab_count, "field 'mBtnBuyGrabCount'", ImageButton.class);
    target.mBtnSendVoice = Utils.findRequiredViewAsType(source, R.id.btn_send_voice, "field 'mBtnSendVoice'", Button.class);
    target.mBtnBuyVoiceCount = Utils.findRequiredViewAsType(source, R.id.ib_buy_voice_count, "field 'mBtnBuyVoiceCount'", ImageButton.class);
    target.mImgClamp = Utils.findRequiredViewAsType(source, R.id.iv_clamp, "field 'mImgClamp'", ImageView.class);
  }

  @Override
  public void unbind() {
    VoiceBottleActivity target = this.target;
    // target becomes null on the first unbind, so a repeat call fails here before touching the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutMain = null;
    target.mPbLoading = null;
    target.mBtnBack = null;
    target.mRecyclerView = null;
    target.mViewShield = null;
    target.mTxtGrabCount = null;
    target.mTxtVoiceCount = null;
    target.mBtnBuyGrabCount = null;
    target.mBtnSendVoice = null;
    target.mBtnBuyVoiceCount = null;
    target.mImgClamp = null;
  }
}
