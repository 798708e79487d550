/*
 * Runs the activity center screen. It loads the active activity list from the server, keeps only
 * entries that have a known banner, and sorts them into limited-time and all-time lists, one of
 * which is shown in a ListView. Tapping a row opens the matching screen or dialog and marks that
 * activity as seen for today in shared preferences. A "payVIP" EventBus message opens a pay
 * dialog, and the chosen method requests an order and then pays through Alipay on a worker thread
 * or through the WeChat manager. Alipay results come back through PayHandler and WeChat results
 * through a preference flag read in onResume; each success path reloads VIP status.
 */
package com.cyvatix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.cyvatix.R;
import com.cyvatix.bean.pub.ActivityListBean;
import com.cyvatix.bean.pub.VipInfoBean;
import com.cyvatix.ui.dailyaction.balloon.BalloonActivity;
import com.cyvatix.ui.dailyaction.europe.EuropeActivity;
import com.cyvatix.ui.dailyaction.funanswer.FunAnswerActivity;
import com.cyvatix.ui.dailyaction.guess.GuessDialog;
import com.cyvatix.ui.dailyaction.newyear.NewYearActivity;
import com.cyvatix.ui.dailyaction.night.NightActivity;
import com.cyvatix.ui.dailyaction.springfestival.SpringFestivalDialog;
import com.cyvatix.ui.dailyaction.winterlove.WinterLoveDialog;
import com.cyvatix.ui.signin.SignInActivity;
import com.cyvatix.widget.PayDialog2;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.AppHelper;
import unnamed.AppUtils;
import unnamed.BaseObserver;
import unnamed.ApiRequests;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;
import unnamed.ShopApi;
import unnamed.TokenStore;
import unnamed.WechatPayManager;

