/*
 * Runs one quiz round inside a dialog. It asks the server for a question and shows it as text or
 * as a picture with four choices. Each tapped letter is sent back, and the dialog redraws from the
 * reply. A reply that scores zero points switches to a fail panel, and the timer or the player
 * ends the round on a result panel. Reset cards let the player recover from a failed answer; with
 * none left, a purchase dialog starts an Alipay or WeChat payment, and the bought count waits in
 * pendingResetCards until a success result arrives. The shared quiz, user and points are replaced
 * by every server reply, and setup must run as initArguments, updateTitleView, then loadQuiz("")
 * because the later steps read the mode, type and activity it fills in.
 */
package com.cyvatix.ui.dailyaction.funanswer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;
import com.cyvatix.bean.dailyaction.funanswer.PlayFunAnswerBean;
import com.cyvatix.widget.PayDialog;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseDialogFragment;
import com.bumptech.glide.load.engine.GlideException;
import io.reactivex.schedulers.Schedulers;
import unnamed.LabelHolder;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import unnamed.MessageEvent;
import unnamed.BaseObserver;
import unnamed.ShopApi;
import unnamed.ApiRequests;
import unnamed.RetrofitClient;
import unnamed.ToastUtils;
import unnamed.AppUtils;
import unnamed.ViewVisibilityUtils;
import unnamed.WechatPayManager;

public class QuestionDialog extends BaseDialogFragment {
    private View rootView;
    private RelativeLayout failLayout;
    private Button finishButton;
    private Button resetButton;
    private TextView totalCountText;
    private TextView scoreText;
    /**
     * Current question and player state. Both are replaced together on every successful loadQuiz
     * reply, so bindQuiz always reads a matching pair.
     */
    private PlayFunAnswerBean.QuizBean quiz;
    private PlayFunAnswerBean.UserBean user;
    /**
     * Question kind read from the arguments. Values 1 and 2 show the text question and any other
     * value shows the picture, but bindQuiz loads an image only when it is exactly 3.
     */
    private int type;
    /**
     * Points from the last answered question. It starts at Integer.MIN_VALUE, so the first,
     * unanswered load can never pass the zero check that opens the fail panel.
     */
    private int points;
    private boolean limitsTimeMode;
    /**
     * Sent only with the request that enters the quiz; answer requests carry just the letter.
     */
    private int difficulty;
    /**
     * Null until the first successful reply in time-limit mode, which is how loadQuiz starts the
     * timer only once per dialog.
     */
    private CountDownTimer countDownTimer;
    private PayHandler handler;
    private PayDialog buyDialog;
    private Activity activity;
    private SharedPreferences preferences;
    private boolean hasWechat;
    /**
     * Cards paid for but not yet credited. It is set when a package is picked, added to user only
     * on a success result from either payment path, then set back to 0.
     */
    private int pendingResetCards;


    @BindView(R.id.tv_title)
    TextView mTxtTitle;
    @BindView(R.id.tv_correct_count)
    TextView mTxtCorrectCount;
    @BindView(R.id.rl_question)
    RelativeLayout mLayoutQuestion;
    @BindView(R.id.tv_countdown)
    TextView mTxtCountDown;
    @BindView(R.id.tv_question)
    TextView mTxtQuestion;
    @BindView(R.id.iv_question)
    ImageView mImgQuestion;
    @BindView(R.id.tv_answerA)
    TextView mTxtAnswerA;
    @BindView(R.id.tv_answerB)
    TextView mTxtAnswerB;
    @BindView(R.id.tv_answerC)
    TextView mTxtAnswerC;
    @BindView(R.id.tv_answerD)
    TextView mTxtAnswerD;
    @BindView(R.id.vs_answer_fail)
    ViewStub mVsAnswerFail;
    @BindView(R.id.vs_answer_finish)
    ViewStub mVsAnswerFinish;
    @BindView(R.id.btn_card)
    Button mBtnCard;
    @BindView(R.id.ib_close)
    ImageButton mBtnClose;

    /**
     * In time-limit mode the countdown is shown and the card button hidden; otherwise the reverse.
     */
    private void updateTitleView() {
        if (limitsTimeMode) {
            ViewVisibilityUtils.show(mTxtCountDown);
            ViewVisibilityUtils.makeInvisible(mBtnCard);
        } else {
            ViewVisibilityUtils.show(mBtnCard);
            ViewVisibilityUtils.makeInvisible(mTxtCountDown);
        }
        // Only the view for the current kind is revealed here; the other keeps whatever visibility
        // the layout gives it.
        if (type == 2) {
            ViewVisibilityUtils.show(mTxtQuestion);
            mTxtTitle.setText("脑洞题");
        } else if (type == 1) {
            ViewVisibilityUtils.show(mTxtQuestion);
            mTxtTitle.setText("知识题");
        } else {
            ViewVisibilityUtils.show(mImgQuestion);
            mTxtTitle.setText("看图猜谜语");
        }
    }

