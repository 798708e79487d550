/*
 * Loads the user's night-page data (user state, coins, gifts, actions and fools), shows it, and
 * lets the user claim a package, open gift or interaction dialogs, or buy with Alipay or WeChat
 * Pay. loadGiftPage is the one reload path: it refills the cached fields that refreshMainView and
 * the dialog launchers read, and it reruns after a package claim, an Alipay result of 9000 or
 * 8000, a WeChat result of 0 read in onResume, and gift events from EventBus. Setup order matters:
 * onCreateView binds views and registers on EventBus, then onViewCreated builds context, prefs and
 * the handler before the first load. Alipay runs on a worker thread and reports back through
 * FragmentHandler.
 */
package com.cyvatix.ui.dailyaction.night;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.night.NightInfoBean;
import com.cyvatix.bean.dailyaction.night.ReceivedPackageBean;
import com.cyvatix.widget.PayDialog2;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.ApiRequests;
import unnamed.BaseObserver;
import unnamed.GiftRecord;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;
import unnamed.ShopApi;
import unnamed.StringValueHolder;
import unnamed.WechatPayManager;
import unnamed.StatusBarUtils;

public class NightMengFragment extends Fragment {

    private Activity activity;
    private Context context;
    /**
     * The "robot_talk" preferences: they hold the WeChat prepay and order ids, the
     * wechat_pay_result value read in onResume, and a once-only flag for the no-WeChat statistic.
     */
    private SharedPreferences prefs;

    @BindView(R.id.tv_coin_count)
    TextView mTxtCoinCount;
    @BindView(R.id.ib_receive)
    ImageButton mBtnReceive;
    @BindView(R.id.ib_add_coin)
    ImageButton mBtnAddCoin;
    @BindView(R.id.ib_send_gift)
    ImageButton mBtnSendGift;
    @BindView(R.id.ib_interact)
    ImageButton mImgInteract;
    @BindView(R.id.iv_mengmeng)
    ImageView mImgMengmeng;
    @BindView(R.id.cl_main)
    ConstraintLayout mLayoutMain;
    @BindView(R.id.pb_loading)
    ProgressBar mPbLoading;

    /**
     * Set only by loadGiftPage and null until the first load succeeds; the dialog launchers treat
     * null as not ready.
     */
    private List<NightInfoBean.GiftsBean> gifts;
    private List<NightInfoBean.ActionsBean> actions;
    private List<NightInfoBean.FoolsBean> fools;

    /**
     * Also null until the first load; receivePackage checks for that, while refreshMainView and
     * the dialog launchers read it directly.
     */
    private NightInfoBean.UserBean user;

    /**
     * Kept so each launcher can refuse to open a second copy and so onDestroy can dismiss whatever
     * is still open.
     */
    private TipDialog tipDialog;
    private GiftDialog giftDialog;
    private InteractDialog interactDialog;
    private PayDialog2 payDialog;

    /**
     * Created on the main thread in initDependencies, so it uses the main looper; Alipay results
     * and the delayed reload run there.
     */
    private FragmentHandler handler;

    /** Delivers the Alipay result from the pay thread back to the fragment. */
    static class FragmentHandler extends Handler {
        /**
         * Weak so a pending message or a long payment does not keep a destroyed fragment alive; a
         * message that arrives after it is collected is dropped.
         */
        WeakReference<NightMengFragment> fragmentRef;

