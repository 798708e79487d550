/*
 * Shows another user's social profile inside the IndexActivity host and handles follow, report,
 * chat, gift, greeting ("truth") and album actions for that user. On each resume it reads the
 * target id from the social_sp preferences and starts two requests: loadOpRanking caches the
 * user's rank, and loadProfile passes its result through applyProfile into fields and then into
 * refreshViews to fill the screen. onPause clears most of that screen state unless a photo was
 * just opened, so the next resume reloads it. A voice intro is downloaded on a background thread;
 * the local key it yields is stored as the tag of the play view and read back when the user taps
 * play. A broadcast receiver registered for the whole activity lifetime stores incoming social
 * chat messages and raises notifications while this page is visible.
 */
package com.cyvatix.ui.social;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.cyvatix.MaidrobotApplication;
import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;
import com.cyvatix.bean.social.SocialOpProfileBean;
import com.cyvatix.bean.social.SocialPhotoBean;
import com.cyvatix.bean.social.UserRankingBean;
import com.cyvatix.connect.MessageHolder;
import com.cyvatix.ui.IndexActivity;
import com.cyvatix.ui.social.userlist.UnfollowDialog;
import com.cyvatix.ui.vip.VipActivity;
import com.cyvatix.widget.LoadingView;
import com.cyvatix.widget.NormalDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AchievementStore;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;
import unnamed.ApiRequests;
import unnamed.BaseObserver;
import unnamed.AudioCache;
import unnamed.BaseActivity;
import unnamed.ChatMessageDao;
import unnamed.AppHelper;
import unnamed.HttpRequester;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.SocialChatMessage;
import unnamed.TokenStore;
import unnamed.ToastUtils;
import unnamed.AppUtils;
import unnamed.ViewVisibilityUtils;

/**
 * The screen only works when embedded in an IndexActivity: back, chat and album navigation all go
 * through the parent returned by getParent(). The target user id does not come from the Intent but
 * from the social_sp preferences on every resume, so the code that opens this page must write that
 * key first.
 */
public class SocialOpProfileActivity extends BaseActivity {

    @BindView(R.id.iv_pull_down)
    ImageView mImgPullDown;
    @BindView(R.id.iv_avatar)
    ImageView mImgAvatar;
    @BindView(R.id.iv_gender)
    ImageView mImgGender;
    @BindView(R.id.iv_vip)
    ImageView mImgVip;
    @BindView(R.id.iv_voice)
    ImageView mImgVoice;

    @BindView(R.id.tv_gift_count)
    TextView mTxtGiftCount;
    @BindView(R.id.tv_badge_count)
    TextView mTxtBadgeCount;
    @BindView(R.id.tv_intimacy)
    TextView mTxtIntimacy;
    @BindView(R.id.tv_glamour)
    TextView mTxtGlamour;
    @BindView(R.id.tv_no_photo)
    TextView mTxtNoPhoto;
    @BindView(R.id.gv_album)
    GridView mGvAlbum;

    @BindView(R.id.ll_tab)
    LinearLayout mLayoutTab;
    @BindView(R.id.tv_nickname)
    TextView mTxtNickname;
    @BindView(R.id.tv_age)
    TextView mTxtAge;
    @BindView(R.id.tv_xz)
    TextView mTxtXz;
    @BindView(R.id.tv_location)
    TextView mTxtLocation;
    @BindView(R.id.tv_birthday)
    TextView mTxtBirthday;
    @BindView(R.id.tv_statement)
    TextView mTxtStatement;
    @BindView(R.id.rl_tag)
    RelativeLayout mLayoutTag;
    @BindView(R.id.tv_tag_1)
    TextView mTxtTagOne;
    @BindView(R.id.tv_tag_2)
    TextView mTxtTagTwo;
    @BindView(R.id.tv_tag_3)
    TextView mTxtTagThree;
    @BindView(R.id.tv_no_tag)
    TextView mTxtNoTag;
    @BindView(R.id.rl_hobby)
    RelativeLayout mLayoutHobby;
    @BindView(R.id.tv_hobby_1)
    TextView mTxtHobbyOne;
    @BindView(R.id.tv_hobby_2)
    TextView mTxtHobbyTwo;
    @BindView(R.id.tv_hobby_3)
    TextView mTxtHobbyThree;
    @BindView(R.id.tv_no_hobby)
    TextView mTxtNoHobby;
    /**
     * Holds the three tag TextViews in display order so refreshViews can fill them by index. It is
     * built in initViews after ButterKnife binding, because the bound fields are still null before
     * that.
     */
    TextView[] tagViews;
    @BindView(R.id.rl_voice)
    RelativeLayout mLayoutVoice;
    @BindView(R.id.rl_voice_play)
    RelativeLayout mLayoutPlayVoice;
    @BindView(R.id.tv_duration)
    TextView mTxtDuration;
    @BindView(R.id.tv_no_voice)
    TextView mTxtNoVoice;
    @BindView(R.id.rv_love_progress)
    RecyclerView mRvLoveProgress;

    @BindView(R.id.socialop_ib_follow)
    ImageButton mIbFollow;
    @BindView(R.id.ib_report)
    ImageButton mBtnReport;
    @BindView(R.id.socialop_ib_chat)
    ImageButton mBtnToChat;
    @BindView(R.id.socialop_ib_gift)
    ImageButton mBtnSendGift;
    @BindView(R.id.ib_back)
    ImageButton mBtnBack;
    @BindView(R.id.socialop_ib_truth)
    ImageButton mBtnPlayTruth;

    @BindView(R.id.sv_body)
    ScrollView mSvbody;
    @BindView(R.id.ml_loading)
    LoadingView mLoadingView;

    /**
     * Set to this activity in initViews. The receiver's onReceive parameter of the same name hides
     * it inside that method.
     */
    Context context;
    ChatMessageDao chatStore;
    private MediaPlayer mediaPlayer;
    /**
     * The social_sp store. It holds the target user id, the cached nickname and city, the
     * last_page marker and the hand-off values the chat tab reads.
     */
    SharedPreferences prefs;
    private SharedPreferences vipPrefs;
    AlbumAdapter albumAdapter;
    private LoveProgressAdapter loveAdapter;
    private AnimationDrawable voiceAnimation;
    private BroadcastReceiver socialReceiver;
    private AudioCache voiceDecoder;
    /**
     * Seconds since the epoch at the last onPause, and zero until the first pause. onResume
     * compares it with the current time to decide whether to reset albumOpened.
     */
    long lastPauseTime;
    /**
     * True when the robot_talk preference openAudio is 1. It is read once in initViews and,
     * together with autoPlayVoice, decides whether the voice intro is downloaded and whether
     * tapping play is allowed.
     */
    private boolean audioEnabled;
    /**
     * Recomputed on every onResume from a boolean and an expiry timestamp in robot_talk. It is
     * true only while the boolean is set and the expiry lies in the future.
     */
    private boolean autoPlayVoice;
    /**
     * Set when a photo is opened in the full-screen album, so the next onPause keeps the profile
     * on screen instead of wiping it.
     */
    boolean albumOpened;

