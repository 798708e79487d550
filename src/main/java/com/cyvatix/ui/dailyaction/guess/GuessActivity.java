/*
 * Runs a daily two-picture guessing game. Each round shows a question with two choice images,
 * which start blurred. The player spends a choice card to pick A or B, and the server reply
 * carries the correct answer and the next round. After a pick, the sharp images fade in over 1200
 * ms and the chosen side is marked right or wrong. Cards are bought through a pay dialog using
 * Alipay or WeChat Pay, and a completed payment reloads the play data. The user and guess beans
 * are shared state that every successful response replaces. The call order is: onCreate binds the
 * views, initFields runs, then the first enter request is sent.
 */
package com.cyvatix.ui.dailyaction.guess;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.bumptech.glide.Glide;
import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.guess.PlayGuessBean;
import com.cyvatix.ui.vip.VipActivity;
import com.cyvatix.widget.PayDialog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiRequests;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.BaseObserver;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import unnamed.BlurUtil;
import com.bumptech.glide.request.transition.Transition;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.RetrofitClient;
import unnamed.ShopApi;
import unnamed.ToastUtils;
import unnamed.WechatPayManager;

public class GuessActivity extends BaseActivity {
    /**
     * Holds the application context, not the activity. Toasts, stats events and blurring use it,
     * so those calls never keep a finished activity alive.
     */
    private Context context;
    /**
     * Stores the pay bookkeeping: the WeChat result flag read in onResume, the prepay and order
     * ids, and the one-time no-WeChat stats flag.
     */
    private SharedPreferences prefs;
    private ResultHandler handler;

    private String selectedOption;    //选择的选项，A或B
    /**
     * The correct option from the last answer response. It is compared with selectedOption when
     * the reveal animation ends.
     */
    private String answer;
    /**
     * Replaced as a whole by each successful response. Its guessCard count gates both select
     * buttons.
     */
    private PlayGuessBean.UserBean user;
    /**
     * After an answer request this already holds the next round, which onContinue displays without
     * a new request.
     */
    private PlayGuessBean.GuessBean guess;
    /**
     * Sampled once in initFields and used only to decide whether the dialog offers WeChat.
     * payWechat checks again when it runs.
     */
    private boolean wechatInstalled;

    /**
     * Kept so that onDestroy can dismiss a dialog that is still open.
     */
    private PayDialog dialog;

    @BindView(R.id.pb_loading)
    ProgressBar mPbLoading;
    @BindView(R.id.sv_main)
    NestedScrollView mSvMain;
    @BindView(R.id.ib_back)
    ImageButton mBtnBack;
    @BindView(R.id.tv_free_card)
    TextView mTxtFreeCard;
    @BindView(R.id.btn_buy_vip)
    Button mBtnBuyVip;
    @BindView(R.id.tv_card)
    TextView mTxtCard;
    @BindView(R.id.tv_question)
    TextView mTxtQuestion;
    @BindView(R.id.iv_pic_1)
    ImageView mImgPic1;
    @BindView(R.id.iv_pic_2)
    ImageView mImgPic2;
    @BindView(R.id.iv_blur_pic_1)
    ImageView mImgBlurPic1;
    @BindView(R.id.iv_blur_pic_2)
    ImageView mImgBlurPic2;
    @BindView(R.id.iv_first_result)
    ImageView mImgFirstResult;
    @BindView(R.id.iv_second_result)
    ImageView mImgSecondResult;
    @BindView(R.id.btn_select_first)
    Button mBtnFirst;
    @BindView(R.id.btn_select_second)
    Button mBtnSecond;
    @BindView(R.id.btn_continue)
    Button mBtnContinue;
    @BindView(R.id.tv_score)
    TextView mTxtScore;

    /**
     * Delivers the Alipay result from the background pay thread to the main thread.
     */
    static class ResultHandler extends Handler {

        /**
         * A weak reference, so a message still queued does not keep a destroyed activity in
         * memory.
         */
        WeakReference<Activity> activityReference;

