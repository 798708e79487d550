/*
 * Shows a pull-to-refresh list of online users fetched page by page from the server. The list is
 * filtered by sex and a voice setting, and native ad rows are mixed in after set counts of users
 * unless the viewer is a current VIP or ads are switched off in preferences. onViewCreated reads
 * arguments and preferences, prepares the ad loader and list view, then calls reload, which resets
 * paging and ad state and calls loadUsers. loadUsers turns each response into row maps in the
 * shared rows list that the adapter draws, and pull gestures change offset and pageSize before
 * calling it again. Follow, unfollow, gift and VIP taps lead to network calls, a dialog, the gift
 * listener or the VIP screen, and follow changes are posted on the event bus.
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

import com.androidquery.AQuery;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;
import com.cyvatix.bean.social.OnlineUserBean;
import com.cyvatix.ui.IndexActivity;
import com.cyvatix.ui.social.userlist.adapter.OnlineUsersAdapter;
import com.cyvatix.ui.social.userlist.adapter.OnlineUsersViewHolder;
import com.cyvatix.ui.vip.VipActivity;
import com.cyvatix.widget.LoadingView;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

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

import unnamed.AppUtils;
import unnamed.BaseFragment;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.BaseObserver;
import unnamed.ApiRequests;
import unnamed.RetrofitClient;
import unnamed.TokenStore;
import unnamed.ToastUtils;
import unnamed.ViewVisibilityUtils;

/**
 * Serves as the list's item click listener, so a tap either opens a user's profile or is handed to
 * an ad.
 */
