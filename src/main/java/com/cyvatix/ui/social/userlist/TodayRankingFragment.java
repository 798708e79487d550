/*
 * Shows today's ranking from the server in a pull-to-refresh list, one row per user with a rank
 * badge, follow state, VIP styling, tags, city and gift count. onViewCreated reads the signed-in
 * user id from shared preferences, wires the list and loads page 1. Each successful load refills
 * `items` with one map per entry under "userKey", then creates the adapter or notifies it.
 * Following is sent at once, but unfollowing is deferred: the row's bean is parked in
 * pendingUnfollowBean, UnfollowDialog is shown, and its confirm posts an "unfollow_user" EventBus
 * message that unfollowUserEvent turns into the request. Tapping a row calls
 * selectSocialProfileTab on the parent IndexActivity for the user's own row; for another user it
 * first writes that user's details to preferences and then calls selectSocialOpProfileTab.
 */
package com.cyvatix.ui.social.userlist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;
import com.cyvatix.bean.social.SocialRankingBean;
import com.cyvatix.ui.IndexActivity;
import com.cyvatix.ui.social.userlist.adapter.OnlineUsersAdapter;
import com.cyvatix.ui.social.userlist.adapter.OnlineUsersViewHolder;
import com.cyvatix.ui.vip.VipActivity;
import com.cyvatix.widget.LoadingView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import thirdparty.pulltorefresh.library.PullToRefreshBase;
import thirdparty.pulltorefresh.library.PullToRefreshListView;

import unnamed.BaseFragment;
import unnamed.BaseObserver;
import unnamed.ApiRequests;
import io.reactivex.schedulers.Schedulers;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;
import unnamed.TokenStore;
import unnamed.ToastUtils;
import unnamed.ViewVisibilityUtils;

/**
 * Row taps reach onItemClick through this interface. The three views below are filled by
 * TodayRankingFragment_ViewBinding when ButterKnife.bind runs in onCreateView.
 */
