/*
 * Fills the fragment's three view fields from the inflated layout by id, throwing if a required
 * view is absent or has the wrong type. unbind sets those fields back to null so the fragment no
 * longer holds the destroyed views.
 */
package com.cyvatix.ui.social.userlist;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;
import com.cyvatix.widget.LoadingView;

import thirdparty.pulltorefresh.library.PullToRefreshListView;

import butterknife.internal.Utils;

public class OnlineUsersFragment_ViewBinding implements Unbinder {
  private OnlineUsersFragment target;

  public OnlineUsersFragment_ViewBinding(OnlineUsersFragment target, View source) {
    this.target = target;

    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.online_user_list, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTxtEmpty'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    OnlineUsersFragment target = this.target;
    // target is cleared after the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshListView = null;
    target.mTxtEmpty = null;
    target.mLoadingView = null;
  }
}
