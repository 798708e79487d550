/*
 * Binds a bottle list row holder's avatar, nickname and content views by id from the row view, and
 * nulls those three fields on unbind. A missing view or a view of the wrong type makes the
 * constructor throw, so the row layout must contain all three.
 */
package com.cyvatix.ui.dailyaction.springfestival.bottle;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public class BottleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BottleAdapter.ViewHolder target;

  public BottleAdapter$ViewHolder_ViewBinding(BottleAdapter.ViewHolder target, View source) {
    this.target = target;

    // The avatar must be a CircleImageView, since BottleAdapter sets its border color.
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mImgAvatar'", CircleImageView.class);
    target.mTxtNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTxtNickname'", TextView.class);
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTxtContent'", TextView.class);
  }

  @Override
  public void unbind() {
    BottleAdapter.ViewHolder target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgAvatar = null;
    target.mTxtNickname = null;
    target.mTxtContent = null;
  }
}
