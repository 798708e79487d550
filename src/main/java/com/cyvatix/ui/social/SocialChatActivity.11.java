package com.cyvatix.ui.social;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mobstat.StatService;
import com.cyvatix.R;
import com.cyvatix.bean.social.SocialGiftBean;
import com.cyvatix.connect.MessageHolder;
import com.cyvatix.ui.IndexActivity;
import com.cyvatix.ui.homepage.BannedDialog;
import com.cyvatix.widget.ElasticScrollView;
import com.cyvatix.widget.gift.CustomGiftView;
import com.cyvatix.widget.SocialChatMenu;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHelper;
import unnamed.AudioCache;
import unnamed.BaseActivity;
import unnamed.BaseObserver;
import unnamed.ChatMessageDao;
import unnamed.AppUtils;
import unnamed.HttpRequester;
import unnamed.IntHolder;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ApiRequests;
import unnamed.ProfileBean;
import unnamed.RetrofitClient;

public class SocialChatActivity extends BaseActivity implements
        CustomGiftView.OnGiftClickListener,
        SocialChatMenu.SocialChatMenuListener {
    int mode;
    SharedPreferences prefs;
    SharedPreferences appPrefs;
    AnimationDrawable voiceAnimation;
    AudioCache audioDownloader;
    long lastChatTime;
    Vibrator vibrator;
    ChatMessageDao chatStore;
    boolean hasMoreMessages;
    boolean firstInSocialChat;
    boolean guideShown;
    private CustomGiftView giftView;
    private int dialogType;
    BannedDialog bannedDialog;
    ElasticScrollView scrollView;
    IWXAPI wxApi;
    Timer timer;
    TimerTask timerTask;
    private RelativeLayout topicLayout;
    private TextView nameView;
    private TextView ageView;
    private TextView cityView;
    private TextView signView;
    private TextView levelView;
    private ImageButton shareButton;
    private int bubbleType;
    private int bubbleState;
    private boolean isVip;
    private SharedPreferences vipPrefs;
    private boolean isVip2;
    private int bubbleId;
    private int opBubbleLevel;
    private boolean isRaining;
    private String photoSign;
    private boolean wxAppInstalled;
    Context context;
    Activity activity;
    IndexActivity indexActivity;
    String openId;
    String selfUserId;
    String opUserId;
    String opNickname;
    String chatId;
    int chatType;
    String opHeadUrl;
    String selfHeadUrl;
    Boolean flagBoolean;
    BroadcastReceiver receiver;
    MediaPlayer mediaPlayer = null;
    int pendingCount = 0;
    int level = 0;
    private boolean isFirstLoad = false;
    private int[] gridPositions = {0, 0, 0};
    private List<String> topicList = new ArrayList<>();

    public void sendVoiceMessage(String filePath, int duration) {
        long now = System.currentTimeMillis() / 1000L;
        ProfileBean msg = new ProfileBean();
        msg.setFromUserId(selfUserId);
        msg.setCreateTime("" + now);
        msg.setFromHead(selfHeadUrl);
        msg.setToNick(opNickname);
        msg.setToUserId(opUserId);
        msg.setType(Integer.valueOf(2));
        msg.setRefer(filePath);
        msg.setDuration(Integer.valueOf(duration));
        final int msgId = chatStore.insertMessage(msg);
        if (lastChatTime > 0L && Math.abs(now - lastChatTime) > 300L) {
            addTimeline(now, -1);
        }
        lastChatTime = now;
        Editor editor = prefs.edit();
        editor.putLong("social_chat_storetime", now);
        editor.apply();
        View view = buildMessageView(msg, -1, Integer.valueOf(msgId));
        final View errorView = view.findViewById(R.id.error);
        view.setTag(R.id.social_chat_msg_obj, msg);
        view.setTag(R.id.social_chat_msg_id, Integer.valueOf(msgId));
        SharedPreferences recPrefs = getSharedPreferences("recNum", 0);
        int recNum = recPrefs.getInt("num", 1);
        Editor recEditor = recPrefs.edit();
        recEditor.putInt("num", recNum + 1);
        recEditor.apply();
        Map<String, String> params = new HashMap<>();
        params.put("channelid", "2001");
        File file = new File(filePath);
        HttpRequester.uploadFile(context, "http://www.chat-service.example/index.php?mod=maidSocial&act=UploadSocialAudio",
                file, "file1", params, new HttpRequester.UploadCallback() {
            @Override
            public void onFailure() {
                showSendError(errorView, msgId);
            }

            @Override
            public void onSuccess(String response) {
                AppUtils.logDebug("uploadAudioFile>>>>>" + response);
                if (response.length() > 1) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getInt("ret") == 0) {
                            String path = object.getString("path");
                            sendUploadedVoice(path, msgId, errorView);
                            return;
                        }
                        showSendError(errorView, msgId);
                        return;
                    } catch (JSONException e) {
                        Logger.logException(e);
                    }
                }
                showSendError(errorView, msgId);
            }
        });
    }

    public void scrollToOffset(final int offset) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int scrollHeight = scrollView.getScrollHeight();
                scrollView.scrollTo(Integer.valueOf(0), Integer.valueOf(scrollHeight - offset));
            }
        });
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    public void pauseVoice() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            voiceAnimation.stop();
        }
    }

    public void scrollToEnd() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 100000);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        wxAppInstalled = true;
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        if (!wxApi.isWXAppInstalled()) wxAppInstalled = false;

        super.onCreate(savedInstanceState);
        //去除title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_socailchat);
        init();
        initViews2();
        //注册广播
        receiver = new SocialChatReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("schat_message");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        if (firstInSocialChat) {
            showGuide();
            guideShown = true;
        } else {
            guideShown = false;
        }
        photoSign = appPrefs.getString("newphotosign", "");
        if ("".equals(photoSign)) {
            fetchAppConfig("");
        }
        fetchUserMeme();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOperateGiftEvent(final IntHolder holder) {
        RetrofitClient.getInstance().createApi()
                .getReceivedGift(ApiRequests.checkReceiveGift())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SocialGiftBean>() {
                    @Override
                    protected void onSuccess(SocialGiftBean socialGiftBean) {
                        if (null != giftView) {
                            giftView.setOperation(holder.getValue());
                            giftView.setGifts(socialGiftBean.getGift());
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        if (hasMoreMessages)
            hideMessageMenu();
        hideChatViews();
        hideGiftView();
        if (vibrator != null)
            vibrator.cancel();
        isFirstLoad = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);

        if (indexActivity == null) {
            indexActivity = (IndexActivity) getParent();
        }

        int result = appPrefs.getInt("wechat_pay_result", -99);
        if (result != -99) {
            Editor editor = appPrefs.edit();
            editor.putInt("wechat_pay_result", -99);
            editor.apply();
            if (result == 0) {
                Editor ed = prefs.edit();
                if (dialogType == 1) {
                    loadGift();
                    return;
                } else if (dialogType == 4) {
                    ed.putBoolean("gif_meme_martian", true);
                } else {
                    ed.putBoolean("gif_meme_pig", true);
                }
                ed.apply();
                hideChatViews();
                fetchUserMeme();
            }
        }

        isRaining = false;
        bubbleType = 0;
        bubbleState = 0;
        level = appPrefs.getInt("level", 0);
        isVip = AppHelper.isFlagEnabled(this);
        selfUserId = prefs.getString("social_userid", "");
        if (isVip) {
            bubbleType = appPrefs.getInt("bubble_type", 0);
        }
        if (bubbleType > bubbleLayoutThemes.length - 1 || bubbleType < 0)
            bubbleType = 0;

        opUserId = prefs.getString("social_chat_opuserid", "");
        opNickname = prefs.getString("social_chat_opusernick", "");
        chatId = prefs.getString("social_chat_opuserremark", "");
        chatType = prefs.getInt("social_chat_opuseroverhead", 0);
        opHeadUrl = prefs.getString("social_chat_opuserhead", opHeadUrl);
        selfHeadUrl = prefs.getString("local_headshow_url", "");
        if ("".equals(selfHeadUrl)) selfHeadUrl = prefs.getString("social_headshow", selfHeadUrl);
        isVip2 = vipPrefs.getBoolean(opUserId, false);
        bubbleId = vipPrefs.getInt(opUserId + "_bubble", 0);
        if (bubbleId > bubbleLayoutThemes.length - 1 || bubbleId < 0)
            bubbleId = 0;
        loadRankings();
        if (!isVip2) {
            bubbleId = 0;
            opBubbleLevel = 0;
        }
        fetchVipInfo(opUserId);
        boolean changeRemark = prefs.getBoolean("changeRemark", false);
        String remarkName = prefs.getString("changeRemark_name", "");
        if (changeRemark) {
            Editor editor = prefs.edit();
            editor.putBoolean("changeRemark", false);
            editor.putString("changeRemark_name", "");
            editor.apply();
        }

        if (changeRemark && remarkName.equals("")) {
            chatId = "";
        }
        Intent intent = new Intent();
        intent.setAction("update_page");
        intent.putExtra("page", 8);
        this.sendBroadcast(intent);
        isFirstLoad = true;
        loadRecordList();
        if (prefs.getBoolean("send_gift", false)) {
            Editor editor = prefs.edit();
            editor.putBoolean("send_gift", false);
            editor.apply();
            if (!guideShown)
                toggleChatView();
        }
        guideShown = false;
        gridPositions[0] = 0;
        gridPositions[1] = 0;
        gridPositions[2] = 0;
        scrollView.setVisibility(View.VISIBLE);
        if (!"0".equals(opUserId) && !bannedDialog.isAdded()) {
            checkUserBanned(opUserId);
        }
        if (prefs.getBoolean("topic_show", true)) {
            topicLayout.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
            int LeftMargin = AutoSizeUtils.dp2px(context, 5);
            int TopMargin = AutoSizeUtils.dp2px(context, 220);
            scrollView.setPadding(LeftMargin, TopMargin, LeftMargin, LeftMargin);
        } else {
            topicLayout.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
        }
        // five distinct random topic indices
        List<Integer> indexList = new ArrayList<>();
        while (indexList.size() < 5) {
            int index = (int) (Math.random() * topicStringIds.length);
            if (!indexList.contains(index)) {
                indexList.add(index);
            }
        }
        nameView.setText("1." + getString(topicStringIds[indexList.get(0)]));
        ageView.setText("2." + getString(topicStringIds[indexList.get(1)]));
        cityView.setText("3." + getString(topicStringIds[indexList.get(2)]));
        signView.setText("4." + getString(topicStringIds[indexList.get(3)]));
        levelView.setText("5." + getString(topicStringIds[indexList.get(4)]));

        topicList.clear();
        for (int index : indexList) {
            topicList.add(getString(topicStringIds[index]));
        }
    }

    class ChatItemHolder {
        public TextView label;
    }

    class GreetOptionsAdapter extends BaseAdapter {
        private List<String> options;

        public GreetOptionsAdapter(List<String> options) {
            this.options = options;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ChatItemHolder holder;
            if (convertView == null) {
                holder = new ChatItemHolder();
                view = getLayoutInflater().inflate(R.layout.listitem_options, null);
                holder.label = (TextView) view.findViewById(R.id.item_option_content);
                view.setTag(holder);
            } else {
                holder = (ChatItemHolder) convertView.getTag();
                view = convertView;
            }
            String option = options.get(position);
            holder.label.setText(option);
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView textView = (TextView) v;
                    String content = (String) textView.getText();
                    sendMessage(content, "", 0, 1);
                }
            });
            return view;
        }
    }

    //自定义支付结果类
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

        private String extractValue(String content, String key) {
            String prefix = key + "={";
            return content.substring(content.indexOf(prefix) +
                    prefix.length(), content.lastIndexOf("}"));
        }

        public String getResultStatus() {
            return resultStatus;
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus
                    + "};memo={" + memo
                    + "};result={" + result + "}";
        }
    }

    public class SocialChatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("TEST", "SocialChatActivity action = " + intent.getAction());
            if (intent.getAction().equals("schat_message")) {
                Bundle bundle = intent.getBundleExtra("holder");
                MessageHolder holder = (MessageHolder) bundle.getSerializable("message");
                String json = holder.getJson();
                Log.d("TEST", "SocialChatActivity后台接收到的消息>>>" + json);
                String cmd = holder.getCmd();
                if ("AdminBottleForward".equals(cmd)) {
                    SharedPreferences yprefs = getSharedPreferences("robot_talk", 0);
                    Editor yeditor = yprefs.edit();
                    yeditor.putBoolean("bottlelist_is_changed", true);
                    yeditor.apply();
                } else if ("AdminSocialForward".equals(cmd)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String content = jsonObject.getString("content");
                        String createTime = jsonObject.getString("createtime");
                        String opIcon = jsonObject.getString("opicon");
                        String opName = jsonObject.getString("opname");
                        int opUserId = jsonObject.getInt("opuserid");
                        int type = jsonObject.getInt("type");
                        String refer = jsonObject.getString("refer");
                        int networkType = 11;
                        switch (type) {
                            case 1:
                                networkType = 4;
                                break;
                            case 2:
                                networkType = 5;
                                break;
                            case 3:
                                networkType = 6;
                                break;
                            case 10:
                                networkType = 11;
                                break;
                            case 11:
                                networkType = 12;
                                break;
                            default:
                                networkType = 4;
                                break;
                        }
                        String selfNickName = prefs.getString("social_nick", "");
                        ProfileBean msg = new ProfileBean();
                        msg.setFromUserId(String.valueOf(opUserId));
                        msg.setContent(content);
                        msg.setCreateTime(createTime);
                        msg.setFromHead(opIcon);
                        msg.setToNick(selfNickName);
                        msg.setToUserId(selfUserId);
                        msg.setType(networkType);
                        msg.setRefer(refer);
                        msg.setDirection(1);
                        Long createUnixTime = Long.valueOf(createTime);
                        if (createUnixTime > 9999999999L) {
                            createUnixTime = createUnixTime / 1000;
                        }
                        boolean hasDup = chatStore.hasDuplicateMessage(
                                String.valueOf(opUserId),
                                Long.valueOf(createTime),
                                networkType,
                                content,
                                refer);
                        int msgId = chatStore.insertMessage(msg);
                        if (SocialChatActivity.this.opUserId.equals("" + opUserId)) {
                            if (lastChatTime > 0) {
                                if (Math.abs(createUnixTime - lastChatTime) > 300) {
                                    addTimeline(createUnixTime, -1);
                                }
                            }
                            lastChatTime = createUnixTime;
                            Editor editor = prefs.edit();
                            editor.putLong("social_chat_storetime", createUnixTime);
                            editor.putInt("last_page", 2);
                            editor.apply();
                            buildMessageView(msg, -1, msgId);
                            scrollToEnd();
                            if (networkType == 4 && !"".equals(refer)) {
                                String type_s = "";
                                String[] itemArray = refer.split(";");
                                if (itemArray.length >= 3) {
                                    String[] typeArray = itemArray[itemArray.length - 2].split(":");
                                    if (typeArray.length == 2) {
                                        if ("type".equals(typeArray[0])) {
                                            type_s = typeArray[1];
                                        }
                                    }
                                    String[] nameArray = itemArray[itemArray.length - 1].split(":");
                                    if (nameArray.length == 2) {
                                        if ("name".equals(nameArray[0])) {
                                            nameArray[1].length();
                                        }
                                    }
                                }
                                try {
                                    startRain(Integer.parseInt(type_s));
                                } catch (NumberFormatException e) {
                                    Logger.logException(e);
                                }
                            }
                            clearMsgNum(SocialChatActivity.this.opUserId);
                        } else if (!hasDup) {
                            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                            long[] pattern = {100, 400, 100, 400};
                            SharedPreferences vprefs = getSharedPreferences("robot_talk", 0);
                            if (vprefs.getBoolean("vibrator", true)) {
                                vibrator.vibrate(pattern, -1);
                            }
                            if (networkType == 4 && !refer.equals("")) {
                                String[] itemArray = refer.split(";");
                                if (itemArray.length >= 3) {
                                    String[] typeArray = itemArray[itemArray.length - 2].split(":");
                                    if (typeArray.length == 2) {
                                        if (typeArray[0].equals("type")) {
                                            String value = typeArray[1];
                                            try {
                                                int valueType = Integer.parseInt(value);
                                                SharedPreferences sp = getSharedPreferences("social_gift_sp", 0);
                                                Editor editor = sp.edit();
                                                editor.putInt(opUserId + "_gift_show_id", valueType);
                                                editor.putLong(opUserId + "_gift_show_time", Long.valueOf(createTime));
                                                editor.commit();
                                            } catch (NumberFormatException e) {
                                                Logger.logException(e);
                                            }

                                        }
                                    }
                                    String[] nameArray = itemArray[itemArray.length - 1].split(":");
                                    if (nameArray.length == 2) {
                                        if (nameArray[0].equals("name")) {
                                            nameArray[1].length();
                                        }
                                    }
                                }
                                Editor editor = prefs.edit();
                                editor.putBoolean("social_is_alter", true);
                                editor.putBoolean("social_is_alter_forlist", true);
                                editor.apply();
                            }
                            switch (type) {
                                case 1:
                                    if (!refer.equals("")) {
                                        content = "给您赠送了一个礼物，赶紧点击查看吧！";
                                    }
                                    break;
                                case 2:
                                    content = "给你发来语音消息，赶紧去爱聊听听吧！";
                                    break;
                                case 3:
                                    content = "在爱聊给你发了图片，赶紧点击查看吧！";
                                    break;
                                default:
                                    break;
                            }
                            AppHelper.showNotification(SocialChatActivity.this,
                                    content, opName, content, json);
                        }
                    } catch (JSONException e) {
                        Logger.logException(e);
                    }
                }
            }
        }
    }

    public final class ChatItem {
        public String label;
        public View view = null;
    }

    class MessageTag {
        public int count = 0;
        public String text = "";
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            indexActivity.selectSocialProfileTab();
        }

    }

    class ProfileClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int lastPage = prefs.getInt("last_page", -1);
            if (lastPage == 4) {
                indexActivity.handleBackKey();
            } else {
                Editor editor = prefs.edit();
                editor.putInt("last_page", 5);
                editor.putString(
                        "socail_profile_opuserid", SocialChatActivity.this.opUserId);
                editor.putString(
                        "socialop_headurl", SocialChatActivity.this.opHeadUrl);
                editor.apply();
                indexActivity.selectSocialOpProfileTab();
            }
        }
    }

}
