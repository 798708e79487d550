/*
 * Binder that fills TodayRankingFragment's list, empty-text and loading views from the inflated
 * layout, and sets those fields back to null on unbind.
 */
package com.cyvatix.ui.social.userlist;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;
import com.cyvatix.widget.LoadingView;

import thirdparty.pulltorefresh.library.PullToRefreshListView;

import butterknife.internal.Utils;

public class TodayRankingFragment_ViewBinding implements Unbinder {
  private TodayRankingFragment target;

  public TodayRankingFragment_ViewBinding(TodayRankingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or has a different view
    // type, so the layout and the field types must match.
    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.online_user_list, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTxtEmpty'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    TodayRankingFragment target = this.target;
    // A second unbind throws. target is cleared before the fields are nulled, so the cleanup runs
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshListView = null;
    target.mTxtEmpty = null;
    target.mLoadingView = null;
  }
}
