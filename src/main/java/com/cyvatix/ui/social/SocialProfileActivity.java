/*
 * Shows and edits the user's social profile page inside a parent IndexActivity. loadProfile
 * fetches the profile from the server, bindProfile copies it into fields and photo lists,
 * refreshProfileViews renders them, and saveProfileToPrefs caches them in social_sp, which
 * initViews reads as defaults on the next start. A photo upload runs uploadPhoto, then
 * submitPhotoForCensor, then reloads the profile; a rejected upload signature is refreshed once
 * through fetchAppConfig. A registered broadcast receiver stores incoming social chat messages,
 * raises notifications and reloads when a gift arrives. Voice playback, a first-visit guide
 * overlay and the intimacy grid all share the activity's fields.
 */
package com.cyvatix.ui.social;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.cyvatix.bean.social.SocialPhotoBean;
import com.cyvatix.bean.social.SocialProfileBean;
import com.cyvatix.connect.MessageHolder;
import com.cyvatix.service.AchievementService;
import com.cyvatix.service.GlobalService;
import com.cyvatix.ui.IndexActivity;
import com.cyvatix.ui.dailyaction.winterlove.WinterLoveConstants;
import com.cyvatix.ui.menu.MsgSettingsActivity;
import com.cyvatix.ui.menu.NewFeedbackActivity;
import com.cyvatix.ui.social.exchangegift.MyGiftActivity;
import com.cyvatix.ui.vip.VipActivity;
import com.cyvatix.widget.CommonDialog;
import com.cyvatix.widget.LoadingView;
import com.cyvatix.widget.SimpleMenu;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONException;
import org.json.JSONObject;

import thirdparty.albumviewer.AlbumViewerActivity;

import unnamed.AchievementStore;
import unnamed.ApiRequests;
import unnamed.AppHelper;
import unnamed.AppUtils;
import unnamed.AudioCache;
import unnamed.BaseActivity;
import unnamed.BaseObserver;
import unnamed.ChatMessageDao;
import unnamed.HttpRequester;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.SocialChatMessage;
import unnamed.UserProfile;
import unnamed.RetrofitClient;
import unnamed.TokenStore;
import unnamed.ToastUtils;
import unnamed.ViewVisibilityUtils;

/**
 * Acts as the tab group's listener and as the settings menu's listener, so both radio tab changes
 * and SimpleMenu item clicks come back into this activity.
 */
public class SocialProfileActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, SimpleMenu.SimpleMenuListener {

    /**
     * Static so that the static IntimacyAdapter can read it. bindProfile replaces it on every
     * successful load, and grid cells read it by index when they bind, so the grid always shows
     * the latest response.
     */
    private static List<SocialProfileBean.UserFollowListBean> userFollowList;

    @BindView(com.cyvatix.R.id.socialp_rb_profile)
    RadioButton mRbProfile;
    @BindView(com.cyvatix.R.id.socialp_rb_msg)
    RadioButton mRbMsg;
    @BindView(com.cyvatix.R.id.rg_tab)
    RadioGroup mRgTab;

    @BindView(com.cyvatix.R.id.iv_pulldown)
    ImageView mImgPullDown;

    @BindView(com.cyvatix.R.id.ib_edit)
    ImageButton mBtnEdit;
    @BindView(com.cyvatix.R.id.iv_head)
    ImageView mImgAvatar;
    @BindView(com.cyvatix.R.id.iv_gender)
    ImageView mImgGender;
    @BindView(com.cyvatix.R.id.tv_nickname)
    TextView mTxtNickname;
    @BindView(com.cyvatix.R.id.tv_age)
    TextView mTxtAge;
    @BindView(com.cyvatix.R.id.tv_birthday)
    TextView mTxtBirthday;
    @BindView(com.cyvatix.R.id.tv_location)
    TextView mTxtLocation;
    @BindView(com.cyvatix.R.id.tv_statement)
    TextView mTxtStatement;
    @BindView(com.cyvatix.R.id.tv_tag)
    TextView mTxtTagOne;
    @BindView(com.cyvatix.R.id.tv_tag2)
    TextView mTxtTagTwo;
    @BindView(com.cyvatix.R.id.tv_tag3)
    TextView mTxtTagThree;
    @BindView(com.cyvatix.R.id.tv_hobby)
    TextView mTxtHobbyOne;
    @BindView(com.cyvatix.R.id.tv_hobby2)
    TextView mTxtHobbyTwo;
    @BindView(com.cyvatix.R.id.tv_hobby3)
    TextView mTxtHobbyThree;

    @BindView(com.cyvatix.R.id.rl_voice_play)
    RelativeLayout mLayoutPlayVoice;
    @BindView(com.cyvatix.R.id.rl_voice)
    RelativeLayout mLayoutVoice;
    @BindView(com.cyvatix.R.id.tv_no_voice)
    TextView mTxtNoVoice;
    @BindView(com.cyvatix.R.id.iv_voice)
    ImageView mImgVoice;
    @BindView(com.cyvatix.R.id.tv_duration)
    TextView mTxtDuration;

    @BindView(com.cyvatix.R.id.tv_xz)
    TextView mTxtXz;

