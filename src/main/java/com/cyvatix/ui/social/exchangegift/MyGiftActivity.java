/*
 * Runs the page where a user sees the gifts they own and the rewards those gifts can be exchanged
 * for. onCreate binds the views, sets up state and requests the exchange page. On the first load,
 * the success callback stores the owned gifts and the reward list in fields, then builds a grid
 * adapter and a reward list adapter over them. Both adapters read those fields directly, so a
 * later reload, triggered by an exchange-success event, only replaces the lists and notifies the
 * adapters. The intro and exchange dialogs are created on first use, reused, and dismissed when
 * the activity is destroyed. A pull-down icon toggles the grid between one row and all rows.
 */
package com.cyvatix.ui.social.exchangegift;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.cyvatix.R;
import com.cyvatix.bean.base.BaseRequestParam;
import com.cyvatix.bean.common.CommonTokenParams;
import com.cyvatix.bean.social.GiftExchangeInfoBean;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiClient;
import unnamed.AppHelper;
import unnamed.BaseActivity;
import unnamed.MessageEvent;
import unnamed.TokenStore;
import unnamed.ShopApi;
import unnamed.ToastUtils;

public class MyGiftActivity extends BaseActivity {
    @BindView(R.id.mg_ib_back)
    ImageButton mBtnBack;
    @BindView(R.id.sv_main)
    NestedScrollView mSvMain;
    @BindView(R.id.iv_intro)
    ImageView mImgIntro;
    @BindView(R.id.tv_exchange_record)
    TextView mTxtRecord;
    @BindView(R.id.mg_gv_gift)
    GridView mGvGift;
    @BindView(R.id.iv_pull_down)
    ImageView mImgPullDown;
    @BindView(R.id.recycler_gift)
    RecyclerView mRecyclerView;
    /**
     * Set to this activity in initState. The adapters use it to inflate items and load images.
     */
    private Context context;
    private GiftAdapter giftAdapter;
    private RewardGiftAdapter rewardAdapter;
    /**
     * Rewards shown in the RecyclerView, one row per entry, replaced on each successful load.
     */
    private List<GiftExchangeInfoBean.ResultBean.GiftsBean> gifts;
    /**
     * Owned gifts shown in the grid, capped at 13 after each load. Their count also sets the
     * expanded grid height.
     */
    private List<GiftExchangeInfoBean.ResultBean.UserGiftsBean> userGifts;
    private FragmentManager fragmentManager;
    /**
     * This dialog and exchangeDialog below are created on first use, then reused, and dismissed in
     * onDestroy.
     */
    private ExchangeGiftIntroDialog introDialog;
    private ExchangeGiftDialog exchangeDialog;
    /**
     * True while the grid shows every row. It starts false, so the grid opens collapsed to one
     * row.
     */
    private boolean expanded;

    /**
     * Posts the exchange-page request and handles the reply asynchronously. With dataChanged
     * false, the reply builds the views and adapters. With true, it only notifies adapters that an
     * earlier setupViews must already have created. A failure just shows a server-timeout toast
     * and leaves the current data in place.
     */
    private void loadData(final boolean dataChanged) {
        ShopApi.getGiftExchangeInfo(this, buildRequestBody(), new ShopApi.GiftExchangeInfoCallback() {
            @Override
            public void onFailure() {
                ToastUtils.showToastText("服务器连接超时，请稍后再试~");
            }

            @Override
            public void onSuccess(GiftExchangeInfoBean.ResultBean bean) {
                // A non-zero code means the page data is not used, so the fields and views stay as
                // they were.
                if (bean.getCode() != 0) return;

                gifts = bean.getGifts();
                userGifts = bean.getUser_gifts();
                // Only the first 13 user gifts are kept. A shorter response is kept whole.
                userGifts = userGifts.subList(0, Math.min(13, userGifts.size()));

                // The adapters read gifts and userGifts from these fields at bind time, so
                // assigning the new lists and notifying is enough to redraw.
                if (dataChanged) {
                    // data has been refreshed
                    giftAdapter.notifyDataSetChanged();
                    rewardAdapter.notifyDataSetChanged();
                } else {
                    setupViews();
                }
            }
        });
    }

    /**
     * Must run before loadData, because setupViews and the adapters use context and the dialogs
     * use fragmentManager.
     */
    private void initState() {
        context = this;
        fragmentManager = getSupportFragmentManager();
        expanded = false;
    }

    /**
     * Reads the token at call time, so each reload sends the current one. It wraps the token in a
     * request naming the social.user_exchange_page method, which ApiClient serializes to JSON.
     */
    private String buildRequestBody() {
        BaseRequestParam<CommonTokenParams> requestParam = new BaseRequestParam<>();
        CommonTokenParams params = new CommonTokenParams();
        params.setToken(TokenStore.getToken());
        requestParam.setMethod("social.user_exchange_page");
        requestParam.setParams(params);

        ApiClient apiClient = new ApiClient();
        return apiClient.toJson(requestParam);
    }

