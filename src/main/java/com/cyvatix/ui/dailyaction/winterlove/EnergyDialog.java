/*
 * Shows the user's small, medium and big energy-prop counts and lets each button either use owned
 * props or buy more. The counts come from a main-page request. Its result is copied into int
 * fields and then drawn into the views. Every refresh repeats that request: after a WeChat result
 * is seen on resume, after an Alipay payment, or on an update event. Buying opens a pay dialog,
 * and its choice starts one of two flows. An Alipay order is paid on a background thread, and its
 * result comes back through a weakly held handler. A WeChat prepay stores its ids in shared
 * preferences.
 */
package com.cyvatix.ui.dailyaction.winterlove;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.cyvatix.MaidrobotApplication;
import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.winterlove.UserBean;
import com.cyvatix.widget.PayDialog;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiRequests;
import unnamed.AppUtils;
import unnamed.BaseDialogFragment;
import unnamed.BaseObserver;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;
import unnamed.ShopApi;
import unnamed.WechatPayManager;

public class EnergyDialog extends BaseDialogFragment {
    @BindView(R.id.btn_big)
    Button mBtnBig;
    @BindView(R.id.btn_medium)
    Button mBtnMedium;
    @BindView(R.id.btn_small)
    Button mBtnSmall;
    @BindView(R.id.tv_big_count)
    TextView mTxtBigCount;
    @BindView(R.id.tv_medium_count)
    TextView mTxtMediumCount;
    @BindView(R.id.tv_small_count)
    TextView mTxtSmallCount;
    @BindView(R.id.v_divider_line)
    View mViewLine;

    /**
     * Preferences file "robot_talk". It holds the one-time no-WeChat stat flag, the WeChat prepay
     * and order ids, and the WeChat pay result flag read in onResume.
     */
    private SharedPreferences prefs;
    /**
     * Application context set in initFields; it is used for toasts, stat events, preferences and
     * WechatPayManager.
     */
    private Context context;
    private UserBean userBean;
    private PayDialog buyDialog;
    private UseEnergyPropDialog energyPropDialog;
    /**
     * Checked once in initFields, and the buy dialog gets this cached value. requestWechatPrepay
     * checks again at the time of payment.
     */
    private boolean wechatInstalled;

    /**
     * Copies of the counts from the last main-page response. A value of 0 or less turns the
     * matching button into a buy button.
     */
    private int bigCount;
    private int smallCount;
    private int mediumCount;

    /**
     * Receives Alipay results from the pay thread and schedules the delayed reload; created in
     * initFields.
     */
    private PayHandler handler;

