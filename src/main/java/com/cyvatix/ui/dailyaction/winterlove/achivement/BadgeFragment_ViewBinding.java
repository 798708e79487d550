/*
 * Looks up both RecyclerViews of BadgeFragment in the inflated layout, throwing if either ID is
 * missing, and nulls them on unbind; a second unbind throws because the first one cleared the
 * target.
 */
package com.cyvatix.ui.dailyaction.winterlove.achivement;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class BadgeFragment_ViewBinding implements Unbinder {
  private BadgeFragment target;

  public BadgeFragment_ViewBinding(BadgeFragment target, View source) {
    this.target = target;

    target.mRvLove = Utils.findRequiredViewAsType(source, R.id.rv_love, "field 'mRvLove'", RecyclerView.class);
    target.mRvHonor = Utils.findRequiredViewAsType(source, R.id.rv_honor, "field 'mRvHonor'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BadgeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvLove = null;
    target.mRvHonor = null;
  }
}
