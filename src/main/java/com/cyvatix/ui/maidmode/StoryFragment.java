/*
 * Shows the stories of one type for one tab, either the ones already bought or the ones still for
 * sale, along with the user's coin balance. The user can buy a story with coins, open a bought
 * one, or top up coins through Alipay or WeChat. Story lists and balances come from the server
 * through Retrofit/RxJava calls that are handled on the main thread and stored in the shared
 * lecoin and stories fields, which the adapter reads. A purchase deducts the cost locally, removes
 * the row and posts an updateLecoin event. A top-up ends in the same event, either after the
 * Alipay result comes back through PayHandler or when onResume finds a stored WeChat result. The
 * fragment listens for that event and reloads the balance only on the unpurchased tab.
 */
package com.cyvatix.ui.maidmode;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;
import com.cyvatix.bean.entermode.LecoinBean;
import com.cyvatix.bean.entermode.StoryListBean;
import com.cyvatix.widget.LoadingView;
import com.cyvatix.widget.PayDialog2;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiRequests;
import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.BaseObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;
import unnamed.ShopApi;
import unnamed.StringPair;
import unnamed.ToastUtils;
import unnamed.ViewVisibilityUtils;
import unnamed.WechatPayManager;

public class StoryFragment extends BaseFragment {

    private Context context;
    private Activity activity;
    /**
     * Story category sent with every list and purchase request; it is read from the story_type
     * argument in init.
     */
    private String storyType;
    /**
     * Tab selector taken from the tab_type argument. The value "purchased" selects the bought
     * list, hides prices and the header, and turns the row button into a read button.
     */
    private String tabType;
    /**
     * Coin balance shown in mTxtCoin. It is set from list and balance responses and lowered
     * locally after each purchase, so onBuyClick can check affordability without asking the
     * server.
     */
    private int lecoin;
    /**
     * Rows the adapter shows; the list is replaced on each load and shortened in place when a
     * story is bought.
     */
    private List<StoryListBean.StoriesBean> stories;
    private StrangeNewsAdapter adapter;
    private PayHandler handler;
    private PayDialog2 payDialog;
    /**
     * Holds the WeChat order ids, the pending WeChat pay result read in onResume, and a flag that
     * records an attempt made without WeChat installed.
     */
    private SharedPreferences prefs;

    @BindView(R.id.rl_header)
    RelativeLayout mLayoutHeader;

    @BindView(R.id.ib_add_coin)
    ImageButton mBtnAddCoin;

    @BindView(R.id.tv_coin)
    TextView mTxtCoin;

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    @BindView(R.id.tv_empty)
    TextView mTxtEmpty;

    @BindView(R.id.recyler_view)
    RecyclerView mRecyclerView;

    /**
     * Parses the semicolon-separated Alipay result string into status, result and memo values. An
     * empty string leaves all three null.
     */
    class PayResult {

        private String resultStatus;
        private String result;
        private String memo;