    /**
     * Reuses one dialog instance. The isVisible check keeps a second tap from showing it again
     * while it is already up.
     */
    private void showIntroDialog() {
        if (introDialog == null) {
            introDialog = new ExchangeGiftIntroDialog();
        }
        if (!introDialog.isVisible()) {
            introDialog.show(fragmentManager, "introDialog");
        }
    }

    /**
     * Runs after the first successful load: it reveals the scroll container and attaches new
     * adapters. Nested scrolling is turned off on the list, so the NestedScrollView scrolls the
     * whole page instead of the list scrolling on its own.
     */
    private void setupViews() {
        mSvMain.setVisibility(View.VISIBLE);

        giftAdapter = new GiftAdapter();
        mGvGift.setAdapter(giftAdapter);

        rewardAdapter = new RewardGiftAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(rewardAdapter);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Routes every bound click by view id. The pull-down case toggles the grid height and swaps
     * the arrow icon.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mg_ib_back:
                finish();
                break;
            case R.id.iv_intro:
                showIntroDialog();
                break;
            case R.id.tv_exchange_record:
                startActivity(new Intent(context, ExchangeRecordActivity.class));
                break;
            case R.id.iv_pull_down:
                if (!expanded) {
                    mImgPullDown.setImageResource(R.drawable.iv_gift_pullup);
                    ViewGroup.LayoutParams params = mGvGift.getLayoutParams();
                    int height = AutoSizeUtils.dp2px(context, 79);
                    int gap = AutoSizeUtils.dp2px(context, 10);
                    // Worked example: 13 gifts give 13 % 4 = 1, so n = 3 and the height is 4 rows
                    // of 79dp plus 3 gaps of 10dp, which is 346dp. 8 gifts give n = 2, so 2 × 79 +
                    // 1 × 10 = 168dp.
                    int len = userGifts.size();
                    // 4 items per row: rows * item height plus the gaps between rows
                    if (len % 4 == 0) {
                        int n = len / 4;
                        params.height = n * height + (n - 1) * gap;
                    } else {
                        int n = len / 4;
                        params.height = (n + 1) * height + n * gap;
                    }
                    mGvGift.setLayoutParams(params);
                    expanded = true;
                } else {
                    mImgPullDown.setImageResource(R.drawable.iv_gift_pulldown);
                    ViewGroup.LayoutParams params = mGvGift.getLayoutParams();
                    // Collapsing restores exactly one row's height.
                    params.height = AutoSizeUtils.dp2px(context, 79);
                    mGvGift.setLayoutParams(params);
                    expanded = false;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift);
        ButterKnife.bind(this);

        // initState must come before loadData, so context and fragmentManager are set before the
        // reply arrives.
        initState();
        loadData(false);
    }