    /**
     * Fills the counters, the question and the choices from quiz and user. It must run only after
     * a reply has set both, because it dereferences them directly.
     */
    private void bindQuiz() {
        mTxtCorrectCount.setText(String.valueOf(user.getCurrentRoundRight()));
        mBtnCard.setText(String.valueOf(user.getResetCard()));
        // For picture questions the choices are written inside the Glide listener on both success
        // and failure, so they appear once the image request settles. Returning false lets Glide
        // go on to update the image view itself.
        if (type == 3) {
            Glide.with(activity.getApplicationContext()).load(quiz.getPic())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            PlayFunAnswerBean.QuizBean.ChoicesBean choices = quiz.getChoices();
                            mTxtAnswerA.setText("A." + choices.getA());
                            mTxtAnswerB.setText("B." + choices.getB());
                            mTxtAnswerC.setText("C." + choices.getC());
                            mTxtAnswerD.setText("D." + choices.getD());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            PlayFunAnswerBean.QuizBean.ChoicesBean choices = quiz.getChoices();
                            mTxtAnswerA.setText("A." + choices.getA());
                            mTxtAnswerB.setText("B." + choices.getB());
                            mTxtAnswerC.setText("C." + choices.getC());
                            mTxtAnswerD.setText("D." + choices.getD());
                            return false;
                        }
                    }).into(mImgQuestion);
        } else {
            mTxtQuestion.setText(quiz.getQuestion());
            PlayFunAnswerBean.QuizBean.ChoicesBean choices = quiz.getChoices();
            mTxtAnswerA.setText("A." + choices.getA());
            mTxtAnswerB.setText("B." + choices.getB());
            mTxtAnswerC.setText("C." + choices.getC());
            mTxtAnswerD.setText("D." + choices.getD());
        }

        // 本题得分为0时，隐藏题目并显示失败界面
        if (points == 0) {
            mLayoutQuestion.setVisibility(View.GONE);
            showFailLayout();
        }
    }

    private void startCountDown() {
        // The 200 extra milliseconds make the first tick read 60200 / 1000 = 60, so the display
        // starts at "60s" rather than 59; integer division floors every later tick to whole
        // seconds.
        countDownTimer = new CountDownTimer(60200, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000);
                mTxtCountDown.setText(seconds + "s");
            }

            @Override
            public void onFinish() {
                // When time runs out, the round goes straight to the result panel with the current
                // counts.
                showFinishLayout();
            }
        }.start();
    }

    /**
     * A ViewStub keeps a parent only until it is inflated. So the first call inflates the panel
     * and wires its two buttons, and later calls just make the kept failLayout visible again.
     */
    private void showFailLayout() {
        if (mVsAnswerFail.getParent() != null) {
            mVsAnswerFail.inflate();
            // Looked up through rootView because the inflated panel takes the stub's place in the
            // same view hierarchy.
            failLayout = rootView.findViewById(R.id.rl_fail);
            finishButton = rootView.findViewById(R.id.btn_finish);
            resetButton = rootView.findViewById(R.id.btn_reset);
            finishButton.setOnClickListener(v -> onFailFinishClick(v));
            resetButton.setOnClickListener(v -> onResetCardClick(v));
        } else {
            failLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates and wires the result panel only the first time, like showFailLayout, but refreshes
     * both numbers from the current user on every call.
     */
    private void showFinishLayout() {
        if (mVsAnswerFinish.getParent() != null) {
            mVsAnswerFinish.inflate();
            totalCountText = rootView.findViewById(R.id.tv_total_count);
            scoreText = rootView.findViewById(R.id.tv_score);
            Button confirmButton = rootView.findViewById(R.id.btn_confirm);
            confirmButton.setOnClickListener(v -> onSettleClick(v));
        }
        totalCountText.setText(String.valueOf(user.getCurrentRoundRight()));
        scoreText.setText(String.valueOf(user.getCurrentPoints()));
    }

    /**
     * Asks the server to settle the round. The points event is posted only when at least one
     * answer in the round was right, and dismiss is called only from the success callback.
     */
    private void settlePoints() {
        RetrofitClient.getInstance().createApi().requestEmpty(ApiRequests.requestWithToken("fun_quiz.settle_points"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {
                    @Override
                    protected void onSuccess(EmptyEntity entity) {
                        if (user.getCurrentRoundRight() > 0) {
                            // 更新积分
                            EventBus.getDefault().post(new MessageEvent("FunAnswerSettleScore"));
                        }
                        dismiss();
                    }
                });
    }

    /**
     * On success the count is lowered locally rather than reloaded, for example 3 cards become 2
     * on the button. The fail panel is then swapped back for the question already bound by the
     * last reply.
     */
    private void useResetCard() {
        RetrofitClient.getInstance().createApi().requestEmpty(ApiRequests.requestWithToken("fun_quiz.use_reset_card"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {
                    @Override
                    protected void onSuccess(EmptyEntity entity) {
                        ToastUtils.showToastText("消耗一张重置卡");

                        int resetTimes = user.getResetCard() - 1;
                        user.setResetCard(resetTimes);
                        mBtnCard.setText(String.valueOf(resetTimes));
                        // 隐藏提示并出现题目
                        failLayout.setVisibility(View.GONE);
                        mLayoutQuestion.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * The money value picks how many cards to credit later: 80 gives 1, 240 gives 4 and 400 gives
     * 7. Any other amount leaves pendingResetCards at its previous value. A payType of 0 goes to
     * Alipay and any other value to WeChat, both with pay way "16", and the pick dialog closes
     * right after the order request starts.
     */
    private void showBuyResetCardDialog() {
        buyDialog = new PayDialog.PayDialogBuilder(activity, getActivity())
                .setHasWechat(hasWechat)
                .setTitle("购买重置卡")
                .setMealJson("[{\"id\":1,\"time\":\"购5送2\",\"discount\":1,\"tag\":2,\"end\":\"\",\"normalMoney\":\"4.0\",\"discountMoney\":\"4.0\",\"tip\":\"\"},{\"id\":2,\"time\":\"购3送1\",\"discount\":1,\"tag\":0,\"end\":\"\",\"normalMoney\":2.4,\"discountMoney\":\"2.4\",\"tip\":\"\"},{\"id\":3,\"time\":\"1张重置卡\",\"discount\":0,\"tag\":0,\"end\":\"\",\"normalMoney\":0.8,\"discountMoney\":\"0.8\",\"tip\":\"\"}]")
                .setOnPayClickListener(new PayDialog.PayClickListener() {
                    @Override
                    public void onPayClick(int money, String mealName, int payType) {
                        switch (money) {
                            case 80:
                                pendingResetCards = 1;
                                break;
                            case 240:
                                pendingResetCards = 4;
                                break;
                            case 400:
                                pendingResetCards = 7;
                                break;
                        }

                        if (payType == 0) {
                            requestAlipayOrder(money, mealName, "16");
                        } else {
                            requestWechatPrepay(money, mealName, "16");
                        }
                        buyDialog.dismiss();
                    }
                }).create();
        buyDialog.show();
    }

    /**
     * Credits the cards remembered when the package was picked, for example 2 owned plus 4 pending
     * shows 6. Clearing pending afterwards keeps a second success result from adding them twice.
     */
    private void addPendingResetCards() {
        user.setResetCard(user.getResetCard() + pendingResetCards);
        pendingResetCards = 0;
        mBtnCard.setText(String.valueOf(user.getResetCard()));
    }

    /**
     * Requests an order and, when the reply's ret is 0, hands its orderInfo to Alipay on a
     * background thread. A finalMoney of 0 is sent as 1. Any other ret, a failed call or JSON that
     * cannot be parsed only shows a message and leaves pendingResetCards set.
     */
    private void requestAlipayOrder(int finalMoney, String mealName, String payWay) {
        ShopApi.getPayOrder("", finalMoney == 0 ? 1 : finalMoney,
                "聊天女仆" + mealName + "增值服务", payWay, 0, new ShopApi.PayOrderCallback() {
                    @Override
                    public void onFailure() {
                        AppUtils.showConnectError(activity);
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int retCode = jsonObject.getInt("ret");
                            if (retCode == 0) {
                                // 成功，取得orderInfo开始支付
                                String orderInfo = jsonObject.getString("orderInfo");
                                AppUtils.showMessage(activity, "下单成功，开始支付", Toast.LENGTH_SHORT);
                                payWithAlipay(orderInfo);
                            } else {
                                AppUtils.showMessage(activity, "连接失败，暂时无法支付", Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            Logger.logException(e);
                            AppUtils.showConnectError(activity);
                        }
                    }
                });
    }

    /**
     * Without WeChat installed it returns before any request. The vip_no_wechat_record flag makes
     * the stat event fire only the first time. Otherwise it requests a prepay order with mode 1,
     * stores the returned prepay and order ids in preferences, and starts the WeChat payment.
     * Success is reported later through wepaySuccess, not here.
     */
    private void requestWechatPrepay(int finalMoney, String mealName, String payWay) {
        if (!WechatPayManager.getInstance(activity).isWeChatInstalled()) {
            // 没有安装微信则直接跳过
            if (!preferences.getBoolean("vip_no_wechat_record", false)) {
                StatService.onEvent(activity, "200370", "noWecahtNoPay", 1);

                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("vip_no_wechat_record", true);
                editor.apply();
            }
            AppUtils.showMessage(activity, "没有安装微信，无法完成支付", Toast.LENGTH_LONG);
            return;
        }
        ShopApi.getPayOrder("", finalMoney,
                "聊天女仆" + mealName + "会员增值服务", payWay, 1, new ShopApi.PayOrderCallback() {
                    @Override
                    public void onFailure() {
                        AppUtils.showConnectError(activity);
                        StatService.onEvent(activity, "200382", "failToprePay", 1);
                    }

                    @Override
                    public void onSuccess(String response) {
                        AppUtils.logDebug("wechat->" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int retCode = jsonObject.getInt("ret");
                            if (retCode == 0) {
                                // 成功，取得prepay id开始支付
                                String prepayId = jsonObject.getString("prepay_id");
                                String orderId = jsonObject.getString("orderid");
                                Long createTime = jsonObject.getLong("createtime");
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("wechat_prepay_id", prepayId);
                                editor.putString("wechat_order_id", orderId);
                                editor.apply();
                                AppUtils.showMessage(activity, "下单成功，开始支付", Toast.LENGTH_SHORT);
                                // 开始微信支付
                                WechatPayManager.getInstance(getContext()).pay(prepayId, createTime);
                            } else {
                                AppUtils.showMessage(activity, "连接失败，暂时无法支付", Toast.LENGTH_SHORT);
                                StatService.onEvent(activity, "200382", "failToprePay", 1);
                            }
                        } catch (JSONException e) {
                            Logger.logException(e);
                            AppUtils.showConnectError(activity);
                            StatService.onEvent(activity, "200382", "failToprePay", 1);
                        }
                    }
                });
    }

    private void onSettleClick(View view) {
        settlePoints();
    }

    /**
     * Spends a card when one is owned; with zero cards the same button opens the purchase dialog
     * instead.
     */
    private void onResetCardClick(View view) {
        if (user.getResetCard() > 0) {
            useResetCard();
        } else {
            showBuyResetCardDialog();
        }
    }

    /**
     * An empty answerOption enters the quiz with the stored type and difficulty, and a letter
     * answers the current question. Only answer replies update points, so entering keeps the
     * Integer.MIN_VALUE start value.
     */
    private void loadQuiz(final String answerOption) {
        RetrofitClient.getInstance().createApi().playFunAnswer(
                answerOption.isEmpty() ?
                        ApiRequests.enterQuiz(type, difficulty) :
                        ApiRequests.answerQuiz(answerOption))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PlayFunAnswerBean>() {
                    @Override
                    protected void onSuccess(PlayFunAnswerBean playFunAnswerBean) {
                        if (countDownTimer == null && limitsTimeMode) {
                            startCountDown();
                        }
                        if (!answerOption.isEmpty()) {
                            points = playFunAnswerBean.getPoints();
                        }
                        quiz = playFunAnswerBean.getQuiz();
                        user = playFunAnswerBean.getUser();
                        bindQuiz();
                    }
                });
    }

    /**
     * Ends the round early from the fail panel by hiding it and showing the result panel with the
     * current counts.
     */
    private void onFailFinishClick(View view) {
        failLayout.setVisibility(View.GONE);
        showFinishLayout();
    }

    // 支付宝
    private void payWithAlipay(final String orderInfo) {
        // PayTask.pay blocks until the payment ends, so it runs on a new thread and its result
        // returns through handler.
        Runnable payRunnable = () -> doAlipayPay(orderInfo);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Runs on the worker thread. A what of 0 is the only code PayHandler acts on.
     */
    private void doAlipayPay(final String orderInfo) {
        PayTask alipay = new PayTask(activity);
        String result = alipay.pay(orderInfo, true);

        Message msg = new Message();
        msg.what = 0;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    /**
     * A status of "9000" credits the pending cards. "8000" only reports that confirmation is under
     * way and keeps them pending. Any other status, including null from an empty result, counts as
     * failure.
     */
    private void onAlipayResult(String payResult) {
        AlipayResult alipayResult = new AlipayResult(payResult);
        String resultStatus = alipayResult.getResultStatus();
        if (TextUtils.equals(resultStatus, "9000")) {
            AppUtils.showMessage(activity, "支付成功，请耐心等待处理结果", Toast.LENGTH_LONG);
            activity.runOnUiThread(() -> addPendingResetCards());
        } else if (TextUtils.equals(resultStatus, "8000")) {
            AppUtils.showMessage(activity, "支付结果确认中，请耐心等待处理结果", Toast.LENGTH_LONG);
        } else {
            AppUtils.showMessage(activity, "支付失败", Toast.LENGTH_LONG);
        }
    }

    /**
     * Holds the dialog only weakly, so a payment still running on its thread does not keep a
     * closed dialog alive; a result that arrives after the dialog is collected is dropped. Built
     * with the no-argument Handler constructor, it delivers on the looper of the thread that ran
     * onViewCreated.
     */
    static class PayHandler extends Handler {
        WeakReference<QuestionDialog> dialog;

        public PayHandler(QuestionDialog questionDialog) {
            dialog = new WeakReference<>(questionDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            QuestionDialog questionDialog = dialog.get();
            if (questionDialog != null) {
                switch (msg.what) {
                    case 0:
                        questionDialog.onAlipayResult(msg.obj.toString());
                        break;
                }
            }
        }
    }

    /**
     * Parses the semicolon-separated key={value} text returned by PayTask, for example
     * resultStatus={9000};memo={} yields status 9000 and an empty memo. Empty or null input leaves
     * every field null.
     */
    class AlipayResult {
        private String resultStatus;
        private String result;
        private String memo;

        public AlipayResult(String rawResult) {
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
         * Returns the text after key={ up to the last closing brace in the segment, for example
         * memo={done} with key memo gives done.
         */
        private String extractValue(String content, String key) {
            String prefix = key + "={";
            return content.substring(content.indexOf(prefix) + prefix.length(),
                    content.lastIndexOf("}"));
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
     * Must run before anything that uses activity, preferences or handler. Missing arguments leave
     * the mode false and difficulty and type at 0, which shows a picture question.
     */
    private void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            limitsTimeMode = arguments.getBoolean("limitsTimeMode");
            difficulty = arguments.getInt("difficulty");
            type = arguments.getInt("type");
        }
        // Sentinel value: anything other than 0 keeps bindQuiz from opening the fail panel.
        points = Integer.MIN_VALUE;
        activity = getActivity();
        if (activity != null) {
            preferences = activity.getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
        }
        hasWechat = WechatPayManager.getInstance(activity).isWeChatInstalled();
        handler = new PayHandler(this);  // 支付宝付款结果回调
    }

    /**
     * The card button here always opens the purchase dialog, even with cards left; cards are spent
     * only from the fail panel. Each answer tap sends one request.
     */
    @OnClick({R.id.ib_close, R.id.btn_card, R.id.tv_answerA, R.id.tv_answerB,
            R.id.tv_answerC, R.id.tv_answerD})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_close:
                dismiss();
                break;
            case R.id.btn_card:
                showBuyResetCardDialog();
                break;
            case R.id.tv_answerA:
                loadQuiz("A");
                break;
            case R.id.tv_answerB:
                loadQuiz("B");
                break;
            case R.id.tv_answerC:
                loadQuiz("C");
                break;
            case R.id.tv_answerD:
                loadQuiz("D");
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fun_answer_question_dialog, container, false);
        ButterKnife.bind(this, rootView);
        // Registered here and unregistered in onDestroy; the registration is needed for
        // wepaySuccess to receive events.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes a purchase dialog that is still showing so it is not left attached to the
        // activity.
        if (buyDialog != null) {
            buyDialog.dismiss();
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArguments();
        updateTitleView();
        loadQuiz("");
    }

    // 微信支付回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wepaySuccess(LabelHolder event) {
        if ("wepay success".equals(event.getValue())) {
            user.setResetCard(user.getResetCard() + pendingResetCards);
            pendingResetCards = 0;
            mBtnCard.setText(String.valueOf(user.getResetCard()));
        }
    }
}
