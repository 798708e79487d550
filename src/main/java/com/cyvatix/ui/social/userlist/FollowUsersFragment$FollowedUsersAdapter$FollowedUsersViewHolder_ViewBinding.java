/*
 * Connects a followed-user row holder to the row's eight views by id, and disconnects them again.
 * Construction assigns every field from the given row view; unbind nulls them and can be called
 * only once per binding.
 */
package com.cyvatix.ui.social.userlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class FollowUsersFragment$FollowedUsersAdapter$FollowedUsersViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; null once unbind has run, which is how a repeated unbind is detected.
     */
    private FollowUsersFragment.FollowedUsersAdapter.FollowedUsersViewHolder target;

    public FollowUsersFragment$FollowedUsersAdapter$FollowedUsersViewHolder_ViewBinding(FollowUsersFragment.FollowedUsersAdapter.FollowedUsersViewHolder target, View source) {
        this.target = target;

        // Ids carry a userlist_ prefix except the follow layout and the intimacy text; a missing
        // or wrongly typed view makes the lookup throw with the field name in its message.
        target.mImgHead = Utils.findRequiredViewAsType(source, R.id.userlist_iv_head, "field 'mImgHead'", ImageView.class);
        target.mTxtGlamour = Utils.findRequiredViewAsType(source, R.id.userlist_tv_glamour, "field 'mTxtGlamour'", TextView.class);
        target.mTxtNick = Utils.findRequiredViewAsType(source, R.id.userlist_tv_nick, "field 'mTxtNick'", TextView.class);
        target.mImgVip = Utils.findRequiredViewAsType(source, R.id.userlist_iv_vip, "field 'mImgVip'", ImageView.class);
        target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.userlist_rl_root, "field 'mLayoutRoot'", RelativeLayout.class);
        target.mLayoutGift = Utils.findRequiredViewAsType(source, R.id.userlist_rl_gift, "field 'mLayoutGift'", RelativeLayout.class);
        target.mLayoutFollow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'mLayoutFollow'", LinearLayout.class);
        target.mTxtIntimacy = Utils.findRequiredViewAsType(source, R.id.tv_intimacy, "field 'mTxtIntimacy'", TextView.class);
    }

    @Override
    public void unbind() {
        FollowUsersFragment.FollowedUsersAdapter.FollowedUsersViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the references lets the row's views be released even while the holder object is
        // still reachable.
        target.mImgHead = null;
        target.mTxtGlamour = null;
        target.mTxtNick = null;
        target.mImgVip = null;
        target.mLayoutRoot = null;
        target.mLayoutGift = null;
        target.mLayoutFollow = null;
        target.mTxtIntimacy = null;
    }
}
