/*
 * Fills the icon, name and value views of one badge item from the item layout and clears them on
 * unbind; each lookup throws if its ID is missing from the item view, and a second unbind throws
 * because the first one cleared the target.
 */
package com.cyvatix.ui.dailyaction.winterlove.achivement;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class BadgeFragment$ItemViewHolder_ViewBinding implements Unbinder {
  private BadgeFragment.ItemViewHolder target;

  public BadgeFragment$ItemViewHolder_ViewBinding(BadgeFragment.ItemViewHolder target, View source) {
    this.target = target;

    target.mImgBadge = Utils.findRequiredViewAsType(source, R.id.iv_badge, "field 'mImgBadge'", ImageView.class);
    target.mTxtName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTxtName'", TextView.class);
    target.mTxtValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'mTxtValue'", TextView.class);
  }

  @Override
  public void unbind() {
    BadgeFragment.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgBadge = null;
    target.mTxtName = null;
    target.mTxtValue = null;
  }
}