    @Override
    protected void onDestroy() {
        // dismissAllowingStateLoss avoids the exception a plain dismiss raises once the activity
        // state has been saved.
        if (introDialog != null) introDialog.dismissAllowingStateLoss();
        if (exchangeDialog != null) exchangeDialog.dismissAllowingStateLoss();
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, where the reload's view updates must happen. Only the
     * exchangeGiftSuccess action reloads, and it passes dataChanged true so the existing adapters
     * are notified rather than rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExchangeGiftSuccessEvent(MessageEvent event) {
        if ("exchangeGiftSuccess".equals(event.getAction())) {
            loadData(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page resume to Baidu mobile statistics.
        StatService.onResume(this);
    }

    /**
     * Grid adapter over the activity's userGifts field. Each item id is simply its position.
     */
    class GiftAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return userGifts.size();
        }

        @Override
        public Object getItem(int index) {
            return userGifts.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        class ViewHolder {
            @BindView(R.id.iv_gift)
            ImageView mImgGift;
            @BindView(R.id.tv_total_count)
            TextView mTxtTotal;
            @BindView(R.id.tv_available)
            TextView mTxtAvailable;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Reuses convertView when the grid passes one and recovers its holder from the view tag,
         * so each cell layout is inflated and bound by id only once.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;

            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.exchangeable_gift_grid_item, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            bindView(vh, position);

            return convertView;
        }

        private void bindView(ViewHolder holder, int index) {
            GiftExchangeInfoBean.ResultBean.UserGiftsBean bean = userGifts.get(index);

            // Gift ids are one-based, so giftid 1 shows giftResIds[0].
            holder.mImgGift.setImageResource(AppHelper.giftResIds[bean.getGiftid() - 1]);
            holder.mTxtTotal.setText(String.valueOf(bean.getTotal()));
            holder.mTxtAvailable.setText(String.valueOf(bean.getAmount()));
        }
    }

    /**
     * Reward list adapter over the activity's gifts field. Each row shows the gifts a reward
     * requires and an exchange button.
     */
    class RewardGiftAdapter extends RecyclerView.Adapter<RewardGiftAdapter.RewardGiftViewHolder> {
        class RewardGiftViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_pic)
            ImageView mImgPic;
            @BindView(R.id.tv_title)
            TextView mTxtTitle;
            @BindView(R.id.iv_gift1)
            ImageView mImgGift1;
            @BindView(R.id.iv_gift2)
            ImageView mImgGift2;
            @BindView(R.id.iv_gift3)
            ImageView mImgGift3;
            @BindView(R.id.tv_gift1_count)
            TextView mTxtGiftCount1;
            @BindView(R.id.tv_gift2_count)
            TextView mTxtGiftCount2;
            @BindView(R.id.tv_plus2)
            TextView mTxtPlus2;
            @BindView(R.id.tv_gift3_count)
            TextView mTxtGiftCount3;
            @BindView(R.id.btn_exchange)
            Button mBtnExchange;

            public RewardGiftViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * Only a reward whose qualify flag is 1 opens the dialog; any other value shows a
             * not-enough-gifts toast. The shared dialog receives this reward's id and name before
             * it is shown, and nothing happens if it is already visible.
             */
            private void onExchangeClick(GiftExchangeInfoBean.ResultBean.GiftsBean giftBean, View v) {
                if (giftBean.getQualify() != 1) {
                    ToastUtils.showToastText("当前礼物数量不足，无法兑换哦~");
                    return;
                }

                if (exchangeDialog == null) {
                    exchangeDialog = new ExchangeGiftDialog();
                }
                if (!exchangeDialog.isVisible()) {
                    exchangeDialog.setGiftInfo(giftBean.getGiftid(), giftBean.getName());
                    exchangeDialog.show(fragmentManager, "exchangeGiftDialog");
                }
            }

            /**
             * Expects at least two requirements per reward, and fills the third slot when a third
             * is present. The click listener is set again on each bind, so a recycled holder acts
             * on its current reward.
             */
            public void bindData(int position) {
                GiftExchangeInfoBean.ResultBean.GiftsBean bean = gifts.get(position);
                List<GiftExchangeInfoBean.ResultBean.GiftsBean.RequirementsBean> requirementsBeans = bean.getRequirements();

                // Glide loads the reward picture asynchronously into the row image.
                Glide.with(context)
                        .load(bean.getPic())
                        .into(mImgPic);
                mTxtTitle.setText(bean.getName());

                GiftExchangeInfoBean.ResultBean.GiftsBean.RequirementsBean gift1Bean = requirementsBeans.get(0);
                GiftExchangeInfoBean.ResultBean.GiftsBean.RequirementsBean gift2Bean = requirementsBeans.get(1);

                mImgGift1.setImageResource(AppHelper.giftResIds[gift1Bean.getGiftid() - 1]);
                mTxtGiftCount1.setText("\u00D7" + gift1Bean.getAmount());

                mImgGift2.setImageResource(AppHelper.giftResIds[gift2Bean.getGiftid() - 1]);
                mTxtGiftCount2.setText("\u00D7" + gift2Bean.getAmount());

                // The third requirement and its plus sign are shown only when the reward has one,
                // and hidden otherwise.
                if (requirementsBeans.size() > 2) {
                    mImgGift3.setVisibility(View.VISIBLE);
                    mTxtGiftCount3.setVisibility(View.VISIBLE);
                    mTxtPlus2.setVisibility(View.VISIBLE);

                    GiftExchangeInfoBean.ResultBean.GiftsBean.RequirementsBean gift3Bean = requirementsBeans.get(2);
                    mImgGift3.setImageResource(AppHelper.giftResIds[gift3Bean.getGiftid() - 1]);
                    mTxtGiftCount3.setText("\u00D7" + gift3Bean.getAmount());
                } else {
                    mImgGift3.setVisibility(View.GONE);
                    mTxtGiftCount3.setVisibility(View.GONE);
                    mTxtPlus2.setVisibility(View.GONE);
                }

                // The background shows whether the reward can be exchanged, but the button stays
                // clickable either way. onExchangeClick checks qualify again.
                mBtnExchange.setBackgroundResource(bean.getQualify() == 1 ?
                        R.drawable.shape_btn_change_true : R.drawable.shape_btn_change_no);
                mBtnExchange.setOnClickListener(view -> onExchangeClick(bean, view));
            }
        }

        @Override
        public RewardGiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.gift_exchange_item_layout, parent, false);
            return new RewardGiftViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RewardGiftViewHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            return gifts.size();
        }
    }
}
