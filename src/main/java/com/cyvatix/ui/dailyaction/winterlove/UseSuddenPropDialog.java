/*
 * Shows one prop from the fragment arguments with its name, icon, intro and count, and makes the
 * single action button either use the prop (count above zero) or start a purchase (count zero or
 * less). A purchase goes from onBuyConfirmed to a ShopApi order request. The Alipay route then
 * pays on a background thread and sends the result through ResultHandler to handlePayResult. The
 * WeChat route's result is read back from SharedPreferences in onResume. On success both routes
 * set the count to buyCount and redraw the count text and button. The back key is swallowed, so it
 * cannot close the dialog.
 */
package com.cyvatix.ui.dailyaction.winterlove;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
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
import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.winterlove.EnterActionBean;
import com.cyvatix.widget.PayDialog2;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.BaseDialogFragment;
import unnamed.Logger;
import unnamed.MessageEvent;
import unnamed.PropProvider;
import unnamed.ShopApi;
import unnamed.WechatPayManager;

public class UseSuddenPropDialog extends BaseDialogFragment {
    private Context context;
    private Activity activity;
    private SharedPreferences prefs;
    /**
     * Created in initArgs during onViewCreated, so it runs on the main looper. It receives Alipay
     * results from the pay thread and runs the delayed count refresh, and onDestroy clears both.
     */
    private ResultHandler handler;
    private EnterActionBean.SuddenBean.ItemBean prop;
    private PayDialog2 buyDialog;
    /**
     * Quantity picked in the buy dialog, stored before the order is placed; after a confirmed
     * payment it replaces the prop's count rather than being added to it.
     */
    private int buyCount;

    @BindView(R.id.v_divider_line)
    View mViewLine;
    @BindView(R.id.tv_intro)
    TextView mTxtIntro;
    @BindView(R.id.tv_name)
    TextView mTxtName;
    @BindView(R.id.iv_prop)
    ImageView mImgProp;
    @BindView(R.id.tv_count)
    TextView mTxtCount;
    @BindView(R.id.btn_go)
    Button mBtnGo;

    @OnClick({R.id.btn_go, R.id.ib_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_go:
                onGoClick();
                break;
            case R.id.ib_close:
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.winter_love_use_sudden_prop_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        initArgs();

        showProp();
    }

    /**
     * @return true 不响应返回事件 false 响应返回事件
     */
    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the event, so back presses never reach the dialog's default
        // handling and cannot dismiss it; every other key returns false and is handled normally.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    private void initArgs() {
        activity = getActivity();
        if (activity != null) {
            // The application context is what the toasts and WechatPayManager calls below use,
            // including those made from asynchronous order callbacks.
            context = activity.getApplicationContext();
            prefs = activity.getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
        }
        handler = new ResultHandler(this);

        Bundle args = getArguments();
        if (args != null) {
            // Every later step (showProp, onGoClick, payment handling, onResume) reads this prop.
            prop = args.getParcelable("prop_info");
        } else {
            dismiss();
        }
        getDialog().setOnKeyListener((dialog, keyCode, event) -> isBackKey(dialog, keyCode, event));
    }

    private void showProp() {
        mViewLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mTxtName.setText(prop.getName());
        // The prop id is used directly as an index into the icon array, so it must fall within
        // that array's bounds; showBuyDialog relies on the same lookup.
        mImgProp.setImageResource(WinterLoveConstants.imgPropIcons[prop.getId()]);
        mTxtIntro.setText(prop.getContent());

        updateCountAndButton();
    }