    Vibrator vibrator;
    String openId;
    IndexActivity indexActivity;
    String opUserId;
    String nickname;
    int sex;
    int age;
    int birthday;
    String city;
    String statement;
    String tags;
    String hobby;
    String headUrl;
    List<SocialPhotoBean> photos;
    /**
     * True while the album grid is stretched to show every row. The next pull-down tap or the next
     * onPause puts it back to the one-row height.
     */
    boolean albumExpanded;
    private int vipFlag;

    private int intimacy;
    /**
     * A value of 1 means the current user already follows the target. onClick and refreshViews
     * treat every other value as not following.
     */
    private int followed;
    private int charm;
    private String voiceUrl;
    private int voiceDuration;
    /**
     * The voice intro is shown as playable only when this equals 1, the URL is non-empty and the
     * duration is at least one second.
     */
    private int voiceStatus;

    /**
     * Index of the highest intimacy threshold reached, or -1 when below the first one. It is
     * static so the static LoveProgressAdapter can read it, which also means every instance of
     * this activity shares it.
     */
    private static int intimacyLevel;

    /**
     * Kept in a field because the negative button's listener is created before the dialog exists
     * and still has to dismiss it.
     */
    private NormalDialog tipDialog;

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @OnClick({R.id.socialop_ib_follow, R.id.ib_back, R.id.ib_report, R.id.iv_pull_down, R.id.rl_voice_play,
            R.id.socialop_ib_chat, R.id.socialop_ib_gift, R.id.socialop_ib_truth, R.id.iv_intimacy_arrow,
            R.id.iv_love_progress_introduce})
    public void onClick(View view) {
        SharedPreferences.Editor editor;
        switch (view.getId()) {
            case R.id.socialop_ib_follow:
                // Unfollowing needs confirmation and goes through UnfollowDialog and the
                // unfollow_user event. Following takes effect at once.
                if (followed == 1) {
                    // 如果已关注，则弹出提示是否取消关注对话框
                    new UnfollowDialog().show(getSupportFragmentManager(), "UnfollowDialog");
                } else {
                    followUser();
                }
                break;
            case R.id.ib_back:
                // The parent activity owns navigation, so going back is delegated to it rather
                // than calling finish().
                indexActivity.handleBackKey();
                break;
            case R.id.socialop_ib_truth:
                StatService.onEvent(context, "200477", "playTruth", 1);
                showTruthDialog();
                break;
            case R.id.ib_report:
                StatService.onEvent(context, "4001048", "ReportClick");
                // Passes the id and nickname from the last loaded profile. If the report button is
                // tapped before loadProfile succeeds, nickname is whatever an earlier profile left
                // behind, or null.
                Intent intent = new Intent(this, ReportActivity.class);
                intent.putExtra("opuserid", opUserId);
                intent.putExtra("nickname", nickname);
                startActivity(intent);
                break;
            case R.id.iv_pull_down:
                // The collapsed grid is one 60dp row, and the first tile is always the invite
                // tile. The row count below uses five tiles per row, so four photos plus the
                // invite tile already fit in the collapsed view and there is nothing more to
                // expand.
                if (photos.size() <= 4) {
                    StatService.onEvent(context, "4001043", "ShowAlbumClick");
                    AppUtils.showMessage(context, "没有更多照片", Toast.LENGTH_SHORT);
                } else {
                    if (albumExpanded) {
                        // 当前已经展开
                        mImgPullDown.setImageResource(R.drawable.iv_pulldown);
                        ViewGroup.LayoutParams layoutParams = mGvAlbum.getLayoutParams();
                        // Collapses back to a single row of 60dp. The same value is used in
                        // onPause.
                        layoutParams.height = AutoSizeUtils.dp2px(context, 60);
                        mGvAlbum.setLayoutParams(layoutParams);
                        albumExpanded = false;
                    } else {
                        mImgPullDown.setImageResource(R.drawable.iv_pullup);
                        // 当前已经收起，展开相册
                        StatService.onEvent(context, "4001043", "ShowAlbumClick");
                        ViewGroup.LayoutParams layoutParams = mGvAlbum.getLayoutParams();
                        int album_item_default_height = AutoSizeUtils.dp2px(context, 60);
                        int album_item_default_padding = AutoSizeUtils.dp2px(context, 10);
                        // One is added for the invite tile in slot 0. The result is divided by
                        // five and rounded up: for example, 7 tiles give 2 rows and 10 tiles also
                        // give 2 rows.
                        int photoCount = photos.size() + 1;
                        int rowCount = photoCount % 5 == 0 ? photoCount / 5 : photoCount / 5 + 1;

                        // The height is the rows at 60dp each plus 10dp gaps between the rows.
                        // With 9 photos there are 10 tiles and 2 rows, so the height is 2*60 + 10
                        // = 130dp.
                        if (photoCount % 5 == 0) {
                            layoutParams.height =
                                    album_item_default_height * rowCount + album_item_default_padding * (rowCount - 1);
                        } else {
                            layoutParams.height =
                                    album_item_default_height * rowCount + album_item_default_padding * (rowCount - 1);
                        }
                        mGvAlbum.setLayoutParams(layoutParams);
                        albumExpanded = true;
                    }
                }
                break;
            case R.id.rl_voice_play:
                // Without the audio switch or an unexpired autoPlayVoice, tapping play only shows
                // an upsell dialog whose positive button opens VipActivity on jumpPage 1. The
                // break inside the if keeps playback from starting.
                if (!audioEnabled && !autoPlayVoice) {
                    tipDialog = new NormalDialog.Builder(context)
                            .setHeightRatio(0.23f)
                            .setWidthRatio(0.86f)
                            .setCanceledOnTouchOutside(false)
                            .setTitleVisible(true)
                            .setTitle("萌萌告诉你")
                            .setTitleColor(R.color.black_light)
                            .setContent("低至5元包养萌萌，语音简介随心听，再送9大VIP特权！")
                            .setContentColor(R.color.black_light)
                            .setNegativeText("穷到放弃")
                            .setNegativeColor(R.color.black_light)
                            .setPositiveText("包养萌萌")
                            .setPositiveColor(R.color.black_light)
                            .setListener(new NormalDialog.ButtonClickListener() {
                                @Override
                                public void onPositiveClick(View view) {
                                    Intent intent = new Intent(context, VipActivity.class);
                                    intent.putExtra("jumpPage", 1);
                                    startActivity(intent);
                                }

                                @Override
                                public void onNegativeClick(View view) {
                                    tipDialog.dismiss();
                                }
                            }).create();
                    tipDialog.show();
                    break;
                }
                // The tag is the key returned by the background download in decodeVoiceUrl. It
                // stays null until the download finishes, and it is never set at all when neither
                // audio flag allowed the download.
                String key = (String) mLayoutPlayVoice.getTag();
                if (key != null && !key.equals("")) {
                    toggleVoicePlayback(key);
                } else {
                    AppUtils.showMessage(context, "音频下载中，请稍候再听~", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.socialop_ib_chat:
                StatService.onEvent(context, "4001045", "ToChatClick");
                // 5 is the same page number this activity broadcasts in onResume. When last_page
                // holds it, going back is used instead of opening the chat tab afresh.
                if (prefs.getInt("last_page", -1) == 5) {
                    indexActivity.handleBackKey();
                } else {
                    // The chat tab reads the target from these social_sp keys, and
                    // social_chat_refresh asks it to reload. last_page is set to 4 before
                    // switching.
                    editor = prefs.edit();
                    editor.putString("social_chat_opuserid", opUserId);
                    editor.putString("social_chat_opusernick", nickname);
                    editor.putString("social_chat_opuserremark", "");
                    editor.putInt("social_chat_opuseroverhead", 0);
                    editor.putString("social_chat_opuserhead", headUrl);
                    editor.putInt("social_chat_refresh", 1);
                    editor.putInt("last_page", 4);
                    editor.putInt("social_chat_opisvip", vipFlag);
                    editor.apply();
                    indexActivity.selectSocialChatTab();
                }
                break;
            case R.id.socialop_ib_gift:
                StatService.onEvent(context, "200434", "sendGift", 1);
                if (prefs.getInt("last_page", -1) == 5) {
                    indexActivity.handleBackKey();
                } else {
                    editor = prefs.edit();
                    editor.putString("social_chat_opuserid", opUserId);
                    editor.putString("social_chat_opusernick", nickname);
                    editor.putString("social_chat_opuserremark", "");
                    editor.putInt("social_chat_opuseroverhead", 0);
                    editor.putString("social_chat_opuserhead", headUrl);
                    editor.putInt("social_chat_refresh", 1);
                    editor.putInt("last_page", 4);
                    // Same hand-off as the chat button, plus send_gift=true so the chat screen can
                    // open its gift flow.
                    editor.putBoolean("send_gift", true);
                    editor.putInt("social_chat_opisvip", vipFlag);
                    editor.apply();
                    indexActivity.selectSocialChatTab();
                }
                break;
            case R.id.iv_intimacy_arrow:
                // 亲密度进度说明
                LoveProgressDialog dialog = new LoveProgressDialog();
                Bundle bundle = new Bundle();
                bundle.putString("nickname", nickname);
                bundle.putInt("intimacy", intimacy);
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "LoveProgressDialog");
                break;
            case R.id.iv_love_progress_introduce:
                // 亲密度分类说明
                LoveProgressIntroDialog introDialog = new LoveProgressIntroDialog();
                introDialog.show(getSupportFragmentManager(), "LoveProgressIntroDialog");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must finish before
        // initViews, which uses the bound views.
        setContentView(R.layout.activity_social_op_profile);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews, which runs on every onCreate.
        if (socialReceiver != null) {
            unregisterReceiver(socialReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stored in whole seconds to match the comparison in onResume.
        lastPauseTime = System.currentTimeMillis() / 1000;
        StatService.onPause(this);
        // The vibrator is only obtained once a chat message has arrived, so it is null until then.
        // Cancelling it here stops a pattern that is still running.
        if (vibrator != null) {
            vibrator.cancel();
        }

        // Undoes an expanded album so the page always comes back collapsed.
        if (albumExpanded) {
            mImgPullDown.setImageResource(R.drawable.iv_pulldown);
            ViewGroup.LayoutParams layoutParams = mGvAlbum.getLayoutParams();
            layoutParams.height = AutoSizeUtils.dp2px(context, 60);
            mGvAlbum.setLayoutParams(layoutParams);
            albumExpanded = false;
        }

        // When no photo was opened, the visible profile and album are cleared so the next resume
        // does not briefly show the previous user's data while loading.
        if (!albumOpened) {
            mTxtNickname.setText("");
            mTxtLocation.setText("");
            photos.clear();
            if (albumAdapter != null) {
                albumAdapter.notifyDataSetChanged();
            }
            mTxtTagOne.setVisibility(View.GONE);
            mTxtTagTwo.setVisibility(View.GONE);
            mTxtTagThree.setVisibility(View.GONE);
        }
        // Stops a voice intro that is still playing when the page leaves the screen.
        releaseVoicePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Rereads the target every time, because the same activity instance is reused for
        // different users.
        opUserId = prefs.getString("socail_profile_opuserid", "");
        long currentTime = System.currentTimeMillis() / 1000;
        // Any gap longer than one second counts as a real return. It resets albumOpened, so only a
        // quick return from the photo viewer keeps the profile kept by onPause.
        boolean fromChat = (currentTime - lastPauseTime) > 1;
        String nick = prefs.getString("socialop_nick", "");
        String headshow = prefs.getString("socialop_headurl", "");
        String location = prefs.getString("socialop_city", "");
        // Shows the cached nickname and city at once; refreshViews overwrites them when the
        // profile request succeeds.
        mTxtNickname.setText(nick);
        mTxtLocation.setText(location);

        if (fromChat) {
            albumOpened = false;
        }

        // The two requests run independently. Only loadProfile updates the UI; loadOpRanking
        // writes its result to preferences.
        loadProfile(opUserId);
        loadOpRanking();

        // Covers the case where getParent() was not yet available when initViews ran.
        if (indexActivity == null) {
            indexActivity = (IndexActivity) getParent();
        }

        Intent intent = new Intent();
        // Announces through a broadcast that page 5 is now showing; the social_op_msg receiver
        // here does not listen for it.
        intent.setAction("update_page");
        intent.putExtra("page", 5);
        this.sendBroadcast(intent);
        mSvbody.scrollTo(0, 0);

        SharedPreferences preferences = getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
        boolean vipEnabled = preferences.getBoolean("sdpovkstmwtm", false);
        long vipExpireTime = preferences.getLong("jsfaiukaekq", 0);
        long now = System.currentTimeMillis() / 1000;
        // The boolean and the expiry are both needed, so a stored flag whose expiry has passed
        // gives false.
        autoPlayVoice = vipEnabled && (vipExpireTime > now);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unfollowUserEvent(MessageEvent event) {
        // Posted when the user confirms in UnfollowDialog; other actions on the same event type
        // are ignored.
        if ("unfollow_user".equals(event.getAction())) {
            unfollowUser();
        }
    }

    private void initViews() {
        // Must run after ButterKnife.bind, since it captures the bound TextViews.
        tagViews = new TextView[] {mTxtTagOne, mTxtTagTwo, mTxtTagThree};
        context = this;
        vipPrefs = getSharedPreferences("socialvip_sp", Context.MODE_PRIVATE);
        prefs = getSharedPreferences("social_sp", Context.MODE_PRIVATE);
        openId = AppHelper.getDeviceId(context);
        // Throws ClassCastException if the parent exists but is not an IndexActivity.
        indexActivity = (IndexActivity) getParent();
        albumExpanded = false;
        photos = new ArrayList<>();
        lastPauseTime = 0;
        albumOpened = false;
        photos = new ArrayList<>();
        chatStore = new ChatMessageDao(context);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        voiceDecoder = new AudioCache();
        // Read only once here, so a change to openAudio takes effect on the next onCreate.
        audioEnabled = getSharedPreferences("robot_talk", Context.MODE_PRIVATE).getInt("openAudio", 0) == 1;
        socialReceiver = new SocialOpReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("social_op_msg");
        // On Android 13 and later the overload with flags is used to register the receiver as not
        // exported. Older versions only have the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(socialReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(socialReceiver, filter);
        }
    }

    /**
     * 关注用户
     */
    private void followUser() {
        // opUserId must be a decimal integer string. Integer.parseInt throws before any request is
        // made when it is empty or non-numeric.
        RetrofitClient.getInstance().createApi().updateFollow(ApiRequests.followUser(Integer.parseInt(opUserId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {
                    @Override
                    protected void onSuccess(EmptyEntity data) {
                        // Local state and the button image change only on success.
                        // update_followed_users lets list screens subscribed to EventBus refresh.
                        followed = 1;
                        mIbFollow.setImageResource(R.drawable.bottom_follow);
                        // 发送通知,更新关注列表页面
                        EventBus.getDefault().post(new MessageEvent("update_followed_users"));
                        ToastUtils.showToastText("已关注");
                    }
                });
    }

    /**
     * 取消关注用户
     */
    private void unfollowUser() {
        // Mirrors followUser: the same endpoint with the unfollow request body, and the same
        // numeric opUserId requirement.
        RetrofitClient.getInstance().createApi().updateFollow(ApiRequests.unfollowUser(Integer.parseInt(opUserId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {
                    @Override
                    protected void onSuccess(EmptyEntity data) {
                        followed = 0;
                        mIbFollow.setImageResource(R.drawable.bottom_unfollow);
                        // 发送通知,更新关注列表页面
                        EventBus.getDefault().post(new MessageEvent("update_followed_users"));
                        ToastUtils.showToastText("取消关注");
                    }
                });
    }

    private void showTruthDialog() {
        // The AutoSize density adaptation is switched off while the system AlertDialog is built
        // and shown. Each button handler turns it back on.
        AutoSize.cancelAdapt(SocialOpProfileActivity.this);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("确定向TA发送真心话吗？");
        builder.setPositiveButton("发送", (dialog, which) -> {
            onTruthConfirm(dialog, which);
        });
        builder.setNegativeButton("取消", (dialog, which) -> {
            onTruthCancel(dialog, which);
        });
        builder.create().show();
    }

    private void onTruthConfirm(DialogInterface dialog, int which) {
        // Restores adaptation using a 360dp design width measured on the width side, before
        // sending the greeting.
        AutoSize.autoConvertDensity(this, 360f, true);
        sendGreeting();
        dialog.dismiss();
    }

    private void onTruthCancel(DialogInterface dialog, int which) {
        AutoSize.autoConvertDensity(this, 360f, true);
        dialog.dismiss();
    }

    private void loadOpRanking() {
        // Stores the target's rank under the key opUserId + "_opRanking" in social_sp for other
        // screens to read. Failures only go through the BaseObserver defaults.
        RetrofitClient.getInstance().createApi()
                .getUserRanking(ApiRequests.getUserRank(TokenStore.getToken(), opUserId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserRankingBean>() {
                    @Override
                    protected void onSuccess(UserRankingBean data) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt(opUserId + "_opRanking", data.getOp_rank());
                        editor.apply();
                    }
                });
    }

    private void loadProfile(String opUserId) {
        // The spinner is stopped in all three outcomes (success, server message and error), so it
        // cannot stay up after any reply.
        mLoadingView.startLoading();
        RetrofitClient.getInstance().createApi()
                .getSocialOpProfile(ApiRequests.getSocialOpUserInfo(TokenStore.getToken(), opUserId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SocialOpProfileBean>() {
                    @Override
                    protected void onSuccess(SocialOpProfileBean data) {
                        mLoadingView.stopLoading();
                        // Runs on the main thread because of observeOn, so applyProfile can touch
                        // views directly.
                        applyProfile(data);
                    }

                    @Override
                    protected void showMessage(SocialOpProfileBean data, String message) {
                        super.showMessage(data, message);
                        mLoadingView.stopLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mLoadingView.stopLoading();
                    }
                });
    }

    private void applyProfile(SocialOpProfileBean data) {
        // Copies the response into fields first, because refreshViews, the chat hand-off and the
        // report intent all read the fields rather than the bean.
        followed = data.getIs_follow();
        intimacy = data.getIntimacy();

        // 计算亲密度等级
        int progressCount = LoveProgressDialog.intimacyThresholds.length;
        // The thresholds must be ascending. Below the first one the level is -1, at or above the
        // last one it is the last index, and otherwise it is the index i with thresholds[i] <=
        // intimacy < thresholds[i+1]. With thresholds 10, 50, 200, 500, an intimacy of 5 gives -1,
        // 60 gives 1 and 700 gives 3.
        for (int index = 0; index < progressCount; index++) {
            if (intimacy < LoveProgressDialog.intimacyThresholds[0]) {
                intimacyLevel = -1;
                break;
            } else if (intimacy >= LoveProgressDialog.intimacyThresholds[progressCount - 1]) {
                intimacyLevel = progressCount - 1;
                break;
            } else if (intimacy >= LoveProgressDialog.intimacyThresholds[index]
                    && intimacy < LoveProgressDialog.intimacyThresholds[index + 1]) {
                intimacyLevel = index;
                break;
            }
        }

        nickname = data.getNick();
        city = data.getCity();
        sex = data.getSex();
        age = data.getAge();
        charm = data.getCharm();
        birthday = data.getBirthday();
        statement = data.getDescription();
        tags = data.getTag();
        hobby = data.getHobby();
        headUrl = data.getHeadshow();
        vipFlag = data.getIsvip();
        mTxtGiftCount.setText(String.valueOf(data.getReceivegiftcount()));

        int constellation = data.getConstellation();
        // Constellation is 1-based; 3 selects zodiacNames[2]. Zero or a negative value leaves the
        // field blank, and values past the array length throw.
        if (constellation > 0) {
            String xz = SocialEditProfileActivity.zodiacNames[constellation - 1];
            mTxtXz.setText(xz);
        } else {
            mTxtXz.setText("");
        }

        // Caches whether the target is a member under a key equal to the user's id, in
        // socialvip_sp.
        SharedPreferences.Editor editor = vipPrefs.edit();
        if (vipFlag == 1) {
            editor.putBoolean(opUserId, true);
        } else {
            editor.putBoolean(opUserId, false);
        }
        editor.apply();

        // With no voice reference the fields get values ("", -1, 0) that fail every condition in
        // refreshViews, so the no-recording text is shown.
        if (data.getVoice_ref() != null) {
            voiceUrl = data.getVoice_ref();
            voiceDuration = data.getVoice_length();
            voiceStatus = data.getVoice_status();
        } else {
            voiceUrl = "";
            voiceDuration = -1;
            voiceStatus = 0;
        }

        photos.clear();
        // The list from the response replaces the field. The adapter reads the photos field on
        // every call, so it sees the new list after notifyDataSetChanged.
        photos = data.getList();
        refreshViews();

        // Reports the visit only after a successful load. Its callbacks ignore both outcomes.
        recordProfileVisit();
    }

    private void sendGreeting() {
        // Form body shared by the three form posts below: device id, fixed channel, target id and
        // session token.
        Map<String, String> map = new HashMap<>();
        map.put("openid", openId);
        map.put("channelid", "2001");
        map.put("opuserid", opUserId);
        map.put("token", TokenStore.getToken());
        HttpRequester.postForm(context, "http://online.appserver.example/index.php?mod=maidSocial&act=SocialGreet", map,
                new HttpRequester.StringCallback() {
                    @Override
                    public void onFailure() {
                        AppUtils.showMessage(context, "服务器连接超时，请稍后重试", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int ret = object.getInt("ret");
                            // ret 0 is success. 731 and 556 have their own messages, and every
                            // other code, like a parse error, falls back to the generic timeout
                            // toast.
                            if (ret == 0) {
                                JSONObject dataObject = object.getJSONObject("data");
                                String content = dataObject.getString("content");
                                Long createTime = dataObject.getLong("createtime");

                                // 插入消息
                                String userid = prefs.getString("social_userid", "");
                                String headshow = prefs.getString("social_headshow", "");
                                SocialChatMessage bean = new SocialChatMessage();
                                bean.setUserId(userid);
                                bean.setContent(content);
                                bean.setTime(String.valueOf(createTime));
                                bean.setOpHeadShow(headshow);
                                bean.setOpNick(nickname);
                                bean.setOpUserId(opUserId);
                                // 10 is the type stored for greeting lines. The receiver below
                                // stores received chat lines as 4, 5 or 6.
                                bean.setType(10);
                                bean.setRef("");
                                bean.setRank(1);
                                chatStore.insertMessage(bean);

                                AppUtils.showMessage(context, "真心话发送成功，期待他的回复吧", Toast.LENGTH_SHORT);
                                // The half-second delay lets the success toast appear before
                                // navigation. The runnable repeats the chat-button hand-off,
                                // including the last_page 5 shortcut.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (prefs.getInt("last_page", -1) == 5) {
                                            indexActivity.handleBackKey();
                                        } else {
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putString("social_chat_opuserid", opUserId);
                                            editor.putString("social_chat_opusernick", nickname);
                                            editor.putString("social_chat_opuserremark", "");
                                            editor.putInt("social_chat_opuseroverhead", 0);
                                            editor.putString("social_chat_opuserhead", headUrl);
                                            editor.putInt("social_chat_refresh", 1);
                                            editor.putInt("last_page", 4);
                                            editor.putInt("social_chat_opisvip", vipFlag);
                                            editor.apply();
                                            indexActivity.selectSocialChatTab();
                                        }
                                    }
                                }, 500L);

                                // An optional achievement comes back at the top level of the
                                // response, not under data.
                                if (object.has("item")) {
                                    String item = object.getString("item");
                                    String title = object.getString("title");
                                    String statement = object.getString("statement");
                                    int badge = object.getInt("badge");

                                    // 成就插入数据库
                                    AchievementStore store = new AchievementStore(context);
                                    // It is inserted only if not already stored, and the toast and
                                    // unlock dialog appear only when insertAchievement returns a
                                    // positive result, so repeated greetings do not re-announce
                                    // the same achievement.
                                    if (!store.hasAchievement(item)) {
                                        long result = store.insertAchievement(item, title, statement, badge);
                                        if (result > 0) {
                                            AppUtils.showMessage(context, "解锁称号，获得2个积分", Toast.LENGTH_SHORT);
                                            AppUtils.showUnlockDialog(context, SocialOpProfileActivity.this, item, title,
                                                    statement, badge);
                                        }
                                    }
                                }
                            } else if (ret == 731) {
                                AppUtils.showMessage(context, "你已被对方拉黑，无法发送真心话", Toast.LENGTH_LONG);
                            } else if (ret == 556) {
                                JSONObject dataObject = object.getJSONObject("data");
                                Long blockendtime = dataObject.getLong("blockendtime");
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                // blockendtime is in seconds and Date expects milliseconds, hence
                                // the multiplication by 1000. It is formatted in the device's
                                // default time zone.
                                String blockEndTimeFormat = simpleDateFormat.format(new Date(blockendtime * 1000));
                                AppUtils.showMessage(context, "你已被封号，无法发送真心话，解封时间：" + blockEndTimeFormat,
                                        Toast.LENGTH_LONG);
                            } else {
                                AppUtils.showMessage(context, "服务器连接超时，请稍后重试", Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            Logger.logException(e);
                            AppUtils.showMessage(context, "服务器连接超时，请稍后重试", Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    private void sendInvite() {
        // Asks the server to invite the target to upload photos. The result handling matches
        // sendGreeting except that there is no chat insert, no navigation and no 731 case.
        Map<String, String> map = new HashMap<>();
        map.put("openid", openId);
        map.put("channelid", "2001");
        map.put("opuserid", opUserId);
        map.put("token", TokenStore.getToken());
        HttpRequester.postForm(context, "http://www.appserver.example/index.php?mod=maidSocial&act=UploadSocialPhotoRequest", map,
                new HttpRequester.StringCallback() {
                    @Override
                    public void onFailure() {

                        AppUtils.showMessage(context, "服务器连接超时，请稍后重试", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int ret = object.getInt("ret");
                            if (ret == 0) {
                                AppUtils.showMessage(context, "邀请成功，期待他的更多新照片吧", Toast.LENGTH_SHORT);

                                if (object.has("item")) {
                                    String item = object.getString("item");
                                    String title = object.getString("title");
                                    String statement = object.getString("statement");
                                    int badge = object.getInt("badge");

                                    // 成就插入数据库
                                    AchievementStore store = new AchievementStore(context);
                                    if (!store.hasAchievement(item)) {
                                        long result = store.insertAchievement(item, title, statement, badge);
                                        if (result > 0) {
                                            AppUtils.showMessage(context, "解锁称号，获得2个积分", Toast.LENGTH_SHORT);
                                            AppUtils.showUnlockDialog(context, SocialOpProfileActivity.this, item, title,
                                                    statement, badge);
                                        }
                                    }
                                }
                            } else if (ret == 556) {
                                JSONObject dataObject = object.getJSONObject("data");
                                Long blockendtime = dataObject.getLong("blockendtime");
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String blockEndTimeFormat = simpleDateFormat.format(new Date(blockendtime * 1000));
                                AppUtils.showMessage(context, "你已被封号，无法邀请，解封时间：" + blockEndTimeFormat, Toast.LENGTH_LONG);
                            } else {
                                AppUtils.showMessage(context, "服务器连接超时，请稍后重试", Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            Logger.logException(e);
                            AppUtils.showMessage(context, "服务器连接超时，请稍后重试", Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    private void recordProfileVisit() {
        // A fire-and-forget visit record: both callbacks are empty, so failures are neither shown
        // nor retried.
        Map<String, String> map = new HashMap<>();
        map.put("openid", openId);
        map.put("channelid", "2001");
        map.put("opuserid", opUserId);
        map.put("token", TokenStore.getToken());
        HttpRequester.postForm(context, "http://www.appserver.example/index.php?mod=maidSocial&act=ProfileVisit", map,
                new HttpRequester.StringCallback() {
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onSuccess(String response) {

                    }
                });
    }

    /**
     * Pushes the fields set by applyProfile into the views. It is only called after applyProfile,
     * so it relies on those fields being filled.
     */
    private void refreshViews() {
        // 关注状态
        mIbFollow.setImageResource(
                followed == 1
                        ? R.drawable.bottom_follow
                        : R.drawable.bottom_unfollow);

        // 亲密度
        mTxtIntimacy.setText(String.valueOf(intimacy));
        // The badge shows the level counted from 1, so -1 (below the first threshold) is displayed
        // as 0.
        mTxtBadgeCount.setText(String.valueOf(intimacyLevel + 1));

        // 相册
        if (photos.isEmpty()) {
            ViewVisibilityUtils.show(mTxtNoPhoto);
        } else {
            ViewVisibilityUtils.hide(mTxtNoPhoto);
        }

        // 魅力值
        mTxtGlamour.setText(String.valueOf(charm));

        // 昵称
        mTxtNickname.setText(nickname);

        // 性别
        mImgGender.setImageResource(sex == 0
                ? R.drawable.social_profile_ic_gender_female
                : R.drawable.social_profile_ic_gender_male);

        // 年龄
        mTxtAge.setText(String.valueOf(age));

        // 生日
        int month = (birthday % 10000) / 100;
        int day = birthday % 100;
        // birthday is packed as yyyyMMdd, for example 19950823 gives (19950823 % 10000) / 100 = 8
        // and 19950823 % 100 = 23. A value whose month and day are both zero is shown as January
        // 1.
        if (month == 0 && day == 0) {
            mTxtBirthday.setText("1月1日");
        } else {
            mTxtBirthday.setText(month + "月" + day + "日");
        }

        // 地区
        mTxtLocation.setText(city.trim().isEmpty() ? "未知" : city);

        // 宣言
        mTxtStatement.setText(statement.trim().isEmpty() ? "未填写" : statement);

        // 标签
        if (!TextUtils.isEmpty(tags)) {
            // Tags are separated by '|'. Only the first three parts are shown and any extra ones
            // are dropped. City and statement above are trimmed before the empty check, so they
            // must be non-null.
            String[] tags = this.tags.split("\\|");

            for (int index = 0; index < tags.length && index < 3; index++) {
                tagViews[index].setVisibility(View.VISIBLE);
                tagViews[index].setText(tags[index]);
            }
        } else {
            ViewVisibilityUtils.show(mTxtNoTag);
        }

        // Only the first hobby view is filled, with the whole hobby string as received.
        mTxtHobbyOne.setText(hobby);

        // 头像
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.iv_cover_none);
        // Loads the avatar asynchronously with a placeholder shown until it arrives.
        Glide.with(context)
                .load(headUrl)
                .apply(options)
                .into(mImgAvatar);

        // 语音录音
        if (!TextUtils.isEmpty(voiceUrl)
                && voiceDuration >= 1
                && voiceStatus == 1) {
            // The duration is shown in seconds followed by two single quotes.
            mTxtNoVoice.setVisibility(View.GONE);
            mLayoutPlayVoice.setVisibility(View.VISIBLE);
            mTxtDuration.setText((voiceDuration) + "''");
            if (audioEnabled || autoPlayVoice) {
                // The download blocks, so it runs on a plain thread. The result reaches the play
                // view through runOnUiThread in decodeVoiceUrl.
                new Thread(() -> decodeVoiceUrl()).start();
            }
        } else {
            mLayoutPlayVoice.setVisibility(View.GONE);
            mTxtNoVoice.setVisibility(View.VISIBLE);
            mTxtNoVoice.setText("还木有录音，私聊/送礼请Ta上传吧！");
        }

        // VIP
        mImgVip.setImageResource(vipFlag == 1
                ? R.drawable.social_profile_ic_vip_enable
                : R.drawable.social_profile_ic_vip_disable);

        // 照片墙
        if (albumAdapter == null) {
            // The adapter and click listener are created once; later profiles only trigger
            // notifyDataSetChanged.
            albumAdapter = new AlbumAdapter();
            mGvAlbum.setAdapter(albumAdapter);
            mGvAlbum.setOnItemClickListener((parent, view, position, id) -> {
                onAlbumItemClick(parent, view, position, id);
            });
        } else {
            albumAdapter.notifyDataSetChanged();
        }

        // 亲密度分级
        if (loveAdapter == null) {
            loveAdapter = new LoveProgressAdapter();
            // Four columns in one vertical row, matching the four items LoveProgressAdapter always
            // reports.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(MaidrobotApplication.getContext(), 4);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRvLoveProgress.setLayoutManager(gridLayoutManager);
            mRvLoveProgress.setAdapter(loveAdapter);
        } else {
            loveAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 相册各项点击事件
     */
    private void onAlbumItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the invite tile added by AlbumAdapter, so real photos start at position 1.
        if (position == 0) { // 邀请对方上传照片的项
            StatService.onEvent(context, "4001041", "InvitePhotoClick");
            sendInvite();
        } else {
            // Marked before the viewer opens so the onPause that follows keeps the profile on
            // screen.
            albumOpened = true; // 查看大图返回时不清空个人信息
            StatService.onEvent(context, "4001042", "SeePhotoClick");
            Intent intent = new Intent();
            intent.setClass(indexActivity, SocialAlbumActivity.class);
            Bundle bundle = new Bundle();
            // The cast only works if the list from the profile bean is an ArrayList of Parcelable
            // items; the viewer receives a 0-based photo index.
            bundle.putParcelableArrayList("image_list", (ArrayList<? extends Parcelable>) photos);
            bundle.putInt("position", position - 1);
            bundle.putBoolean("self", false);
            intent.putExtras(bundle);
            // Started through the parent with request code 24, so the result goes to IndexActivity
            // and not to this activity.
            indexActivity.startActivityForResult(intent, 24);
        }
    }

    /**
     * Adds one leading invite tile before the photos, so positions are shifted by one relative to
     * the photos list.
     */
    class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The extra item is the invite tile, so even an empty album has one cell.
            return photos.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AlbumViewHolder holder;
            // Views are recycled: a holder is created only for a new view and is otherwise taken
            // from the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_album_op, null);
                holder = new AlbumViewHolder();
                holder.photoView = ((ImageView) convertView.findViewById(R.id.iv_photo));
                convertView.setTag(holder);
            } else {
                holder = (AlbumViewHolder) convertView.getTag();
            }

            // The invite tile image depends on the target's sex: 0 chooses the girl image and any
            // other value the boy image.
            if (position == 0) {
                holder.photoView.setImageResource(
                        sex == 0 ? R.drawable.iv_invite_girl
                                : R.drawable.iv_invite_boy);
            } else {
                // Shifts back by one to skip the invite tile; Glide replaces any image left over
                // from a recycled view.
                String path = photos.get(position - 1).getPath();
                // 加载图片
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.iv_cover_none);
                Glide.with(context)
                        .load(path)
                        .apply(options)
                        .into(holder.photoView);
            }
            return convertView;
        }
    }

    /**
     * Caches the single ImageView of an album cell so getView avoids repeated findViewById calls.
     */
    public final class AlbumViewHolder {
        public ImageView photoView;
    }

    /**
     * Static and stateless: each item's look comes from the static intimacyLevel and the
     * LoveProgressDialog arrays, so notifyDataSetChanged after a new level is enough.
     */
    static class LoveProgressAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            // Always four levels, so the icon, threshold and title arrays in LoveProgressDialog
            // need at least four entries.
            return 4;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createLoveViewHolder(parent, viewType);
        }

        public LoveProgressViewHolder createLoveViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.social_profile_user_intimacy_item_layout,
                    parent, false);
            return new LoveProgressViewHolder(view);
        }

        public void bindLoveViewHolder(LoveProgressViewHolder holder, int positon) {
            // Levels up to and including intimacyLevel show the unlocked icon. At -1 every item is
            // locked and at 3 every item is unlocked.
            if (positon <= intimacyLevel) {
                holder.mImgPic.setImageResource(LoveProgressDialog.unlockedIcons[positon]);
            } else {
                holder.mImgPic.setImageResource(LoveProgressDialog.lockedIcons[positon]);
            }
            holder.mTxtIntimacy.setText(String.valueOf(LoveProgressDialog.intimacyThresholds[positon]));
            holder.mTxtIntimacyTitle.setText(LoveProgressDialog.levelTitles[positon]);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindLoveViewHolder((LoveProgressViewHolder) holder, position);
        }
    }

    static class LoveProgressViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_pic)
        ImageView mImgPic;
        @BindView(R.id.tv_intimacy)
        TextView mTxtIntimacy;
        @BindView(R.id.tv_imtimacy_title)
        TextView mTxtIntimacyTitle;

        /**
         * Binds the three item views through ButterKnife annotations on this holder.
         */
        LoveProgressViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Handles only the social_op_msg action, carrying a MessageHolder under the message key of the
     * holder bundle; it runs on the main thread.
     */
    public class SocialOpReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("social_op_msg")) {
                Bundle data = intent.getBundleExtra("holder");
                MessageHolder holder;
                // Assumes the bundle and the serialized holder are present; a missing one would
                // fail on the next dereference.
                holder = (MessageHolder) data.getSerializable("message");
                String message = holder.getJson();
                String cmd = holder.getCmd();
                // A forwarded bottle message only marks the bottle list as changed in robot_talk
                // and shows the new-message marker; commit writes synchronously.
                if (cmd.equals("AdminBottleForward")) {
                    SharedPreferences prefs = getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("bottlelist_is_changed", true);
                    editor.commit();

                    // Looked up in this activity's layout, so the ml_new_message view must exist
                    // there.
                    ImageView img_moment_hint = (ImageView) findViewById(R.id.ml_new_message);
                    img_moment_hint.setVisibility(View.VISIBLE);
                } else if (cmd.equals("AdminSocialChatForward")) {
                    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    // Waits 100ms, vibrates 400ms, then repeats once; a repeat index of -1 plays
                    // the pattern a single time. The robot_talk vibrator preference defaults to
                    // on.
                    long[] pattern = {100, 400, 100, 400};
                    if (getSharedPreferences("robot_talk", Context.MODE_PRIVATE).getBoolean("vibrator", true)) {
                        vibrator.vibrate(pattern, -1);
                    }

                    try {
                        JSONObject jsonObj = new JSONObject(message);
                        String content = jsonObj.getString("content");
                        String createtime = jsonObj.getString("createtime");
                        String opicon = jsonObj.getString("opicon");
                        String opname = jsonObj.getString("opname");
                        int opuserid = jsonObj.getInt("opuserid");
                        int type = jsonObj.getInt("type");// 消息类型
                        String refer = jsonObj.getString("refer");
                        // 转化消息类型（语音为5，图片为6，其余为4）
                        int messageType = 4;
                        // Maps the server type to the stored chat type: 2 (voice) becomes 5, 3
                        // (image) becomes 6, and anything else becomes 4.
                        if (type == 2) {
                            messageType = 5;
                        } else if (type == 3) {
                            messageType = 6;
                        }

                        // Skips messages already stored with the same sender, time, type, content
                        // and reference, so a repeated broadcast is neither stored nor notified
                        // twice.
                        if (!chatStore.hasDuplicateMessage(String.valueOf(opuserid), Long.valueOf(createtime),
                                messageType, content, refer)) {
                            String nickname = prefs.getString("social_nick", "");
                            String user_id = prefs.getString("social_userid", "");
                            SocialChatMessage bean = new SocialChatMessage();
                            // For received lines the sender goes in userId and the own id in
                            // opUserId. The prefs used here are the social_sp field, not the local
                            // robot_talk prefs of the other branch.
                            bean.setUserId(String.valueOf(opuserid));
                            bean.setContent(content);
                            bean.setTime(createtime);
                            bean.setOpHeadShow(opicon);
                            bean.setOpNick(nickname);
                            bean.setOpUserId(user_id);
                            bean.setType(messageType);
                            bean.setRef(refer);
                            bean.setRank(1);
                            chatStore.insertMessage(bean);

                            // 保存礼物最新信息
                            if (type == 1 && !refer.equals("")) {
                                // The gift reference is split on ';' and needs at least three
                                // parts. The second to last must be "type:N"; for "a;type:7;b" the
                                // value 7 is saved as the latest gift to show for that sender,
                                // together with the message time.
                                String[] info = refer.split(";");
                                if (info.length >= 3) {
                                    String[] typeInfo = info[info.length - 2].split(":");
                                    if (typeInfo.length == 2 && typeInfo[0].equals("type")) {
                                        String giftVersion = typeInfo[1];
                                        try {
                                            int num = Integer.parseInt(giftVersion);
                                            SharedPreferences sharedPreferences = getSharedPreferences("social_gift_sp",
                                                    Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putInt(opuserid + "_gift_show_id", num);
                                            editor.putLong(opuserid + "_gift_show_time", Long.valueOf(createtime));
                                            editor.commit();
                                        } catch (NumberFormatException exception) {
                                            Logger.logException(exception);
                                        }
                                    }
                                }
                                // Any gift message with a non-empty reference sets both alert
                                // flags, whether or not its version could be parsed.
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putBoolean("social_is_alter", true);
                                editor.putBoolean("social_is_alter_forlist", true);
                                editor.commit();
                            }

                            // Gift, voice and image messages get a fixed notification text in
                            // place of their raw content; text messages and gifts with an empty
                            // reference keep their content.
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

                            // 弹出新消息通知
                            AppHelper.showNotification(SocialOpProfileActivity.this, content, opname, content, message);
                        }
                    } catch (JSONException e) {
                        Logger.logException(e);
                    }
                }
            }
        }
    }

    private void releaseVoicePlayer() {
        // Only a player that is currently playing is stopped, released and cleared, and the icon
        // goes back to the static play image. A paused player is kept as it is.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            AnimationDrawable animationDrawable = (AnimationDrawable) mImgVoice.getDrawable();
            animationDrawable.stop();
            mImgVoice.setImageResource(R.drawable.iv_social_voice_play3);
        }
    }

    /**
     * The first call creates and prepares a player for the downloaded key and starts it once
     * prepared. Later calls toggle pause and resume on the same player until playback completes.
     */
    private void toggleVoicePlayback(String key) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(key);
                // Preparation is asynchronous; playback and the animation start in onPrepared, not
                // here.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        mImgVoice.setImageResource(R.drawable.iv_social_voice_play);
                        voiceAnimation = (AnimationDrawable) mImgVoice.getDrawable();
                        voiceAnimation.start();
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // After completion the player is released and cleared, so the next tap
                        // builds a new one from the same key.
                        mp.release();
                        mediaPlayer = null;
                        if (voiceAnimation != null) {
                            voiceAnimation.stop();
                        }
                        mImgVoice.setImageResource(R.drawable.iv_social_voice_play3);
                    }
                });
            } else {
                // Pausing stops the animation and shows the static icon; resuming reloads the
                // animated drawable before starting it.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    if (voiceAnimation != null) {
                        voiceAnimation.stop();
                    }
                    mImgVoice.setImageResource(R.drawable.iv_social_voice_play3);
                } else {
                    mediaPlayer.start();
                    mImgVoice.setImageResource(R.drawable.iv_social_voice_play);
                    voiceAnimation = (AnimationDrawable) mImgVoice.getDrawable();
                    voiceAnimation.start();
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Runs on a background thread started in refreshViews. The key returned by the download is
     * handed to the UI thread, and until then the play view has no tag.
     */
    private void decodeVoiceUrl() {
        String voiceTag = voiceDecoder.download(voiceUrl);
        runOnUiThread(() -> {
            setVoiceTag(voiceTag);
        });
    }

    /**
     * The play button reads this tag in onClick; an empty or null key makes it show a
     * still-downloading toast.
     */
    private void setVoiceTag(String key) {
        mLayoutPlayVoice.setTag(key);
    }
}
