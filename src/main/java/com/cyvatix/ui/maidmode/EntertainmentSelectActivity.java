/*
 * Runs the entertainment selection screen: strange news opens directly, while jokes open only
 * after the server reports an active subscription, and otherwise a pay dialog starts an Alipay or
 * WeChat order. onCreate binds views, sets up the application context, the "robot_talk"
 * preferences and payHandler, then asks for the jokes status; the reply sets jokesPurchased and
 * the jokes button. Alipay payment runs on a worker thread and sends its raw result back to the
 * main thread through PayHandler, which parses it with PayResult and reloads the status after a
 * delay. A WeChat result is picked up in onResume from the "wechat_pay_result" preference, which
 * is then reset.
 */
package com.cyvatix.ui.maidmode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.cyvatix.R;
import com.cyvatix.bean.entermode.JokesStatusBean;
import com.cyvatix.widget.PayDialog2;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.BaseObserver;
import unnamed.ApiRequests;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.RetrofitClient;
import unnamed.ShopApi;
import unnamed.StatusBarUtils;
import unnamed.TimeUtils;
import unnamed.ViewVisibilityUtils;
import unnamed.WechatPayManager;

public class EntertainmentSelectActivity extends BaseActivity {
    @BindView(R.id.ib_back)
    ImageButton mBtnBack;
    @BindView(R.id.tv_main_title)
    TextView mTxtMainTitle;
    @BindView(R.id.tv_subtitle)
    TextView mTxtSubtitle;
    @BindView(R.id.npc_bubble_tv_content)
    TextView mTxtNPCContent;
    @BindView(R.id.btn_jokes)
    Button mBtnJokes;
    @BindView(R.id.ll_expire_time)
    LinearLayout mLayoutExpireTime;
    @BindView(R.id.tv_expire_time)
    TextView mTxtExpireTime;
    @BindView(R.id.btn_renew)
    Button mBtnRenew;
    @BindView(R.id.btn_strange_news)
    Button mBtnStrangeNews;
    /**
     * Starts false, so a tap on the jokes button before the first status reply arrives opens the
     * pay dialog instead of the reader.
     */
    private boolean jokesPurchased;
    private Context appContext;
    /**
     * Holds the WeChat prepay and order ids, the one-time "no WeChat" stats flag and the WeChat
     * pay result read in onResume.
     */
    private SharedPreferences prefs;
    /**
     * Created in onCreate on the main thread, so both its messages and its delayed runnables run
     * on the main thread and may touch views.
     */
    private PayHandler payHandler;
    /**
     * Replaced on each showPayDialog call; onDestroy dismisses only the most recent one.
     */
    private PayDialog2 payTypeDialog;

    /**
     * 请求支付宝订单
     *
     * @param subject 主题
     * @param body    内容
     */
    private void requestAlipayOrder(int payMode, String subject, final String body) {
        // A payMode of 0 is sent as 1 for Alipay, while requestWechatOrder passes payMode
        // unchanged; the fifth argument is 0 here and 1 for WeChat.
        ShopApi.getPayOrder("", payMode == 0 ? 1 : payMode, "聊天萌仆" + subject + "增值服务",
                body, 0, new ShopApi.PayOrderCallback() {

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            int ret = json.getInt("ret");
                            // Only ret 0 proceeds; a missing "ret" or "orderInfo" field throws
                            // JSONException and ends in the connect-error message instead.
                            if (ret == 0) {
                                String orderInfo = json.getString("orderInfo");
                                AppUtils.showMessage(appContext, "下单成功，开始支付", Toast.LENGTH_SHORT);
                                // The order string from the server is handed unchanged to the
                                // Alipay SDK.
                                startAlipayPayment(orderInfo);
                            } else {
                                AppUtils.showMessage(appContext, "连接失败，暂时无法支付", Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            Log.e("catch exception", Log.getStackTraceString(e));
                            AppUtils.showConnectError(appContext);
                        }

                    }

                    @Override
                    public void onFailure() {
                        AppUtils.showConnectError(appContext);
                    }
                });
    }

    private void startAlipayPayment(String orderInfo) {
        // PayTask.pay blocks until the user leaves the Alipay screens, so it runs on its own
        // thread and reports back through payHandler.
        Thread payThread = new Thread(() -> payWithAlipay(orderInfo));
        payThread.start();
    }

    /**
     * payType is not used; payChannel 0 selects Alipay and any other value selects WeChat. The
     * dialog is dismissed right after the order request is sent, before its reply arrives.
     */
    private void onPayTypeSelected(String body, int payMode, int payType, int payChannel) {
        String subject = "特殊模式";
        if (payChannel == 0) {
            requestAlipayOrder(payMode, subject, body);
        } else {
            requestWechatOrder(payMode, subject, body);
        }
        payTypeDialog.dismiss();

    }