public class ActionEntryActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ListView listView;
    private Context context;
    private SharedPreferences prefs;
    private PayHandler handler;
    /**
     * The list the adapter and click listener read. It is reassigned to refer to limitTimeList or
     * allTimeList rather than copied, so the same list objects are shared and clearing one clears
     * what is displayed.
     */
    private List<Map<String, Object>> displayList;
    private List<Map<String, Object>> allTimeList;
    private List<Map<String, Object>> limitTimeList;
    // 是否为vip
    private boolean isVip = false;
    private PayDialog2 payDialog;
    private WinterLoveDialog winterLoveDialog;
    private SpringFestivalDialog springFestivalDialog;

    /**
     * Maps action keys to banner drawables and also acts as the filter in loadActivityList: a
     * server entry whose key is absent here is dropped. A new activity needs an entry here and a
     * case in the row click switch.
     */
    private static final Map<String, Integer> bannerResIds = new HashMap<>();

    static {
        bannerResIds.put("euroaction", R.drawable.entry_euro_banner);
        bannerResIds.put("sign_in_action", R.drawable.entry_sign_banner);
        bannerResIds.put("night_action", R.drawable.entry_night_banner);
        bannerResIds.put("nationalday_action", R.drawable.entry_balloon_banner);
        bannerResIds.put("fun_guess1", R.drawable.entry_guess_banner);
        bannerResIds.put("fun_quiz3", R.drawable.entry_fun_answer_banner);
        bannerResIds.put("newyear_action", R.drawable.entry_new_year_banner);
        bannerResIds.put("winterlove_action", R.drawable.entry_winter_love_banner);
        bannerResIds.put("springfestival_action", R.drawable.entry_spring_festival_banner);
    }

    /**
     * 请求订单id，并且开始支付
     */
    private void requestAlipayOrder(int orderType, final String productDescription,
                                    String fromWhere) {
        // An order type of 0 is sent as 1 on the Alipay path only; requestWechatOrder passes its
        // value through unchanged.
        if (orderType == 0) {
            orderType = 1;
        }
        String productNamePrefix = "聊天萌仆";
        String productName = productNamePrefix + productDescription + "会员增值服务";
        // The price goes out empty, and the fifth argument is 0 here while requestWechatOrder
        // passes 1.
        String price = "";
        // 发起请求，获得订单
        ShopApi.getPayOrder(price, orderType, productName, fromWhere, 0,
                new ShopApi.PayOrderCallback() {

                    @Override
                    public void onSuccess(String result) {
                        JSONObject jo;
                        try {
                            jo = new JSONObject(result);
                            int ret = jo.getInt("ret");
                            // Only ret 0 starts a payment, using the server's orderInfo string.
                            // Any other ret, a JSON error or a network failure shows a message,
                            // and no payment begins.
                            if (ret == 0) {
                                final String orderInfo = jo.getString("orderInfo");
                                AppUtils.showMessage(context, "下单成功，开始支付",
                                        Toast.LENGTH_SHORT);
                                startAlipayPay(orderInfo);
                            } else {
                                AppUtils.showMessage(context, "连接失败，暂时无法支付",
                                        Toast.LENGTH_SHORT);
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
     * PayTask.pay blocks until the user leaves the Alipay flow, so it runs on a new thread instead
     * of on the callback's thread.
     */
    private void startAlipayPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                payWithAlipay(orderInfo);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    // 在子线程中调用支付宝，结果交给handler处理
    private void payWithAlipay(String orderInfo) {
        // The raw result string is wrapped in a message with what 0, the only code PayHandler acts
        // on, so that parsing and UI updates happen on the handler's thread.
        String result = new PayTask(this).pay(orderInfo, true);
        Message msg = new Message();
        msg.what = 0;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    /**
     * The dialog's order id is forwarded as the order type. A pay type of 0 selects Alipay, and
     * any other value selects WeChat. The dialog is dismissed right after the asynchronous request
     * starts, whatever its outcome.
     */
    private void onPayTypeSelected(String fromWhere, int orderId, int monthCount, int payType) {
        if (payType == 0) {
            requestAlipayOrder(orderId, "购买VIP", fromWhere);
        } else {
            requestWechatOrder(orderId, "购买VIP", fromWhere);
        }
        payDialog.dismiss();
    }

    private void requestWechatOrder(int orderType, final String productDescription,
                                    String fromWhere) {
        boolean isWeChatInstalled = WechatPayManager.getInstance(context).isWeChatInstalled();
        if (!isWeChatInstalled) {
            // The missing-WeChat statistic is sent only once, guarded by a preference flag. The
            // method then returns before any order is requested.
            boolean hasRecord = prefs.getBoolean("vip_no_wechat_record", false);
            if (!hasRecord) {
                StatService.onEvent(context, "200370", "noWecahtNoPay", 1);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("vip_no_wechat_record", true);
                editor.apply();
            }
            AppUtils.showMessage(context, "没有安装微信，无法完成支付", Toast.LENGTH_LONG);
            return;
        }
        String productNamePrefix = "聊天萌仆";
        String productName = productNamePrefix + productDescription + "会员增值服务";
        // 发起请求，获得订单
        ShopApi.getPayOrder("", orderType, productName, fromWhere, 1,
                new ShopApi.PayOrderCallback() {

                    @Override
                    public void onSuccess(String result) {
                        AppUtils.logDebug("wechat->" + result);
                        JSONObject jo;
                        try {
                            jo = new JSONObject(result);
                            int ret = jo.getInt("ret");
                            if (ret == 0) {
                                String prePayId = jo.getString("prepay_id");
                                String orderId = jo.getString("orderid");
                                long createTimeStamp = jo.getLong("createtime");
                                // The prepay id and order id are kept in preferences. The outcome
                                // of the WeChat flow does not arrive here; onResume reads it from
                                // "wechat_pay_result".
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("wechat_prepay_id", prePayId);
                                editor.putString("wechat_order_id", orderId);
                                editor.apply();
                                AppUtils.showMessage(context, "下单成功，开始支付",
                                        Toast.LENGTH_SHORT);
                                WechatPayManager.getInstance(context).pay(prePayId,
                                        createTimeStamp);
                            } else {
                                AppUtils.showMessage(context, "连接失败，暂时无法支付",
                                        Toast.LENGTH_SHORT);
                                // The same failure statistic is sent on each failed path: a
                                // non-zero ret, a JSON error or a network failure.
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
     * "9000" means success and "8000" means still confirming; any other status, including null
     * from an empty result string, is reported as failure. The VIP reload is posted to handler,
     * which was created on the main thread. The posted Runnable runs directly and never reaches
     * PayHandler.handleMessage.
     */
    private void handleAlipayResult(String resultStr) {
        PayResult payResult = new PayResult(resultStr);
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if ("9000".equals(resultStatus)) {
            AppUtils.showMessage(context, "支付成功，请耐心等待处理结果",
                    Toast.LENGTH_LONG);
            // 延时三秒后再查询
            // The 3 s delay gives the server time to record the payment before the VIP status is
            // read back.
            handler.postDelayed(this::loadVipInfo, 3000);
        } else if ("8000".equals(resultStatus)) {
            AppUtils.showMessage(context, "支付结果确认中，请耐心等待处理结果",
                    Toast.LENGTH_LONG);
            // 延时5秒后再查询
            // The longer 5 s wait is for the "confirming" state.
            handler.postDelayed(this::loadVipInfo, 5000);
        } else {
            // 其他值视为支付失败
            AppUtils.showMessage(context, "支付失败", Toast.LENGTH_LONG);
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Must run before initViews and loadActivityList, because the adapter, the click listener and
     * the request callback all use these lists and prefs. firstLaunch starts as true so that the
     * first onResume does not load the list a second time.
     */
    protected void initData() {
        firstLaunch = true;
        context = this;
        displayList = new ArrayList<>();
        allTimeList = new ArrayList<>();
        limitTimeList = new ArrayList<>();
        prefs = context.getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
        // Created on the main thread, so its messages and posted runnables run there too.
        handler = new PayHandler(this);
        isVip = AppHelper.isFlagEnabled(this);
    }

    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("活动中心");
        listView = (ListView) findViewById(R.id.lv_action_list);
        listView.setAdapter(new ActivityListAdapter());
        //点击listView进入对应的活动介绍界面
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes displayList, which always matches the shown rows because
                // every list switch installs a new adapter.
                String actionKey = (String) displayList.get(i).get("actionkey");
                // The key is first mapped to a page number and then to a destination. An unknown
                // key leaves page at -1, opens nothing, and is still marked as seen below.
                int page = -1;
                switch (actionKey) {
                    case "euroaction":
                        page = 0;
                        break;
                    case "sign_in_action":
                        page = 1;
                        break;
                    case "night_action":
                        page = 2;
                        break;
                    case "nationalday_action":
                        page = 3;
                        break;
                    case "fun_guess1":
                        page = 4;
                        break;
                    case "fun_quiz3":
                        page = 5;
                        break;
                    case "newyear_action":
                        page = 6;
                        break;
                    case "winterlove_action":
                        page = 7;
                        break;
                    case "springfestival_action":
                        page = 8;
                        break;
                    default:
                        break;
                }
                switch (page) {
                    case 0:
                        Intent intent = new Intent(context, EuropeActivity.class);
                        context.startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(context, SignInActivity.class);
                        startActivity(intent);
                        break;
                    case 4:
                        showGuessDialog();
                        break;
                    case 5:
                        intent = new Intent(context, FunAnswerActivity.class);
                        startActivity(intent);
                        break;
                    case 6:
                        intent = new Intent(context, NewYearActivity.class);
                        startActivity(intent);
                        break;
                    case 7:
                        showWinterLoveDialog();
                        break;
                    case 8:
                        showSpringFestivalDialog();
                        break;
                    case 2:
                        intent = new Intent(context, NightActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(context, BalloonActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                // getView hides the badge only when this stored value equals today's yyyyMMdd
                // string, so the two formats must match for the badge to stay hidden after a tap.
                ImageView isNew = (ImageView) view.findViewById(R.id.is_new);
                isNew.setVisibility(View.GONE);
                String dateCode = AppUtils.getDateCode();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(actionKey, dateCode);
                editor.apply();
            }
        });
        findViewById(R.id.bt_limitime_action).setOnClickListener(this);
        findViewById(R.id.bt_alltime_action).setOnClickListener(this);
        findViewById(R.id.ib_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Switches tabs. The chosen button gets the pink background and white text, and the other
        // loses its background and gets the muted text colour. displayList is then pointed at the
        // chosen list and a new adapter is set so the ListView rereads it.
        Button bt_limitime_action = (Button) findViewById(R.id.bt_limitime_action);
        Button bt_alltime_action = (Button) findViewById(R.id.bt_alltime_action);
        switch (view.getId()) {

            case R.id.ib_back:
                finish();
                break;
            case R.id.bt_limitime_action:
                bt_limitime_action.setBackgroundResource(R.drawable.common_btn_pressed_bg_pink_shape);
                // setBackground exists from API 16 on; older releases need setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    bt_alltime_action.setBackground(null);
                } else {
                    bt_alltime_action.setBackgroundDrawable(null);
                }
                bt_limitime_action.setTextColor(Color.parseColor("#FFFFFF"));
                bt_alltime_action.setTextColor(Color.parseColor("#b39281"));
                displayList = limitTimeList;
                listView.setAdapter(new ActivityListAdapter());
                break;
            case R.id.bt_alltime_action:
                bt_alltime_action.setBackgroundResource(R.drawable.common_btn_pressed_bg_pink_shape);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    bt_limitime_action.setBackground(null);
                } else {
                    bt_limitime_action.setBackgroundDrawable(null);
                }
                bt_alltime_action.setTextColor(Color.parseColor("#FFFFFF"));
                bt_limitime_action.setTextColor(Color.parseColor("#b39281"));
                displayList = allTimeList;
                listView.setAdapter(new ActivityListAdapter());
                break;
        }
    }

    /**
     * Kept in a field so that onDestroy can dismiss it. The guess dialog is not kept.
     */
    private void showSpringFestivalDialog() {
        springFestivalDialog = new SpringFestivalDialog();
        springFestivalDialog.show(getSupportFragmentManager(), "SpringFestivalDialog");
    }

    private void showWinterLoveDialog() {
        winterLoveDialog = new WinterLoveDialog();
        winterLoveDialog.show(getSupportFragmentManager(), "WinterLoveDialog");
    }

    private void showGuessDialog() {
        GuessDialog guessDialog = new GuessDialog();
        guessDialog.show(getSupportFragmentManager(), "guessDialog");
    }

    //请求活动列表的数据

    /**
     * 加载活动列表
     */
    private void loadActivityList() {
        // The request runs on the io scheduler and the result is delivered on the main thread,
        // where the lists and views can be changed directly.
        RetrofitClient
                .getInstance()
                .createApi()
                .getActiveActivities(ApiRequests.requestWithoutToken("public.active_activity"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ActivityListBean>() {
                    @Override
                    protected void onSuccess(ActivityListBean bean) {
                        // displayList refers to one of the other two lists, so this clear acts on
                        // that list; all three are emptied before the rebuild.
                        displayList.clear();
                        limitTimeList.clear();
                        allTimeList.clear();
                        List<ActivityListBean.ActivityBean> activityInfoList = bean.getActivity();
                        Map<String, Object> map;
                        for (int i = 0; i < activityInfoList.size(); i++) {
                            ActivityListBean.ActivityBean item = activityInfoList.get(i);
                            String endTime = item.getEndtime();
                            String actionKey = item.getActionkey();
                            String actionType = item.getType();
                            map = new HashMap<>();
                            map.put("endtime", endTime);
                            map.put("actionkey", actionKey);
                            map.put("type", actionType);
                            // Entries whose key has no banner, or whose type is neither
                            // "limittime" nor "alltime", are skipped.
                            if (bannerResIds.containsKey(actionKey)) {
                                if ("limittime".equals(actionType)) {
                                    limitTimeList.add(map);
                                } else if ("alltime".equals(actionType)) {
                                    allTimeList.add(map);
                                }
                            }
                        }
                        // After each load the limited-time list is shown, whichever tab button is
                        // styled as selected. The empty message appears only when that list has no
                        // entries.
                        displayList = limitTimeList;
                        if (limitTimeList.isEmpty()) {
                            findViewById(R.id.tv_nocontent).setVisibility(View.VISIBLE);
                        }
                        listView.setAdapter(new ActivityListAdapter());
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actionentry);
        // The order matters: data first, then views that read it, then the request that fills the
        // lists.
        initData();
        initViews();
        loadActivityList();
    }

    @Override
    protected void onDestroy() {
        // dismissAllowingStateLoss avoids the exception that DialogFragment.dismiss throws once
        // state has been saved, which can already have happened by onDestroy.
        if (springFestivalDialog != null) {
            springFestivalDialog.dismissAllowingStateLoss();
        }
        if (winterLoveDialog != null) {
            winterLoveDialog.dismissAllowingStateLoss();
        }
        if (payDialog != null) {
            payDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Reads VIP status with the stored token. An isvip of 1 saves the flag as true with the end
     * time; any other value saves false with an end time of 0. Both branches update the VIP tag.
     * The local isVip shadows the field, so the field is set through ActionEntryActivity.this, and
     * the next pay dialog sees the new value.
     */
    private void loadVipInfo() {
        RetrofitClient
                .getInstance()
                .createApi()
                .queryVipInfo(ApiRequests.getVipInfo(TokenStore.getToken(), ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VipInfoBean>() {
                    @Override
                    protected void onSuccess(VipInfoBean bean) {
                        long endTime = bean.getVip_endtime();
                        int isVip = bean.getIsvip();
                        if (isVip == 1) {
                            AppUtils.updateVipTag(context, true);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("sdpovkstmwtm", true);
                            editor.putLong("jsfaiukaekq", endTime);
                            editor.apply();
                            ActionEntryActivity.this.isVip = true;
                        } else {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("sdpovkstmwtm", false);
                            editor.putLong("jsfaiukaekq", 0);
                            editor.apply();
                            AppUtils.updateVipTag(context, false);
                            ActionEntryActivity.this.isVip = false;
                        }
                    }
                });
    }

    /**
     * Skips a reload on the first onResume, because onCreate already started one. Later resumes
     * reload only when the displayed list is empty.
     */
    private boolean firstLaunch;

    @Override
    protected void onResume() {
        super.onResume();
        if (!firstLaunch && displayList.isEmpty()) {
            loadActivityList();
        }
        if (firstLaunch) {
            firstLaunch = false;
        }
        // -99 means no pending WeChat result. The key is reset to -99 before the result is acted
        // on, so each result is handled once, and only a result of 0 triggers the VIP reload.
        int wechatResult = prefs.getInt("wechat_pay_result", -99);
        if (wechatResult != -99) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("wechat_pay_result", -99);
            editor.apply();
            switch (wechatResult) {
                case 0:
                    loadVipInfo();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the main thread. Only the "payVIP" message builds a dialog; it carries the WeChat
     * install state, the current isVip value and a fromWhere of "1".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showActionEntryPayDialog(MessageEvent event) {
        boolean installed = WechatPayManager.getInstance(context).isWeChatInstalled();
        if ("payVIP".equals(event.getMessage())) {
            payDialog = new PayDialog2.Builder(ActionEntryActivity.this)
                    .setWechatInstalled(installed)
                    .setVipMode(isVip)
                    .setPayClickListener((orderId, monthCount, payType) ->
                            onPayTypeSelected(
                                    "1",
                                    orderId,
                                    monthCount,
                                    payType)).build(0);
            payDialog.show();
        }

    }

    /**
     * Reads displayList at call time, so replacing the field and setting a new adapter is enough
     * to show another list. Each getView inflates a fresh row.
     */
    class ActivityListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return displayList.size();
        }

        @Override
        public Object getItem(int i) {
            return displayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View actionListItem = getLayoutInflater().inflate(R.layout.actionentry_list_item, null);
            Map<String, Object> item = displayList.get(i);
            ImageView actionImg = (ImageView) actionListItem.findViewById(R.id.iv_action_img);
            TextView actionEndTime = (TextView) actionListItem.findViewById(R.id.tv_action_endtime);
            ImageView isNew = (ImageView) actionListItem.findViewById(R.id.is_new);
            String actionKey = (String) item.get("actionkey");
            String endtime = (String) item.get("endtime");
            String actionType = (String) item.get("type");
            actionEndTime.setText("截止时间：" + endtime);
            // A key that was never tapped reads as "", which never equals today's code, so its
            // badge shows.
            String dateCode = prefs.getString(actionKey, "");
            String todayDateCode = new SimpleDateFormat("yyyyMMdd").format(new Date());
            if (!dateCode.equals(todayDateCode)) {
                isNew.setVisibility(View.VISIBLE);
            } else {
                isNew.setVisibility(View.GONE);
            }
            if (bannerResIds.containsKey(actionKey)) {
                actionImg.setImageResource(bannerResIds.get(actionKey));
            }
            // The end time is shown only for limited-time entries. INVISIBLE keeps the row height
            // the same as when it is shown.
            if (actionType.equals("limittime")) {
                actionEndTime.setVisibility(View.VISIBLE);
            } else {
                actionEndTime.setVisibility(View.INVISIBLE);
            }
            return actionListItem;
        }
    }

    /**
     * 处理支付相关消息
     */
    static class PayHandler extends Handler {
        /**
         * A weak reference lets a destroyed activity be collected even while a payment result is
         * still pending. When it is gone, the result is dropped.
         */
        WeakReference<Activity> activityRef;

        public PayHandler(Activity act) {
            activityRef = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast holds because the handler is only ever built with this activity in
            // initData.
            ActionEntryActivity tempAct = (ActionEntryActivity) activityRef.get();
            if (tempAct == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    tempAct.handleAlipayResult(msg.obj.toString());
                    break;
            }
        }
    }

    /**
     * 用来解析支付宝返回的支付结果
     */
    class PayResult {
        /**
         * Parses strings of the form key={value};key={value}. For an empty or null input the
         * constructor returns early and every field stays null.
         */
        private String resultStatus;
        private String memo;
        private String result;

        public PayResult(String resultStr) {
            if (TextUtils.isEmpty(resultStr)) {
                return;
            }

            String[] result_params = resultStr.split(";");
            for (String key_val : result_params) {
                if (key_val.startsWith("resultStatus")) {
                    resultStatus = extractComponent(key_val, "resultStatus");
                }
                if (key_val.startsWith("result")) {
                    result = extractComponent(key_val, "result");
                }
                if (key_val.startsWith("memo")) {
                    memo = extractComponent(key_val, "memo");
                }
            }
        }

        /**
         * Takes the text after prefix plus "={" and before the last "}". For example,
         * "resultStatus={9000}" starts at index 12 + 2 = 14 and gives "9000".
         */
        private String extractComponent(String text, String prefix) {
            int startIndex = text.indexOf(prefix + "={");
            return text.substring(startIndex + prefix.length() + 2,
                    text.lastIndexOf("}"));
        }

        public String getResultStatus() {
            return resultStatus;
        }

        @Override
        public String toString() {
            // Rebuilds the same key={value} format that the constructor parses.
            return "resultStatus={" + resultStatus + "};memo={" + memo
                    + "};result={" + result + "}";
        }

    }

}
