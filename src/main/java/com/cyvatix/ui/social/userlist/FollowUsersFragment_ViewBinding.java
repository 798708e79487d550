/*
 * Looks up the fragment's list, empty-text and loading views by id when the fragment is bound, and
 * clears them on unbind. A missing or wrongly typed view makes construction throw, and calling
 * unbind twice throws as well.
 */
package com.cyvatix.ui.social.userlist;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;
import com.cyvatix.widget.LoadingView;

import thirdparty.pulltorefresh.library.PullToRefreshListView;

import butterknife.internal.Utils;

public class FollowUsersFragment_ViewBinding implements Unbinder {
    private FollowUsersFragment target;

    public FollowUsersFragment_ViewBinding(FollowUsersFragment target, View source) {
        this.target = target;

        target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.online_user_list, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
        target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTxtEmpty'", TextView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        FollowUsersFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A null target marks the binding as released, so a repeated unbind hits the check above.
        this.target = null;

        target.mPullToRefreshListView = null;
        target.mTxtEmpty = null;
        target.mLoadingView = null;
    }
}