    /**
     * 请求微信支付下单
     */
    private void requestWechatOrder(int payMode, String subject, final String body) {
        // Without WeChat no order is placed; the stats event is sent only the first time, because
        // the flag stored below stays true from then on.
        if (!WechatPayManager.getInstance(appContext).isWeChatInstalled()) {
            if (!prefs.getBoolean("vip_no_wechat_record", false)) {
                StatService.onEvent(appContext, "200370",
                        "noWecahtNoPay", 1);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("vip_no_wechat_record", true);
                editor.commit();
            }
            AppUtils.showMessage(appContext, "没有安装微信，无法完成支付", Toast.LENGTH_LONG);
            return;
        }
        ShopApi.getPayOrder("", payMode, "聊天萌仆" + subject + "增值服务",
                body, 1, new ShopApi.PayOrderCallback() {
                    @Override
                    public void onSuccess(String response) {
                        AppUtils.logDebug("wechat->" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            int ret = json.getInt("ret");
                            // prepay_id, orderid and createtime must all be present, or the
                            // JSONException branch runs and no payment starts.
                            if (ret == 0) {
                                String prepayId = json.getString("prepay_id");
                                String orderId = json.getString("orderid");
                                Long createTime = json.getLong("createtime");
                                // The ids are written synchronously with commit before pay is
                                // called, so they are already stored when WeChat takes over.
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("wechat_prepay_id", prepayId);
                                editor.putString("wechat_order_id", orderId);
                                editor.commit();

                                AppUtils.showMessage(appContext, "下单成功，开始支付", Toast.LENGTH_SHORT);
                                WechatPayManager.getInstance(appContext).pay(prepayId, createTime);
                            } else {
                                AppUtils.showMessage(appContext, "连接失败，暂时无法支付", Toast.LENGTH_SHORT);
                                // The same failure event is sent on a non-zero ret, on a parse
                                // error and on a network failure.
                                StatService.onEvent(appContext, "200382",
                                        "failToprePay", 1);
                            }
                        } catch (JSONException e) {
                            Log.e("catch exception", Log.getStackTraceString(e));
                            AppUtils.showConnectError(appContext);
                            StatService.onEvent(appContext, "200382",
                                    "failToprePay", 1);
                        }
                    }

                    @Override
                    public void onFailure() {
                        AppUtils.showConnectError(appContext);
                        StatService.onEvent(appContext, "200382",
                                "failToprePay", 1);
                    }
                });
    }

    /**
     * Runs on the main thread through payHandler; the status reload is posted to run after 3 or 5
     * seconds without blocking the UI.
     */
    private void handlePayResult(String payResult) {
        // An empty or null raw result leaves the status null, which falls into the failure branch
        // below.
        PayResult result = new PayResult(payResult);
        // 判断resultStatus 为”9000”则代表支付成功
        String resultInfo = result.getResultStatus();
        if ("9000".equals(resultInfo)) {
            AppUtils.showMessage(appContext, "支付成功，请耐心等待处理结果", Toast.LENGTH_LONG);
        } else if ("8000".equals(resultInfo)) {
            AppUtils.showMessage(appContext, "支付结果确认中，请耐心等待处理结果", Toast.LENGTH_LONG);
            payHandler.postDelayed(this::loadJokesStatus, 5000L);
            return;
        } else {
            // Any other status, including null, only shows a failure message and schedules no
            // reload.
            AppUtils.showMessage(appContext, "支付失败", Toast.LENGTH_LONG);
            return;
        }

        payHandler.postDelayed(this::loadJokesStatus, 3000L);
    }

    /**
     * Must run before anything reads appContext, prefs or payHandler; onCreate calls it after
     * binding views and before loadJokesStatus.
     */
    private void initFields() {
        appContext = getApplicationContext();
        prefs = getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
        payHandler = new PayHandler(this);
    }

    /**
     * Runs on the worker thread started by startAlipayPayment; the activity is passed to PayTask
     * so the SDK can show its screens over it.
     */
    private void payWithAlipay(String orderInfo) {
        PayTask alipay = new PayTask(this);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(orderInfo, true);

        Message msg = new Message();
        // what 0 is the only code PayHandler acts on; any other value is ignored.
        msg.what = 0;
        msg.obj = result;
        payHandler.sendMessage(msg);
    }

    private void setupTitleAndContent() {
        ViewVisibilityUtils.show(mTxtNPCContent);
        mTxtMainTitle.setText("娱乐萌萌");
        mTxtNPCContent.setText(R.string.enter_mm_select_npc_content);
    }

