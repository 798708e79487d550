/*
 * Runs a postcard-collecting screen with five city slots. It shows the user's progress from a
 * status JSON, lets the user spend tickets to travel to cities that are open, and sells VIP or
 * tickets through Alipay or WeChat. Status is shown first from the copy cached in
 * SharedPreferences and then refreshed from the server, and a successful travel or payment
 * triggers a refresh of status or VIP info. The five-element id arrays, cityData and CityConstants
 * are all indexed by the same city position. Alipay results come back from a worker thread through
 * ActivityHandler, WeChat results are read back from preferences in onResume, and payType picks
 * which refresh follows.
 */
package com.cyvatix.ui.dailyaction.europe;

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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.cyvatix.R;
import com.cyvatix.bean.pub.VipInfoBean;
import com.cyvatix.widget.PayDialog2;
import com.cyvatix.widget.TicketPayDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHelper;
import unnamed.AppUtils;
import unnamed.ApiRequests;
import unnamed.BaseActivity2;
import unnamed.BaseObserver;
import unnamed.HttpRequester;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.RetrofitClient;
import unnamed.TokenStore;
import unnamed.WechatPayManager;

public class EuropeActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * context and activity both refer to this instance once initData runs, and are passed to
     * dialogs, HTTP helpers and the Alipay PayTask.
     */
    private Context context;
    private Activity activity;
    /**
     * Created in initData with the default constructor, so it delivers on the looper of the thread
     * that ran initData; runAlipay posts Alipay results to it.
     */
    private ActivityHandler handler;
    /**
     * The "robot_talk" preferences hold the cached status JSON, the VIP flag and end time, the
     * pending WeChat result and WeChat order ids.
     */
    private SharedPreferences prefs;

    private TextView timeText;
    private TextView postcardText;
    private TextView doneText;
    private TextView allDoneText;
    private TextView freeTicketText;
    private TextView ticketText;

    /**
     * Filled in initViews; index i holds the views for the city at index i of imageViewIds and
     * textViewIds.
     */
    private ImageView[] cityImages;
    private TextView[] cityTexts;

    /**
     * The order here defines the city index: onViewClick finds a click's index by searching this
     * array and reuses it for textViewIds, introStringIds, eventIds, CityConstants and cityData,
     * so all of them must keep the same length and order.
     */
    private static final int[] imageViewIds = new int[] {
            R.id.eur_iv_italy,
            R.id.eur_iv_france,
            R.id.eur_iv_germany,
            R.id.eur_iv_netherlands,
            R.id.eur_iv_uk
    };

    private static final int[] textViewIds = new int[] {
            R.id.eur_tv_italy,
            R.id.eur_tv_france,
            R.id.eur_tv_germany,
            R.id.eur_tv_netherlands,
            R.id.eur_tv_uk
    };

    private static final int[] introStringIds = new int[] {
            R.string.go_italy_intro,
            R.string.go_france_intro,
            R.string.go_germany_intro,
            R.string.go_netherlands_intro,
            R.string.go_uk_intro
    };

    /**
     * Statistics event ids sent through StatService when the user opens the travel dialog for the
     * city at the same index.
     */
    private static final String[] eventIds = new String[] {
            "527002",
            "527003",
            "527004",
            "527005",
            "527006"
    };

    /**
     * Set in onCreate; passed to both pay dialogs, and payByWechat refuses to start an order while
     * it is false.
     */
    private boolean wechatInstalled;
    IWXAPI wxApi;

    /**
     * Device id used as the "openid" parameter of every request in this class.
     */
    private String openId;

    /**
     * Passed to the VIP pay dialog; refreshed by fetchVipInfo after a VIP payment.
     */
    private boolean isVip;

    /**
     * Dialogs are kept in fields so their own listeners can dismiss them; each show replaces the
     * previous instance.
     */
    private RemindDialog insufficientDialog;
    private TipDialog noLocationDialog;
    private PayDialog2 vipPayDialog;
    private TicketPayDialog ticketPayDialog;
    private GoDialog travelDialog;
    private GetDialog cardDialog;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_europe);
    }

    @Override
    protected void initData() {
        context = this;
        activity = this;
        handler = new ActivityHandler(this);
        // prefs must be set here because onResume, loadUserStatus and every payment path read or
        // write it.
        prefs = getSharedPreferences("robot_talk", MODE_PRIVATE);

        openId = AppHelper.getDeviceId(context);

        boolean vipTag = prefs.getBoolean("sdpovkstmwtm", false);
        long vipEndtime = prefs.getLong("jsfaiukaekq", 0);
        long now = System.currentTimeMillis() / 1000;
        // VIP needs both the stored flag and an end time, in seconds, still in the future: with
        // the flag set, an end time of 1000 and a now of 999 gives true, while a now of 1000 gives
        // false.
        isVip = vipTag && vipEndtime > now;

        // Entries stay null until a status JSON is applied; onViewClick treats a null entry as
        // status 0.
        cityData = new Map[5];
    }

    @Override
    protected void initViews() {
        findViewById(R.id.eur_iv_back).setOnClickListener(this);
        findViewById(R.id.eur_btn_post).setOnClickListener(this);
        findViewById(R.id.eur_btn_buyvip).setOnClickListener(this);
        findViewById(R.id.eur_btn_buyticket).setOnClickListener(this);

        timeText = findViewById(R.id.eur_iv_time);
        postcardText = findViewById(R.id.eur_tv_postcard);
        doneText = findViewById(R.id.eur_tv_done);
        allDoneText = findViewById(R.id.eur_tv_alldone);
        freeTicketText = findViewById(R.id.eur_tv_freeticket);
        ticketText = findViewById(R.id.eur_tv_ticket);

        cityImages = new ImageView[5];
        cityTexts = new TextView[5];
        // Each image is a click target handled by onViewClick; the text views only show card
        // counts.
        for (int i = 0; i < 5; i++) {
            cityImages[i] = findViewById(imageViewIds[i]);
            cityImages[i].setOnClickListener(this);
            cityTexts[i] = findViewById(textViewIds[i]);
        }

        // A time string stored in prefs replaces the built-in fallback text.
        String time = prefs.getString("europe_activity_time", "活动时间：2018.05.17-2018.06.08");
        timeText.setText(time);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // WeChat is assumed installed unless the WXAPI reports otherwise.
        wechatInstalled = true;
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        if(!this.wxApi.isWXAppInstalled()) {
            wechatInstalled = false;
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        // loadUserStatus reads prefs and writes into the views set in initData and initViews, so
        // both must have run before this call.
        loadUserStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // -99 is the "nothing pending" value; any other value is a WeChat pay result stored in the
        // same preferences.
        int wechatPayResult = prefs.getInt("wechat_pay_result", -99);
        if (wechatPayResult != -99) {
            SharedPreferences.Editor editor = prefs.edit();
            // The stored result is reset before it is handled, so the same payment is not handled
            // again on the next resume.
            editor.putInt("wechat_pay_result", -99);
            editor.apply();
            switch (wechatPayResult) {
                case 0:
                    // Only result 0 triggers a refresh: payType 1 (the VIP dialog was last shown)
                    // re-reads VIP info, and any other payType, including 0 before any dialog was
                    // shown, re-reads user status.
                    if (payType == 1) {
                        fetchVipInfo();
                        break;
                    }
                    fetchUserStatus();
                    break;
            }
        }
    }

    @Override
    protected void onViewClick(View v) {
        // City images are checked first; a match handles the click and returns, so the switch
        // below only sees the other buttons.
        for (int i = 0; i < imageViewIds.length; i++) {
            if (v.getId() == imageViewIds[i]) {
                Map<String, Object> city = cityData[i];
                // Status 1 means the city is open; a missing entry counts as 0, so before any
                // status has loaded every city shows the no-location tip.
                int status = city != null ? (Integer) city.get("status") : 0;
                if (status != 1) {
                    noLocationDialog = new TipDialog.TipDialogBuilder(context, activity)
                            .setMessage(getString(R.string.europe_no_location))
                            .setSuccess(false)
                            .build();
                    noLocationDialog.show();
                } else {
                    String eventId = eventIds[i];
                    StatService.onEvent(context, eventId, "toTravel", 1);
                    // Copied to finals so the anonymous listener can pass them to requestTravel
                    // for one or five tickets.
                    final String cityId = CityConstants.cityIds[i];
                    final String cityName = CityConstants.cityNames[i];
                    travelDialog = new GoDialog.GoDialogBuilder(context, activity)
                            .setIntro(getString(introStringIds[i]))
                            .setListener(new GoDialog.GoDialogListener() {
                                @Override
                                public void onOneClick() {
                                    requestTravel(cityId, cityName, 1);
                                    travelDialog.dismiss();
                                }

                                @Override
                                public void onFiveClick() {
                                    requestTravel(cityId, cityName, 5);
                                    travelDialog.dismiss();
                                }

                                @Override
                                public void onCloseClick() {
                                    travelDialog.dismiss();
                                }
                            })
                            .build();
                    travelDialog.show();
                }
                return;
            }
        }

        switch (v.getId()) {
            case R.id.eur_iv_back:
                finish();
                break;
            case R.id.eur_btn_post:
                StatService.onEvent(context, "527007", "toPost", 1);
                startActivity(new Intent(context, PostcardActivity.class));
                break;
            case R.id.eur_btn_buyvip:
                StatService.onEvent(context, "527009", "toBuyVip", 1);
                showVipDialog();
                break;
            case R.id.eur_btn_buyticket:
                StatService.onEvent(context, "527010", "toButTicket", 1);
                showTicketDialog();
                break;
        }
    }

    /**
     * One map per city with name, status, all_card and user_card, written by applyUserStatus and
     * read by onViewClick.
     */
    private Map<String, Object>[] cityData;
    /**
     * Ticket counts from the last applied status; both stay 0 until one is applied, so
     * requestTravel shows the insufficient dialog before that.
     */
    private int freeTicketCount;
    private int payTicketCount;

    /**
     * Parses a status response and updates the labels, ticket counts, cityData and city images in
     * one pass. fromCache only suppresses the error toast, so a bad cached copy fails silently and
     * the network refresh that follows can replace it.
     */
    private void applyUserStatus(String json, boolean fromCache) {
        try {
            JSONObject object = new JSONObject(json);
            JSONObject data = object.getJSONObject("data");
            int postCount = data.getInt("all_card");
            int cardCount = data.getInt("user_card");
            postcardText.setText("已集" + cardCount + "/" + postCount);
            int rank = data.getInt("rank");
            // A rank of 0 or below shows question marks in place of the number.
            if (rank > 0) {
                doneText.setText("我是第" + rank + "个集齐");
            } else {
                doneText.setText("我是第???个集齐");
            }
            int alldone = data.getInt("complete_stat");
            allDoneText.setText("当前已集人数：" + alldone);
            freeTicketCount = data.getInt("free_ticket");
            freeTicketText.setText(freeTicketCount + "张");
            payTicketCount = data.getInt("pay_ticket");
            ticketText.setText(payTicketCount + "张");
            // process is keyed by city id; a missing city key throws and ends the loop.
            JSONObject process = data.getJSONObject("process");
            for (int i = 0; i < CityConstants.cityIds.length; i++) {
                JSONObject city = process.getJSONObject(CityConstants.cityIds[i]);
                String name = city.getString("city_name");
                int status = city.getInt("status");
                int all_card = city.getInt("all_card");
                int user_card = city.getInt("user_card");
                cityData[i] = new HashMap<>();
                cityData[i].put("name", name);
                cityData[i].put("status", status);
                cityData[i].put("all_card", all_card);
                cityData[i].put("user_card", user_card);
                // Status 1 marks a city as open for travel; onViewClick uses the same value.
                if (status == 1) {
                    cityImages[i].setImageResource(R.drawable.eur_iv_go);
                } else {
                    cityImages[i].setImageResource(R.drawable.eur_iv_wait);
                }
                cityTexts[i].setText(user_card + "/" + all_card + "张");
            }
        } catch (Exception e) {
            // Fields and views set before the failing key keep their new values; nothing is rolled
            // back.
            Logger.logException(e);
            if (!fromCache) {
                AppUtils.showMessage(context, "数据异常，请稍候重试", Toast.LENGTH_SHORT);
            }
        }
    }


    /**
     * The cached copy is shown at once when present, and the network fetch then overwrites it; an
     * empty string means nothing was cached yet.
     */
    private void loadUserStatus() {
        String cached = prefs.getString("user_status", "");
        if (!cached.isEmpty()) {
            applyUserStatus(cached, true);
        }
        fetchUserStatus();
    }

    /**
     * Posts the user's id, channel and token, and on ret 0 both caches the raw response and
     * applies it. Also called after a travel or ticket payment to refresh counts.
     */
    private void fetchUserStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("openid", openId);
        params.put("channelid", "2001");
        params.put("token", TokenStore.getToken());

        HttpRequester.postForm(context,
                "https://online.shop.example/index.php?mod=maideurope&act=getUserStatus", params, new HttpRequester.StringCallback() {
            @Override
            public void onSuccess(String respose) {
                Log.e("EurpeActivity", respose);
                try {
                    JSONObject jsonObject = new JSONObject(respose);
                    int retCode = jsonObject.getInt("ret");
                    // Only ret-0 responses are cached, so loadUserStatus only ever replays a
                    // response the server accepted.
                    if (retCode == 0) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("user_status", respose);
                        editor.apply();
                        applyUserStatus(respose, false);
                    } else {
                        AppUtils.showConnectError(context);
                    }
                } catch (JSONException e) {
                    Logger.logException(e);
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
     * Checks the local ticket total before asking the server: with 2 free and 2 paid tickets, a
     * one-ticket trip proceeds but a five-ticket trip shows the insufficient dialog, whose buy
     * button leads to the ticket pay dialog.
     */
    private void requestTravel(final String cityId, final String cityName, final int ticketNum) {
        if (freeTicketCount + payTicketCount < ticketNum) {
            insufficientDialog = new RemindDialog.RemindDialogBuilder(context, activity)
                    .setListener(new RemindDialog.RemindDialogListener() {
                        @Override
                        public void onBuyClick() {
                            insufficientDialog.dismiss();
                            StatService.onEvent(context, "527011", "toBuy", 1);
                            showTicketDialog();
                        }

                        @Override
                        public void onCloseClick() {
                            insufficientDialog.dismiss();
                        }
                    })
                    .build();
            insufficientDialog.show();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("openid", openId);
        params.put("channelid", "2001");
        params.put("cityid", cityId);
        // ticketNum is either 1 or 5, as passed by the travel dialog's two buttons.
        params.put("num", ticketNum + "");
        params.put("token", TokenStore.getToken());

        HttpRequester.postForm(context, "https://online.shop.example/index.php?mod=maideurope&act=toTravel",
                params, new HttpRequester.StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        AppUtils.logDebug("toTravel->" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            int retCode = object.getInt("ret");
                            if (retCode == 0) {
                                JSONObject data = object.getJSONObject("data");
                                JSONArray imgArray = data.getJSONArray("card");
                                String title = "";
                                // The title text differs only by ticket count; cityName comes from
                                // CityConstants at the clicked index.
                                if (ticketNum == 1) {
                                    title = "恭喜获得" + cityName + "明信片一张";
                                } else {
                                    title = "恭喜获得5张" + cityName + "明信片";
                                }
                                // A single card shows its full "url" image, while five cards show
                                // their "thumbnail" images.
                                String[] images = new String[ticketNum];
                                for (int i = 0; i < imgArray.length(); i++) {
                                    JSONObject card = imgArray.getJSONObject(i);
                                    if (ticketNum == 1) {
                                        images[i] = card.getString("url");
                                    } else {
                                        images[i] = card.getString("thumbnail");
                                    }
                                }
                                cardDialog = new GetDialog.GetDialogBuilder(context, activity)
                                        .setTitle(title)
                                        .setImages(images)
                                        .build();
                                cardDialog.show();
                                // Counts and city progress change after travel, so status is
                                // fetched again.
                                fetchUserStatus();
                            } else {
                                AppUtils.showConnectError(context);
                            }
                        } catch (Exception e) {
                            Logger.logException(e);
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
     * Set by showVipDialog to 1 and by showTicketDialog to 2; read by onResume and handlePayResult
     * to choose which data to refresh after a payment.
     */
    private int payType;

    /**
     * Fetches VIP info on an IO thread and handles it on the main thread, then writes the same two
     * preference keys that initData reads, so the next screen start computes isVip from the new
     * values.
     */
    private void fetchVipInfo() {
        RetrofitClient.getInstance().createApi().queryVipInfo(ApiRequests.getVipInfo(TokenStore.getToken(), ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VipInfoBean>() {
                    @Override
                    protected void onSuccess(VipInfoBean vipInfoBean) {
                        long vipEndtime = vipInfoBean.getVip_endtime();
                        int isvip = vipInfoBean.getIsvip();
                        // Non-VIP resets the flag to false and the end time to 0, which initData
                        // reads as non-VIP.
                        if (isvip == 1) {
                            AppUtils.updateVipTag(context, true);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("sdpovkstmwtm", true);
                            editor.putLong("jsfaiukaekq", vipEndtime);
                            editor.apply();
                            isVip = true;
                        } else {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("sdpovkstmwtm", false);
                            editor.putLong("jsfaiukaekq", 0);
                            editor.apply();
                            AppUtils.updateVipTag(context, false);
                            isVip = false;
                        }
                    }
                });
    }

    // Parses an Alipay result string of the form key={value};key={value}
    class PayResult {

        private String result;
        private String resultStatus;
        private String memo;

        /**
         * An empty or null raw string leaves all three fields null. Otherwise each ";"-separated
         * part is matched by its key prefix and its value extracted.
         */
        public PayResult(String rawResult) {

            if (TextUtils.isEmpty(rawResult)) {
                return;
            }

            String[] resultParams = rawResult.split(";");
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
         * Returns the text between "flag={" and the last "}": for "memo={ok}" with flag "memo",
         * the prefix "memo={" starts at 0, so the result is the substring from 6 up to the closing
         * brace, "ok".
         */
        private String extractParam(String data, String flag) {
            String prefix = flag + "={";
            int s = data.indexOf(prefix);
            return data.substring(s + prefix.length(), data.lastIndexOf("}"));
        }

        /**
         * Rebuilds the key={value} form; fields that were never set print as "null".
         */
        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo=" + "{" + memo + "};result=" + "{" + result +
                    "}";
        }

        public String getResultStatus() {
            return resultStatus;
        }

    }

    /**
     * Last WeChat order details from the order response; prepayId and orderId are also saved in
     * prefs.
     */
    private String orderId;
    private String prepayId;
    private long createTime;

    /**
     * Creates a WeChat order on the server and hands the prepay id to WechatPayManager; payFor is
     * 1 for VIP and 3 for tickets. The outcome is not returned here but read back from prefs in
     * onResume.
     */
    private void payByWechat(int amount, String prodName, int payFor) {
        if (!wechatInstalled) {
            // The "no WeChat" statistics event is sent only once per install, guarded by a flag in
            // prefs; the message is shown every time.
            if (!prefs.getBoolean("vip_no_wechat_record", false)) {
                StatService.onEvent(context, "200370", "noWecahtNoPay", 1);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("vip_no_wechat_record", true);
                editor.apply();
            }
            AppUtils.showMessage(context, "没有安装微信，无法完成支付", Toast.LENGTH_LONG);
            return;
        }

        String tradeType = "APP";
        String tradeBody = "聊天萌仆" + prodName + "会员增值服务";

        Map<String, String> params = new HashMap<>();
        params.put("openid", openId);
        params.put("channelid", "2001");
        params.put("platformid", "");
        params.put("total_fee", amount + "");
        params.put("trade_body", tradeBody);
        params.put("trade_type", tradeType);
        params.put("payfor", payFor + "");
        params.put("token", TokenStore.getToken());

        HttpRequester.postForm(context, "https://www.shop.example/index.php?mod=maidpaymentoppo&act=WxOrder",
                params, new HttpRequester.StringCallback() {

                    @Override
                    public void onSuccess(String response) {
                        AppUtils.logDebug("wechat->" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            int retCode = object.getInt("ret");
                            if (retCode == 0) {
                                // The prepay and order ids are saved in prefs as well as in
                                // fields.
                                prepayId = object.getString("prepay_id");
                                orderId = object.getString("orderid");
                                createTime = object.getLong("createtime");
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("wechat_prepay_id", prepayId);
                                editor.putString("wechat_order_id", orderId);
                                editor.apply();
                                AppUtils.showMessage(context, "下单成功，开始支付", Toast.LENGTH_SHORT);
                                // createTime from the order response is passed along with the
                                // prepay id.
                                WechatPayManager.getInstance(context).pay(prepayId, createTime);
                            } else {
                                AppUtils.showMessage(context, "连接失败，暂时无法支付", Toast.LENGTH_SHORT);
                                StatService.onEvent(context, "200382", "failToprePay", 1);
                            }
                        } catch (JSONException e) {
                            Logger.logException(e);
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
     * Same order request as payByWechat but against the Alipay order endpoint; the returned
     * orderInfo string is passed straight to runAlipay.
     */
    private void payByAlipay(int amount, String prodName, int payFor) {
        // An amount of 0 is raised to 1, so total_fee is never sent as 0.
        if (amount == 0) {
            amount = 1;
        }
        String tradeBody = "聊天萌仆" + prodName + "会员增值服务";

        Map<String, String> params = new HashMap<>();
        params.put("openid", openId);
        params.put("channelid", "2001");
        params.put("platformid", "");
        params.put("total_fee", amount + "");
        params.put("trade_body", tradeBody);
        params.put("trade_type", "APP");
        params.put("payfor", payFor + "");
        params.put("token", TokenStore.getToken());

        HttpRequester.postForm(context, "https://www.shop.example/index.php?mod=maidpayment&act=AliOrder",
                params, new HttpRequester.StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int retCode = object.getInt("ret");
                            if (retCode == 0) {
                                final String orderInfo = object.getString("orderInfo");
                                AppUtils.showMessage(context, "下单成功，开始支付", Toast.LENGTH_SHORT);
                                runAlipay(orderInfo);
                            } else {
                                AppUtils.showMessage(context, "连接失败，暂时无法支付", Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            Logger.logException(e);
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
     * PayTask.pay blocks until the user finishes paying, so it runs on a new thread and the raw
     * result is sent to handler as message 0.
     */
    private void runAlipay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Holds the activity through a WeakReference so a pending message does not keep a finished
     * activity alive; if it has been collected, the message is dropped.
     */
    static class ActivityHandler extends Handler {
        WeakReference<Activity> activityRef;

        public ActivityHandler(final Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EuropeActivity activity = (EuropeActivity) activityRef.get();
            if (activity != null) {
                // Only what 0, the Alipay result posted by runAlipay, is handled.
                if (msg.what == 0) {
                    activity.handlePayResult(msg.obj.toString());
                }
            }
        }
    }

    private void handlePayResult(final String payResult) {
        // PayResult leaves resultStatus null when the raw result is empty; the literal-first
        // equals() below sends that to the failure branch.
        PayResult result = new PayResult(payResult);
        // "9000" waits 3000 ms and "8000" waits 5000 ms before refreshing; any other status shows
        // a failure message and refreshes nothing.
        String resultStatus = result.getResultStatus();
        long wait;
        if ("9000".equals(resultStatus)) {
            AppUtils.showMessage(context, "支付成功，请耐心等待处理结果", Toast.LENGTH_LONG);
            wait = 3000;
        } else if ("8000".equals(resultStatus)) {
            AppUtils.showMessage(context, "支付结果确认中，请耐心等待处理结果", Toast.LENGTH_LONG);
            wait = 5000;
        } else {
            AppUtils.showMessage(context, "支付失败", Toast.LENGTH_LONG);
            return;
        }
        // The refresh is posted to the handler, which runs on the main thread here, so the wait
        // does not block the UI. payType is set when a dialog is shown (1 for VIP, 2 for tickets),
        // not when an order is placed, so it reflects the last dialog the user opened; for tickets
        // the counts are re-read from the server.
        handler.postDelayed(payType == 1 ? this::fetchVipInfo : this::fetchUserStatus, wait);
    }

    /**
     * Shows the VIP dialog, which knows whether WeChat is available and whether the user is
     * already VIP; its choice starts an Alipay or WeChat order with payFor 1.
     */
    public void showVipDialog() {
        vipPayDialog = new PayDialog2.Builder(activity)
                .setWechatInstalled(wechatInstalled)
                .setVipMode(isVip)
                .setPayClickListener(new PayDialog2.PayClickListener() {
                    @Override
                    public void onPayClick(int amount, int days, int tag) {
                        // tag 0 selects Alipay and any other tag WeChat, the same mapping as in
                        // showTicketDialog.
                        if (tag == 0) {
                            payByAlipay(amount, "购买VIP", 1);
                        } else {
                            payByWechat(amount, "购买VIP", 1);
                        }
                        vipPayDialog.dismiss();
                    }
                })
                .build(0);
        vipPayDialog.show();
        // Set right after the dialog is shown, before any order exists, so it records which dialog
        // was opened last.
        payType = 1;
    }

    /**
     * Ticket counterpart of showVipDialog: the product name comes from the dialog, and orders use
     * payFor 3.
     */
    public void showTicketDialog() {
        ticketPayDialog = new TicketPayDialog.TicketPayDialogBuilder(context, activity)
                .setWechatInstalled(wechatInstalled)
                .setPayListener(new TicketPayDialog.TicketPayListener() {
                    @Override
                    public void onPay(int amount, String prodName, int tag) {
                        if (tag == 0) {
                            payByAlipay(amount, prodName, 3);
                        } else {
                            payByWechat(amount, prodName, 3);
                        }
                        ticketPayDialog.dismiss();
                    }
                })
                .build();
        ticketPayDialog.show();
        // 2 makes later payment refreshes re-read user status instead of VIP info.
        payType = 2;
    }
}
