package com.cyvatix.ui.social;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.cyvatix.R;
import com.cyvatix.ui.IndexActivity;
import com.cyvatix.ui.homepage.BannedDialog;
import com.cyvatix.ui.vip.VipActivity;
import com.cyvatix.widget.NormalDialog;
import com.cyvatix.widget.SocialChatMenu;
import com.cyvatix.widget.gift.CustomGiftView;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.AppHelper;
import unnamed.AppUtils;
import unnamed.AudioCache;
import unnamed.BaseActivity;
import unnamed.ChatMessageDao;
import unnamed.HttpRequester;
import unnamed.Logger;
import unnamed.TokenStore;
import unnamed.VoiceRecorder;
import unnamed.ViewVisibilityUtils;

public class SocialChatActivity extends BaseActivity implements CustomGiftView.OnGiftClickListener, SocialChatMenu.SocialChatMenuListener {
    boolean firstInSocialChat;
    AudioCache audioDownloader;
    String ownUserId;
    Context context;
    IndexActivity indexActivity;
    ToolbarClickListener clickListener;
    String openId;
    SharedPreferences prefs;
    SharedPreferences appPrefs;
    String selfUserId;
    String opUserId;
    String opNickname;
    String opUserInfo;
    String opHeadUrl;
    Boolean flagBoolean;
    String selfHeadUrl;
    BroadcastReceiver receiver;
    VoiceRecorder voiceRecorder;
    int screenWidth;
    int retryCount;
    long lastClickTime;
    int intimacyScore;
    boolean loading;
    boolean hasMoreMessages;
    int chatType;
    Activity activity;
    ChatMessageDao chatStore;
    BannedDialog bannedDialog;
    private int dialogType;
    NormalDialog blacklistDialog;
    private RelativeLayout giftContainer;
    private CustomGiftView giftView;
    private ActivityHandler activityHandler;
    private boolean isVip;
    private SharedPreferences vipPrefs;
    private boolean isRaining;
    private RelativeLayout animContainer;
    int currentIndex = 0;
    int level = 0;
    private List<ImageView> floatingImages = new ArrayList<>();
    private List<Float> floatingOffsets = new ArrayList<>();

    private void init() {
        context = this;
        activity = this;
        indexActivity = (IndexActivity) getParent();
        clickListener = new ToolbarClickListener();
        openId = AppHelper.getDeviceId2(context);
        flagBoolean = Boolean.valueOf(true);
        prefs = getSharedPreferences("social_sp", 0);
        vipPrefs = getSharedPreferences("socialvip_sp", 0);
        appPrefs = getSharedPreferences("robot_talk", 0);
        selfUserId = prefs.getString("social_userid", "");
        opUserId = prefs.getString("social_chat_opuserid", "");
        opNickname = prefs.getString("social_chat_opusernick", "");
        opHeadUrl = prefs.getString("social_chat_opuserhead", "");
        selfHeadUrl = prefs.getString("local_headshow_url", "");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        retryCount = displayMetrics.heightPixels;
        ownUserId = "";
        voiceRecorder = new VoiceRecorder(context);
        audioDownloader = new AudioCache();
        intimacyScore = 0;
        loading = true;
        chatStore = new ChatMessageDao(context);
        hasMoreMessages = false;
        firstInSocialChat = prefs.getBoolean("is_first_in_socialchat", true);
        level = appPrefs.getInt("level", 0);
        activityHandler = new ActivityHandler(this);
        bannedDialog = new BannedDialog();
    }

