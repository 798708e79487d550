/*
 * Drives the voice drift-bottle screen. Holding the send button records an AMR clip. A background
 * timer thread samples its loudness and enforces the time limit, and on release the clip is
 * uploaded with a stored upload signature and its URL posted to the server. Tapping the clamp
 * plays an extend animation and opens a lucky dialog, or a purchase dialog when no grabs are left.
 * Purchases go through Alipay (a blocking pay call on a worker thread, result routed back through
 * ActivityHandler) or WeChat (result read back from SharedPreferences in onResume). Page loads
 * come from the Retrofit API on RxJava schedulers, and EventBus messages trigger reloads.
 */
package com.cyvatix.ui.dailyaction.driftbottle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;
import com.cyvatix.bean.dailyaction.driftbottle.VoiceBottlePageBean;
import com.cyvatix.ui.dailyaction.driftbottle.adapter.VoiceBottleAdapter;
import com.cyvatix.widget.PayDialog;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.FileUploadTask;

import java.io.File;
import java.lang.ref.WeakReference;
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
import unnamed.HttpRequester;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;
import unnamed.ShopApi;
import unnamed.StatusBarUtils;
import unnamed.TokenStore;
import unnamed.ToastUtils;
import unnamed.WechatPayManager;

/**
 * Acts as both the click and the touch listener for its views, so onClick and onTouch dispatch on
 * the view id; the send button gets one or the other depending on the remaining send count.
 */
