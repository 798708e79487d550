/*
 * Runs a daily sign-in screen. On create it binds views and reads the VIP flag from the
 * "robot_talk" preferences, then fetches sign-in info from the server. When that returns it fills
 * the counters, the gift grid and the sign-in button, and tries one interstitial ad for non-VIP
 * users. Tapping sign-in sends the sign-in request, shows a result dialog with the date, lunar
 * date, content and a native ad, then reloads the info. Buying VIP goes through Alipay, whose
 * result comes back to the main thread through PayHandler, or through WeChat, whose result is read
 * from a preference flag in onResume; both end by refreshing the stored VIP status.
 */
package com.cyvatix.ui.signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.cyvatix.MaidrobotApplication;
import com.cyvatix.R;
import com.cyvatix.bean.pub.SignInBean;
import com.cyvatix.bean.pub.SignInfoBean;
import com.cyvatix.bean.pub.VipInfoBean;
import com.cyvatix.widget.LoadingView;
import com.cyvatix.widget.PayDialog2;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.xiaomi.ad.common.pojo.AdType;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHelper;
import unnamed.AppUtils;
import unnamed.ApiRequests;
import unnamed.BaseActivity;
import unnamed.BaseObserver;
import unnamed.DeviceUtils;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import io.reactivex.schedulers.Schedulers;
import unnamed.LunarCalendarUtils;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;
import unnamed.ShopApi;
import unnamed.StatusBarUtils;
import unnamed.TokenStore;
import unnamed.ViewVisibilityUtils;
import unnamed.WechatPayManager;

public class SignInActivity extends BaseActivity {
    @BindView(R.id.sign_in_ib_back)
    ImageView mImgBack;
    @BindView(R.id.sign_in_rl_main)
    RelativeLayout mLayoutMain;
    @BindView(R.id.sign_in_lv_loading)
    LoadingView mLoadingView;
    @BindView(R.id.sign_in_iv_vip_status)
    ImageView mImgVipStatus;

    @BindView(R.id.sign_in_tv_month_days)
    TextView mTxtMonthDays;

    @BindView(R.id.sign_in_tv_total_days)
    TextView mTxtTotalDays;

    @BindView(R.id.sign_in_tv_token_count)
    TextView mTxtToken;

    @BindView(R.id.sign_in_gv_gift)
    GridView mGridView;

    @BindView(R.id.sign_in_btn_sign_in)
    Button mBtnSignIn;

    @BindView(R.id.sign_in_btn_vip)
    Button mBtnBuyVip;

    /**
     * Holds the activity itself, set in initFields; network and payment callbacks use it after the
     * request returns.
     */
    private Context context;
    /**
     * Opened on the "robot_talk" file in initFields and shared by the WeChat order, VIP refresh,
     * onResume and ad-selection paths.
     */
    private SharedPreferences prefs;
    /**
     * Read once in initFields; it picks the VIP icon, the buy-button label and the dialog's VIP
     * mode. refreshVipStatus does not update it.
     */
    private boolean isVip = false;
    private PayDialog2 payDialog;
    /**
     * Created in initFields on the main thread, so messages sent from the Alipay worker thread are
     * handled on the main thread.
     */
    private PayHandler payHandler;

    /**
     * Null until the first loadSignInfo succeeds. It is replaced on every reload, and the sign-in
     * dialog reads the copy that was loaded before the sign-in.
     */
    private SignInfoBean signInfo;
    private List<SignInfoBean.PackageListBean> packageList;

    /**
     * Kept as a field because the listener's onAdLoaded needs the worker that getAdWorker returns.
     */
    private IAdWorker adWorker;
    /**
     * Makes showInterstitialAd act at most once per activity instance, even though showSignInfo
     * runs again after every reload.
     */
    private boolean adShown;

    /**
     * Holds the activity only weakly, so a queued result or a delayed runnable does not keep a
     * finished activity alive; when the reference is cleared the message is dropped.
     */
    static class PayHandler extends Handler {
        WeakReference<Activity> activityRef;

