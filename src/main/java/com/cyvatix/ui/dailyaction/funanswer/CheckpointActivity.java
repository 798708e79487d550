/*
 * Shows one of three quiz stages, each with three levels unlocked by the user's total points, and
 * sells quiz cards. onCreate reads the stage from the intent, sets fixed score thresholds, then
 * fetches the main page. Each response replaces the cached user and refreshes the labels and level
 * buttons. Starting a level spends one card locally and opens a QuestionDialog. Cards are bought
 * through WeChat or Alipay: Alipay results come back from a worker thread through PayHandler, and
 * a WeChat result flag is read from shared preferences in onResume. A successful result from
 * either path, or a settle-score event, reloads the page.
 */
package com.cyvatix.ui.dailyaction.funanswer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.funanswer.FunAnswerPageBean;
import com.cyvatix.ui.vip.VipActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.BaseObserver;
import unnamed.ShopApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;
import unnamed.ApiRequests;
import unnamed.Logger;
import unnamed.AppUtils;
import unnamed.ToastUtils;
import unnamed.WechatPayManager;

public class CheckpointActivity extends BaseActivity {

    /**
     * Preferences shared with the pay flow: they hold the WeChat result flag read in onResume, the
     * saved prepay and order ids, and the flag that records the missing-WeChat event once.
     */
    private SharedPreferences prefs;
    /**
     * Application context, used for messages, statistics events and the WeChat pay call.
     */
    private Context context;

    /**
     * Message what value that tags an Alipay result for PayHandler.
     */
    private static final int SDK_PAY_FLAG = 0;
    private boolean wechatInstalled; //是否安装了微信
    private CheckpointActivity.PayHandler handler; //支付Handler

    /**
     * Stage number from the intent extra "type". Values 1 to 3 pick the thresholds and title, and
     * the value is passed on to each QuestionDialog.
     */
    private int checkpointType;
    /**
     * Minimum total points for levels 1 to 3 of the current stage. They stay 0 when the stage is
     * not 1, 2 or 3, which enables every level for any total of 0 or more.
     */
    private int limitScore1, limitScore2, limitScore3;

    /**
     * Last user data from the main page, null until the first response. The quiz card count here
     * is decremented locally when a quiz starts and is replaced on the next reload.
     */
    private FunAnswerPageBean.UserBean user;

    @BindView(R.id.v_divider_line)
    View mViewLine;
    @BindView(R.id.iv_title)
    ImageView mImgTitle;
    @BindView(R.id.btn_card)
    Button mBtnCard; //答题卡
    @BindView(R.id.btn_vip)
    Button mBtnVip;
    @BindView(R.id.btn_checkpoint1)
    Button mBtnCheckpoint1;
    @BindView(R.id.tv_limit_score1)
    TextView mTxtLimitScore1;
    @BindView(R.id.btn_checkpoint2)
    Button mBtnCheckpoint2;
    @BindView(R.id.tv_limit_score2)
    TextView mTxtLimitScore2;
    @BindView(R.id.btn_checkpoint3)
    Button mBtnCheckpoint3;
    @BindView(R.id.tv_limit_score3)
    TextView mTxtLimitScore3;
    @BindView(R.id.civ_avatar)
    CircleImageView mImgAvatar;
    @BindView(R.id.tv_limits_time_score)
    TextView mTxtLimitsTimeScore; //限时答题的最高分数
    @BindView(R.id.tv_total_score)
    TextView mTxtTotalScore; //总积分

    /**
     * Must run before initCheckpoints, which reads checkpointType. wechatInstalled is sampled once
     * here for the purchase dialog, and payWechat checks it again at pay time.
     */
    private void initFields() {
        context = getApplicationContext();

        prefs = getSharedPreferences("robot_talk", MODE_PRIVATE);
        wechatInstalled = WechatPayManager.getInstance(this).isWeChatInstalled();
        // Created from onCreate on the main thread, so its Alipay result messages and delayed
        // reloads run on the main thread.
        handler = new CheckpointActivity.PayHandler(this);

        // A missing extra gives 0, which matches no stage below.
        checkpointType = getIntent().getIntExtra("type", 0);
    }

