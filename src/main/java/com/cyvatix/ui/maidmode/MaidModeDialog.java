/*
 * Offers two paid chat modes, showing for each whether it is owned and letting the user switch to
 * it, enter it or pay to unlock it. onViewCreated sets up context, preferences and the handler,
 * then fetches channel ownership and entertainment status, which set the flags and labels the
 * click handlers use. An unlock records its mode in unlockMode and opens a PayDialog2 whose choice
 * creates an Alipay or WeChat order. The Alipay result returns through DialogHandler to
 * handlePayResult, while a WeChat result is read from preferences in onResume; both then reload
 * the status unlockMode selects.
 */
package com.cyvatix.ui.maidmode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.cyvatix.MaidrobotApplication;
import com.cyvatix.R;
import com.cyvatix.bean.base.BaseRequestParam;
import com.cyvatix.bean.base.EmptyEntity;
import com.cyvatix.bean.common.CommonTokenParams;
import com.cyvatix.bean.pub.OwnedChatMode;
import com.cyvatix.ui.maidmode.MaidModeDialog2.ModeDialogBuilder;
import com.cyvatix.widget.PayDialog2;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.ApiRequests;
import unnamed.AppUtils;
import unnamed.BaseDialogFragment;
import unnamed.BaseObserver;
import unnamed.IntValueHolder;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.RetrofitClient;
import unnamed.ShopApi;
import unnamed.TokenStore;
import unnamed.ToastUtils;
import unnamed.WechatPayManager;

public class MaidModeDialog extends BaseDialogFragment {

    @BindView(R.id.btn_unlock_lover_mode)
    Button mBtnUnlockLoverMode;
    @BindView(R.id.btn_unlock_enter_mode)
    Button mBtnUnlockEnterMode;
    @BindView(R.id.ib_close)
    ImageButton mBtnClose;

    /**
     * Captured in initFields; used as the context for the mode-switch and payment dialogs.
     */
    private Activity hostActivity;
    private Context appContext;
    /**
     * The robot_talk preferences; set only when the application context is non-null, and read by
     * refreshLoverButton, createWechatOrder and onResume.
     */
    private SharedPreferences prefs;

    /**
     * Created on the main thread in initFields, so its posted runnables and the Alipay result
     * messages run on the main thread.
     */
    private DialogHandler payHandler;

    /**
     * True when the owned-channel list contains 2901; decides whether the lover button switches
     * modes or asks for payment.
     */
    private boolean loverModeAvailable;
    /**
     * Mode given to the last showUnlockDialog call (2 or 6); after a successful payment, 2 reloads
     * channel status and any other value reloads entertainment status.
     */
    private int unlockMode;
    /**
     * Set by loadEnterModeStatus; decides whether the enter button opens
     * EntertainmentSelectActivity or asks for payment.
     */
    private boolean enterModeUnlocked;

    /**
     * Kept so onPayOptionChosen and onDestroy can dismiss the last pay dialog shown.
     */
    private PayDialog2 payOptionDialog;

    // Passes the Alipay result from the payment thread back to the dialog
    static class DialogHandler extends Handler {

        /**
         * Weak, so a queued message does not keep a destroyed dialog reachable; if the dialog has
         * been collected, the message is dropped.
         */
        WeakReference<DialogFragment> dialogRef;

