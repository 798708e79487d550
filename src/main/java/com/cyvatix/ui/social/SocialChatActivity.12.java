package com.cyvatix.ui.social;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.baidu.mobstat.StatService;
import com.cyvatix.R;
import com.cyvatix.ui.IndexActivity;
import com.cyvatix.widget.gift.CustomGiftView;
import com.cyvatix.widget.SocialChatMenu;
import java.lang.ref.WeakReference;

import me.jessyan.autosize.utils.AutoSizeUtils;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.KeyboardUtils;
import unnamed.Logger;
import unnamed.PermissionUtils;
import unnamed.ToastUtils;
import unnamed.ViewVisibilityUtils;
import unnamed.VoiceRecorder;

public class SocialChatActivity extends BaseActivity implements CustomGiftView.OnGiftClickListener, SocialChatMenu.SocialChatMenuListener {

    // 0: idle, 1: recording, 2: finished, 3: cancel pending
    private static int recordState = 0;
    /**
     * Static peak recording level, reset to 0 when a recording is cancelled.
     */
    private static double maxAmplitude = 0.0;
    boolean hasMoreMessages;
    RelativeLayout bottomTextLayout;
    RelativeLayout bottomVoiceLayout;
    ViewPager emotionPager;
    EditText inputEdit;
    ImageButton talkButton;
    Boolean flagBoolean;
    int mTimeWidth;
    AnimationDrawable recordAnimation;
    BroadcastReceiver receiver;
    SharedPreferences prefs;
    int screenWidth;
    ToolbarClickListener clickListener;
    Context context;
    MediaPlayer mediaPlayer = null;
    int unreadCount = 0;
    String selfHeadUrl;
    int chatType;
    String openId;
    String opUserId;
    String chatId;
    VoiceRecorder voiceRecorder;
    IndexActivity indexActivity;
    private RelativeLayout emoNormalLayout;
    private RelativeLayout bottomBar2;
    private FrameLayout emoPigLayout;
    private FrameLayout emoMartianLayout;
    private int currentTab;
    private float yDown;
    private boolean isVip;
    private Dialog confirmDialog;
    private TextView dialogTitle;

    /**
     * Pairs a display label with an optional view, which starts out null.
     */
    public final class ChatItem {
        public String label;
        public View view = null;
    }

