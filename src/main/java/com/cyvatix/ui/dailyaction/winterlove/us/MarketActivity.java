/*
 * Shop screen: a four-column grid of gifts above the user's coin balance. Gifts are bought with
 * coins, and coins are topped up through Alipay or WeChat Pay. onCreate binds views and sets up
 * context, prefs and the PayHandler, then loadMarketPage fetches the items and the user and draws
 * both. Alipay runs on a worker thread and hands its raw result to PayHandler on the main thread,
 * which reloads the page after a delay. A WeChat outcome is read from the "wechat_pay_result"
 * preference in onResume. An "updateMarketData" event also reloads the page.
 */
package com.cyvatix.ui.dailyaction.winterlove.us;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.hjq.toast.ToastUtils;
import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.winterlove.MarketPageBean;
import com.cyvatix.bean.dailyaction.winterlove.UserBean;
import com.cyvatix.ui.dailyaction.winterlove.WinterLoveConstants;
import com.cyvatix.widget.PayDialog2;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.ApiRequests;
import unnamed.BaseActivity;
import unnamed.BaseObserver;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;
import unnamed.ShopApi;
import unnamed.StatusBarUtils;
import unnamed.WechatPayManager;

public class MarketActivity extends BaseActivity {
    @BindView(R.id.btn_add_lecoin)
    Button mBtnAddLecoin;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Created in initFields. It delivers Alipay results to the main thread and also runs the
     * delayed reload.
     */
    private PayHandler payHandler;
    /**
     * Application context set in initFields and used for toasts, preferences, analytics and the
     * WeChat manager.
     */
    private Context context;
    private SharedPreferences prefs;
    /**
     * Replaced on each successful loadMarketPage and read by position in the adapter. It is null
     * until the first load succeeds.
     */
    private List<MarketPageBean.MarketBean> markets;
    /**
     * Holds the coin balance used by showCoinCount and by the affordability check in onGiftClick.
     */
    private UserBean user;
    private ItemAdapter adapter;
    /**
     * The most recent gift dialog. onDestroy dismisses it if one was ever opened.
     */
    private SendGiftDialog giftDialog;
    private PayDialog2 payDialog;

    /**
     * Parses the Alipay raw result, a ";"-separated list of key={value} pieces. Each piece that
     * starts with a known key keeps the text between "key={" and its last "}". For example,
     * "resultStatus={9000}" gives resultStatus "9000".
     */
    class PayResult {
        private String resultStatus;
        private String result;
        private String memo;

        public PayResult(String rawResult){
            // Null or empty input leaves every field null. handlePayResult then takes the failure
            // branch.
            if(TextUtils.isEmpty(rawResult))
                return;
            String[] resultParams = rawResult.split(";");
            for(String resultParam:resultParams){
                if(resultParam.startsWith("resultStatus")){
                    resultStatus = extractField(resultParam, "resultStatus");
                }
                if(resultParam.startsWith("result")){
                    result = extractField(resultParam, "result");
                }
                if(resultParam.startsWith("memo")){
                    memo = extractField(resultParam, "memo");
                }
            }
        }

        private String extractField(String resultParam, String fieldName){
            String matchField = fieldName+"={";
            // The value runs from just after the first "key={" to the last "}" in the piece, so
            // the piece must contain a closing brace.
            return resultParam.substring(resultParam.indexOf(matchField)+matchField.length(),resultParam.lastIndexOf("}"));
        }

        public String getResultStatus(){
            return resultStatus;
        }

        @Override
        public String toString(){
            return "resultStatus={"+resultStatus+"};memo={"+memo+"};result={"+result+"}";
        }
    }

    /**
     * Static, holding the activity only weakly, so a queued message does not keep a finished
     * activity alive. If the activity is gone, the message is dropped.
     */
    static class PayHandler extends Handler {
        WeakReference<MarketActivity> activityRef;
        public PayHandler(MarketActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MarketActivity activity = activityRef.get();
            if(activity == null){
                return;
            }
            switch (msg.what) {
                case 0:
                    // what 0 carries the String that PayTask.pay returned, posted by
                    // payWithAlipay.
                    activity.handlePayResult(msg.obj.toString());
                    break;

                default:
                    break;
            }
        }
    }

