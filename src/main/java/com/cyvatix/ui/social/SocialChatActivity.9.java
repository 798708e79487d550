package com.cyvatix.ui.social;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mobstat.StatService;
import com.cyvatix.R;
import com.cyvatix.bean.social.SocialMsgBean;
import com.cyvatix.service.AchievementService;
import com.cyvatix.widget.gift.CustomGiftView;
import com.cyvatix.widget.SocialChatMenu;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.AchievementStore;
import unnamed.BaseActivity;
import unnamed.BaseObserver;
import unnamed.ChatMessageDao;
import unnamed.HttpRequester;
import unnamed.IconGridAdapter;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ProfileBean;
import unnamed.ApiRequests;
import unnamed.RetrofitClient;
import unnamed.TokenStore;
import unnamed.VoiceRecorder;
import unnamed.ViewVisibilityUtils;

public class SocialChatActivity extends BaseActivity implements CustomGiftView.OnGiftClickListener, SocialChatMenu.SocialChatMenuListener {

    /**
     * This is static, so every instance of the activity reads and writes the same peak level.
     */
    private static double maxAmplitude = 0;
    SharedPreferences prefs;
    long lastChatTime;
    Vibrator vibrator;
    ChatMessageDao chatStore;
    boolean hasMoreMessages;
    boolean firstInSocialChat;
    private RelativeLayout bottomBar;
    ViewPager emotionPager;
    LinearLayout emojiPanel;
    RelativeLayout lockLayout;
    private RelativeLayout additionLayout;
    private Dialog confirmDialog;
    private ImageView dialogImage;
    private TextView dialogTitle;
    private View guideMask;
    private View bottomView;
    Context context;
    Activity activity;
    String openId;
    String selfUserId;
    String opUserId;
    String opNickname;
    String opInfo;
    int chatType;
    String opHeadUrl;
    String selfHeadUrl;
    Boolean extraFlag;
    BroadcastReceiver receiver;
    VoiceRecorder voiceRecorder;
    int emojiIndex = 0;
    int replyCount = 0;

    /**
     * 解析支付结果字符串
     */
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

            // Pairs are separated by semicolons, in the same form that toString writes.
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
         * The value runs from just after "key={" to the last closing brace in the segment. For
         * example, "memo={ok}" gives "ok".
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