public class OnlineUsersFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Number of users between ad rows. adSlot walks these entries but wraps after index 2, so only
     * 4, 8 and 13 are reached, giving a repeating cycle of an ad after 4 users, then after 8, then
     * after 13.
     */
    private static final int[] AD_INTERVALS = {4, 8, 13, 17, 20, 26, 33, 37, 42, 44, 46, 48};
    private int sex;
    private int voiceDesc;
    private Context appContext;
    private FragmentActivity activity;

    /**
     * Holds only the most recent page from the server; rows is what accumulates across pages.
     */
    private List<OnlineUserBean.ListBean> userList;
    private GiftListener giftListener;
    private OnlineUsersAdapter adapter;
    private NativeAD nativeAd;
    /**
     * Rows the adapter draws, each map holding either a user under "userKey" or an ad under
     * "adkey". The same list object is handed to the adapter once and is later changed in place,
     * so it must never be replaced.
     */
    private List<Map<String, Object>> rows;
    /**
     * Ads delivered by the ad loader, appended whenever a load finishes; adCursor indexes the
     * first one not yet placed in rows.
     */
    private List<NativeADDataRef> adList;
    /**
     * Index into AD_INTERVALS for the gap before the next ad row.
     */
    private int adSlot;
    private int adCursor;
    /**
     * Users added since the last ad gap; it is not reset between pages, so one gap can span two
     * responses.
     */
    private int itemCounter;
    /**
     * User whose unfollow is waiting for the dialog's confirmation event.
     */
    private OnlineUserBean.ListBean selectedUser;
    /**
     * The viewer's own VIP state from preferences, which stops ad loading and ad insertion; it is
     * separate from the per-user VIP flag drawn in each row.
     */
    private boolean isVip = false;
    /**
     * Time in milliseconds of the last bindAdapter call, used to limit pull-down refreshes to one
     * a minute.
     */
    long lastLoadTime;

    /**
     * Position of the first user requested from the server; pageSize is how many are asked for (10
     * after reload, 50 after any load-more) and loadMoreFlag is 1 while a request appends a later
     * page.
     */
    int offset;
    int pageSize;
    int loadMoreFlag;

    SharedPreferences prefs;

    @BindView(R.id.online_user_list)
    PullToRefreshListView mPullToRefreshListView;
    @BindView(R.id.tv_empty)
    TextView mTxtEmpty;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social_user_list, container, false);

        // Fills the @BindView fields, which every later method assumes are set.
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Reads the sex and voice filters from the arguments, caches the activity and its application
     * context, creates the empty ad and row lists and loads the viewer's VIP flag. It must run
     * before anything reads prefs, rows or adList.
     */
    private void initArguments() {
        Bundle b = getArguments();
        if (b != null) {
            this.sex = (int) b.get("sex");
            this.voiceDesc = (int) b.get("voicedesc");
        }

        activity = getActivity();

        if (activity != null) {
            appContext = activity.getApplicationContext();
        }

        adList = new ArrayList<>();
        rows = new ArrayList<>();

        //prepare vip user flag
        this.prefs = appContext.getSharedPreferences("robot_talk", Context.MODE_PRIVATE);

        // prefs is assigned first because loadVipFlag reads it.
        loadVipFlag();
    }

    /**
     * Starts the loading view, sets the empty text, wires item taps and hooks both pull gestures
     * to the paging logic.
     */
    private void initListView() {
        mLoadingView.startLoading();
        mTxtEmpty.setText(R.string.social_users_online_rankings_empty);

        mPullToRefreshListView.setOnItemClickListener(this);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down resets to the first page when refreshList reloads; loadMoreFlag 0 makes
                // loadUsers rebind the adapter.
                refreshList();
                StatService.onEvent(appContext, "4001015", "UserListRefresh");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The offset moves past the last page loaded and later pages ask for 50; past 200 no
                // request is made and the spinner is closed after a second so the pull gesture ends.
                offset += pageSize;
                pageSize = 50;
                loadMoreFlag = 1;

                if (offset >= 200) {
                    ToastUtils.showToastText("暂无更多用户");
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }, 1000);
                } else
                    loadUsers(false);
                StatService.onEvent(appContext, "4001016", "UserListLoadMore");
            }
        });
    }

    /**
     * Counts the viewer as VIP only if the stored flag is true and the stored expiry, in seconds,
     * is later than the current time in seconds. For example, expiry 1700 with now at 1699 gives
     * true; a missing expiry defaults to 0 and gives false.
     */
    private void loadVipFlag() {
        boolean isVip = prefs.getBoolean("sdpovkstmwtm", false);

        final long vipExpireTime = prefs.getLong("jsfaiukaekq", 0);
        final long now = System.currentTimeMillis() / 1000;

        this.isVip = isVip && (vipExpireTime > now);
    }

    /**
     * Reloads the first page only if nothing has been bound yet or the last bind was over 60000 ms
     * ago. Otherwise no request is made and the spinner is closed after one second so the gesture
     * still ends. pageSize is left as it is, so after a load-more the first page asks for 50
     * users.
     */
    private void refreshList() {

        /// 一分钟更新一次
        if (lastLoadTime == 0 || System.currentTimeMillis() - lastLoadTime > 60000) {
            loadMoreFlag = 0;
            offset = 0;
            loadUsers(true);
        } else {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            }, 1000);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
        Map<String, Object> row = rows.get(position - 1);

        if (row.containsKey("adkey")) {
            NativeADDataRef removeed = (NativeADDataRef) row.get("adkey");
            removeed.onClicked(itemView);
            return;
        }

        StatService.onEvent(appContext, "4001005", "UserProfileClick");

        // statusText and detailText were filled by bindView with the user id and head image URL.
        OnlineUsersViewHolder holder = (OnlineUsersViewHolder) itemView.getTag();

        SharedPreferences preferences = appContext.getSharedPreferences("social_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The profile screen reads the opened user from these preferences, so they must be written
        // and applied before selectSocialOpProfileTab runs.
        editor.putString("socail_profile_opuserid", holder.statusText);
        editor.putString("socialop_nick", holder.mTxtNick.getText().toString());
        editor.putString("socialop_headurl", holder.detailText);
        editor.putString("socialop_city", holder.mTxtCity.getText().toString());
        editor.putInt("last_page", 1);
        editor.putInt("last_last_page", 1);
        editor.apply();

        // The fragment's activity is expected to sit inside an IndexActivity, which owns the tab
        // switch.
        IndexActivity pActivity = (IndexActivity) activity.getParent();

        pActivity.selectSocialOpProfileTab();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Builds the adapter over rows and attaches it on first use, or only notifies it when it
     * already exists. Either way it stamps lastLoadTime for the refresh limit.
     */
    private void bindAdapter() {

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new OnlineUsersAdapter(rows) {
                @Override
                public View bindView(OnlineUsersViewHolder holder, int position, View convertView) {
                    Map<String, Object> row = rows.get(position);

                    // Ad rows hide the follow, sex, gift, extra tag and charm views and show the
                    // ad label and logo.
                    if (row.containsKey("adkey")) {
                        ViewVisibilityUtils.hide(holder.mLayoutFollow);

                        holder.mLayoutBg.setVisibility(View.GONE);
                        holder.mLayoutGift.setVisibility(View.GONE);

                        holder.mTxtTagTwo.setVisibility(View.GONE);
                        holder.mTxtTagThree.setVisibility(View.GONE);
                        holder.mTxtTagFour.setVisibility(View.GONE);

                        holder.mTxtGlamour.setVisibility(View.GONE);
                        holder.mTxtGlamourTitle.setVisibility(View.GONE);

                        holder.mTxtGdt.setVisibility(View.VISIBLE);
                        holder.mImgGdtLogo.setVisibility(View.VISIBLE);

                        holder.mTxtTagOne.setVisibility(View.VISIBLE);

                        // The ad's icon, title and app-or-detail label are written by view id on
                        // the recycled row view.
                        AQuery aq = new AQuery(convertView);

                        NativeADDataRef ad = (NativeADDataRef) row.get("adkey");

                        aq.id(R.id.userlist_iv_head).image(ad.getIconUrl(), false, true);
                        aq.id(R.id.userlist_tv_nick).text(ad.getTitle());
                        aq.id(R.id.userlist_tv_tagone).text(ad.isAPP() ? "APP" : "详情");


                        holder.mTxtTagOne.setBackgroundColor(Color.parseColor("#fcc0d1"));

                        holder.mTxtCity.setText("推广");

                        // The white background replaces any VIP background left behind by a
                        // recycled view.
                        holder.mLayoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));

                        // Reports an impression each time the ad row is bound.
                        ad.onExposured(convertView);

                        return convertView;
                    }


                    holder.mTxtGdt.setVisibility(View.GONE);
                    holder.mImgGdtLogo.setVisibility(View.GONE);

                    final OnlineUserBean.ListBean userlistItem = (OnlineUserBean.ListBean) row.get("userKey");


                    // A value of 1 shows the followed icon and hides the follow text, and a tap
                    // then goes to the unfollow dialog; any other value shows the follow text, and
                    // a tap follows right away. The value read here is the one the click handler
                    // acts on.
                    int isFollowedYou = userlistItem.getIs_follow();
                    if (isFollowedYou == 1) {
                        ViewVisibilityUtils.hide(holder.mTxtFollow);
                        holder.mImgFollow.setImageResource(R.drawable.social_userlist_ic_follow);
                    } else {
                        ViewVisibilityUtils.show(holder.mTxtFollow);
                        holder.mImgFollow.setImageResource(R.drawable.social_userlist_ic_unfollow);
                    }

                    holder.mLayoutFollow.setOnClickListener(v -> handleFollowClick(isFollowedYou, userlistItem, v));

                    final String nickname = userlistItem.getNick();
                    int glamour = userlistItem.getCharm();
                    holder.mTxtGlamour.setText(String.valueOf(glamour));
                    // The user id and head image URL are kept on the holder so that onItemClick
                    // can read them back from the tapped view.
                    holder.statusText = String.valueOf(userlistItem.getUserid());
                    holder.detailText = userlistItem.getHeadshow();

                    // The same cover image is shown while loading and when loading fails.
                    RequestOptions po = new RequestOptions()
                            .placeholder(R.drawable.iv_cover_none)
                            .error(R.drawable.iv_cover_none);
                    Glide.with(appContext)
                            .load(holder.detailText)
                            .apply(po)
                            .into(holder.mImgHead);
                    holder.mTxtNick.setText(nickname);

                    int userlistsex = userlistItem.getSex();
                    // 0: girl, 1: boy
                    if (userlistsex == 0) {
                        holder.mLayoutBg.setBackgroundColor(Color.parseColor("#ffc8bc"));
                        holder.mImgSex.setImageResource(R.drawable.iv_girl);
                    } else if (userlistsex == 1) {
                        holder.mLayoutBg.setBackgroundColor(Color.parseColor("#a6dbf7"));
                        holder.mImgSex.setImageResource(R.drawable.iv_boy);
                    }
                    // The sex block is made visible again because ad rows hide it; a sex value
                    // other than 0 or 1 keeps whatever background and icon the recycled view had.
                    holder.mLayoutBg.setVisibility(View.VISIBLE);
                    holder.mTxtAge.setText(String.valueOf(userlistItem.getAge()));


                    // Four tag slots, filled in order.
                    TextView[] tagList = {holder.mTxtTagOne, holder.mTxtTagTwo, holder.mTxtTagThree, holder.mTxtTagFour};

                    String userTag = userlistItem.getTag();

                    // A blank tag string shows one grey placeholder tag and hides the other three
                    // slots.
                    if (TextUtils.isEmpty(userTag.trim())) {
                        holder.mTxtTagOne.setBackgroundColor(Color.parseColor("#ededed"));
                        holder.mTxtTagOne.setVisibility(View.VISIBLE);

                        holder.mTxtTagTwo.setVisibility(View.GONE);
                        holder.mTxtTagThree.setVisibility(View.GONE);
                        holder.mTxtTagFour.setVisibility(View.GONE);
                        holder.mTxtTagOne.setText(getResources().getString(R.string.single_str, "Ta还没有留下标签哦"));
                    } else {
                        // The pipe is escaped because split takes a regular expression. For
                        // "abc|******|defgh|ijklmn" the placeholder is skipped and the running
                        // length goes 3, 8, then 14, so abc and defgh are shown and the last two
                        // slots are hidden.
                        String[] split = userTag.split("\\|");
                        int j = 0;
                        int tagan = 0;
                        // show tags until 13 characters in total are used
                        for (String splitTag : split) {
                            if (!splitTag.equals("******") && !splitTag.equals("") && !splitTag.equals(" ")) {

                                int length = splitTag.length();

                                tagan += length;

                                // The tag that pushes the total past 13 is not shown, and no later
                                // tag is tried even if it is shorter.
                                if (tagan > 13 || j >= tagList.length) {
                                    break;
                                }

                                // Only the first visible tag is tinted pink.
                                if (j == 0) {
                                    tagList[j].setBackgroundColor(Color.parseColor("#fcc0d1"));
                                }
                                tagList[j].setVisibility(View.VISIBLE);
                                tagList[j++].setText(splitTag);
                            }

                        }
                        // Unused slots are hidden so a recycled row does not keep tags from
                        // another user.
                        while (j < tagList.length) {
                            tagList[j++].setVisibility(View.GONE);
                        }
                    }

                    String cityStr = userlistItem.getCity();
                    // An empty city shows a fixed placeholder name.
                    if (TextUtils.isEmpty(cityStr)) {
                        holder.mTxtCity.setText("火星");
                    } else {
                        holder.mTxtCity.setText(cityStr);
                    }

                    // This is the listed user's VIP flag from the row data, not the viewer's.
                    boolean isVip = userlistItem.getIsvip() == 1;
                    if (isVip) {
                        holder.mLayoutRoot.setBackgroundResource(R.drawable.iv_vip_social_bg);

                        // VIP rows get a fixed height of 90 dp converted to pixels.
                        int dp2px = AutoSizeUtils.dp2px(appContext, 90);
                        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                dp2px);

                        holder.mLayoutRoot.setLayoutParams(params);
                        holder.mImgVip.setVisibility(View.VISIBLE);

                        int vipFee = userlistItem.getVipfee();

                        // Fees 5400 and 100000 show the SVIP tag; 600, 1000 and any other fee show
                        // the plain VIP tag.
                        switch (vipFee) {
                            case 600:
                            case 1000:
                                holder.mImgVip.setImageResource(R.drawable.userlist_vip_tag);
                                break;

                            case 5400:
                            case 100000:
                                holder.mImgVip.setImageResource(R.drawable.userlist_svip_tag);
                                break;

                            default:
                                holder.mImgVip.setImageResource(R.drawable.userlist_vip_tag);
                                break;
                        }

                        holder.mImgVip.setOnClickListener(v -> {
                            handleVipClick(v);
                        });

                        holder.mTxtNick.setTextColor(Color.parseColor("#ff0000"));
                    } else {
                        holder.mLayoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));
                        holder.mImgVip.setVisibility(View.GONE);

                        holder.mTxtNick.setTextColor(Color.parseColor("#4e3325"));
                    }


                    // The gift block is shown again because ad rows hide it, and it is tagged with
                    // the row position.
                    holder.mLayoutGift.setVisibility(View.VISIBLE);
                    holder.mLayoutGift.setTag(position);

                    int receivegiftcount = userlistItem.getReceivegiftcount();


                    TextView tv_gift_num = (TextView) holder.mLayoutGift.findViewById(R.id.userlist_tv_gift_num);

                    // Counts up to 9999 are printed as they are. Larger counts are shown in units
                    // of ten thousand with one decimal and a "w" suffix; for example, 12345 /
                    // 10000 = 1.2345 is shown as 1.2w, and 10000 is shown as 1.0w.
                    if (receivegiftcount <= 9999) {
                        tv_gift_num.setText(String.valueOf(receivegiftcount));
                    } else {
                        DecimalFormat df = new DecimalFormat("0.0");

                        float gifttotalnum = (float) receivegiftcount / 10000;
                        tv_gift_num.setText(df.format(gifttotalnum) + "w");
                    }


                    // The gift tap passes the nickname and the user id kept in statusText.
                    holder.mLayoutGift.setOnClickListener(v -> handleGiftClick(nickname, holder, v));

                    return null;
                }
            };

            mPullToRefreshListView.setAdapter(adapter);
        }

        lastLoadTime = System.currentTimeMillis();
    }

    /**
     * Requests 10 ads unless the viewer is VIP or the stored ad_status is 3; a missing ad_status
     * defaults to 1, which allows ads. nativeAd must already exist, and the results arrive later
     * in onADLoaded.
     */
    private void loadAdIfNeeded() {
        int ad_status = prefs.getInt("ad_status", 1);

        if (!isVip && ad_status != 3) {
            nativeAd.loadAD(10);
        }
    }

    private void initNativeAd() {
        // The only callback that acts appends delivered ads to adList. The no-ad and error
        // callbacks do nothing, so a failed load just leaves fewer ads to insert.
        nativeAd = new NativeAD(appContext, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> nativeADDataRefs) {
                adList.addAll(nativeADDataRefs);
            }

            @Override
            public void onNoAD(AdError adError) {
            }

            @Override
            public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

            }

            @Override
            public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {

            }
        });

        //Setting adClickType
        nativeAd.setBrowserType(BrowserType.Inner);
        nativeAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
    }

    private void handleVipClick(View v) {
        StatService.onEvent(appContext, "200403", "toVIP", 1);
        Intent it2 = new Intent(appContext, VipActivity.class);
        // The application context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        it2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(it2);
    }

    /**
     * Passes the tap to the listener given through setGiftListener, which must be set before any
     * gift is tapped.
     */
    private void handleGiftClick(String nickname, OnlineUsersViewHolder holder, View v) {
        StatService.onEvent(appContext, "200433", "clickGift", 1);

        giftListener.onGiftClick(nickname, holder.statusText);
    }

    /**
     * For a user already followed, the user is stored in selectedUser and UnfollowDialog is shown;
     * the unfollow itself runs only when unfollowUserEvent later receives the unfollow_user event.
     * Otherwise the follow request is sent at once.
     */
    private void handleFollowClick(int isFollowedYou, OnlineUserBean.ListBean userlistItem, View v) {
        if (isFollowedYou == 1) {
            selectedUser = userlistItem;
            new UnfollowDialog().show(activity.getSupportFragmentManager(), "UnfollowDialog");
        } else {
            followUser(userlistItem);
        }
    }

    /**
     * Sends the request on an IO thread and handles the reply on the main thread. On success the
     * same bean held in rows is marked as followed, so notifying the adapter redraws its icon.
     */
    private void followUser(OnlineUserBean.ListBean userlist) {
        RetrofitClient.getInstance().createApi()
                .updateFollow(ApiRequests.followUser(userlist.getUserid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {

                    @Override
                    protected void onSuccess(EmptyEntity resp) {
                        userlist.setIs_follow(1);

                        ToastUtils.showToastText("已关注");

                        adapter.notifyDataSetChanged();

                        // tell other screens that the followed users changed
                        EventBus.getDefault().post(new MessageEvent("update_followed_users"));
                    }
                });
    }

    /**
     * Fetches one page at the current offset and pageSize with the stored token and filters,
     * appends its users and ad rows to rows, then binds or notifies the adapter. queryNewList
     * clears the old rows first.
     */
    private void loadUsers(boolean queryNewList) {
        //load ads
        if (adList.size() < (adCursor + 12)) {
            // Ads are topped up when fewer than 12 remain past adCursor; for example, 15 ads with
            // adCursor 5 triggers a load because 15 < 17.
            loadAdIfNeeded();
        }

        RetrofitClient.getInstance().createApi()
                .getOnlineUsers(ApiRequests.getOnlineUsers(TokenStore.getToken(), sex, voiceDesc, offset, pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<OnlineUserBean>() {

                    @Override
                    protected void onSuccess(OnlineUserBean resp) {
                        mLoadingView.stopLoading();

                        // A null response only closes the spinner and leaves rows as they are.
                        if (resp == null) {
                            mPullToRefreshListView.onRefreshComplete();
                            return;
                        }

                        userList = resp.getList();
                        // An empty page shows the empty text but leaves rows and the adapter
                        // untouched, so an earlier list stays on screen.
                        if (userList.isEmpty()) {
                            ViewVisibilityUtils.show(mTxtEmpty);
                        } else {
                            ViewVisibilityUtils.hide(mTxtEmpty);
                            // reload and pull-down refresh pass true, so the new first page
                            // replaces the old rows; load-more appends.
                            if (queryNewList) {
                                rows.clear();
                            }

                            for (int i = 0; i < userList.size(); i++) {
                                Map<String, Object> row = new HashMap<>();
                                row.put("userKey", userList.get(i));
                                rows.add(row);

                                // insert an ad row after the configured number of users
                                ++itemCounter;
                                // With adSlot 0, the fourth user since the last gap ends the gap;
                                // the counter resets and the next gaps are 8, then 13, then 4
                                // again.
                                if (itemCounter == AD_INTERVALS[adSlot]) {
                                    itemCounter = 0;
                                    ++adSlot;
                                    if (adSlot > 2) {
                                        adSlot = 0;
                                    }

                                    // When no unused ad is left, or the viewer is VIP, the gap
                                    // passes without an ad row but the slot still advances.
                                    if (adCursor < adList.size() && !isVip) {
                                        AppUtils.logDebug(">>>list add ad");
                                        Map<String, Object> adRow = new HashMap<>();
                                        adRow.put("adkey", adList.get(adCursor));
                                        rows.add(adRow);
                                        ++adCursor;
                                    } else {
                                        AppUtils.logDebug(">>>list no ad");
                                    }
                                }
                            }

                            // On load-more the adapter already holds this same rows list, so it is
                            // only notified of the change.
                            if (loadMoreFlag == 0) {
                                bindAdapter();
                            } else if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }

                        // The pull spinner is closed after every successful reply, empty or not.
                        mPullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    protected void showMessage(OnlineUserBean userBean, String msg) {
                        super.showMessage(userBean, msg);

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

    /**
     * Sends the unfollow request the same way as followUser. On success the pending user is
     * cleared and the bean in rows is marked as not followed before redrawing.
     */
    private void unfollowUser(OnlineUserBean.ListBean userlist) {
        RetrofitClient.getInstance().createApi()
                .updateFollow(ApiRequests.unfollowUser(userlist.getUserid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {

                    @Override
                    protected void onSuccess(EmptyEntity resp) {
                        selectedUser = null;

                        userlist.setIs_follow(0);

                        ToastUtils.showToastText("取消关注");

                        adapter.notifyDataSetChanged();

                        // tell other screens that the followed users changed
                        EventBus.getDefault().post(new MessageEvent("update_followed_users"));
                    }
                });
    }

    /**
     * resets paging and ad positions, keeps the unused ads and loads the list again
     */
    public void reload() {
        // Keeps only the ads not yet placed. With 10 ads and adCursor 3, ads 3 to 9 move to the
        // front, so after the cursor resets to 0 those seven are used first.
        List<NativeADDataRef> reserveAds = new ArrayList<>(adList);
        adList.clear();
        for (int i = adCursor; i < reserveAds.size(); ++i) {
            adList.add(reserveAds.get(i));
        }
        reserveAds.clear();

        // Ad gaps restart from the first interval with no users counted.
        adSlot = 0;
        adCursor = 0;
        itemCounter = 0;

        // Paging restarts at the first 10 users, and loadMoreFlag 0 makes loadUsers rebind the
        // adapter.
        offset = 0;
        pageSize = 10;
        loadMoreFlag = 0;

        loadUsers(true);
    }

    /**
     * The listener receives gift taps from every user row.
     */
    public void setGiftListener(GiftListener socialFragment) {
        giftListener = socialFragment;
    }

    /**
     * Only stores the filters; the list changes when the next reload or refresh sends them.
     */
    public void setFilter(int sex, int voicedesc) {
        this.sex = sex;
        this.voiceDesc = voicedesc;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initArguments();

        initNativeAd();
        loadAdIfNeeded();

        initListView();
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unfollowUserEvent(MessageEvent event) {
        if ("unfollow_user".equals(event.getAction()) && selectedUser != null) {
            unfollowUser(selectedUser);
        }
    }
}
