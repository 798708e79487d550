/*
 * Wires the views of one intimacy grid cell into FollowUserViewHolder's fields and clears them
 * again. ButterKnife.bind in the holder's constructor creates this binding. unbind may run only
 * once per binding.
 */
package com.cyvatix.ui.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class UsersIntimacyDialog$FollowUserViewHolder_ViewBinding implements Unbinder {
  private UsersIntimacyDialog.FollowUserViewHolder target;

  public UsersIntimacyDialog$FollowUserViewHolder_ViewBinding(UsersIntimacyDialog.FollowUserViewHolder target,
      View view) {
    this.target = target;
    // Each lookup throws if the id is absent or the view has a different type, and the quoted text
    // names the field in that error.
    target.mLayoutRoot = Utils.findRequiredViewAsType(view, R.id.ll_root, "field 'mLayoutRoot'", LinearLayout.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(view, R.id.iv_pic, "field 'mImgAvatar'", ImageView.class);
    target.mTxtNickname = Utils.findRequiredViewAsType(view, R.id.tv_nickname, "field 'mTxtNickname'", TextView.class);
    target.mTxtIntimacy = Utils.findRequiredViewAsType(view, R.id.tv_intimacy, "field 'mTxtIntimacy'", TextView.class);
    target.mTxtIntimacyTitle = Utils.findRequiredViewAsType(view, R.id.tv_imtimacy_title, "field 'mTxtIntimacyTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    UsersIntimacyDialog.FollowUserViewHolder target = this.target;
    // The first unbind call nulls the target, so a second call on the same binding fails here
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRoot = null;
    target.mImgAvatar = null;
    target.mTxtNickname = null;
    target.mTxtIntimacy = null;
    target.mTxtIntimacyTitle = null;
  }
}
