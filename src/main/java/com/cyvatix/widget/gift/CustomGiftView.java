/*
 * Gift panel view that hosts gift tabs in a pager, turns a chosen gift and a quantity into either
 * a send from the user's stock or a buy-and-send, and shows a header that opens a dialog of gifts
 * another user has received. Tab fragments report taps back through onGiftSelected and
 * onGiftClick. Those callbacks and the quantity popup all end in dispatchCount, dispatchGift or
 * sendGiftPriced, which call the host's OnGiftClickListener. The host must call
 * setOnGiftClickListener before any gift is tapped, because the listener is called without a null
 * check. The view needs an AppCompatActivity context, because both constructors cast the context
 * to that type.
 */
package com.cyvatix.widget.gift;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvatix.R;
import com.cyvatix.bean.social.OpReceivedGiftBean;
import com.cyvatix.bean.social.SocialGiftBean;
import com.cyvatix.widget.gift.adapter.BaseGiftAdapter;
import unnamed.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppHelper;
import unnamed.ApiRequests;
import unnamed.BaseObserver;
import unnamed.GiftItem;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.RetrofitClient;
import unnamed.ToastUtils;

/**
 * @description: 自定义礼物控件
 */
public class CustomGiftView extends LinearLayout implements CustomGiftFragment.GiftSelectListener,
        FestivalGiftFragment.FestivalGiftClickListener, SpecialGiftFragment.SpecialGiftClickListener {

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.ll_gift_list)
    LinearLayout mLayoutGiftList;
    @BindView(R.id.vs_gift_select)
    ViewStub mVsGiftSelect;
    @BindView(R.id.custom_gift_view_vs_header)
    ViewStub mVsGiftViewHeader;
    @BindView(R.id.custom_gift_view_ll_root)
    LinearLayout mLayoutRoot;

    /**
     * Tab titles and fragments are kept in step by index, and the pager adapter pairs them.
     */
    private List<String> titles;
    private List<Fragment> fragments;
    private SharedPreferences preferences;
    private AppCompatActivity activity;

    private SpecialGiftFragment specialFragment;
    private CustomGiftFragment customFragment;
    private FestivalGiftFragment festivalFragment;

    private OnGiftClickListener listener;
    /**
     * Replaced each time a count input opens, so only the latest popup is referenced.
     */
    private InputCountPopupWindow popupWindow;

    /**
     * Buy path from the count popup: buys and sends count gifts for a total of ratio*count. For
     * example, fee 0.1 and count 3 give a total of about 0.3.
     */
    private void sendGift(float ratio, int size, int count) {
        sendGiftPriced(size, count, count, ratio * count);
    }

    private static void dismissDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Opened in buy mode (setCountHint false) when none of the gift is owned. The entered count
     * goes to sendGift together with the unit fee.
     */
    private void showCountInput(int size, float fee, View view) {
        popupWindow = new InputCountPopupWindow(activity);
        popupWindow.setCountHint(size, false);
        popupWindow.setListener(count -> sendGift(fee, size, count));
    }

    private void onBuyClick(int count, int size, float fee, View view) {
        dispatchCount(12, count, size, fee);
    }

    /**
     * Rounds the total to two decimals before passing it on: 0.1f*3 is 0.30000001, times 100
     * rounds to 30, which gives 0.3. purchaseCount is how many are bought and sendCount is how
     * many are sent; the two differ only on the lack dialog path.
     */
    private void sendGiftPriced(int size, int purchaseCount, int sendCount, float price) {
        price = ((float) Math.round(price * 100)) / 100;
        listener.onSendPriced(size, purchaseCount, sendCount, price);
    }

    /**
     * Send-mode input for an owned gift; dispatchGift compares the entered amount with the number
     * owned.
     */
    private void showSendInput(int size, int count, float fee, View view) {
        popupWindow = new InputCountPopupWindow(activity);
        popupWindow.setCountHint(size, true);
        popupWindow.setListener(sendCount -> dispatchGift(count, size, fee, sendCount));
    }

    /**
     * attachToRoot is true, so the layout goes inside this view and ButterKnife binds the fields
     * against this view's own hierarchy.
     */
    private void inflateView(Context context) {
        //初始化View.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.custom_gift_view_layout, this, true));
    }

    private static void cancelDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Confirm on the lack dialog buys only the missing lack gifts, charged at lack*fee, but sends
     * the full count.
     */
    private void confirmSend(int lack, float fee, int size, int count, AlertDialog dialog, View view) {
        sendGiftPriced(size, lack, count, lack * fee);
        dialog.dismiss();
    }

    /**
     * Callback from the ordinary tab. Gift indexes 5 and 7 skip the quantity panel and act on a
     * single gift at once. Any other gift opens the panel, whose buttons are rebound on each
     * selection so they capture this gift's size, count and fee.
     */
    @Override
    public void onGiftSelected(GiftItem gift) {
        int size = gift.getSize();
        int count = gift.getCount();
        float fee = gift.getFee();
        // Ownership comes from getCount: 0 or less means none owned and the gift must be
        // bought.
        if (size != 5 && size != 7) {
            // A ViewStub loses its parent once it is inflated, so the stub is inflated only on
            // first use.
            if (mVsGiftSelect.getParent() != null) {
                mVsGiftSelect.inflate();
            }
            mLayoutGiftList.setVisibility(GONE);
            // After inflation, ViewStub.setVisibility applies to the inflated layout; this is how
            // this method, hideGiftSelect and onGiftListShow show and hide the panel.
            mVsGiftSelect.setVisibility(VISIBLE);
            TextView mTvTitle = findViewById(R.id.tv_gift_select_title);
            ImageButton mIbGiftClose = findViewById(R.id.ib_gift_close);
            ImageView mIvIcGift = findViewById(R.id.iv_ic_gift);
            TextView mTvSetCount = findViewById(R.id.tv_set_count);
            ConstraintLayout mClHeart1 = findViewById(R.id.cl_heart_1);
            ConstraintLayout mClHeart2 = findViewById(R.id.cl_heart_2);
            ConstraintLayout mClHeart3 = findViewById(R.id.cl_heart_3);
            ConstraintLayout mClHeart4 = findViewById(R.id.cl_heart_4);
            ConstraintLayout mClHeart5 = findViewById(R.id.cl_heart_5);

            // Here size is a zero-based index into AppHelper.giftResIds.
            mIvIcGift.setImageResource(AppHelper.giftResIds[size]);

            View.OnClickListener onClickListener;
            if (count <= 0) {
                mTvTitle.setText("请选择购买数量");
                onClickListener = v -> showCountInput(size, fee, v);
            } else {
                mTvTitle.setText("请选择赠送数量");
                onClickListener = v -> showSendInput(size, count, fee, v);
            }

            mTvSetCount.setOnClickListener(onClickListener);
            // Preset quantity tiles: hearts 1 to 5 pass 77, 10, 7, 99 and 12 respectively to
            // dispatchCount.
            mClHeart1.setOnClickListener(v -> onHeartClick(count, size, fee, v));
            mClHeart2.setOnClickListener(v -> onTenClick(count, size, fee, v));
            mClHeart3.setOnClickListener(v -> onCountClick(count, size, fee, v));
            mClHeart4.setOnClickListener(v -> onSendClick(count, size, fee, v));
            mClHeart5.setOnClickListener(v -> onBuyClick(count, size, fee, v));

            mIbGiftClose.setOnClickListener(v -> onGiftListShow(v));
        } else {
            // For gifts 5 and 7: when none is owned, buy and send one at the unit fee; otherwise
            // send one from stock.
            if (count <= 0) {
                sendGiftPriced(size, 1, 1, fee);
            } else {
                listener.onSend(size, 1);
            }
        }
    }

    private void onHeartClick(int count, int size, float fee, View view) {
        dispatchCount(77, count, size, fee);
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    private void onSendClick(int count, int size, float fee, View view) {
        dispatchCount(99, count, size, fee);
    }

    /**
     * Handles a fixed quantity num against the owned count. With none owned, it buys and sends num
     * at fee*num. With some but fewer than num, it opens the lack dialog for the difference. With
     * enough, it sends num from stock. For example, owning 4 and tapping the 10 tile gives a lack
     * of 6.
     */
    private void dispatchCount(int num, int count, int size, float fee) {
        if (count <= 0) {
            sendGiftPriced(size, num, num, fee * num);
        } else if (count < num) {
            showLackDialog(size, num - count, num, fee);
        } else {
            listener.onSend(size, num);
        }
    }

    /**
     * Asks whether to buy the missing lack gifts so that count can be sent. Confirm goes to
     * confirmSend; cancel only dismisses the dialog.
     */
    @SuppressLint("SetTextI18n")
    private void showLackDialog(int size, int lack, int count, float fee) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity, R.style.CommonDialogStyle);
        View view = View.inflate(activity, R.layout.gift_send_lack_dialog, null);
        TextView mTvLackCount = view.findViewById(R.id.tv_gift_send_dialog_lack_count);
        Button mBtnPositive = view.findViewById(R.id.btn_gift_send_dialog_positive);
        Button mBtnNegative = view.findViewById(R.id.btn_gift_send_dialog_negative);

        AlertDialog dialog = localBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before the dialog has
        // content, so it comes before show.
        dialog.requestWindowFeature(1);
        dialog.show();
        // Set after show so that the custom layout replaces the content AlertDialog installs when
        // it is first shown.
        dialog.setContentView(view);

        SpannableString spannableString = new SpannableString("当前还差" + lack + "个");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.love_chat_primary_color));
        // Colors only the number: the prefix 当前还差 is four characters and 个 is the last character.
        // So for lack 6, the text 当前还差6个 gets the span [4, 5).
        spannableString.setSpan(colorSpan, 4, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvLackCount.setText(spannableString);

        mBtnNegative.setOnClickListener(v -> cancelDialog(dialog, v));

        mBtnPositive.setOnClickListener(v -> confirmSend(lack, fee, size, count, dialog, v));
    }

    /**
     * Decides a typed send amount. An amount within stock is sent directly. A larger amount opens
     * the lack dialog to buy the difference; for example, owning 5 and entering 8 asks to buy 3
     * and send 8.
     */
    private void dispatchGift(int count, int size, float fee, int sendCount) {
        //判断sendCount与count大小
        if (sendCount <= count) {
            listener.onSend(size, sendCount);
        } else {
            showLackDialog(size, sendCount - count, sendCount, fee);
        }
    }

    private void onCountClick(int count, int size, float fee, View view) {
        dispatchCount(7, count, size, fee);
    }

    private void onGiftListShow(View view) {
        mVsGiftSelect.setVisibility(GONE);
        mLayoutGiftList.setVisibility(VISIBLE);
    }

    private void onTenClick(int count, int size, float fee, View view) {
        dispatchCount(10, count, size, fee);
    }

    public CustomGiftView(Context context) {
        super(context);
        activity = ((AppCompatActivity) (context));
        inflateView(context);
        initData();
    }

    /**
     * Returns from the quantity panel to the gift list. Before the panel has been inflated, this
     * only hides the stub.
     */
    public void hideGiftSelect() {
        mVsGiftSelect.setVisibility(GONE);
        if (mLayoutGiftList.getVisibility() == GONE) {
            mLayoutGiftList.setVisibility(VISIBLE);
        }
    }

    public void setCurrentTab(int index) {
        if (mViewPager.getCurrentItem() == index) {
            return;
        }
        mViewPager.setCurrentItem(index);
    }

    /**
     * Order matters: inflateView binds the pager and tab layout, and initData creates the lists
     * and preferences that setupTabs fills and reads.
     */
    public CustomGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = ((AppCompatActivity) (context));
        inflateView(context);
        initData();
        setupTabs();
    }

    /**
     * Inflates the header stub once, then rebinds the look-gift click with the latest nickname and
     * user id on every call.
     */
    public void showHeader(String nickname, String userId) {
        //显示ViewStub.
        if (mVsGiftViewHeader.getParent() != null) {
            mVsGiftViewHeader.inflate();
        }
        TextView mTvNickname = findViewById(R.id.tv_gift_view_header_name);
        TextView mTvLookGift = findViewById(R.id.tv_gift_view_header_look_gift);
        mTvNickname.setText(nickname);

        mTvLookGift.setOnClickListener(v -> onLookClick(userId, nickname, v));
    }

    private void onLookClick(String userId, String nickname, View view) {
        loadReceivedGifts(userId, nickname);
    }

    /**
     * Fetches on an io thread and delivers on the main thread, because the result builds a dialog.
     * Server gift types are one-based, so type 1 maps to giftResIds[0]. In this path the item's
     * size field holds a drawable resource id rather than an index, and showReceivedDialog relies
     * on that.
     */
    public void loadReceivedGifts(String userId, String nickname) {
        RetrofitClient.getInstance().createApi().queryReceivedGift(ApiRequests.getReceivedGift(userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<OpReceivedGiftBean>() {
                    @Override
                    protected void onSuccess(OpReceivedGiftBean bean) {
                        List<OpReceivedGiftBean.GiftBean> gift = bean.getGift();
                        List<GiftItem> receivedGifts = new ArrayList<>();
                        for (int i = 0; i < gift.size(); i++) {
                            GiftItem item = new GiftItem();
                            OpReceivedGiftBean.GiftBean giftBean = gift.get(i);
                            item.setSize(AppHelper.giftResIds[giftBean.getType() - 1]);
                            item.setCount(giftBean.getCount());
                            receivedGifts.add(item);
                        }
                        showReceivedDialog(nickname, receivedGifts);
                    }
                });
    }

    /**
     * Lists received gifts in a three-column grid, or shows the empty-state text when the list is
     * empty. The adapter binds size directly as an image resource and shows only the count.
     */
    private void showReceivedDialog(String nickname, List<GiftItem> receivedGifts) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CommonDialogStyle);
        View view = View.inflate(activity, R.layout.dialog_received_gift, null);

        TextView mTvEmpty = view.findViewById(R.id.dialog_rceived_gift_tv_empty);
        TextView mTvNickname = view.findViewById(R.id.dialog_received_gift_tv_nickname);
        ImageButton mIbClose = view.findViewById(R.id.dialog_received_gift_ib_close);
        RecyclerView mRvGift = view.findViewById(R.id.dialog_received_gift_rv_gift);

        BaseGiftAdapter mRcGift = new BaseGiftAdapter(receivedGifts) {
            @Override
            public void onBindViewHolder(GiftViewHolder viewHolder, int position) {
                GiftItem gift = receivedGifts.get(position);
                int size = gift.getSize();
                int count = gift.getCount();
                viewHolder.mImgGift.setImageResource(size);
                viewHolder.mTxtGlamour.setVisibility(GONE);
                viewHolder.mTxtCountPrice.setTextSize(14);
                viewHolder.mTxtCountPrice.setText(String.valueOf(count));
            }
        };

        mRvGift.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRvGift.setAdapter(mRcGift);

        AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(1);
        dialog.setCanceledOnTouchOutside(false);
        mTvNickname.setText(nickname);
        mIbClose.setOnClickListener(v -> dismissDialog(dialog, v));
        if (!receivedGifts.isEmpty()) {
            mRvGift.setVisibility(VISIBLE);
            mTvEmpty.setVisibility(GONE);
        } else {
            mRvGift.setVisibility(GONE);
            mTvEmpty.setVisibility(VISIBLE);
        }

        dialog.show();
        dialog.setContentView(view);
    }

    /**
     * Creates the state that setupTabs needs; the robot_talk preferences supply the
     * springFestivalStatus flag.
     */
    private void initData() {
        preferences = getContext().getSharedPreferences("robot_talk", Context.MODE_PRIVATE);

        titles = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    /**
     * Page order fixes the indexes that setGiftList switches on: 0 special, 1 ordinary, 2
     * festival. Each fragment gets this view as its listener, so taps come back to onGiftSelected
     * or onGiftClick.
     */
    private void setupTabs() {
        titles.add("精品");
        specialFragment = new SpecialGiftFragment();
        fragments.add(specialFragment);
        specialFragment.setListener(this);

        titles.add("普通");
        customFragment = new CustomGiftFragment();
        fragments.add(customFragment);
        customFragment.setGiftSelectListener(this);

        //活动tab只在春节活动开启时显示.
        if (preferences.getInt("springFestivalStatus", 0) == 1) {
            titles.add("活动");
            festivalFragment = new FestivalGiftFragment();
            fragments.add(festivalFragment);
            festivalFragment.setListener(this);
        }

        //配置adapter.
        TabPagerAdapter adapter = new TabPagerAdapter(activity.getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);

        //显示tab.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    public void setOnGiftClickListener(OnGiftClickListener listener) {
        this.listener = listener;
    }

    /**
     * Routes the list to the fragment of the page currently shown, using the page order set in
     * setupTabs; any other index is ignored.
     */
    public void setGiftList(List<SocialGiftBean.GiftBean> gifts) {
        int position = mViewPager.getCurrentItem();
        switch (mViewPager.getCurrentItem()) {
            case 0:
                specialFragment.setGifts(gifts);
                break;
            case 1:
                customFragment.showGifts(gifts);
                break;
            case 2:
                festivalFragment.setGifts(gifts);
                break;
            default:
                break;
        }
    }

    /**
     * Callback from the special and festival tabs. It sends one owned gift; when none is owned it
     * offers no purchase, only a toast.
     */
    @Override
    public void onGiftClick(GiftItem gift) {
        int size = gift.getSize();
        int count = gift.getCount();
        gift.getFee();

        if (count <= 0) {
            ToastUtils.showToastText("当前没有该礼物，快去参与活动获取吧");
        } else {
            listener.onSend(size, 1);
        }
    }

    /**
     * Implemented by the host. onSend sends count gifts from stock. onSendPriced buys
     * purchaseCount gifts, sends sendCount and carries the total price rounded to two decimals.
     */
    public interface OnGiftClickListener {
        void onSend(int size, int count);

        void onSendPriced(int size, int purchaseCount, int sendCount, float price);
    }
}
