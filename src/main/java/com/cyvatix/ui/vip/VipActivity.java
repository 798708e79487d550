/*
 * Shows the VIP membership screen and sells memberships through Alipay or WeChat. onCreate checks
 * for WeChat before super.onCreate and asks the server for VIP status after it; the answer
 * switches the layout between the member and non-member panels and is cached in the "robot_talk"
 * preferences. A pay button opens PayDialog2, and the user's choice posts an order request to the
 * pay server. Alipay orders are paid on a worker thread and the result returns through PayHandler;
 * for WeChat, onResume reads a "wechat_pay_result" preference. A success or pending result queries
 * VIP status again, and the perks grid opens intro or setting screens whose results can refresh
 * status or reopen the dialog.
 */
package com.cyvatix.ui.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.cyvatix.MaidrobotApplication;
import com.cyvatix.R;
import com.cyvatix.bean.pub.VipInfoBean;
import com.cyvatix.ui.menu.BubbleSettingActivity;
import com.cyvatix.widget.PayDialog2;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RetrofitClient;
import unnamed.ApiRequests;
import unnamed.BaseObserver;
import unnamed.BaseActivity2;
import unnamed.TimeUtils;
import unnamed.AppHelper;
import unnamed.HttpRequester;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.TokenStore;
import unnamed.AppUtils;
import unnamed.WechatPayManager;