        public PayHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SignInActivity activity = (SignInActivity) activityRef.get();
            if (activity != null) {
                // 0 is the only code handled, sent by runAlipayTask with the raw Alipay result
                // string in obj.
                if (msg.what == 0) {
                    activity.onAlipayResult(msg.obj.toString());
                }
            }
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }


    /**
     * Static helper with the click-listener shape, so the close button's lambda can pass its view
     * straight through.
     */
    private static void dismissDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    private void onBackClick(View view) {
        finish();
    }


    /**
     * Callback from PayDialog2. Type 0 starts Alipay and any other value starts WeChat, each with
     * the years count and key "1". The dialog is closed in both cases, including when WeChat turns
     * out to be missing.
     */
    private void onVipPaymentSelected(int years, int months, int type) {
        if (type == 0) {
            payWithAlipay(years, "\u8d2d\u4e70VIP", "1");
        } else {
            payWithWechat(years, "\u8d2d\u4e70VIP", "1");
        }
        payDialog.dismiss();
    }


    private void onSignInClick(View view) {
        signIn();
    }

    private void onBuyVipClick(View view) {
        showPaymentDialog();
    }


    /**
     * Stores the server's last sign-in time in milliseconds. The server value is in seconds and is
     * multiplied by 1000L, so 1,700,000,000 becomes 1,700,000,000,000 in long arithmetic.
     */
    private void saveLastSignDay() {
        SharedPreferences prefs = getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        //转化为ms
        long lastSignDay = signInfo.getLastsign() * 1000L;
        editor.putLong("last_sign_day", lastSignDay);
        editor.apply();
    }