public class TodayRankingFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @BindView(R.id.online_user_list)
    PullToRefreshListView mPullToRefreshListView;

    @BindView(R.id.tv_empty)
    TextView mTxtEmpty;

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    /**
     * Milliseconds of the last successful showRanking; 0 until the first one, and refreshIfStale
     * treats 0 as stale.
     */
    long lastRefreshTime;
    private OnlineUsersAdapter adapter;
    /**
     * Signed-in user's id from prefs, or an empty string if none is stored; onItemClick compares
     * it with a row's statusText to recognise the user's own row.
     */
    private String userId;
    private FragmentActivity activity;
    private Context context;
    SharedPreferences prefs;
    /**
     * Must be set through setGiftListener before a gift tap reaches handleGiftClick, which calls
     * it directly.
     */
    private GiftListener giftListener;

    /**
     * Row waiting for the unfollow dialog's confirmation. handleFollowClick sets it,
     * unfollowUserEvent uses it, and unfollowUser clears it only when the request succeeds.
     */
    private SocialRankingBean.RankingBean pendingUnfollowBean;

    /**
     * Map of the row bound most recently; bindView overwrites it on every call.
     */
    Map<String, Object> currentItem;

    /**
     * Each entry maps "userKey" to one RankingBean. onSuccess clears and refills this list in
     * place rather than reassigning it, so the list object given to the adapter on first display
     * is the one that gets updated.
     */
    List<Map<String, Object>> items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social_user_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initFromPrefs must run first: it sets context, prefs and items, which the refresh
        // listener and loadRanking's success callback use.
        initFromPrefs();
        setupViews();
        loadRanking();
    }

    private void initFromPrefs() {
        activity = getActivity();
        // Without an attached activity, context and prefs stay unset, and the prefs.getString call
        // below needs prefs.
        if (activity != null) {
            context = activity.getApplicationContext();
        }
        if (context != null) {
            prefs = context.getSharedPreferences("social_sp", Context.MODE_PRIVATE);
        }

        items = new ArrayList<>();
        userId = prefs.getString("social_userid", "");
    }

    private void setupViews() {
        // The spinner runs until a load ends; each of loadRanking's callbacks stops it.
        mLoadingView.startLoading();
        mTxtEmpty.setText(R.string.social_users_online_rankings_empty);

        mPullToRefreshListView.setOnItemClickListener(this);
        // Only pulling down from the top starts a refresh; there is no load-more, which fits
        // loadRanking always asking for page 1.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshIfStale();
                StatService.onEvent(context, "4001015", "UserListRefresh");
            }
        });
    }

    private void refreshIfStale() {
        // The list is stale if nothing has been shown yet or more than 60 000 ms have passed. For
        // example, with lastRefreshTime at 10 000, a pull at 75 000 (gap 65 000) reloads, while a
        // pull at 50 000 (gap 40 000) only ends the pull animation.
        if (lastRefreshTime == 0 || System.currentTimeMillis() - lastRefreshTime > 60 * 1000L) {
            loadRanking();
        } else {
            // The pull indicator is already spinning, so it is dismissed after one second instead
            // of reloading.
            new Handler().postDelayed(this::stopRefreshing, 1000L);
        }
    }

    private void loadRanking() {
        // Always the first page, requested with the stored token.
        int page = 1;
        RetrofitClient.getInstance().createApi()
                .getTodayRanking(ApiRequests.getRanking(TokenStore.getToken(), page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SocialRankingBean>() {
                    @Override
                    protected void onSuccess(SocialRankingBean bean) {
                        mLoadingView.stopLoading();
                        // Null body: the pull indicator stops, but the rows already shown stay.
                        if (bean == null) {
                            mPullToRefreshListView.onRefreshComplete();
                            return;
                        }
                        List<SocialRankingBean.RankingBean> beanList = bean.getRanking();
                        // Empty ranking: the empty-state text appears, but items, the adapter and
                        // lastRefreshTime are not touched, so earlier rows stay listed.
                        if (beanList.isEmpty()) {
                            ViewVisibilityUtils.show(mTxtEmpty);
                            mPullToRefreshListView.onRefreshComplete();
                            return;
                        }

                        ViewVisibilityUtils.hide(mTxtEmpty);
                        // The list is rebuilt from scratch on each load. Each bean is wrapped
                        // under "userKey", the key that bindView reads back.
                        items.clear();
                        for (int i = 0; i < beanList.size(); i++) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("userKey", beanList.get(i));
                            items.add(map);
                        }

                        showRanking();
                    }

                    @Override
                    protected void showMessage(SocialRankingBean bean, String errMsg) {
                        // Error-message path: both indicators stop and the shown rows are left as
                        // they were.
                        super.showMessage(bean, errMsg);
                        mPullToRefreshListView.onRefreshComplete();
                        mLoadingView.stopLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failure: the same cleanup as showMessage.
                        super.onError(e);
                        mPullToRefreshListView.onRefreshComplete();
                        mLoadingView.stopLoading();
                    }
                });
    }

    /**
     * Creates the adapter on the first display only and afterwards just notifies it. Either way it
     * stamps lastRefreshTime and ends the pull indicator.
     */
    private void showRanking() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new OnlineUsersAdapter(items) {
                // user follow
                private void handleFollowClick(int followStatus, SocialRankingBean.RankingBean bean, View view) {
                    // A status of 1 means the user is already followed. Unfollowing needs
                    // confirmation, so the bean is parked and the dialog's confirm returns through
                    // unfollowUserEvent; any other status sends a follow request immediately.
                    if (followStatus == 1) {
                        pendingUnfollowBean = bean;
                        UnfollowDialog dialog = new UnfollowDialog();
                        dialog.show(activity.getSupportFragmentManager(), "UnfollowDialog");
                    } else {
                        followUser(bean);
                    }
                }

                // user vip
                private void handleVipClick(View view) {
                    StatService.onEvent(context, "200403", "toVIP", 1);

                    Intent intent = new Intent(context, VipActivity.class);
                    context.startActivity(intent);
                }

                // user gift
                private void handleGiftClick(String nick, OnlineUsersViewHolder viewHolder, View view) {
                    StatService.onEvent(context, "200433", "clickGift", 1);

                    // Passes the row's user id, which bindView stored in statusText.
                    giftListener.onGiftClick(nick, viewHolder.statusText);
                }

                @Override
                public View bindView(OnlineUsersViewHolder viewHolder, int position, View convertView) {
                    // Publishes this row to the fragment-wide currentItem, then reads its bean
                    // from it.
                    currentItem = items.get(position);

                    // ranking badge
                    viewHolder.mImgTodayRanking.setVisibility(View.VISIBLE);
                    // Positions 0–2 get medal images with the number text hidden. Every other
                    // position gets the generic badge with its 1-based rank as text.
                    switch (position) {
                        case 0:
                            viewHolder.mImgTodayRanking.setImageResource(R.drawable.day_1st_03);
                            viewHolder.mTxtTodayRanking.setVisibility(View.GONE);
                            break;
                        case 1:
                            viewHolder.mImgTodayRanking.setImageResource(R.drawable.day_2nd_03);
                            viewHolder.mTxtTodayRanking.setVisibility(View.GONE);
                            break;
                        case 2:
                            viewHolder.mImgTodayRanking.setImageResource(R.drawable.day_3rd_03);
                            viewHolder.mTxtTodayRanking.setVisibility(View.GONE);
                            break;
                        default:
                            // Two-digit and longer ranks get smaller text. Position 9 shows "10"
                            // at size 11; position 99 shows "100" at size 9, because the second
                            // check overrides the first.
                            if (position >= 9) {
                                viewHolder.mTxtTodayRanking.setTextSize(11);
                            }
                            if (position >= 99) {
                                viewHolder.mTxtTodayRanking.setTextSize(9);
                            }
                            viewHolder.mImgTodayRanking.setImageResource(R.drawable.day_4th_03);
                            viewHolder.mTxtTodayRanking.setText(String.valueOf(position + 1));
                            viewHolder.mTxtTodayRanking.setVisibility(View.VISIBLE);
                            break;
                    }

                    // This cast relies on onSuccess storing a RankingBean under "userKey".
                    final SocialRankingBean.RankingBean tag = (SocialRankingBean.RankingBean) currentItem.get("userKey");
                    // The follow state is captured at bind time for the click lambda. A follow
                    // change calls notifyDataSetChanged, which rebinds the row and captures the
                    // new value.
                    final int isFollow = tag.getIs_follow();
                    if (isFollow == 1) {
                        ViewVisibilityUtils.hide(viewHolder.mTxtFollow);
                        viewHolder.mImgFollow.setImageResource(R.drawable.social_userlist_ic_follow);
                    } else {
                        ViewVisibilityUtils.show(viewHolder.mTxtFollow);
                        viewHolder.mImgFollow.setImageResource(R.drawable.social_userlist_ic_unfollow);
                    }
                    viewHolder.mLayoutFollow.setOnClickListener((view) -> {
                        handleFollowClick(isFollow, tag, view);
                    });

                    String nick = tag.getNick();
                    viewHolder.mTxtGlamour.setText(String.valueOf(tag.getCharm()));
                    // The holder keeps the user id in statusText and the avatar URL in detailText;
                    // onItemClick and handleGiftClick read them back from there rather than from
                    // the bean.
                    viewHolder.statusText = String.valueOf(tag.getUserid());
                    viewHolder.detailText = tag.getHeadshow();

                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.iv_cover_none)
                            .error(R.drawable.iv_cover_none);
                    Glide.with(context)
                            .load(viewHolder.detailText)
                            .apply(options)
                            .into(viewHolder.mImgHead);

                    viewHolder.mTxtNick.setText(nick);

                    int sex = tag.getSex();
                    // Sex 0 gets the pink background and girl icon, 1 the blue background and boy
                    // icon. Any other value sets neither, leaving whatever the holder already
                    // shows.
                    if (sex == 0) {
                        viewHolder.mLayoutBg.setBackgroundColor(Color.parseColor("#ffc8bc"));
                        viewHolder.mImgSex.setImageResource(R.drawable.iv_girl);
                    } else if (sex == 1) {
                        viewHolder.mLayoutBg.setBackgroundColor(Color.parseColor("#a6dbf7"));
                        viewHolder.mImgSex.setImageResource(R.drawable.iv_boy);
                    }
                    viewHolder.mLayoutBg.setVisibility(View.VISIBLE);

                    viewHolder.mTxtAge.setText(String.valueOf(tag.getAge()));

                    // user tag
                    List<String> tag_list = tag.getTag();
                    TextView[] tagViews = new TextView[]{viewHolder.mTxtTagOne, viewHolder.mTxtTagTwo, viewHolder.mTxtTagThree, viewHolder.mTxtTagFour};
                    // No tags: the first view shows a fixed placeholder text on grey and the other
                    // three are hidden.
                    if (tag_list.isEmpty()) {
                        viewHolder.mTxtTagOne.setBackgroundColor(Color.parseColor("#ededed"));
                        viewHolder.mTxtTagOne.setVisibility(View.VISIBLE);
                        viewHolder.mTxtTagOne.setText(getResources().getString(R.string.single_str, "Ta还没有留下标签哦"));
                        viewHolder.mTxtTagTwo.setVisibility(View.GONE);
                        viewHolder.mTxtTagThree.setVisibility(View.GONE);
                        viewHolder.mTxtTagFour.setVisibility(View.GONE);
                    } else {
                        String[] tTag = new String[tag_list.size()];
                        tag_list.toArray(tTag);

                        int len = 0;
                        int n = 0;
                        for (String aTTag : tTag) {
                            // Masked or empty tags are skipped and use up neither the length
                            // budget nor a view.
                            if ("******".equals(aTTag) || TextUtils.isEmpty(aTTag)) {
                                continue;
                            }

                            // Shown tags may total at most 13 characters and fill at most four
                            // views, and the first tag over the budget ends the loop. For example,
                            // tags of lengths 5, 6 and 3 give running totals 5, 11 and 14, so only
                            // the first two are shown.
                            len += aTTag.length();
                            if (len > 13 || n >= tagViews.length) {
                                break;
                            }

                            // Only the first shown tag gets the pink background; unused views past
                            // n are hidden after the loop.
                            if (n == 0) {
                                tagViews[n].setBackgroundColor(Color.parseColor("#fcc0d1"));
                            }
                            tagViews[n].setVisibility(View.VISIBLE);
                            tagViews[n].setText(aTTag);

                            n++;
                        }
                        // Views beyond the last tag shown are hidden.
                        for (int i = n; i < tagViews.length; i++) {
                            tagViews[i].setVisibility(View.GONE);
                        }
                    }

                    String city = tag.getLocation();
                    if (TextUtils.isEmpty(city)) {
                        // An empty location falls back to a fixed placeholder string.
                        viewHolder.mTxtCity.setText("火星");
                    } else {
                        viewHolder.mTxtCity.setText(city);
                    }

                    // user vip
                    int isVip = tag.getIsvip();
                    // VIP rows get a special background, a height of 90dp, a tier icon that opens
                    // VipActivity, and a red nickname. Non-VIP rows reset the background, the icon
                    // and the nickname colour.
                    if (isVip == 1) {
                        viewHolder.mLayoutRoot.setBackgroundResource(R.drawable.iv_vip_social_bg);
                        int px = AutoSizeUtils.dp2px(context, 90f);
                        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px);
                        viewHolder.mLayoutRoot.setLayoutParams(params);

                        viewHolder.mImgVip.setVisibility(View.VISIBLE);
                        int vipFee = tag.getVipfee();
                        // A fee of 5400 or 100000 shows the svip tag; every other fee, including
                        // 600 and 1000, shows the plain vip tag.
                        if (vipFee == 600 || vipFee == 1000) {
                            viewHolder.mImgVip.setImageResource(R.drawable.userlist_vip_tag);
                        } else if (vipFee == 5400 || vipFee == 100000) {
                            viewHolder.mImgVip.setImageResource(R.drawable.userlist_svip_tag);
                        } else {
                            viewHolder.mImgVip.setImageResource(R.drawable.userlist_vip_tag);
                        }
                        viewHolder.mImgVip.setOnClickListener((view) -> {
                            handleVipClick(view);
                        });
                        viewHolder.mTxtNick.setTextColor(Color.parseColor("#ff0000"));
                    } else {
                        viewHolder.mLayoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));
                        viewHolder.mImgVip.setVisibility(View.GONE);
                        viewHolder.mTxtNick.setTextColor(Color.parseColor("#4e3325"));
                    }

                    // user gift
                    viewHolder.mLayoutGift.setVisibility(View.VISIBLE);
                    viewHolder.mLayoutGift.setTag(position);

                    int giftNum = tag.getReceivegiftcount();
                    TextView tv = viewHolder.mLayoutGift.findViewById(R.id.userlist_tv_gift_num);
                    // Counts up to 9999 show as they are. Larger counts are divided by 10 000 and
                    // shown with one decimal and a "w" suffix: 12 345 gives "1.2w" and 99 999
                    // gives "10.0w".
                    if (giftNum <= 9999) {
                        tv.setText(String.valueOf(giftNum));
                    } else {
                        String count = new DecimalFormat("0.0").format((float) giftNum / 10000);
                        tv.setText(count + "w");
                    }

                    viewHolder.mLayoutGift.setOnClickListener((view) -> {
                        handleGiftClick(nick, viewHolder, view);
                    });

                    return null;
                }
            };

            mPullToRefreshListView.setAdapter(adapter);
        }

        // Only a successful display stamps the refresh time that refreshIfStale checks.
        lastRefreshTime = System.currentTimeMillis();
        mPullToRefreshListView.onRefreshComplete();
    }

    private void stopRefreshing() {
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Expects the host activity's parent to be an IndexActivity and each row view's tag to be
        // its OnlineUsersViewHolder.
        IndexActivity tabActivity = (IndexActivity) activity.getParent();
        OnlineUsersViewHolder viewHolder = (OnlineUsersViewHolder) view.getTag();
        // The user's own row goes straight to the own-profile tab, with nothing written to
        // preferences.
        if (userId.equals(viewHolder.statusText)) {
            tabActivity.selectSocialProfileTab();
        } else {
            // The other user's id, nickname, avatar URL and city are passed to the profile tab
            // through preferences, and both page keys are reset to 1, before the tab switches.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("socail_profile_opuserid", viewHolder.statusText);
            editor.putString("socialop_nick", viewHolder.mTxtNick.getText().toString());
            editor.putString("socialop_headurl", viewHolder.detailText);
            editor.putString("socialop_city", viewHolder.mTxtCity.getText().toString());
            editor.putInt("last_page", 1);
            editor.putInt("last_last_page", 1);
            // apply updates the in-memory preferences at once and writes to disk later, so the tab
            // opened next can already read these values.
            editor.apply();

            tabActivity.selectSocialOpProfileTab();

            StatService.onEvent(context, "4001005", "UserProfileClick");
        }
    }

    public void setGiftListener(GiftListener listener) {
        this.giftListener = listener;
    }

    // user follow
    private void followUser(SocialRankingBean.RankingBean bean) {
        // On success, the bean is marked as followed, the list rebinds and "update_followed_users"
        // is broadcast. There is no onError override here.
        RetrofitClient.getInstance().createApi()
                .updateFollow(ApiRequests.followUser(bean.getUserid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {
                    @Override
                    protected void onSuccess(EmptyEntity entity) {
                        bean.setIs_follow(1);
                        ToastUtils.showToastText("已关注");
                        adapter.notifyDataSetChanged();

                        EventBus.getDefault().post(new MessageEvent("update_followed_users"));
                    }
                });
    }

    /**
     * Mirrors followUser. pendingUnfollowBean is cleared only on success, so after a failed
     * request it stays set for a later confirm.
     */
    private void unfollowUser(SocialRankingBean.RankingBean bean) {
        RetrofitClient.getInstance().createApi()
                .updateFollow(ApiRequests.unfollowUser(bean.getUserid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {
                    @Override
                    protected void onSuccess(EmptyEntity entity) {
                        pendingUnfollowBean = null;
                        bean.setIs_follow(0);
                        ToastUtils.showToastText("取消关注");
                        adapter.notifyDataSetChanged();

                        EventBus.getDefault().post(new MessageEvent("update_followed_users"));
                    }
                });
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unfollowUserEvent(MessageEvent event) {
        if ("unfollow_user".equals(event.getMessage()) && pendingUnfollowBean != null) {
            unfollowUser(pendingUnfollowBean);
        }
    }
}