    public final class ChatItem {
        public String label;
        public View view = null;
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            indexActivity.backFromSocialChat();
        }
    }

    class ProfileClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // When the stored last page is 4, this goes back to the profile without writing
            // anything. Otherwise the page marker 5 and the other user's id and head URL are
            // stored before the profile is opened. apply updates the in-memory preferences at
            // once, so the opened page can read them.
            if (prefs.getInt("last_page", -1) == 4) {
                indexActivity.returnToSocialProfile();
            } else {
                SharedPreferences.Editor edit = prefs.edit();
                edit.putInt("last_page", 5);
                edit.putString("socail_profile_opuserid", opUserId);
                edit.putString("socialop_headurl", opHeadUrl);
                edit.apply();
                indexActivity.openSocialProfile();
            }
        }
    }

    /**
     * 显示录音对话框
     */
    private void showRecordDialog() {
        confirmDialog = new Dialog(context, R.style.RecordDialogStyle);
        // Feature 1 is Window.FEATURE_NO_TITLE and flag 1024 is FLAG_FULLSCREEN. Both must be set
        // before setContentView.
        confirmDialog.requestWindowFeature(1);
        confirmDialog.getWindow().setFlags(1024, 1024);
        confirmDialog.setContentView(R.layout.my_dialog);
        // These views are kept so that updateVolumeImage can change the icon while recording. It
        // needs this dialog to have been shown first.
        dialogImage = (ImageView) confirmDialog.findViewById(R.id.dialog_img);
        dialogTitle = (TextView) confirmDialog.findViewById(R.id.record_title);
        confirmDialog.show();
    }

    /**
     * 根据音量更新录音图标
     */
    private void updateVolumeImage() {
        int resId;
        // Thresholds rise and the first match wins, so a peak of 900 falls through to
        // record_animate_04. Anything at or above 28000 shows record_animate_14.
        if (maxAmplitude < 200.0) {
            resId = R.drawable.record_animate_01;
        } else if (maxAmplitude < 400.0) {
            resId = R.drawable.record_animate_02;
        } else if (maxAmplitude < 800.0) {
            resId = R.drawable.record_animate_03;
        } else if (maxAmplitude < 1600.0) {
            resId = R.drawable.record_animate_04;
        } else if (maxAmplitude < 3200.0) {
            resId = R.drawable.record_animate_05;
        } else if (maxAmplitude < 5000.0) {
            resId = R.drawable.record_animate_06;
        } else if (maxAmplitude < 7000.0) {
            resId = R.drawable.record_animate_07;
        } else if (maxAmplitude < 10000.0) {
            resId = R.drawable.record_animate_08;
        } else if (maxAmplitude < 14000.0) {
            resId = R.drawable.record_animate_09;
        } else if (maxAmplitude < 17000.0) {
            resId = R.drawable.record_animate_10;
        } else if (maxAmplitude < 20000.0) {
            resId = R.drawable.record_animate_11;
        } else if (maxAmplitude < 24000.0) {
            resId = R.drawable.record_animate_12;
        } else if (maxAmplitude < 28000.0) {
            resId = R.drawable.record_animate_13;
        } else {
            resId = R.drawable.record_animate_14;
        }
        dialogImage.setImageResource(resId);
    }

    private void startVolumeThread() {
        new Thread(volumeUpdateTask).start();
    }

    private void loadChatMessages() {
        // Requests 20 messages, using emojiIndex as the paging position.
        RetrofitClient.getInstance().createApi()
                .getSocialChatList(ApiRequests.getSocialChatList(TokenStore.getToken(), opUserId, 20, emojiIndex))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SocialMsgBean>() {
                    @Override
                    protected void onSuccess(SocialMsgBean data) {
                        applyChatMessages(data);
                    }

                });
    }

    /**
     * 发送真心话问题
     */
    private void sendTruthGreet() {
        Map<String, String> params = new HashMap<>();
        params.put("openid", openId);
        params.put("channelid", "2001");
        params.put("opuserid", opUserId);
        params.put("token", TokenStore.getToken());

        HttpRequester.postForm(context, "https://api.chatapp.example/index.php?mod=maidSocial&act=SocialGreet", params, new HttpRequester.StringCallback() {
            @Override
            public void onFailure() {
                AppUtils.showMessage(context, "服务器连接超时，请稍后重试", 0);
            }

            @Override
            public void onSuccess(String response) {
                AppUtils.logDebug("真心话>>>" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    int ret = json.getInt("ret");
                    if (ret == 0) {
                        JSONObject resp = json.getJSONObject("data");
                        String pic = resp.getString("content");
                        Long createtime = resp.getLong("createtime");
                        // The profile bean carries the message: name is the sender, avatar the
                        // content, mobile the createtime, email the own head URL, address the
                        // other nickname, remark the other user id and level the local type 10.
                        ProfileBean person = new ProfileBean();
                        person.setName(selfUserId);
                        person.setAvatar(pic);
                        person.setMobile(String.valueOf(createtime));//createtime
                        person.setEmail(selfHeadUrl);
                        person.setAddress(opNickname);
                        person.setRemark(opUserId);//opuserid
                        person.setLevel(10);//localtype
                        int chatid = chatStore.insertMessage(person);
                        // Seconds, not milliseconds, to match lastChatTime and the stored
                        // social_chat_storetime.
                        Long now = System.currentTimeMillis() / 1000;
                        // A timeline marker is added only when an earlier chat time exists and
                        // more than 300 seconds have passed. For example, last 1000 and now 1400
                        // gives a gap of 400, so a marker is added. A lastChatTime of 0 never adds
                        // one.
                        if (lastChatTime > 0 && Math.abs(now - lastChatTime) > 300) {
                            addTimeline(now, -1);
                        }
                        lastChatTime = now;
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putLong("social_chat_storetime", now);
                        edit.putInt("last_page", 2);
                        edit.apply();
                        addMessageView(person, -1, chatid); //刷新消息列表

                        //解锁成就
                        if (json.has("item")) {
                            String item = json.getString("item");
                            String title = json.getString("title");
                            String statement = json.getString("statement");
                            int receive = json.getInt("badge");
                            AchievementStore db = new AchievementStore(context);
                            // The achievement is inserted only when none is stored under this
                            // item. The toast and unlock dialog follow only when the insert
                            // returns a positive row id, so repeat responses do not announce it
                            // again.
                            if (db.getAchievement(item).getCount() == 0) {//成就是否已经解锁
                                long rowid = db.insertAchievement(item, title, statement, receive);
                                if (rowid > 0) {
                                    AppUtils.showMessage(context, "解锁称号，获得2个积分", 0);
                                    AppUtils.showUnlockDialog(context, SocialChatActivity.this, item, title, statement, receive);
                                }
                            }
                        }
                    } else if (ret == 556) {
                        AppUtils.showMessage(context, "该用户已被封号，无法玩真心话", 0);
                    } else {
                        AppUtils.showMessage(context, "服务器连接超时，请稍后重试", 0);
                    }

                } catch (Exception e) {
                    Logger.logException(e);
                    AppUtils.showMessage(context, "服务器连接超时，请稍后重试", 0);
                }
            }
        });
    }

    /**
     * 显示相机、图片和真心话选择
     */
    private void showMessageMenu() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.message_grid_layout, null);
        GridView gridView = (GridView) view.findViewById(R.id.message_grid);
        List<Map<String, Object>> dataList = new ArrayList<>();
        Map<String, Object> map1 = new HashMap<>();
        map1.put("icon", R.drawable.ib_camera);
        map1.put("text", "相机");
        dataList.add(map1);
        Map<String, Object> map2 = new HashMap<>();
        map2.put("icon", R.drawable.ib_pic);
        map2.put("text", "图片");
        dataList.add(map2);
        Map<String, Object> map3 = new HashMap<>();
        map3.put("icon", R.drawable.ib_truth);
        map3.put("text", "真心话");
        dataList.add(map3);

        // Every entry starts at 0 in the adapter's count map, keyed by the same text as dataList.
        Map<String, Integer> achsMap = new HashMap<>();
        achsMap.put("相机", 0);
        achsMap.put("图片", 0);
        achsMap.put("真心话", 0);

        IconGridAdapter adapter = new IconGridAdapter(context, dataList, achsMap, "all");
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // The menu is closed before the camera or album screen is started.
                        hideMessageMenu();
                        //相机
                        StatService.onEvent(context, "4001054", "ChatChooseCameraClick");
                        openCamera();
                        break;
                    case 1:
                        hideMessageMenu();
                        //图片
                        StatService.onEvent(context, "4001055", "ChatChooseAlbumClick");
                        openAlbum();
                        break;
                    case 2:
                        //真心话
                        StatService.onEvent(context, "4001063", "ChatChooseTruthClick");
                        // A truth question is refused while hasMessageToday is true. Unlike camera
                        // and album, this choice leaves the menu open.
                        if (hasMessageToday()) {
                            AppUtils.showMessage(context, "连续两个问题对方都没回答，等Ta一会", 0);
                            return;
                        } else {
                            StatService.onEvent(context, "200503", "点击真心话选项次数");
                            StatService.onEvent(context, "200504", "点击真心话选项用户数", 1);
                            sendTruthGreet();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        additionLayout.removeAllViews();
        additionLayout.addView(view);
        additionLayout.setVisibility(View.VISIBLE);
        // This tracks whether the addition panel is open. hideMessageMenu resets it.
        hasMoreMessages = true;

        // The guide is inflated only on the first visit. The flag is cleared in memory and in
        // preferences below, so it never shows again. The stub can only be inflated once.
        if (firstInSocialChat) {//新手引导
            ViewStub vs_truth = (ViewStub) findViewById(R.id.sc_vs_guide_truth);
            vs_truth.setLayoutResource(R.layout.viewstub_guide_socialtruth);
            bottomView = vs_truth.inflate();

            RelativeLayout bottomLayout = (RelativeLayout) bottomView.findViewById(R.id.vs_truth_rl_addition);
            View view_btm = inflater.inflate(R.layout.message_grid_layout, null);
            GridView gridView_btm = (GridView) view_btm.findViewById(R.id.message_grid);
            // The guide grid reuses the same items and counts in "guide" mode, drawn over the real
            // menu.
            IconGridAdapter adapter_btm = new IconGridAdapter(context, dataList, achsMap, "guide");
            gridView_btm.setAdapter(adapter_btm);
            bottomLayout.removeAllViews();
            bottomLayout.addView(view_btm);

            bottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomView.setVisibility(View.GONE);
                    try {
                        // The guide views are removed from the first child of the content view.
                        // Any failure is ignored so that the achievement check below still runs.
                        ViewGroup vg = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                        ViewGroup viewGroup = (ViewGroup) vg.getChildAt(0);
                        if (guideMask != null) {
                            viewGroup.removeView(guideMask);
                        }
                        if (bottomView != null) {
                            viewGroup.removeView(bottomView);
                        }
                        // The fields are cleared so that a second tap cannot remove the views
                        // again.
                        guideMask = null;
                        bottomView = null;
                    } catch (Exception e) {

                    }
                    //是否需要显示新手引导成就
                    boolean issguideshown = getSharedPreferences("robot_talk", 0).getBoolean("IsSGuideShown", false);
                    boolean isfirstinsc = prefs.getBoolean("is_first_in_socialchat", true);
                    boolean isfirstinsp = prefs.getBoolean("social_first_in_profile", true);
                    // The newguide achievement is requested only when the guide has been shown,
                    // both first-visit flags are cleared, and no newguide record exists yet.
                    if (issguideshown && !isfirstinsc && !isfirstinsp
                            && new AchievementStore(context).getAchievement("newguide").getCount() == 0) {
                        Intent guide = new Intent(context, AchievementService.class);
                        guide.putExtra("achitem", "newguide");
                        startService(guide);
                    }
                }
            });

            gridView_btm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the truth item reacts in the guide. Taps on camera or album do nothing.
                    switch (position) {
                        case 2:
                            //真心话
                            StatService.onEvent(context, "4001063", "ChatChooseTruthClick");
                            if (hasMessageToday()) {
                                AppUtils.showMessage(context, "连续两个问题对方都没回答，等Ta一会", 0);
                                return;
                            } else {
                                sendTruthGreet();
                                // The guide is closed only after a question was actually sent. A
                                // refusal leaves it on screen.
                                bottomView.setVisibility(View.GONE);
                                try {
                                    ViewGroup vg = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                                    ViewGroup viewGroup = (ViewGroup) vg.getChildAt(0);
                                    if (guideMask != null) {
                                        viewGroup.removeView(guideMask);
                                    }
                                    if (bottomView != null) {
                                        viewGroup.removeView(bottomView);
                                    }
                                    guideMask = null;
                                    bottomView = null;
                                } catch (Exception e) {

                                }
                                //是否需要显示新手引导成就
                                boolean issguideshown = getSharedPreferences("robot_talk", 0).getBoolean("IsSGuideShown", false);
                                boolean isfirstinsc = prefs.getBoolean("is_first_in_socialchat", true);
                                boolean isfirstinsp = prefs.getBoolean("social_first_in_profile", true);
                                if (issguideshown && !isfirstinsc && !isfirstinsp
                                        && new AchievementStore(context).getAchievement("newguide").getCount() == 0) {
                                    Intent guide = new Intent(context, AchievementService.class);
                                    guide.putExtra("achitem", "newguide");
                                    startService(guide);
                                }
                            }
                            break;
                    }
                }
            });

            // This is persisted here, right after inflating, so leaving without tapping still
            // counts as having seen the guide.
            firstInSocialChat = false;
            SharedPreferences.Editor edit_fsc = prefs.edit();
            edit_fsc.putBoolean("is_first_in_socialchat", false);
            edit_fsc.apply();
            // The guide stays visible until it is tapped or a truth question is sent from it.
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏消息菜单
     */
    private void hideMessageMenu() {
        // Clearing the views as well as hiding them means showMessageMenu always builds a fresh
        // grid.
        additionLayout.removeAllViews();
        additionLayout.setVisibility(View.GONE);
        hasMoreMessages = false;
    }

    /**
     * 隐藏相关控件
     */
    private void hideChatViews() {
        //隐藏表情
        if (emotionPager.getVisibility() == View.VISIBLE) {
            // The emoji page, panel and bottom bar are hidden only when the pager is visible. The
            // lock layout is hidden in every case.
            emotionPager.setVisibility(View.GONE);
            emojiPanel.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        }
        ViewVisibilityUtils.hide(lockLayout);
    }
}