    /**
     * Builds and shows the sign-in result dialog from the server's reply and from signInfo, which
     * still holds the state from before this sign-in.
     */
    private void showSignInSuccessDialog(SignInBean signInBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CommonDialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View dialogView = layoutInflater.inflate(R.layout.dialog_sign_in_successful, null);

        TextView mTxtGetToken = dialogView.findViewById(R.id.dialog_sign_in_successful_tv_get_token);
        TextView mTxtDay = dialogView.findViewById(R.id.dialog_sign_in_successful_tv_day);
        TextView mTxtMonth = dialogView.findViewById(R.id.dialog_sign_in_successful_tv_month);
        TextView mTxtLunar = dialogView.findViewById(R.id.dialog_sign_in_successful_tv_lunar);
        TextView mTxtTaboo = dialogView.findViewById(R.id.dialog_sign_in_successful_tv_taboo);
        TextView mTxtSuitable = dialogView.findViewById(R.id.dialog_sign_in_successful_tv_suitable);
        TextView mTxtContent = dialogView.findViewById(R.id.dialog_sign_in_successful_tv_Content);
        ImageView mImgContent = dialogView.findViewById(R.id.dialog_sign_in_successful_iv_content);
        ImageView mImgAd = dialogView.findViewById(R.id.dialog_sign_in_successful_iv_ad);
        ImageView mBtnClose = dialogView.findViewById(R.id.dialog_sign_in_successful_ib_close);
        TextView mTxtAdTag = dialogView.findViewById(R.id.dialog_sign_in_succssful_tv_ad_tag);

        // Posting to a main-thread handler defers the native ad request until after this method
        // returns and the dialog is on screen.
        Handler handler = new Handler();
        handler.post(() -> {
            showNativeAd(mImgAd, mTxtAdTag);
        });

        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        calendar.setTime(now);
        String loarDate = LunarCalendarUtils.getLunarDate(calendar);
        // Calendar months are 0-based, so March is 2+1=3 and is padded to "03", while November
        // gives 11, which stays "11".
        int month = calendar.get(Calendar.MONTH) + 1;
        String monthStr;
        if (month <= 9)
            monthStr = "0" + String.valueOf(month);
        else
            monthStr = String.valueOf(month);
        mTxtMonth.setText(monthStr);
        mTxtDay.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        mTxtLunar.setText(loarDate);

        // A value of 0 in the pre-sign-in info means this request was today's first sign-in, so
        // the reward is shown. The red span covers characters 7 up to length-4, which assumes the
        // format string puts exactly 7 characters before the amount and 4 after it; a 15-character
        // result colours indices 7 to 10.
        if (signInfo.getTodayfinshsign() == 0) {
            String tempStr = String.format(getResources().getString(R.string.dialog_sign_in_succssful_txt_get_token), signInBean.getLeicon());
            SpannableString spannableString = new SpannableString(tempStr);
            spannableString.setSpan(new ForegroundColorSpan(0xffff0000), 7, spannableString.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTxtGetToken.setText(spannableString);
        } else {
            mTxtGetToken.setText(getResources().getText(R.string.dialog_sign_in_txt_signed));
            mTxtGetToken.setTextColor(0xffff0000);
        }

        mTxtTaboo.setText(signInBean.getTaboo());
        mTxtSuitable.setText(signInBean.getBenefit());
        mTxtContent.setText(signInBean.getContent());

        Glide.with(context.getApplicationContext()).load(signInBean.getImgurl()).into(mImgContent);

        // The title feature is requested before show. setContentView is called after show, because
        // an AlertDialog installs its own layout when it is first shown and would otherwise
        // replace the custom view.
        AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not close the dialog, so the close button is the only way out
        // apart from Back.
        dialog.setCanceledOnTouchOutside(false);

        mBtnClose.setOnClickListener(view -> dismissDialog(dialog, view));

        dialog.show();
        dialog.setContentView(dialogView);
    }

    /**
     * Rebuilds the grid adapter and text on each load, then sets the button label and background
     * from today's sign state. The button stays clickable either way. Finally it hides the
     * spinner, reveals the main layout and tries the interstitial.
     */
    private void showSignInfo() {
        GiftAdapter giftAdapter = new GiftAdapter(this, packageList);
        mGridView.setAdapter(giftAdapter);
        String monthStr = String.format(getResources().getString(R.string.sign_in_txt_month_days), signInfo.getMondays());
        mTxtMonthDays.setText(monthStr);
        String mTotalStr = String.format(getResources().getString(R.string.sign_in_txt_total_days), signInfo.getSigndays());
        mTxtTotalDays.setText(mTotalStr);
        String tokenStr = String.format(getResources().getString(R.string.sign_in_txt_token_count), signInfo.getLeicon());
        mTxtToken.setText(tokenStr);

        mBtnSignIn.setClickable(true);
        if (signInfo.getTodayfinshsign() == 0) {
            mBtnSignIn.setText("\u7b7e\u5230");
            mBtnSignIn.setBackgroundResource(R.drawable.common_btn_white_border_bg_red);
        } else {
            mBtnSignIn.setText("\u5df2\u7b7e\u5230");
            mBtnSignIn.setBackgroundResource(R.drawable.common_btn_white_border_bg_gray);
        }

        hideLoading();
        ViewVisibilityUtils.show(mLayoutMain);
        showInterstitialAd();
    }

    /**
     * On success the bean is stored before saveLastSignDay and showSignInfo read it. On a server
     * message or an error only the spinner is hidden, so on the first load the main layout stays
     * invisible.
     */
    private void loadSignInfo() {
        RetrofitClient.getInstance().createApi().getSignInfo(ApiRequests.requestWithToken("public.get_sign_info"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SignInfoBean>() {
                    @Override
                    protected void onSuccess(SignInfoBean bean) {
                        signInfo = bean;
                        packageList = bean.getPackage_list();
                        saveLastSignDay();
                        showSignInfo();
                    }

                    @Override
                    protected void showMessage(SignInfoBean bean, String msg) {
                        super.showMessage(bean, msg);
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                    }
                });
    }

    /**
     * On success the dialog is built before loadSignInfo is called, so it reads the earlier
     * signInfo and its "not yet signed" state decides whether the reward text is shown.
     */
    private void signIn() {
        RetrofitClient.getInstance().createApi().signIn(ApiRequests.checkSign(TokenStore.getToken()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SignInBean>() {
                    @Override
                    protected void onSuccess(SignInBean bean) {
                        showSignInSuccessDialog(bean);
                        loadSignInfo();
                    }
                });
    }

    /**
     * A new dialog replaces the field on each tap; onDestroy dismisses whichever one was built
     * last.
     */
    private void showPaymentDialog() {
        boolean wechatInstalled = WechatPayManager.getInstance(this).isWeChatInstalled();
        payDialog = new PayDialog2.Builder(this)
                .setWechatInstalled(wechatInstalled)
                .setVipMode(isVip)
                .setPayClickListener(this::onVipPaymentSelected)
                .build(0);
        payDialog.show();
    }

    private void payWithAlipay(int years, String decs, String key) {
        // Channel 0 requests an Alipay order, and a years value of 0 is sent as 1: 0 becomes 1, 2
        // stays 2. In the JSON reply, ret 0 carries orderInfo for the SDK, any other ret shows a
        // failure toast, and unparsable JSON is logged and reported as a connection error.
        ShopApi.getPayOrder("", years == 0 ? 1 : years, "\u804a\u5929\u840c\u4ec6" + decs + "\u4f1a\u5458\u589e\u503c\u670d\u52a1", key, 0, new ShopApi.PayOrderCallback() {

            @Override
            public void onSuccess(String result) {
                JSONObject payRet;
                try {
                    payRet = new JSONObject(result);
                    if (payRet.getInt("ret") == 0) {
                        String orderInfo = payRet.getString("orderInfo");
                        AppUtils.showMessage(SignInActivity.this, "\u4e0b\u5355\u6210\u529f\uff0c\u5f00\u59cb\u652f\u4ed8", Toast.LENGTH_SHORT);
                        startAlipayPay(orderInfo);
                    } else {
                        AppUtils.showMessage(SignInActivity.this, "\u8fde\u63a5\u5931\u8d25\uff0c\u6682\u65f6\u65e0\u6cd5\u652f\u4ed8", Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    Logger.logException(e);
                    AppUtils.showConnectError(SignInActivity.this);
                }
            }

            @Override
            public void onFailure() {
                AppUtils.showConnectError(SignInActivity.this);
            }
        });
    }

    /**
     * Without WeChat installed, the analytics event is sent only once per install, guarded by a
     * stored flag, and the toast is shown every time. Otherwise a channel-1 order is requested and
     * the payment result later arrives through onResume.
     */
    private void payWithWechat(int years, String decs, String key) {
        boolean isWechatInstalled = WechatPayManager.getInstance(this).isWeChatInstalled();

        if (!isWechatInstalled) {
            if (!prefs.getBoolean("vip_no_wechat_record", false)) {
                StatService.onEvent(context, "200370", "noWecahtNoPay", 1);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("vip_no_wechat_record", true);
                editor.apply();
            }
            AppUtils.showMessage(context, "\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1\uff0c\u65e0\u6cd5\u5b8c\u6210\u652f\u4ed8", Toast.LENGTH_LONG);
            return;
        }

        ShopApi.getPayOrder("", years, "\u804a\u5929\u840c\u4ec6" + decs + "\u4f1a\u5458\u589e\u503c\u670d\u52a1", key, 1, new ShopApi.PayOrderCallback() {

            @Override
            public void onSuccess(String result) {
                AppUtils.logDebug("wechat->" + result);
                JSONObject payRet;
                try {
                    payRet = new JSONObject(result);
                    // The prepay and order ids are saved before the WeChat pay call, so they are
                    // in preferences when WeChat hands control back. Every failure branch reports
                    // the same analytics event.
                    if (payRet.getInt("ret") == 0) {
                        String prepayId = payRet.getString("prepay_id");
                        String orderId = payRet.getString("orderid");
                        Long createTime = payRet.getLong("createtime");
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("wechat_prepay_id", prepayId);
                        editor.putString("wechat_order_id", orderId);
                        editor.apply();
                        AppUtils.showMessage(context, "\u4e0b\u5355\u6210\u529f\uff0c\u5f00\u59cb\u652f\u4ed8", Toast.LENGTH_SHORT);
                        WechatPayManager.getInstance(context).pay(prepayId, createTime);
                    } else {
                        AppUtils.showMessage(context, "\u8fde\u63a5\u5931\u8d25\uff0c\u6682\u65f6\u65e0\u6cd5\u652f\u4ed8", Toast.LENGTH_SHORT);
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
     * Must run before bindListeners, which reads isVip, and before any payment or load path, which
     * use prefs, context and payHandler.
     */
    private void initFields() {
        context = this;
        prefs = getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
        isVip = AppHelper.isFlagEnabled(this);
        payHandler = new PayHandler(this);
    }

    /**
     * Runs on the worker thread started by startAlipayPay, because PayTask.pay blocks until the
     * payment flow ends. The result string is then handed to the main thread through payHandler.
     */
    private void runAlipayTask(String orderInfo) {
        PayTask alipay = new PayTask(this);
        String result = alipay.pay(orderInfo, true);
        Message msg = new Message();
        msg.what = 0;
        msg.obj = result;
        payHandler.sendMessage(msg);
    }

    /**
     * Saves the VIP flag and end time under two keys. A non-VIP reply resets them to false and 0,
     * and in both cases the app-wide VIP tag is updated.
     */
    private void refreshVipStatus() {
        RetrofitClient.getInstance().createApi().getVipStatus(ApiRequests.getVipInfo(TokenStore.getToken(), ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VipInfoBean>() {
                    @Override
                    protected void onSuccess(VipInfoBean bean) {
                        long vipEndTime = bean.getVip_endtime();
                        if (bean.getIsvip() == 1) {
                            AppUtils.updateVipTag(context, true);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("sdpovkstmwtm", true);
                            editor.putLong("jsfaiukaekq", vipEndTime);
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
     * Any status other than 9000 or 8000, including a null status from an empty result, shows the
     * failure toast and returns without a refresh. Status 8000 waits 5000 ms rather than 3000 ms
     * before re-querying.
     */
    private void onAlipayResult(String result) {
        AlipayResult payResult = new AlipayResult(result);
        String resultStatus = payResult.getResultStatus();
        long waitTime = 0;
        // 判断resultStatus 为9000则代表支付成功
        if ("9000".equals(resultStatus)) {
            AppUtils.showMessage(context, "\u652f\u4ed8\u6210\u529f\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85\u5904\u7406\u7ed3\u679c", Toast.LENGTH_LONG);
            waitTime = 3000;
        } else if ("8000".equals(resultStatus)) {
            AppUtils.showMessage(context, "\u652f\u4ed8\u7ed3\u679c\u786e\u8ba4\u4e2d\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85\u5904\u7406\u7ed3\u679c", Toast.LENGTH_LONG);
            waitTime = 5000;
        } else {
            AppUtils.showMessage(context, "\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_LONG);
            return;
        }
        // This runs on the main thread, because PayHandler posts the result there, so the VIP
        // status fetch is posted 3 or 5 seconds later instead of blocking the UI.
        payHandler.postDelayed(this::refreshVipStatus, waitTime);
    }

    /**
     * The spinner starts here and keeps covering the screen until loadSignInfo either renders the
     * info or fails.
     */
    private void bindListeners() {
        showLoading();
        if (isVip) {
            mImgVipStatus.setImageResource(R.drawable.common_ic_vip_active);
            mBtnBuyVip.setText("\u7eed\u8d39");
        } else {
            mImgVipStatus.setImageResource(R.drawable.common_ic_vip_inactive);
            mBtnBuyVip.setText("\u5f00\u901a");
        }

        mImgBack.setOnClickListener(this::onBackClick);
        mBtnSignIn.setOnClickListener(this::onSignInClick);
        mBtnBuyVip.setOnClickListener(this::onBuyVipClick);
    }

    /**
     * The order is required: views are bound, then fields, then listeners, then the first network
     * load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);
        initFields();
        bindListeners();
        loadSignInfo();
    }

    /**
     * Re-applies the status-bar styling each time the window gains or loses focus.
     */
    @Override
    public void onWindowFocusChanged(boolean isFocused) {
        super.onWindowFocusChanged(isFocused);
        StatusBarUtils.apply(getApplicationContext(), getWindow());
    }

    /**
     * Unregisters from EventBus and closes any open payment dialog so its window does not outlive
     * the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (payDialog != null) {
            payDialog.dismiss();
        }
    }

    /**
     * The WeChat result comes in as a stored int, where -99 means none. It is reset to -99 before
     * acting so each result is handled only once. Only 0 triggers a VIP refresh; other codes are
     * just cleared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        int payResult = prefs.getInt("wechat_pay_result", -99);
        if (payResult != -99) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("wechat_pay_result", -99);
            editor.apply();
            switch (payResult) {
                case 0:
                    refreshVipStatus();
                    break;
            }
        }
    }

    /**
     * Reloads the sign-in info when an "updateSignInfo" event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSignInfoEvent(MessageEvent event){
        // Other actions on the same bus are ignored here.
        if ("updateSignInfo".equals(event.getAction())) {
            loadSignInfo();
        }
    }

    /**
     * Parses Alipay's "key={value};key={value}" result string. Null or empty input leaves every
     * field null, so getResultStatus returns null and onAlipayResult takes its failure branch.
     */
    class AlipayResult {
        private String resultStatus;
        private String result;
        private String memo;

        public AlipayResult(String rawResult) {
            if (TextUtils.isEmpty(rawResult))
                return;

            // Each ';'-separated part is checked against the three known key prefixes.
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
            return "resultStatus={" + resultStatus + "};memo={"
                    + memo + "};result={" + result + "}";
        }

        /**
         * Returns the text between "key={" and the last "}". For "resultStatus={9000}" the prefix
         * is 14 characters and the last brace is at 18, so substring(14, 18) gives "9000".
         */
        private String extractValue(String content, String key) {
            String prefix = key + "={";
            return content.substring(content.indexOf(prefix) + prefix.length(),
                    content.lastIndexOf("}"));
        }

        /**
         * @return the resultStatus
         */
        public String getResultStatus() {
            return resultStatus;
        }
    }

    /**
     * Starts a separate thread because the blocking PayTask.pay call must stay off the main
     * thread.
     */
    private void startAlipayPay(String orderInfo) {
        Runnable payRunnable = () -> runAlipayTask(orderInfo);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Only non-VIP users see the ad, read fresh here rather than from isVip. adShown is set before
     * the network choice, so a failed load is not retried. Type 1 uses Baidu when the
     * "interstitialad" preference is 1 and Tencent otherwise, type 2 uses Xiaomi, type 4 uses
     * Xiaomi only when the MIUI version property is non-empty, and any other type shows nothing.
     */
    private void showInterstitialAd() {
        if (!AppHelper.isFlagEnabled(context) && !adShown) {
            adShown = true;
            int adType = ((MaidrobotApplication) getApplication()).getAdConfig().adType;
            switch (adType) {
                case 1:
                    if (prefs.getInt("interstitialad", 0) == 1) {
                        showBaiduAd();
                    } else {
                        showTencentAd();
                    }
                    break;
                case 2:
                    showXiaomiAd();
                    break;
                case 4:
                    if (!TextUtils.isEmpty(DeviceUtils.getSystemProperty("ro.miui.ui.version.name"))) {
                        // only on MIUI
                        showXiaomiAd();
                    } else {
                        showTencentAd();
                    }
                    break;
            }
        }
    }

    /**
     * The ad is shown as soon as onAdReady fires; the other callbacks only log.
     */
    private void showBaiduAd() {
        // 显示插页广告
        InterstitialAd iad = new InterstitialAd(context, "YOUR_BAIDU_AD_PLACE_ID");
        iad.setListener(new InterstitialAdListener() {
            @Override
            public void onAdReady() {
                AppUtils.logDebug("baidu-inter->onAdReady");
                iad.showAd(SignInActivity.this);
            }

            @Override
            public void onAdPresent() {
                AppUtils.logDebug("baidu-inter->onAdPresent");
            }

            @Override
            public void onAdClick(InterstitialAd arg0) {
                AppUtils.logDebug("baidu-inter->onAdClick");
            }

            @Override
            public void onAdDismissed() {
                AppUtils.logDebug("baidu-inter->onAdDismissed");
            }

            @Override
            public void onAdFailed(String arg0) {
                AppUtils.logDebug("baidu-inter->onAdFailed");
            }
        });
        iad.loadAd();
    }

    /**
     * Makes the spinner visible and starts its animation; hideLoading reverses both.
     */
    private void showLoading() {
        ViewVisibilityUtils.show(mLoadingView);
        mLoadingView.startLoading();
    }

    private void hideLoading() {
        ViewVisibilityUtils.hide(mLoadingView);
        mLoadingView.stopLoading();
    }



    /**
     * Shows the ad as soon as it is received; when there is no ad, nothing happens.
     */
    private void showTencentAd() {
        // 显示插页广告
        InterstitialAD iad = new InterstitialAD(this, "YOUR_GDT_APP_ID", "YOUR_GDT_INTERSTITIAL_POS_ID");
        iad.setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onADReceive() {
                iad.show();
            }

            @Override
            public void onNoAD(AdError arg0) {
            }
        });
        iad.loadAD();
    }

    /**
     * The worker is attached to the window's decor view and shown from onAdLoaded only if isReady
     * confirms it. Any exception during creation or loading is printed rather than thrown.
     */
    private void showXiaomiAd() {
        Logger.infoWithTag("SignInActivity", "xiaomiInters");
        try {
            adWorker = AdWorkerFactory.getAdWorker(context, (ViewGroup) getWindow().getDecorView(), new MimoAdListener() {
                @Override
                public void onAdDismissed() {
                    Log.d("SignInActivity", "onAdDismissed");
                }

                @Override
                public void onAdLoaded(int i) {
                    Log.d("SignInActivity", "onAdLoaded size = " + i);
                    try {
                        if (adWorker.isReady()) {
                            adWorker.show();
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }

                @Override
                public void onAdFailed(String s) {
                    Log.d("SignInActivity", "onAdFailed");
                }

                @Override
                public void onAdPresent() {
                    Log.d("SignInActivity", "onAdPresent");
                }

                @Override
                public void onAdClick() {
                    Log.d("SignInActivity", "onAdClick");
                }

                @Override
                public void onStimulateSuccess() {
                }
            }, AdType.AD_INTERSTITIAL);
            adWorker.load("YOUR_MIMO_AD_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 以下显示信息流广告

    public void loadNativeAd(ImageView mImgAd, TextView mTxtAdTag) {
        // Requests a single native ad and uses only the first item, and only if it has an image
        // URL. The Glide listener returns true, which stops Glide from updating the target itself,
        // so onResourceReady sets the drawable and reveals the ad tag, while a failed load leaves
        // the view unchanged. Exposure is reported as soon as the image request starts, and a tap
        // is forwarded to the ad object.
        NativeAD nativeAD = new NativeAD(this, "YOUR_GDT_APP_ID", "YOUR_GDT_NATIVE_POS_ID", new NativeAD.NativeAdListener() {

            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                if (list.size() > 0) {
                    final NativeADDataRef adDataRef = list.get(0);
                    if (!TextUtils.isEmpty(adDataRef.getImgUrl())) {

                        Glide.with(getApplicationContext())
                                .load(adDataRef.getImgUrl())
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return true;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        mImgAd.setImageDrawable(resource);
                                        ViewVisibilityUtils.show(mTxtAdTag);
                                        return true;
                                    }
                                })
                                .into(mImgAd);

                        adDataRef.onExposured(mImgAd);
                        mImgAd.setOnClickListener(view -> onAdClicked(adDataRef, mImgAd, view));
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {

            }

            @Override
            public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

            }

            @Override
            public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {

            }
        });
        nativeAD.setBrowserType(BrowserType.Inner);
        nativeAD.setDownAPPConfirmPolicy(
                DownAPPConfirmPolicy.Default);
        nativeAD.loadAD(1);
    }

    /**
     * Reports the click against the image view the ad was displayed in.
     */
    private static void onAdClicked(NativeADDataRef adDataRef, ImageView mImgAd, View mView) {
        adDataRef.onClicked(mImgAd);
    }

    /**
     * Called from the handler posted in showSignInSuccessDialog, with that dialog's image and tag
     * views.
     */
    private void showNativeAd(ImageView mImgAd, TextView mTxtAdTag) {
        loadNativeAd(mImgAd, mTxtAdTag);
    }
}