        public FragmentHandler(NightMengFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            NightMengFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    // what 0 is the only code sent, by payWithAlipay; obj is the raw string
                    // PayTask returned.
                    case 0:
                        fragment.handlePayResult(msg.obj.toString());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Requests the page with the session token on an IO thread and handles the reply on the main
     * thread. onSuccess replaces all four cached fields before redrawing, so the views and the
     * next dialog opened read data from one reply.
     */
    private void loadGiftPage() {
        RetrofitClient.getInstance()
                .createApi()
                .userGiftPage(ApiRequests.requestWithToken("night_fragments.user_gift_page"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<NightInfoBean>() {
                    @Override
                    protected void onSuccess(NightInfoBean nightInfoBean) {
                        user = nightInfoBean.getUser();
                        gifts = nightInfoBean.getGifts();
                        actions = nightInfoBean.getActions();
                        fools = nightInfoBean.getFools();
                        refreshMainView();
                    }

                    @Override
                    protected void showMessage(NightInfoBean nightInfoBean, String message) {
                        // This path posts the reply's audio string on EventBus and reveals the
                        // main layout without changing the cached fields or hiding the progress
                        // bar.
                        EventBus.getDefault().post(new StringValueHolder(nightInfoBean.getAudio()));
                        mLayoutMain.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Needs user to be set. package_received 0 shows the claimable image; any other value shows
     * the claimed one.
     */
    private void refreshMainView() {
        mBtnReceive.setBackgroundResource(user.getPackage_received() == 0
                ? R.drawable.night_meng_to_receive_gift
                : R.drawable.night_meng_gift_received);
        mTxtCoinCount.setText(String.valueOf(user.getCoins()));
        mImgMengmeng.setImageResource(R.drawable.night_meng_img_mengmeng);
        // The layout and spinner swap only while the layout is still invisible, i.e. on the first
        // load that reaches here; later reloads only update content.
        if (mLayoutMain.getVisibility() == View.INVISIBLE) {
            mLayoutMain.setVisibility(View.VISIBLE);
            mPbLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before any request or payment, since context, prefs and handler are used by all
     * later callbacks. context is the application context, used for toasts, prefs and statistics.
     */
    private void initDependencies() {
        activity = getActivity();
        if (activity != null) {
            context = activity.getApplicationContext();
        }
        prefs = context.getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
        handler = new FragmentHandler(NightMengFragment.this);
    }

    private void receivePackage() {
        // A non-zero package_received means today's package is already taken, so no request is
        // sent. user is null until the first load finishes; the button does nothing before then.
        if (user == null || user.getPackage_received() != 0) {
            return;
        }
        RetrofitClient.getInstance()
                .createApi()
                .receivePackage(ApiRequests.requestWithToken("night_fragments.receive_package"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ReceivedPackageBean>() {
                    @Override
                    protected void onSuccess(ReceivedPackageBean receivedPackageBean) {
                        // Reloads first so the coin count and button image reflect the claim, then
                        // shows the package contents in a TipDialog with type 0.
                        loadGiftPage();
                        List<ReceivedPackageBean.PackageDetailBean> packageDetails = receivedPackageBean
                                .getPackage_detail();
                        tipDialog = new TipDialog();
                        tipDialog.setPackageDetails(packageDetails);
                        Bundle b = new Bundle();
                        b.putInt("type", 0);
                        tipDialog.setArguments(b);
                        tipDialog.show(getFragmentManager(), "tipDialog");
                    }
                });
    }

    /**
     * One handler for all four buttons; the binding class wraps it in a debouncing listener.
     */
    @OnClick({R.id.ib_receive, R.id.ib_add_coin, R.id.ib_send_gift, R.id.ib_interact})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_receive:
                receivePackage();
                break;
            case R.id.ib_add_coin:
                postPayCoinEvent();
                break;
            case R.id.ib_send_gift:
                showGiftDialog();
                break;
            case R.id.ib_interact:
                showInteractDialog();
                break;
        }
    }

    private void showGiftDialog() {
        // Ignores a repeat tap while the dialog is showing and any tap before the first load has
        // filled gifts.
        if (giftDialog != null && giftDialog.isVisible()) {
            return;
        }
        if (gifts == null) {
            return;
        }
        giftDialog = new GiftDialog();
        giftDialog.setData(user.getCoins(), gifts);
        giftDialog.show(getFragmentManager(), "giftDialog");
    }

    private void showInteractDialog() {
        // Same guards as the gift dialog; both actions and fools must be loaded.
        if (interactDialog != null && interactDialog.isVisible()) {
            return;
        }
        if (fools == null || actions == null) {
            return;
        }
        interactDialog = new InteractDialog();
        interactDialog.setData(user.getCoins(), actions, fools);
        interactDialog.show(getFragmentManager(), "interactDialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.night_meng_fragment, container, false);
        ButterKnife.bind(this, view);
        // Registering here lets the three @Subscribe methods receive payCoin, buyNightGift and
        // GiftRecord events; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // dismissAllowingStateLoss avoids the exception a plain DialogFragment dismiss throws once
        // the fragment's state has been saved.
        if (tipDialog != null) {
            tipDialog.dismissAllowingStateLoss();
        }
        if (giftDialog != null) {
            giftDialog.dismissAllowingStateLoss();
        }
        if (interactDialog != null) {
            interactDialog.dismissAllowingStateLoss();
        }
        if (payDialog != null) {
            payDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The coin button goes through EventBus rather than calling onPayCoinEvent directly, so every
     * registered subscriber that handles "payCoin", this fragment included, reacts.
     */
    private void postPayCoinEvent() {
        EventBus.getDefault().post(new MessageEvent("payCoin"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayCoinEvent(MessageEvent event) {
        if (!"payCoin".equals(event.getMessage())) {
            return;
        }
        // Blocks a second pay dialog while one is open; whether WeChat is installed is passed to
        // the builder.
        if (payDialog != null && payDialog.isShowing()) {
            return;
        }
        boolean wechatInstalled = WechatPayManager.getInstance(context).isWeChatInstalled();

        payDialog = new PayDialog2.Builder(activity)
                .setWechatInstalled(wechatInstalled)
                .setPayClickListener(new PayDialog2.PayClickListener() {
                    @Override
                    public void onPayClick(int price, int selectedIndex, int payWay) {
                        // payWay 0 means Alipay, any other value WeChat; both send the same
                        // description and platform "11".
                        if (payWay == 0) {
                            startAlipay(price, "购买道具", "11");
                        } else {
                            startWechatPay(price, "购买道具", "11");
                        }
                        payDialog.dismiss();
                    }
                })
                .build(3);
        // On dismiss the status bar styling is reapplied to the activity window.
        payDialog.setOnDismissListener(di -> onPayDialogDismiss(di));
        payDialog.show();
    }

    private void onPayDialogDismiss(DialogInterface di) {
        StatusBarUtils.apply(
                context,
                getActivity().getWindow()
        );
    }

    /**
     * A price of 0 is sent as 1. On a reply with ret 0 the orderInfo goes to payInBackground;
     * another ret shows a failure toast, and unparsable JSON is logged and shows the connect
     * error.
     */
    private void startAlipay(int price, String description, String platform) {
        if (price == 0) {
            price = 1;
        }

        ShopApi.getPayOrder("", price, "聊天萌仆" + description + "增值服务", platform, 0, new ShopApi.PayOrderCallback() {
            @Override
            public void onFailure() {
                AppUtils.showConnectError(context);
            }

            @Override
            public void onSuccess(String responseText) {
                try {
                    JSONObject responseJson = new JSONObject(responseText);
                    if (responseJson.getInt("ret") == 0) {
                        String orderInfo = responseJson.getString("orderInfo");
                        AppUtils.showMessage(context, "下单成功，开始支付", Toast.LENGTH_SHORT);
                        payInBackground(orderInfo);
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

    private void startWechatPay(int price, String description, String platform) {
        // Without WeChat no order is created: the statistic is sent only the first time, guarded
        // by vip_no_wechat_record, and a long toast is shown.
        if (!WechatPayManager.getInstance(context).isWeChatInstalled()) {
            if (!prefs.getBoolean("vip_no_wechat_record", false)) {
                StatService.onEvent(context, "200370", "noWecahtNoPay", 1);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("vip_no_wechat_record", true);
                editor.apply();
            }
            AppUtils.showMessage(context, "没有安装微信，无法完成支付", Toast.LENGTH_LONG);
            return;
        }

        // Channel 1 requests a WeChat order where Alipay passes 0. Each failure branch (network,
        // non-zero ret, bad JSON) records the same failToprePay statistic.
        ShopApi.getPayOrder("", price, "聊天萌仆" + description + "会员增值服务", platform, 1, new ShopApi.PayOrderCallback() {
            @Override
            public void onFailure() {
                AppUtils.showConnectError(context);
                StatService.onEvent(context, "200382", "failToprePay", 1);

            }

            @Override
            public void onSuccess(String responseText) {
                AppUtils.logDebug("wechat->" + responseText);
                try {
                    JSONObject responseJson = new JSONObject(responseText);
                    if (responseJson.getInt("ret") == 0) {
                        String prepayid = responseJson.getString("prepay_id");
                        String orderid = responseJson.getString("orderid");
                        Long createtime = responseJson.getLong("createtime");
                        // The prepay and order ids are saved before pay is called, so they are
                        // already stored when WeChat is launched.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("wechat_prepay_id", prepayid);
                        editor.putString("wechat_order_id", orderid);
                        editor.apply();
                        AppUtils.showMessage(context, "下单成功，开始支付", Toast.LENGTH_SHORT);

                        WechatPayManager.getInstance(context).pay(prepayid, createtime);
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

    /**
     * PayTask.pay blocks until the user finishes in Alipay, so it runs on a new thread, one per
     * payment.
     */
    private void payInBackground(String payInfo) {
        Runnable payRunnable = () -> payWithAlipay(payInfo);

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Splits the Alipay result on ';' and takes, for each part, the text between "key={" and the
     * part's last '}'. For "resultStatus={9000};memo={}" resultStatus becomes 9000 and memo
     * becomes empty; only resultStatus is read by this fragment. An empty or null input leaves
     * every field null.
     */
    class PayResultParser {
        private String resultStatus;
        private String result;
        private String memo;

        public PayResultParser(String resultString) {
            if (TextUtils.isEmpty(resultString)) {
                return;
            }
            String[] resultParams = resultString.split(";");
            for (String s : resultParams) {
                if (s.startsWith("resultStatus")) {
                    resultStatus = extractResultValue(s, "resultStatus");
                }
                if (s.startsWith("result")) {
                    result = extractResultValue(s, "result");
                }
                if (s.startsWith("memo")) {
                    memo = extractResultValue(s, "memo");
                }
            }
        }

        /**
         * Assumes the part contains key={ and ends with '}': "memo={abc}" gives "abc".
         */
        private String extractResultValue(String resultString, String key) {
            String k1 = key + "={";
            return resultString.substring(
                    resultString.indexOf(k1) + k1.length(),
                    resultString.lastIndexOf("}")
            );
        }

        public String getResultStatus() {
            return resultStatus;
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" +
                    memo + "};result={" + result + "}";
        }
    }

    /**
     * Only 9000 and 8000 lead to a reload, after 3000 ms and 5000 ms; any other status, including
     * null from an empty result, shows a failure toast and stops.
     */
    private void handlePayResult(String payResultString) {
        PayResultParser payResult = new PayResultParser(payResultString);
        String resultStatus = payResult.getResultStatus();
        long sleepInterval = 0;

        if ("9000".equals(resultStatus)) {
            AppUtils.showMessage(context, "支付成功，请耐心等待处理结果", Toast.LENGTH_LONG);
            sleepInterval = 3000;
        } else if ("8000".equals(resultStatus)) {
            AppUtils.showMessage(context, "支付结果确认中，请耐心等待处理结果", Toast.LENGTH_LONG);
            sleepInterval = 5000;
        } else {
            AppUtils.showMessage(context, "支付失败", Toast.LENGTH_LONG);
            return;
        }
        // Runs on the main thread through the handler, so the reload is posted with a delay
        // instead of blocking the UI while it waits.
        handler.postDelayed(() -> loadGiftPage(), sleepInterval);
    }


    /**
     * Runs on the worker thread. PayTask needs the activity; the result goes back through handler
     * because the toast and loadGiftPage must run on the main thread.
     */
    private void payWithAlipay(String payInfo) {
        PayTask alipay = new PayTask(getActivity());
        String result = alipay.pay(payInfo, true);

        Message msg = new Message();
        msg.what = 0;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    @Override
    public void onResume() {
        super.onResume();

        // -99 marks no pending result. It is written back before acting so each stored result is
        // handled once; only 0 triggers a reload.
        int wechatPayResult = prefs.getInt("wechat_pay_result", -99);
        if (wechatPayResult != -99) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("wechat_pay_result", -99);
            editor.apply();
            switch (wechatPayResult) {
                case 0:
                    loadGiftPage();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Any GiftRecord event reloads the page so coins and lists match after a gift is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendGiftEvent(GiftRecord giftRecord) {
        loadGiftPage();
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dependencies first, because loadGiftPage's callbacks and every later handler use them.
        initDependencies();
        loadGiftPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseGiftEvent(MessageEvent event) {
        // Reloads to pick up the purchase, then closes the gift dialog if open, since that dialog
        // holds the coin count it was created with.
        if (!"buyNightGift".equals(event.getMessage())) {
            return;
        }
        loadGiftPage();
        if (giftDialog != null && giftDialog.isVisible()) {
            giftDialog.dismiss();
        }
    }
}
