/*
 * ButterKnife binding for the album ViewHolder. The constructor assigns the photo and status views
 * found in the cell. unbind nulls both fields and its own target, and throws if it is called a
 * second time.
 */
package com.cyvatix.ui.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class SocialProfileActivity$ViewHolder_ViewBinding implements Unbinder {
  private SocialProfileActivity.ViewHolder target;

  public SocialProfileActivity$ViewHolder_ViewBinding(SocialProfileActivity.ViewHolder target,
      View source) {
    this.target = target;

    // Both lookups throw if the cell layout lacks the id or holds another view type there.
    target.mImgPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mImgPhoto'", ImageView.class);
    target.mTxtStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTxtStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    SocialProfileActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgPhoto = null;
    target.mTxtStatus = null;
  }
}