public class VoiceBottleActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    @BindView(R.id.rl_main)
    RelativeLayout mLayoutMain;
    @BindView(R.id.pb_loading)
    ProgressBar mPbLoading;
    @BindView(R.id.ib_back)
    ImageButton mBtnBack;
    @BindView(R.id.txt_grab_count)
    TextView mTxtGrabCount;
    @BindView(R.id.txt_voice_count)
    TextView mTxtVoiceCount;
    @BindView(R.id.ib_buy_grab_count)
    ImageButton mBtnBuyGrabCount;
    @BindView(R.id.ib_buy_voice_count)
    ImageButton mBtnBuyVoiceCount;
    @BindView(R.id.btn_send_voice)
    Button mBtnSendVoice;
    @BindView(R.id.iv_clamp)
    ImageView mImgClamp;
    @BindView(R.id.v_shield)
    View mViewShield;
    @BindView(R.id.recycle_drift_voice_list)
    RecyclerView mRecyclerView;

    /**
     * Reused for every recording; created in initData, so it is non-null by the time any touch on
     * the send button arrives.
     */
    private VoiceRecorder recorder;
    private MediaPlayer mediaPlayer;

    private PayDialog payDialog;
    /**
     * Holds the application context, set in initData, and is used for toasts and statistics from
     * the pay callbacks.
     */
    private Context context;
    /**
     * Read once in initData and passed to the pay dialog so it can offer WeChat only when the app
     * is installed.
     */
    private boolean wechatAvailable;
    /**
     * The "robot_talk" preferences file, which holds the upload signature, the warm-up flag,
     * WeChat order ids and the WeChat pay result.
     */
    private SharedPreferences prefs;

    private Dialog recordDialog;
    private ImageView dialogImage;
    private TextView dialogTitle;
    /**
     * The Y position where the current press on the send button began; ACTION_MOVE measures upward
     * travel from it to arm or disarm cancelling.
     */
    private float touchStartY;
    /**
     * Static and shared by the touch handler on the main thread, the timer thread's loop condition
     * and the timer Handler; each writer changes it to steer the others.
     */
    private static int recordState;
    /**
     * Written by the timer thread from the recorder's max amplitude and read on the main thread by
     * updateRecordIcon; reset to 0 when a recording is cancelled.
     */
    private static double amplitude;
    /**
     * Counted up by the timer thread in 200 ms steps and read on release to compute
     * durationSeconds.
     */
    private int elapsedMillis;
    /**
     * Whole seconds of the last recording, at most 60, sent to the server with the audio URL.
     */
    private int durationSeconds;
    /**
     * Name of the next recording file; regenerated on each press so every clip gets its own upload
     * path.
     */
    private String fileName;
    private String filePath;
    /**
     * Upload signature passed to each upload task; loaded from prefs in initData or filled in
     * later by fetchCosSign.
     */
    private String cosSign;
    private String audioUrl;
    private UploadManager uploadManager;
    private VoiceBottleAdapter adapter;

    // get from server
    private VoiceBottlePageBean.UserBean user;
    /**
     * Null until the first append load; the adapter is built on this same list object, so later
     * loads must add to it in place for notifyDataSetChanged to show them.
     */
    private List<VoiceBottlePageBean.BottlesBean> bottles;

    /**
     * Non-null only between a clamp tap and 1.2 s later, when the delayed runnable clears it; a
     * tap in that window skips starting the animation and scheduling the lucky dialog again.
     */
    private AnimationDrawable clampAnimation;

    /**
     * Receives the Alipay result from the worker thread; created in initData, so it is bound to
     * the main thread's looper.
     */
    private ActivityHandler handler;

    /**
     * Requests an Alipay order (payment type 0) from the shop API and, when the server answers ret
     * 0, hands the returned order string to payWithAlipay. A chosen index of 0 is sent as 1, while
     * other indexes pass unchanged. A non-zero ret or unparsable JSON only shows a toast.
     */
    private void purchaseAlipayOrder(int chosenIndex, String chosenPrice, String productCode) {
        String username = "";
        if (chosenIndex == 0) {
            chosenIndex = 1;
        }
        String description = "聊天萌仆" + chosenPrice + "增值服务";
        // The username argument is always an empty string here; the description embeds the chosen
        // price text.
        ShopApi.getPayOrder(username, chosenIndex, description, productCode, 0, new ShopApi.PayOrderCallback() {
            @Override
            public void onFailure() {
                AppUtils.showConnectError(context);
            }

            @Override
            public void onSuccess(String responseBody) {
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        String orderInfo = jsonObject.getString("orderInfo");
                        AppUtils.showMessage(context, "下单成功，开始支付", Toast.LENGTH_SHORT);
                        payWithAlipay(orderInfo);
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
     * Requests a WeChat order (payment type 1) and starts the WeChat payment with the returned
     * prepay id and creation time. Without WeChat installed it stops with a toast, and the
     * statistics event for that case is sent only once, guarded by a prefs flag. The payment
     * outcome is not handled here but picked up in onResume.
     */
    private void purchaseWechatOrder(final int chosenIndex, String chosenPrice, String productCode) {
        if (!WechatPayManager.getInstance(this).isWeChatInstalled()) {
            if (!prefs.getBoolean("vip_no_wechat_record", false)) {
                StatService.onEvent(context, "200370", "noWecahtNoPay", 1);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("vip_no_wechat_record", true);
                editor.apply();
            }
            AppUtils.showMessage(context, "没有安装微信，无法完成支付", Toast.LENGTH_LONG);
            return;
        }
        String username = "";
        final String description = "聊天萌仆" + chosenPrice + "会员增值服务";
        ShopApi.getPayOrder(username, chosenIndex, description, productCode, 1, new ShopApi.PayOrderCallback() {
            @Override
            public void onFailure() {
                AppUtils.showConnectError(context);
                StatService.onEvent(context, "200382", "failToprePay", 1);
            }

            @Override
            public void onSuccess(String responseBody) {
                AppUtils.logDebug("wechat->" + responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        String prepayId = jsonObject.getString("prepay_id");
                        String orderId = jsonObject.getString("orderid");
                        Long createTime = jsonObject.getLong("createtime");
                        // Keeps the prepay and order ids in prefs under fixed keys, so they
                        // outlast this activity while the WeChat app takes over.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("wechat_prepay_id", prepayId);
                        editor.putString("wechat_order_id", orderId);
                        editor.apply();
                        AppUtils.showMessage(context, "下单成功，开始支付", Toast.LENGTH_SHORT);
                        WechatPayManager.getInstance(context).pay(prepayId, createTime.longValue());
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
     * Fetches the same main-page data in both modes and uses only part of it. Without loadMore it
     * takes the user bean and refreshes the counts and send-button listener; with loadMore it
     * appends the returned bottles and refreshes the list. onCreate calls it once in each mode, so
     * both halves load on start.
     */
    private void loadBottlePage(final boolean loadMore) {
        String type = "bottle.main_page";
        int maidIdx = 2;

        RetrofitClient.getInstance()
                .createApi()
                .getBottlePage(ApiRequests.bottlePage(type, maidIdx))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VoiceBottlePageBean>() {
                    @Override
                    protected void onSuccess(VoiceBottlePageBean bean) {
                        if (!loadMore) {
                            user = bean.getUser();
                            updateCounts();
                        } else {
                            // The first append adopts the server's list object itself; from then
                            // on new pages are added to that list.
                            if (bottles == null) {
                                bottles = bean.getBottles();
                            } else {
                                bottles.addAll(bean.getBottles());
                            }
                            refreshBottleList();
                        }
                    }
                });
    }

    /**
     * Shows the receive count as grabs and the send count as voice cards. With zero sends the
     * button acts as a click that opens the voice-card purchase dialog; otherwise press-and-hold
     * recording through onTouch is enabled. The first call also reveals the main layout in place
     * of the spinner.
     */
    private void updateCounts() {
        mTxtGrabCount.setText(String.valueOf(user.getReceive()));
        int sendCount = user.getSend();
        mTxtVoiceCount.setText(String.valueOf(sendCount));
        if (sendCount == 0) {
            mBtnSendVoice.setOnTouchListener(null);
            mBtnSendVoice.setOnClickListener(this);
        } else {
            mBtnSendVoice.setOnClickListener(null);
            mBtnSendVoice.setOnTouchListener(this);
        }
        if (mLayoutMain.getVisibility() == View.INVISIBLE) {
            mLayoutMain.setVisibility(View.VISIBLE);
            mPbLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the adapter and layout manager on the first call and only notifies a data change
     * afterwards, because the adapter already shares the bottles list.
     */
    private void refreshBottleList() {
        if (adapter == null) {
            adapter = new VoiceBottleAdapter(bottles);
            CustomLinearLayoutManger layoutManger = new CustomLinearLayoutManger(getApplicationContext());
            // Passes a smooth-scroll factor of 6 to the custom layout manager used for the scroll
            // below.
            layoutManger.setSmoothScrollFactor(6f);
            mRecyclerView.setLayoutManager(layoutManger);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Scrolls toward the item count, that is past the last item, so newly appended bottles
        // come into view.
        mRecyclerView.smoothScrollToPosition(adapter.getItemCount());
    }

    /**
     * Posts the uploaded audio URL with the value 2 and the recorded length in seconds. On success
     * it reloads the user half of the page, which refreshes the counts and may switch the send
     * button back to purchase mode.
     */
    private void sendVoiceMessage(String audioUrl) {
        RetrofitClient.getInstance()
                .createApi()
                .sendBottle(ApiRequests.sendDriftBottle(audioUrl, 2, durationSeconds))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {
                    @Override
                    protected void onSuccess(EmptyEntity obj) {
                        ToastUtils.showToastText("发送成功~");
                        loadBottlePage(false);
                    }
                });
    }

    private void purchaseVoiceCard() {
        showPurchaseDialog(false);
    }

    /**
     * Builds a fresh full-screen dialog on every press and keeps references to its image and title
     * for the amplitude icon and the cancel hint. It is not cancelable, so only ACTION_UP or the
     * timer's time-limit message dismisses it; its dismiss listener reapplies the status bar
     * style.
     */
    private void showRecordDialog() {
        recordDialog = new Dialog(this, R.style.CommonDialogStyle);
        recordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        recordDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        recordDialog.setContentView(R.layout.my_dialog);
        dialogImage = (ImageView) recordDialog.findViewById(R.id.dialog_img);
        dialogTitle = (TextView) recordDialog.findViewById(R.id.record_title);
        recordDialog.setCancelable(false);
        recordDialog.setOnDismissListener(dialog -> onRecordDialogDismiss(dialog));
        recordDialog.show();
    }

    /**
     * Maps the last sampled amplitude to one of 14 frames, with thresholds that roughly double at
     * first and then rise in steps of about 3000 to 4000. For example, an amplitude of 900 fails
     * the tests below 200, 400 and 800 but passes the one below 1600, so frame 04 is shown.
     */
    private void updateRecordIcon() {
        if (amplitude < 200) {
            dialogImage.setImageResource(R.drawable.record_animate_01);
        } else if (amplitude < 400) {
            dialogImage.setImageResource(R.drawable.record_animate_02);
        } else if (amplitude < 800) {
            dialogImage.setImageResource(R.drawable.record_animate_03);
        } else if (amplitude < 1600) {
            dialogImage.setImageResource(R.drawable.record_animate_04);
        } else if (amplitude < 3200) {
            dialogImage.setImageResource(R.drawable.record_animate_05);
        } else if (amplitude < 5000) {
            dialogImage.setImageResource(R.drawable.record_animate_06);
        } else if (amplitude < 7000) {
            dialogImage.setImageResource(R.drawable.record_animate_07);
        } else if (amplitude < 10000) {
            dialogImage.setImageResource(R.drawable.record_animate_08);
        } else if (amplitude < 14000) {
            dialogImage.setImageResource(R.drawable.record_animate_09);
        } else if (amplitude < 17000) {
            dialogImage.setImageResource(R.drawable.record_animate_10);
        } else if (amplitude < 20000) {
            dialogImage.setImageResource(R.drawable.record_animate_11);
        } else if (amplitude < 24000) {
            dialogImage.setImageResource(R.drawable.record_animate_12);
        } else if (amplitude < 28000) {
            dialogImage.setImageResource(R.drawable.record_animate_13);
        } else {
            dialogImage.setImageResource(R.drawable.record_animate_14);
        }
    }

    /**
     * Starts a new sampling thread for each recording. The thread ends once recordState leaves 1,
     * or leaves 3 with the recorder released, so each stop path must change recordState or release
     * the recorder.
     */
    private void startRecordTimer() {
        elapsedMillis = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop runs while recordState is 1, or 3 while the recorder is still live
                // (cancel armed). States used in this class: 0 idle, 1 recording, 2 stopped and
                // uploading, 3 cancelling or failed.
                while (recordState == 1 || (recordState == 3 && recorder != null && recorder.recorder != null)) {
                    try {
                        Thread.sleep(200);
                        elapsedMillis += 200;
                        // The timer thread counts in 200 ms steps, so elapsedMillis only takes
                        // multiples of 200 and the exact checks for 40 000 and 50 000 each fire
                        // once, on the step that reaches them. Messages 2 and 3 show the "20
                        // seconds left" and "10 seconds left" toasts, so 60 000 ms is the
                        // recording limit; with cancel armed, the release decides instead.
                        if (elapsedMillis == 40 * 1000) {
                            timerHandler.sendEmptyMessage(2);
                        } else if (elapsedMillis == 50 * 1000) {
                            timerHandler.sendEmptyMessage(3);
                        } else if (elapsedMillis >= 60 * 1000 && recordState == 1) {
                            timerHandler.sendEmptyMessage(4);
                        }

                        // Reads the amplitude only while a live MediaRecorder exists; a start that
                        // failed and nulled the recorder just skips the icon update.
                        if (recorder != null && recorder.recorder != null) {
                            amplitude = recorder.recorder.getMaxAmplitude();
                            timerHandler.sendEmptyMessage(1);
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            }

            // This field initializer runs when the Runnable is constructed, which happens on the
            // thread that called startRecordTimer (the touch handler's main thread). The Handler
            // therefore binds to the main looper, and its UI work runs there, not on the sampling
            // thread.
            Handler timerHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            updateRecordIcon();
                            break;
                        case 2:
                            AppUtils.showMessage(VoiceBottleActivity.this, "还剩20秒", Toast.LENGTH_SHORT);
                            break;
                        case 3:
                            AppUtils.showMessage(VoiceBottleActivity.this, "还剩10秒", Toast.LENGTH_SHORT);
                            break;
                        case 4:
                            // The time-limit path ends the recording as if the finger were lifted.
                            // Setting recordState to 2 before uploading makes the later ACTION_UP
                            // return early instead of stopping the recorder again.
                            if (recordDialog != null && recordDialog.isShowing()) {
                                recordDialog.dismiss();
                            }
                            try {
                                filePath = recorder.toggleRecording(false);
                                // Integer division drops the remainder, e.g. 60 000 ms gives 60 s;
                                // the clamp caps anything longer at 60.
                                durationSeconds = elapsedMillis / 1000;
                                if (durationSeconds > 60) {
                                    durationSeconds = 60;
                                }
                                recordState = 2;
                                // need to upload
                                uploadVoiceFile();
                            } catch (Exception e) {
                                Logger.logException(e);
                                AppUtils.showMessage(VoiceBottleActivity.this, "录音异常", Toast.LENGTH_SHORT);
                                recordState = 3;
                            }
                            break;
                    }
                }
            };

        }).start();
    }

    /**
     * Creates the upload manager once and reuses it. It then uploads the local file at filePath to
     * the remote path "/bottle_audio/" plus fileName, authorised with the current cosSign. On
     * success the returned URL goes straight to sendVoiceMessage; failures and progress are only
     * logged or ignored.
     */
    private void uploadVoiceFile() {
        if (uploadManager == null) {
            uploadManager = new UploadManager(this, "YOUR_COS_APP_ID", Const.FileType.File, "");
        }
        AppUtils.logDebug("fileName->" + fileName);
        AppUtils.logDebug("filePath->" + filePath);
        FileUploadTask task = new FileUploadTask("utao", filePath, "/bottle_audio/" + fileName,
                "", false, new IUploadTaskListener() {
            @Override
            public void onUploadSucceed(FileInfo fileInfo) {
                audioUrl = fileInfo.url;
                AppUtils.logDebug("url:" + audioUrl);
                sendVoiceMessage(audioUrl);
            }

            @Override
            public void onUploadFailed(int i, String s) {
                AppUtils.logDebug("errocode:" + i + ", msg:" + s);
            }

            @Override
            public void onUploadProgress(long l, long l1) {
            }

            @Override
            public void onUploadStateChange(ITask.TaskState taskState) {
            }
        });
        task.setAuth(cosSign);
        uploadManager.upload(task);
    }

    /**
     * Shows the lucky-dialog fragment through the support fragment manager under a fixed tag.
     */
    private void showLuckyDialog() {
        new VoiceLuckyDialog().show(getSupportFragmentManager(), "voiceLuckyDialog");
    }

    /**
     * Stops and releases the player only when one exists and is playing, then drops the reference
     * and stops the clamp frame animation if one is held.
     */
    private void stopPlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            if (clampAnimation != null) {
                clampAnimation.stop();
            }
        }
    }

    /**
     * Requests the app configuration for this device id and token. When the response has the
     * newphotosign key, it stores the cossign value in both the field and prefs, so later launches
     * reuse it; a failed request or bad JSON leaves cosSign unchanged.
     */
    private void fetchCosSign() {
        String params = "https://m.config-server.example/index.php?mod=maidrobot&act=appconfig&openid=" + AppHelper.getDeviceId(this);
        HttpRequester.getString(this, params + "&token=" + TokenStore.getToken(), new HttpRequester.StringCallback() {
            @Override
            public void onSuccess(String sWebPage) {
                try {
                    JSONObject jsonObject = new JSONObject(sWebPage);
                    if (jsonObject.has("newphotosign")) {
                        cosSign = jsonObject.getString("cossign");
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("cossign", cosSign);
                        editor.apply();
                    }
                } catch (JSONException e) {
                    Logger.logException(e);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Opens the pay dialog with a fixed three-option price list as JSON, one set for grab cards
     * and one for voice cards. Both kinds use product code "17" when ordering; payment 0 chooses
     * Alipay and any other value WeChat. The dialog is dismissed right after the order request
     * starts.
     */
    private void showPurchaseDialog(boolean isClampPurchase) {
        String priceString;
        String title;
        if (isClampPurchase) {
            priceString = "[{\"id\":1,\"time\":\"购买6张（7.5折）\",\"discount\":1,\"tag\":2,\"end\":\"\",\"normalMoney\":\"4.5\",\"discountMoney\":\"4.5\",\"tip\":\"\"},{\"id\":2,\"time\":\"购买3张（9折）\",\"discount\":1,\"tag\":0,\"end\":\"\",\"normalMoney\":\"2.7\",\"discountMoney\":\"2.7\",\"tip\":\"\"},{\"id\":3,\"time\":\"购买1张\",\"discount\":1,\"tag\":0,\"end\":\"\",\"normalMoney\":\"1.0\",\"discountMoney\":\"1.0\",\"tip\":\"\"}]";
            title = "购买抓取卡";
        } else {
            priceString = "[{\"id\":1,\"time\":\"购8送3\",\"discount\":1,\"tag\":2,\"end\":\"\",\"normalMoney\":\"5.6\",\"discountMoney\":\"5.6\",\"tip\":\"\"},{\"id\":2,\"time\":\"购5送2\",\"discount\":1,\"tag\":0,\"end\":\"\",\"normalMoney\":3.5,\"discountMoney\":\"3.5\",\"tip\":\"\"},{\"id\":3,\"time\":\"购买1张\",\"discount\":0,\"tag\":0,\"end\":\"\",\"normalMoney\":0.7,\"discountMoney\":\"0.7\",\"tip\":\"\"}]";
            title = "购买语音卡";
        }
        payDialog = new PayDialog.PayDialogBuilder(getBaseContext(), this)
                .setHasWechat(wechatAvailable)
                .setMealJson(priceString)
                .setTitle(title)
                .setOnPayClickListener(new PayDialog.PayClickListener() {
                    @Override
                    public void onPayClick(int chosenIndex, String chosenPrice, int payment) {
                        if (payment == 0) {
                            purchaseAlipayOrder(chosenIndex, chosenPrice, "17");
                        } else {
                            purchaseWechatOrder(chosenIndex, chosenPrice, "17");
                        }
                        payDialog.dismiss();
                    }
                })
                .create();
        payDialog.setOnDismissListener(dialog -> onPayDialogDismiss(dialog));
        payDialog.show();
    }

    /**
     * Routes the back, clamp, two buy buttons and the send button (when it is in purchase mode) to
     * their actions; the buy buttons differ only in which price list the dialog shows.
     */
    @Override
    public void onClick(View view) {
        boolean isClampPurchase;
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.iv_clamp:
                onClampClicked();
                break;
            case R.id.ib_buy_grab_count:
                isClampPurchase = true;
                showPurchaseDialog(isClampPurchase);
                break;
            case R.id.ib_buy_voice_count:
                isClampPurchase = false;
                showPurchaseDialog(isClampPurchase);
                break;
            case R.id.btn_send_voice:
                purchaseVoiceCard();
                break;
        }
    }

    /**
     * Inner, not static, so startRecording reads the activity's current fileName. Its recorder
     * field is public because the timer thread polls it both for amplitude and in its loop
     * condition.
     */
    class VoiceRecorder {
        private String outputPath = null;

        public MediaRecorder recorder = null;

        /**
         * Records microphone audio as AMR-NB into the records directory under external storage,
         * creating the directory and deleting any old file with the same name first. If any step
         * fails, the recorder is stopped and released and the field is nulled; if stop itself
         * throws, the finally block still releases it before the exception leaves the method.
         */
        private void startRecording() {
            recorder = new MediaRecorder();
            try {
                String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/maidrobot/social/records";
                File dirFile = new File(dirName);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                outputPath = dirName + "/" + fileName;
                File targetFile = new File(outputPath);
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(outputPath);
                recorder.prepare();
                recorder.start();
            } catch (Exception e) {
                Logger.logException(e);
                if (recorder != null) {
                    try {
                        recorder.stop();
                    } finally {
                        recorder.release();
                        recorder = null;
                    }
                }
            }
        }

        /**
         * Clears the listeners and stops the recorder; a failing stop, such as one right after
         * start, is only logged, and release and nulling still run.
         */
        private void stopRecording() {
            if (recorder != null) {
                recorder.setOnErrorListener(null);
                recorder.setPreviewDisplay(null);
                try {
                    recorder.stop();
                } catch (Exception e) {
                    Logger.logException(e);
                }
                recorder.release();
                recorder = null;
            }
        }

        /**
         * Returns outputPath in both directions, so after a stop it is the path of the clip just
         * finished, which the callers use as filePath for upload.
         */
        public String toggleRecording(boolean start) {
            if (start) {
                startRecording();
            } else {
                stopRecording();
            }
            return outputPath;
        }
    }

    /**
     * With no grabs left, this opens the grab-card purchase dialog instead. Otherwise it replaces
     * the idle rotation with the extend frame animation and shows the lucky dialog after 1.2 s.
     * The rotation restarts after 2.5 s on every tap, even one made while the extend animation is
     * still running.
     */
    private void onClampClicked() {
        if (user.getReceive() == 0) {
            showPurchaseDialog(true);
        } else {
            mImgClamp.clearAnimation();
            if (clampAnimation == null) {
                mImgClamp.setImageResource(R.drawable.drift_bottle_clamp_extend_anim);
                clampAnimation = (AnimationDrawable) mImgClamp.getDrawable();
            }

            if (!clampAnimation.isRunning()) {
                clampAnimation.start();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clampAnimation = null;
                        showLuckyDialog();
                    }
                }, 1200);
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startClampAnimation();
                }
            }, 2500);
        }
    }

    /**
     * Starts the idle rotation and wires the static click listeners. The shield view gets the
     * touch listener, and onTouch consumes every touch on it; the send button is wired separately
     * by updateCounts.
     */
    private void bindListeners() {
        startClampAnimation();
        mViewShield.setOnTouchListener(this);
        mBtnBack.setOnClickListener(this);
        mImgClamp.setOnClickListener(this);
        mBtnBuyGrabCount.setOnClickListener(this);
        mBtnBuyVoiceCount.setOnClickListener(this);
    }

    private void startClampAnimation() {
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.drift_bottle_voice_clamp_rotate_anim);
        mImgClamp.startAnimation(rotate);
    }

    /**
     * PayTask.pay blocks until the Alipay flow finishes, so it runs on a new thread and the result
     * is posted back through the handler.
     */
    private void payWithAlipay(final String orderInfo) {
        new Thread(() -> doAlipayPay(orderInfo)).start();
    }

    /**
     * Sends the raw result string as message 0, the only code ActivityHandler acts on.
     */
    private void doAlipayPay(String orderInfo) {
        PayTask alipay = new PayTask(this);
        final String result = alipay.pay(orderInfo, true);
        Message message = new Message();
        message.what = 0;
        message.obj = result;
        handler.sendMessage(message);
    }

    /**
     * "9000" is treated as paid and "8000" as pending; any other status shows a failure and
     * returns. The count reload is posted to ActivityHandler 3 s or 5 s later, so the server can
     * record the payment without that handler's thread being blocked.
     */
    private void handleAlipayResult(String resultInfo) {
        long timeout = 0;
        PayResult payResult = new PayResult(resultInfo);
        String resultStatus = payResult.getResultStatus();
        if ("9000".equals(resultStatus)) {
            timeout = 3000;
            AppUtils.showMessage(context, "支付成功，请耐心等待处理结果", Toast.LENGTH_LONG);
        } else if ("8000".equals(resultStatus)) {
            timeout = 5000;
            AppUtils.showMessage(context, "支付结果确认中，请耐心等待处理结果", Toast.LENGTH_LONG);
        } else {
            AppUtils.showMessage(context, "支付失败", Toast.LENGTH_LONG);
            return;
        }
        handler.postDelayed(() -> loadBottlePage(false), timeout);
    }

    /**
     * The order of these steps matters. fileName must be set before warmUpRecorder, because
     * startRecording builds its output path from it, and handler must exist before any Alipay
     * result can be posted.
     */
    private void initData() {
        context = getApplicationContext();
        prefs = getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
        wechatAvailable = WechatPayManager.getInstance(this).isWeChatInstalled();
        handler = new ActivityHandler(this);
        fileName = newRecordFileName();
        warmUpRecorder();
        // A cached upload signature is reused. Only when none is stored is one requested, and that
        // request saves the result to prefs and to this field.
        cosSign = prefs.getString("cossign", "");
        if (cosSign.equals("")) {
            fetchCosSign();
        }
        recorder = new VoiceRecorder();
        user = new VoiceBottlePageBean.UserBean();
    }

    /**
     * Holds the activity weakly, so a pending pay result does not keep a finished activity alive;
     * a message arriving after collection is dropped.
     */
    static class ActivityHandler extends Handler {
        WeakReference<Activity> activityRef;

        public ActivityHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VoiceBottleActivity activity = (VoiceBottleActivity) activityRef.get();
            if (activity == null) {
                return;
            }
            if (msg.what == 0) {
                activity.handleAlipayResult(msg.obj.toString());
            }
        }
    }

    /**
     * The file name combines the stored social user id and the creation time, e.g.
     * "audio-<id>-<millis>.amr". A new name is made each time the record button is pressed.
     */
    private String newRecordFileName() {
        return "audio-" + getSharedPreferences("social_sp", Context.MODE_PRIVATE).getString("social_userid", "") + "-" + System.currentTimeMillis() + ".amr";
    }

    /**
     * Runs one start-stop recording cycle only on the first launch, tracked by the request_voice
     * flag in prefs; the flag is set even if the cycle throws, so it is never retried.
     */
    private void warmUpRecorder() {
        if (!prefs.getBoolean("request_voice", false)) {
            VoiceRecorder warmUpRecorder = new VoiceRecorder();
            try {
                warmUpRecorder.startRecording();
                warmUpRecorder.stopRecording();
            } catch (Exception e) {
                Logger.logException(e);
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("request_voice", true);
            editor.apply();
        }
    }

    /**
     * Parses Alipay's result text, made of fields shaped like key={value} and joined by
     * semicolons. An empty input leaves every field null, so getResultStatus returns null and
     * handleAlipayResult treats it as a failure.
     */
    class PayResult {
        private String resultStatus;
        private String memo;
        private String result;

        public PayResult(String rawResult) {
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
         * Takes the text between "key={" and the last closing brace. For example, "memo={ok}" with
         * key memo gives prefix length 6 and last brace at 8, so substring(6, 8) is "ok".
         */
        private String extractValue(String content, String key) {
            String prefix = key + "={";
            return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
        }

        public String getResultStatus() {
            return resultStatus;
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={"
                    + memo + "};result={" + result + "}";
        }
    }

    /**
     * Both dismiss listeners reapply the activity's status bar style, which the full-screen
     * dialogs may have changed.
     */
    private void onRecordDialogDismiss(DialogInterface dialogInterface) {
        StatusBarUtils.apply(context, getWindow());
    }

    private void onPayDialogDismiss(DialogInterface dialogInterface) {
        StatusBarUtils.apply(context, getWindow());
    }

    /**
     * Picks up the WeChat payment outcome left in prefs, using -99 as the "nothing pending"
     * sentinel. The value is reset before acting, so each result is handled once; only 0 reloads
     * the counts, and other codes are cleared without action.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils.apply(getApplicationContext(), getWindow());
        int payResult = prefs.getInt("wechat_pay_result", -99);
        if (payResult != -99) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("wechat_pay_result", -99);
            editor.apply();
            switch (payResult) {
                case 0:
                    loadBottlePage(false);
                    break;
            }
        }
    }

    /**
     * Drives the press-to-talk gesture. Down starts recording and the timer, dragging up arms or
     * disarms cancelling, and up either discards the clip or uploads it. Returning true consumes
     * the event; most paths fall through to false.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int viewId = view.getId();
        if (viewId == R.id.v_shield)
            return true;
        if (viewId == R.id.btn_send_voice) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    AppUtils.logDebug("ACTION_DOWN");
                    // The start Y is saved before anything can throw, so later move events always
                    // have a reference point.
                    touchStartY = event.getY();
                    try {
                        stopPlayback();
                        fileName = newRecordFileName();
                        recorder.toggleRecording(true);
                        mBtnSendVoice.setText("松开即可发送");
                        mBtnSendVoice.setTextColor(Color.parseColor("#eb1662"));
                        mBtnSendVoice.setBackgroundResource(R.drawable.drift_bottle_send_voice_btn_bg_active);
                        showRecordDialog();
                        // recordState becomes 1 only after the recorder, dialog and button state
                        // are set up, and just before the timer thread starts polling it.
                        recordState = 1;
                        startRecordTimer();
                    } catch (Exception e) {
                        Logger.logException(e);
                        recordState = 3;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (recordState == 1) {
                        // Uses hysteresis: 300 px up arms cancel, and coming back to 150 px or
                        // less restores recording. For example, starting at 800 and moving to 480
                        // gives 320 and arms cancel; moving back to 660 gives 140 and disarms it.
                        float moveDistance = touchStartY - event.getY();

                        if (moveDistance >= 300) {
                            recordState = 3;
                            if (dialogTitle != null) {
                                dialogTitle.setText("松开手指,取消发送");
                            }
                        }
                    } else if (recordState == 3) {
                        float moveDistance = touchStartY - event.getY();
                        if (moveDistance <= 150) {
                            recordState = 1;
                            if (dialogTitle != null) {
                                dialogTitle.setText("手指上划,取消发送");
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // State 2 here means the timer already stopped the recording at the limit and
                    // began the upload, so the release is only consumed.
                    if (recordState == 2) {
                        return true;
                    }
                    if (recordDialog != null && recordDialog.isShowing()) {
                        recordDialog.dismiss();
                    }
                    mBtnSendVoice.setText("按 住 发 语 音");
                    mBtnSendVoice.setTextColor(Color.WHITE);
                    mBtnSendVoice.setBackgroundResource(R.drawable.common_red_btn_bg);

                    // cancel
                    if (recordState == 3) {
                        // Switching to 2 first ends the timer loop, whose state-3 condition would
                        // keep it running while the recorder is live; after release the state
                        // returns to idle 0.
                        recordState = 2;
                        try {
                            recorder.toggleRecording(false);
                            amplitude = 0;
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                        recordState = 0;
                    } else {
                        try {
                            filePath = recorder.toggleRecording(false);
                            // Truncates to whole seconds, e.g. 1 800 ms gives 1 s while 900 ms
                            // gives 0 and is rejected as too short. The recorder is already
                            // stopped at that point, so state 3 with no live recorder also ends
                            // the timer loop.
                            durationSeconds = elapsedMillis / 1000;
                            if (durationSeconds <= 0) {
                                ToastUtils.showToastText("说话时间太短");
                                recordState = 3;
                                return true;
                            } else if (durationSeconds > 60) {
                                durationSeconds = 60;
                            }
                            recordState = 2;
                            // need to upload
                            uploadVoiceFile();
                        } catch (Exception e) {
                            Logger.logException(e);
                            ToastUtils.showToastText("录音异常");
                            recordState = 3;
                        }
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Receives EventBus messages on the main thread. "getMoreVoiceEvent" appends more bottles and
     * "grabVoiceSuccess" refreshes the counts; any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(MessageEvent messageEvent) {
        boolean isMore;
        String event = messageEvent.getMessage();
        if ("getMoreVoiceEvent".equals(event)) {
            isMore = true;
        } else if ("grabVoiceSuccess".equals(event)) {
            isMore = false;
        } else {
            return;
        }
        loadBottlePage(isMore);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Views must be bound before EventBus registration, initData and the listeners, because all of
     * them touch bound views or fields. The two page loads then fill the counts and the bottle
     * list separately.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.apply(getApplicationContext(), getWindow());
        setContentView(R.layout.drift_voice_bottle_activity);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
        bindListeners();
        loadBottlePage(false);
        loadBottlePage(true);
    }
}