    @BindView(com.cyvatix.R.id.rl_hobby)
    RelativeLayout mLayoutHobby;
    @BindView(com.cyvatix.R.id.rl_tag)
    RelativeLayout mLayoutTag;
    @BindView(com.cyvatix.R.id.tv_no_tag)
    TextView mTxtNoTag;
    @BindView(com.cyvatix.R.id.tv_no_hobby)
    TextView mTxtNoHobby;
    @BindView(com.cyvatix.R.id.gv_photo)
    GridView mGvAlbum;
    @BindView(com.cyvatix.R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(com.cyvatix.R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(com.cyvatix.R.id.tv_gift_count)
    TextView mTxtGiftCount;
    @BindView(com.cyvatix.R.id.rv_user_intimacy)
    RecyclerView mRvUsersIntimacy;
    @BindView(com.cyvatix.R.id.tv_user_intimacy_empty)
    TextView mTxtIntimacyEmpty;
    @BindView(com.cyvatix.R.id.iv_setting_new_tip)
    ImageView mImgSettingNew;

    @BindView(com.cyvatix.R.id.tv_editable_tip)
    TextView mTxtEditableTip;
    @BindView(com.cyvatix.R.id.tv_nickmask)
    TextView mTxtNicknameMask;
    @BindView(com.cyvatix.R.id.tv_glamour)
    TextView mTxtGlamour;
    @BindView(com.cyvatix.R.id.tv_avatar_status)
    TextView mTxtAvatarStatus;

    @BindView(com.cyvatix.R.id.iv_vip)
    ImageView mImgVip;

    /**
     * Set from a robot_talk preference flag on every render. It picks the album cap used by both
     * the add tile and the click handler: 10 photos when true, 5 when false.
     */
    private boolean vipEnabled;
    /**
     * Server flag. A value of 0 shows the not-editable tip; the value is passed unchanged to the
     * edit screen.
     */
    private int profileEditable;
    /**
     * Rebuilt from each response in bindProfile and passed as an extra to the edit, tag and hobby
     * screens. It is null until the first load succeeds.
     */
    private UserProfile userProfile;
    /**
     * Zero-based index into SocialEditProfileActivity.zodiacNames. bindProfile only changes it
     * when the server's one-based value is above zero; otherwise the previous value stays, which
     * is 0 at start.
     */
    int constellationIndex;
    String userId;
    String nick;
    String charm;
    int sex;
    int age;
    String city;
    int birthday;
    String tag;
    String description;
    String hobby;
    String headshowUrl;
    /**
     * Each array holds exactly three views, so at most three tags and three hobbies are ever
     * shown, whatever the stored strings contain.
     */
    private TextView[] tagViews;
    private TextView[] hobbyViews;
    //跳转查看照片时为true，onPause时不收起相册
    boolean albumOpening;
    SharedPreferences prefs;
    SharedPreferences robotPrefs;
    ChatMessageDao messageStore;
    Vibrator vibrator;
    private BroadcastReceiver receiver;
    /**
     * Last successful server response. refreshProfileViews reads the nickname review data directly
     * from it, so it must be set before rendering.
     */
    private SocialProfileBean profileBean;
    /**
     * Voice intro reference from the server. When none exists it is an empty string and
     * voiceLength is -1. downloadVoiceAudio turns it into a local file path.
     */
    private String voiceRef;
    private int voiceLength;
    //声音审核状态：0、2-审核中；1-审核通过；3-审核不通过
    private int voiceStatus;
    /**
     * Avatar URL cached in preferences under local_headshow_url. bindProfile overwrites it with
     * the server URL whenever the two differ, and it is what the approved-avatar case loads.
     */
    private String localHeadshowUrl;
    /**
     * Non-null from the first play tap until playback completes. Completion releases the player
     * and sets this field back to null, so the next tap builds a new player.
     */
    private MediaPlayer mediaPlayer;
    private AudioCache audioDownloader;
    private AnimationDrawable voiceAnimation;
    /**
     * Seeded from social_first_in_profile. It is cleared as soon as the guide is inflated, so
     * later profile loads in the same activity skip the overlay.
     */
    boolean firstInProfile;
    private View guideAddView;
    private View guideSeeView;
    Activity activity;
    /**
     * Holds the most recent launch intent and is shared by all click handlers; each handler builds
     * a fresh intent before starting it.
     */
    Intent pendingIntent;
    private AlbumAdapter albumAdapter;
    private IntimacyAdapter intimacyAdapter;
    /**
     * Upload signature passed as the task's auth. It is loaded from robot_talk preferences and
     * replaced whenever fetchAppConfig receives a new one.
     */
    String newPhotoSign;
    /**
     * Collects upload state changes and failures so that writeUploadLog can store them as a single
     * line.
     */
    private StringBuilder uploadLog;
    /**
     * Only ever incremented. A failed upload is therefore retried with a refreshed signature at
     * most once in this activity's life.
     */
    private int uploadRetryCount = 0;
    /**
     * Also serves as a not-yet-logged flag. It is set when an upload starts and zeroed when that
     * upload's log is written, so the log is saved only once even if both a final state and a
     * failure arrive.
     */
    private long uploadStartTime = 0;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_profile);
        // Views must be bound first: initViews builds the tag and hobby arrays from bound fields,
        // and setupListeners configures bound widgets.
        ButterKnife.bind(this);
        initViews();
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initViews registered, so no broadcasts reach the activity
        // after it is destroyed.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        if (vibrator != null)
            vibrator.cancel();
        // Collapses an expanded album back to its one-row height of 60dp when the page is left. A
        // pause caused by opening a photo is the exception, so returning from the photo viewer
        // keeps the grid expanded.
        if (albumExpanded && !albumOpening) {
            mImgPullDown.setImageResource(R.drawable.iv_pulldown);
            ViewGroup.LayoutParams layoutParams = mGvAlbum.getLayoutParams();
            layoutParams.height = AutoSizeUtils.dp2px(context, 60);
            mGvAlbum.setLayoutParams(layoutParams);
            albumExpanded = false;
        }
        // Stops voice playback so that audio does not continue off screen. A player that is
        // already paused is left as it is.
        stopVoicePlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Rechecking the profile tab resets the tab group after a return from another tab.
        // onCheckedChanged ignores this id. loadProfile then refreshes the whole page each time it
        // comes back.
        mRbProfile.setChecked(true);
        loadProfile();
        if (indexActivity == null) {
            indexActivity = (IndexActivity) getParent();
        }
        Drawable drawable;
        // The message tab shows the unread icon while social_chat_new_msg is set. The receiver
        // sets this flag, and choosing the message tab swaps the icon back.
        if (prefs.getBoolean("social_chat_new_msg", false)) {
            drawable = getResources().getDrawable(R.drawable.rb_msg_true);
        } else {
            drawable = getResources().getDrawable(R.drawable.rb_msg_false);
        }
        mRbMsg.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

        // Broadcasts update_page with page 6 each time this page resumes.
        Intent broadIntent = new Intent();
        broadIntent.setAction("update_page");
        broadIntent.putExtra("page", 6);
        sendBroadcast(broadIntent);
        // Reread so that the next bindProfile compares the server avatar against the latest stored
        // URL.
        localHeadshowUrl = prefs.getString("local_headshow_url", null);
    }