    /**
     * A counter paired with text, starting at 0 and "".
     */
    class MessageTag {
        public int count = 0;
        public String text = "";
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Back switches the host to the social profile tab instead of finishing this activity.
            indexActivity.selectSocialProfileTab();
        }
    }

    class ProfileClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A last_page of 4 means the chat was opened from the profile page, so going back is
            // enough. Otherwise page 5 and the other user's id and avatar are stored for the
            // profile screen to read before it opens.
            if (prefs.getInt("last_page", -1) == 4) {
                indexActivity.handleBackKey();
            } else {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("last_page", 5);
                editor.putString("socail_profile_opuserid", opUserId);
                editor.putString("socialop_headurl", opHeadUrl);
                editor.apply();
                indexActivity.selectSocialOpProfileTab();
            }
        }

    }

    /**
     * Drives push-to-talk. recordState moves 0 → 1 on press, 1 ⇄ 3 while the finger slides, and
     * ends at 2 or 0 on release. Any case that exits with break falls through to the reset to 0 at
     * the bottom.
     */
    class VoiceTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The press position is kept so later MOVE events can measure the upward slide
                    // against it.
                    yDown = event.getY();
                    try {
                        // Playback is paused before recording starts, so the player and the
                        // recorder never run at the same time.
                        pauseVoice();
                        talkButton.setImageResource(R.drawable.release);
                        voiceRecorder.toggleRecording(true);
                        showRecordDialog();
                        startRecordThread();
                        // The state becomes 1 only after every start step has succeeded. If one
                        // throws, control leaves through break and the state drops back to 0.
                        recordState = 1;
                        return false;
                    } catch (Exception ex) {
                        Log.d("TEST", "录音异常>>>" + ex.toString());
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (recordState == 1) {
                        // The cancel zone has two thresholds. Sliding up 300 px or more arms
                        // cancel, but sliding back only disarms it once the finger is within 150
                        // px. For example, a finger that rose 320 px and falls back to 200 px
                        // stays in cancel, so small jitter near one boundary does not flip the
                        // prompt.
                        float interval = yDown - event.getY();
                        if (interval >= 300) {
                            recordState = 3;
                            if (dialogTitle != null) {
                                dialogTitle.setText("松开手指,取消发送");
                            }
                        }
                    } else if (recordState == 3) {
                        float interval = yDown - event.getY();
                        if (interval <= 150) {
                            recordState = 1;
                            if (dialogTitle != null) {
                                dialogTitle.setText("手指上划,取消发送");
                            }
                        }
                    }
                    // MOVE always returns false, whatever the state.
                    return false;
                case MotionEvent.ACTION_UP:
                    // The recording dialog is dismissed on every release, whether the clip is sent
                    // or cancelled.
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                    talkButton.setImageResource(R.drawable.press2talk);
                    // Cancel path: the recorder is stopped and the clip is not sent. The break
                    // below then resets the state to 0.
                    if (recordState == 3) {
                        recordState = 2;
                        try {
                            voiceRecorder.toggleRecording(false);
                            // The peak level is cleared so the next recording starts its level
                            // from 0.
                            maxAmplitude = 0;
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                        break;
                    }

                    StatService.onEvent(SocialChatActivity.this.context, "4001060", "ChatSendVoiceClick");

                    try {
                        // A result of zero or less covers both a very short press and missing
                        // record permission. In that case nothing is sent and the gesture returns
                        // true.
                        Integer recordTime = voiceRecorder.toggleRecording(false);
                        if (recordTime <= 0) {
                            ToastUtils.showLongToast("说话时间太短或未授予录音权限");
                            recordState = 3;
                            return true;
                        }
                        // Clip length is capped at 100 before sending. A reported 130 goes out as
                        // 100.
                        if (recordTime > 100) {
                            recordTime = 100;
                        }
                        SharedPreferences recNumPrefs = getSharedPreferences(
                                "recNum", 0);
                        // The file name comes from the "num" counter in the "recNum" preferences,
                        // defaulting to 1. With num = 7 the path is <external
                        // storage>/records/rec_7.amr, so this counter must match the file the
                        // recorder just wrote.
                        int recNum = recNumPrefs.getInt("num", 1);
                        String recPath = Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + "/records/rec_" + recNum + ".amr";

                        sendVoice(recPath, recordTime);
                        recordState = 2;
                        return false;
                    } catch (IllegalStateException e) {
                        AppUtils.logDebug("发送语音异常>>>" + e.toString());
                        AppUtils.showMessage(SocialChatActivity.this.context, "录音异常",
                                Toast.LENGTH_SHORT);
                        recordState = 3;
                        return false;
                    }
                // A cancelled gesture, such as a parent view taking the touch, ends in state 2
                // without stopping the recorder or sending anything.
                case MotionEvent.ACTION_CANCEL:
                    talkButton.setImageResource(R.drawable.press2talk);
                    recordState = 2;
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                    return false;
                default:
                    return false;
            }
            recordState = 0;
            return false;
        }
    }

    class ToolbarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The four emoticon tabs use currentTab values 0 (normal), 1 (martian), 2 (pig) and 3
            // (cute). The selected tab gets 36 dp and #f9f9e3, and every other tab gets 35 dp and
            // #fdfdef. Each branch must restyle all four views, or a previously selected tab keeps
            // its highlight.
            switch (view.getId()) {
                case R.id.fl_emo_martian:
                    // Restyling and panel reload happen only when the tab actually changes and the
                    // emoticon pager is visible. Tapping the current tab does nothing.
                    if (currentTab != 1 && ViewVisibilityUtils.isVisible(emotionPager)) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emoNormalLayout.getLayoutParams();
                        layoutParams.height = AutoSizeUtils.dp2px(context, 35);
                        emoNormalLayout.setLayoutParams(layoutParams);
                        emoNormalLayout.setBackgroundColor(Color.parseColor("#fdfdef"));
                        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) bottomBar2.getLayoutParams();
                        layoutParams3.height = AutoSizeUtils.dp2px(context, 35);
                        bottomBar2.setLayoutParams(layoutParams3);
                        bottomBar2.setBackgroundColor(Color.parseColor("#fdfdef"));
                        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) emoMartianLayout.getLayoutParams();
                        layoutParams2.height = AutoSizeUtils.dp2px(context, 36);
                        emoMartianLayout.setLayoutParams(layoutParams2);
                        emoMartianLayout.setBackgroundColor(Color.parseColor("#f9f9e3"));
                        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) emoPigLayout.getLayoutParams();
                        layoutParams5.height = AutoSizeUtils.dp2px(context, 35);
                        emoPigLayout.setLayoutParams(layoutParams5);
                        emoPigLayout.setBackgroundColor(Color.parseColor("#fdfdef"));
                        currentTab = 1;
                        initGifPanel();
                    }

                    break;
                case R.id.fl_emo_pig:
                    if (currentTab != 2 && ViewVisibilityUtils.isVisible(emotionPager)) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emoNormalLayout.getLayoutParams();
                        layoutParams.height = AutoSizeUtils.dp2px(context, 35);
                        emoNormalLayout.setLayoutParams(layoutParams);
                        emoNormalLayout.setBackgroundColor(Color.parseColor("#fdfdef"));
                        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) bottomBar2.getLayoutParams();
                        layoutParams3.height = AutoSizeUtils.dp2px(context, 35);
                        bottomBar2.setLayoutParams(layoutParams3);
                        bottomBar2.setBackgroundColor(Color.parseColor("#fdfdef"));
                        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) emoMartianLayout.getLayoutParams();
                        layoutParams2.height = AutoSizeUtils.dp2px(context, 35);
                        emoMartianLayout.setLayoutParams(layoutParams2);
                        emoMartianLayout.setBackgroundColor(Color.parseColor("#fdfdef"));
                        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) emoPigLayout.getLayoutParams();
                        layoutParams5.height = AutoSizeUtils.dp2px(context, 36);
                        emoPigLayout.setLayoutParams(layoutParams5);
                        emoPigLayout.setBackgroundColor(Color.parseColor("#f9f9e3"));
                        currentTab = 2;
                        initEmotionPanel();
                    }

                    break;
                case R.id.sc_edit_msg:
                    setupInputState();
                    break;
                case R.id.sc_ib_back: // 返回
                    if (hasMoreMessages) {
                        hideMessageMenu();
                    }
                    hideChatViews();
                    hideGiftView();
                    indexActivity.handleBackKey();
                    break;
                case R.id.sc_ib_emotion: // 表情
                    if (hasMoreMessages) {
                        hideMessageMenu();
                    }
                    hideGiftView();
                    KeyboardUtils.hideKeyboard(SocialChatActivity.this);
                    // Hiding the "new" badge is stored under "show_sc_emo_0217", so the badge
                    // stays hidden on later visits.
                    if (findViewById(R.id.sc_iv_emo_new).getVisibility() == View.VISIBLE) {
                        findViewById(R.id.sc_iv_emo_new).setVisibility(View.GONE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("show_sc_emo_0217", true);
                        editor.apply();
                    }
                    // Mode 0 is requested only after the keyboard has been told to hide.
                    setLayoutMode(0);
                    break;
                case R.id.sc_ib_gift: // 礼物
                    if (hasMoreMessages) {
                        hideMessageMenu();
                    }
                    hideChatViews();
                    KeyboardUtils.hideKeyboard(SocialChatActivity.this);
                    toggleChatView();
                    break;
                case R.id.sc_ib_more: {
                    StatService.onEvent(SocialChatActivity.this.context, "4001049", "ChatMoreClick");
                    if (hasMoreMessages) {
                        hideMessageMenu();
                    }
                    hideChatViews();
                    hideGiftView();
                    // The menu is built fresh on every tap. chatType == 1 and the VIP flag decide
                    // its contents.
                    SocialChatMenu menu = new SocialChatMenu(SocialChatActivity.this, chatType == 1, isVip);
                    menu.setOnMenuItemClickListener(SocialChatActivity.this);
                    menu.showAsDropDown(view);
                    break;
                }
                case R.id.sc_ib_send:
                    // When flagBoolean is true, this button toggles the message menu instead of
                    // sending. It is a boxed Boolean, so it must be set before the first tap, or
                    // unboxing throws.
                    if (flagBoolean) {
                        if (hasMoreMessages) {
                            hideMessageMenu();
                        } else {
                            StatService.onEvent(SocialChatActivity.this.context, "4001062", "ChatPlusClick");
                            KeyboardUtils.hideKeyboard(SocialChatActivity.this);
                            // The menu opens 200 ms after the keyboard hide request, which gives
                            // the keyboard time to close before the menu is placed.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showMessageMenu();
                                }
                            }, 200L);
                        }
                        hideChatViews();
                        hideGiftView();
                    } else {
                        StatService.onEvent(SocialChatActivity.this.context, "4001059", "ChatSendMsgClick");
                        String content = inputEdit.getText().toString();
                        // Empty text is rejected with a toast, but whitespace-only text passes
                        // this check and is sent.
                        if (!TextUtils.isEmpty(content)) {
                            sendMessage(content, "", 0, 1);
                        } else {
                            AppUtils.showMessage(SocialChatActivity.this.context, "发送内容不能为空", Toast.LENGTH_SHORT);
                        }
                    }
                    break;
                case R.id.sc_ib_tokeyboard:
                    StatService.onEvent(SocialChatActivity.this.context, "4001058", "ChatToTextClick");
                    bottomVoiceLayout.setVisibility(View.GONE);
                    bottomTextLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.sc_ib_tovoice:
                    // The permission check runs before the voice layout is shown. Even if
                    // permission is denied, the switch still happens, and the recorder later
                    // reports a length of 0.
                    PermissionUtils.checkRecordPermission();
                    StatService.onEvent(SocialChatActivity.this.context, "4001057", "ChatToVoiceClick");
                    if (hasMoreMessages) {
                        hideMessageMenu();
                    }
                    hideChatViews();
                    hideGiftView();
                    bottomTextLayout.setVisibility(View.GONE);
                    bottomVoiceLayout.setVisibility(View.VISIBLE);
                    KeyboardUtils.hideKeyboard(SocialChatActivity.this);
                    break;
                case R.id.sc_rl_emo_cute: {
                    // Same badge rule as the emoticon button, here stored under
                    // "show_sc_cute_0217".
                    if (findViewById(R.id.sc_iv_cute_new).getVisibility() == View.VISIBLE) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("show_sc_cute_0217", true);
                        editor.apply();
                        findViewById(R.id.sc_iv_cute_new).setVisibility(View.GONE);
                    }
                    if (currentTab != 3 && ViewVisibilityUtils.isVisible(emotionPager)) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emoNormalLayout.getLayoutParams();
                        layoutParams.height = AutoSizeUtils.dp2px(context, 35);
                        emoNormalLayout.setLayoutParams(layoutParams);
                        emoNormalLayout.setBackgroundColor(Color.parseColor("#fdfdef"));
                        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) bottomBar2.getLayoutParams();
                        // For the cute tab, bottomBar2 is the view that gets the selected style.
                        layoutParams2.height = AutoSizeUtils.dp2px(context, 36);
                        bottomBar2.setLayoutParams(layoutParams2);
                        bottomBar2.setBackgroundColor(Color.parseColor("#f9f9e3"));
                        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) emoMartianLayout.getLayoutParams();
                        layoutParams3.height = AutoSizeUtils.dp2px(context, 35);
                        emoMartianLayout.setLayoutParams(layoutParams3);
                        emoMartianLayout.setBackgroundColor(Color.parseColor("#fdfdef"));
                        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) emoPigLayout.getLayoutParams();
                        layoutParams4.height = AutoSizeUtils.dp2px(context, 35);
                        emoPigLayout.setLayoutParams(layoutParams4);
                        emoPigLayout.setBackgroundColor(Color.parseColor("#fdfdef"));
                        currentTab = 3;
                        initEmotionPanel2();
                    }
                    break;
                }
                case R.id.sc_rl_emo_normal:
                    if (currentTab != 0 && ViewVisibilityUtils.isVisible(emotionPager)) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emoNormalLayout.getLayoutParams();
                        layoutParams.height = AutoSizeUtils.dp2px(context, 36);
                        emoNormalLayout.setLayoutParams(layoutParams);
                        emoNormalLayout.setBackgroundColor(Color.parseColor("#f9f9e3"));
                        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) bottomBar2.getLayoutParams();
                        layoutParams3.height = AutoSizeUtils.dp2px(context, 35);
                        bottomBar2.setLayoutParams(layoutParams3);
                        bottomBar2.setBackgroundColor(Color.parseColor("#fdfdef"));
                        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) emoMartianLayout.getLayoutParams();
                        layoutParams2.height = AutoSizeUtils.dp2px(context, 35);
                        emoMartianLayout.setLayoutParams(layoutParams2);
                        emoMartianLayout.setBackgroundColor(Color.parseColor("#fdfdef"));
                        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) emoPigLayout.getLayoutParams();
                        layoutParams5.height = AutoSizeUtils.dp2px(context, 35);
                        emoPigLayout.setLayoutParams(layoutParams5);
                        emoPigLayout.setBackgroundColor(Color.parseColor("#fdfdef"));
                        currentTab = 0;
                        // Returning to the normal tab rebuilds through initViews rather than a
                        // panel-specific initializer.
                        initViews();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This handler holds the activity only weakly, so a pending message does not keep a finished
     * activity alive. The referenced activity must be a SocialChatActivity, or the cast fails.
     */
    static class ActivityHandler extends Handler {
        WeakReference<Activity> activityRef;

        public ActivityHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SocialChatActivity chatActivity = (SocialChatActivity) activityRef.get();
            // Only what == 0 is handled, as a payment result. msg.obj must be non-null, because
            // toString is called on it.
            if (chatActivity != null && msg.what == 0) {
                chatActivity.onPayResult(msg.obj.toString());
            }
        }
    }

}