    private void initCheckpoints() {
        mViewLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Each stage has its own title image and rising thresholds. Stage 1 starts at 0, so its
        // first level opens for any total of 0 or more.
        switch (checkpointType) {
            case 1: {
                mImgTitle.setImageResource(R.drawable.fun_answer_checkpoint_title1);
                limitScore1 = 0;
                limitScore2 = 100;
                limitScore3 = 300;
                break;
            }
            case 2: {
                mImgTitle.setImageResource(R.drawable.fun_answer_checkpoint_title2);
                limitScore1 = 600;
                limitScore2 = 800;
                limitScore3 = 1000;
                break;
            }
            case 3: {
                mImgTitle.setImageResource(R.drawable.fun_answer_checkpoint_title3);
                limitScore1 = 1400;
                limitScore2 = 1900;
                limitScore3 = 2500;
                break;
            }
        }


        mTxtLimitScore1.setText(String.valueOf(limitScore1));
        mTxtLimitScore2.setText(String.valueOf(limitScore2));
        mTxtLimitScore3.setText(String.valueOf(limitScore3));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fun_answer_checkpoint_activity_layout);
        // Binding must follow setContentView because the binder looks views up in the inflated
        // layout. initCheckpoints and updateUi then rely on the bound fields.
        ButterKnife.bind(this);

        initFields();
        initCheckpoints();