        public DialogHandler(DialogFragment dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MaidModeDialog m = (MaidModeDialog) dialogRef.get();
            if (m != null) {
                // Only what 0, sent by payWithAlipay with the raw result string, is handled; other
                // codes are ignored.
                switch (msg.what) {
                    case 0:
                        m.handlePayResult(msg.obj.toString());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // Parses the "key={value};..." string returned by PayTask
    class PayResult {
        private String resultStatus;
        private String result;
        private String memo;

        /**
         * An empty or null input leaves all three fields null.
         */
        public PayResult(String rawResult) {
            if (TextUtils.isEmpty(rawResult))
                return;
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

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};"
                    + "memo={" + memo + "};"
                    + "result={" + result + "}";
        }

        /**
         * Returns the text between the first key={ and the last }, e.g. "memo={ok}" with key memo
         * gives "ok".
         */
        private String extractValue(String content, String key) {
            String prefix = key + "={";
            return content.substring(content.indexOf(prefix) + prefix.length(),
                    content.lastIndexOf("}"));
        }


        public String getResultStatus() {
            return resultStatus;
        }
    }

    /**
     * Requests the user's channel list and refreshes the lover button; a failed call or a null
     * result only shows a connection error and leaves the flag unchanged.
     */
    private void loadChannelStatus() {
        String request = buildChannelRequest();
        ShopApi.getOwnedChatMode(appContext, request, new ShopApi.OwnedChatModeCallback() {
            @Override
            public void onFailure() {
                AppUtils.showConnectError(appContext);
            }

            @Override
            public void onSuccess(OwnedChatMode.ResultBean resultBean) {
                if (resultBean == null) {
                    AppUtils.showConnectError(appContext);
                    return;
                }
                List<Integer> channelList = resultBean.getChannelid_arr();
                loverModeAvailable = channelList.contains(2901);
                refreshLoverButton();
            }
        });
    }

    /**
     * Queries entertainment.user_status with the token; onSuccess marks the mode unlocked with an
     * enter label, while showMessage marks it locked with a price label, and both enable the
     * button.
     */
    private void loadEnterModeStatus() {
        RetrofitClient.getInstance()
                .createApi()
                .request(ApiRequests.requestWithToken("entertainment.user_status"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {
                    @Override
                    protected void onSuccess(EmptyEntity baseEntity) {
                        enterModeUnlocked = true;
                        mBtnUnlockEnterMode.setEnabled(true);
                        mBtnUnlockEnterMode.setText("进入");
                    }

                    @Override
                    protected void showMessage(EmptyEntity entity, String tip) {
                        enterModeUnlocked = false;
                        mBtnUnlockEnterMode.setEnabled(true);
                        mBtnUnlockEnterMode.setText("3元/解锁");
                    }
                });
    }

    /**
     * Does nothing while the mode is not owned. Otherwise it compares the stored np_mode (2001 if
     * unset) with 2901: equal disables the button as the current mode, and any other value enables
     * it for switching.
     */
    private void refreshLoverButton() {
        if (loverModeAvailable) {
            int npMode = prefs.getInt("np_mode", 2001);
            if (npMode == 2901) {
                mBtnUnlockLoverMode.setEnabled(false);
                mBtnUnlockLoverMode.setText("当前模式");
            } else {
                mBtnUnlockLoverMode.setEnabled(true);
                mBtnUnlockLoverMode.setText("切换模式");
            }
        }
    }

    /**
     * Builds the JSON body for public.get_other_channel, with the current token as its only
     * parameter.
     */
    private String buildChannelRequest() {
        BaseRequestParam baseRequestParam = new BaseRequestParam();
        CommonTokenParams paramData = new CommonTokenParams();
        paramData.setToken(TokenStore.getToken());
        baseRequestParam.setMethod("public.get_other_channel");
        baseRequestParam.setParams(paramData);
        ApiClient client = new ApiClient();
        String param = client.toJson(baseRequestParam);
        return param;
    }

    /**
     * An owned mode opens the mode picker, whose change callback is notifyModeChanged; otherwise
     * payment starts with resource name 9 and unlock mode 2.
     */
    private void onLoverModeClicked() {
        if (loverModeAvailable) {
            ModeDialogBuilder builder = new ModeDialogBuilder(hostActivity);
            builder.setOnModeChangeListener(MaidModeDialog.this::notifyModeChanged).build().show();
        } else {
            showUnlockDialog("9", 2);
        }
    }

    /**
     * An unlocked mode starts the activity and then dismisses with state loss allowed, which still
     * works after state has been saved; otherwise payment starts with resource name 27 and unlock
     * mode 6.
     */
    private void onEnterModeClicked() {
        if (enterModeUnlocked) {
            startActivity(new Intent(getContext(), EntertainmentSelectActivity.class));
            dismissAllowingStateLoss();
        } else {
            showUnlockDialog("27", 6);
        }
    }

    /**
     * Asks the server for an Alipay order and, on ret 0, hands orderInfo to startAlipayPay; a
     * non-zero ret or unparsable JSON only shows a message. An amount of 0 is sent as 1, e.g. 0
     * becomes 1 while 9 stays 9, and the fifth argument is 0 where createWechatOrder passes 1.
     */
    private void createAlipayOrder(int payAmount, String chatModeName, String resName) {


        ShopApi.getPayOrder("",
                payAmount == 0 ? 1 : payAmount + 0,
                "聊天萌仆" + chatModeName + "增值服务",
                resName,
                0,
                new ShopApi.PayOrderCallback() {
                    @Override
                    public void onFailure() {
                        AppUtils.showConnectError(appContext);
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {

                            JSONObject json = new JSONObject(response);
                            int returnCode = json.getInt("ret");
                            if (returnCode == 0) {
                                String orderInfo = json.getString("orderInfo");
                                AppUtils.showMessage(appContext,
                                        "下单成功，开始支付", Toast.LENGTH_SHORT);
                                startAlipayPay(orderInfo);
                            } else {
                                AppUtils.showMessage(appContext,
                                        "连接失败，暂时无法支付", Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            Logger.logException(e);
                            AppUtils.showConnectError(appContext);
                        }
                    }
                });
    }

    /**
     * unlockMode is set before the dialog opens because the payment result handlers read it later
     * to pick which status to reload.
     */
    private void showUnlockDialog(String resName, int mode) {
        unlockMode = mode;
        boolean isAppInstalled = WechatPayManager.getInstance(appContext).isWeChatInstalled();
        PayDialog2.Builder builder = new PayDialog2.Builder(hostActivity);
        PayDialog2 dialog = builder
                .setWechatInstalled(isAppInstalled)
                .setPayClickListener((payAmount, chargeType, payAlways) -> {
                    onPayOptionChosen(resName, payAmount, chargeType, payAlways);
                }).build(mode);
        payOptionDialog = dialog;
        dialog.show();
    }

    /**
     * A payAlways of 0 goes to Alipay and any other value to WeChat; the pay dialog is dismissed
     * right after the order request starts, before its reply arrives.
     */
    private void onPayOptionChosen(String resName, int payAmount, int chargeType, int payAlways) {
        if (payAlways == 0) {
            createAlipayOrder(payAmount, "特殊模式", resName);
        } else {
            createWechatOrder(payAmount, "特殊模式", resName);
        }
        payOptionDialog.dismiss();
    }

    /**
     * Stops before ordering when WeChat is missing. On ret 0 the prepay and order ids are saved to
     * preferences and WechatPayManager.pay starts payment; onResume later picks up the outcome
     * from wechat_pay_result. Every failure path logs the failToprePay event.
     */
    private void createWechatOrder(int payAmount, String chatModeName, String resName) {
        boolean isAppInstalled = WechatPayManager.getInstance(appContext).isWeChatInstalled();
        if (!isAppInstalled) {
            // Record the missing-WeChat statistic only once
            if (!prefs.getBoolean("vip_no_wechat_record", false)) {
                StatService.onEvent(appContext, "200370", "noWecahtNoPay", 1);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("vip_no_wechat_record", true);
                editor.apply();
            }
            AppUtils.showMessage(appContext, "没有安装微信，无法完成支付", Toast.LENGTH_LONG);
            return;
        }
        ShopApi.getPayOrder("",
                payAmount,
                "聊天萌仆" + chatModeName + "增值服务",
                resName,
                1,
                new ShopApi.PayOrderCallback() {
                    @Override
                    public void onFailure() {
                        AppUtils.showConnectError(appContext);
                        StatService.onEvent(appContext, "200382",
                                "failToprePay", 1);
                    }

                    @Override
                    public void onSuccess(String response) {
                        AppUtils.logDebug("wechat->" + response);
                        try {

                            JSONObject json = new JSONObject(response);
                            int returnCode = json.getInt("ret");
                            if (returnCode == 0) {
                                String prepayId = json.getString("prepay_id");
                                String orderId = json.getString("orderid");
                                Long timestamp = json.getLong("createtime");
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("wechat_prepay_id", prepayId);
                                editor.putString("wechat_order_id", orderId);
                                editor.apply();
                                AppUtils.showMessage(appContext,
                                        "下单成功，开始支付", Toast.LENGTH_SHORT);
                                WechatPayManager.getInstance(appContext).pay(prepayId, timestamp);
                            } else {
                                AppUtils.showMessage(appContext,
                                        "连接失败，暂时无法支付", Toast.LENGTH_SHORT);
                                StatService.onEvent(appContext, "200382",
                                        "failToprePay", 1);
                            }
                        } catch (JSONException e) {
                            Logger.logException(e);
                            AppUtils.showConnectError(appContext);
                            StatService.onEvent(appContext, "200382",
                                    "failToprePay", 1);
                        }
                    }
                });
    }

    /**
     * Broadcasts the new mode on EventBus, then reloads channel status so the lover button
     * reflects the switch.
     */
    private void notifyModeChanged(int mode) {
        IntValueHolder event = new IntValueHolder(mode);
        EventBus.getDefault().post(event);
        loadChannelStatus();
    }

    /**
     * PayTask.pay blocks until the user finishes in Alipay, so it runs on a new thread instead of
     * the main thread.
     */
    private void startAlipayPay(String orderInfo) {
        Runnable payTask = () -> {
            payWithAlipay(orderInfo);
        };
        Thread payThread = new Thread(payTask);
        payThread.start();
    }

    /**
     * Runs on the worker thread; the result goes back through payHandler as message 0, so
     * handlePayResult runs on the handler's thread.
     */
    private void payWithAlipay(String orderInfo) {
        PayTask alipay = new PayTask(getActivity());
        String result = alipay.pay(orderInfo, true);
        Message msg = new Message();
        msg.what = 0;
        msg.obj = result;
        payHandler.sendMessage(msg);
    }

    private void handlePayResult(String rawResult) {
        PayResult payResult = new PayResult(rawResult);
        // A null or empty raw result leaves resultStatus null, which counts as failure below.
        String resultStatus = payResult.getResultStatus();

        // "9000" means paid, "8000" means the result is still being confirmed
        if ("9000".equals(resultStatus)) {
            AppUtils.showMessage(appContext,
                    "支付成功，请耐心等待处理结果", Toast.LENGTH_LONG);
            ToastUtils.showToastText("恭喜，模式已成功开启,快去试试吧~");

            // The status reload is posted to the main thread three seconds later, without
            // blocking the UI.
            if (unlockMode == 2) {
                // unlockMode 2 came from the lover button, so its channel list is reloaded; any
                // other mode reloads entertainment status.
                payHandler.postDelayed(this::loadChannelStatus, 3000);
            } else {
                payHandler.postDelayed(this::loadEnterModeStatus, 3000);
            }

        } else if ("8000".equals(resultStatus)) {
            AppUtils.showMessage(appContext,
                    "支付结果确认中，请耐心等待处理结果", Toast.LENGTH_LONG);
            ToastUtils.showToastText("恭喜，模式已成功开启,快去试试吧~");
            // Reloads after five seconds; a pending result is still treated as success.
            if (unlockMode == 2) {
                payHandler.postDelayed(this::loadChannelStatus, 5000);
            } else {
                payHandler.postDelayed(this::loadEnterModeStatus, 5000);
            }
        } else {
            AppUtils.showMessage(appContext,
                    "支付失败", Toast.LENGTH_LONG);
        }
    }

    /**
     * Must run before the status loads in onViewCreated, since they use appContext and prefs, and
     * the click paths use hostActivity and payHandler.
     */
    private void initFields() {
        hostActivity = getActivity();
        appContext = MaidrobotApplication.getContext();
        if (appContext != null) {
            prefs = appContext.getSharedPreferences("robot_talk",
                    Context.MODE_PRIVATE);
        }
        payHandler = new DialogHandler(this);
    }

    /**
     * All three buttons share this handler and are told apart by view id.
     */
    @OnClick({R.id.btn_unlock_lover_mode, R.id.btn_unlock_enter_mode, R.id.ib_close})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_unlock_lover_mode:
                onLoverModeClicked();
                break;
            case R.id.btn_unlock_enter_mode:
                onEnterModeClicked();
                break;
            case R.id.ib_close:
                this.dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.maid_mode_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a still-open pay dialog so it does not outlive this fragment.
        if (payOptionDialog != null) {
            payOptionDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // -99 means no pending WeChat payment result
        int payResult = prefs.getInt("wechat_pay_result", -99);
        // The sentinel is written back before handling, so each stored result is acted on only
        // once; only 0 triggers the success toast and the status reload.
        if (payResult != -99) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("wechat_pay_result", -99);
            editor.apply();
            switch (payResult) {
                case 0:
                    ToastUtils.showToastText("恭喜，模式已成功开启,快去试试吧~");
                    if (unlockMode == 2) {
                        loadChannelStatus();
                    } else {
                        loadEnterModeStatus();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initFields comes first because both loads depend on the fields it sets.
        initFields();
        loadChannelStatus();
        loadEnterModeStatus();
    }
}
