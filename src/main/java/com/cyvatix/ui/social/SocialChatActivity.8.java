package com.cyvatix.ui.social;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.cyvatix.R;
import com.cyvatix.bean.social.CheckUserBannedBean;
import com.cyvatix.bean.social.UserIntimacyBean;
import com.cyvatix.ui.IndexActivity;
import com.cyvatix.widget.ElasticScrollView;
import com.cyvatix.widget.KeyboardLayout;
import com.cyvatix.widget.gift.CustomGiftView;
import com.cyvatix.widget.SocialChatMenu;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.jessyan.autosize.utils.AutoSizeUtils;

import thirdparty.albumviewer.AlbumViewerActivity;

import unnamed.ApiRequests;
import unnamed.AppHelper;
import unnamed.BaseActivity;
import unnamed.BaseObserver;
import com.bumptech.glide.request.RequestOptions;
import unnamed.ImageUtil;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.RetrofitClient;
import unnamed.ViewVisibilityUtils;

public class SocialChatActivity extends BaseActivity implements CustomGiftView.OnGiftClickListener, SocialChatMenu.SocialChatMenuListener {
    private boolean isInitialized = false;
    private boolean isLoaded = false;
    String selfUserId;
    String selfNickname;
    String selfHeadUrl;
    String opUserId;
    boolean hasMoreMessages;
    int chatType;
    private CircleImageView opAvatar;
    private CircleImageView myAvatar;

    private ViewStub giftStub;
    private CustomGiftView giftView;
    private RelativeLayout giftContainer;
    private RelativeLayout bottomBar;

    ElasticScrollView scrollView;

    private RelativeLayout emoNormalLayout;
    private TextView intimacyText;
    private RelativeLayout topicLayout;
    private TextView nameView;
    private TextView ageView;
    private TextView cityView;
    private TextView signView;
    private TextView levelView;
    private boolean isVip;
    private SharedPreferences vipPrefs;
    private Button followButton;
    private ImageButton backButton2;
    private ImageButton shareButton;
    private int bubbleState;
    private int opBubbleLevel;
    private RelativeLayout animContainer;
    int screenWidth;
    private List<ImageView> floatingImages = new ArrayList<>();
    private List<Float> floatingOffsets = new ArrayList<>();
    private List<String> topicList = new ArrayList<>();
    Context context;
    Activity activity;
    Boolean flagBoolean;
    IndexActivity indexActivity;
    ToolbarClickListener clickListener;
    ImageButton backButton;
    ImageButton moreButton;

    private RelativeLayout bottomBar2;
    private RelativeLayout additionLayout;
    RelativeLayout bottomTextLayout;
    RelativeLayout bottomVoiceLayout;
    ImageButton toVoiceButton;
    ImageButton emotionButton;
    ImageButton giftButton;
    ImageButton sendButton;
    EditText inputEdit;
    ImageButton keyboardButton;
    ImageButton talkButton;
    ImageView pageDotFirst;
    ImageView pageDotSecond;
    ImageView pageDotThird;
    ImageView pageDotFourth;
    ImageView pageDotFifth;
    LinearLayout emojiPanel;
    ViewPager emotionPager;
    ViewStub lockStub;
    private FrameLayout emoPigLayout;
    private FrameLayout emoMartianLayout;

    SharedPreferences prefs;
    SharedPreferences appPrefs;
    BroadcastReceiver receiver;
    private int bannedCode = -1;

    int emojiIndex = 0;
    int emojiPage = 0;
    boolean loading;

    int intimacyScore;
    long lastChatTime;