    private void toggleOverhead(int type) {
        if (!isVip) {
            blacklistDialog = new NormalDialog.Builder(context)
                    .setHeightRatio(0.23f)
                    .setWidthRatio(0.86f)
                    .setCanceledOnTouchOutside(false)
                    .setTitleVisible(true)
                    .setTitle("萌萌告诉你").setTitleColor(R.color.black_light)
                    .setContent("包养萌萌，立享9大会员特权，即刻置顶好友！").setContentColor(R.color.black_light)
                    .setNegativeText("唤醒置顶功能").setNegativeColor(R.color.black_light)
                    .setPositiveText("包养萌萌").setPositiveColor(R.color.black_light)
                    .setListener(new NormalDialog.ButtonClickListener() {
                        @Override
                        public void onPositiveClick(View v) {
                            StatService.onEvent(context, "200415", "getWidget", 1);
                            Intent vipIntent = new Intent(context, VipActivity.class);
                            startActivity(vipIntent);
                            blacklistDialog.dismiss();
                        }

                        @Override
                        public void onNegativeClick(View v) {
                            StatService.onEvent(context, "200417", "getWidget", 1);
                            Intent vipIntent = new Intent(context, VipActivity.class);
                            vipIntent.putExtra("jumpPage", 1);
                            startActivity(vipIntent);
                            blacklistDialog.dismiss();
                        }
                    }).create();
            blacklistDialog.show();
        } else {
            Map<String, String> data = new HashMap<>();
            data.put("openid", openId);
            data.put("channelid", "2001");
            data.put("opuserid", opUserId);
            data.put("type", type + "");
            data.put("token", TokenStore.getToken());
            HttpRequester.postForm(context, "http://www.chatservice.example/index.php?mod=maidpayment&act=setOverhead", data, new HttpRequester.StringCallback() {
                @Override
                public void onFailure() {
                    if (type == 0) {
                        AppUtils.showMessage(context, "置顶好友失败，请检查网络连接", Toast.LENGTH_SHORT);
                    } else {
                        AppUtils.showMessage(context, "取消置顶失败，请检查网络连接", Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onSuccess(String json) {
                    AppUtils.logDebug("置顶>>>" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int ret = jsonObject.getInt("ret");
                        if (ret == 0) {
                            if (type == 0) {
                                chatType = 1;
                                AppUtils.showMessage(context, "置顶好友成功", Toast.LENGTH_SHORT);
                            } else {
                                chatType = 0;
                                AppUtils.showMessage(context, "取消置顶成功", Toast.LENGTH_SHORT);
                            }
                        } else {
                            String msg = jsonObject.getString("message");
                            if (type == 0) {
                                AppUtils.showMessage(context, "置顶好友失败，" + msg, Toast.LENGTH_SHORT);
                            } else {
                                AppUtils.showMessage(context, "取消置顶失败，" + msg, Toast.LENGTH_SHORT);
                            }
                        }
                    } catch (JSONException e) {
                        Logger.logException(e);
                        if (type == 0) {
                            AppUtils.showMessage(context, "置顶好友失败，请检查网络连接", Toast.LENGTH_SHORT);
                        } else {
                            AppUtils.showMessage(context, "取消置顶失败，请检查网络连接", Toast.LENGTH_SHORT);
                        }
                    }
                }
            });
        }
    }


    public final class ChatItem {
        public String label;
        public View view = null;
    }

    class ChatItemHolder {
        public TextView label;
    }


    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            indexActivity.selectSocialProfileTab();
        }
    }

    private void startAlipay(String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                activityHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    class ProfileClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (prefs.getInt("last_page", -1) == 4) {
                indexActivity.handleBackKey();
                return;
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("last_page", 5);
            editor.putString("socail_profile_opuserid", opUserId);
            editor.putString("socialop_headurl", opHeadUrl);
            editor.apply();
            indexActivity.selectSocialOpProfileTab();
        }
    }

    class MessageTag {
        public int count = 0;
        public String text = "";
    }

    static class ActivityHandler extends Handler {
        WeakReference<Activity> activityRef;

        public ActivityHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            SocialChatActivity activity = (SocialChatActivity) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        activity.onPayResult(msg.obj.toString());
                        break;
                }
            }
        }
    }

    class PayResult {
        private String resultStatus;
        private String result;
        private String memo;

        public PayResult(String rawResult) {
            if (TextUtils.isEmpty(rawResult)) {
                return;
            }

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

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo
                    + "};result={" + result + "}";
        }

        private String gatValue(String content, String key) {
            String prefix = key + "={";
            return content.substring(content.indexOf(prefix) + prefix.length(),
                    content.lastIndexOf("}"));
        }

        public String getResultStatus() {
            return resultStatus;
        }
    }

    private void hideGiftView() {
        if (ViewVisibilityUtils.isVisible(giftContainer)) {
            ViewVisibilityUtils.hide(giftContainer);
            giftView.hideGiftSelect();
        }
    }

    private void startRain(int id) {
        if (!isRaining) {
            try {
                animContainer.removeAllViews();
                floatingImages = new ArrayList<>();
                floatingOffsets = new ArrayList<>();
                for (int i = 0; i < 20; i++) {
                    addFloatingGift(id);
                }
                // each image falls from its start offset to the bottom of the screen
                for (int i = 0; i < floatingImages.size(); i++) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(floatingImages.get(i),
                            "translationY",
                            floatingOffsets.get(i),
                            retryCount);
                    animator.setDuration(new Random().nextInt(2000) + 2000);
                    animator.start();
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animContainer.setVisibility(View.GONE);
                        isRaining = false;
                    }
                }, 3000);
                animContainer.setVisibility(View.VISIBLE);
                isRaining = true;
            } catch (Exception e) {
                Logger.logException(e);
                isRaining = false;
            }
        }
    }

    private void onPayResult(String result) {
        PayResult payResult = new PayResult(result);
        String resultInfo = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        switch (resultInfo) {
            case "9000":
                AppUtils.showMessage(context, "支付成功，请耐心等待处理结果", Toast.LENGTH_LONG);
                try {
                    Thread.sleep(3000);
                } catch (Exception e) {
                }
                SharedPreferences.Editor editor = prefs.edit();
                if (dialogType == 1) {
                    loadGift();
                } else {
                    if (dialogType == 4) {
                        editor.putBoolean("gif_meme_martian", true);
                    } else {
                        editor.putBoolean("gif_meme_pig", true);
                    }
                    editor.apply();
                    hideChatViews();
                    fetchUserMeme();
                }
                break;
            case "8000":
                AppUtils.showMessage(context, "支付结果确认中，请耐心等待处理结果", Toast.LENGTH_LONG);
                try {
                    Thread.sleep(5000);
                } catch (Exception e) {
                }
                SharedPreferences.Editor editor1 = prefs.edit();
                if (dialogType == 1) {
                    loadGift();
                } else {
                    if (dialogType == 4) {
                        editor1.putBoolean("gif_meme_martian", true);
                    } else {
                        editor1.putBoolean("gif_meme_pig", true);
                    }
                    editor1.apply();
                    hideChatViews();
                    fetchUserMeme();
                }
                break;
            default:
                AppUtils.showMessage(context, "支付未完成", Toast.LENGTH_LONG);
                break;
        }
    }
}
