/*
 * Runs the drift-bottle screen: it loads the user's paper and bottle counts and a list of bottles,
 * opens the write or pick dialog when the matching count is positive, and sells paper or bottles
 * through a pay dialog. A purchase goes from showPayDialog to requestAliOrder or
 * requestWechatOrder. The Alipay path runs PayTask on a worker thread and hands the raw result to
 * PayHandler, whose handlePayResult reloads the page after a delay. The WeChat path keeps its
 * state in preferences, and onResume reads a result code from them. EventBus messages from the
 * dialogs adjust counts, reopen the pay dialog or append bottles.
 */
package com.cyvatix.ui.dailyaction.driftbottle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.driftbottle.PaperBottlePageBean;
import com.cyvatix.ui.dailyaction.driftbottle.adapter.PaperBottleAdapter;
import com.cyvatix.widget.PayDialog;

import java.lang.ref.WeakReference;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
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

public class PaperBottleActivity extends BaseActivity {
    // 控件
    @BindView(R.id.cl_main)
    ConstraintLayout mLayoutMain;
    @BindView(R.id.pb_loading)
    ProgressBar mPbLoading;
    @BindView(R.id.ib_back)
    ImageButton mBtnBack;
    @BindView(R.id.iv_girl)
    ImageView mImgGirl;
    @BindView(R.id.iv_boy)
    ImageView mImgBoy;
    @BindView(R.id.rv_paper)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_write)
    Button mBtnWrite;
    @BindView(R.id.btn_pick)
    Button mBtnPick;
    @BindView(R.id.tv_bottle_count)
    TextView mTxtBottleCount;
    @BindView(R.id.tv_paper_count)
    TextView mTxtPaperCount;
    @BindView(R.id.ib_buy_bottle)
    ImageButton mBtnBuyBottle;
    @BindView(R.id.v_shield)
    View mViewShield;

    /**
     * Dialogs are kept so showWriteDialog and showPickDialog can skip a second copy while one is
     * visible, and so onDestroy can dismiss whichever exist.
     */
    private WriteDialog writeDialog;
    private PickDialog pickDialog;
    private PayDialog payDialog;
    private TipDialog tipDialog;

    // 数据
    private List<PaperBottlePageBean.BottlesBean> bottles;
    /**
     * Replaced only on a full load (isGetMore false), and updateCounts reads it, so it must be
     * non-null before updateCounts runs.
     */
    private PaperBottlePageBean.UserBean user;
    /**
     * Seeded from the user's send and receive values and then decremented locally by EventBus
     * messages. Both gate whether the write or pick dialog opens.
     */
    private int paperCount;
    private int bottleCount;
    /**
     * Created on the first refresh around the bottles list itself, so later addAll calls on that
     * list plus notifyDataSetChanged show the new rows.
     */
    private PaperBottleAdapter adapter;
    /**
     * Preference file shared by the WeChat order keys, the no-WeChat flag and the
     * wechat_pay_result code read in onResume.
     */
    private SharedPreferences preferences;
    private Context appContext;

    private PayHandler payHandler;

    /**
     * Read once in initFields and only used to configure the pay dialog; requestWechatOrder checks
     * installation again itself.
     */
    private boolean hasWechat;

    /**
     * Asks the server for an Alipay order and, if the JSON reply has ret 0, starts payment with
     * its orderInfo. A payTarget of 0 is sent as 1, and any other value passes through. The 0
     * before the callback is the value that differs from the 1 passed in requestWechatOrder. A
     * non-zero ret shows a failure toast, while a network failure or unparsable reply shows the
     * connect error.
     */
    private void requestAliOrder(int payTarget, String amount, String itemId) {
        ShopApi.getPayOrder("", payTarget == 0 ? 1 : payTarget, "聊天萌仆" + amount + "增值服务",
                itemId, 0, new ShopApi.PayOrderCallback() {
                    @Override
                    public void onSuccess(String responseData) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            // getInt throws JSONException when ret is absent or not numeric, which
                            // lands in the catch below.
                            int ret = jsonObject.getInt("ret");
                            if (ret == 0) {
                                String orderInfo = jsonObject.getString("orderInfo");
                                AppUtils.showMessage(appContext, "下单成功，开始支付", Toast.LENGTH_SHORT);
                                startAliPay(orderInfo);
                            } else {
                                AppUtils.showMessage(appContext, "连接失败，暂时无法支付", Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e){
                            Logger.logException(e);
                            AppUtils.showConnectError(appContext);
                        }
                    }

                    @Override
                    public void onFailure() {
                        AppUtils.showConnectError(appContext);
                    }
                });
    }

    /**
     * PayTask.pay blocks until the payment UI finishes, so it runs on a new thread rather than the
     * main thread.
     */
    private void startAliPay(final String orderInfo) {
        new Thread(() -> aliPay(orderInfo)).start();
    }

    /**
     * Both modes send the same request; isGetMore only changes handling. With false, the user and
     * counts are replaced and the bottles appended; with true, only the bottles are appended.
     */
    private void loadBottlePage(boolean isGetMore) {
        RetrofitClient.getInstance().createApi()
                .bottlePage(ApiRequests.bottlePage("bottle.main_page", 1)).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<PaperBottlePageBean>() {
                    @Override
                    protected void onSuccess(PaperBottlePageBean o) {
                        if (!isGetMore) {
                            user = o.getUser();
                            updateCounts();
                        }
                        // The first response's list becomes the adapter's backing list, so later
                        // pages must be added into it rather than assigned.
                        if (bottles == null) {
                            bottles = o.getBottles();
                        } else {
                            bottles.addAll(o.getBottles());
                        }
                        refreshBottles();
                    }
                });
    }

    /**
     * Type 0 sells paper, and any other value sells bottles. Each type has a fixed three-package
     * menu given to PayDialog as JSON.
     */
    private void showPayDialog(int type) {
        String title, mealJson;
        if (type == 0) {
            title = "购买纸条";
            mealJson = "[{\"id\":1,\"time\":\"购10送3\",\"discount\":1,\"tag\":2," +
                    "\"end\":\"\",\"normalMoney\":\"5.0\",\"discountMoney\":\"5.0\",\"tip\":\"\"}," +
                    "{\"id\":2,\"time\":\"购6送1\",\"discount\":1,\"tag\":0," +
                    "\"end\":\"\",\"normalMoney\":3.0,\"discountMoney\":\"3.0\",\"tip\":\"\"}," +
                    "{\"id\":3,\"time\":\"购买1张\",\"discount\":0,\"tag\":0," +
                    "\"end\":\"\",\"normalMoney\":0.5,\"discountMoney\":\"0.5\",\"tip\":\"\"}]";
        } else {
            title = "购买漂流瓶";
            mealJson = "[{\"id\":1,\"time\":\"购买10个\",\"discount\":1,\"tag\":2," +
                    "\"end\":\"\",\"normalMoney\":\"4.0\",\"discountMoney\":\"4.0\",\"tip\":\"\"}," +
                    "{\"id\":2,\"time\":\"购买6个\",\"discount\":1,\"tag\":0," +
                    "\"end\":\"\",\"normalMoney\":2.5,\"discountMoney\":\"2.5\",\"tip\":\"\"}," +
                    "{\"id\":3,\"time\":\"购买2个\",\"discount\":0,\"tag\":0," +
                    "\"end\":\"\",\"normalMoney\":1.2,\"discountMoney\":\"1.2\",\"tip\":\"\"}]";
        }
        // In the click listener, payItemId 0 chooses Alipay and any other value chooses WeChat.
        // Both send item id "17", and the dialog closes once the order request has started.
        payDialog = new PayDialog.PayDialogBuilder(appContext, this).setHasWechat(hasWechat).
                setTitle(title).setMealJson(mealJson).
                setOnPayClickListener((payTarget, amount, payItemId) -> {
                    if (payItemId == 0) {
                        requestAliOrder(payTarget, amount, "17");
                    } else {
                        requestWechatOrder(payTarget, amount, "17");
                    }
                    payDialog.dismiss();
                }).create();
        // Reapplies the status bar styling to this window whenever the pay dialog closes.
        payDialog.setOnDismissListener(dialog -> restoreStatusBar(dialog));
        payDialog.show();
    }

    /**
     * Without WeChat installed, it shows a message and returns. The StatService event is sent only
     * the first time, because the vip_no_wechat_record flag is then stored. Otherwise it requests
     * an order with type 1 and, on ret 0, saves the prepay and order ids and calls the WeChat pay
     * manager. Any failure sends the failToprePay event.
     */
    private void requestWechatOrder(int payTarget, String amount, String itemId) {
        if (!WechatPayManager.getInstance(appContext).isWeChatInstalled()) {
            if (!preferences.getBoolean("vip_no_wechat_record", false)){
                StatService.onEvent(appContext, "200370", "noWecahtNoPay", 1);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("vip_no_wechat_record", true);
                editor.apply();
            }
            AppUtils.showMessage(appContext, "没有安装微信，无法完成支付", Toast.LENGTH_LONG);
            return;
        }
        ShopApi.getPayOrder("", payTarget, "聊天萌仆" + amount + "会员增值服务", itemId, 1,
                new ShopApi.PayOrderCallback() {
                    @Override
                    public void onSuccess(String responseData) {
                        AppUtils.logDebug("wechat->" + responseData);
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            int ret = jsonObject.getInt("ret");
                            if (ret == 0) {
                                String prepayId = jsonObject.getString("prepay_id");
                                String orderId = jsonObject.getString("orderid");
                                // getLong throws if createtime is missing, so no ids are saved and
                                // the catch sends the failure event.
                                Long createTime = jsonObject.getLong("createtime");
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("wechat_prepay_id", prepayId);
                                editor.putString("wechat_order_id", orderId);
                                editor.apply();
                                AppUtils.showMessage(appContext, "下单成功，开始支付", Toast.LENGTH_SHORT);
                                WechatPayManager.getInstance(appContext).pay(prepayId, createTime);
                            } else {
                                AppUtils.showMessage(appContext, "连接失败，暂时无法支付", Toast.LENGTH_SHORT);
                                StatService.onEvent(appContext, "200382", "failToprePay", 1);
                            }
                        } catch (JSONException e) {
                            Logger.logException(e);
                            AppUtils.showConnectError(appContext);
                            StatService.onEvent(appContext, "200382", "failToprePay", 1);
                        }
                    }

                    @Override
                    public void onFailure() {
                        AppUtils.showConnectError(appContext);
                        StatService.onEvent(appContext, "200382", "failToprePay", 1);
                    }
                });
    }

    private void restoreStatusBar(DialogInterface dialog) {
        StatusBarUtils.apply(appContext, getWindow());
    }

    /**
     * Status 9000 waits 3000 ms before reloading and 8000 waits 5000 ms. Any other status,
     * including null from an empty result, shows a failure toast and returns without a reload.
     */
    private void handlePayResult(String resultInfo) {
        PayResult payResult = new PayResult(resultInfo);
        String resultStatus = payResult.getResultStatus();
        long delay = 0;
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            AppUtils.showMessage(appContext, "支付成功，请耐心等待处理结果", Toast.LENGTH_LONG);
            delay = 3000L;
        } else {
            // “8000”代表支付结果还在等待确认
            if (TextUtils.equals(resultStatus, "8000")) {
                AppUtils.showMessage(appContext, "支付结果确认中，请耐心等待处理结果", Toast.LENGTH_LONG);
                delay = 5000L;
            } else {
                // 其他值就可以判断为支付失败
                AppUtils.showMessage(appContext, "支付失败", Toast.LENGTH_LONG);
                return;
            }
        }
        // The reload is posted to payHandler after the delay, so that thread is not held.
        payHandler.postDelayed(() -> loadBottlePage(false), delay);
    }

    /**
     * Must run before any load or payment flow, since those use appContext, preferences and
     * payHandler. The handler is built here on the main thread, so its messages run on the main
     * thread.
     */
    private void initFields() {
        appContext = getApplicationContext();
        preferences = getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
        hasWechat = WechatPayManager.getInstance(this).isWeChatInstalled();
        payHandler = new PayHandler(this);
    }

    /**
     * Parses a semicolon-separated string of key={value} parts. An empty or null input returns at
     * once, leaving every field null.
     */
    class PayResult {
        private String resultStatus;
        private String result;
        private String memo;

        public PayResult(String rawResult) {
            if (TextUtils.isEmpty(rawResult)) {
                return;
            }

            String[] resultParams = rawResult.split(";");
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("resultStatus")) {
                    resultStatus = gatValue(resultParam, "resultStatus");
                }
                if (resultParam.startsWith("result")) {
                    result = gatValue(resultParam, "result");
                }
                if (resultParam.startsWith("memo")) {
                    memo = gatValue(resultParam, "memo");
                }
            }
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={"
                    + memo + "};result={" + result + "}";
        }

        /**
         * Returns the text between the first "key={" and the last "}". For "memo={ok}" the prefix
         * ends at index 6 and the last brace is at 8, giving "ok". A part with no closing brace
         * makes substring throw StringIndexOutOfBoundsException.
         */
        private String gatValue(String content, String key) {
            String prefix = key + "={";
            return content.substring(content.indexOf(prefix) + prefix.length(),
                    content.lastIndexOf("}"));
        }

        public String getResultStatus() {
            return resultStatus;
        }
    }

    /**
     * Runs on the worker thread from startAliPay; what = 0 is the only code PayHandler dispatches,
     * to handlePayResult.
     */
    private void aliPay(String orderInfo) {
        PayTask task = new PayTask(this);
        String result = task.pay(orderInfo, true);
        Message msg = new Message();
        msg.what = 0;
        msg.obj = result;
        payHandler.sendMessage(msg);
    }

    /**
     * It is static and holds the activity only weakly, so a queued message does not keep a
     * finished activity alive. If the activity is gone, the message is dropped.
     */
    static class PayHandler extends Handler {
        WeakReference<PaperBottleActivity> activityRef;

        public PayHandler(PaperBottleActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PaperBottleActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        activity.handlePayResult(msg.obj.toString());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Converts 35 dp and 45 dp to pixels with AutoSizeUtils. setLayoutParams is needed because
     * changing the margin fields alone does not relayout the view.
     */
    private void adjustMargins() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mImgGirl.
                getLayoutParams();
        params.leftMargin = AutoSizeUtils.dp2px(getApplicationContext(), 35);
        mImgGirl.setLayoutParams(params);
        params = (ConstraintLayout.LayoutParams) mImgBoy.getLayoutParams();
        params.rightMargin = AutoSizeUtils.dp2px(getApplicationContext(), 45);
        mImgBoy.setLayoutParams(params);
    }

    /**
     * On the first call the main layout is still invisible, so this reveals it and hides the
     * progress bar. Later calls only rewrite the numbers.
     */
    private void updateCounts() {
        paperCount = user.getSend();
        bottleCount = user.getReceive();
        mTxtBottleCount.setText(String.valueOf(bottleCount));
        mTxtPaperCount.setText(String.valueOf(paperCount));
        if (mLayoutMain.getVisibility() == View.INVISIBLE) {
            mLayoutMain.setVisibility(View.VISIBLE);
            mPbLoading.setVisibility(View.GONE);
        }
    }

    /**
     * The first call builds the adapter and a CustomLinearLayoutManger with smooth-scroll factor
     * 6. Later calls only notify the adapter. Each call then scrolls toward the end of the list.
     */
    private void refreshBottles() {
        if (adapter == null) {
            adapter = new PaperBottleAdapter(bottles);
            CustomLinearLayoutManger linearLayoutManager =
                    new CustomLinearLayoutManger(this);
            linearLayoutManager.setSmoothScrollFactor(6);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        mRecyclerView.smoothScrollToPosition(adapter.getItemCount());
    }

    /**
     * With paper left it opens WriteDialog. Otherwise it opens TipDialog with type 0, while the
     * pick path uses type 1 for bottles.
     */
    private void showWriteDialog() {
        if (writeDialog != null && writeDialog.isVisible()) {
            return;
        }
        if (paperCount > 0) {
            writeDialog = new WriteDialog();
            writeDialog.show(getSupportFragmentManager(), "writeDialog");
        } else {
            tipDialog = new TipDialog();
            Bundle arguments = new Bundle();
            arguments.putInt("type", 0);
            tipDialog.setArguments(arguments);
            tipDialog.show(getSupportFragmentManager(), "tipDialog");
        }
    }

    /**
     * It mirrors showWriteDialog but is gated on bottleCount.
     */
    private void showPickDialog() {
        if (pickDialog != null && pickDialog.isVisible()) {
            return;
        }
        if (bottleCount > 0) {
            pickDialog = new PickDialog();
            pickDialog.show(getSupportFragmentManager(), "pickDialog");
        } else {
            tipDialog = new TipDialog();
            Bundle arguments = new Bundle();
            arguments.putInt("type", 1);
            tipDialog.setArguments(arguments);
            tipDialog.show(getSupportFragmentManager(), "tipDialog");
        }
    }

    /**
     * The buy-bottle button opens the pay dialog with type 1, and buy-paper uses type 0. The
     * buy-paper id has no field and is bound only to this method.
     */
    @OnClick({R.id.ib_back, R.id.btn_write, R.id.btn_pick, R.id.ib_buy_bottle,
            R.id.ib_buy_paper})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_write:
                showWriteDialog();
                break;
            case R.id.btn_pick:
                showPickDialog();
                break;
            case R.id.ib_buy_bottle:
                showPayDialog(1);
                break;
            case R.id.ib_buy_paper:
                showPayDialog(0);
                break;
            default:
                break;
        }
    }

    /**
     * The content view must be set before ButterKnife.bind, and binding must precede
     * adjustMargins, which reads the bound image views. initFields runs before the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.apply(getApplicationContext(), getWindow());
        setContentView(R.layout.drift_paper_bottle_activity);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initFields();
        adjustMargins();
        loadBottlePage(false);
    }

    /**
     * Removing handler callbacks cancels a delayed reload from handlePayResult.
     * dismissAllowingStateLoss avoids an exception if the instance state was already saved.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        payHandler.removeCallbacksAndMessages(null);
        if (writeDialog != null) {
            writeDialog.dismissAllowingStateLoss();
        }
        if (pickDialog != null) {
            pickDialog.dismissAllowingStateLoss();
        }
        if (payDialog != null) {
            payDialog.dismiss();
        }
        if (tipDialog != null) {
            tipDialog.dismissAllowingStateLoss();
        }
        super.onDestroy();
    }

    /**
     * Every subscriber here receives every MessageEvent and filters by its text. The decrement
     * stops at zero, so the shown count never goes negative.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBottleSuccessEvent(MessageEvent event) {
        if (!"getPaperBottleSuccess".equals(event.getMessage())) {
            return;
        }
        if (bottleCount > 0) {
            mTxtBottleCount.setText(String.valueOf(--bottleCount));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostBottleSuccessEvent(MessageEvent event) {
        if (!"postPaperBottleSuccess".equals(event.getMessage())) {
            return;
        }
        if (paperCount > 0) {
            mTxtPaperCount.setText(String.valueOf(--paperCount));
        }
    }

    /**
     * -99 marks "no pending WeChat result". The stored value is reset before acting on it, so a
     * result triggers at most one reload. Only code 0 reloads the page.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.apply(getApplicationContext(), getWindow());
        int result = preferences.getInt("wechat_pay_result", -99);
        if (result != -99) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("wechat_pay_result", -99);
            editor.apply();
            switch (result) {
                case 0:
                    loadBottlePage(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returning true for the shield view consumes its touches, so views beneath it receive none.
     */
    @OnTouch(R.id.v_shield)
    public boolean onTouch(View view) {
        return view.getId() == R.id.v_shield;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toBuyBottleEvent(MessageEvent event) {
        if ("driftBottleBuyBottle".equals(event.getMessage())) {
            showPayDialog(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toBuyPaperEvent(MessageEvent event) {
        if ("driftBottleBuyPaper".equals(event.getMessage())) {
            showPayDialog(0);
        }
    }

    /**
     * Appends the next response's bottles without touching the user or counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(MessageEvent event) {
        if ("getMorePaperEvent".equals(event.getMessage())) {
            loadBottlePage(true);
        }
    }
}
