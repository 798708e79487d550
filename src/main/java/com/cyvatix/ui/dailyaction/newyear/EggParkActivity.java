/*
 * Runs an egg-smashing screen with six egg buttons, a hammer counter loaded from the server, a
 * horizontal strip of five reward images and a dialog for buying hammers with Alipay or WeChat.
 * onCreate binds the views, and loadEggPage then fetches the hammer count. breakEgg spends one
 * hammer through a server call and opens either a reward dialog or a quiz dialog, depending on the
 * reply. A purchase first creates an order through ShopApi. Alipay runs on a worker thread and
 * returns through ResultHandler to handlePayResult, while a WeChat result is read from shared
 * preferences in onResume. A successful or pending result on either path calls loadEggPage again
 * to refresh the count.
 */
package com.cyvatix.ui.dailyaction.newyear;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.newyear.BreakEggBean;
import com.cyvatix.bean.dailyaction.newyear.EggParkPageBean;
import com.cyvatix.ui.vip.VipActivity;
import com.cyvatix.widget.LoadingView;
import com.cyvatix.widget.PayDialog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RetrofitClient;
import unnamed.ApiRequests;
import unnamed.BaseObserver;
import unnamed.BaseActivity;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ShopApi;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;
import unnamed.AppUtils;
import unnamed.ViewVisibilityUtils;
import unnamed.WechatPayManager;

/**
 * @Description : 砸金蛋活动页面
 */
public class EggParkActivity extends BaseActivity {

    /**
     * Drawables for the reward strip, in display order. ItemAdapter uses this array's length as
     * its item count and each position as an index, so adding an entry here adds a list item.
     */
    private static final int[] rewardImages = {
            R.drawable.egg_park_reward_01,
            R.drawable.egg_park_reward_02,
            R.drawable.egg_park_reward_03,
            R.drawable.egg_park_reward_04,
            R.drawable.egg_park_reward_05
    };

    @BindView(R.id.ib_back)
    ImageButton mBtnBack;
    @BindView(R.id.ib_egg1)
    ImageButton mBtnEgg1;
    @BindView(R.id.ib_egg2)
    ImageButton mBtnEgg2;
    @BindView(R.id.ib_egg3)
    ImageButton mBtnEgg3;
    @BindView(R.id.ib_egg4)
    ImageButton mBtnEgg4;
    @BindView(R.id.ib_egg5)
    ImageButton mBtnEgg5;
    @BindView(R.id.ib_egg6)
    ImageButton mBtnEgg6;
    @BindView(R.id.btn_prop)
    Button mBtnProp;
    @BindView(R.id.tv_record)
    TextView mTxtRecord;
    @BindView(R.id.btn_vip)
    Button mBtnVIP;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    private Context appContext;
    private SharedPreferences prefs;
    /**
     * Holds whether WeChat is installed when the activity is created. Its only use is setHasWechat
     * on the purchase dialog.
     */
    private boolean isVip;
    /**
     * Replaced by a new dialog on every showBuyHammerDialog call, so onDestroy dismisses only the
     * most recent one.
     */
    private PayDialog buyHammerDialog;
    private RewardDialog rewardDialog;
    private QuestionDialog questionDialog;
    /**
     * Created in initFields on the main thread with the no-argument Handler constructor, so its
     * messages and posted reloads run on the main thread.
     */
    private ResultHandler resultHandler;

    //砸金蛋道具数量
    private int hammerCount;

    /**
     * One handler serves all ten bound clicks. Each egg button calls breakEgg with its 1-based
     * position, and that number only chooses which button to animate.
     */
    @OnClick({
            R.id.ib_back,
            R.id.ib_egg1,
            R.id.ib_egg2,
            R.id.ib_egg3,
            R.id.ib_egg4,
            R.id.ib_egg5,
            R.id.ib_egg6,
            R.id.btn_prop,
            R.id.tv_record,
            R.id.btn_vip
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_prop:
                showBuyHammerDialog();
                break;
            case R.id.tv_record:
                startActivity(new Intent(this, RewardRecordActivity.class));
                break;
            case R.id.btn_vip:
                startActivity(new Intent(this, VipActivity.class));
                break;
            case R.id.ib_egg1:
                breakEgg(1);
                break;
            case R.id.ib_egg2:
                breakEgg(2);
                break;
            case R.id.ib_egg3:
                breakEgg(3);
                break;
            case R.id.ib_egg4:
                breakEgg(4);
                break;
            case R.id.ib_egg5:
                breakEgg(5);
                break;
            case R.id.ib_egg6:
                breakEgg(6);
                break;
        }
    }