    private void setupLineLayer() {
        // 关闭硬件加速
        mViewLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Runs the request on the IO scheduler and delivers it on the main thread, so onSuccess may
     * touch views. It stores the bean, copies the counts, then redraws. No failure handling is
     * defined here, so the shown counts stay unchanged if the request fails.
     */
    private void loadUserData() {
        RetrofitClient.getInstance().createApi()
                .getMainPage(ApiRequests.requestWithToken("winterlove.main_page"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserBean>() {
                    @Override
                    protected void onSuccess(UserBean data) {
                        userBean = data;
                        applyEnergyItem();
                        refreshViews();
                    }
                });
    }

    /**
     * 将获取来的体力道具数量写入到当前实例字段
     */
    private void applyEnergyItem() {
        UserBean.EnergyItemBean energyItem = userBean.getEnergyItem();
        smallCount = energyItem.getSmall();
        mediumCount = energyItem.getMedium();
        bigCount = energyItem.getBig();
    }

    /**
     * 根据道具数量更新界面上的数量显示
     */
    private void refreshViews() {
        // Each count shows as "×" plus the number, e.g. 3 gives "×3". A count of 0 or below sets
        // the label "购买" (buy), otherwise "使用" (use), which matches the branch onEnergyButtonClick
        // takes.
        mTxtSmallCount.setText("×" + smallCount);
        mTxtMediumCount.setText("×" + mediumCount);
        mTxtBigCount.setText("×" + bigCount);

        mBtnSmall.setText(smallCount <= 0 ? "购买" : "使用");
        mBtnMedium.setText(mediumCount <= 0 ? "购买" : "使用");
        mBtnBig.setText(bigCount <= 0 ? "购买" : "使用");
    }

    /**
     * Callback from the pay dialog. Every purchase is ordered with the fixed count string "24".
     * Pay type 0 selects Alipay and any other value selects WeChat. The pay dialog is dismissed as
     * soon as the order request starts, before its response arrives.
     */
    private void onBuyOptionSelected(int mealId, String mealName, int payType) {
        String count = "24";
        switch (payType) {
            case 0:
                // 支付宝
                requestAlipayOrder(mealId, mealName, count);
                break;
            default:
                // 微信支付
                requestWechatPrepay(mealId, mealName, count);
                break;
        }

        buyDialog.dismiss();
    }

    /**
     * Requests an Alipay order with pay type 0. When the JSON reply has ret 0, its orderInfo goes
     * to startAlipayPay. A meal id of 0 is sent as 1, so mealId 0 orders meal 1 while mealId 2
     * orders meal 2. A non-zero ret shows a toast; bad JSON or a request failure shows the connect
     * error.
     */
    private void requestAlipayOrder(int mealId, String mealName, String count) {
        ShopApi.getPayOrder("", mealId == 0 ? 1 : mealId, "聊天萌仆" + mealName + "增值服务",
                count, 0, new ShopApi.PayOrderCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            int ret = jsonResponse.getInt("ret");
                            if (ret == 0) {
                                String orderInfo = jsonResponse.getString("orderInfo");
                                AppUtils.showMessage(context, "下单成功，开始支付", Toast.LENGTH_SHORT);
                                startAlipayPay(orderInfo);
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
     * Passes the prop type and the owned count as arguments. The reference is kept so onDestroy
     * can dismiss this dialog.
     */
    private void showUsePropDialog(String type, int count) {
        energyPropDialog = new UseEnergyPropDialog();
        Bundle arguments = new Bundle();
        arguments.putString("prop_type", type);
        arguments.putInt("owned_count", count);
        energyPropDialog.setArguments(arguments);
        energyPropDialog.show(getFragmentManager(), "UseEnergyPropDialog");
    }

    /**
     * Without WeChat installed, no order is requested. The stat event is sent only the first time,
     * because the preference flag stays true afterwards.
     */
    private void requestWechatPrepay(int mealId, String mealName, String count) {
        if (!WechatPayManager.getInstance(context).isWeChatInstalled()) {
            if (!prefs.getBoolean("vip_no_wechat_record", false)) {
                // 只统计第一次
                StatService.onEvent(context, "200370", "noWecahtNoPay", 1);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("vip_no_wechat_record", true);
                editor.apply();
            }

            AppUtils.showMessage(context, "没有安装微信，无法完成支付", Toast.LENGTH_LONG);
            return;
        }

        // Orders with pay type 1. On ret 0 the prepay id and order id are saved to preferences
        // before the WeChat payment starts, and the server's createtime goes to
        // WechatPayManager.pay with the prepay id. Each failure path records the same failToprePay
        // stat event: non-zero ret, bad JSON or request error.
        ShopApi.getPayOrder("", mealId, "聊天萌仆" + mealName + "会员增值服务", count, 1, new ShopApi.PayOrderCallback() {

            @Override
            public void onSuccess(String response) {
                AppUtils.logDebug("wechat->" + response);
                try {
                    JSONObject wxResponse = new JSONObject(response);
                    int ret = wxResponse.getInt("ret");
                    if (ret == 0) {
                        String wechatPrepayId = wxResponse.getString("prepay_id");
                        String wechatOrderId = wxResponse.getString("orderid");
                        Long createTime = wxResponse.getLong("createtime");
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("wechat_prepay_id", wechatPrepayId);
                        editor.putString("wechat_order_id", wechatOrderId);
                        editor.apply();

                        AppUtils.showMessage(context, "下单成功，开始支付", Toast.LENGTH_SHORT);
                        WechatPayManager.getInstance(context).pay(wechatPrepayId, createTime);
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
     * Looks up the count for the button type. A count of 0 or less opens the buy dialog; otherwise
     * the use dialog opens with that count, e.g. mediumCount 2 gives owned_count 2. Unknown types
     * do nothing.
     */
    private void onEnergyButtonClick(String type) {
        int owned = 0;
        switch (type) {
            case "small":
                if (smallCount <= 0) {
                    showBuyDialog(type);
                    return;
                }
                owned = smallCount;
                break;
            case "medium":
                if (mediumCount <= 0) {
                    showBuyDialog(type);
                    return;
                }
                owned = mediumCount;
                break;
            case "big":
                if (bigCount <= 0) {
                    showBuyDialog(type);
                    return;
                }
                owned = bigCount;
                break;
            default:
                return;
        }

        showUsePropDialog(type, owned);
    }

    /**
     * Picks one of three fixed meal lists, one per prop size. Any type other than "small" or
     * "medium" gets the third list. The chosen meal id, name and pay type reach
     * onBuyOptionSelected through the pay dialog's click callback.
     */
    private void showBuyDialog(String type) {
        String mealJson;
        switch (type) {
            case "small":
                mealJson = "[{\"id\":1,\"time\":\"购6送2（8折）\",\"discount\":1,\"tag\":2,\"end\":\"\",\"normalMoney\":\"4.2\",\"discountMoney\":\"4.2\",\"tip\":\"\"},{\"id\":2,\"time\":\"购4送1（9折）\",\"discount\":1,\"tag\":0,\"end\":\"\",\"normalMoney\":3.6,\"discountMoney\":\"3.6\",\"tip\":\"\"},{\"id\":3,\"time\":\"购买1个\",\"discount\":0,\"tag\":0,\"end\":\"\",\"normalMoney\":1.0,\"discountMoney\":\"1.0\",\"tip\":\"\"}]";
                break;
            case "medium":
                mealJson = "[{\"id\":1,\"time\":\"购6送2（7折）\",\"discount\":1,\"tag\":2,\"end\":\"\",\"normalMoney\":\"6.3\",\"discountMoney\":\"6.3\",\"tip\":\"\"},{\"id\":2,\"time\":\"购4送1（8折）\",\"discount\":1,\"tag\":0,\"end\":\"\",\"normalMoney\":4.8,\"discountMoney\":\"4.8\",\"tip\":\"\"},{\"id\":3,\"time\":\"购买1个\",\"discount\":0,\"tag\":0,\"end\":\"\",\"normalMoney\":1.5,\"discountMoney\":\"1.5\",\"tip\":\"\"}]";
                break;
            default:
                mealJson = "[{\"id\":1,\"time\":\"购5送2（7.5折）\",\"discount\":1,\"tag\":2,\"end\":\"\",\"normalMoney\":\"7.5\",\"discountMoney\":\"7.5\",\"tip\":\"\"},{\"id\":2,\"time\":\"购3送1（9折）\",\"discount\":1,\"tag\":0,\"end\":\"\",\"normalMoney\":5.4,\"discountMoney\":\"5.4\",\"tip\":\"\"},{\"id\":3,\"time\":\"购买1个\",\"discount\":0,\"tag\":0,\"end\":\"\",\"normalMoney\":2.0,\"discountMoney\":\"2.0\",\"tip\":\"\"}]";
                break;
        }

        buyDialog = new PayDialog.PayDialogBuilder(this.context, getActivity())
                .setHasWechat(wechatInstalled)
                .setTitle("购买体力瓶")
                .setMealJson(mealJson)
                .setOnPayClickListener(this::onBuyOptionSelected)
                .create();
        buyDialog.show();
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread instead of the
     * main thread.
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

    /**
     * Runs on the handler's thread. On success or pending it posts the reload to the handler to
     * run 3000 ms or 5000 ms later, giving the server time to credit the purchase without blocking
     * that thread.
     */
    private void handlePayResult(String result) {
        // An empty or null raw result leaves the status null. That matches neither code, so it
        // falls into the failure branch.
        PayResult payResult = new PayResult(result);
        String resultStatus = payResult.getResultStatus();

        long sleepMillis = 0;
        // "9000" is treated as success and "8000" as still being confirmed. Any other status shows
        // a failure toast and schedules no reload.
        if (TextUtils.equals(resultStatus, "9000")) {
            AppUtils.showMessage(context, "支付成功，请耐心等待处理结果", Toast.LENGTH_LONG);
            // 支付成功后，延迟一段时间后再刷新
            sleepMillis = 3000;
        } else if (TextUtils.equals(resultStatus, "8000")) {
            AppUtils.showMessage(context, "支付结果确认中，请耐心等待处理结果", Toast.LENGTH_LONG);
            sleepMillis = 5000;
        } else {
            AppUtils.showMessage(context, "支付失败", Toast.LENGTH_LONG);
            return;
        }

        handler.postDelayed(this::loadUserData, sleepMillis);
    }

    /**
     * Runs on the pay thread; the second pay argument asks the Alipay SDK to show its loading
     * view. The result string goes to the handler as message 0, which moves the handling back to
     * the handler's thread.
     */
    private void payWithAlipay(String orderInfo) {
        PayTask alipay = new PayTask(getActivity());
        String result = alipay.pay(orderInfo, true);

        Message msg = new Message();
        msg.what = 0;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    /**
     * Called from onViewCreated, which runs before onResume in the fragment lifecycle, so prefs is
     * set when onResume reads it.
     */
    private void initFields() {
        context = MaidrobotApplication.getContext();
        prefs = context.getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
        wechatInstalled = WechatPayManager.getInstance(context).isWeChatInstalled();
        handler = new PayHandler(this);
    }

    /**
     * A single handler serves the close button and the three prop buttons; the binding class wires
     * each of those views here.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_close:
                dismiss();
                break;
            case R.id.btn_small:
                onEnergyButtonClick("small");
                break;
            case R.id.btn_medium:
                onEnergyButtonClick("medium");
                break;
            case R.id.btn_big:
                onEnergyButtonClick("big");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.winter_love_energy_dialog_layout, container, false);
    }

    /**
     * Dismisses with state loss allowed because onDestroy may run after state has been saved, when
     * a plain dismiss would throw.
     */
    @Override
    public void onDestroy() {
        if (energyPropDialog != null) {
            energyPropDialog.dismissAllowingStateLoss();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // -99 means no pending WeChat result. The flag is reset to -99 before acting, so each
        // result is handled once. Only 0 triggers a reload; other values are just cleared.
        int payFlag = prefs.getInt("wechat_pay_result", -99);
        if (payFlag == -99) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("wechat_pay_result", -99);
        editor.apply();

        switch (payFlag) {
            case 0:
                loadUserData();
                break;
        }
    }

    /**
     * Runs on the main thread. Only the "updateEnergyProp" message reloads the counts; other
     * messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUsePropEvnet(MessageEvent event) {
        if ("updateEnergyProp".equals(event.getMessage())) {
            loadUserData();
        }
    }

    /**
     * Views must be bound before setupLineLayer runs and before the request's callback redraws
     * them. initFields supplies the handler and preferences that later clicks and onResume use.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        initFields();
        setupLineLayer();
        loadUserData();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Static and holding only a weak reference, so a queued message does not keep the dialog in
     * memory. Once the dialog is collected, messages are dropped.
     */
    static class PayHandler extends Handler {
        WeakReference<EnergyDialog> activityRef;

        public PayHandler(EnergyDialog activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            EnergyDialog activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case 0:
                    activity.handlePayResult(msg.obj.toString());
                    break;
            }
        }
    }

    /**
     * Parses the Alipay result string, a ";"-separated list of key={value} parts, into status,
     * result and memo.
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
         * Returns the text between "key={" and the last "}" of the part, e.g. "memo={ok}" with key
         * "memo" gives "ok".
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
            return "resultStatus={" + resultStatus + "};memo={" + memo
                    + "};result={" + result + "}";
        }
    }
}