    /**
     * Called from onCreate, after each Alipay result with a reload, and from onResume when WeChat
     * reports 0. The request runs on an I/O thread and the callbacks run on the main thread, so
     * they can update the views directly.
     */
    private void loadJokesStatus() {
        RetrofitClient.getInstance().createApi()
                .getJokesUserStatus(ApiRequests.requestWithToken("jokes.user_status"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JokesStatusBean>() {
                    @Override
                    protected void onSuccess(JokesStatusBean result) {
                        // A successful reply marks the user as subscribed, turns the button into
                        // "enter", and shows the expiry time formatted as yyyy-MM-dd.
                        jokesPurchased = true;
                        mBtnJokes.setEnabled(true);
                        mBtnJokes.setText("进入");
                        String expireTime = TimeUtils.formatTimestamp(result.getExpired_time(), "yyyy-MM-dd");
                        mTxtExpireTime.setText(expireTime);
                        ViewVisibilityUtils.show(mLayoutExpireTime);
                    }

                    @Override
                    protected void showMessage(JokesStatusBean result, String message) {
                        // In this case the button shows the monthly price, so the next tap opens
                        // the pay dialog through openJokes.
                        jokesPurchased = false;
                        mBtnJokes.setEnabled(true);
                        mBtnJokes.setText("5元/包月");
                    }
                });
    }

    private void openJokes() {
        if (jokesPurchased) {
            Intent intent = new Intent(this, EntertainmentReadingActivity.class);
            // The extra tells EntertainmentReadingActivity which kind of content to load;
            // openStrangeNews sends STRANGE_NEWS the same way.
            intent.putExtra("enter_type", StoryType.JOKES);
            startActivity(intent);
        } else {
            showPayDialog();
        }
    }

    private void openStrangeNews() {
        Intent intent = new Intent(this, EntertainmentReadingActivity.class);
        intent.putExtra("enter_type", StoryType.STRANGE_NEWS);
        startActivity(intent);
    }

    @OnClick({R.id.btn_jokes, R.id.btn_renew, R.id.btn_strange_news, R.id.ib_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_jokes:
                openJokes();
                break;
            // Renew always opens the pay dialog, even when jokesPurchased is already true.
            case R.id.btn_renew:
                showPayDialog();
                break;
            case R.id.btn_strange_news:
                openStrangeNews();
                break;
            case R.id.ib_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entertainment_select);
        ButterKnife.bind(this);
        initFields();
        setupTitleAndContent();
        loadJokesStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here so its window is not left attached after the activity is
        // gone.
        if (payTypeDialog != null) {
            payTypeDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // -99 means no pending WeChat result. The key is reset before acting, so each result is
        // handled once; only 0 triggers a status reload, and other values are just cleared.
        int payResult = prefs.getInt("wechat_pay_result", -99);
        if (payResult != -99) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("wechat_pay_result", -99);
            editor.apply();
            switch (payResult) {
                case 0:
                    //重新读取支付结果
                    loadJokesStatus();
                    break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The status bar styling is applied again on every focus change, before the superclass
        // handles it.
        StatusBarUtils.apply(appContext, getWindow());
        super.onWindowFocusChanged(hasFocus);
    }


    private void showPayDialog() {
        // The dialog is told whether WeChat is installed; choosing a channel calls
        // onPayTypeSelected with the fixed body "28".
        boolean wechatSupport = WechatPayManager.getInstance(appContext).isWeChatInstalled();
        payTypeDialog = new PayDialog2.Builder(this)
                .setWechatInstalled(wechatSupport)
                .setPayClickListener((payMode, payType, payChannel) -> {
                    onPayTypeSelected("28", payMode, payType, payChannel);
                }).build(7);
        payTypeDialog.show();
    }

    /**
     * Parses Alipay's raw result, a list of key={value} pairs separated by ";", in the same shape
     * toString produces. A null or empty input leaves all three fields null.
     */
    class PayResult {
        private String resultStatus;
        private String result;
        private String memo;

        public PayResult(String rawResult) {

            if (TextUtils.isEmpty(rawResult))
                return;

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

        /**
         * Returns the text between "key={" and the last "}" of the pair; for "memo={ok}" the
         * prefix "memo={" is 6 characters, so the result is substring(6, 8) = "ok".
         */
        private String gatValue(String content, String key) {
            String prefix = key + "={";
            return content.substring(content.indexOf(prefix) + prefix.length(),
                    content.lastIndexOf("}"));
        }

        public String getResultStatus() {
            return resultStatus;
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo=" + "{" + memo
                    + "};result={" + result + "}";
        }

    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep a finished activity
     * alive; if the activity has been collected, the message is dropped.
     */
    static class PayHandler extends Handler {
        WeakReference<Activity> activityRef;

        public PayHandler(EntertainmentSelectActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EntertainmentSelectActivity theActivity = (EntertainmentSelectActivity) activityRef.get();
            if (theActivity != null) {
                switch (msg.what) {
                    case 0: {
                        // msg.obj is the result string that payWithAlipay put into the message.
                        theActivity.handlePayResult(msg.obj.toString());
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }
}
