/*
 * Lists the users the current user follows in a pull-to-refresh list, backed by a list in a static
 * field so the static adapter can read it. After the view is bound, initData gathers the activity,
 * fragment manager and stored user id, initViews sets up loading and refresh, and
 * loadFollowedUsers fetches the list off the main thread and hands it to refreshList. Row controls
 * feed back through static state: the follow control stores pendingUnfollow and opens a dialog,
 * and an unfollow_user event then runs unfollowUser, while the gift control calls the static
 * callback. Tapping a row opens either the user's own profile tab or another user's.
 */
package com.cyvatix.ui.social.userlist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;
import com.cyvatix.bean.social.FollowedUsersBean;
import com.cyvatix.ui.IndexActivity;
import com.cyvatix.ui.vip.VipActivity;
import com.cyvatix.widget.LoadingView;

import java.text.DecimalFormat;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import thirdparty.pulltorefresh.library.PullToRefreshBase;
import thirdparty.pulltorefresh.library.PullToRefreshListView;

import unnamed.ApiRequests;
import unnamed.BaseFragment;
import unnamed.BaseObserver;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;
import unnamed.ToastUtils;
import unnamed.ViewVisibilityUtils;

public class FollowUsersFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Current follow list shared with the static adapter; replaced whole by each successful load
     * and shrunk in place by a successful unfollow.
     */
    private static List<FollowedUsersBean.UserFollowListBean> followedUsers;

    private FollowedUsersAdapter adapter;

    private Context appContext;

    private FragmentActivity activity;

    /**
     * Static so the static adapter's unfollow handler can show its dialog; taken from the hosting
     * activity in initData.
     */
    private static FragmentManager fragmentManager;

    /**
     * Receiver of gift taps from any row; static, so the last setCallback call applies to every
     * instance.
     */
    private static GiftListener callback;

    /**
     * Row picked for unfollowing, set by the follow control and cleared after any unfollow
     * outcome; an unfollow_user event is ignored while it is null.
     */
    private static FollowedUsersBean.UserFollowListBean pendingUnfollow;
    /**
     * Stored user id, compared with a row's id to decide which profile tab a tap opens.
     */
    private String         currentUserId;
    private SharedPreferences prefs;

    @BindView(R.id.online_user_list)
    PullToRefreshListView mPullToRefreshListView;
    @BindView(R.id.tv_empty)
    TextView mTxtEmpty;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    public void setCallback(GiftListener callback) {
        FollowUsersFragment.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social_user_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must set prefs and fragmentManager before any row is clicked, and initViews
        // starts the loading indicator that the first load stops.
        initData();
        initViews();
        loadFollowedUsers();
    }

    private void initData() {
        activity = getActivity();
        if (activity != null) {
            appContext = activity.getApplicationContext();
            fragmentManager = activity.getSupportFragmentManager();
        }
        if (appContext != null) {
            prefs = appContext.getSharedPreferences("social_sp", Context.MODE_PRIVATE);
        }
        // An absent key yields an empty string rather than null, so onItemClick can call equals on
        // it without a null check.
        currentUserId = prefs.getString("social_userid", "");
    }

    private void initViews() {
        mLoadingView.startLoading();
        mTxtEmpty.setText(R.string.social_users_follow_empty);
        mPullToRefreshListView.setOnItemClickListener(this);
        // Only pulling down from the top triggers a refresh, which reruns the full load; there is
        // no paging.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFollowedUsers();
            }
        });
    }

    private void loadFollowedUsers() {
        // The request carries the token and the method name, runs on an IO thread, and its
        // callbacks come back on the main thread because they touch views.
        RetrofitClient.getInstance()
                .createApi()
                .getFollowedUsers(ApiRequests.requestWithToken("social.user_follow_page"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<FollowedUsersBean>() {
                    @Override
                    protected void onSuccess(FollowedUsersBean bean) {
                        mLoadingView.stopLoading();
                        // Replaces the shared list reference; refreshList then creates or notifies
                        // the adapter, which reads the new list through the static field.
                        followedUsers = bean.getUserFollowList();
                        if (followedUsers.isEmpty()) {
                            ViewVisibilityUtils.show(mTxtEmpty);
                            mPullToRefreshListView.onRefreshComplete();
                        } else {
                            ViewVisibilityUtils.hide(mTxtEmpty);
                        }
                        refreshList();
                    }

                    @Override
                    protected void showMessage(FollowedUsersBean bean, String errMsg) {
                        super.showMessage(bean, errMsg);
                        // On a server message or a network error the previous list stays on
                        // screen; only the refresh and loading indicators are stopped.
                        mPullToRefreshListView.onRefreshComplete();
                        mLoadingView.stopLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mPullToRefreshListView.onRefreshComplete();
                        mLoadingView.stopLoading();
                    }
                });
    }

    private void refreshList() {
        // The adapter is created on the first successful load, after followedUsers has been
        // assigned, so its getCount has a list to read.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new FollowedUsersAdapter();
            mPullToRefreshListView.setAdapter(adapter);
        }
        mPullToRefreshListView.onRefreshComplete();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unfollowUserEvent(MessageEvent event) {
        // Both messages arrive on the main thread; unfollow_user acts only while a row has been
        // picked, and update_followed_users reloads the whole list.
        if ("unfollow_user".equals(event.getMessage()) && pendingUnfollow != null) {
            unfollowUser();
        } else if ("update_followed_users".equals(event.getMessage())) {
            loadFollowedUsers();
        }
    }

    private void unfollowUser() {
        RetrofitClient.getInstance()
                .createApi()
                .unfollow(ApiRequests.unfollowUser(pendingUnfollow.getUserid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {
                    @Override
                    protected void onSuccess(EmptyEntity bean) {
                        ToastUtils.showToastText("取消关注");
                        // remove(Object) drops the first entry equal to the picked item; if none
                        // matches, the list is unchanged but the toast still shows.
                        followedUsers.remove(pendingUnfollow);
                        adapter.notifyDataSetChanged();
                        if (followedUsers.isEmpty()) {
                            ViewVisibilityUtils.show(mTxtEmpty);
                        } else {
                            ViewVisibilityUtils.hide(mTxtEmpty);
                        }
                        // Cleared only after removal, since the removal needs the picked item.
                        pendingUnfollow = null;
                    }

                    @Override
                    protected void showMessage(EmptyEntity bean, String errMsg) {
                        // Clearing on failure too means a later unfollow_user event does nothing
                        // until another row is picked.
                        pendingUnfollow = null;
                        super.showMessage(bean, errMsg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        pendingUnfollow = null;
                        super.onError(e);
                    }
                });
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast throws unless the activity's parent is an IndexActivity, which owns the tab
        // switching used below.
        IndexActivity indexActivity = (IndexActivity) activity.getParent();
        // The tag is the holder set in getView, whose userId and headUrl were filled by the latest
        // bindView for this row.
        FollowedUsersAdapter.FollowedUsersViewHolder holder = (FollowedUsersAdapter.FollowedUsersViewHolder) view.getTag();
        if (currentUserId.equals(holder.userId)) {
            indexActivity.selectSocialProfileTab();
        } else {
            // Stores the other user's id, nick and avatar, with both page keys reset to 1; apply
            // updates the in-memory values at once and writes to disk in the background, so the
            // tab opened below already sees them.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("socail_profile_opuserid", holder.userId);
            editor.putString("socialop_nick", holder.mTxtNick.getText().toString());
            editor.putString("socialop_headurl", holder.headUrl);
            editor.putInt("last_page", 1);
            editor.putInt("last_last_page", 1);
            editor.apply();
            indexActivity.selectSocialOpProfileTab();
        }
    }


    /**
     * Static adapter with no fields of its own: every count, item and row comes from the
     * fragment's static followedUsers, and click handlers reach the fragment only through static
     * fields.
     */
    public static class FollowedUsersAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return followedUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return followedUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids do not follow a user across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            FollowedUsersViewHolder viewHolder;
            // Rows are recycled: a fresh row gets a new holder stored as its tag, and a recycled
            // row reuses its tag, so bindView must overwrite every field and listener it sets.
            if (null == convertView) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.social_user_list_followed_item_layout, null);
                viewHolder = new FollowedUsersViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FollowedUsersViewHolder) convertView.getTag();
            }
            bindView(parent.getContext(), viewHolder, position);
            return convertView;
        }

        public void bindView(Context context, FollowedUsersViewHolder viewHolder, int position) {
            FollowedUsersBean.UserFollowListBean item = followedUsers.get(position);
            // Listeners are set on every bind so a recycled row acts on its current item, not the
            // one it showed before.
            viewHolder.mLayoutFollow.setOnClickListener(v -> onUnfollowClick(item, v));
            String nick = item.getNick();
            viewHolder.mTxtGlamour.setText(String.valueOf(item.getCharm()));
            viewHolder.userId = String.valueOf(item.getUserid());
            viewHolder.headUrl = item.getHeadshow();

            RequestOptions options = new RequestOptions().placeholder(R.drawable.iv_cover_none).error(R.drawable.iv_cover_none);
            Glide.with(context).load(viewHolder.headUrl).apply(options).into(viewHolder.mImgHead);

            viewHolder.mTxtNick.setText(nick);
            viewHolder.mTxtIntimacy.setText(String.valueOf(item.getIntimacy()));

            if (item.getIsvip() == 1) {
                viewHolder.mLayoutRoot.setBackgroundResource(R.drawable.iv_vip_social_bg);
                // VIP rows get a 90dp height converted to pixels for the device, the VIP
                // background, a tag that opens VipActivity and a red nick; other rows get a white
                // background, no tag and another nick colour.
                int height = AutoSizeUtils.dp2px(context, 90f);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                viewHolder.mLayoutRoot.setLayoutParams(params);
                viewHolder.mImgVip.setVisibility(View.VISIBLE);
                viewHolder.mImgVip.setImageResource(R.drawable.userlist_vip_tag);
                viewHolder.mImgVip.setOnClickListener(v -> openVip(context, v));
                viewHolder.mTxtNick.setTextColor(Color.parseColor("#ff0000"));
            } else {
                viewHolder.mLayoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));
                viewHolder.mImgVip.setVisibility(View.GONE);
                viewHolder.mTxtNick.setTextColor(Color.parseColor("#4e3325"));
            }

            viewHolder.mLayoutGift.setVisibility(View.VISIBLE);
            viewHolder.mLayoutGift.setTag(position);
            // For example, 9999 shows as "9999", while 12345 becomes 1.2345 and is formatted as
            // "1.2w".
            int receivegiftcount = item.getReceivegiftcount();
            TextView mTxtGiftNum = (TextView) viewHolder.mLayoutGift.findViewById(R.id.userlist_tv_gift_num);
            // counts above 9999 are shown in units of ten thousand ("w")
            mTxtGiftNum.setText(receivegiftcount <= 9999 ? String.valueOf(receivegiftcount) :
                    new DecimalFormat("0.0").format((float) receivegiftcount / 10000) + "w");
            viewHolder.mLayoutGift.setOnClickListener(v -> onGiftClick(context, nick, viewHolder, v));
        }

        private static void openVip(Context context, View view) {
            Intent intent = new Intent(context, VipActivity.class);
            context.startActivity(intent);
        }

        private static void onGiftClick(Context context, String nick, FollowedUsersViewHolder viewHolder, View view) {
            // Records the click with the statistics service, then passes the row's nick and user
            // id to the callback registered through setCallback.
            StatService.onEvent(context, "200433", "clickGift", 1);
            callback.onGiftClick(nick, viewHolder.userId);
        }

        private static void onUnfollowClick(FollowedUsersBean.UserFollowListBean item, View view) {
            // Only the pick is stored here; the server call happens later in unfollowUser, when an
            // unfollow_user event arrives.
            pendingUnfollow = item;
            UnfollowDialog dialog = new UnfollowDialog();
            dialog.show(fragmentManager, "UnfollowDialog");
        }

        public class FollowedUsersViewHolder {
            @BindView(R.id.userlist_iv_head)
            public ImageView mImgHead;

            @BindView(R.id.userlist_tv_glamour)
            public TextView mTxtGlamour;

            @BindView(R.id.userlist_tv_nick)
            public TextView mTxtNick;

            @BindView(R.id.userlist_iv_vip)
            public ImageView mImgVip;

            @BindView(R.id.userlist_rl_root)
            public RelativeLayout mLayoutRoot;

            @BindView(R.id.userlist_rl_gift)
            public RelativeLayout mLayoutGift;

            @BindView(R.id.ll_follow)
            public LinearLayout mLayoutFollow;

            @BindView(R.id.tv_intimacy)
            public TextView mTxtIntimacy;

            /**
             * Filled by bindView and read by onItemClick and onGiftClick to know which user the
             * row shows.
             */
            public String userId;
            String                      headUrl;

            FollowedUsersViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