        public PayResult(String resultString) {
            if (TextUtils.isEmpty(resultString)) {
                return;
            }

            String[] resultParams = resultString.split(";");
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("resultStatus")) {
                    resultStatus = extractParam(resultParam, "resultStatus");
                }
                if (resultParam.startsWith("result")) {
                    result = extractParam(resultParam, "result");
                }
                if (resultParam.startsWith("memo")) {
                    memo = extractParam(resultParam, "memo");
                }
            }
        }

        /**
         * Returns the text between the first "param={" and the last "}". For "memo={ok}" the
         * prefix is 6 characters long at index 0 and the closing brace is at index 8, so
         * substring(6, 8) gives "ok".
         */
        private String extractParam(String resultParam, String param) {
            String valuePrefix = param + "={";
            int paramStart = resultParam.indexOf(valuePrefix) + valuePrefix.length();
            int paramEnd = resultParam.lastIndexOf("}");
            return resultParam.substring(paramStart, paramEnd);
        }

        public String getResultStatus() {
            return resultStatus;
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
        }
    }

    /**
     * It is static and holds the fragment only weakly, so a pending message does not keep a
     * destroyed fragment in memory. Once the fragment has been collected, messages are dropped.
     */
    static class PayHandler extends Handler {
        WeakReference<StoryFragment> fragmentWeakReference;

        public PayHandler(StoryFragment fragment) {
            fragmentWeakReference = new WeakReference<StoryFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StoryFragment fragment = fragmentWeakReference.get();
            if (fragment == null) {
                return;
            }

            switch (msg.what) {
                // Message 0 is the Alipay result sent by runAlipayPay, and obj holds the raw
                // result string.
                case 0:
                    fragment.handlePayResult(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each row shows one story's name, description and price, plus a single button that either
     * reads or buys the story depending on the tab.
     */
    class StrangeNewsAdapter extends RecyclerView.Adapter<StrangeNewsAdapter.StrangeNewsViewHolder> {

        class StrangeNewsViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.rl_root)
            RelativeLayout mLayoutRoot;

            @BindView(R.id.btn_action)
            Button mBtnAction;

            @BindView(R.id.tv_title)
            TextView mTxtTitle;

            @BindView(R.id.tv_intro)
            TextView mTxtIntro;

            @BindView(R.id.ll_price)
            LinearLayout mLayoutPrice;

            @BindView(R.id.tv_price)
            TextView mTxtPrice;


            StrangeNewsViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Sends the purchase request for storyName. Only onSuccess is overridden: it lowers the
         * balance, removes row pos and posts updateLecoin. The lecoin parameter shadows the
         * fragment field, which is why the field is reached through StoryFragment.this.
         */
        private void buyStory(int pos, String storyName, int lecoin) {
            okhttp3.RequestBody params = ApiRequests.buyStory(storyType, storyName);
            RetrofitClient.getInstance().createApi().purchaseStory(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<EmptyEntity>() {
                        @Override
                        protected void onSuccess(EmptyEntity response) {
                            // 购买成功，扣除乐币，删掉当前条目
                            StoryFragment.this.lecoin -= lecoin;
                            mTxtCoin.setText(String.valueOf(StoryFragment.this.lecoin));
                            ToastUtils.showToastText("购买成功");
                            stories.remove(pos);
                            StrangeNewsAdapter.this.notifyItemRemoved(pos);
                            // Rebinding every row after pos refreshes the position captured by
                            // their buy-click lambdas. For example, with 5 rows and pos 1, rows 1
                            // to 3 of the remaining 4 are rebound.
                            StrangeNewsAdapter.this.notifyItemRangeChanged(pos, stories.size() - pos);
                            if (stories.isEmpty()) {
                                ViewVisibilityUtils.show(mTxtEmpty);
                            }
                            // This fragment subscribes to the same event too, so the for-sale tab
                            // then reloads its balance from the server.
                            EventBus.getDefault().post(new MessageEvent("updateLecoin"));
                        }
                    });
        }

        /**
         * Refuses the purchase with a toast when the balance is below the story's cost, for
         * example 3 coins against a cost of 5. A balance equal to the cost is allowed.
         */
        private void onBuyClick(StoryListBean.StoriesBean story, int pos, View v) {
            int cost = story.getLecoin();
            if (lecoin < cost) {
                ToastUtils.showToastText("乐币数量不足，快去补充吧");
                return;
            }
            String storyName = story.getStory_name();
            buyStory(pos, storyName, cost);
        }

        /**
         * Posts the story type and name as a StringPair on the event bus, then closes the host
         * activity.
         */
        private void onReadClick(StoryListBean.StoriesBean story, View v) {
            StringPair indexs = new StringPair(storyType, story.getStory_name());
            EventBus.getDefault().post(indexs);
            // 返回
            activity.finish();
        }

        @Override
        public StrangeNewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.enter_mm_story_item_layout, parent, false);
            return new StrangeNewsViewHolder(item);
        }

        @Override
        public void onBindViewHolder(StrangeNewsViewHolder holder, int position) {
            final StoryListBean.StoriesBean storyBean = stories.get(position);
            holder.mTxtTitle.setText(storyBean.getStory_name());
            holder.mTxtIntro.setText(storyBean.getDescription());
            holder.mTxtPrice.setText(String.valueOf(storyBean.getLecoin()));
            // The comparison is written constant-first, so a null tabType falls through to the buy
            // branch.
            if ("purchased".equals(tabType)) {
                ViewVisibilityUtils.hide(holder.mLayoutPrice);
                holder.mBtnAction.setText("阅读");
                holder.mBtnAction.setOnClickListener((View v) -> {
                    onReadClick(storyBean, v);
                });
            } else {
                ViewVisibilityUtils.show(holder.mLayoutPrice);
                holder.mBtnAction.setText("购买");
                holder.mBtnAction.setOnClickListener((View v) -> {
                    // The position is captured at bind time, which is why buyStory rebinds the
                    // rows that follow a removal.
                    onBuyClick(storyBean, position, v);
                });
            }
        }

        @Override
        public int getItemCount() {
            return stories.size();
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Fills the activity, application context, preferences, pay handler and both fragment
     * arguments. The other methods read these fields.
     */
    @Override
    protected void init() {
        activity = getHostActivity();
        if (activity != null) {
            context = activity.getApplicationContext();
        }
        prefs = context.getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
        // The handler is created here, so it dispatches on the looper of the thread that runs
        // init.
        handler = new PayHandler(this);
        Bundle args = getArguments();
        if (args != null) {
            storyType = args.getString("story_type");
            tabType = args.getString("tab_type");
        }
    }

    /**
     * Starts the loading spinner, which showStories stops once the list arrives. The coin header
     * is shown only outside the purchased tab.
     */
    @Override
    protected void updateHeader() {
        mLoadingView.startLoading();
        if (tabType.equals("purchased")) {
            ViewVisibilityUtils.hide(mLayoutHeader);
        } else {
            ViewVisibilityUtils.show(mLayoutHeader);
        }
    }

    @Override
    protected void loadStories() {
        // The server method depends on the tab: purchased_stories for "purchased", and
        // not_purchased_stories for any other value.
        String method = "purchased".equals(tabType) ? "story.purchased_stories" : "story.not_purchased_stories";
        okhttp3.RequestBody params = ApiRequests.getStoryList(method, storyType);
        RetrofitClient.getInstance().createApi().getStoryList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<StoryListBean>() {
                    @Override
                    protected void onSuccess(StoryListBean response) {
                        // The list response also carries the balance, so one call fills both the
                        // header and the rows.
                        lecoin = response.getLecoin();
                        stories = response.getStories();
                        showStories();
                    }
                });
    }

    /**
     * Refreshes only the balance, not the list; it is called from updateLecoinEvent.
     */
    private void loadLecoin() {
        okhttp3.RequestBody params = ApiRequests.requestWithToken("story.show_lecoin");
        RetrofitClient.getInstance().createApi().showLecoin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<LecoinBean>() {
                    @Override
                    protected void onSuccess(LecoinBean response) {
                        lecoin = response.getLecoin();
                        mTxtCoin.setText(String.valueOf(lecoin));
                    }
                });
    }

    private void showStories() {
        mLoadingView.stopLoading();
        mTxtCoin.setText(String.valueOf(lecoin));
        // The empty-list text differs per tab, and it is shown only when the loaded list is empty.
        mTxtEmpty.setText(tabType.equals("purchased") ? R.string.enter_mm_purchased_story_none : R.string.enter_mm_unpurchased_story_none);
        if (stories.isEmpty()) {
            ViewVisibilityUtils.show(mTxtEmpty);
        } else {
            ViewVisibilityUtils.hide(mTxtEmpty);
        }
        // A new adapter is built on every load, so it reads the freshly assigned stories list.
        adapter = new StrangeNewsAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
    }

    @OnClick
    public void onClick(View v) {
        if (v.getId() == R.id.ib_add_coin) {
            showRechargeDialog();
        }
    }

    /**
     * Builds the payment dialog, telling it whether WeChat is installed, and forwards the chosen
     * price and channel to onPayChannelChosen.
     */
    private void showRechargeDialog() {
        boolean isWXAppInstalled = WechatPayManager.getInstance(context).isWeChatInstalled();
        payDialog = new PayDialog2.Builder(activity)
                .setWechatInstalled(isWXAppInstalled)
                .setPayClickListener((price, discountPrice, type) -> {
                    onPayChannelChosen(price, discountPrice, type);
                })
                .build(3);
        payDialog.show();
    }

    private void onPayChannelChosen(int price, int discountPrice, int type) {
        // Channel type 0 goes to Alipay and any other value to WeChat. The dialog is dismissed
        // once the order request has been started.
        if (type == 0) {
            startAlipayOrder(price, "购买乐币", "11");
        } else {
            startWechatOrder(price, "购买乐币", "11");
        }
        payDialog.dismiss();
    }

    private void startAlipayOrder(int price, String serviceName, String orderType) {
        // A price of 0 is sent as 1; any other price, for example 30, is sent unchanged.
        int payPrice = price == 0 ? 1 : price;
        ShopApi.getPayOrder("", payPrice, "聊天萌仆" + serviceName + "增值服务", orderType, 0, new ShopApi.PayOrderCallback() {
            @Override
            public void onFailure() {
                AppUtils.showConnectError(context);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    int s = obj.getInt("ret");
                    // A ret of 0 means the order was created, and orderInfo is handed to the
                    // Alipay SDK on a worker thread. Any other ret only shows a toast.
                    if (s == 0) {
                        String orderInfo = obj.getString("orderInfo");
                        ToastUtils.showToastText("下单成功，开始支付");
                        payInBackground(orderInfo);
                    } else {
                        ToastUtils.showToastText("连接失败，暂时无法支付");
                    }
                } catch (JSONException e) {
                    Log.e("catch exception", Log.getStackTraceString(e));
                }
            }
        });
    }

    private void startWechatOrder(int price, String serviceName, String orderType) {
        // Without WeChat no order is requested. The first such attempt sets vip_no_wechat_record,
        // and later attempts find it already set.
        if (!WechatPayManager.getInstance(context).isWeChatInstalled()) {
            if (!prefs.getBoolean("vip_no_wechat_record", false)) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("vip_no_wechat_record", true);
                editor.apply();
            }
            ToastUtils.showToastText("没有安装微信，无法完成支付");
            return;
        }
        ShopApi.getPayOrder("", price, "聊天萌仆" + serviceName + "会员增值服务", orderType, 1, new ShopApi.PayOrderCallback() {
            @Override
            public void onFailure() {
                AppUtils.showConnectError(context);
            }

            @Override
            public void onSuccess(String response) {
                AppUtils.logDebug("wechat->" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    int s = obj.getInt("ret");
                    if (s == 0) {
                        String prepayId = obj.getString("prepay_id");
                        String orderId = obj.getString("orderid");
                        Long createTime = obj.getLong("createtime");
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("wechat_prepay_id", prepayId);
                        editor.putString("wechat_order_id", orderId);
                        // commit writes synchronously, so the prepay and order ids are stored
                        // before the WeChat client is launched.
                        editor.commit();
                        ToastUtils.showToastText("下单成功，开始支付");
                        WechatPayManager.getInstance(context).pay(prepayId, createTime.longValue());
                    } else {
                        ToastUtils.showToastText("连接失败，暂时无法支付");
                    }
                } catch (JSONException e) {
                    Log.e("catch exception", Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread instead of the
     * main thread.
     */
    private void payInBackground(final String orderInfo) {
        Thread payThread = new Thread(() -> runAlipayPay(orderInfo));
        payThread.start();
    }

    /**
     * Runs on the handler's thread. The success status (9000) and the pending status (8000) each
     * schedule a balance refresh; any other status only reports failure.
     */
    private void handlePayResult(String result) {
        PayResult payResult = new PayResult(result);
        String resultStatus = payResult.getResultStatus();
        if (TextUtils.equals(resultStatus, "9000")) {
            ToastUtils.showToastText("支付成功，请耐心等待处理结果");
            // The balance refresh is posted 3 s later through the handler; the 8000 path waits 5 s.
            handler.postDelayed(() -> EventBus.getDefault().post(new MessageEvent("updateLecoin")), 3000);
        } else {
            if (TextUtils.equals(resultStatus, "8000")) {
                ToastUtils.showToastText("支付结果确认中，请耐心等待处理结果");
                handler.postDelayed(() -> EventBus.getDefault().post(new MessageEvent("updateLecoin")), 5000);
            } else {
                ToastUtils.showToastText("支付失败");
            }
        }
    }

    /**
     * Sends the raw result to the handler as message 0, so it is handled on the handler's thread
     * rather than on this worker.
     */
    private void runAlipayPay(String orderInfo) {
        PayTask payTask = new PayTask(getActivity());
        String result = payTask.pay(orderInfo, true);
        Message msg = new Message();
        msg.what = 0;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.enter_mm_fragment_story, container, false);
        // Fills the @BindView fields and wires the add-coin click to onClick.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroy() {
        if (payDialog != null) {
            payDialog.dismiss();
        }
        // Runs after the open payment dialog, if any, has been dismissed, and before the base
        // class's onDestroy.
        cleanUp();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pending WeChat results are consumed only while the page is visible.
        if (!isPageVisible()) {
            return;
        }

        // -99 means no pending result. The stored value is reset to -99 before it is acted on, so
        // each result is handled once, and only 0 triggers a balance refresh.
        int payResult = prefs.getInt("wechat_pay_result", -99);
        if (payResult != -99) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("wechat_pay_result", -99);
            editor.apply();
            switch (payResult) {
                case 0:
                    EventBus.getDefault().post(new MessageEvent("updateLecoin"));
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateLecoinEvent(MessageEvent event) {
        if ("updateLecoin".equals(event.getMessage())) {
            // Only the unpurchased tab shows the balance header, so the purchased tab ignores the
            // event.
            if (tabType.equals("unpurchased")) {
                loadLecoin();
            }
        }
    }
}
