package com.cyvatix.ui.social;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import com.cyvatix.R;
import com.cyvatix.ui.IndexActivity;
import com.cyvatix.ui.homepage.BannedDialog;
import com.cyvatix.widget.ElasticScrollView;
import com.cyvatix.widget.NormalDialog;
import com.cyvatix.widget.PayDialog2;
import com.cyvatix.widget.SocialChatMenu;
import com.cyvatix.widget.gift.CustomGiftView;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import de.hdodenhof.circleimageview.CircleImageView;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.jessyan.autosize.utils.AutoSizeUtils;
import unnamed.AudioCache;
import unnamed.BaseActivity;
import unnamed.ChatMessageDao;
import unnamed.EmojiTable;
import unnamed.Logger;
import unnamed.VoiceRecorder;
import unnamed.ViewVisibilityUtils;

public class SocialChatActivity extends BaseActivity
        implements CustomGiftView.OnGiftClickListener, SocialChatMenu.SocialChatMenuListener {
    /**
     * Indexed by skin. Entries 0 to 3 all hold the default icon, so any index below 4 shows the
     * plain style. All four play icon tables must keep the same length and order, or one skin
     * index would pick icons from different themes.
     */
    private static final int[] selfPlayIcons =
            new int[] {
                R.drawable.userplay,
                R.drawable.userplay,
                R.drawable.userplay,
                R.drawable.userplay,
                R.drawable.vip_guoqin_selfplay,
                R.drawable.vip_autumn_selfplay,
                R.drawable.vip_kiwi_selfplay,
                R.drawable.vip_bus_selfplay,
                R.drawable.vip_neon_selfplay,
                R.drawable.vip_edict_selfplay,
                R.drawable.vip_year_selfplay,
                R.drawable.vip_yanwenzi_selfplay,
                R.drawable.vip_mayday_selfplay,
                R.drawable.vip_duanwu_selfplay,
                R.drawable.vip_liuyi_selfplay,
                R.drawable.vip_fathersday1_selfplay,
                R.drawable.vip_fathersday2_selfplay,
                R.drawable.vip_shujia_selfplay,
                R.drawable.vip_qixi_selfplay,
                R.drawable.vip_ghost_selfplay,
                R.drawable.vip_winter_selfplay,
                R.drawable.vip_yuandan_selfplay,
                R.drawable.vip_honor_selfplay,
                R.drawable.vip_frog_selfplay,
                R.drawable.vip_valentine_selfplay,
                R.drawable.vip_springfs_selfplay,
                R.drawable.vip_yh_selfplay,
                R.drawable.vip_pig_selfplay,
                R.drawable.vip_mom_selfplay,
                R.drawable.vip_dragon_selfplay
            };
    /**
     * Larger-frame variant of selfPlayIcons, indexed by the same skin position.
     */
    private static final int[] selfPlayIcons3 =
            new int[] {
                R.drawable.l3,
                R.drawable.l3,
                R.drawable.l3,
                R.drawable.l3,
                R.drawable.vip_guoqin_self_play3,
                R.drawable.vip_autumn_self_play3,
                R.drawable.vip_kiwi_self_play3,
                R.drawable.vip_bus_self_play3,
                R.drawable.vip_neon_self_play3,
                R.drawable.vip_edict_self_play3,
                R.drawable.vip_year_self_play3,
                R.drawable.vip_yanwenzi_self_play3,
                R.drawable.vip_mayday_self_play3,
                R.drawable.vip_duanwu_self_play3,
                R.drawable.vip_liuyi_self_play3,
                R.drawable.vip_fathersday1_self_play3,
                R.drawable.vip_fathersday2_self_play3,
                R.drawable.vip_shujia_self_play3,
                R.drawable.vip_qixi_self_play3,
                R.drawable.vip_ghost_self_play3,
                R.drawable.vip_winter_self_play3,
                R.drawable.vip_yuandan_self_play3,
                R.drawable.vip_honor_self_play3,
                R.drawable.vip_frog_self_play3,
                R.drawable.vip_valentine_self_play3,
                R.drawable.vip_springfs_self_play3,
                R.drawable.vip_yh_self_play3,
                R.drawable.vip_pig_self_play3,
                R.drawable.vip_mom_self_play3,
                R.drawable.vip_dragon_self_play3
            };
    /**
     * Indexed by the same skin position as selfPlayIcons; an entry added there needs one at the
     * same index here.
     */
    private static final int[] npcPlayIcons =
            new int[] {
                R.drawable.audioplay,
                R.drawable.audioplay,
                R.drawable.audioplay,
                R.drawable.audioplay,
                R.drawable.vip_guoqin_npcplay,
                R.drawable.vip_autumn_npcplay,
                R.drawable.vip_kiwi_npcplay,
                R.drawable.vip_bus_npcplay,
                R.drawable.vip_neon_npcplay,
                R.drawable.vip_neon_npcplay,
                R.drawable.vip_year_npcplay,
                R.drawable.vip_yanwenzi_npcplay,
                R.drawable.vip_mayday_npcplay,
                R.drawable.vip_duanwu_npcplay,
                R.drawable.vip_liuyi_npcplay,
                R.drawable.vip_fathersday1_npcplay,
                R.drawable.vip_fathersday2_npcplay,
                R.drawable.vip_shujia_npcplay,
                R.drawable.vip_qixi_npcplay,
                R.drawable.vip_ghost_npcplay,
                R.drawable.vip_winter_npcplay,
                R.drawable.vip_yuandan_npcplay,
                R.drawable.vip_honor_npcplay,
                R.drawable.vip_frog_npcplay,
                R.drawable.vip_valentine_npcplay,
                R.drawable.vip_springfs_npcplay,
                R.drawable.vip_yh_npcplay,
                R.drawable.vip_pig_npcplay,
                R.drawable.vip_mom_npcplay,
                R.drawable.vip_dragon_npcplay
            };
    /**
     * Larger-frame variant of npcPlayIcons; keep it aligned with the other three tables.
     */
    private static final int[] npcPlayIcons3 =
            new int[] {
                R.drawable.play_icon3,
                R.drawable.play_icon3,
                R.drawable.play_icon3,
                R.drawable.play_icon3,
                R.drawable.vip_guoqin_npc_play3,
                R.drawable.vip_autumn_npc_play3,
                R.drawable.vip_kiwi_npc_play3,
                R.drawable.vip_bus_npc_play3,
                R.drawable.vip_neon_npc_play3,
                R.drawable.vip_edict_npc_play3,
                R.drawable.vip_year_npc_play3,
                R.drawable.vip_yanwenzi_npc_play3,
                R.drawable.vip_mayday_npc_play3,
                R.drawable.vip_duanwu_npc_play3,
                R.drawable.vip_liuyi_npc_play3,
                R.drawable.vip_fathersday1_npc_play3,
                R.drawable.vip_fathersday2_npc_play3,
                R.drawable.vip_shujia_npc_play3,
                R.drawable.vip_qixi_npc_play3,
                R.drawable.vip_ghost_npc_play3,
                R.drawable.vip_winter_npc_play3,
                R.drawable.vip_yuandan_npc_play3,
                R.drawable.vip_honor_npc_play3,
                R.drawable.vip_frog_npc_play3,
                R.drawable.vip_valentine_npc_play3,
                R.drawable.vip_springfs_npc_play3,
                R.drawable.vip_yh_npc_play3,
                R.drawable.vip_pig_npc_play3,
                R.drawable.vip_mom_npc_play3,
                R.drawable.vip_dragon_npc_play3
            };
    /**
     * Static, so it is shared by every instance. The amplitude polling loop runs only while this
     * equals 1, and setting any other value ends that thread after its current 200 ms sleep.
     */
    private static int recordState = 0;
    /**
     * Written by the polling thread and read on the UI thread after each message with what 1.
     */
    private static double maxAmplitude = 0.0;
    private static final int[] topicStringIds =
            new int[] {
                R.string.social_chat_topic_1,
                R.string.social_chat_topic_2,
                R.string.social_chat_topic_3,
                R.string.social_chat_topic_4,
                R.string.social_chat_topic_5,
                R.string.social_chat_topic_6,
                R.string.social_chat_topic_7,
                R.string.social_chat_topic_8,
                R.string.social_chat_topic_9,
                R.string.social_chat_topic_10,
                R.string.social_chat_topic_11,
                R.string.social_chat_topic_12,
                R.string.social_chat_topic_13,
                R.string.social_chat_topic_14,
                R.string.social_chat_topic_15,
                R.string.social_chat_topic_16,
                R.string.social_chat_topic_17,
                R.string.social_chat_topic_18,
                R.string.social_chat_topic_19,
                R.string.social_chat_topic_20
            };
    int firstInSocialChat;
    int retryCount;
    SharedPreferences prefs;
    SharedPreferences appPrefs;
    String ownUserId;
    AnimationDrawable recordAnimation;
    AudioCache audioDownloader;
    long lastChatTime;
    Vibrator vibrator;
    int intimacyScore;
    boolean loading;
    ChatMessageDao chatStore;
    boolean hasMoreMessages;
    boolean isKeyboardOpen;
    boolean isSending;
    ImageButton backButton;
    ImageButton moreButton;
    RelativeLayout bottomTextLayout;
    ImageButton toVoiceButton;
    ImageButton emotionButton;
    ImageButton giftButton;
    ImageButton sendButton;
    private ArrayList<GridView> emoticonPages;
    private ArrayList<GridView> emotionPages;
    private ArrayList<GridView> gifPages;
    private ArrayList<GridView> emotionPages2;
    private ViewStub giftStub;
    private CustomGiftView giftView;
    private RelativeLayout bottomBar;
    private int screenWidth;
    private int screenHeight;
    private int keyboardHeight;
    private int panelHeight;
    private RelativeLayout emoNormalLayout;
    private RelativeLayout emoGifLayout;
    EditText inputEdit;
    RelativeLayout bottomVoiceLayout;
    ImageButton plusButton;
    ImageButton talkButton;
    ViewPager emotionPager;
    LinearLayout emojiPanel;
    ImageView pageDotFirst;
    ImageView pageDotSecond;
    ImageView pageDotThird;
    ImageView pageDotFourth;
    ImageView pageDotFifth;
    ViewStub lockStub;
    RelativeLayout lockLayout;
    RelativeLayout unlockLayout;
    BannedDialog bannedDialog;
    ElasticScrollView scrollView;
    AlertDialog alertDialog;
    NormalDialog blacklistDialog;
    IWXAPI wxApi;
    Timer timer;
    TimerTask timerTask;
    private String pendingText;
    private String pendingInfo;
    private long lastClickTime;
    private ActivityHandler payHandler;
    private PayDialog2 payDialog;
    private TextView titleText;
    private CircleImageView selfAvatarView;
    private CircleImageView opAvatarView;
    private RelativeLayout profileCardLayout;
    private TextView opNameText;
    private TextView opAgeText;
    private TextView opCityText;
    private TextView opSignText;
    private TextView intimacyText;
    private Button followButton;
    private ImageButton closeCardButton;
    private ImageButton reportButton;
    private FrameLayout giftContainer;
    private FrameLayout animContainer;
    private RelativeLayout topicLayout;
    private int skinIndex;
    private boolean isBanned;
    private RelativeLayout recordingLayout;
    private Dialog loadingDialog;
    private ImageView volumeImage;
    private TextView recordHintText;
    private float touchStartY;
    private int recordSeconds;
    private int maxRecordSeconds;
    private boolean isCancelRecord;
    private SharedPreferences userPrefs;
    private boolean isPlaying;
    private int playingPosition;
    private int lastPosition;
    private boolean isBlacklisted;
    private RelativeLayout guideLayout;
    private String voicePath;
    private View headerView;
    private View footerView;
    private boolean isAtBottom;
    Context context;
    Activity activity;
    IndexActivity indexActivity;
    ChatClickListener chatClickListener;
    String token;
    String nickname;
    String opUserId;
    String opNickname;
    String opGender;
    int opVipLevel;
    String opHeadUrl;
    String opSignature;
    Boolean flagBoolean;
    BroadcastReceiver receiver;
    VoiceRecorder voiceRecorder;
    private boolean isInitialized = false;
    private boolean isLoaded = false;
    MediaPlayer mediaPlayer = null;
    String playingUrl = null;
    int emojiIndex = 0;
    int gifIndex = 0;
    int level = 0;
    private boolean giftLoaded = false;
    private int bannedCode = -1;

    TextWatcher inputTextWatcher =
            new TextWatcher() {
                @Override
                public void afterTextChanged(Editable arg0) {
                    // An empty field switches the send button back to the plus icon and sets
                    // flagBoolean to true. Any text sets it to false.
                    if (arg0.length() == 0) {
                        sendButton.setImageResource(R.drawable.x_plus_button);
                        flagBoolean = true;
                    } else if (arg0.length() > 0) {
                        sendButton.setImageResource(R.drawable.x_send_button);
                        flagBoolean = false;
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
            };
    Handler messageHandler =
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Every message sent to this handler must carry a ChatItem in obj, or this
                    // cast throws.
                    ChatItem chatItem = (ChatItem) msg.obj;
                    showAudioState(chatItem);
                }
            };
    private List<ImageView> dotViews = new ArrayList<>();
    private List<Float> amplitudeHistory = new ArrayList<>();
    private boolean isFirstLoad = false;
    /**
     * Holds one remembered position per emotion panel, three in all.
     */
    private int[] gridPositions = new int[] {0, 0, 0};
    /** Polls the recorder's amplitude every 200 ms while recording is on. */
    private Runnable amplitudeRunnable =
            new Runnable() {
                // Runs on the thread that creates the activity, so the volume view is updated on
                // the UI thread, not the polling thread.
                Handler uiHandler =
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                if (msg.what == 1) {
                                    updateVolumeLevel();
                                }
                            }
                        };

                @Override
                public void run() {
                    // Each pass sleeps first, so the first reading comes about 200 ms after
                    // recording starts.
                    while (SocialChatActivity.recordState == 1) {
                        try {
                            Thread.sleep(200L);
                            SocialChatActivity.maxAmplitude = voiceRecorder.recorder.getMaxAmplitude();
                            uiHandler.sendEmptyMessage(1);
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                    }
                }
            };
    private int retryAttempt = 0;
    private List<String> topicList = new ArrayList<>();

    /** Shows the gif meme pages, building them on first use. */
    private void showGifEmotionPanel() {
        // A ViewStub loses its parent once inflated, so this block inflates the lock overlay only
        // on the first call. Later calls reuse lockLayout and unlockLayout.
        if (lockStub.getParent() != null) {
            View view = lockStub.inflate();
            lockLayout = (RelativeLayout) view.findViewById(R.id.rl_lock);
            unlockLayout = (RelativeLayout) view.findViewById(R.id.rl_unlock);
        }
        // This listener is set again on every call. Each call replaces the previous one, so there
        // is never more than one.
        unlockLayout.setOnClickListener(clicked -> onUnlockClick(clicked));
        // The lock overlay stays hidden only after the "gif_meme_pig" preference has been set to
        // true.
        if (prefs.getBoolean("gif_meme_pig", false)) {
            ViewVisibilityUtils.hide(lockLayout);
        } else {
            ViewVisibilityUtils.show(lockLayout);
            ViewVisibilityUtils.fadeIn(lockLayout);
        }
        // The gif panel has three pages, so only three dots are used and the rest are hidden.
        pageDotFirst.setImageResource(R.drawable.page_focused);
        pageDotSecond.setImageResource(R.drawable.page_unfocused);
        pageDotThird.setImageResource(R.drawable.page_unfocused);
        pageDotFourth.setVisibility(View.GONE);
        pageDotFifth.setVisibility(View.GONE);
        // The grids are built once and kept for later calls. They are rebuilt whenever the cached
        // list does not hold exactly three pages.
        if (emotionPages2 == null || emotionPages2.size() != 3) {
            GridView view = (GridView) View.inflate(context, R.layout.gridview, null);
            view.setNumColumns(4);
            view.setHorizontalSpacing(AutoSizeUtils.dp2px(context, 5.0F));
            view.setVerticalSpacing(AutoSizeUtils.dp2px(context, 10.0F));
            GridView view1 = (GridView) View.inflate(context, R.layout.gridview, null);
            view1.setNumColumns(4);
            view1.setHorizontalSpacing(AutoSizeUtils.dp2px(context, 5.0F));
            view1.setVerticalSpacing(AutoSizeUtils.dp2px(context, 10.0F));
            GridView view2 = (GridView) View.inflate(context, R.layout.gridview, null);
            view2.setNumColumns(4);
            view2.setHorizontalSpacing(AutoSizeUtils.dp2px(context, 5.0F));
            view2.setVerticalSpacing(AutoSizeUtils.dp2px(context, 10.0F));
            // Only three grids exist, so EmojiTable.gifEmotionIds must have no more than three
            // rows. A fourth row would index past this array.
            GridView[] views = {view, view1, view2};
            for (int page = 0; page < EmojiTable.gifEmotionIds.length; page++) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (int index = 0; index < EmojiTable.gifEmotionIds[page].length; index++) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("image", EmojiTable.gifEmotionIds[page][index]);
                    list.add(map);
                }
                SimpleAdapter adapter =
                        new SimpleAdapter(
                                context,
                                list,
                                R.layout.emotion_gif_layout,
                                new String[] {"image"},
                                new int[] {R.id.iv_emotion});
                views[page].setAdapter(adapter);
                // Copied into a local so the lambda captures this page's number rather than the
                // changing loop variable.
                int pageIndex = page;
                views[page].setOnItemClickListener(
                        (parent, itemView, position, id) ->
                                onGifItemClick(pageIndex, parent, itemView, position, id));
            }
            emotionPages2 = new ArrayList<>();
            emotionPages2.add(view);
            emotionPages2.add(view1);
            emotionPages2.add(view2);
        }
        // A new adapter is set on every call. This resets the pager to the gif pages even when
        // another panel was showing.
        emotionPager.setAdapter(
                new PagerAdapter() {
                    @Override
                    public void destroyItem(View container, int position, Object object) {
                        ((ViewPager) container).removeView(emotionPages2.get(position));
                    }

                    @Override
                    public int getCount() {
                        return emotionPages2.size();
                    }

                    @Override
                    public Object instantiateItem(View container, int position) {
                        ((ViewPager) container).addView(emotionPages2.get(position));
                        return emotionPages2.get(position);
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        return view == object;
                    }
                });
    }

    public final class ChatItem {
        public String label;
        public View view = null;
    }

    /**
     * Holds the activity only through a weak reference, so a pending pay message does not keep a
     * finished activity alive. Messages that arrive after it is collected are dropped.
     */
    static class ActivityHandler extends Handler {
        WeakReference<Activity> activityRef;

        public ActivityHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            // Only what 0 is handled. Its obj must be non-null, because toString is called on it.
            if (activity != null) {
                if (msg.what == 0) {
                    ((SocialChatActivity) activity).onPayResult(msg.obj.toString());
                }
            }
        }
    }

    class ProfileClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int lastPage = prefs.getInt("last_page", -1);
            // When the last page is 4, this hands off to the index activity's back handling
            // instead of opening the profile tab again.
            if (lastPage == 4) {
                indexActivity.handleBackKey();
            } else {
                // Stores page 5 and the other user's id and avatar before switching tabs. The key
                // strings must stay exactly as written, because a changed spelling writes to a
                // different stored entry.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("last_page", 5);
                editor.putString("socail_profile_opuserid", opUserId);
                editor.putString("socialop_headurl", opHeadUrl);
                editor.apply();
                indexActivity.selectSocialOpProfileTab();
            }
        }
    }
}