    private void requestAlipayOrder(int payMoney, String desp, String orderType) {
        // A payMoney of 0 is sent as 1. The platform flag is 0 here and 1 in requestWechatOrder.
        // Only ret 0 with an orderInfo starts payment. Any other ret shows a failure toast, and
        // bad JSON shows the connection error.
        ShopApi.getPayOrder("", payMoney == 0 ? 1 : payMoney, "聊天萌仆" + desp + "增值服务",
                orderType, 0, new ShopApi.PayOrderCallback() {
                    @Override
                    public void onFailure() {
                        AppUtils.showConnectError(context);
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject root = new JSONObject(response);
                            int ret = root.getInt("ret");
                            if (ret == 0) {
                                String orderInfo = root.getString("orderInfo");
                                AppUtils.showMessage(context, "下单成功，开始支付", Toast.LENGTH_SHORT);
                                startAlipayPay(orderInfo);
                            } else {
                                String msg = "连接失败，暂时无法支付";
                                AppUtils.showMessage(context, msg, Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            Logger.logException(e);
                            AppUtils.showConnectError(context);
                        }
                    }
                });
    }

    private void startAlipayPay(String orderInfo){
        // PayTask.pay blocks until the user finishes, so it runs on a new thread rather than the
        // main thread.
        new Thread(() -> payWithAlipay(orderInfo)).start();
    }

    private void requestWechatOrder(int payMoney, String desp, String orderType) {
        // Without WeChat no order is requested. The analytics event is sent once per install,
        // guarded by the "vip_no_wechat_record" flag, while the toast shows every time.
        if (!WechatPayManager.getInstance(context).isWeChatInstalled()) {
            boolean needNoWechatRecord = !prefs.getBoolean("vip_no_wechat_record",false);
            if (needNoWechatRecord) {
                // 没安装微信无法付款
                StatService.onEvent(context, "200370", "noWecahtNoPay", 1);
                // 设置一次性记录
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("vip_no_wechat_record", true);
                editor.apply();
            }
            AppUtils.showMessage(context, "没有安装微信，无法完成支付", Toast.LENGTH_LONG);
        } else {
            ShopApi.getPayOrder("", payMoney, "聊天萌仆" + desp
                    + "会员增值服务", orderType, 1, new ShopApi.PayOrderCallback() {
                @Override
                public void onFailure() {
                    AppUtils.showConnectError(context);
                    StatService.onEvent(context, "200382", "failToprePay", 1);
                }

                @Override
                public void onSuccess(String response) {
                    AppUtils.logDebug("wechat->" + response);
                    try {
                        JSONObject result = new JSONObject(response);
                        int ret = result.getInt("ret");
                        if (ret == 0) {
                            // 正常返回
                            String prepayId = result.getString("prepay_id");
                            String orderId = result.getString("orderid");
                            long createTime = result.getLong("createtime");
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("wechat_prepay_id", prepayId);
                            editor.putString("wechat_order_id", orderId);
                            editor.apply();
                            String msg = "下单成功，开始支付";
                            AppUtils.showMessage(context, msg, Toast.LENGTH_SHORT);
                            // The outcome does not return here; onResume picks it up from the
                            // "wechat_pay_result" preference.
                            WechatPayManager.getInstance(context).pay(prepayId, createTime);
                        } else {
                            String msg = "连接失败，暂时无法支付";
                            AppUtils.showMessage(context, msg, Toast.LENGTH_SHORT);
                            StatService.onEvent(context, "200382", "failToprePay", 1);
                        }
                    } catch (JSONException e) {
                        Logger.logException(e);
                        AppUtils.showConnectError(context);
                        StatService.onEvent(context, "200382", "failToprePay", 1);
                    }
                }
            });
        }
    }

    /**
     * "9000" waits 3000 ms and "8000" waits 5000 ms before reloading. Any other status, including
     * null, shows a failure toast and returns without a reload.
     */
    private void handlePayResult(String rawResult) {
        String resultStatus = new PayResult(rawResult).getResultStatus();
        int waitTime = 0;

        if (TextUtils.equals(resultStatus, "9000")) {
            // 判断resultStatus 为9000则代表支付成功
            AppUtils.showMessage(context, "支付成功，请耐心等待处理结果", Toast.LENGTH_LONG);
            waitTime = 3000;
        } else if (TextUtils.equals(resultStatus,"8000")){
            AppUtils.showMessage(context, "支付结果确认中，请耐心等待处理结果", Toast.LENGTH_LONG);
            waitTime = 5000;
        } else {
            AppUtils.showMessage(context, "支付失败", Toast.LENGTH_LONG);
            return;
        }
        // 等待处理结果后刷新数据
        // Reached only after a success or pending status, so the new coin balance is fetched.
        payHandler.postDelayed(() -> loadMarketPage(), waitTime);
    }

    private void initFields(){
        context = getApplicationContext();
        // Must run before loadMarketPage and onResume, which both use prefs.
        prefs = context.getSharedPreferences("robot_talk",Context.MODE_PRIVATE);
        // Must exist before any Alipay result arrives, because payWithAlipay and handlePayResult
        // both post to it.
        payHandler = new PayHandler(this);
    }

    private void payWithAlipay(String orderInfo) {
        // Runs on the worker thread started by startAlipayPay. The raw result goes out as a what 0
        // message, so handlePayResult runs on the main thread.
        PayTask alipay = new PayTask(this);
        String result = alipay.pay(orderInfo, true);
        Message msg = new Message();
        msg.what = 0;
        msg.obj = result;
        payHandler.sendMessage(msg);
    }

    private void loadMarketPage(){
        // Called from onCreate, after an Alipay success or pending result, after a WeChat success
        // in onResume, and on an "updateMarketData" event. Each success replaces both markets and
        // user before drawing.
        RetrofitClient.getInstance().createApi()
                .requestMarketMainPage(ApiRequests.requestWithToken("winterlove.market_main_page"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<MarketPageBean>() {
            @Override
            protected void onSuccess(MarketPageBean bean) {
                markets = bean.getMarket();
                user = bean.getUser();
                showCoinCount();
                showMarketList();
            }
        });
    }

    private void showCoinCount(){
        // Reached only from a successful load, so user is set.
        mBtnAddLecoin.setText(String.valueOf(user.getCoin()));
    }

    private void showMarketList(){
        // The first call creates the adapter and a vertical four-column grid. Later calls only
        // notify, because the adapter reads the markets field, which already holds the new list.
        if(adapter == null){
            adapter = new ItemAdapter();
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void showPayDialog() {
        boolean isWeChatInstalled = WechatPayManager.getInstance(context).isWeChatInstalled();
        payDialog = new PayDialog2.Builder(this)
                .setWechatInstalled(isWeChatInstalled)
                .setPayClickListener(new PayDialog2.PayClickListener() {
                    @Override
                    public void onPayClick(int chargeMoney, int realChargeAmount, int paymentPlatform) {
                        String desp = "购买道具";
                        // Platform 0 goes to Alipay and any other value goes to WeChat. The order
                        // request is asynchronous, so the dialog closes before its result arrives.
                        if(paymentPlatform == 0) {
                            requestAlipayOrder(chargeMoney, desp, "11");
                        } else {
                            requestWechatOrder(chargeMoney, desp, "11");
                        }
                        payDialog.dismiss();
                    }
                })
                .build(3);
        payDialog.show();
    }

    @Override
    protected boolean useEventBus() {
        // onUpdateEvent is the subscriber that relies on this returning true.
        return true;
    }

    @OnClick
    public void onClick(View view){
        // Bound to btn_add_lecoin and ib_back.
        switch (view.getId()) {
            case R.id.btn_add_lecoin:
                showPayDialog();
                break;

            case R.id.ib_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.winter_love_us_market_activity_layout);
        ButterKnife.bind(this);
        initFields();
        loadMarketPage();
    }

    @Override
    protected void onDestroy() {
        if(giftDialog != null)
            giftDialog.dismissAllowingStateLoss();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // -99 is both the default and the reset value, meaning no pending WeChat result. The
        // preference is reset before handling, so each result is handled once. Only 0 reloads; any
        // other stored value is cleared without a reload.
        int pay_result = prefs.getInt("wechat_pay_result", -99);
        if(pay_result != -99) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("wechat_pay_result", -99);
            editor.apply();

            switch (pay_result) {
                case 0: //支付成功
                    loadMarketPage();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Status bar styling is reapplied whenever window focus changes.
        StatusBarUtils.apply(getApplicationContext(), getWindow());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(MessageEvent event){
        String updateEvent = event.getMessage();
        if ("updateMarketData".equals(updateEvent)) {
            loadMarketPage();
        }
    }

    /**
     * The item count comes from the icon array, not from markets. bind reads markets by the same
     * position, so markets needs at least as many entries as there are icons. The adapter is
     * created only after markets has loaded.
     */
    class ItemAdapter extends RecyclerView.Adapter {

        public ItemViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.winter_love_us_market_gift_item_layout, viewGroup, false);
            return new ItemViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        public void bindItemViewHolder(ItemViewHolder itemViewHolder, int position) {
            MarketPageBean.MarketBean marketBean = markets.get(position);
            // The icon is chosen by grid position, and the other data comes from the bean at that
            // position.
            itemViewHolder.mImgGoods.setImageResource(WinterLoveConstants.usMarketGiftIcons[position]);
            itemViewHolder.mTxtExp.setText(String.valueOf(marketBean.getExperience()));
            itemViewHolder.mTxtPrice.setText(String.valueOf(marketBean.getPrice()));

            // Returning true in onGiftLongClick consumes the long press, so the click listener
            // does not also fire.
            itemViewHolder.mImgGoods.setOnLongClickListener((view) -> onGiftLongClick(marketBean, view));
            itemViewHolder.mImgGoods.setOnClickListener((view) -> onGiftClick(marketBean, position, view));
        }

        private void onGiftClick(MarketPageBean.MarketBean marketBean, int position, View view) {
            // Too few coins shows a toast and opens the top-up dialog instead of the gift dialog.
            if(user.getCoin() < marketBean.getPrice()){
                ToastUtils.show("乐币不足哦，快快补充些吧");
                showPayDialog();
                return;
            }
            giftDialog = new SendGiftDialog();
            Bundle args = new Bundle();
            // Integer division gives how many the user can afford: 250 coins at price 60 gives 4.
            int maxCount = user.getCoin() / marketBean.getPrice();
            // goods_id is the grid position, the same index that chose the icon.
            args.putInt("goods_id", position);
            args.putInt("max_count", maxCount);
            args.putParcelable("goods", marketBean);
            giftDialog.setArguments(args);
            giftDialog.show(getSupportFragmentManager(), "SendGiftDialog");
        }

        private boolean onGiftLongClick(MarketPageBean.MarketBean marketBean, View view) {
            ToastUtils.show(marketBean.getName());
            return true;
        }

        @Override
        public int getItemCount() {
            // The fixed icon array length sets the grid size.
            return WinterLoveConstants.usMarketGiftIcons.length;
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int i) {
            ItemViewHolder viewHolder = (ItemViewHolder) baseViewHolder;
            bindItemViewHolder(viewHolder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createItemViewHolder(viewGroup, i);
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_gift)
            ImageView mImgGoods;
            @BindView(R.id.tv_exp)
            TextView mTxtExp;
            @BindView(R.id.tv_price)
            TextView mTxtPrice;

            ItemViewHolder(View view){
                super(view);
                // Binds the three views through the generated ItemViewHolder binding.
                ButterKnife.bind(this, view);
            }
        }
    }
}