        ResultHandler(Activity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has already been collected, the payment result is dropped without
            // any reload.
            GuessActivity activity = (GuessActivity) activityReference.get();
            if (activity != null) {
                // What 0 is the only code used, and runAlipayAsync posts it with the raw result
                // string in obj.
                if (msg.what == 0) {
                    activity.handleAlipayResult(msg.obj.toString());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guess_activity);
        ButterKnife.bind(this);

        initFields();

        loadPlayData(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A value of -99 means no WeChat payment result has been recorded.
        int result = prefs.getInt("wechat_pay_result", -99);
        if (result != -99) {
            // The flag is reset before acting, so each result triggers at most one reload across
            // later resumes.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("wechat_pay_result", -99);
            editor.apply();
            // Only 0 leads to a reload. Any other recorded value is cleared with no further
            // action.
            switch (result) {
                case 0:
                    loadPlayData(null);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps the dialog window from staying attached to an activity that is
        // being destroyed.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @OnClick({R.id.ib_back, R.id.btn_buy_vip, R.id.btn_select_first, R.id.btn_select_second, R.id.btn_continue,
            R.id.ib_buy_card})
    public void onClick(View view) {
        // Dispatches on view id. ib_buy_card has no bound field and is reached only through this
        // click.
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_buy_vip:
                openVip();
                break;
            case R.id.btn_select_first:
                onSelectFirst();
                break;
            case R.id.btn_select_second:
                onSelectSecond();
                break;
            case R.id.btn_continue:
                onContinue();
                break;
            case R.id.ib_buy_card:
                showBuyCardDialog();
                break;
        }
    }

    /**
     * Parses Alipay's raw result, which has the shape key={value};key={value};…, into its three
     * parts.
     */
    class PayResult {
        private String result;
        private String resultStatus;
        private String memo;

        public PayResult(String rawResult) {

            // For an empty or null input all three fields stay null, and handleAlipayResult then
            // treats it as a failure.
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
         * Takes the text between "key={" and the last "}" of the segment. For example,
         * "memo={abc}" with key "memo" gives "abc".
         */
        private String gatValue(String content, String key) {
            String prefix = key + "={";
            return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
        }

        @Override
        public String toString() {
            // Rebuilds the same key={value} layout from the parsed fields.
            return "resultStatus={" + resultStatus + "};memo={" + memo
                    + "};result={" + result + "}";
        }

        public String getResultStatus() {
            return resultStatus;
        }

    }

    private void initFields() {
        context = getApplicationContext();
        prefs = getSharedPreferences("robot_talk", MODE_PRIVATE);
        wechatInstalled = WechatPayManager.getInstance(this).isWeChatInstalled();
        // The handler is created in onCreate on the main thread, so its messages are handled on
        // the main thread.
        handler = new ResultHandler(this);

        //先用空对象初始化
        user = new PlayGuessBean.UserBean();
        guess = new PlayGuessBean.GuessBean();
    }

    private void loadPlayData(final String option) {
        // A null option sends the enter request for the current round. "A" or "B" sends that
        // answer. Either way the reply is handled on the main thread.
        RetrofitClient.getInstance().createApi()
                .playGuess(option == null ? ApiRequests.requestWithToken("fun_guess.enter_guess") : ApiRequests.answerGuess(option))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PlayGuessBean>() {
                    @Override
                    protected void onSuccess(PlayGuessBean data) {
                        // selectedOption and answer are updated only for an answer request. An
                        // enter request leaves them as they were.
                        if (option != null) {
                            selectedOption = option;
                            answer = data.getAnswer();
                        }

                        user = data.getUser();
                        guess = data.getGuess();
                        // The option is passed on so that bindPlayData knows whether to show a new
                        // round or reveal the result.
                        bindPlayData(option);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        offerChoicesAgain(option);
                    }

                    @Override
                    protected void showMessage(PlayGuessBean data, String msg) {
                        super.showMessage(data, msg);
                        offerChoicesAgain(option);
                    }
                });
    }

    /**
     * A submitted answer that failed or was refused leaves the question open, so both choices are
     * offered again.
     */
    private void offerChoicesAgain(String option) {
        if (option != null) {
            mBtnFirst.setText("选择TA");
            mBtnFirst.setEnabled(true);
            mBtnSecond.setText("选择TA");
            mBtnSecond.setEnabled(true);
        }
    }

    private void showBuyCardDialog() {
        // Offers three fixed card packages. The title and package list come from constants here,
        // not from the server.
        dialog = new PayDialog.PayDialogBuilder(this, this)
                .setHasWechat(wechatInstalled)
                .setTitle("购买选择卡")
                .setMealJson("[{\"id\":1,\"time\":\"6张选择卡（8折）\",\"discount\":1,\"tag\":2,\"end\":\"\",\"normalMoney\":\"4.0\",\"discountMoney\":\"4.0\",\"tip\":\"\"},"
                        + "{\"id\":2,\"time\":\"3张选择卡（9折）\",\"discount\":1,\"tag\":0,\"end\":\"\",\"normalMoney\":2.0,\"discountMoney\":\"2.0\",\"tip\":\"\"},"
                        + "{\"id\":3,\"time\":\"1张选择卡\",\"discount\":0,\"tag\":0,\"end\":\"\",\"normalMoney\":0.8,\"discountMoney\":\"0.8\",\"tip\":\"\"}]")
                .setOnPayClickListener(new PayDialog.PayClickListener() {
                    @Override
                    public void onPayClick(int money, String tag, int payWay) {
                        // A payWay of 0 selects Alipay and any other value selects WeChat. Both
                        // use the same fee id and the chosen package's money and tag.
                        if (payWay == 0) {
                            payAlipay(money, tag, "15");
                        } else {
                            payWechat(money, tag, "15");
                        }
                        // The dialog closes right after the order request starts. The pay result
                        // arrives later, through the handler or onResume.
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    private void payWechat(int money, String mealTag, final String feeid) {
        // Checked again at pay time, because wechatInstalled was sampled only when the activity
        // started.
        if (!WechatPayManager.getInstance(this).isWeChatInstalled()) {
            // The stats event is sent at most once per install, because the stored flag stays true
            // after the first time.
            if (!prefs.getBoolean("vip_no_wechat_record", false)) {
                StatService.onEvent(context, "200370", "noWecahtNoPay", 1);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("vip_no_wechat_record", true);
                editor.apply();
            }
            AppUtils.showMessage(context, "没有安装微信，无法完成支付", Toast.LENGTH_LONG);
            return;
        }

        // Uses the same order call as Alipay but with 1 as the last argument instead of 0.
        ShopApi.getPayOrder("", money, "聊天萌仆" + mealTag + "增值服务", feeid, 1,
                new ShopApi.PayOrderCallback() {
                    @Override
                    public void onSuccess(String jsonString) {
                        AppUtils.logDebug("wechat->" + jsonString);
                        try {
                            JSONObject object = new JSONObject(jsonString);
                            int result = object.getInt("ret");
                            // A ret of 0 means the order was created. The reply must then contain
                            // prepay_id, orderid and createtime, or a JSONException sends control
                            // to the connect-error branch.
                            if (result == 0) {
                                String prepayId = object.getString("prepay_id");
                                String orderId = object.getString("orderid");
                                Long time = object.getLong("createtime");

                                // The prepay and order ids are saved before payment starts.
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("wechat_prepay_id", prepayId);
                                editor.putString("wechat_order_id", orderId);
                                editor.apply();
                                AppUtils.showMessage(context, "下单成功，开始支付", Toast.LENGTH_SHORT);
                                WechatPayManager.getInstance(context).pay(prepayId, time);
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

    private void payAlipay(int money, String mealTag, final String feeid) {
        // An amount of 0 is sent as 1, so the Alipay order is never requested for zero.
        ShopApi.getPayOrder("", money != 0 ? money : 1, "聊天萌仆" + mealTag + "增值服务", feeid, 0,
                new ShopApi.PayOrderCallback() {
                    @Override
                    public void onSuccess(String jsonString) {
                        try {
                            JSONObject object = new JSONObject(jsonString);
                            int result = object.getInt("ret");
                            if (result == 0) {
                                final String orderInfo = object.getString("orderInfo");
                                AppUtils.showMessage(context, "下单成功，开始支付", Toast.LENGTH_SHORT);
                                // PayTask.pay blocks, so it is handed to a background thread.
                                runAlipayAsync(orderInfo);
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

    private void handleAlipayResult(String result) {
        // Only resultStatus is used. The result and memo values are parsed but not read here.
        PayResult payResult = new PayResult(result);
        String resultInfo = payResult.getResultStatus();
        long resTime = 0;
        // "9000" waits 3000 ms and "8000" waits 5000 ms before reloading. Any other status,
        // including null, shows a failure toast and returns without a reload.
        if ("9000".equals(resultInfo)) {
            resTime = 3000;
            AppUtils.showMessage(context, "支付成功，请耐心等待处理结果", Toast.LENGTH_LONG);
        } else if ("8000".equals(resultInfo)) {
            resTime = 5000;
            AppUtils.showMessage(context, "支付结果确认中，请耐心等待处理结果", Toast.LENGTH_LONG);
        } else {
            AppUtils.showMessage(context, "支付失败", Toast.LENGTH_LONG);
            return;
        }

        // The reload is posted to the handler 3 or 5 seconds later without blocking the screen,
        // giving the server time to record the payment.
        handler.postDelayed(() -> loadPlayData(null), resTime);
    }

    /**
     * 按动画进度设置两张原图的透明度
     */
    private void updateImageAlpha(ValueAnimator animation) {
        mImgPic1.setAlpha((float) animation.getAnimatedValue());
        mImgPic2.setAlpha((float) animation.getAnimatedValue());
    }

    /**
     * The parameter hides the field of the same name, and both hold the same option. A null value
     * means a new round; "A" or "B" means the result should be revealed.
     */
    private void bindPlayData(final String selectedOption) {
        // The card, free card and score counters are refreshed on every response, including answer
        // responses.
        mTxtCard.setText(String.valueOf(user.getGuessCard()));
        mTxtFreeCard.setText(String.valueOf(user.getFreeGuessCard()));
        mTxtScore.setText(String.valueOf(user.getTotalPoints()));
        if (selectedOption == null) {
            mTxtQuestion.setText(guess.getQuestion()); //修改问题内容
            loadChoiceImages(); //加载选项
        } else {
            // Raises both sharp images from alpha 0 to 1 over 1200 ms, so they fade in over the
            // blurred copies.
            final ValueAnimator revealAnimator = ValueAnimator.ofFloat(0f, 1f);
            revealAnimator.setDuration(1200);
            revealAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    updateImageAlpha(animation);
                }
            });
            revealAnimator.addListener(new ValueAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The result is shown only after the fade finishes. The select buttons are
                    // swapped for the continue button.
                    mBtnFirst.setVisibility(View.GONE);
                    mBtnSecond.setVisibility(View.GONE);
                    mBtnContinue.setVisibility(View.VISIBLE);
                    // "A" marks the first image. Any other value marks the second. The mark is
                    // correct only if it equals the server's answer.
                    if ("A".equals(selectedOption)) {
                        mImgFirstResult.setVisibility(View.VISIBLE);
                        if (selectedOption.equals(answer)) {
                            ToastUtils.showToastText("恭喜你，选对啦~");
                            mImgFirstResult.setImageResource(R.drawable.guess_ic_correct);
                        } else {
                            ToastUtils.showToastText("很遗憾，选错啦~");
                            mImgFirstResult.setImageResource(R.drawable.guess_ic_error);
                        }
                    } else {
                        mImgSecondResult.setVisibility(View.VISIBLE);
                        if (selectedOption.equals(answer)) {
                            ToastUtils.showToastText("恭喜你，选对啦~");
                            mImgSecondResult.setImageResource(R.drawable.guess_ic_correct);
                        } else {
                            ToastUtils.showToastText("很遗憾，选错啦~");
                            mImgSecondResult.setImageResource(R.drawable.guess_ic_error);
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            revealAnimator.start();
        }

    }

    /**
     * 启动线程，异步调用支付宝api，避免阻塞主线程
     */
    private void runAlipayAsync(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask aliPay = new PayTask(GuessActivity.this);
                // Runs on the background thread and returns the raw result string for PayResult to
                // parse.
                String result = aliPay.pay(orderInfo, true);

                // The pay thread cannot touch the views, so the result is sent to the main thread
                // through the handler.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 加载两个选项的图片并生成模糊图；首次加载完成后隐藏progressBar，显示ScrollView
     */
    private void loadChoiceImages() {
        // Both images load independently through Glide, and each makes its own blurred copy once
        // its bitmap is ready.
        PlayGuessBean.GuessBean.ChoicesBean choices = guess.getChoices();
        //读入mImgPic1
        Glide.with(this).asBitmap().load(choices.getA()).into(new BitmapImageViewTarget(mImgPic1) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);

                // The blurred copy is made from the same bitmap before the sharp image is hidden.
                Bitmap bmp = BlurUtil.blurBitmap(context, resource, 14, 0.125f);
                mImgBlurPic1.setImageBitmap(bmp);
                mImgPic1.setImageBitmap(resource);
                // The sharp image stays at alpha 0 until bindPlayData's reveal animation raises
                // it.
                mImgPic1.setAlpha((float) 0);
            }
        });
        //读入mImgPic2
        Glide.with(this).asBitmap().load(choices.getB()).into(new BitmapImageViewTarget(mImgPic2) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);
                Bitmap bmp = BlurUtil.blurBitmap(context, resource, 14, 0.125f);
                mImgBlurPic2.setImageBitmap(bmp);
                mImgPic2.setImageBitmap(resource);
                mImgPic2.setAlpha((float) 0);

                //进行首次加载时
                if (mSvMain.getVisibility() == View.INVISIBLE) {
                    // Only the second image's callback does this. On first load the content
                    // appears once B is ready, whether or not A has finished.
                    mPbLoading.setVisibility(View.GONE);
                    mSvMain.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 选择A
     */
    private void onSelectFirst() {
        // Only guessCard is checked here. With zero or fewer cards the buy dialog opens and no
        // request is sent.
        if (user.getGuessCard() <= 0) {
            ToastUtils.showToastText("选择卡不够了，快去购买吧~");
            showBuyCardDialog();
            return;
        }
        // Both buttons stay disabled until the answer request returns. If it fails,
        // offerChoicesAgain turns them back on.
        mBtnFirst.setText("已选择");
        mBtnFirst.setEnabled(false);
        mBtnSecond.setEnabled(false);
        loadPlayData("A");
    }

    /**
     * 选择B
     */
    private void onSelectSecond() {
        if (user.getGuessCard() <= 0) {
            ToastUtils.showToastText("选择卡不够了，快去购买吧~");
            showBuyCardDialog();
            return;
        }
        mBtnSecond.setText("已选择");
        mBtnFirst.setEnabled(false);
        mBtnSecond.setEnabled(false);
        loadPlayData("B");
    }

    /**
     * 进入下一题
     */
    private void onContinue() {
        //修改问题内容
        mTxtQuestion.setText(guess.getQuestion());
        // Nothing is fetched here. The question and images come from the guess stored by the last
        // answer response.
        mBtnContinue.setVisibility(View.GONE);
        mBtnFirst.setText("选择TA");
        mBtnFirst.setEnabled(true);
        mBtnFirst.setVisibility(View.VISIBLE);
        mBtnSecond.setText("选择TA");
        mBtnSecond.setEnabled(true);
        mBtnSecond.setVisibility(View.VISIBLE);
        mImgFirstResult.setVisibility(View.GONE);
        mImgSecondResult.setVisibility(View.GONE);
        //加载下一组图片
        loadChoiceImages();
    }

    private void openVip() {
        // Starts the VIP screen. This activity stays underneath it and does not reload when the
        // player returns.
        startActivity(new Intent(this, VipActivity.class));
    }
}