public class VipActivity extends BaseActivity2
        implements AdapterView.OnItemClickListener {
    /**
     * Always this activity, set in initData; used as the Context for toasts, preferences, stats
     * and requests.
     */
    private Context context;
    private SharedPreferences prefs;
    /**
     * False until refreshVipInfo answers; passed to the pay dialog and to every intro screen as
     * "isVIP".
     */
    private boolean isVip;
    /**
     * Device id from AppHelper, sent as "openid" in both order requests and in intro-screen
     * intents.
     */
    private String openId;
    private TextView remindView;
    private GridView rightsGrid;
    private RightsAdapter rightsAdapter;
    /**
     * Rebuilt on every showPayDialog call; onPayChosen dismisses the latest one.
     */
    private PayDialog2 payDialog;
    IWXAPI wxApi;
    /**
     * Set once in onCreate; when false, requestWechatOrder refuses to order and the pay dialog is
     * told WeChat is missing.
     */
    private boolean wxInstalled;
    /**
     * This field and the next two are filled from a successful WeChat order response; prepayId and
     * createTime go to WechatPayManager.pay.
     */
    private String prepayId;
    private String orderId;
    private long createTime;
    private ScrollView scrollView;
    private List<Map<String, Object>> rightsItems;
    /**
     * Brings Alipay results back from the worker thread and also schedules the delayed status
     * queries in handlePayResult.
     */
    private PayHandler handler;
    private Activity activity;
    /**
     * Overwritten by initData and by each state method.
     */
    private String mealPriceText;
    /**
     * Read from the "countFromMode" extra; when true, a success or pending payment logs one extra
     * "countFromMode" stat event.
     */
    private boolean fromCountMode;
    /**
     * Each icon pairs with the title at the same index in rightsTitles, and each index with the
     * screen that onItemClick opens for it. initData loops over the titles' length, so both arrays
     * must stay the same length and order.
     */
    private static int[] rightsIcons = new int[] {
            R.drawable.iv_vip_intro_mode, R.drawable.iv_vip_intro_ad,
            R.drawable.iv_vip_intro_gift, R.drawable.iv_vip_intro_sign,
            R.drawable.iv_vip_intro_bubble, R.drawable.iv_vip_intro_widget,
            R.drawable.iv_vip_intro_icon, R.drawable.iv_vip_intro_star
    };
    private static String[] rightsTitles = new String[] {
            "切换模式", "去广告", "送礼特权", "签到礼翻倍", "个性气泡", "头像挂件", "专属图标", "星标置顶"
    };

    /**
     * Static and holding only a weak reference, so a message still queued after the activity is
     * gone neither keeps it alive nor touches it: handleMessage returns when the reference is
     * cleared.
     */
    static class PayHandler extends Handler {
        WeakReference<Activity> activityRef;

        public PayHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VipActivity va = (VipActivity) activityRef.get();
            if (null == va) {
                return;
            }
            // Only startAliPay sends messages here, always with what 0 and the raw Alipay result
            // string as obj.
            switch (msg.what) {
                case 0:
                    va.handlePayResult(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A wayId of 0 means Alipay and any other value WeChat; the amount goes through unchanged. The
     * dialog is dismissed right after the request is sent, before any response arrives.
     */
    private void onPayChosen(int amount, int getCount, int wayId) {
        if (wayId == 0) {
            requestAliOrder(amount, "购买VIP");
        } else {
            requestWechatOrder(amount, "购买VIP");
        }
        payDialog.dismiss();
    }

    /**
     * With no WeChat installed it shows a toast and stops; otherwise it posts the order form and,
     * when ret is 0, stores the ids and hands the prepay id to WechatPayManager. The final outcome
     * is not seen here but later in onResume.
     */
    private void requestWechatOrder(int amount, String desc) {
        if (!wxInstalled) {
            // The flag limits the "noWecahtNoPay" event to the first refused attempt stored in
            // these preferences.
            if (!prefs.getBoolean("vip_no_wechat_record", false)) {
                StatService.onEvent(context, "200370", "noWecahtNoPay", 1);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("vip_no_wechat_record", true);
                editor.apply();
            }
            AppUtils.showMessage(context, "没有安装微信，无法完成支付", Toast.LENGTH_LONG);
            return;
        }

        String body = "聊天萌仆" + desc + "会员增值服务";

        Map<String, String> params = new HashMap<>();
        params.put("openid", openId);
        params.put("channelid", "2001");
        params.put("platformid", "");
        // Sent as a decimal string; unlike requestAliOrder, a zero amount is not raised here.
        params.put("total_fee", amount + "");
        params.put("trade_body", body);
        params.put("trade_type", "APP");
        params.put("token", TokenStore.getToken());
        String url = "https://www.payserver.example/index.php?mod=maidpaymentoppo&act=WxOrder";
        HttpRequester.postForm(context, url, params, new HttpRequester.StringCallback() {
            @Override public void onSuccess(String response) {
                AppUtils.logDebug("wechat->" + response);
                try {
                    JSONObject result = new JSONObject(response);
                    int ret = result.getInt("ret");
                    // A nonzero ret, a JSON error and a transport failure all log the same
                    // "failToprePay" event, so that stat counts all three.
                    if (ret == 0) {
                        prepayId = result.getString("prepay_id");
                        orderId = result.getString("orderid");
                        createTime = result.getLong("createtime");
                        // The prepay id and order id are also kept in preferences, beyond this
                        // activity's fields.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("wechat_prepay_id", prepayId);
                        editor.putString("wechat_order_id", orderId);
                        editor.apply();
                        AppUtils.showMessage(context, "下单成功，开始支付", Toast.LENGTH_SHORT);
                        WechatPayManager wechatPayManager = WechatPayManager.getInstance(context);
                        wechatPayManager.pay(prepayId, createTime);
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

            @Override public void onFailure() {
                AppUtils.showConnectError(context);
                StatService.onEvent(context, "200382", "failToprePay", 1);
            }
        });
    }

    /**
     * Switches to the member panel and fills the end date and days left. Days are (endTime -
     * thisTime) / 86400, truncated to int, so both values are treated as seconds: a gap of 172800
     * shows 2, and a gap of 86399 shows 0.
     */
    private void showVipState(long endTime, long thisTime) {
        isVip = true;
        findViewById(R.id.vip_rl_before).setVisibility(View.GONE);
        findViewById(R.id.vip_rl_after).setVisibility(View.VISIBLE);
        TextView endTimeView = (TextView) findViewById(R.id.vip_tv_end_num);
        TextView dayView = (TextView) findViewById(R.id.vip_tv_day_num);
        endTimeView.setText(TimeUtils.formatTimestamp(endTime, "yyyy.MM.dd"));
        dayView.setText(String.valueOf((int) ((endTime - thisTime) / 86400L)));
        ((TextView) findViewById(R.id.vip_tv_rights_title)).setText("已享会员特权");

        // The renewal button is wired only here and the first-purchase button only in
        // showNonVipState; both reach onViewClick.
        findViewById(R.id.vip_btn_pay_2).setOnClickListener(this);
        TextView mealView = (TextView) findViewById(R.id.vip_tv_meal_2);
        mealPriceText = "(低至4元/月)";
        mealView.setText(mealPriceText);
        findViewById(R.id.vip_tv_qq).setVisibility(View.VISIBLE);
        ImageView icon = (ImageView) findViewById(R.id.iv_vip_tag);
        icon.setImageResource(R.drawable.iv_vip_isvip);
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread; the result is
     * posted as what 0 to handler, whose handleMessage calls handlePayResult on the looper that
     * owns the handler.
     */
    private void startAliPay(final String orderInfo) {
        Runnable payRun = new Runnable() {
            @Override public void run() {
                PayTask payTask = new PayTask(activity);
                String result = payTask.pay(orderInfo, true);
                Message message = new Message();
                message.what = 0;
                message.obj = result;
                handler.sendMessage(message);
            }
        };
        Thread payThread = new Thread(payRun);
        payThread.start();
    }

    /**
     * Mirrors requestWechatOrder's form but asks the Alipay action for a signed orderInfo string,
     * which goes straight to startAliPay. No WeChat-style stat events are logged on failure.
     */
    private void requestAliOrder(int amount, String desc) {
        if (0 == amount) {
            // A zero amount is raised to 1, so this path never orders with a zero fee.
            amount = 1;
        }
        String body = "聊天萌仆" + desc + "会员增值服务";

        Map<String, String> params = new HashMap<>();
        params.put("openid", openId);
        params.put("channelid", "2001");
        params.put("platformid", "");
        params.put("total_fee", amount + "");
        params.put("trade_body", body);
        params.put("trade_type", "APP");
        params.put("token", TokenStore.getToken());
        String url = "https://www.payserver.example/index.php?mod=maidpayment&act=AliOrder";
        HttpRequester.postForm(context, url, params, new HttpRequester.StringCallback() {
            @Override public void onSuccess(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    int ret = result.getInt("ret");
                    if (ret == 0) {
                        String orderInfo  = result.getString("orderInfo");
                        AppUtils.showMessage(context, "下单成功，开始支付", Toast.LENGTH_SHORT);
                        startAliPay(orderInfo);
                    } else {
                        AppUtils.showMessage(context, "连接失败，暂时无法支付", Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    Logger.logException(e);
                    AppUtils.showConnectError(context);
                }
            }

            @Override public void onFailure() {
                AppUtils.showConnectError(context);
            }
        });
    }

    /**
     * Status "9000" shows the success toast and queries status after 3000 ms; "8000" shows the
     * still-confirming toast and queries after 5000 ms. Any other status, including null from an
     * empty raw result, only shows the failure toast.
     */
    private void handlePayResult(String result) {
        PayResult payResult = new PayResult(result);
        String resultInfo = payResult.getResultStatus();
        if ("9000".equals(resultInfo)) {
            AppUtils.showMessage(context, "支付成功，请耐心等待处理结果", Toast.LENGTH_LONG);
            // The requery is posted to the handler's looper with a delay, after the success toast
            // has been queued.
            handler.postDelayed(this::refreshVipInfo, 3000);
            if (fromCountMode) {
                StatService.onEvent(context, "500014", "countFromMode", 1);
            }
        } else if ("8000".equals(resultInfo)) {
            AppUtils.showMessage(context, "支付结果确认中，请耐心等待处理结果", Toast.LENGTH_LONG);
            handler.postDelayed(this::refreshVipInfo, 5000);
            if (fromCountMode) {
                StatService.onEvent(context, "500014", "countFromMode", 1);
            }
        } else {
            AppUtils.showMessage(context, "支付失败", Toast.LENGTH_LONG);
        }
    }

    /**
     * Also hides the reminder text, which showVipState leaves unchanged.
     */
    private void showNonVipState() {
        isVip = false;
        remindView.setVisibility(View.GONE);
        findViewById(R.id.vip_rl_after).setVisibility(View.GONE);
        findViewById(R.id.vip_rl_before).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.vip_tv_rights_title)).setText("热门会员特权");

        findViewById(R.id.vip_btn_pay_1).setOnClickListener(this);
        TextView mealView = (TextView) findViewById(R.id.vip_tv_meal);
        mealPriceText = "(低至4元/月)";
        mealView.setText(mealPriceText);
        findViewById(R.id.vip_tv_qq).setVisibility(View.GONE);
    }

    /**
     * Runs the request on the io scheduler and delivers it on the main thread, because onSuccess
     * writes preferences and changes views. isvip equal to 1 caches true plus the end time; any
     * other value caches false and 0. In both cases AppUtils.updateVipTag follows.
     */
    private void refreshVipInfo() {
        RetrofitClient.getInstance()
                .createApi()
                .getVipInfo(ApiRequests.getVipInfo(TokenStore.getToken(), ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VipInfoBean>() {
                    @Override protected void onSuccess(VipInfoBean bean) {
                        // Both times arrive as int and are widened to long for preferences and
                        // showVipState.
                        int vipEndtime = bean.getVip_endtime();
                        int thisTime = bean.getThistime();
                        if (bean.getIsvip() == 1) {
                            SharedPreferences.Editor spEditor = prefs.edit();
                            spEditor.putBoolean("sdpovkstmwtm", true);
                            spEditor.putLong("jsfaiukaekq", vipEndtime);
                            spEditor.apply();
                            showVipState(vipEndtime, thisTime);
                        } else {
                            SharedPreferences.Editor spEditor = prefs.edit();
                            spEditor.putBoolean("sdpovkstmwtm", false);
                            spEditor.putLong("jsfaiukaekq", 0);
                            spEditor.apply();
                            showNonVipState();
                        }
                        AppUtils.updateVipTag(context, true);
                    }
                });
    }

    @Override protected void initContentView() {
        setContentView(R.layout.activity_vip);
    }

    /**
     * Pairs each icon with its title by index into rightsItems, which RightsAdapter reads on every
     * call. initViews attaches rightsAdapter, which is created here, so this must run first.
     */
    @Override protected void initData() {
        context = this;
        activity = this;
        prefs = getSharedPreferences("robot_talk", MODE_PRIVATE);
        openId = AppHelper.getDeviceId(context);
        isVip = false;
        fromCountMode = getIntent().getBooleanExtra("countFromMode", false);
        rightsItems = new ArrayList<>();
        for (int i = 0; i < rightsTitles.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("icon", rightsIcons[i]);
            item.put("title", rightsTitles[i]);
            rightsItems.add(item);
        }
        rightsAdapter = new RightsAdapter(context);
        handler = new PayHandler(this);
        mealPriceText = "(低至4元/月)";
    }

    /**
     * Binds the header and grid, and loads the saved head image into both panels' head views only
     * when "social_headshow" is non-empty; otherwise the layout's own images stay.
     */
    @Override protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("会员特权");
        findViewById(R.id.ib_back).setOnClickListener(this);

        remindView = (TextView) findViewById(R.id.vip_tv_remind);
        rightsGrid = (GridView) findViewById(R.id.vip_gv_rights);
        rightsGrid.setAdapter(rightsAdapter);
        rightsGrid.setOnItemClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.sc_vip);
        SharedPreferences socialSP = getSharedPreferences("social_sp", MODE_PRIVATE);

        String head = socialSP.getString("social_headshow", "");
        if (!head.equals("")) {
            ImageView headView = (ImageView) findViewById(R.id.vip_iv_head);
            ImageView headView2 = (ImageView) findViewById(R.id.vip_iv_head_2);
            RequestOptions headOptions = new RequestOptions().placeholder(R.drawable.self100_1);
            Glide.with(context).load(head).apply(headOptions).into(headView);
            Glide.with(context).load(head).apply(headOptions).into(headView2);
        }

        // Posting defers the scroll until the ScrollView has been laid out; a direct fullScroll
        // here would run before there is content to scroll.
        scrollView.post(this::scrollToTop);
    }

    private void scrollToTop() {
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * The first-purchase button logs "buyVIP" once, guarded by a flag; the renewal button logs
     * "continuePay" on every tap. Both open the pay dialog.
     */
    @Override protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.vip_btn_pay_1:
                boolean regularVipRecord = prefs.getBoolean("vip_first_buy_record", false);
                if (!regularVipRecord) {
                    StatService.onEvent(context, "200398", "buyVIP", 1);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("vip_first_buy_record", true);
                    editor.apply();
                }
                showPayDialog();
                break;
            case R.id.vip_btn_pay_2:
                StatService.onEvent(context, "200377", "continuePay", 1);
                showPayDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh dialog each time so the current wxInstalled and isVip values apply; the
     * chosen amount and payment way come back through onPayChosen.
     */
    public void showPayDialog() {
        payDialog = new PayDialog2.Builder(activity).setWechatInstalled(wxInstalled)
                .setVipMode(isVip)
                .setPayClickListener(this::onPayChosen)
                .build(0);
        payDialog.show();
    }

    /**
     * Code 101 comes from intro screens and refreshes status on RESULT_OK; 102 and 103 come from
     * the widget and bubble settings and reopen the pay dialog on RESULT_OK. super runs afterwards
     * for every code.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 101:
                // 返回成功时刷新VIP信息
                if (RESULT_OK == resultCode) {
                    refreshVipInfo();
                }
                break;
            case 102:
            case 103:
                // 判断是否要跳转到支付
                if (RESULT_OK == resultCode) {
                    showPayDialog();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * wxInstalled is set before super.onCreate, so it is already known by the time any pay dialog
     * is built; the status query starts only after super.onCreate.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        // 微信支付
        wxInstalled = true;
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("WECHAT_APP_ID");
        if (!wxApi.isWXAppInstalled()) {
            wxInstalled = false;
        }
        super.onCreate(savedInstanceState);
        refreshVipInfo();
    }

    /**
     * The tapped position picks a screen; positions without a case leave intent null and open
     * nothing. Several cases log a first-visit event guarded by a preference flag, and some hide
     * the tapped cell's badge and save a seen flag with commit, which writes synchronously.
     */
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        switch (position) {
            case 1:
                if (!prefs.getBoolean("vip_first_to_ad", false)) {
                    StatService.onEvent(context, "200418", "firstToAd", 1);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("vip_first_to_ad", true);
                    editor.apply();
                }
                intent = new Intent(this, VIPIntroAdActivity.class);
                break;
            case 2:
                // editor and holder are declared in this case but are scoped to the whole switch
                // block, which is why later cases assign them without declaring them.
                SharedPreferences.Editor editor = prefs.edit();
                boolean firstToGift = prefs.getBoolean("vip_first_to_gift", false);
                if (!firstToGift) {
                    StatService.onEvent(context, "200437", "firstToGift", 1);
                    editor.putBoolean("vip_first_to_gift", true);
                    editor.apply();
                }
                editor = prefs.edit();
                // The tag is the ViewHolder that RightsAdapter.getView attached, so the cast holds
                // for cells of this grid.
                ViewHolder holder = (ViewHolder) view.getTag();
                holder.badge.setVisibility(View.GONE);
                editor.putBoolean("vip_intro_chat_new_170317", true);
                editor.commit();
                intent = new Intent(this, VIPIntroGiftActivity.class);
                break;
            case 3:
                if (!prefs.getBoolean("vip_first_to_ad", false)) {
                    StatService.onEvent(context, "200418", "firstToAd", 1);
                    editor = prefs.edit();
                    editor.putBoolean("vip_first_to_ad", true);
                    editor.commit();
                }
                StatService.onEvent(context, "200499", "签到礼翻倍", 1);
                editor = prefs.edit();
                holder = (ViewHolder) view.getTag();
                holder.badge.setVisibility(View.GONE);
                editor.putBoolean("vip_intro_chat_new_170324", true);
                editor.commit();
                intent = new Intent(this, VIPIntroSignActivity.class);
                break;
            case 4:
                if (!prefs.getBoolean("vip_first_to_bubble", false)) {
                    StatService.onEvent(context, "200424", "firstToBubble", 1);
                    editor = prefs.edit();
                    editor.putBoolean("vip_first_to_bubble", true);
                    editor.commit();
                }
                editor = prefs.edit();
                holder = (ViewHolder) view.getTag();
                holder.badge.setVisibility(View.GONE);
                editor.putBoolean("vip_intro_chat_new_170317", true);
                editor.commit();
                Intent bubbleIntent = new Intent(this, BubbleSettingActivity.class);
                bubbleIntent.putExtra("from", "vip");
                // Returns early so the shared launch below is skipped; this screen reports back
                // with code 103, which onActivityResult turns into the pay dialog.
                startActivityForResult(bubbleIntent, 103);
                return;
            case 5:
                if (!prefs.getBoolean("vip_first_to_widget", false)) {
                    StatService.onEvent(context, "200426", "firstToWidget", 1);
                    editor = prefs.edit();
                    editor.putBoolean("vip_first_to_widget", true);
                    editor.commit();
                }
                Intent widgetIntent = new Intent(this, WidgetSettingActivity.class);
                widgetIntent.putExtra("from", "vip");
                startActivityForResult(widgetIntent, 102);
                return;
            case 6:
                if (!prefs.getBoolean("vip_first_to_ad", false)) {
                    StatService.onEvent(context, "200418", "firstToAd", 1);
                    editor = prefs.edit();
                    editor.putBoolean("vip_first_to_ad", true);
                    editor.commit();
                }
                StatService.onEvent(context, "200500", "专属图标");
                editor = prefs.edit();
                holder = (ViewHolder) view.getTag();
                holder.badge.setVisibility(View.GONE);
                editor.putBoolean("vip_intro_chat_new_170324", true);
                editor.commit();
                intent = new Intent(this, VIPIntroPrivateActivity.class);
                break;
            case 7:
                if (!prefs.getBoolean("vip_first_to_ad", false)) {
                    StatService.onEvent(context, "200418", "firstToAd", 1);
                    editor = prefs.edit();
                    editor.putBoolean("vip_first_to_ad", true);
                    editor.commit();
                }
                StatService.onEvent(context, "200501", "星标置顶");
                editor = prefs.edit();
                holder = (ViewHolder) view.getTag();
                holder.badge.setVisibility(View.GONE);
                editor.putBoolean("vip_intro_chat_new_170324", true);
                editor.commit();
                intent = new Intent(this, VIPIntroStarActivity.class);
                break;
            default:
                break;
        }
        // Intro screens all start with code 101 and carry the current VIP state and openid.
        if (null != intent) {
            intent.putExtra("isVIP", isVip);
            intent.putExtra("openid", openId);
            startActivityForResult(intent, 101);
        }
    }

    @Override protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * A "wechat_pay_result" of -99 means nothing pending; the value is reset to -99 before it is
     * acted on, so each result is handled once, and 0 triggers a status refresh. The "jumpPage"
     * extra then opens the pay dialog (1) or the ad intro (2).
     */
    @Override protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        MaidrobotApplication app = (MaidrobotApplication) getApplication();
        app.setCurrentActivity(this);
        int result = prefs.getInt("wechat_pay_result", -99);
        if (result != -99) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("wechat_pay_result", -99);
            editor.apply();
            switch (result) {
                case 0:
                    refreshVipInfo();
                    if (fromCountMode) {
                        StatService.onEvent(context, "500014", "countFromMode", 1);
                    }
                    break;
                default:
                    break;
            }
        }
        int page = getIntent().getIntExtra("jumpPage", 0);
        if (page == 1) {
            showPayDialog();
        } else if (page == 2) {
            Intent intent = new Intent(this, VIPIntroAdActivity.class);
            intent.putExtra("isVIP", isVip);
            intent.putExtra("openid", openId);
            startActivityForResult(intent, 101);
        }
        // Replacing the intent drops "jumpPage", so later resumes do not repeat the jump;
        // fromCountMode was already read in initData and keeps its value.
        setIntent(new Intent());
    }

    /**
     * One holder is cached in each grid cell's tag; onItemClick reads it back to hide the badge of
     * the tapped cell.
     */
    public static class ViewHolder {
        ImageView icon;
        ImageView badge;
        TextView title;
    }

    /**
     * Reads the outer rightsItems, so its count and contents follow that list.
     */
    public class RightsAdapter extends BaseAdapter {
        private Context context;

        public RightsAdapter(Context context) {
            this.context = context;
        }

        @Override public int getCount() {
            return rightsItems.size();
        }

        @Override public Object getItem(int position) {
            return rightsItems.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView and its tagged holder when the grid supplies one, and inflates and
         * tags a new cell only when it is null. Every branch hides the badge.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.griditem_vip_rights,
                        null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.gi_rights_iv);
                holder.badge = (ImageView) convertView.findViewById(R.id.gi_rights_iv_new);
                holder.title = (TextView) convertView.findViewById(R.id.gi_rights_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Map<String, Object> item = rightsItems.get(position);
            holder.icon.setImageResource((Integer) item.get("icon"));
            holder.title.setText((String) item.get("title"));
            if (position == 3 || position == 7 || position == 8) {
                boolean wlTip = prefs.getBoolean("vip_intro_chat_new_170324", false);
                holder.badge.setVisibility(View.GONE);
            } else {
                holder.badge.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Parses a "key={value};key={value}" string by splitting on ';' and extracting each recognised
     * key's value.
     */
    class PayResult {
        private String resultStatus;
        private String result;
        private String memo;

        public PayResult(String rawResult) {
            // An empty or null input leaves all three fields null, so getResultStatus returns
            // null.
            if (TextUtils.isEmpty(rawResult)) {
                return;
            }
            String[] resultParams = rawResult.split(";");
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("resultStatus")) {
                    resultStatus = extractValue(resultParam, "resultStatus");
                }
                if (resultParam.startsWith("result")) {
                    result = extractValue(resultParam, "result");
                }
                if (resultParam.startsWith("memo")) {
                    memo = extractValue(resultParam, "memo");
                }
            }
        }

        /**
         * Takes the text from the end of "key={" to the last '}' in the piece. For "memo={ok}",
         * the prefix "memo={" has length 6 and starts at 0, and '}' is at index 8, which gives
         * "ok".
         */
        private String extractValue(String content, String key) {
            String prefix = key + "={";
            return content.substring(content.indexOf(prefix) + prefix.length(),
                    content.lastIndexOf("}"));
        }

        public String getResultStatus() {
            return resultStatus;
        }

        /**
         * Rebuilds the same braced, ';'-separated format, with null fields printed as "null".
         */
        @Override public String toString() {
            return "resultStatus={" + resultStatus + "};memo=" + "{" + memo + "};result=" + "{"
                    + result + "}";
        }
    }
}
