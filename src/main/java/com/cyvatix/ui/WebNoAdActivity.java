/*
 * Hosts a web page that sells VIP membership and connects its JavaScript buy buttons to native
 * Alipay and WeChat payment. Page script calls PayJsBridge, which is exposed as "payInfo". The
 * bridge moves to the UI thread, logs a first-purchase analytics event once per plan, parses the
 * fee and posts an order form to the payment server. An Alipay order string is paid on a
 * background thread, and the result comes back through PayHandler and ResultParser. A success or
 * pending status schedules syncVipStatus. WeChat payment goes to WechatPayManager, and onResume
 * reads a stored "wechat_pay_result", where 0 also triggers syncVipStatus.
 */
package com.cyvatix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.cyvatix.MaidrobotApplication;
import com.cyvatix.R;
import com.cyvatix.bean.pub.VipInfoBean;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.AppHelper;
import unnamed.BaseObserver;
import unnamed.ApiRequests;
import unnamed.RetrofitClient;
import unnamed.KeyboardUtils;
import unnamed.Logger;
import unnamed.AppUtils;
import unnamed.HttpRequester;
import unnamed.TokenStore;
import unnamed.WechatPayManager;

/**
 * JavaScript is enabled in onCreate so the page can reach PayJsBridge.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebNoAdActivity extends Activity{
    /**
     * Both context and activity are set to this in onCreate, so anonymous callbacks and the pay
     * thread can use them.
     */
    private Context context;
    private Activity activity;

    private WebView webView;
    IWXAPI wxApi;
    /**
     * Computed once in onCreate. createWechatOrder refuses to start when it is false.
     */
    private boolean wxInstalled;
    /**
     * createTime, orderId and prepayId are only filled from a successful WeChat order response,
     * with ret == 0.
     */
    private long createTime;
    private String orderId;
    private String prepayId;
    /**
     * The device id from AppHelper, sent as "openid" in both order forms.
     */
    private String openId;

    /**
     * Created on the UI thread in onCreate. JavascriptInterface methods are not called on that
     * thread, so the bridge posts its work here.
     */
    private Handler handler;
    /**
     * Static, so it stays set across instances. onCreate loads it only when it is non-null and
     * non-empty.
     */
    public static String targetUrl;
    private SharedPreferences prefs;

    /**
     * Carries Alipay results back to the main thread and also runs the delayed VIP sync.
     */
    private PayHandler payHandler;

    /**
     * PayTask.pay blocks until the payment flow ends, so it runs on a new thread. The raw result
     * string is then sent to payHandler to be handled on the main thread.
     */
    private void startAlipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                // Zero is the only what value that PayHandler acts on.
                msg.what = 0;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Precondition: WeChat must be installed. When ret is 0, the prepay id, order id and create
     * time are saved and passed to WechatPayManager. A nonzero ret, malformed JSON or a transport
     * failure all show an error toast and send the same analytics event.
     */
    private void createWechatOrder(int totalFee, String vipPrettyName) {
        if (!wxInstalled) {
            AppUtils.showMessage(context, "没有安装微信，无法完成支付", Toast.LENGTH_LONG);
            return;
        }

        // For productName "一年" this gives "聊天萌仆一年会员增值服务".
        String tradeBody = "聊天萌仆" + vipPrettyName + "会员增值服务";

        Map<String, String> vars = new HashMap<>();
        vars.put("openid", openId);
        vars.put("channelid", "2001");
        vars.put("platformid", "");
        // Sent as the decimal text of the int, so 30 becomes "30".
        vars.put("total_fee", "" + totalFee);
        vars.put("trade_body", tradeBody);
        vars.put("trade_type", "APP");
        vars.put("token", TokenStore.getToken());

        String url = "http://www.pay-service.example/index.php?mod=maidpaymentoppo&act=WxOrder";

        HttpRequester.postForm(context, url, vars, new HttpRequester.StringCallback() {
            @Override
            public void onSuccess(String responseBody) {
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    if (jsonObject.getInt("ret") == 0) {
                        prepayId = jsonObject.getString("prepay_id");
                        orderId = jsonObject.getString("orderid");
                        createTime = jsonObject.getLong("createtime");

                        // Saved under the "wechat_prepay_id" and "wechat_order_id" keys of the
                        // shared prefs file.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("wechat_prepay_id", prepayId);
                        editor.putString("wechat_order_id", orderId);
                        editor.apply();

                        AppUtils.showMessage(context, "下单成功，开始支付", Toast.LENGTH_SHORT);
                        // The outcome is not returned here. onResume later reads it from the
                        // "wechat_pay_result" preference.
                        WechatPayManager.getInstance(context).pay(prepayId, createTime);
                    } else {
                        AppUtils.showMessage(context, "连接失败，暂时无法支付", Toast.LENGTH_SHORT);
                        StatService.onEvent(context, "200382", "failToprePay", 1);
                    }
                } catch (JSONException exception) {
                    Logger.logException(exception);
                    AppUtils.showConnectError(context);
                    StatService.onEvent(context, "200382", "failToprePay", 1);
                }
            }

            @Override
            public void onFailure() {
                AppUtils.showConnectError(context);
                StatService.onEvent(context, "200382", "failToprePay", 1);
            }
        });
    }


    /**
     * Fetches VIP info on an io thread and handles it on the main thread. When isvip is 1, it
     * marks the tag true and stores true with the server end time. Any other value stores false
     * and 0, then clears the tag.
     */
    private void syncVipStatus() {
        RetrofitClient.getInstance()
                .createApi()
                .getVipInfo(ApiRequests.getVipInfo(TokenStore.getToken(), ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VipInfoBean>() {
            @Override
            protected void onSuccess(VipInfoBean result) {
                // Read for every response but only stored in the VIP branch.
                long endtime = result.getVip_endtime();
                if (result.getIsvip() == 1) {
                    AppUtils.updateVipTag(context, true);

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("sdpovkstmwtm", true);
                    editor.putLong("jsfaiukaekq", endtime);
                    editor.apply();
                } else {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("sdpovkstmwtm", false);
                    editor.putLong("jsfaiukaekq", 0);
                    editor.apply();

                    AppUtils.updateVipTag(context, false);
                }
            }
        });
    }

    /**
     * 根据产品、金额创建订单
     */
    private void createAlipayOrder(int totalFee, String vipPrettyName) {
        // Builds the same form as the WeChat order but sends it to the Alipay endpoint, with no
        // installed-app check. The orderInfo string from a ret 0 response is passed unchanged to
        // startAlipay.
        String tradeBody = "聊天萌仆" + vipPrettyName + "会员增值服务";

        Map<String, String> vars = new HashMap<>();
        vars.put("openid", openId);
        vars.put("channelid", "2001");
        vars.put("platformid", "");
        vars.put("total_fee", "" + totalFee);
        vars.put("trade_body", tradeBody);
        vars.put("trade_type", "APP");
        vars.put("token", TokenStore.getToken());

        String url = "http://www.pay-service.example/index.php?mod=maidpayment&act=AliOrder";

        HttpRequester.postForm(context, url, vars, new HttpRequester.StringCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Log.d("TEST", "alipay->" + responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    if (jsonObject.getInt("ret") == 0) {
                        String orderInfo = jsonObject.getString("orderInfo");
                        AppUtils.showMessage(context, "下单成功，开始支付", Toast.LENGTH_SHORT);
                        startAlipay(orderInfo);
                    } else {
                        AppUtils.showMessage(context, "连接失败，暂时无法支付", Toast.LENGTH_SHORT);
                    }
                } catch (JSONException exception) {
                    Logger.logException(exception);
                    AppUtils.showConnectError(context);
                }
            }

            @Override
            public void onFailure() {
                AppUtils.showConnectError(context);
            }
        });
    }

    /**
     * Status "9000" shows the success toast and syncs after 3000 ms. Status "8000" shows the
     * pending toast and syncs after 5000 ms. Any other status, including null from an empty
     * result, shows failure and returns without a sync.
     */
    private void handleAlipayResult(String result) {
        ResultParser resultParser = new ResultParser(result);
        String resultStatus = resultParser.getResultStatus();
        int millis = 0;
        if ("9000".equals(resultStatus)) {
            AppUtils.showMessage(context, "支付成功，请耐心等待处理结果", Toast.LENGTH_LONG);
            millis = 3000;
        } else if ("8000".equals(resultStatus)) {
            AppUtils.showMessage(context, "支付结果确认中，请耐心等待处理结果", Toast.LENGTH_LONG);
            millis = 5000;
        } else {
            AppUtils.showMessage(context, "支付失败", Toast.LENGTH_LONG);
            return;
        }
        // wait before refreshing the VIP status
        payHandler.postDelayed(this::syncVipStatus, millis);
    }

    /**
     * Page script calls these methods as payInfo.payWithAlipay(name, fee) and
     * payInfo.payWithWechat(name, fee).
     */
    public class PayJsBridge {
        PayJsBridge() {
        }

        @JavascriptInterface
        public void payWithAlipay(final String productName, final String fee) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only "一年" counts as the first plan, and every other productName counts as
                    // the second. The stored flag limits each analytics event to once per prefs
                    // file.
                    if (productName.equals("一年")) {
                        if (!prefs.getBoolean("vip_oneyear_web", false)) {
                            StatService.onEvent(context, "200441", "buyVIPWeb1", 1);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("vip_oneyear_web", true);
                            editor.apply();
                        }
                    } else {
                        if (!prefs.getBoolean("vip_twoyear_web", false)) {
                            StatService.onEvent(context, "200442", "buyVIPWeb2", 1);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("vip_twoyear_web", true);
                            editor.apply();
                        }
                    }

                    // fee must be plain integer text such as "30". A value like "30.00" makes
                    // parseInt throw before any order is created.
                    int totalFee = Integer.parseInt(fee);

                    createAlipayOrder(totalFee, productName);
                }
            });
        }

        @JavascriptInterface
        public void payWithWechat(final String productName, final String fee) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Uses the same per-plan one-time analytics logic as payWithAlipay.
                    if (productName.equals("一年")) {
                        if (!prefs.getBoolean("vip_oneyear_web", false)) {
                            StatService.onEvent(context, "200441", "buyVIPWeb1", 1);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("vip_oneyear_web", true);
                            editor.apply();
                        }
                    } else {
                        if (!prefs.getBoolean("vip_twoyear_web", false)) {
                            StatService.onEvent(context, "200442", "buyVIPWeb2", 1);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("vip_twoyear_web", true);
                            editor.apply();
                        }
                    }

                    // The same integer-text rule applies before the WeChat order is created.
                    int totalFee = Integer.parseInt(fee);

                    createWechatOrder(totalFee, productName);
                }
            });
        }
    }

    /**
     * Static, with only a weak reference to the activity. Once the activity has been collected, a
     * late message is dropped.
     */
    static class PayHandler extends Handler {
        WeakReference<Activity> activityRef;

        public PayHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast assumes the handler was built with a WebNoAdActivity, as onCreate does.
            WebNoAdActivity webNoAdActivity = (WebNoAdActivity) activityRef.get();
            if (webNoAdActivity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // msg.obj holds the raw string returned by PayTask.pay.
                    webNoAdActivity.handleAlipayResult(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Parses a result string made of "key={value}" items joined by ';' into resultStatus, result
     * and memo.
     */
    class ResultParser {

        private String resultStatus;
        private String result;
        private String memo;

        public ResultParser(String resultStr) {
            // An empty or null string leaves all three fields null.
            if (TextUtils.isEmpty(resultStr))
                return;

            String[] itemVars = resultStr.split(";");

            for (String item : itemVars) {
                if (item.startsWith("resultStatus"))
                    resultStatus = extractField(item, "resultStatus");
                if (item.startsWith("result"))
                    result = extractField(item, "result");
                if (item.startsWith("memo"))
                    memo = extractField(item, "memo");
            }

        }

        /**
         * Returns the text between the first "field={" and the last '}'. For "memo={ok}" the key
         * is 6 characters long and starts at 0, and the last '}' is at index 8, so this returns
         * substring(6, 8), which is "ok". An item with no '}' makes substring throw.
         */
        private String extractField(String item, String field) {
            String key = field + "={";
            return item.substring(item.indexOf(key) + key.length(), item.lastIndexOf("}"));
        }

        /**
         * Null when no item starts with "resultStatus". handleAlipayResult treats null as a
         * failure.
         */
        public String getResultStatus() {
            return resultStatus;
        }

        @Override
        public String toString() {
            // Rebuilds the same key={value} format, so fields that were never set print as "null".
            StringBuilder sb = new StringBuilder();
            sb.append("resultStatus={").append(resultStatus).append("};");
            sb.append("memo={").append(memo).append("};");
            sb.append("result={").append(result).append("}");
            return sb.toString();
        }
    }

    /**
     * On press, the back button shows the pressed image. On release, it restores the normal image
     * and goes back in web history, or finishes when there is none. The listener returns true for
     * every event, so it consumes them all.
     */
    public void setupBackButton() {
        findViewById(R.id.button_back).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ((ImageButton) view).setImageDrawable(getResources().getDrawable(R.drawable.back_press));
                        break;

                    case MotionEvent.ACTION_UP:
                        ((ImageButton) view).setImageDrawable(getResources().getDrawable(R.drawable.back));
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                        return true;
                }

                return true;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The WeChat API is registered and the install check runs before super.onCreate, so
        // wxInstalled is ready before any bridge call.
        wxInstalled = true;
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        if (!wxApi.isWXAppInstalled()) {
            wxInstalled = false;
        }

        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or the window feature cannot be
        // applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.web);

        context = this;
        activity = this;
        // The same "robot_talk" file holds the analytics flags, WeChat order ids, VIP status and
        // pay result.
        prefs = getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
        openId = AppHelper.getDeviceId(context);
        // Built on the main thread, so its messages and delayed runnables run there.
        payHandler = new PayHandler(this);
        setupBackButton();

        handler = new Handler();

        final TextView titleView = (TextView) findViewById(R.id.web_title);
        webView = (WebView) findViewById(R.id.webview);

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title is set both when it is received and again in onPageFinished, so the
                // header always shows the latest page title.
                titleView.setText(title);
            }
        };
        webView.setWebChromeClient(webChromeClient);


        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                String webTitle = view.getTitle();
                titleView.setText(webTitle);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 本窗口继续访问
                webView.loadUrl(url);
                // Loading the URL here and returning true keeps every link inside this WebView.
                return true;
            }
        };
        webView.setWebViewClient(webViewClient);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // The name "payInfo" is the global object that page script uses to reach PayJsBridge.
        webView.addJavascriptInterface(new PayJsBridge(), "payInfo");

        if (targetUrl != null && targetUrl.length() > 0) {
            webView.loadUrl(targetUrl);
        }

    }

    // 设置back键返回上一级页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击Back键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // The back key first walks web history. When there is no history, the first back press
            // finishes the activity. Repeated key events fall through to super.
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with StatService.onResume so the analytics service can time each visit.
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        MaidrobotApplication application = (MaidrobotApplication) getApplication();
        // Registers this activity with the application as the current one.
        application.setCurrentActivity(this);

        View topLayer = findViewById(R.id.image_viewer_top);
        // The top bar is shown and the more button is hidden each time the activity resumes.
        topLayer.setVisibility(View.VISIBLE);

        findViewById(R.id.button_more).setVisibility(View.GONE);

        StatService.onResume(this);

        // -99 marks that no pending result exists. The value is reset before it is handled, so
        // each stored result acts only once. Only 0 triggers a VIP sync.
        int wechatPayResult = prefs.getInt("wechat_pay_result", -99);
        if (wechatPayResult != -99) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("wechat_pay_result", -99);
            editor.apply();
            switch (wechatPayResult) {
                case 0:
                    //pay successfully, sync vip status
                    syncVipStatus();
                    break;
                default:
                    break;
            }
        }

        // Hides the soft keyboard on every resume.
        KeyboardUtils.hideKeyboard(this);
    }
}