    public final class MessageItem {
        public String id;
        public View view = null;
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
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // A weak reference lets the activity be collected while messages are still queued.
            // Messages that arrive after that are dropped.
            final SocialChatActivity activity = (SocialChatActivity) activityRef.get();
            if (activity == null) {
                return;
            }
            switch (message.what) {
                case 0:
                    // Message 0 carries the pay result in obj, so obj must be non-null.
                    activity.onPayResult(message.obj.toString());
                    break;
            }
        }
    }

    private void addFloatingGift(int m) {
        try {
            ImageView imageView = new ImageView(context);
            // Gift ids are 1-based: ids 1 through giftResIds.length use the bundled drawable at
            // index m - 1, and any larger id is fetched as an image by number.
            if (m <= AppHelper.giftResIds.length) {
                imageView.setImageResource(AppHelper.giftResIds[m - 1]);
            }
            else {
                String url = "http://1251013732-1251013732.file.myqcloud.com/maidrobot/mImgPhoto/gift/gift_" + m + ".png";
                Bitmap bitmap = loadCachedImage(url);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
                else {
                    // Without a cached bitmap nothing is added, so the gift neither appears nor
                    // gets tracked in floatingImages.
                    return;
                }
            }
            // Gift icon size grows with the screen width, plus a random extra
            int random = AutoSizeUtils.dp2px(context, 20);
            // Size is a base of 90, 60 or 45 px, chosen by screen width, plus a random 0 to
            // dp2px(20) - 1. A 1080 px wide screen therefore gets a square icon of at least 90 px.
            int num;
            if (this.screenWidth >= 1080) {
                num = new Random().nextInt(random) + 90;
            }
            else if (this.screenWidth >= 720) {
                num = new Random().nextInt(random) + 60;
            }
            else {
                num = new Random().nextInt(random) + 45;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(num, num);
            // Index 0 puts the new icon under the views already in the container.
            animContainer.addView(imageView, 0, params);

            // Starting Y is above the top edge by the icon size plus up to 439 px, so each gift
            // begins fully off screen at a staggered height.
            imageView.setY(-(new Random().nextInt(440) + num));
            // X runs from 20 up to screenWidth minus 30dp, keeping the icon away from both edges.
            imageView.setX(new Random().nextInt(this.screenWidth - AutoSizeUtils.dp2px(context, 30) - 20) + 20);
            // setZ exists only from API 21, so older devices keep the default elevation.
            if (Build.VERSION.SDK_INT >= 21) {
                imageView.setZ(new Random().nextInt(10) + 10);
            }
            // floatingImages and floatingOffsets are filled together, so the same index refers to
            // one icon and its starting Y.
            this.floatingImages.add(imageView);
            this.floatingOffsets.add(imageView.getY());
        }
        catch (Exception e) {
            Logger.logException(e);
        }
    }


    private void checkUserBanned(String id) {
        RetrofitClient.getInstance().createApi().checkUserBan(ApiRequests.checkUserBan(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CheckUserBannedBean>() {
                    @Override
                    protected void onSuccess(CheckUserBannedBean bean) {
                        bannedCode = bean.getCode();
                        showBannedDialog();
                    }

                    @Override
                    protected void showMessage(CheckUserBannedBean bean, String s) {
                        // Any message response is treated as banned code 1 before the dialog is
                        // shown.
                        bannedCode = 1;
                        showBannedDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private void initViews2() {
        intimacyText = (TextView) findViewById(R.id.tv_intimacy);
        opAvatar = (CircleImageView) findViewById(R.id.civ_op_avatar);
        myAvatar = (CircleImageView) findViewById(R.id.civ_my_avatar);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.common_ic_avatar_place_holder);
        Glide.with(getApplicationContext())
                .load(selfHeadUrl)
                .apply(options)
                .into(myAvatar);
        giftStub = (ViewStub) findViewById(R.id.vs_gift_view);
        backButton = (ImageButton) findViewById(R.id.sc_ib_back);
        moreButton = (ImageButton) findViewById(R.id.sc_ib_more);
        bottomTextLayout = (RelativeLayout) findViewById(R.id.sc_rl_bottom_text);
        toVoiceButton = (ImageButton) findViewById(R.id.sc_ib_tovoice);
        emotionButton = (ImageButton) findViewById(R.id.sc_ib_emotion);

        // The "new" badge on the emotion button stays visible until this preference is set to
        // true.
        if (!prefs.getBoolean("show_sc_emo_0217", false)) {
            this.findViewById(R.id.sc_iv_emo_new).setVisibility(View.VISIBLE);
        }

        giftButton = (ImageButton) findViewById(R.id.sc_ib_gift);
        sendButton = (ImageButton) findViewById(R.id.sc_ib_send);
        inputEdit = (EditText) findViewById(R.id.sc_edit_msg);

        bottomVoiceLayout = (RelativeLayout) findViewById(R.id.sc_rl_bottom_voice);
        keyboardButton = (ImageButton) findViewById(R.id.sc_ib_tokeyboard);
        talkButton = (ImageButton) findViewById(R.id.sc_ib_talk);
        emotionPager = (ViewPager) findViewById(R.id.sc_vp_emotion);
        // The pager listener runs only after the page dots below are bound, because page changes
        // come after setup.
        emotionPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        pageDotFirst.setImageResource(R.drawable.page_focused);
                        pageDotSecond.setImageResource(R.drawable.page_unfocused);
                        pageDotThird.setImageResource(R.drawable.page_unfocused);
                        pageDotFourth.setImageResource(R.drawable.page_unfocused);
                        break;
                    case 1:
                        pageDotFirst.setImageResource(R.drawable.page_unfocused);
                        pageDotSecond.setImageResource(R.drawable.page_focused);
                        pageDotThird.setImageResource(R.drawable.page_unfocused);
                        pageDotFourth.setImageResource(R.drawable.page_unfocused);
                        break;
                    case 2:
                        pageDotFirst.setImageResource(R.drawable.page_unfocused);
                        pageDotSecond.setImageResource(R.drawable.page_unfocused);
                        pageDotThird.setImageResource(R.drawable.page_focused);
                        pageDotFourth.setImageResource(R.drawable.page_unfocused);
                        break;
                    case 3:
                        pageDotFirst.setImageResource(R.drawable.page_unfocused);
                        pageDotSecond.setImageResource(R.drawable.page_unfocused);
                        pageDotThird.setImageResource(R.drawable.page_unfocused);
                        pageDotFourth.setImageResource(R.drawable.page_focused);
                        break;
                    case 4:
                        pageDotFirst.setImageResource(R.drawable.page_unfocused);
                        pageDotSecond.setImageResource(R.drawable.page_unfocused);
                        pageDotThird.setImageResource(R.drawable.page_unfocused);
                        pageDotFourth.setImageResource(R.drawable.page_unfocused);
                        pageDotFifth.setImageResource(R.drawable.page_focused);
                        return;
                    default:
                        return;
                }
                // Cases 0 to 3 fall through to here to clear the fifth dot. Case 4 returns after
                // focusing it.
                pageDotFifth.setImageResource(R.drawable.page_unfocused);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        emojiPanel = (LinearLayout) findViewById(R.id.sc_ll_pageindex);
        pageDotFirst = (ImageView) findViewById(R.id.sc_iv_page0_select);
        pageDotSecond = (ImageView) findViewById(R.id.sc_iv_page1_select);
        pageDotThird = (ImageView) findViewById(R.id.sc_iv_page2_select);
        pageDotFourth = (ImageView) findViewById(R.id.sc_iv_page3_select);
        pageDotFifth = (ImageView) findViewById(R.id.sc_iv_page4_select);

        this.lockStub = (ViewStub) findViewById(R.id.sc_vs_share_lock);

        this.bottomBar = findViewById(R.id.sc_rl_emo_select);
        this.emoNormalLayout = findViewById(R.id.sc_rl_emo_normal);
        this.bottomBar2 = findViewById(R.id.sc_rl_emo_cute);
        this.emoMartianLayout = findViewById(R.id.fl_emo_martian);
        this.emoPigLayout = findViewById(R.id.fl_emo_pig);
        this.emoMartianLayout.setOnClickListener(clickListener);
        this.emoPigLayout.setOnClickListener(clickListener);
        this.emoNormalLayout.setOnClickListener(clickListener);
        this.bottomBar2.setOnClickListener(clickListener);

        scrollView = (ElasticScrollView) findViewById(R.id.sc_es_msglist);
        additionLayout = (RelativeLayout) findViewById(R.id.sc_rl_addition);
        animContainer = (RelativeLayout) findViewById(R.id.sc_fl_anim_container);
        backButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);

        toVoiceButton.setOnClickListener(clickListener);
        emotionButton.setOnClickListener(clickListener);
        giftButton.setOnClickListener(clickListener);

        sendButton.setOnClickListener(clickListener);
        inputEdit.setOnClickListener(clickListener);
        inputEdit.addTextChangedListener(inputTextWatcher);
        keyboardButton.setOnClickListener(clickListener);
        talkButton.setOnTouchListener(new VoiceTouchListener());
        scrollView.setOnTouchListener(this::onTouchDown);
        inputEdit.setOnTouchListener(this::onInputTouch);

        // 检测键盘显示或隐藏
        KeyboardLayout keyboardLayout = (KeyboardLayout) getParent().findViewById(R.id.keyboardLayout);
        keyboardLayout.setOnkbdStateListener(new KeyboardLayout.OnKbdStateListener() {
            @Override
            public void onKbdStateChanged(int state) {
                switch (state) {
                    case -3:
                        scrollToEnd();
                        break;
                    default:
                        break;
                }
            }
        });

        scrollView.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The height is captured before older messages are prepended, so the view can
                // scroll back to the same visible spot afterwards.
                int scrollHeight = scrollView.getScrollHeight();
                if (scrollView.getFirstChild() == null) {
                    return;
                }
                // The first child may carry no MessageTag, so the second child is tried. If
                // neither has one, the refresh just closes after the delay.
                MessageTag tag = (MessageTag) scrollView.getFirstChild().getTag();
                if (tag == null) {
                    tag = (MessageTag) scrollView.getSecondChild().getTag();
                    if (tag == null) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.finishRefresh();
                            }
                        }, 500);
                        return;
                    }
                }
                String text = tag.text;
                int count = tag.count;
                Log.d("TEST", "加载更多消息：" + text + ", " + count);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // tag.text holds the timestamp of the oldest loaded message, used as the
                        // point to load the next 10 from. Long.valueOf throws if the text is not
                        // numeric.
                        loadChatHistory(opUserId, Long.valueOf(text), count, 10);
                        scrollView.finishRefresh();
                        scrollToOffset(scrollHeight);
                    }
                }, 500);
            }
        });

        topicLayout = findViewById(R.id.rl_topic);
        nameView = findViewById(R.id.topic_one);
        ageView = findViewById(R.id.topic_two);
        cityView = findViewById(R.id.topic_three);
        signView = findViewById(R.id.topic_four);
        levelView = findViewById(R.id.topic_five);
        followButton = findViewById(R.id.btn_get_topic);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is 0 to 4, so topicList must hold at least five entries when this
                // button is pressed.
                int num = (int) (Math.random() * 5);
                sendMessage(topicList.get(num), "", 0, 1);
            }
        });
        backButton2 = findViewById(R.id.topic_close);
        backButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topicLayout.setVisibility(View.GONE);
                int bp = AutoSizeUtils.dp2px(context, 5);
                // Closing the topic panel removes the 220dp top padding that made room for it, and
                // the choice is saved under topic_show.
                scrollView.setPadding(bp, bp, bp, bp);
                shareButton.setVisibility(View.VISIBLE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("topic_show", false);
                editor.apply();
            }
        });

        shareButton = findViewById(R.id.show_topic);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareButton.setVisibility(View.GONE);
                int tp5 = AutoSizeUtils.dp2px(context, 5);
                // The 220dp top padding keeps messages from sitting under the topic panel while it
                // is visible.
                int tp60 = AutoSizeUtils.dp2px(context, 220);
                scrollView.setPadding(tp5, tp60, tp5, tp5);
                topicLayout.setVisibility(View.VISIBLE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("topic_show", true);
                editor.apply();
            }
        });

    }

    private void initGiftView() {
        // The stub has a parent only until its first inflate, so the gift views are inflated and
        // bound once. Later calls only show the container.
        if (giftStub.getParent() != null) {
            giftStub.inflate();
            giftContainer = (RelativeLayout) findViewById(R.id.rl_gift);
            giftView = (CustomGiftView) findViewById(R.id.custom_gift_view);
            giftView.setOnGiftClickListener(this);
        }
        ViewVisibilityUtils.show(giftContainer);
    }

    private void loadIntimacy() {
        // opUserId must be numeric, or parseInt throws before the request is sent.
        RetrofitClient.getInstance().createApi().getIntimacy(ApiRequests.laterProcess(Integer.parseInt(opUserId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserIntimacyBean>() {
                    @Override
                    protected void onSuccess(UserIntimacyBean bean) {
                        intimacyText.setText(String.valueOf(bean.getIntimacy()));
                    }
                });
    }

    private void loadRankings() {
        int selfLevel = prefs.getInt("MY_RANKING", 0);
        int opLevel = prefs.getInt(opUserId + "_opRanking", 0);

        // Only saved ranking levels from 1 to 4 count. Any other value falls back to the VIP
        // widget type, clamped to a valid index of holidayWidgetLayouts, or to 0.
        if (selfLevel <= 4 && selfLevel >= 1) {
            this.bubbleState = selfLevel;
            isInitialized = true;
        }
        else {
            isInitialized = false;
            if (isVip) {
                this.bubbleState = appPrefs.getInt("widget_type", 0);
            }
            // A stored index outside holidayWidgetLayouts is reset to 0 so that a later lookup
            // stays in range.
            if (this.bubbleState > holidayWidgetLayouts.length - 1 || this.bubbleState < 0) {
                this.bubbleState = 0;
            }
        }

        // Same rule for the other user: levels 1 to 4 are used directly, otherwise their saved
        // pendant index is clamped to 0.
        if (opLevel <= 4 && opLevel >= 1) {
            this.opBubbleLevel = opLevel;
            isLoaded = true;
        }
        else {
            isLoaded = false;
            this.opBubbleLevel = vipPrefs.getInt(opUserId + "_pendant", 0);
            if (this.opBubbleLevel > holidayWidgetLayouts.length - 1 || this.opBubbleLevel < 0) {
                this.opBubbleLevel = 0;
            }
        }
        this.checkRefresh();
    }

    private void checkRefresh() {
        // The flag is reset to 0 after every check, so a requested refresh happens at most once
        // per request.
        if (prefs.getInt("social_chat_refresh", 0) == 1) {
            loading = true;
            scrollView.startRefresh();
            lastChatTime = 1;
            // Seconds since the epoch, matching the timestamp unit passed to loadChatHistory. A
            // count of -1 requests the newest page.
            long nowTime = System.currentTimeMillis() / 1000;
            loadChatHistory(opUserId, nowTime, -1, 10);
            emojiIndex = 0;
            loadChatMessages();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("social_chat_refresh", 0);
        editor.apply();
    }

    private void setupInputState() {
        inputEdit.requestFocus();
        scrollToEnd();
        hideChatViews();
        if (hasMoreMessages) {
            hideMessageMenu();
        }
        hideGiftView();
    }

    private void openCamera() {
        File imageUri = new File(ImageUtil.getImageCacheDir(), "/np_camera.jpg");
        // The authority must match the FileProvider declared for the app, or getUriForFile throws.
        Uri uriForFile = FileProvider.getUriForFile(context, "com.cyvatix.activity.fileprovider", imageUri);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", uriForFile);
        // The camera request goes through the hosting activity, so the result with code 102
        // arrives there.
        indexActivity.startActivityForResult(intent, 102);
    }

    private void openAlbum() {
        Intent intent = new Intent();
        intent.setClass(this, AlbumViewerActivity.class);
        intent.putExtra("usefor", "social_chat_img");
        startActivityForResult(intent, 101);
    }


    class ProfileClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // When the last page is 4, the click goes back instead of opening the profile again.
            // Otherwise the target user is saved so that the profile tab can read it.
            if (prefs.getInt("last_page", -1) == 4) {
                indexActivity.handleBackKey();
            }
            else {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("last_page", 5);
                editor.putString("socail_profile_opuserid", opUserId);
                editor.putString("socialop_headurl", opHeadUrl);
                editor.apply();
                indexActivity.selectSocialOpProfileTab();
            }
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            indexActivity.selectSocialProfileTab();
        }
    }
}