        loadMainPage();
    }

    /**
     * Held so onDestroy can dismiss an open quiz dialog.
     */
    private QuestionDialog questionDialog;

    private void loadMainPage() {
        // The request runs on the io scheduler and is delivered on the main thread, so onSuccess
        // may touch views directly. It is called again after payments and settle events, and each
        // call replaces user and its local card count.
        RetrofitClient.getInstance().createApi().getFunQuizMainPage(ApiRequests.requestWithToken("fun_quiz.main_page"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<FunAnswerPageBean>() {
                    @Override
                    protected void onSuccess(FunAnswerPageBean obj) {
                        // user stays null until the first response arrives. startQuiz reads user,
                        // so a level button pressed before then does nothing.
                        user = obj.getUser();
                        updateUi();
                    }
                });
    }

    /**
     * Requires user to be non-null and the thresholds to be set. Example: stage 2 with 850 total
     * points enables levels 1 and 2 (600 and 800) and disables level 3 (1000).
     */
    private void updateUi() {
        mBtnCard.setText(String.valueOf(user.getQuizCard()));

        Glide.with(getApplicationContext()).load(user.getHeadshow())
                .into(mImgAvatar);

        FunAnswerPageBean.UserBean.ChallengeBean challengeBean = user.getChallenge();

        // The best limited-time score is shown per stage. Any stage other than 1 or 2 shows step
        // three.
        if (checkpointType == 1) {
            mTxtLimitsTimeScore.setText(String.valueOf(challengeBean.getStepOne()));
        } else if (checkpointType == 2) {
            mTxtLimitsTimeScore.setText(String.valueOf(challengeBean.getStepTwo()));
        } else {
            mTxtLimitsTimeScore.setText(String.valueOf(challengeBean.getStepThree()));
        }

        int totalScore = user.getTotalPoints();
        mTxtTotalScore.setText(String.valueOf(totalScore));

        if (totalScore >= limitScore1) {
            mBtnCheckpoint1.setEnabled(true);
            mBtnCheckpoint1.setText("挑战");
        } else {
            mBtnCheckpoint1.setEnabled(false);
            mBtnCheckpoint1.setText("未开启");
        }

        if (totalScore >= limitScore2) {
            mBtnCheckpoint2.setEnabled(true);
            mBtnCheckpoint2.setText("挑战");
        } else {
            mBtnCheckpoint2.setEnabled(false);
            mBtnCheckpoint2.setText("未开启");
        }

        if (totalScore >= limitScore3) {
            mBtnCheckpoint3.setEnabled(true);
            mBtnCheckpoint3.setText("挑战");
        } else {
            mBtnCheckpoint3.setEnabled(false);
            mBtnCheckpoint3.setText("未开启");
        }


    }

    /**
     * Each level button passes its own level as the difficulty, and the limited-time button passes
     * 4 with the timed flag. Disabled level buttons get no clicks, so locked levels do not reach
     * startQuiz from here.
     */
    @OnClick({R.id.ib_back, R.id.btn_card, R.id.btn_vip,
            R.id.btn_checkpoint1, R.id.btn_checkpoint2, R.id.btn_checkpoint3,
            R.id.btn_limits_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back: {
                finish();
                break;
            }
            case R.id.btn_card: {
                showCardPurchaseDialog();
                break;
            }
            case R.id.btn_vip: {
                startActivity(new Intent(this, VipActivity.class));
                break;
            }
            case R.id.btn_checkpoint1: {
                startQuiz(false, 1);
                break;
            }
            case R.id.btn_checkpoint2: {
                startQuiz(false, 2);
                break;
            }
            case R.id.btn_checkpoint3: {
                startQuiz(false, 3);
                break;
            }
            case R.id.btn_limits_time: {
                startQuiz(true, 4);
                break;
            }
        }
    }

    /**
     * Checks run in this order: user data must be present, then timed mode needs all three levels
     * open, then at least one card must be left.
     */
    private void startQuiz(boolean limitsTimeMode, int difficulty) {
        if (user == null) {
            return;
        }
        if (limitsTimeMode) {
            // Timed mode reads the enabled state set by updateUi rather than recomputing it from
            // the score.
            if (!mBtnCheckpoint1.isEnabled() ||
                    !mBtnCheckpoint2.isEnabled() ||
                    !mBtnCheckpoint3.isEnabled()) {
                ToastUtils.showToastText("需开启所有关卡");
                return;
            }
        }

        int quizCard = user.getQuizCard();

        // A count of 0 or below opens the purchase dialog instead of the quiz.
        if (quizCard <= 0) {
            showCardPurchaseDialog();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("type", checkpointType);
            bundle.putInt("difficulty", difficulty);
            bundle.putBoolean("limitsTimeMode", limitsTimeMode);

            questionDialog = new QuestionDialog();
            questionDialog.setArguments(bundle);
            questionDialog.show(getSupportFragmentManager(), "QuestionDialog");

            // The card is spent locally as the dialog opens. With 3 cards the label drops to 2 at
            // once, and the server count replaces it on the next loadMainPage.
            user.setQuizCard(--quizCard);

            mBtnCard.setText(String.valueOf(quizCard));
        }


    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // dismissAllowingStateLoss is used because the activity state may already be saved at this
        // point, and a plain dismiss of a fragment dialog would then throw.
        if (questionDialog != null) {
            questionDialog.dismissAllowingStateLoss();
        }
        if (payDialog != null) {
            payDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // -99 marks that no WeChat result is pending.
        int payResult = prefs.getInt("wechat_pay_result", -99);

        if (payResult == -99) {
            return; //没有微信支付请求
        } else {
            // The flag is reset before it is acted on, so each stored result is handled on one
            // resume only.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("wechat_pay_result", -99);
            editor.apply();
        }

        // Only 0 reloads the page. Any other stored value is cleared and otherwise ignored.
        switch (payResult) {
            case 0: {
                loadMainPage();
                break;
            }
        }
    }

    /**
     * //////////////////////////////////////////////////////////////////////////////////////////////////////////
     * //////////////////////////////////////////////////////////////////////////////////////////////////////////
     * //////////////////////////////////////////////////////////////////////////////////////////////////////////
     * 支付
     */

    private com.cyvatix.widget.PayDialog payDialog;

    /**
     * A new dialog is built on each call and replaces payDialog. The meal list is fixed JSON, and
     * the chosen meal id and name go to the payment type the user picked, with "16" passed as the
     * where value.
     */
    private void showCardPurchaseDialog() {
        payDialog = new com.cyvatix.widget.PayDialog.PayDialogBuilder(this, this)
                .setHasWechat(wechatInstalled)
                .setTitle("购买答题卡")
                .setMealJson("[{\"id\":1,\"time\":\"购6送2\",\"discount\":1,\"tag\":2,\"end\":\"\",\"normalMoney\":\"5.0\",\"discountMoney\":\"5.0\",\"tip\":\"\"}," +
                        "{\"id\":2,\"time\":\"购4送1\",\"discount\":1,\"tag\":0,\"end\":\"\",\"normalMoney\":3.5,\"discountMoney\":\"3.5\",\"tip\":\"\"}," +
                        "{\"id\":3,\"time\":\"1张次数卡\",\"discount\":0,\"tag\":0,\"end\":\"\",\"normalMoney\":1.0,\"discountMoney\":\"1.0\",\"tip\":\"\"}]")
                .setOnPayClickListener(new com.cyvatix.widget.PayDialog.PayClickListener() {
                    @Override
                    public void onPayClick(int mealId, String name, int payType) {
                        // Pay type 0 goes to Alipay; every other value goes to WeChat.
                        if (payType == 0) {
                            payAlipay(mealId, name, "16");
                        } else {
                            payWechat(mealId, name, "16");
                        }
                        // The dialog closes as soon as the order request starts, and later results
                        // appear as toasts.
                        payDialog.dismiss();
                    }
                }).create();
        payDialog.show();
    }

    //微信支付
    private void payWechat(int mealId, String name, String where) {
        // The installed state is checked again here, independent of wechatInstalled.
        if (!WechatPayManager.getInstance(this).isWeChatInstalled()) { //没有安装微信
            // A preference flag limits the statistics event to one recording until app data is
            // cleared.
            if (!prefs.getBoolean("vip_no_wechat_record", false)) { //记录一次
                StatService.onEvent(context, "200370", "noWecahtNoPay", 1);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("vip_no_wechat_record", true);
                editor.apply();
            }
            AppUtils.showMessage(context, "没有安装微信，无法完成支付", Toast.LENGTH_LONG);
            return;
        }

        // When ret is 0 the reply must carry prepay_id, orderid and createtime. A missing key
        // throws JSONException, which is handled like a failed order.
        ShopApi.getPayOrder("", mealId, "聊天萌仆" + name + "会员增值服务", where, 1, new ShopApi.PayOrderCallback() {
            @Override
            public void onFailure() {
                AppUtils.showConnectError(context);
                StatService.onEvent(context, "200382", "failToprePay", 1);
            }

            @Override
            public void onSuccess(String content) {
                AppUtils.logDebug("wechat->" + content);
                try {
                    JSONObject contentObject = new JSONObject(content);
                    int ret = contentObject.getInt("ret");
                    if (ret == 0) { //正常
                        String prepayId = contentObject.getString("prepay_id");
                        String orderid = contentObject.getString("orderid");
                        Long createtime = contentObject.getLong("createtime");
                        //保存订单号
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("wechat_prepay_id", prepayId);
                        editor.putString("wechat_order_id", orderid);
                        editor.apply();
                        AppUtils.showMessage(context, "下单成功，开始支付", Toast.LENGTH_SHORT);
                        WechatPayManager.getInstance(context).pay(prepayId, createtime);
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

    private void payAlipay(int mealId, String name, String where) {
        // A meal id of 0 is sent as 1, while payWechat sends the id unchanged.
        ShopApi.getPayOrder("", mealId == 0 ? 1 : mealId, "聊天萌仆" + name + "增值服务", where, 0, new ShopApi.PayOrderCallback() {
            @Override
            public void onFailure() {
                AppUtils.showConnectError(context);
            }

            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject contentObject = new JSONObject(content);
                    int ret = contentObject.getInt("ret");
                    if (ret == 0) { //正常
                        String orderinfo = contentObject.getString("orderInfo");
                        AppUtils.showMessage(context, "下单成功，开始支付", Toast.LENGTH_SHORT);
                        startAlipayAsync(orderinfo);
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

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The raw result
     * string returns to the main thread through handler as an SDK_PAY_FLAG message.
     */
    private void startAlipayAsync(final String orderinfo) {
        new Thread(() -> {
            PayTask payTask = new PayTask(CheckpointActivity.this);
            String result = payTask.pay(orderinfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            handler.sendMessage(msg);
        }).start();
    }

    /**
     * Runs on the main thread via PayHandler. Success and pending statuses schedule a reload, so
     * the card count shown comes back from the server.
     */
    private void handlePayResult(String rawResult) {
        long delayMills;
        PayResult payResult = new PayResult(rawResult);
        String resultStatus = payResult.getResultStatus();
        // "9000" waits 3 s and "8000" waits 5 s before reloading. Any other status, including null
        // from an empty result, goes to the else branch.
        if ("9000".equals(resultStatus)) {
            //支付成功
            AppUtils.showMessage(context, "支付成功，请耐心等待处理结果", Toast.LENGTH_LONG);
            delayMills = 3000;
        } else if ("8000".equals(resultStatus)) { //支付结果确认中
            AppUtils.showMessage(context, "支付结果确认中，请耐心等待处理结果", Toast.LENGTH_LONG);
            delayMills = 5000;
        } else {
            AppUtils.showMessage(context, "支付失败", Toast.LENGTH_LONG);
            return;
        }

        // The reload is posted to the Handler after the delay, so the thread that delivered the
        // message is not held.
        handler.postDelayed(this::loadMainPage, delayMills);

    }

    /**
     * Parses the SDK's semicolon-separated key={value} string. A field stays null when the input
     * is empty or its key is absent.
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
                // Keys are matched by prefix, so an entry starting with resultStatus also passes
                // the result check below.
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
         * Returns the text between key={ and the last }. For resultStatus={9000} the prefix is 14
         * characters and the closing brace is at index 18, so substring(14, 18) gives 9000.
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

    /**
     * Static and holding only a weak reference, so a queued result does not keep a finished
     * activity alive. If the activity has been collected, the result is dropped.
     */
    static class PayHandler extends Handler {
        WeakReference<Activity> activityRef;

        public PayHandler(Activity realActivity) {
            activityRef = new WeakReference<Activity>(realActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    CheckpointActivity activity = (CheckpointActivity) activityRef.get();
                    if (activity != null) {
                        activity.handlePayResult(msg.obj.toString());
                    }
                    break;
                }
            }
        }
    }

    /**
     * Delivered on the main thread. Only the FunAnswerSettleScore message reloads the page; other
     * messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettleScoreEvent(MessageEvent event) {
        if ("FunAnswerSettleScore".equals(event.getMessage())) {
            loadMainPage();
        }
    }
}