    private void updateCountAndButton() {
        int count = prop.getNum();
        String txtCount = String.format(getString(R.string.winter_love_college_prop_count), count);
        SpannableString str = new SpannableString(txtCount);
        // Colors from index 2 up to, but not including, the last character of the formatted text;
        // for a 10-character string that is indices 2 through 8.
        str.setSpan(new ForegroundColorSpan(Color.parseColor("#a20b19")), 2, str.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTxtCount.setText(str);

        // The label uses the same count <= 0 test as onGoClick, so once the count is redrawn the
        // button text matches the branch a click takes.
        mBtnGo.setText(count <= 0 ? "购买" : "使用");
    }

    private void onGoClick() {
        if (prop.getNum() <= 0) {
            showBuyDialog();
        } else {
            // Using a prop does not change the count here; the work is left to whatever subscribes
            // to this event.
            EventBus.getDefault().post(new MessageEvent("useProp"));
        }
    }

    private void showBuyDialog() {
        PropProvider propProvider = new PropProvider(WinterLoveConstants.imgPropIcons[prop.getId()], prop.getName(), prop.getPrice(), 1);
        boolean hasWechat = WechatPayManager.getInstance(context).isWeChatInstalled();
        PayDialog2.Builder builder = new PayDialog2.Builder(activity);
        builder.setWechatInstalled(hasWechat);
        builder.setPropProvider(propProvider);

        // The pay dialog reports the chosen category, quantity and pay way; the provider built
        // above is passed along for its name.
        builder.setPayClickListener((catId, num, payway) -> onBuyConfirmed(propProvider, catId, num, payway));
        buyDialog = builder.build(100);
        buyDialog.show();
    }

    private void startAlipayOrder(String verifyJson, int catId, String name, String payType) {
        // A category of 0 is sent as 1 on this route only; the WeChat route passes catId
        // unchanged. The fifth argument is 0 here and 1 for WeChat.
        ShopApi.getPayOrder(verifyJson, catId == 0 ? 1 : catId, "聊天萌仆" + name + "增值服务", payType, 0, new ShopApi.PayOrderCallback() {
            @Override
            public void onFailure() {
                AppUtils.showConnectError(context);
            }

            @Override
            public void onSuccess(String respStr) {
                try {
                    JSONObject jsonObject = new JSONObject(respStr);
                    int ret = jsonObject.getInt("ret");
                    // Only ret 0 yields an order string and starts the Alipay thread. Any other
                    // ret, or a body that is not valid JSON or lacks these keys, shows an error
                    // and no payment begins.
                    if (ret == 0) {
                        //成功获取订单凭证信息
                        String orderInfo = jsonObject.getString("orderInfo");
                        AppUtils.showMessage(context, "下单成功，开始支付", Toast.LENGTH_SHORT);
                        startPayThread(orderInfo);
                    } else {
                        AppUtils.showMessage(context, "连接失败，暂时无法支付", Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    Logger.logException(e);
                    AppUtils.showConnectError(context);
                }
            }
        });
    }

    private void onBuyConfirmed(PropProvider propProvider, int catId, int num, int payway) {
        buyCount = num;
        // Both values are sent as JSON strings; prop id 3 with quantity 2 gives
        // {"id":"3","num":"2"}.
        String verifyJson = "{\"id\":\"" + prop.getId() + "\",\"num\":\"" + num + "\"}";
        String name = "购买" + propProvider.getName();
        // Pay way 0 picks Alipay and any other value picks WeChat; both pass the same pay type.
        if (payway == 0) {
            startAlipayOrder(verifyJson, catId, name, "23");
        } else {
            startWechatOrder(verifyJson, catId, name, "23");
        }
        // The buy dialog closes as soon as the order request is sent; its outcome arrives later
        // through the callbacks.
        buyDialog.dismiss();
    }

    private void startWechatOrder(String verifyJson, int catId, String name, String payType) {
        if (!WechatPayManager.getInstance(context).isWeChatInstalled()) {
            // The flag keeps the no-WeChat stat event from being recorded more than once for these
            // preferences, while the warning toast shows on every attempt.
            if (!prefs.getBoolean("vip_no_wechat_record", false)) {
                StatService.onEvent(context, "200370", "noWecahtNoPay", 1);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("vip_no_wechat_record", true);
                editor.apply();
            }
            AppUtils.showMessage(context, "没有安装微信，无法完成支付", Toast.LENGTH_LONG);
            return;
        }
        ShopApi.getPayOrder(verifyJson, catId, "聊天萌仆" + name + "会员增值服务", payType, 1, new ShopApi.PayOrderCallback() {
            @Override
            public void onFailure() {
                AppUtils.showConnectError(context);
            }

            @Override
            public void onSuccess(String respStr) {
                AppUtils.logDebug("wechat->" + respStr);
                try {
                    JSONObject jsonObject = new JSONObject(respStr);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        //成功获取预付单凭证信息
                        String prepayId = jsonObject.getString("prepay_id");
                        String orderId = jsonObject.getString("orderid");
                        Long createTime = jsonObject.getLong("createtime");
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("wechat_prepay_id", prepayId);
                        editor.putString("wechat_order_id", orderId);
                        // The prepay and order ids are saved before payment is launched. The
                        // payment outcome is not returned here; it is read from the
                        // wechat_pay_result preference in onResume.
                        editor.apply();
                        AppUtils.showMessage(context, "下单成功，开始支付", Toast.LENGTH_SHORT);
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
        });
    }

    private void startPayThread(String orderInfo) {
        Runnable payRunnable = () -> payWithAlipay(orderInfo);

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void payWithAlipay(String orderInfo) {
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(orderInfo, true);

        // what 0 is the only code ResultHandler handles. The message carries the raw result string
        // over to the handler's main thread for handlePayResult.
        Message msg = new Message();
        msg.what = 0;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    class PayResult {
        private String resultStatus;
        private String memo;
        private String result;

        /**
         * Parses the semicolon-separated key={value} form. Null or empty input leaves every field
         * null, which handlePayResult then treats as a failed payment.
         */
        public PayResult(String rawResult) {
            if (TextUtils.isEmpty(rawResult)) {
                return;
            }

            String[] resultParams = rawResult.split(";");
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("resultStatus")) {
                    resultStatus = extractField(resultParam, "resultStatus");
                }
                if (resultParam.startsWith("result")) {
                    result = extractField(resultParam, "result");
                }
                if (resultParam.startsWith("memo")) {
                    memo = extractField(resultParam, "memo");
                }
            }
        }

        private String extractField(String resultParam, String field) {
            String key = field + "={";
            int i = resultParam.indexOf(key);
            // Takes the text after field={ up to the last closing brace in the segment, so
            // memo={ok} yields ok.
            return resultParam.substring(i + key.length(), resultParam.lastIndexOf("}"));
        }

        public String getResultStatus() { return resultStatus; }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo
                    + "};result={" + result + "}";
        }
    }

    private void handlePayResult(String result) {
        PayResult payResult = new PayResult(result);
        String resultInfo = payResult.getResultStatus();
        int sleepTime;
        // Only 9000 and 8000 go on to update the count, with delays of 3000 ms and 5000 ms. Any
        // other status, including null, shows a failure toast and stops.
        if (TextUtils.equals(resultInfo, "9000")) {
            // 判断resultStatus 为9000则代表支付成功
            AppUtils.showMessage(context, "支付成功，请耐心等待处理结果", Toast.LENGTH_LONG);
            sleepTime = 3000;
        } else {
            // 判断resultStatus 为非9000则代表可能支付失败
            // “8000”代表支付结果还在等待确认
            if (TextUtils.equals(resultInfo, "8000")) {
                AppUtils.showMessage(context, "支付结果确认中，请耐心等待处理结果", Toast.LENGTH_LONG);
                sleepTime = 5000;
            } else {
                // 其他值就可以判断为支付失败，或者系统返回的错误
                AppUtils.showMessage(context, "支付失败", Toast.LENGTH_LONG);
                return;
            }
        }

        // A dialog closed while the payment ran has no count to refresh.
        if (!isAdded()) return;
        // The count is set to the purchased quantity, not increased by it; buying 2 with 0 left
        // shows 2.
        prop.setNum(buyCount);
        // The shown count is refreshed 3 or 5 seconds later without blocking the main thread.
        handler.postDelayed(this::updateCountAndButton, sleepTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        // -99 marks that no WeChat result is pending. The value is reset before acting so each
        // result is handled once; only 0 updates the count, and other values are just cleared.
        // prefs and prop are set in onViewCreated, which runs before onResume.
        int result = prefs.getInt("wechat_pay_result", -99);
        if (result != -99) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("wechat_pay_result", -99);
            editor.apply();
            switch (result) {
                case 0:
                    prop.setNum(buyCount);
                    updateCountAndButton();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (buyDialog != null) {
            buyDialog.dismiss();
        }
        // Drops a queued Alipay result and any pending delayed refresh so neither touches the
        // dialog after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Holds the dialog weakly so a queued message does not keep it alive; if the dialog has been
     * collected, the message is ignored.
     */
    static class ResultHandler extends Handler {
        WeakReference<UseSuddenPropDialog> activityRef;
        public ResultHandler(UseSuddenPropDialog activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UseSuddenPropDialog activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        activity.handlePayResult(msg.obj.toString());
                        break;
                }
            }
        }
    }
}