    /**
     * initFields must run first because later steps use prefs and the handler. setupRecordLink
     * starts the loading spinner, which loadEggPage's success callback hides.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_egg_park);
        ButterKnife.bind(this);

        initFields();
        setupRecordLink();
        loadEggPage();
        setupRewardList();
    }

    /**
     * Closes any open dialogs before the activity goes away. The two fragment dialogs use
     * dismissAllowingStateLoss because the activity state may already be saved at this point, and
     * a plain dismiss would throw.
     */
    @Override
    protected void onDestroy() {
        if (buyHammerDialog != null) {
            buyHammerDialog.dismiss();
        }
        if (rewardDialog != null) {
            rewardDialog.dismissAllowingStateLoss();
        }
        if (questionDialog != null) {
            questionDialog.dismissAllowingStateLoss();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // -99 is the "nothing pending" sentinel. Any other value is reset to -99 before it is
        // acted on, so each result is handled once. Only 0 triggers a reload of the hammer count;
        // any other value is consumed and ignored.
        int payResult = prefs.getInt("wechat_pay_result", -99);
        if (payResult != -99) {
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putInt("wechat_pay_result", -99);
            prefsEditor.apply();
            switch (payResult) {
                case 0:
                    loadEggPage();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Status bar styling is reapplied on every focus change, for example when a dialog or another
     * screen closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        StatusBarUtils.apply(getApplicationContext(), getWindow());
    }

    private void initFields() {
        appContext = getApplicationContext();
        // The same preferences file holds the WeChat prepay and order ids, the no-WeChat analytics
        // flag and the wechat_pay_result value read in onResume.
        prefs = getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
        isVip = WechatPayManager.getInstance(this).isWeChatInstalled();
        resultHandler = new ResultHandler(this);
    }

    private void setupRecordLink() {
        showLoading();
        SpannableString content = new SpannableString("我的中奖记录");
        content.setSpan(new UnderlineSpan(), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTxtRecord.setText(content);
    }

    /**
     * Fetches the page state on an IO thread and delivers it on the main thread. Only the hammer
     * count is used: it is stored in hammerCount, which breakEgg checks, and shown on the prop
     * button. Runs at startup and again after a successful or pending payment.
     */
    private void loadEggPage() {
        RetrofitClient.getInstance()
                .createApi()
                .getEggParkPage(ApiRequests.requestWithToken("break_eggs.fairyland_page"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EggParkPageBean>() {
                    @Override
                    protected void onSuccess(EggParkPageBean eggParkPageBean) {
                        hideLoading();
                        hammerCount = eggParkPageBean.getHammer();
                        mBtnProp.setText(String.valueOf(hammerCount));
                    }
                });
    }

    /**
     * A horizontal LinearLayoutManager lays the five reward images out side by side in one row.
     */
    private void setupRewardList() {
        ItemAdapter itemAdapter = new ItemAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(itemAdapter);
    }

    private void showBuyHammerDialog() {
        buyHammerDialog = new PayDialog.PayDialogBuilder(appContext, this)
                .setHasWechat(isVip)
                .setTitle("购买金锤子")
                .setMealJson("" +
                        "[" +
                        "{\"id\":" + 1 + ",\"time\":\"购8送3\",\"discount\":" + 1 + ",\"tag\":" + 2 + ",\"end\":\"\",\"normalMoney\":\"" + 5.0f + "\"," + "\"discountMoney\":\"" + 5.0f + "\",\"tip\":\"\"}," +
                        "{\"id\":" + 2 + ",\"time\":\"购5送1\",\"discount\":" + 1 + ",\"tag\":" + 0 + ",\"end\":\"\",\"normalMoney\":" + 3.00f + "," + "\"discountMoney\":\"" + 3.00f + "\",\"tip\":\"\"}," +
                        "{\"id\":" + 3 + ",\"time\":\"购买2个\",\"discount\":" + 0 + ",\"tag\":" + 0 + ",\"end\":\"\",\"normalMoney\":" + 1.50f + "," + "\"discountMoney\":\"" + 1.50f + "\",\"tip\":\"\"}" +
                        "]")
                .setOnPayClickListener(new PayDialog.PayClickListener() {
                    @Override
                    public void onPayClick(int payType, String name, int aliPayOrWxPay) {
                        if (aliPayOrWxPay == 0) {
                            requestAlipayOrder(payType, name, "22");
                        } else {
                            requestWechatPrepay(payType, name, "22");
                        }
                        buyHammerDialog.dismiss();
                    }
                })
                .create();
        buyHammerDialog.show();
    }

    /**
     * With zero or fewer hammers, it shows a toast and opens the purchase dialog instead of
     * calling the server. Otherwise the chosen egg shows cracked at once and switches to its
     * colored image 3000 ms later, whatever the server reply is and however long it takes.
     */
    private void breakEgg(int eggNum) {
        if (hammerCount <= 0) {
            ToastUtils.showLongToast("金锤子数量不足，快补充吧");
            showBuyHammerDialog();
            return;
        }
        showLoading();
        switch (eggNum) {
            case 1:
                mBtnEgg1.setBackgroundResource(R.drawable.new_year_activity_cracked_egg);
                mBtnEgg1.postDelayed(() -> colorEgg1(), 3000);
                break;

            case 2:
                mBtnEgg2.setBackgroundResource(R.drawable.new_year_activity_cracked_egg);
                mBtnEgg2.postDelayed(() -> colorEgg2(), 3000);
                break;

            case 3:
                mBtnEgg3.setBackgroundResource(R.drawable.new_year_activity_cracked_egg);
                mBtnEgg3.postDelayed(() -> colorEgg3(), 3000);
                break;

            case 4:
                mBtnEgg4.setBackgroundResource(R.drawable.new_year_activity_cracked_egg);
                mBtnEgg4.postDelayed(() -> colorEgg4(), 3000);
                break;

            case 5:
                mBtnEgg5.setBackgroundResource(R.drawable.new_year_activity_cracked_egg);
                mBtnEgg5.postDelayed(() -> colorEgg5(), 3000);
                break;

            case 6:
                mBtnEgg6.setBackgroundResource(R.drawable.new_year_activity_cracked_egg);
                mBtnEgg6.postDelayed(() -> colorEgg6(), 3000);
                break;
        }
        // The request carries only the method name and token, not eggNum, so the reply does not
        // depend on which egg was tapped.
        RetrofitClient.getInstance()
                .createApi()
                .breakEggs(ApiRequests.requestWithToken("break_eggs.fairyland_break_eggs"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BreakEggBean>() {
                    @Override
                    protected void showMessage(BreakEggBean breakEggBean, String message) {
                        super.showMessage(breakEggBean, message);
                        hideLoading();
                    }
                    @Override
                    protected void onSuccess(BreakEggBean breakEggBean) {
                        // A reply without a quiz is shown as a direct reward; a reply with a quiz
                        // opens the question dialog instead.
                        BreakEggBean.QuizBean quiz = breakEggBean.getQuiz();
                        if (quiz == null) {
                            showRewardDialog(breakEggBean);
                        } else {
                            showQuizDialog(quiz);
                        }
                        hideLoading();
                        // The count is decremented locally instead of fetched again: with 3
                        // hammers, the button shows 2 after one smash.
                        mBtnProp.setText(String.valueOf(--hammerCount));
                    }
                });
    }

    /**
     * A result that arrives while a reward dialog is still visible is dropped, so fast repeated
     * smashes do not stack dialogs. This path always sets is_right to 1.
     */
    private void showRewardDialog(BreakEggBean result) {
        if (rewardDialog != null && rewardDialog.isVisible()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("id", result.getId());
        bundle.putString("name", result.getName());
        bundle.putInt("NORMAL_VALUE", result.getValue());
        bundle.putInt("is_right", 1);

        rewardDialog = new RewardDialog();
        rewardDialog.setArguments(bundle);
        rewardDialog.show(getSupportFragmentManager(), "RewardDialog");
    }

    /**
     * Passes the question text and the parcelable choices. As with the reward dialog, nothing is
     * shown if a question dialog is already visible.
     */
    private void showQuizDialog(BreakEggBean.QuizBean quiz) {
        if (questionDialog != null && questionDialog.isVisible()) {
            return;
        }
        questionDialog = new QuestionDialog();
        Bundle bundle = new Bundle();
        bundle.putString("question", quiz.getQuestion());
        bundle.putParcelable("choices", quiz.getChoices());
        questionDialog.setArguments(bundle);
        questionDialog.show(getSupportFragmentManager(), "QuestionDialog");
    }

    private void requestWechatPrepay(int cash, String packageTime, String activityType) {
        //没有安装微信
        if (!(WechatPayManager.getInstance(appContext).isWeChatInstalled())) {
            // The no-WeChat event is reported only the first time. After that, a preference flag
            // that this class never clears suppresses it.
            if (!prefs.getBoolean("vip_no_wechat_record", false)) {
                StatService.onEvent(appContext, "200370", "noWecahtNoPay", 1);
                SharedPreferences.Editor ed = prefs.edit();
                ed.putBoolean("vip_no_wechat_record", true);
                ed.apply();
            }
            AppUtils.showMessage(appContext, "没有安装微信，无法完成支付", Toast.LENGTH_LONG);
            return;
        }
        // The first argument is empty here. The fifth argument is 1 on this path and 0 in
        // requestAlipayOrder.
        ShopApi.getPayOrder(
                "",
                cash,
                "聊天萌仆" + packageTime + "会员增值服务",
                activityType,
                1,
                new ShopApi.PayOrderCallback() {
                    @Override
                    public void onSuccess(String result) {
                        AppUtils.logDebug("wechat->" + result);
                        try {
                            JSONObject json = new JSONObject(result);
                            int code = json.getInt("ret");
                            // A ret of 0 means the order was created. The prepay id and order id
                            // are saved to preferences before WeChat payment starts, using
                            // createtime from the same reply.
                            if (code == 0) {
                                String prepayId = json.getString("prepay_id");
                                String orderId = json.getString("orderid");
                                Long createTime = json.getLong("createtime");
                                SharedPreferences.Editor prefsEditor = prefs.edit();
                                prefsEditor.putString("wechat_prepay_id", prepayId);
                                prefsEditor.putString("wechat_order_id", orderId);
                                prefsEditor.apply();
                                AppUtils.showMessage(appContext, "下单成功，开始支付", Toast.LENGTH_SHORT);
                                WechatPayManager.getInstance(appContext).pay(prepayId, createTime);
                            } else {
                                AppUtils.showMessage(appContext, "连接失败，暂时无法支付", Toast.LENGTH_SHORT);
                                //上报下单失败
                                StatService.onEvent(appContext, "200382", "failToprePay", 1);
                            }
                        } catch (JSONException e) {
                            Logger.logException(e);
                            AppUtils.showConnectError(appContext);
                            //上报下单失败
                            StatService.onEvent(appContext, "200382", "failToprePay", 1);
                        }
                    }

                    @Override
                    public void onFailure() {
                        AppUtils.showConnectError(appContext);
                        //上报下单失败
                        StatService.onEvent(appContext, "200382", "failToprePay", 1);
                    }
                }
        );
    }

    /**
     * Unlike the WeChat path, this one has no installation check and sends no failure analytics. A
     * cash value of 0 is sent as 1.
     */
    private void requestAlipayOrder(int cash, String packageTime, String activityType) {
        ShopApi.getPayOrder(
                "",
                cash == 0 ? 1 : cash,
                "聊天萌仆" + packageTime + "增值服务",
                activityType,
                0,
                new ShopApi.PayOrderCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            int code = json.getInt("ret");
                            if (code == 0) {
                                String orderInfo = json.getString("orderInfo");
                                AppUtils.showMessage(appContext, "下单成功，开始支付", Toast.LENGTH_SHORT);
                                startAlipayPay(orderInfo);
                            } else {
                                AppUtils.showMessage(appContext, "连接失败，暂时无法支付", Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            Logger.logException(e);
                            AppUtils.showConnectError(appContext);
                        }
                    }

                    @Override
                    public void onFailure() {
                        AppUtils.showConnectError(appContext);
                    }
                }
        );
    }

    /**
     * PayTask.pay blocks until the Alipay flow finishes, so it runs on a new thread, and the
     * result is passed back to the main thread through resultHandler.
     */
    private void startAlipayPay(final String payInfo) {
        new Thread(() -> payWithAlipay(payInfo)).start();
    }

    private void payWithAlipay(String payInfo) {
        PayTask alipay = new PayTask(EggParkActivity.this);
        String result = alipay.pay(payInfo, true);
        // 0 is the only message code ResultHandler acts on.
        Message msg = new Message();
        msg.what = 0;
        msg.obj = result;
        resultHandler.sendMessage(msg);
    }

    /**
     * Status 9000 waits 3000 ms and status 8000 waits 5000 ms before reloading the hammer count.
     * Any other status, including null when the raw result was empty, shows the failure message
     * and skips the reload.
     */
    private void handlePayResult(String rawResult) {
        PayResult payResult = new PayResult(rawResult);
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        int sleepTime;
        if ("9000".equals(resultStatus)) {
            AppUtils.showMessage(appContext, "支付成功，请耐心等待处理结果", Toast.LENGTH_LONG);
            sleepTime = 3000;
        } else if ("8000".equals(resultStatus)) {
            AppUtils.showMessage(appContext, "支付结果确认中，请耐心等待处理结果", Toast.LENGTH_LONG);
            sleepTime = 5000;
        } else {
            AppUtils.showMessage(appContext, "支付失败", Toast.LENGTH_LONG);
            return;
        }
        // The reload is posted to the handler after the wait, so the handler's thread is not
        // blocked.
        resultHandler.postDelayed(() -> loadEggPage(), sleepTime);
    }

    private void showLoading() {
        ViewVisibilityUtils.show(mLoadingView);
        mLoadingView.startLoading();
    }

    private void hideLoading() {
        ViewVisibilityUtils.hide(mLoadingView);
        mLoadingView.stopLoading();
    }

    /**
     * colorEgg1 to colorEgg6 are the delayed second step of breakEgg. Each replaces its egg's
     * cracked image with that egg's colored image.
     */
    private void colorEgg6() {
        mBtnEgg6.setBackgroundResource(R.drawable.egg_park_activity_color_egg_06);
    }

    private void colorEgg5() {
        mBtnEgg5.setBackgroundResource(R.drawable.egg_park_activity_color_egg_05);
    }

    private void colorEgg4() {
        mBtnEgg4.setBackgroundResource(R.drawable.egg_park_activity_color_egg_04);
    }

    private void colorEgg3() {
        mBtnEgg3.setBackgroundResource(R.drawable.egg_park_activity_color_egg_03);
    }

    private void colorEgg2() {
        mBtnEgg2.setBackgroundResource(R.drawable.egg_park_activity_color_egg_02);
    }

    private void colorEgg1() {
        mBtnEgg1.setBackgroundResource(R.drawable.egg_park_activity_color_egg_01);
    }

    /**
     * Holds the activity through a weak reference, so a pending pay result does not keep a
     * destroyed activity in memory. If the activity is gone, the message is dropped.
     */
    static class ResultHandler extends Handler {
        WeakReference<EggParkActivity> activityRef;

        public ResultHandler(EggParkActivity context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            final EggParkActivity activity = activityRef.get();
            if (activity != null && message.what == 0) {
                activity.handlePayResult(message.obj.toString());
            }
        }
    }

    /**
     * Shows rewardImages as a fixed list. Position 0 maps to reward_01 and position 4 to
     * reward_05. It is an inner class and reads the static array directly.
     */
    class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.egg_park_reward_item_layout, parent, false);

            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.mImgReward.setImageResource(rewardImages[position]);
        }

        @Override
        public int getItemCount() {
            return rewardImages.length;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_reward)
            ImageView mImgReward;

            ItemViewHolder(View itemView) {
                super(itemView);
                // Fills mImgReward from the row view through the holder's binding class.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Parses a string of semicolon-separated key={value} parts. For example,
     * resultStatus={9000};memo={};result={ok} gives resultStatus 9000 and an empty memo. An empty
     * or null input leaves all three fields null.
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
         * Returns the text from just after key={ up to the last closing brace in the part, so
         * braces inside the value are kept. For memo={}, the start and end are both 6, which gives
         * an empty string.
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
         * Writes the fields back in the same key={value} form, with null fields printed as null.
         */
        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo=" + "{" + memo
                    + "};result={" + result + "}";
        }
    }
}
