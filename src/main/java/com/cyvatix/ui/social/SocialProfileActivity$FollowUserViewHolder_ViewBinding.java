/*
 * ButterKnife binding for FollowUserViewHolder. The constructor finds four required views in the
 * item view and assigns them to the holder. unbind clears those fields, so the holder no longer
 * refers to the views.
 */
package com.cyvatix.ui.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class SocialProfileActivity$FollowUserViewHolder_ViewBinding implements Unbinder {
  private SocialProfileActivity.FollowUserViewHolder target;

  public SocialProfileActivity$FollowUserViewHolder_ViewBinding(
      SocialProfileActivity.FollowUserViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type.
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLayoutRoot'", LinearLayout.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mImgAvatar'", ImageView.class);
    target.mTxtIntimacy = Utils.findRequiredViewAsType(source, R.id.tv_intimacy, "field 'mTxtIntimacy'", TextView.class);
    target.mTxtIntimacyTitle = Utils.findRequiredViewAsType(source, R.id.tv_imtimacy_title, "field 'mTxtIntimacyTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SocialProfileActivity.FollowUserViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRoot = null;
    target.mImgAvatar = null;
    target.mTxtIntimacy = null;
    target.mTxtIntimacyTitle = null;
  }
}