    /**
     * Seeds the fields from cached preferences so the page has values before the first server
     * reply. It also creates the empty photo lists that the album adapter counts, and registers
     * the receiver for social_profile_msg.
     */
    private void initViews() {
        fragmentManager = getSupportFragmentManager();
        // Array order matches render order: index k shows the k-th pipe-separated entry.
        tagViews = new TextView[]{mTxtTagOne, mTxtTagTwo, mTxtTagThree};
        hobbyViews = new TextView[]{mTxtHobbyOne, mTxtHobbyTwo, mTxtHobbyThree};
        context = this;
        activity = this;
        // These lists must exist before setupListeners attaches the album adapter, because
        // getCount reads albumPhotos.size().
        albumPhotos = new ArrayList<>();
        censorPhotos = new ArrayList<>();
        normalPhotos = new ArrayList<>();
        prefs = getSharedPreferences("social_sp", Context.MODE_PRIVATE);
        robotPrefs = getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
        indexActivity = (IndexActivity) getParent();
        openid = AppHelper.getDeviceId(context);
        nick = prefs.getString("social_nick", "未知");
        sex = prefs.getInt("social_sex", 0);
        age = prefs.getInt("social_age", 0);
        // Stored as an int in yyyyMMdd form, the shape refreshProfileViews splits into month and
        // day.
        birthday = prefs.getInt("social_birthday", 19930101);
        city = prefs.getString("social_city", "未知");
        description = prefs.getString("social_desc", "");
        tag = prefs.getString("social_tag", "");
        hobby = prefs.getString("social_hobby", "");
        albumExpanded = false;
        isAlter = prefs.getBoolean("social_is_alter", false);
        albumOpening = false;
        messageStore = new ChatMessageDao(context);
        firstInProfile = prefs.getBoolean("social_first_in_profile", true);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        audioDownloader = new AudioCache();
        localHeadshowUrl = prefs.getString("local_headshow_url", null);
        receiver = new SocialProfileReceiver();
        IntentFilter socialFilter = new IntentFilter();
        socialFilter.addAction("social_profile_msg");
        // Android 13 and later require an export flag for receivers registered at runtime;
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, socialFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, socialFilter);
        }
        newPhotoSign = robotPrefs.getString("newphotosign", "");
        // Fetches a signature only when none is stored. Because the empty string is passed as the
        // file path, fetchAppConfig saves the new signature without starting an upload.
        if (newPhotoSign != null && newPhotoSign.isEmpty()) {
            fetchAppConfig(newPhotoSign);
        }
    }

    boolean albumExpanded;

    private void setupListeners() {
        // The loading view stays until a loadProfile callback hides it. Pull-to-refresh calls
        // loadProfile again, and its callbacks always end the refresh spinner.
        showLoading();
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.love_chat_primary_color
        );
        mSwipeRefreshLayout.setOnRefreshListener(
                () -> {
                    loadProfile();
                }
        );
        prefs.getBoolean("social_profile_set_new_1104", false);
        mRgTab.setOnCheckedChangeListener(this);
        albumAdapter = new AlbumAdapter();
        mGvAlbum.setAdapter(albumAdapter);
        mGvAlbum.setOnItemClickListener((parent, view, position, id) -> onAlbumItemClick(parent, view, position, id));
    }

    /**
     * Grid position 0 is the add tile, and position n shows albumPhotos entry n - 1. Adding is
     * refused silently once the cap is reached, for example a non-VIP user with 5 photos.
     * Otherwise the warning dialog appears until the user chooses never to be reminded, and both
     * dialog buttons open the picker themselves.
     */
    private void onAlbumItemClick(AdapterView parent, View view, int position, long id) {
        if (position == 0) {
            StatService.onEvent(context, "4001023", "AddPhotoClick");
            // 判断相册容量是否已超过上限，超过则不允许再添加
            if ((vipEnabled && albumPhotos.size() >= 10) || (!vipEnabled && albumPhotos.size() >= 5))
                return;
            // A value of 0 means the upload warning has not been turned off; skipPhotoWarning
            // stores 1.
            int alertRemainder = prefs.getInt("social_alert", 0);
            CommonDialog dialog = new CommonDialog.CommonDialogBuilder(this)
                    .setMessage("请勿上传色情、暴力、反动等违禁照片，违者将受到暗无天日的封号处理哦！违禁照片将无法通过审核并自动删除(ΦωΦ)")
                    .setNegativeButton("朕知道了", (dialogInterface, which) -> openAlbumViewer(dialogInterface, which)
                    )
                    .setPositiveButton("不再提醒", (dialogInterface, which) -> skipPhotoWarning(dialogInterface, which)).create();
            //判断是否提醒过
            if (alertRemainder == 0) {
                dialog.show();
                // Returns here because the dialog buttons launch the picker; falling through would
                // start it a second time.
                return;
            }
            pendingIntent = new Intent(indexActivity, AlbumViewerActivity.class);
            pendingIntent.putExtra("usefor", "social_profile_img");
        } else {
            StatService.onEvent(context, "4001024", "SeePhoto");
            // Photos with status 0 or 3 cannot be opened. The same two statuses show the status
            // label in AlbumAdapter.
            int status = albumPhotos.get(position - 1).getStatus();
            if (status == 0 || status == 3)
                return;
            albumOpening = true;
            pendingIntent = new Intent();
            // Normal photos are added to albumPhotos first, so for them position - 1 is also their
            // index in the list handed to the album screen.
            pendingIntent.setClass(indexActivity, SocialAlbumActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("position", position - 1);
            bundle.putParcelableArrayList("image_list", (ArrayList<SocialPhotoBean>) normalPhotos);
            pendingIntent.putExtras(bundle);
        }
        // Started through the parent with request code 23, so any result is delivered to the
        // parent, not to this activity.
        indexActivity.startActivityForResult(pendingIntent, 23);
    }

    /**
     * Stores 1 under social_alert so onAlbumItemClick skips the dialog from now on, then opens the
     * picker the same way openAlbumViewer does.
     */
    private void skipPhotoWarning(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("social_alert", 1);
        editor.apply();
        dialog.dismiss();
        pendingIntent = new Intent(indexActivity, AlbumViewerActivity.class);
        pendingIntent.putExtra("usefor", "social_profile_img");
        indexActivity.startActivityForResult(pendingIntent, 23);
    }

    private void openAlbumViewer(DialogInterface dialog, int which) {
        dialog.dismiss();
        pendingIntent = new Intent(indexActivity, AlbumViewerActivity.class);
        pendingIntent.putExtra("usefor", "social_profile_img");
        indexActivity.startActivityForResult(pendingIntent, 23);
    }

    /**
     * Requests the profile on the IO scheduler and handles the reply on the main thread, because
     * every callback touches views. All three outcomes stop the refresh spinner and the loading
     * view; only success stores the bean and re-renders.
     */
    private void loadProfile() {
        RetrofitClient.getInstance()
                .createApi()
                .getSocialUserInfo(ApiRequests.requestWithToken("social.get_social_user_info"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SocialProfileBean>() {
                    @Override
                    protected void onSuccess(SocialProfileBean data) {
                        hideLoading();
                        mSwipeRefreshLayout.setRefreshing(false);
                        profileBean = data;
                        bindProfile();
                    }

                    @Override
                    protected void showMessage(SocialProfileBean data, String msg) {
                        super.showMessage(data, msg);
                        mSwipeRefreshLayout.setRefreshing(false);
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mSwipeRefreshLayout.setRefreshing(false);
                        hideLoading();
                    }
                });
    }

    /**
     * Copies the response into fields and builds the UserProfile handed to the edit screens. It
     * then syncs the cached avatar URL, picks the avatar to show from its review status,
     * normalises the voice data, and rebuilds the album lists before rendering and caching.
     */
    private void bindProfile() {
        userFollowList = profileBean.getUserFollowList();
        profileEditable = profileBean.getProfile_editable();
        userId = String.valueOf(profileBean.getUserid());
        nick = profileBean.getNick();
        charm = String.valueOf(profileBean.getCharm());
        sex = profileBean.getSex();
        age = profileBean.getAge();
        city = profileBean.getCity();
        birthday = profileBean.getBirthday();
        description = profileBean.getDescription();
        tag = profileBean.getTag();
        hobby = profileBean.getHobby();
        if (profileBean.getConstellation() > 0) {
            // The server value is one-based: 3 becomes index 2 into zodiacNames.
            constellationIndex = profileBean.getConstellation() - 1;
        }
        mTxtGiftCount.setText(String.valueOf(profileBean.getReceivegiftcount()));

        headshowUrl = profileBean.getHeadshow();
        // Drops the last six characters, which for a URL ending in /small gives the full-size
        // address: .../abc/small becomes .../abc.
        if (headshowUrl != null && headshowUrl.contains("/small")) {
            headshowUrl = headshowUrl.substring(0, headshowUrl.length() - 6);
        }
        userProfile = new UserProfile();
        userProfile.setNick(nick);
        userProfile.setSex(sex);
        userProfile.setCity(city);
        userProfile.setBirthday(birthday);
        userProfile.setTag(tag);
        userProfile.setDescription(description);
        userProfile.setHobby(hobby);
        userProfile.setConstellationIndex(constellationIndex);
        userProfile.setHeadshowUrl(headshowUrl);
        if (localHeadshowUrl == null || !localHeadshowUrl.equals(headshowUrl)) {
            localHeadshowUrl = headshowUrl;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("local_headshow_url", localHeadshowUrl);
            editor.apply();
        }

        RequestOptions options = new RequestOptions().placeholder(R.drawable.iv_cover_none);
        // The response is expected to always carry censor_headshow, since it is read without a
        // null check; its status picks the avatar shown.
        SocialProfileBean.CensorHeadshowBean censor_headshow = profileBean.getCensor_headshow();
        int status = censor_headshow.getStatus();
        // Status 0 or 3 shows the pending new avatar with a review label, and 2 shows it with a
        // rejection label. Status 1 or any other value shows the approved avatar from
        // localHeadshowUrl, which was synced to the server URL above.
        switch (status) {
            // 审核中，显示待审核的新头像
            case 0:
            case 3:
                ViewVisibilityUtils.show(mTxtAvatarStatus);
                mTxtAvatarStatus.setText(R.string.social_profile_new_avatar_status_review);
                Glide.with(context).load(censor_headshow.getHeadshow())
                        .apply(options)
                        .into(mImgAvatar);
                break;
            case 2:
                ViewVisibilityUtils.show(mTxtAvatarStatus);
                mTxtAvatarStatus.setText(R.string.social_profile_new_avatar_status_no_pass);
                Glide.with(context).load(censor_headshow.getHeadshow())
                        .apply(options)
                        .into(mImgAvatar);
                break;
            case 1:
            default:
                Glide.with(context).load(localHeadshowUrl)
                        .apply(options)
                        .into(mImgAvatar);
                break;
        }

        // 获取声音相关信息
        String newVoiceRef = profileBean.getVoice_ref();
        int newVoiceLen = profileBean.getVoice_length();
        int newVoiceStatus = profileBean.getVoice_status();
        // A missing reference becomes empty text with length -1 and status 0, which
        // refreshProfileViews renders as the no-voice prompt.
        if (newVoiceRef != null) {
            voiceRef = newVoiceRef;
            voiceLength = newVoiceLen;
            voiceStatus = newVoiceStatus;
        } else {
            voiceRef = "";
            voiceLength = -1;
            voiceStatus = 0;
        }
        // 初始化图片列表
        censorPhotos.clear();
        albumPhotos.clear();

        // normalPhotos and censorPhotos are replaced by the response's lists rather than refilled.
        // albumPhotos then holds the normal photos followed by the reviewed ones, the order that
        // both the adapter and the click handler rely on.
        normalPhotos = profileBean.getList();
        censorPhotos = profileBean.getCensor_photos();
        albumPhotos.addAll(normalPhotos);
        albumPhotos.addAll(censorPhotos);
        // Rendering happens before caching. saveProfileToPrefs also starts the first-visit guide,
        // so the guide appears over a filled page.
        refreshProfileViews();
        saveProfileToPrefs();
    }

    /**
     * Backing lists for the album grid: created empty in initViews and rebuilt by every
     * bindProfile.
     */
    List<SocialPhotoBean> albumPhotos;
    List<SocialPhotoBean> censorPhotos;
    List<SocialPhotoBean> normalPhotos;

    /**
     * Renders the fields onto the views. Tag and hobby views are hidden first, so a shorter list
     * from a newer load leaves no old entries visible. Adapters are created on first use and only
     * notified after that.
     */
    private void refreshProfileViews() {
        // 展示页面不可编辑状态
        if (profileEditable == 0) {
            ViewVisibilityUtils.show(mTxtEditableTip);
        }
        mTxtGlamour.setText(String.valueOf(charm));
        SocialProfileBean.CensorNickBean censor_nick = profileBean.getCensor_nick();
        // A missing nickname review object counts as status 1, which shows the approved nickname.
        // Status 0 or 3 shows the pending nickname with a review mask, and 2 shows it with a
        // rejection mask.
        int nickStatus = censor_nick != null ? censor_nick.getStatus() : 1;
        switch (nickStatus) {
            case 0:
            case 3:
                ViewVisibilityUtils.show(mTxtNicknameMask);
                mTxtNicknameMask.setText("昵称审核中");
                mTxtNickname.setText(censor_nick.getNick());
                break;
            case 2:
                ViewVisibilityUtils.show(mTxtNicknameMask);
                mTxtNicknameMask.setText("昵称审核不通过");
                mTxtNickname.setText(censor_nick.getNick());
                break;
            case 1:
            default:
                ViewVisibilityUtils.hide(mTxtNicknameMask);
                mTxtNickname.setText(nick);
        }
        // A value of 0 picks the female icon; any other value picks the male one.
        if (sex == 0) {
            mImgGender.setImageResource(R.drawable.social_profile_ic_gender_female);
        } else {
            mImgGender.setImageResource(R.drawable.social_profile_ic_gender_male);
        }
        mTxtAge.setText(String.valueOf(age));
        // 生日格式为yyyyMMdd
        int monthDay = birthday - birthday / 10000 * 10000;
        int month = monthDay / 100;
        int day = monthDay - month * 100;
        if (month == 0 && day == 0) {
            mTxtBirthday.setText("1月1日");
        } else {
            mTxtBirthday.setText(month + "月" + day + "日");
        }
        // A blank city or statement shows placeholder text. Both fields must be non-null, because
        // trim is called on them directly.
        mTxtLocation.setText(city.trim().isEmpty() ? "未知" : city);
        mTxtStatement.setText(description.trim().isEmpty() ? "未填写" : description);
        ViewVisibilityUtils.hide(mTxtTagOne);
        ViewVisibilityUtils.hide(mTxtTagTwo);
        ViewVisibilityUtils.hide(mTxtTagThree);
        // Splits on a literal pipe and fills at most three views: a|b|c|d shows a, b and c and
        // drops d.
        if (!TextUtils.isEmpty(tag)) {
            final String[] split_tag = tag.split("\\|");
            for (int k = 0; k < split_tag.length && k < 3; k++) {
                ViewVisibilityUtils.show(tagViews[k]);
                tagViews[k].setText(split_tag[k]);
            }
        }
        ViewVisibilityUtils.hide(mTxtHobbyOne);
        ViewVisibilityUtils.hide(mTxtHobbyTwo);
        ViewVisibilityUtils.hide(mTxtHobbyThree);
        // Works like tags but tests the trimmed string, so a value of only spaces shows no
        // hobbies. The loop is bounded by hobbyViews.length, which is also three.
        if (!TextUtils.isEmpty(hobby.trim())) {
            final String[] split_hobby = hobby.split("\\|");
            for (int m = 0; m < split_hobby.length && m < hobbyViews.length; m++) {
                ViewVisibilityUtils.show(hobbyViews[m]);
                hobbyViews[m].setText(split_hobby[m]);
            }
        }
        // Looks up the sign name with the zero-based constellationIndex.
        String zodiacName = SocialEditProfileActivity.zodiacNames[constellationIndex];
        mTxtXz.setText(zodiacName);
        if (albumAdapter != null) {
            albumAdapter.notifyDataSetChanged();
        } else {
            albumAdapter = new AlbumAdapter();
            mGvAlbum.setAdapter(albumAdapter);
        }
        // The empty label shows when the user follows no one. The RecyclerView gets its
        // four-column vertical grid only on the first non-empty load. The adapter shows at most
        // four users, so the grid is a single row.
        if (userFollowList == null || userFollowList.isEmpty()) {
            ViewVisibilityUtils.show(mTxtIntimacyEmpty);
        } else {
            ViewVisibilityUtils.hide(mTxtIntimacyEmpty);
            if (intimacyAdapter != null) {
                intimacyAdapter.notifyDataSetChanged();
            } else {
                intimacyAdapter = new IntimacyAdapter();
                GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
                layoutManager.setOrientation(GridLayoutManager.VERTICAL);
                mRvUsersIntimacy.setLayoutManager(layoutManager);
                mRvUsersIntimacy.setAdapter(intimacyAdapter);
            }
        }
        // The VIP flag is read from robot_talk preferences on every render and decides both the
        // icon and the album cap.
        if (robotPrefs.getBoolean("sdpovkstmwtm", false)) {
            vipEnabled = true;
            mImgVip.setImageResource(R.drawable.social_profile_ic_vip_enable);
        } else {
            vipEnabled = false;
            mImgVip.setImageResource(R.drawable.social_profile_ic_open_vip);
        }
        // A missing reference, a length under 1 or a status of -1 hides the player. With no
        // reference the invite text shows; otherwise the shorter prompt does. A usable voice then
        // follows its review status: 0 and 2 show review text, 1 shows the player, and 3 asks for
        // a new recording.
        if (TextUtils.isEmpty(voiceRef) || voiceLength < 1 || voiceStatus == -1) {
            mLayoutPlayVoice.setVisibility(View.GONE);
            mTxtNoVoice.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(voiceRef)) {
                mTxtNoVoice.setText("快让小伙伴们听到你的声音吧~");
            } else if (voiceLength < 1 || voiceStatus == -1) {
                mTxtNoVoice.setText("声音会更多的人认识你哦~");
            }
        } else {
            switch (voiceStatus) {
                case 0:
                case 2:
                    mLayoutPlayVoice.setVisibility(View.GONE);
                    mTxtNoVoice.setVisibility(View.VISIBLE);
                    mTxtNoVoice.setText("录音审核中");
                    break;
                case 1:
                    mTxtNoVoice.setVisibility(View.GONE);
                    mLayoutPlayVoice.setVisibility(View.VISIBLE);
                    mTxtDuration.setText(voiceLength + "''");
                    // The download runs off the main thread. The resulting local path becomes the
                    // play layout's tag, which the play click checks before playing.
                    new Thread(() -> downloadVoiceAudio()).start();
                    break;
                case 3:
                    mLayoutPlayVoice.setVisibility(View.GONE);
                    mTxtNoVoice.setVisibility(View.VISIBLE);
                    mTxtNoVoice.setText("录音审核未通过，赶紧重新录吧");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Writes the rendered values to social_sp so that initViews and the receiver can read them
     * later, then offers the first-visit guide.
     */
    private void saveProfileToPrefs() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("social_userid", userId);
        editor.putString("social_nick", nick);
        editor.putInt("social_sex", sex);
        editor.putInt("social_birthday", birthday);
        editor.putString("social_city", city);
        editor.putString("social_desc", description);
        editor.putString("social_tag", tag);
        editor.putString("social_hobby", hobby);
        editor.putString("social_headshow", headshowUrl);
        editor.putString("social_voice_ref", voiceRef);
        editor.putInt("social_voice_len", voiceLength);
        editor.putInt("social_voice_status", voiceStatus);
        editor.apply();
        showGuideOverlay();
    }


    /**
     * The body runs once per activity because firstInProfile is cleared first; a ViewStub can be
     * inflated only once, so a second pass would fail. The add-photo guide shows first. A tap
     * swaps it for the see-photo guide, and a tap on that guide or on its sample photo ends the
     * tour.
     */
    private void showGuideOverlay() {
        if (firstInProfile) {
            firstInProfile = false;
            ViewStub guideStub1 = findViewById(R.id.socialp_vs_guide_add);
            guideStub1.setLayoutResource(R.layout.viewstub_guide_addphoto);
            guideAddView = guideStub1.inflate();
            // Both overlays start hidden. Only the add guide is made visible at the end, after all
            // listeners are attached.
            guideAddView.setVisibility(View.GONE);
            ImageView ib_add = guideAddView.findViewById(R.id.vs_addp_ib_add);
            ViewStub guideStub2 = findViewById(R.id.socialp_vs_guide_see);
            guideStub2.setLayoutResource(R.layout.viewstub_guide_seephoto);
            guideSeeView = guideStub2.inflate();
            guideSeeView.setVisibility(View.GONE);
            GridView gv_album = guideSeeView.findViewById(R.id.vs_seep_gv_album);
            guideAddView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideAddView.setVisibility(View.GONE);
                    guideSeeView.setVisibility(View.VISIBLE);
                }
            });
            guideSeeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideSeeView.setVisibility(View.GONE);
                    // The finished tour is saved here rather than when the guide opens, so a user
                    // who leaves mid-tour sees it again in a later activity.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("social_first_in_profile", false);
                    editor.apply();
                    try {
                        // The inflated guides sit in the first child of the content frame, so they
                        // are removed from there. Any failure is ignored, because removal is only
                        // cleanup.
                        ViewGroup activityRoot = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                        activityRoot = (ViewGroup) activityRoot.getChildAt(0);
                        if (guideAddView != null) {
                            activityRoot.removeView(guideAddView);
                        }
                        if (guideSeeView != null) {
                            activityRoot.removeView(guideSeeView);
                        }
                        guideAddView = null;
                        guideSeeView = null;
                    } catch (Exception e) {
                    }
                    SharedPreferences robotPrefs = getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
                    boolean IsSGuideShown = robotPrefs.getBoolean("IsSGuideShown", false);
                    boolean conditionFirstInSocialModel = prefs.getBoolean("is_first_in_socialchat", true);
                    boolean conditionFirstInSocialView = prefs.getBoolean("social_first_in_profile", true);
                    // The new-guide achievement is granted only when all four conditions hold: the
                    // robot_talk guide has been shown, the social chat intro is no longer
                    // first-time, this tour is saved as finished, and the achievement is not yet
                    // held.
                    if (IsSGuideShown && !conditionFirstInSocialModel && !conditionFirstInSocialView
                            && !new AchievementStore(context).hasAchievement("newguide")) {
                        Intent achievementIntent = new Intent(context, AchievementService.class);
                        achievementIntent.putExtra("achitem", "newguide");
                        startService(achievementIntent);
                    }

                }
            });
            // The sample grid has five cells with only index 1 visible, which matches the position
            // the click handler below checks.
            gv_album.setAdapter(new AlbumPlaceholderAdapter());
            gv_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 点击示例照片查看相册
                    if (position == 1) {
                        StatService.onEvent(context, "4001024", "SeePhoto");
                        albumOpening = true;
                        pendingIntent = new Intent();
                        pendingIntent.setClass(indexActivity, SocialAlbumActivity.class);
                        Bundle bundle = new Bundle();
                        // Here position - 1 is 0, so the album opens at its first photo.
                        bundle.putInt("position", position - 1);
                        bundle.putParcelableArrayList("image_list", (ArrayList<SocialPhotoBean>) normalPhotos);
                        pendingIntent.putExtras(bundle);
                        indexActivity.startActivityForResult(pendingIntent, 23);
                        guideSeeView.setVisibility(View.GONE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("social_first_in_profile", false);
                        editor.apply();
                        try {
                            ViewGroup activityRoot = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                            activityRoot = (ViewGroup) activityRoot.getChildAt(0);
                            if (guideAddView != null) {
                                activityRoot.removeView(guideAddView);
                            }
                            if (guideSeeView != null) {
                                activityRoot.removeView(guideSeeView);
                            }
                            guideAddView = null;
                            guideSeeView = null;
                        } catch (Exception e) {
                        }
                    }
                }
            });
            guideAddView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Acts only on a playing player: it stops and releases it, clears the field and resets the
     * icon to its still frame. The cast expects the image to still hold the animation set when
     * playback started.
     */
    private void stopVoicePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            // 播放完毕重设音频播放图标，停止音频动画
            AnimationDrawable voiceAnimation = (AnimationDrawable) (mImgVoice.getDrawable());
            voiceAnimation.stop();
            mImgVoice.setImageResource(R.drawable.iv_social_voice_play3);
        }
    }

    /**
     * The first tap creates a player and prepares it asynchronously; onPrepared starts playback
     * and the icon animation. Later taps pause or resume the same player. Completion releases the
     * player and clears the field, so the next tap prepares a fresh one. Any exception, such as a
     * bad data source, is only logged.
     */
    private void toggleVoicePlayback(String voiceUrl) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(voiceUrl);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        // 播放录音时设置相应图标，开始播放动画
                        mImgVoice.setImageResource(R.drawable.iv_social_voice_play);
                        // The animation is taken from the drawable just set, so the play resource
                        // must be an AnimationDrawable.
                        voiceAnimation = (AnimationDrawable) (mImgVoice.getDrawable());
                        voiceAnimation.start();
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                        SocialProfileActivity.this.mediaPlayer = null;
                        // 播放完毕重设音频播放图标，停止音频播放动画
                        if (voiceAnimation != null) {
                            voiceAnimation.stop();
                        }
                        mImgVoice.setImageResource(R.drawable.iv_social_voice_play3);
                    }
                });
            } else {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    if (voiceAnimation != null) {
                        voiceAnimation.stop();
                    }
                    mImgVoice.setImageResource(R.drawable.iv_social_voice_play3);
                } else {
                    mediaPlayer.start();
                    mImgVoice.setImageResource(R.drawable.iv_social_voice_play);
                    voiceAnimation = (AnimationDrawable) (mImgVoice.getDrawable());
                    voiceAnimation.start();
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * The tag holds the downloaded voice file path, which the play click reads back.
     */
    private void setPlayVoiceTag(String tagValue) {
        mLayoutPlayVoice.setTag(tagValue);
    }

    private void showLoading() {
        mLoadingView.startLoading();
    }

    private void hideLoading() {
        mLoadingView.stopLoading();
    }

    /**
     * Runs on a worker thread. The tag is set through runOnUiThread because views may only be
     * changed on the main thread.
     */
    private void downloadVoiceAudio() {
        String voicePath = audioDownloader.download(voiceRef);
        runOnUiThread(() -> setPlayVoiceTag(voicePath));
    }

    /**
     * Item 0 opens the VIP screen and logs a different event depending on whether VIP is active.
     * Item 1 opens message settings. Other indexes do nothing.
     */
    @Override
    public void onMenuItemClick(int i, View v) {
        switch (i) {
            case 0:
                Intent vipIntent = new Intent(context, VipActivity.class);
                if (vipEnabled) {
                    StatService.onEvent(context, "200401", "toVIP", 1);
                } else {
                    StatService.onEvent(context, "200400", "toVIP", 1);
                }
                context.startActivity(vipIntent);
                break;
            case 1:
                Intent msgIntent = new Intent(context, MsgSettingsActivity.class);
                context.startActivity(msgIntent);
                break;
        }
    }

    /**
     * Uploads a local photo with the stored signature. On success the returned URL goes to
     * submitPhotoForCensor, whose callbacks hide the loading view; a failure hides it at once.
     * isSharePhotos only controls the start toast, and the retry path passes false so the toast
     * does not repeat.
     */
    public void uploadPhoto(String filePath, final boolean isSharePhotos) {
        showLoading();
        if (isSharePhotos) {
            AppUtils.showMessage(context, "开始上传照片", Toast.LENGTH_SHORT);
        }
        uploadStartTime = System.currentTimeMillis();
        uploadLog = new StringBuilder();
        // 创建上传管理器
        final UploadManager uploadManager = new UploadManager(context, "YOUR_UPLOAD_APP_ID", Const.FileType.Photo, null);
        // 创建上传文件的任务
        PhotoUploadTask task = new PhotoUploadTask(filePath, new IUploadTaskListener() {
            @Override
            public void onUploadSucceed(FileInfo result) {
                // 上传成功，将文件地址提交到服务器审核
                submitPhotoForCensor(result.url, 1);
            }

            @Override
            public void onUploadFailed(int errorCode, String errorMsg) {
                hideLoading();
                uploadLog.append("|failed:code=" + errorCode + ",msg=" + errorMsg);
                if (uploadStartTime != 0) {
                    uploadStartTime = 0;
                    writeUploadLog(uploadLog.toString());
                }
                // The listed error codes get one retry: fetchAppConfig fetches a new signature and
                // then calls uploadPhoto again with the same file. Any other code, or a second
                // failure, shows the failure toast.
                if ((errorCode == -97 || errorCode == -96 || errorCode == -81 || errorCode == -80 || errorCode == -77 || errorCode == -76 || errorCode == -74 || errorCode == -73 || errorCode == -72 || errorCode == -70) && uploadRetryCount == 0) {
                    uploadRetryCount++;
                    fetchAppConfig(filePath);
                } else {
                    AppUtils.showMessage(context, "照片上传失败，请稍候重试", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onUploadStateChange(ITask.TaskState currentState) {
                uploadLog.append("|stateChange:code=" + currentState.getCode() + ",statement=" + currentState.getDesc());
                // State code 4 or 5 writes the log, and the uploadStartTime guard ensures this
                // happens only once per upload.
                if ((currentState.getCode() == 4 || currentState.getCode() == 5) && uploadStartTime != 0) {
                    uploadStartTime = 0;
                    writeUploadLog(uploadLog.toString());
                }
            }

            @Override
            public void onUploadProgress(long currentSize, long totalSize) {
            }
        });

        task.setBucket("utaoimg");
        task.setAuth(newPhotoSign);
        uploadManager.upload(task);
    }

    /**
     * Derives a thumbnail path and registers both paths with the server for review. A path
     * containing original has its last segment replaced, so a/b/original becomes a/b/small; any
     * other path gets /small appended. On success the profile reloads, and the new photo appears
     * with its review label.
     */
    private void submitPhotoForCensor(String originPath, int flag) {
        String smallPath;
        if (originPath.contains("original")) {
            String[] split = originPath.split("/");
            split[split.length - 1] = "small";
            smallPath = TextUtils.join("/", split);
        } else {
            smallPath = originPath + "/small";
        }
        RetrofitClient.getInstance()
                .createApi()
                .addCensorPhoto(ApiRequests.addCensorPhoto(originPath, smallPath, flag))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {
                    @Override
                    protected void onSuccess(EmptyEntity data) {
                        hideLoading();
                        ToastUtils.showLongToast("照片审核中，请耐心等待");
                        loadProfile();
                    }

                    @Override
                    protected void showMessage(EmptyEntity data, String msg) {
                        super.showMessage(data, msg);
                        hideLoading();
                    }
                });
    }

    /**
     * Prefixes the device id and the time in seconds, then writes the line to
     * maid/ailiaoUpload.log in the storage directory, creating the folder if needed. The stream is
     * opened without append, so each call replaces the previous log. When the robot_talk
     * upload_errcount value is 1, a global upload service is started.
     */
    private void writeUploadLog(String content) {
        long currentTime = System.currentTimeMillis() / 1000;
        String log = "Openid:" + openid + "|Time:" + currentTime + content;
        final String LOG_PATH = AppHelper.getStorageDir() + "/maid";
        File logPath = new File(LOG_PATH);
        if (!logPath.exists()) {
            logPath.mkdirs();
        }
        File logFile = new File(LOG_PATH + "/ailiaoUpload.log");
        try {
            logFile.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(logFile);
            fileOutputStream.write(log.getBytes());
            fileOutputStream.close();
        } catch (Exception e) {
            Logger.logException(e);
        }
        int errcount = robotPrefs.getInt("upload_errcount", 0);
        if (errcount == 1) {
            GlobalService.startGlobalUploadAiliao(context);
        }
    }

    /**
     * Asks the config endpoint for a new upload signature, sending the device id and token as
     * query parameters. If the reply contains one, it is stored in the field and in robot_talk
     * preferences, and a non-empty filePath restarts that upload. A reply without the key, or a
     * failed request, changes nothing; malformed JSON is only logged.
     */
    private void fetchAppConfig(final String filePath) {
        String url = "http://m.service.example/index.php?mod=maidrobot&act=appconfig";
        String openid = AppHelper.getDeviceId(context);
        url = url + "&openid=" + openid;
        String token = TokenStore.getToken();
        url = url + "&token=" + token;
        HttpRequester.getString(context, url, new HttpRequester.StringCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject mainObject = new JSONObject(response);
                    if (mainObject.has("newphotosign")) {
                        newPhotoSign = mainObject.getString("newphotosign");
                        SharedPreferences.Editor editor = robotPrefs.edit();
                        editor.putString("newphotosign", newPhotoSign);
                        editor.apply();
                        if (!TextUtils.isEmpty(filePath)) {
                            uploadPhoto(filePath, false);
                        }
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
     * Only the list and message ids are handled, so checking the profile button, as onResume does,
     * has no effect here. Choosing messages also clears the unread icon.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            case R.id.socialp_rb_list:
                StatService.onEvent(context, "4001002", "ListButtonClick");
                indexActivity.selectSocialListTab();
                break;

            case R.id.socialp_rb_msg:
                StatService.onEvent(context, "4001003", "MsgButtonClick");
                indexActivity.selectSocialMsgTab();
                Drawable drawable = getResources().getDrawable(R.drawable.rb_msg_false);
                mRbMsg.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
        }
    }



    /**
     * Device id from AppHelper, set in initViews and written at the start of each upload log line.
     */
    String openid;
    /**
     * The hosting parent activity. Launches go through it, so their results reach it rather than
     * this activity.
     */
    IndexActivity indexActivity;

    @OnClick({R.id.ib_back, R.id.ib_edit, R.id.rl_hobby, R.id.rl_tag, R.id.rl_voice, R.id.rl_voice_play, R.id.rl_feedback, R.id.rl_gift, R.id.ib_setting, R.id.iv_pulldown, R.id.iv_vip, R.id.iv_intimacy_arrow})
    public void onClick(View v) {
        // Cleared on every click, so any later pause other than one caused by opening a photo
        // collapses the album again.
        albumOpening = false;
        switch (v.getId()) {
            case R.id.ib_back:
                indexActivity.selectSocialListTab();
                break;
            case R.id.ib_edit:
                pendingIntent = new Intent(context, SocialEditProfileActivity.class);
                pendingIntent.putExtra("user_profile", userProfile);
                pendingIntent.putExtra("profile_editable", profileEditable);
                indexActivity.startActivityForResult(pendingIntent, 23);
                break;

            case R.id.rl_hobby:
                StatService.onEvent(context, "4001031", "AlterHobbyClick");
                pendingIntent = new Intent(context, SocialTagHobbyActivity.class);
                pendingIntent.putExtra("type", 2);
                pendingIntent.putExtra("user_profile", userProfile);
                indexActivity.startActivityForResult(pendingIntent, 23);
                break;

            case R.id.rl_tag:
                StatService.onEvent(context, "4001030", "AlterTagClick");
                pendingIntent = new Intent(context, SocialTagHobbyActivity.class);
                pendingIntent.putExtra("type", 1);
                pendingIntent.putExtra("user_profile", userProfile);
                indexActivity.startActivityForResult(pendingIntent, 23);
                break;

            case R.id.rl_voice:
                pendingIntent = new Intent(indexActivity, SocialVoiceActivity.class);
                pendingIntent.putExtra("online_audio_url", voiceRef);
                pendingIntent.putExtra("online_audio_duration", voiceLength);
                pendingIntent.putExtra("online_audio_status", voiceStatus);
                indexActivity.startActivityForResult(pendingIntent, 23);
                break;

            case R.id.rl_voice_play:
                // An empty or missing tag means the voice file has not finished downloading.
                String playUrl = (String) mLayoutPlayVoice.getTag();
                if (playUrl != null && !playUrl.isEmpty()) {
                    toggleVoicePlayback(playUrl);
                } else {
                    AppUtils.showMessage(context, "音频下载中，请稍候再听~", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.rl_feedback:
                pendingIntent = new Intent(context, NewFeedbackActivity.class);
                startActivity(pendingIntent);
                break;
            case R.id.rl_gift:
                StatService.onEvent(context, "200435", "toMyGift", 1);
                pendingIntent = new Intent(context, MyGiftActivity.class);
                indexActivity.startActivityForResult(pendingIntent, 30);
                break;
            case R.id.ib_setting:
                // Opening settings removes its new-item dot permanently by storing
                // social_profile_set_new_1104.
                if (mImgSettingNew.getVisibility() == View.VISIBLE) {
                    mImgSettingNew.setVisibility(View.GONE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("social_profile_set_new_1104", true);
                    editor.apply();
                }
                SimpleMenu menu = new SimpleMenu(this, vipEnabled);
                menu.setOnMenuItemClickListener(this);
                menu.showAsDropDown(v);
                break;
            case R.id.iv_pulldown:
                // Each grid row holds five cells including the add tile, so four photos or fewer
                // already fit the collapsed 60dp row. Expanding sizes the grid to every row: 6
                // photos plus the tile make 7 cells, and 7 % 5 is not 0, so rowCount is 1 and the
                // height is two 75dp rows plus one 10dp gap, 160dp. With 9 photos the 10 cells
                // make exactly 2 rows and one gap.
                if (albumPhotos.size() <= 4) {
                    StatService.onEvent(context, "4001032", "ShowAlbumClick");
                    AppUtils.showMessage(context, "没有更多照片", Toast.LENGTH_SHORT);
                } else if (albumExpanded) {
                    mImgPullDown.setImageResource(R.drawable.iv_pulldown);
                    ViewGroup.LayoutParams layoutParams = mGvAlbum.getLayoutParams();
                    layoutParams.height = AutoSizeUtils.dp2px(context, 60);
                    mGvAlbum.setLayoutParams(layoutParams);
                    albumExpanded = false;
                } else {
                    StatService.onEvent(context, "4001032", "ShowAlbumClick");
                    mImgPullDown.setImageResource(R.drawable.iv_pullup);
                    ViewGroup.LayoutParams layoutParams = mGvAlbum.getLayoutParams();
                    int itemHeight = AutoSizeUtils.dp2px(context, 75);
                    int spaceHeight = AutoSizeUtils.dp2px(context, 10);
                    int photoCount = albumPhotos.size() + 1;
                    int rowCount, totalHeight;
                    if (photoCount % 5 == 0) {
                        rowCount = photoCount / 5;
                        totalHeight = rowCount * itemHeight + (rowCount - 1) * spaceHeight;
                    } else {
                        rowCount = photoCount / 5;
                        totalHeight = (rowCount + 1) * itemHeight + rowCount * spaceHeight;
                    }
                    layoutParams.height = totalHeight;
                    mGvAlbum.setLayoutParams(layoutParams);
                    albumExpanded = true;
                }
                break;
            case R.id.iv_intimacy_arrow:
                new UsersIntimacyDialog().show(getSupportFragmentManager(), "UsersIntimacyDialog");
                break;
            case R.id.iv_vip:
                pendingIntent = new Intent(context, VipActivity.class);
                startActivity(pendingIntent);
                break;
        }
    }
    /**
     * Static so that the static IntimacyAdapter can show dialogs; set from this activity in
     * initViews.
     */
    private static FragmentManager fragmentManager;

    /**
     * Holds one album cell's photo and status label. AlbumAdapter keeps it in the cell's tag so
     * recycled cells can reuse it.
     */
    class ViewHolder {
        @BindView(R.id.iv_photo)
        ImageView mImgPhoto;
        @BindView(R.id.tv_status)
        TextView mTxtStatus;

        private ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * One extra cell for the add tile at position 0, followed by albumPhotos in order. getItem
     * returns null, so callers index albumPhotos directly.
     */
    class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return albumPhotos.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.social_profile_album_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The add tile shows the same cap as onAlbumItemClick: a full image for VIP users at
            // 10 photos, a limit image for others at 5, and the add image otherwise.
            if (position == 0) {
                if (vipEnabled && albumPhotos.size() >= 10) {
                    holder.mImgPhoto.setImageResource(R.drawable.social_profile_album_full);
                } else if (!vipEnabled && albumPhotos.size() >= 5) {
                    holder.mImgPhoto.setImageResource(R.drawable.social_profile_album_photo_limit);
                } else {
                    holder.mImgPhoto.setImageResource(R.drawable.social_profile_album_add_photo);
                }
            } else {
                SocialPhotoBean bean = albumPhotos.get(position - 1);
                String photoPath = bean.getPath();
                RequestOptions options = new RequestOptions().placeholder(R.drawable.iv_cover_none);
                Glide.with(context).load(photoPath)
                        .apply(options)
                        .into(holder.mImgPhoto);
                int status = bean.getStatus();
                // The label is set in both directions because a recycled cell would otherwise keep
                // the label of another photo.
                if (status == 0 || status == 3) {
                    ViewVisibilityUtils.show(holder.mTxtStatus);
                } else {
                    ViewVisibilityUtils.hide(holder.mTxtStatus);
                }
            }
            return convertView;
        }
    }

    /**
     * Feeds the guide's sample grid. Cells are inflated fresh each time, and every cell except
     * index 1 is hidden.
     */
    class AlbumPlaceholderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View v, ViewGroup viewGroup) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.social_profile_album_item_layout, null);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.mImgPhoto = view.findViewById(R.id.iv_photo);
            viewHolder.mImgPhoto.setImageResource(R.drawable.iv_head);
            if (i != 1) {
                ViewVisibilityUtils.makeInvisible(view);
            }
            return view;
        }
    }
    boolean isAlter;

    /**
     * Holds one followed-user tile; its binding class fills in the root, avatar, intimacy value
     * and title.
     */
    static class FollowUserViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_root)
        LinearLayout mLayoutRoot;
        @BindView(R.id.iv_pic)
        ImageView mImgAvatar;
        @BindView(R.id.tv_intimacy)
        TextView mTxtIntimacy;
        @BindView(R.id.tv_imtimacy_title)
        TextView mTxtIntimacyTitle;

        FollowUserViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Static, so it reads the static userFollowList and fragmentManager instead of activity
     * fields. It shows at most four users, for example 4 when 7 are followed.
     */
    static class IntimacyAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItem(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((FollowUserViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return Math.min(4, userFollowList.size());
        }


        public FollowUserViewHolder createItem(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.social_profile_user_intimacy_item_layout, parent, false);
            return new FollowUserViewHolder(view);
        }

        /**
         * Maps intimacy to a title index. Values below WinterLoveConstants.powerThresholds[0] keep
         * -1 and show the default title. Values at or above the last LoveProgressDialog threshold
         * take the last index. Otherwise the index is the band i where thresholds[i] <= intimacy <
         * thresholds[i + 1].
         */
        public void bindItem(FollowUserViewHolder holder, int position) {
            SocialProfileBean.UserFollowListBean userInfo = userFollowList.get(position);
            int intimacy = userInfo.getIntimacy();
            // 不同亲密度对应状态
            int intimacyIndex = -1;
            for (int i = 0; i < LoveProgressDialog.intimacyThresholds.length && intimacy >= WinterLoveConstants.powerThresholds[0]; i++) {
                if (intimacy >= LoveProgressDialog.intimacyThresholds[LoveProgressDialog.intimacyThresholds.length - 1]) {
                    intimacyIndex = LoveProgressDialog.intimacyThresholds.length - 1;
                    break;
                }
                if (intimacy >= LoveProgressDialog.intimacyThresholds[i] && intimacy < LoveProgressDialog.intimacyThresholds[i + 1]) {
                    intimacyIndex = i;
                    break;
                }
            }
            holder.mTxtIntimacy.setText(String.valueOf(intimacy));
            String intimacyStatus = intimacyIndex < 0 ? "相识" : LoveProgressDialog.intimacyTitles[intimacyIndex];
            holder.mTxtIntimacyTitle.setText(intimacyStatus);
            RequestOptions options = new RequestOptions().placeholder(R.drawable.iv_cover_none);
            // Uses the application instance because the static adapter holds no activity
            // reference.
            Glide.with(MaidrobotApplication.getInstance()).load(userInfo.getHeadshowX())
                    .apply(options)
                    .into(holder.mImgAvatar);
            holder.mLayoutRoot.setOnClickListener(view -> showIntimacyDialog(userInfo, intimacy, view));
        }

        /**
         * Passes the user's nickname and intimacy as arguments to a LoveProgressDialog, shown with
         * the shared fragmentManager.
         */
        private static void showIntimacyDialog(SocialProfileBean.UserFollowListBean userInfo, int intimacy, View v) {
            LoveProgressDialog dialog = new LoveProgressDialog();
            Bundle args = new Bundle();
            args.putString("nickname", userInfo.getNickX());
            args.putInt("intimacy", intimacy);
            dialog.setArguments(args);
            dialog.show(fragmentManager, "LoveProgressDialog");
        }
    }

    /**
     * Handles social_profile_msg broadcasts that carry a serialized MessageHolder in the holder
     * bundle. AdminBottleForward only marks the bottle list as changed. AdminSocialForward
     * vibrates if that is enabled and marks the message tab unread. It then stores the message and
     * shows a notification, unless an identical message is already saved.
     */
    public class SocialProfileReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("social_profile_msg")) {
                Bundle bundle = intent.getBundleExtra("holder");
                MessageHolder holder = (MessageHolder) bundle.getSerializable("message");
                String result = holder.getJson();
                String cmd = holder.getCmd();
                if ("AdminBottleForward".equals(cmd)) {
                    SharedPreferences speechPrefs = getSharedPreferences("robot_talk", MODE_PRIVATE);
                    SharedPreferences.Editor speechEditor = speechPrefs.edit();
                    speechEditor.putBoolean("bottlelist_is_changed", true);
                    speechEditor.apply();
                } else if ("AdminSocialForward".equals(cmd)) {
                    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    // Waits 100ms and vibrates 400ms, twice; -1 means the pattern does not repeat.
                    long[] pattern = {100, 400, 100, 400};
                    SharedPreferences speechPrefs = getSharedPreferences("robot_talk", MODE_PRIVATE);
                    boolean isVibrator = speechPrefs.getBoolean("vibrator", true);
                    if (isVibrator) {
                        vibrator.vibrate(pattern, -1);
                    }
                    Drawable drawable;
                    drawable = getResources().getDrawable(R.drawable.rb_msg_true);
                    mRbMsg.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("social_chat_new_msg", true);
                    editor.apply();
                    String show_msg_content;
                    int msgType;
                    int levelType;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        levelType = 4;
                        String msg_content = jsonObject.getString("content");
                        String createtime = jsonObject.getString("createtime");
                        String opicon = jsonObject.getString("opicon");
                        String countryname = jsonObject.getString("opname");
                        int telephone = jsonObject.getInt("opuserid");
                        int msg_type = jsonObject.getInt("type");
                        String refer = jsonObject.getString("refer");

                        // Server message types 1, 2 and 3 are stored as types 4, 5 and 6; any
                        // other type is stored as 4.
                        switch (msg_type) {
                            case 1:
                                msgType = 4;
                                break;
                            case 2:
                                msgType = 5;
                                break;
                            case 3:
                                msgType = 6;
                                break;
                            default:
                                msgType = levelType;
                        }
                        // Duplicates are matched on sender id, time, stored type, content and
                        // reference, so a repeated broadcast is neither stored nor notified twice.
                        if (!messageStore.hasDuplicateMessage(String.valueOf(telephone), Long.valueOf(createtime), msgType, msg_content, refer)) {
                            String nick = prefs.getString("social_nick", "");
                            String userid = prefs.getString("social_userid", "");
                            SocialChatMessage chatMessage = new SocialChatMessage();
                            chatMessage.setUserId(String.valueOf(telephone));
                            chatMessage.setContent(msg_content);
                            chatMessage.setTime(createtime);
                            chatMessage.setOpHeadShow(opicon);
                            // OpNick and OpUserId are filled from this user's own nick and id
                            // cached in social_sp, while UserId holds the sender.
                            chatMessage.setOpNick(nick);
                            chatMessage.setOpUserId(userid);
                            chatMessage.setType(msgType);
                            chatMessage.setRef(refer);
                            chatMessage.setRank(1);
                            messageStore.insertMessage(chatMessage);
                            // A type 1 message with a non-empty reference is a gift. The
                            // second-to-last part split on ; must read type:N. In a;type:7;b that
                            // part is type:7, so gift 7 and the message time are saved under the
                            // sender's keys in social_gift_sp. A non-numeric N is logged and
                            // skipped.
                            if (msg_type == 1 && !refer.equals("")) {
                                //gift消息刷新个人页面显示礼物
                                String[] split_gift = refer.split(";");
                                if (split_gift.length >= 3) {
                                    String[] split_type = split_gift[split_gift.length - 2].split(":");
                                    if (split_type.length == 2 && split_type[0].equals("type")) {
                                        String gift_show = split_type[1];
                                        try {
                                            int giftId = Integer.parseInt(gift_show);
                                            SharedPreferences spref = getSharedPreferences(
                                                    "social_gift_sp", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor prefsEdit = spref.edit();
                                            prefsEdit.putInt(telephone + "_gift_show_id", giftId);
                                            prefsEdit.putLong(telephone + "_gift_show_time", Long.valueOf(createtime));
                                            prefsEdit.apply();
                                        } catch (NumberFormatException e) {
                                            Logger.logException(e);
                                        }

                                    }
                                }
                                // Marks the list as changed and reloads the profile so that the
                                // gift count updates.
                                SharedPreferences.Editor editor2 = prefs.edit();
                                editor2.putBoolean("social_is_alter_forlist", true);
                                editor2.apply();
                                loadProfile();
                            }

                            // A type 1 message uses its content when it has no reference and the
                            // gift prompt when it has one. Types 2 and 3 get fixed voice and photo
                            // prompts. Any other type uses the content.
                            switch (msg_type) {
                                case 1:
                                    if ("".equals(refer)) {
                                        show_msg_content = msg_content;
                                    } else {
                                        show_msg_content = "给您赠送了一个礼物，赶紧点击查看吧！";
                                    }
                                    break;
                                case 2:
                                    show_msg_content = "给你发来语音消息，赶紧去爱聊听听吧！";
                                    break;
                                case 3:
                                    show_msg_content = "在爱聊给你发了照片，赶紧点击查看吧！";
                                    break;
                                default:
                                    show_msg_content = msg_content;
                            }
                            AppHelper.showNotification(SocialProfileActivity.this, show_msg_content, countryname, show_msg_content, result);
                        }
                    } catch (JSONException e) {
                        Logger.logException(e);
                    }
                }
            }
        }
    }
}
