/*
 * Drives the one-to-one social chat screen that runs as a child of IndexActivity. It reloads the
 * partner's id, nickname, avatar and theme from preferences on each resume and redraws the stored
 * conversation from ChatMessageDao as themed bubbles through addMessageView. Text, voice and
 * sticker messages are stored and drawn before the server call, while gift and question messages
 * are stored once the server answers; failed text and voice rows get a tap-to-resend marker.
 * Incoming messages arrive through the "schat_message" broadcast and through the server chat list
 * in applyChatMessages, and both check the store for duplicates. Fields such as lastChatTime, the
 * theme indices picked in onResume and the single MediaPlayer are shared by all bubbles, and paid
 * gifts and sticker sets go through PayDialog2, then Alipay (result via ActivityHandler) or WeChat
 * (result read back in onResume).
 */
package com.cyvatix.ui.social;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import android.widget.Toast;
import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;
import com.cyvatix.bean.pub.VipInfoBean;
import com.cyvatix.bean.social.CheckUserBannedBean;
import com.cyvatix.bean.social.PurchaseGiftInfoReq;
import com.cyvatix.bean.social.SocialGiftBean;
import com.cyvatix.bean.social.SocialMsgBean;
import com.cyvatix.bean.social.UserIntimacyBean;
import com.cyvatix.bean.social.UserMemeBean;
import com.cyvatix.connect.MessageHolder;
import com.cyvatix.service.AchievementService;
import com.cyvatix.ui.IndexActivity;
import com.cyvatix.ui.homepage.BannedDialog;
import com.cyvatix.ui.vip.VipActivity;
import com.cyvatix.widget.CusTextView;
import com.cyvatix.widget.ElasticScrollView;
import com.cyvatix.widget.KeyboardLayout;
import com.cyvatix.widget.NoScrollListView;
import com.cyvatix.widget.NormalDialog;
import com.cyvatix.widget.PayDialog2;
import com.cyvatix.widget.ShareDialog;
import com.cyvatix.widget.SocialChatMenu;
import com.cyvatix.widget.gift.CustomGiftView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;
import de.hdodenhof.circleimageview.CircleImageView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import me.jessyan.autosize.utils.AutoSizeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import thirdparty.albumviewer.AlbumViewerActivity;
import unnamed.AchievementStore;
import unnamed.ApiClient;
import unnamed.ApiRequests;
import unnamed.AppHelper;
import unnamed.AppUtils;
import unnamed.AudioCache;
import unnamed.BaseActivity;
import unnamed.BaseObserver;
import unnamed.ChatMessageDao;
import unnamed.EmojiTable;
import unnamed.EmojiTextHelper;
import unnamed.HttpRequester;
import unnamed.IconGridAdapter;
import unnamed.ImageUtil;
import unnamed.IntHolder;
import unnamed.KeyboardUtils;
import unnamed.Logger;
import unnamed.PermissionUtils;
import unnamed.SocialChatMessage;
import unnamed.RetrofitClient;
import unnamed.ShopApi;
import unnamed.ToastUtils;
import unnamed.TokenStore;
import unnamed.ViewVisibilityUtils;
import unnamed.VoiceRecorder;
import unnamed.WechatPayManager;

public class SocialChatActivity extends BaseActivity
        implements CustomGiftView.OnGiftClickListener, SocialChatMenu.SocialChatMenuListener {

    /**
     * Avatar frame layouts used when a ranking of 1 to 4 is stored: own bubbles use them when
     * isInitialized is true, the partner's when isLoaded is true, and the index is bubbleState or
     * opBubbleLevel. Index 0 is the plain frame and is only reached through holidayWidgetLayouts,
     * because loadRankings selects this table only for rankings 1 to 4. Each entry pairs by index
     * with avatarMarginsFlipped.
     */
    private static final int[] avatarLayouts = {R.layout.include_widget_default, R.layout.include_widget_ranking_1st,
            R.layout.include_widget_ranking_2nd, R.layout.include_widget_ranking_3rd, R.layout.include_widget_ranking_4th};

    /**
     * Top margin in dp applied to the bubble body next to each avatarLayouts frame, same index.
     * addMessageView only overrides the layout's own top margin when the value is above 0, so the
     * 0 at index 0 keeps the XML margin. For example, ranking 3 gives 8 dp, which
     * AutoSizeUtils.dp2px converts to pixels before setMargins.
     */
    private static final int[] avatarMarginsFlipped = {0, 14, 14, 8, 5};

    //注意：新增widget时，手动在最后面添加一项数字,就是margin
    private static final int[] holidayWidgetLayouts =
            {R.layout.include_widget_default, R.layout.include_widget_deer, R.layout.include_widget_panda,
                    R.layout.include_widget_chick, R.layout.include_widget_christ_1, R.layout.include_widget_christ_2,
                    R.layout.include_widget_hair, R.layout.include_widget_one, R.layout.include_widget_chickyear,
                    R.layout.include_widget_redbag, R.layout.include_widget_lantern, R.layout.include_widget_mayday,
                    R.layout.include_widget_fathersday, R.layout.include_widget_shujia, R.layout.include_widget_qixi,
                    R.layout.include_widget_ghost, R.layout.include_widget_girl, R.layout.include_widget_boy,
                    R.layout.include_widget_society, R.layout.include_widget_pig};

    //与holidayWidgetLayouts按下标一一对应的margin
    private static final int[] avatarMargins = {0, 24, 15, 16, 17, 11, 0, 0, 10, 7, 7, 14, 14, 16, 10, 30, 12, 16, 10,
            20};

    /**
     * Sticker bubble layouts with no theme variants: index 0 is inflated for own stickers (type
     * 13) and index 1 for the partner's stickers (type 12), so the bubble themes never change how
     * stickers look.
     */
    private static final int[] gifBubbleLayouts =
            {R.layout.bubble_gif_self, R.layout.bubble_gif_npc};

    /**
     * Bubble themes, one row per theme, each with eight layouts at fixed columns: 0 own text, 1
     * own voice, 2 partner text, 3 partner voice, 4 own gift, 5 partner gift, 6 own question (type
     * 10) and 7 partner reply (type 11). Own bubbles read row bubbleType and the partner's read
     * row bubbleId, and both are clamped to the row count before use. Adding a theme therefore
     * means appending a full eight-column row plus a matching entry in each of the four play-icon
     * arrays below, which are indexed by the same row number.
     */
    private static final int[][] bubbleLayoutThemes = {
            {R.layout.bubble_def_text_self, R.layout.bubble_def_voice_self, R.layout.bubble_def_text_npc,
                    R.layout.bubble_def_voice_npc, R.layout.bubble_def_gift_self, R.layout.bubble_def_gift_npc,
                    R.layout.bubble_def_greet_self, R.layout.bubble_def_greet_npc},

            {R.layout.bubble_surfing_text_self, R.layout.bubble_surfing_voice_self, R.layout.bubble_surfing_text_npc,
                    R.layout.bubble_surfing_voice_npc, R.layout.bubble_surfing_gift_self, R.layout.bubble_surfing_gift_npc,
                    R.layout.bubble_surfing_greet_self, R.layout.bubble_surfing_greet_npc},

            {R.layout.bubble_lighthouse_text_self, R.layout.bubble_lighthouse_voice_self, R.layout.bubble_lighthouse_text_npc,
                    R.layout.bubble_lighthouse_voice_npc, R.layout.bubble_lighthouse_gift_self, R.layout.bubble_lighthouse_gift_npc,
                    R.layout.bubble_lighthouse_greet_self, R.layout.bubble_lighthouse_greet_npc},

            {R.layout.bubble_midautumn_text_self, R.layout.bubble_midautumn_voice_self, R.layout.bubble_midautumn_text_npc,
                    R.layout.bubble_midautumn_voice_npc, R.layout.bubble_midautumn_gift_self, R.layout.bubble_midautumn_gift_npc,
                    R.layout.bubble_midautumn_greet_self, R.layout.bubble_midautumn_greet_npc},

            {R.layout.bubble_guoqin_text_self, R.layout.bubble_guoqin_voice_self, R.layout.bubble_guoqin_text_npc,
                    R.layout.bubble_guoqin_voice_npc, R.layout.bubble_guoqin_gift_self, R.layout.bubble_guoqin_gift_npc,
                    R.layout.bubble_guoqin_greet_self, R.layout.bubble_guoqin_greet_npc},

            {R.layout.bubble_autumn_text_self, R.layout.bubble_autumn_voice_self, R.layout.bubble_autumn_text_npc,
                    R.layout.bubble_autumn_voice_npc, R.layout.bubble_autumn_gift_self, R.layout.bubble_autumn_gift_npc,
                    R.layout.bubble_autumn_greet_self, R.layout.bubble_autumn_greet_npc},

            {R.layout.bubble_kiwi_text_self, R.layout.bubble_kiwi_voice_self, R.layout.bubble_kiwi_text_npc,
                    R.layout.bubble_kiwi_voice_npc, R.layout.bubble_kiwi_gift_self, R.layout.bubble_kiwi_gift_npc,
                    R.layout.bubble_kiwi_greet_self, R.layout.bubble_kiwi_greet_npc},

            {R.layout.bubble_bus_text_self, R.layout.bubble_bus_voice_self, R.layout.bubble_bus_text_npc,
                    R.layout.bubble_bus_voice_npc, R.layout.bubble_bus_gift_self, R.layout.bubble_bus_gift_npc,
                    R.layout.bubble_bus_greet_self, R.layout.bubble_bus_greet_npc},

            {R.layout.bubble_neon_text_self, R.layout.bubble_neon_voice_self, R.layout.bubble_neon_text_npc,
                    R.layout.bubble_neon_voice_npc, R.layout.bubble_neon_gift_self, R.layout.bubble_neon_gift_npc,
                    R.layout.bubble_neon_greet_self, R.layout.bubble_neon_greet_npc},

            {R.layout.bubble_edict_text_self, R.layout.bubble_edict_voice_self, R.layout.bubble_edict_text_npc,
                    R.layout.bubble_edict_voice_npc, R.layout.bubble_edict_gift_self, R.layout.bubble_edict_gift_npc,
                    R.layout.bubble_edict_greet_self, R.layout.bubble_def_greet_npc},

            {R.layout.bubble_year_text_self, R.layout.bubble_year_voice_self, R.layout.bubble_year_text_npc,
                    R.layout.bubble_year_voice_npc, R.layout.bubble_year_gift_self, R.layout.bubble_year_gift_npc,
                    R.layout.bubble_year_greet_self, R.layout.bubble_year_greet_npc},

            {R.layout.bubble_yanwenzi_text_self, R.layout.bubble_yanwenzi_voice_self, R.layout.bubble_yanwenzi_text_npc,
                    R.layout.bubble_yanwenzi_voice_npc, R.layout.bubble_yanwenzi_gift_self, R.layout.bubble_yanwenzi_gift_npc,
                    R.layout.bubble_yanwenzi_greet_self, R.layout.bubble_yanwenzi_greet_npc},

            {R.layout.bubble_mayday_text_self, R.layout.bubble_mayday_voice_self, R.layout.bubble_mayday_text_npc,
                    R.layout.bubble_mayday_voice_npc, R.layout.bubble_mayday_gift_self, R.layout.bubble_mayday_gift_npc,
                    R.layout.bubble_mayday_greet_self, R.layout.bubble_mayday_greet_npc},

            {R.layout.bubble_duanwu_text_self, R.layout.bubble_duanwu_voice_self, R.layout.bubble_duanwu_text_npc,
                    R.layout.bubble_duanwu_voice_npc, R.layout.bubble_duanwu_gift_self, R.layout.bubble_duanwu_gift_npc,
                    R.layout.bubble_duanwu_greet_self, R.layout.bubble_duanwu_greet_npc},

            {R.layout.bubble_liuyi_text_self, R.layout.bubble_liuyi_voice_self, R.layout.bubble_liuyi_text_npc,
                    R.layout.bubble_liuyi_voice_npc, R.layout.bubble_liuyi_gift_self, R.layout.bubble_liuyi_gift_npc,
                    R.layout.bubble_liuyi_greet_self, R.layout.bubble_liuyi_greet_npc},

            {R.layout.bubble_fathersday1_text_self, R.layout.bubble_fathersday1_voice_self, R.layout.bubble_fathersday1_text_npc,
                    R.layout.bubble_fathersday1_voice_npc, R.layout.bubble_fathersday1_gift_self, R.layout.bubble_fathersday1_gift_npc,
                    R.layout.bubble_fathersday1_greet_self, R.layout.bubble_fathersday1_greet_npc},

            {R.layout.bubble_fathersday2_text_self, R.layout.bubble_fathersday2_voice_self, R.layout.bubble_fathersday2_text_npc,
                    R.layout.bubble_fathersday2_voice_npc, R.layout.bubble_fathersday2_gift_self, R.layout.bubble_fathersday2_gift_npc,
                    R.layout.bubble_fathersday2_greet_self, R.layout.bubble_fathersday2_greet_npc},

            {R.layout.bubble_shujia_text_self, R.layout.bubble_shujia_voice_self, R.layout.bubble_shujia_text_npc,
                    R.layout.bubble_shujia_voice_npc, R.layout.bubble_shujia_gift_self, R.layout.bubble_shujia_gift_npc,
                    R.layout.bubble_shujia_greet_self, R.layout.bubble_shujia_greet_npc},

            {R.layout.bubble_qixi_text_self, R.layout.bubble_qixi_voice_self, R.layout.bubble_qixi_text_npc,
                    R.layout.bubble_qixi_voice_npc, R.layout.bubble_qixi_gift_self, R.layout.bubble_qixi_gift_npc,
                    R.layout.bubble_qixi_greet_self, R.layout.bubble_qixi_greet_npc},

            {R.layout.bubble_ghost_text_self, R.layout.bubble_ghost_voice_self, R.layout.bubble_ghost_text_npc,
                    R.layout.bubble_ghost_voice_npc, R.layout.bubble_ghost_gift_self, R.layout.bubble_ghost_gift_npc,
                    R.layout.bubble_ghost_greet_self, R.layout.bubble_ghost_greet_npc},

            {R.layout.bubble_winter_text_self, R.layout.bubble_winter_voice_self, R.layout.bubble_winter_text_npc,
                    R.layout.bubble_winter_voice_npc, R.layout.bubble_winter_gift_self, R.layout.bubble_winter_gift_npc,
                    R.layout.bubble_winter_greet_self, R.layout.bubble_winter_greet_npc},

            {R.layout.bubble_yuandan_text_self, R.layout.bubble_yuandan_voice_self, R.layout.bubble_yuandan_text_npc,
                    R.layout.bubble_yuandan_voice_npc, R.layout.bubble_yuandan_gift_self, R.layout.bubble_yuandan_gift_npc,
                    R.layout.bubble_yuandan_greet_self, R.layout.bubble_yuandan_greet_npc},

            {R.layout.bubble_honor_text_self, R.layout.bubble_honor_voice_self, R.layout.bubble_honor_text_npc,
                    R.layout.bubble_honor_voice_npc, R.layout.bubble_honor_gift_self, R.layout.bubble_honor_gift_npc,
                    R.layout.bubble_honor_greet_self, R.layout.bubble_honor_greet_npc},

            {R.layout.bubble_frog_text_self, R.layout.bubble_frog_voice_self, R.layout.bubble_frog_text_npc,
                    R.layout.bubble_frog_voice_npc, R.layout.bubble_frog_gift_self, R.layout.bubble_frog_gift_npc,
                    R.layout.bubble_frog_greet_self, R.layout.bubble_frog_greet_npc},

            {R.layout.bubble_valentine_text_self, R.layout.bubble_valentine_voice_self, R.layout.bubble_valentine_text_npc,
                    R.layout.bubble_valentine_voice_npc, R.layout.bubble_valentine_gift_self, R.layout.bubble_valentine_gift_npc,
                    R.layout.bubble_valentine_greet_self, R.layout.bubble_valentine_greet_npc},

            {R.layout.bubble_springfs_text_self, R.layout.bubble_springfs_voice_self, R.layout.bubble_springfs_text_npc,
                    R.layout.bubble_springfs_voice_npc, R.layout.bubble_springfs_gift_self, R.layout.bubble_springfs_gift_npc,
                    R.layout.bubble_springfs_greet_self, R.layout.bubble_springfs_greet_npc},

            {R.layout.bubble_yh_text_self, R.layout.bubble_yh_voice_self, R.layout.bubble_yh_text_npc,
                    R.layout.bubble_yh_voice_npc, R.layout.bubble_yh_gift_self, R.layout.bubble_yh_gift_npc,
                    R.layout.bubble_yh_greet_self, R.layout.bubble_yh_greet_npc},

            {R.layout.bubble_pig_text_self, R.layout.bubble_pig_voice_self, R.layout.bubble_pig_text_npc,
                    R.layout.bubble_pig_voice_npc, R.layout.bubble_pig_gift_self, R.layout.bubble_pig_gift_npc,
                    R.layout.bubble_pig_greet_self, R.layout.bubble_pig_greet_npc},

            {R.layout.bubble_mom_text_self, R.layout.bubble_mom_voice_self, R.layout.bubble_mom_text_npc,
                    R.layout.bubble_mom_voice_npc, R.layout.bubble_mom_gift_self, R.layout.bubble_mom_gift_npc,
                    R.layout.bubble_mom_greet_self, R.layout.bubble_mom_greet_npc},

            {R.layout.bubble_dragon_text_self, R.layout.bubble_dragon_voice_self, R.layout.bubble_dragon_text_npc,
                    R.layout.bubble_dragon_voice_npc, R.layout.bubble_dragon_gift_self, R.layout.bubble_dragon_gift_npc,
                    R.layout.bubble_dragon_greet_self, R.layout.bubble_dragon_greet_npc}
    };

    /**
     * Playing-state icon for own voice bubbles, indexed by bubbleType exactly like the rows of
     * bubbleLayoutThemes (30 entries for 30 rows). When playback starts, the drawable is read back
     * and cast to AnimationDrawable, so every entry has to be an animation drawable or that cast
     * throws.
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
     * Idle icon for own voice bubbles at the same bubbleType index; it replaces the animation when
     * playback is paused or finishes.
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
     * Playing-state icon for the partner's voice bubbles, indexed by bubbleId, the partner's theme
     * row. Like selfPlayIcons, the entries are cast to AnimationDrawable when playback starts.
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
     * Idle icon for the partner's voice bubbles, same bubbleId index, set after pause and on
     * completion.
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

    // 0: idle, 1: recording, 2: finished, 3: cancel pending
    private static int recordState = 0;

    /**
     * Latest peak amplitude read from the recorder. amplitudeRunnable writes it on its background
     * thread and updateVolumeImage reads it on the main thread. It is static like recordState, so
     * every instance shares it, and it is reset to 0 when a recording is stopped without being
     * sent.
     */
    private static double maxAmplitude = 0.0;
    /**
     * Twenty conversation-starter strings. On each resume five distinct indices are drawn from
     * this table into the topic panel and topicList, so it must keep at least five entries or the
     * drawing loop in onResume never ends.
     */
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

    // 两条消息间隔超过该秒数时插入时间线
    private static final int TIME_SPACE = 5 * 60;
    /**
     * View-tag keys under which each own bubble keeps its local row id and its SocialChatMessage.
     * The resend listeners read both back from the error marker's parent, so a bubble needs both
     * tags set before its marker can be tapped. They are the same ids as R.id.social_chat_msg_id
     * and R.id.social_chat_msg_obj, which other parts of this class use directly.
     */
    private static final int TAG_MSG_ID = com.cyvatix.R.id.social_chat_msg_id;
    /**
     * Key for the SocialChatMessage tag that pairs with TAG_MSG_ID.
     */
    private static final int TAG_MSG_OBJ = com.cyvatix.R.id.social_chat_msg_obj;

    /**
     * Read from "is_first_in_socialchat" in init and true on a first visit. It makes onCreate show
     * the first guide and makes showMessageMenu add the second guide step, after which both this
     * field and the preference are set to false.
     */
    boolean firstInSocialChat;
    /**
     * Holds the screen height in pixels (set in init from the display metrics); startRain uses it
     * as the end value of each falling gift's translationY, so the images travel down to the
     * bottom of the screen.
     */
    int retryCount;
    /**
     * The "social_sp" preference file: own and partner ids, nicknames, avatars, page markers,
     * topic and guide flags, sticker ownership and the cached gift records.
     */
    SharedPreferences prefs;
    /**
     * The "robot_talk" preference file: level, bubble and widget themes, the photo upload
     * signature, the WeChat payment result and the share-unlock flag.
     */
    SharedPreferences appPrefs;
    /**
     * Animation of whichever voice bubble started playing last. All bubbles share it, so starting
     * another clip stops this one first, and pauseVoice stops it when recording begins.
     */
    AnimationDrawable recordAnimation;
    /**
     * Download cache for the partner's voice clips. Each type-5 bubble downloads its clip on a
     * background thread, and playback then uses getCachedPath rather than the remote URL.
     */
    AudioCache audioDownloader;
    /**
     * Time in seconds of the newest message drawn, used to insert a timeline row when a new
     * message is more than 300 s away from it. At 0 (the field default) no separator is added;
     * full reloads set it to 1, so the first message loaded differs by more than 300 s and gets a
     * timeline above it.
     */
    long lastChatTime;
    Vibrator vibrator;
    int intimacyScore;
    /**
     * Starts true in init and checkRefresh; loadChatHistory sets it to false when a query returns
     * no rows.
     */
    boolean loading;
    /**
     * Local message store, keyed by a row id that every bubble carries in its tags and MessageTag.
     */
    ChatMessageDao chatStore;
    /**
     * True while the + menu (camera, album, question) is shown in additionLayout. showMessageMenu
     * sets it, hideMessageMenu clears it, and most panel and touch handlers close the menu when it
     * is set.
     */
    boolean hasMoreMessages;
    ImageButton backButton;
    ImageButton moreButton;
    RelativeLayout bottomTextLayout;
    ImageButton toVoiceButton;
    ImageButton emotionButton;
    ImageButton giftButton;
    ImageButton sendButton;
    /**
     * Kaomoji grid pages handed to the shared pager by initKaomojiPanel.
     */
    private ArrayList<GridView> emoticonPages;
    /**
     * Emoji grid pages handed to the shared pager by initEmojiPanel, five pages of
     * EmojiTable.emojiResIds.
     */
    private ArrayList<GridView> emotionPages;
    /**
     * Three pages of the first sticker set, built by initGifPanel from EmojiTable.martianResIds.
     */
    private ArrayList<GridView> gifPages;
    /**
     * Three pages of the second sticker set, built by showGifEmotionPanel from
     * EmojiTable.pigResIds.
     */
    private ArrayList<GridView> emotionPages2;
    /**
     * Stub for the gift panel. initGiftView inflates it once; after that getParent returns null,
     * which is how the later calls know to skip inflation.
     */
    private ViewStub giftStub;
    /**
     * Gift panel widget, null until the stub is inflated; hideGiftView and onOperateGiftEvent
     * depend on that.
     */
    private CustomGiftView giftView;
    /**
     * Tab row under the emoji pager; it is shown and hidden together with the pager and the page
     * dots.
     */
    private RelativeLayout bottomBar;
    /**
     * Screen width in pixels, used by addFloatingGift for icon size buckets and horizontal
     * placement.
     */
    private int screenWidth;
    /**
     * Emoji tab button. The selected tab is drawn 36 dp tall with the darker #f9f9e3 background
     * and the others 35 dp with #fdfdef.
     */
    private RelativeLayout emoNormalLayout;
    EditText inputEdit;
    RelativeLayout bottomVoiceLayout;
    ImageButton talkButton;
    /**
     * One pager shared by all four emoji panels; each panel installs its own PagerAdapter over its
     * cached grid pages each time it is opened.
     */
    ViewPager emotionPager;
    /**
     * Row holding the page dots under the pager.
     */
    LinearLayout emojiPanel;
    /**
     * Page indicator dots. Opening a panel resets the first dot to focused; the sticker panels
     * hide the fourth and fifth dots because they have three pages.
     */
    ImageView pageDotFirst;
    ImageView pageDotSecond;
    ImageView pageDotThird;
    ImageView pageDotFourth;
    ImageView pageDotFifth;
    /**
     * Stub for the lock overlay. Whichever panel opens first inflates it and fills lockLayout and
     * unlockLayout, which the other panels then reuse.
     */
    ViewStub lockStub;
    /**
     * Overlay that covers the pager while a panel is locked; the unlock action is set per panel on
     * unlockLayout.
     */
    RelativeLayout lockLayout;
    RelativeLayout unlockLayout;
    /**
     * Non-cancelable dialog shown when the partner's ban check returns 1; onResume skips the check
     * while the dialog is already added.
     */
    BannedDialog bannedDialog;
    /**
     * Scrolling message list. Every bubble and timeline row is added to it, and it supports
     * pull-to-refresh for older messages.
     */
    ElasticScrollView scrollView;
    /**
     * Dialog field shared by the upload retry dialog and blockUser, which dismisses it when it is
     * showing.
     */
    AlertDialog alertDialog;
    /**
     * Dialog field shared by the block confirmation and the non-VIP pin prompt in toggleOverhead.
     */
    NormalDialog blacklistDialog;
    IWXAPI wxApi;
    /**
     * Cancelled and cleared in onPause; timerTask is cancelled in the same step whenever timer is
     * set.
     */
    Timer timer;
    TimerTask timerTask;
    private TextView intimacyText;
    private Button followButton;
    /**
     * Root of the inflated gift panel; toggleGiftView checks its visibility to decide between
     * showing and hiding.
     */
    private RelativeLayout giftContainer;
    /**
     * Container for the falling gift images in startRain; it is hidden 3 s after a rain starts.
     */
    private RelativeLayout animContainer;
    /**
     * Topic suggestion panel at the top of the chat. While it is visible the message list gets 220
     * dp top padding so bubbles start below it.
     */
    private RelativeLayout topicLayout;
    /**
     * Same object as this activity; kept so anonymous classes can pass it where a Context is
     * expected.
     */
    Context context;
    Activity activity;
    /**
     * Host activity (getParent). Tab switches, back handling and the camera intent all go through
     * it.
     */
    IndexActivity indexActivity;
    /**
     * Partner's user id as a string. Several calls parse it with Integer.parseInt or
     * Integer.valueOf, so it has to be numeric.
     */
    String opUserId;
    String opNickname;
    String opHeadUrl;   //保存用于更换后，头像更新
    /**
     * True while the input box is empty. The send button then acts as the + menu toggle, and
     * ToolbarClickListener reads this to choose between the two actions.
     */
    Boolean flagBoolean;
    /**
     * Receiver for "schat_message", registered in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver receiver;
    /**
     * Records press-to-talk clips. toggleRecording(true) starts recording and
     * toggleRecording(false) stops it, returning the length that VoiceTouchListener checks.
     */
    VoiceRecorder voiceRecorder;
    /**
     * True when the own ranking "MY_RANKING" is 1 to 4. Own bubbles then take their frame and
     * margin from avatarLayouts and avatarMarginsFlipped at bubbleState, and otherwise from
     * holidayWidgetLayouts and avatarMargins.
     */
    private boolean isInitialized = false;
    /**
     * The partner's counterpart of isInitialized, set from "<partner>_opRanking"; it decides which
     * tables the partner's bubbles use with opBubbleLevel.
     */
    private boolean isLoaded = false;
    /**
     * Single player shared by every voice bubble, null when nothing is loaded. Completion
     * listeners release it and set it back to null, so the next tap creates a fresh player.
     */
    MediaPlayer mediaPlayer = null;
    /**
     * URL or path of the clip last tapped. A tap on the same clip toggles pause and resume on the
     * existing player, and a tap on another clip replaces the player.
     */
    String playingUrl = null;
    /**
     * Paging cursor sent to getSocialChatList. checkRefresh resets it to 0, and applyChatMessages
     * replaces it with the response's snext.
     */
    int emojiIndex = 0;
    int level = 0;
    /**
     * Set by setGiftState from the pay dialog's panel flag. When it is true, loadGift sends the
     * paid gift with onSend instead of refreshing the gift list.
     */
    private boolean giftLoaded = false;
    /**
     * Result of the partner ban check: -1 until a response arrives, the server code on success,
     * and 1 when the server reports a message; only 1 opens the banned dialog.
     */
    private int bannedCode = -1;

    /**
     * Keeps the send button's icon and flagBoolean in step with the input: an empty box shows the
     * plus icon and makes the button open the + menu, and any text shows the send icon and makes
     * it send. Clearing the input after a send goes through here as well.
     */
    TextWatcher inputTextWatcher =
            new TextWatcher() {
                @Override
                public void afterTextChanged(Editable arg0) {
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
    /**
     * Handler created with the activity, so it runs on the main thread. The type-5 download thread
     * posts a ChatItem here, so that showAudioState changes the bubble's views on the thread that
     * owns them.
     */
    Handler messageHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            ChatItem item = (ChatItem) msg.obj;
            showAudioState(item);
        }
        
    };
    /**
     * Set true in onResume just before loadRecordList and false in onPause. deleteRecords loops
     * only while it is true and clears it after one pass.
     */
    private boolean isFirstLoad = false;
    /**
     * Reset to zeros in onResume.
     */
    private int[] gridPositions = new int[] {0, 0, 0};
    /** Polls the recorder's amplitude every 200 ms while recording is on. */
    private Runnable amplitudeRunnable =
            new Runnable() {
                // Created while the activity is constructed, on the main thread; the polling loop
                // posts what=1 here because updateVolumeImage changes a view.
                Handler uiHandler =
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                if (msg.what == 1) {
                                    updateVolumeImage();
                                }
                            }
                        };

                @Override
                public void run() {
                    // Polls while the static recordState is 1. Any other state ends the loop
                    // within about 200 ms, including 3, which the touch listener sets when the
                    // finger slides up to cancel.
                    while (SocialChatActivity.recordState == 1) {
                        try {
                            Thread.sleep(200L);
                            // Reads the peak since the last call from the recorder owned by
                            // voiceRecorder; any exception is logged and the loop carries on while
                            // the state stays 1.
                            SocialChatActivity.maxAmplitude = voiceRecorder.recorder.getMaxAmplitude();
                            uiHandler.sendEmptyMessage(1);
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                    }
                }
            };
    /**
     * Counts signature refreshes in uploadPhoto. Only the first failure with one of the listed
     * codes refreshes the signature and retries; later failures go straight to the retry dialog.
     */
    private int retryAttempt = 0;
    /**
     * The five topic texts currently shown, in the same order as the numbered views; the topic
     * button sends one of them.
     */
    private List<String> topicList = new ArrayList<>();
    /**
     * Device id from AppHelper, sent as "openid" with the form requests.
     */
    String openId;
    /**
     * Gift index from the last priced purchase; loadGift passes it to onSend as the gift index
     * once payment succeeds.
     */
    private int lastGiftType;
    /**
     * Send count saved by setGiftState, passed to onSend as its second argument by loadGift.
     */
    private int lastGiftY;
    NormalDialog remarkTipDialog;
    private boolean isTabChanged;
    /**
     * Own VIP flag from AppHelper.isFlagEnabled, refreshed in onResume. It gates the own bubble
     * and widget themes and the remark and pin features.
     */
    private boolean isVip;
    private View guideMask;
    /**
     * Partner's remark name from "social_chat_opuserremark"; onResume empties it when a remark
     * change arrived with an empty name.
     */
    String chatId;
    String selfHeadUrl;
    /**
     * Row of bubbleLayoutThemes used for own bubbles; 0 unless VIP, and clamped into range in
     * onResume.
     */
    private int bubbleType;
    /**
     * Row of bubbleLayoutThemes used for the partner's bubbles, taken from the partner's cached
     * VIP bubble; it is forced to 0 when the partner is not VIP.
     */
    private int bubbleId;
    /**
     * Own avatar frame index: a ranking 1 to 4 into avatarLayouts, or a widget index into
     * holidayWidgetLayouts, chosen in loadRankings.
     */
    private int bubbleState;
    /**
     * Partner's avatar frame index, chosen in loadRankings and updated by fetchVipInfo.
     */
    private int opBubbleLevel;
    String selfUserId;
    private CircleImageView opAvatar;
    /**
     * Gift count placed into buildGiftRequest; onSendPriced sets it and the dialog quantity can
     * replace it.
     */
    private int giftCount;
    /**
     * What the open PayDialog2 is selling: 1 for a gift, 4 for the first sticker set and 5 for the
     * second. onPayResult and onResume branch on it to decide what a successful payment unlocks.
     */
    private int dialogType;
    private String prepayId;
    private String orderId;
    private long orderCreateTime;
    /**
     * PayDialog2 used for both gift and sticker purchases; the click listeners dismiss it after
     * starting a payment.
     */
    private PayDialog2 giftPopup;
    /**
     * Selected emoji tab as set by ToolbarClickListener: 0 emoji, 1 first sticker set, 2 second
     * sticker set, 3 kaomoji. A tab button only switches when its number differs from this value.
     */
    private int currentTab;
    /**
     * The "socialvip_sp" preference file, keyed by partner id: a boolean VIP flag plus
     * "<id>_bubble" and "<id>_pendant", written by fetchVipInfo.
     */
    private SharedPreferences vipPrefs;
    /**
     * Upload signature for photo uploads, cached under "newphotosign" in appPrefs and refreshed by
     * fetchAppConfig.
     */
    private String photoSign;
    private boolean wechatInstalled;
    ToolbarClickListener clickListener;
    /**
     * 1 when the chat is pinned. The more menu reads it, and toggleOverhead flips it after a
     * successful server call.
     */
    int chatType;
    /**
     * Main-thread handler for Alipay results and for delayed reloads after payment.
     */
    private ActivityHandler activityHandler;
    /**
     * Stops startRain from starting a second rain while one is running; it is cleared 3 s after
     * the rain starts.
     */
    private boolean isRaining;
    /**
     * Falling gift images for the current rain; floatingOffsets holds each one's starting y at the
     * same index.
     */
    private List<ImageView> floatingImages = new ArrayList<>();
    private List<Float> floatingOffsets = new ArrayList<>();
    private CircleImageView myAvatar;
    /**
     * First of five topic lines in the topic panel (nameView to levelView); onResume writes topics
     * 1 to 5 into them.
     */
    private TextView nameView;
    private TextView ageView;
    private TextView cityView;
    private TextView signView;
    private TextView levelView;
    /**
     * Close button of the topic panel.
     */
    private ImageButton backButton2;
    /**
     * Button that reopens the topic panel; it is visible only while the panel is closed.
     */
    private ImageButton shareButton;
    /**
     * Kaomoji tab button (sc_rl_emo_cute), highlighted the same way as the other tabs.
     */
    private RelativeLayout bottomBar2;
    /**
     * Holder for the + menu grid.
     */
    private RelativeLayout additionLayout;
    ImageButton keyboardButton;
    /**
     * Tab buttons for the second and first sticker sets.
     */
    private FrameLayout emoPigLayout;
    private FrameLayout emoMartianLayout;
    /**
     * Recording dialog shown during press-to-talk; dialogImage shows the volume level and
     * dialogTitle the slide-to-cancel hint.
     */
    private Dialog confirmDialog;
    private ImageView dialogImage;
    private TextView dialogTitle;
    /**
     * Second step of the first-visit guide, inflated by showMessageMenu and removed when it is
     * tapped.
     */
    private View bottomView;
    /**
     * True only between an onCreate that showed the guide and the following onResume. It stops a
     * pending gift panel from opening over the guide.
     */
    boolean guideShown;
    /**
     * Partner's cached VIP flag; when it is false, onResume resets the partner's bubble theme and
     * frame to 0.
     */
    private boolean isVip2;
    /**
     * Y where the talk press began. Sliding up 300 px or more arms cancel, and coming back within
     * 150 px disarms it.
     */
    private float yDown;

    /**
     * Carries a downloaded clip's URL (label) and its bubble view from the download thread to
     * messageHandler.
     */
    public final class ChatItem {
        public String label;
        public View view = null;
    }

    /**
     * Stored as the tag of every bubble view: count comes from the caller's count and text from
     * the entry's time field.
     */
    class MessageTag
    {
        /**
         * Local row id of the bubble (addMessageView's count argument); onRefresh passes it as the
         * type argument of loadChatHistory.
         */
        public int count = 0;
        /**
         * The row's time string; onRefresh parses it with Long.valueOf as the upper time bound for
         * older rows, so it has to be numeric.
         */
        public String text = "";
    }

    /**
     * Tapping an own avatar opens the own social profile tab through IndexActivity.
     */
    class BackClickListener implements View.OnClickListener
    {
      @Override
      public void onClick(View v) {
            indexActivity.selectSocialProfileTab();
      }
    }

    //打开对方的社交主页，上一页为4时直接返回
    class ProfileClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // When last_page is 4, the tap goes back with handleBackKey instead of opening the
            // profile tab again; otherwise last_page becomes 5 and the profile tab opens.
            if (prefs.getInt("last_page", -1) == 4) {
                indexActivity.handleBackKey();
            } else {
                // The profile page reads these keys, so all three are written in one editor before
                // selectSocialOpProfileTab. The key spellings, including "socail_profile_opuserid", must match
                // whatever reads them back.
                SharedPreferences.Editor e = prefs.edit();
                e.putInt("last_page", 5);
                e.putString("socail_profile_opuserid", opUserId);
                e.putString("socialop_headurl", opHeadUrl);
                e.apply();
                indexActivity.selectSocialOpProfileTab();
            }
        }
    }

    /**
     * Delivers the Alipay thread's result on the main thread. It is static and holds the activity
     * only through a WeakReference, so a pending result does not keep this screen reachable
     * through the handler, and a message is dropped once the activity has been collected.
     */
    static class ActivityHandler extends Handler {

        WeakReference<Activity> mActivityRef;

        public ActivityHandler(Activity activity) {
            mActivityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // The referenced activity is always a SocialChatActivity, because only this class
            // constructs the handler, in init.
            SocialChatActivity activity = (SocialChatActivity)mActivityRef.get();
            if (activity != null){
                switch (msg.what) {
                    // what 0 carries the raw string returned by PayTask.pay; onPayResult parses
                    // it.
                    case 0:
                        activity.onPayResult(msg.obj.toString());
                        break;
                }
            }
        }



    }

    /**
     * Parses the raw Alipay result, a ';'-separated list of key={value} pieces. For example,
     * "resultStatus={9000};memo={};result={x}" gives resultStatus "9000"; only resultStatus is
     * read elsewhere, by onPayResult.
     */
    class PayResult {
        private String resultStatus;
        private String result;
        private String memo;

        public PayResult(String rawResult) {

            // An empty or null result leaves all three fields null; onPayResult maps a null status
            // to "" and takes its default branch.
            if (TextUtils.isEmpty(rawResult))
                return;

            // Each piece is matched by its leading key name; a value that itself contains ';'
            // would be split across pieces.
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
            return "resultStatus={"+resultStatus+"};memo={"+memo+"};result={"+result+"}";
        }

        /**
         * Returns the text between the first "key={" and the last "}" of the piece. For example,
         * piece "memo={abc}" with key "memo" gives "abc".
         */
        private String gatValue(String content, String key) {
            String prefix = key + "={";
            return content.substring(content.indexOf(prefix) + prefix.length(),content.lastIndexOf("}"));
        }

        /**
         * @return the resultStatus
         */
        public String getResultStatus() {
            // Null when the raw result had no resultStatus piece.
            return resultStatus;
        }

    }

    /**
     * The order of steps matters. init fills the preference handles and fields that initViews and
     * the guide read, and the receiver is registered only after the views exist, because it draws
     * bubbles into scrollView. The WeChat API object is created before super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts true and drops to false when WeChat is not installed; startWechatPay then stops
        // before creating an order.
        wechatInstalled = true;
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        if (!wxApi.isWXAppInstalled()) wechatInstalled = false;

        super.onCreate(savedInstanceState);
        //去除title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_socailchat);
        init();
        initViews();
        //注册广播
        receiver = new SocialChatReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("schat_message");
        // Android 13 added receiver export flags; RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering "schat_message" here. Older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        // The first visit shows the guide, and guideShown then stops onResume from also opening
        // the gift panel on top of it.
        if (firstInSocialChat) {
            showGuide();
            guideShown = true;
        } else {
            guideShown = false;
        }
        // When no upload signature is cached, a new one is fetched now; the empty path tells
        // fetchAppConfig not to start an upload afterwards.
        photoSign = appPrefs.getString("newphotosign", "");
        if ("".equals(photoSign)) {
            fetchAppConfig("");
        }
        // Refreshes the two sticker-set ownership flags from the server so the lock overlays are
        // correct when a panel opens.
        fetchUserMeme();
    }

    /**
     * Runs on every return to the screen. It settles a pending WeChat payment, reloads the
     * partner's identity and both bubble themes from preferences, checks for a forced refresh,
     * checks the partner's ban state and redraws the topic panel. Values written by other screens
     * while this one was paused therefore take effect here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);

        // init may have run while getParent was still null, so the host is looked up again.
        if (indexActivity == null) {
            indexActivity = (IndexActivity) getParent();
        }

        // A value other than -99 is a WeChat payment result waiting to be handled. It is reset to
        // -99 before acting so each result is handled once, and only 0 is treated as paid.
        int result = appPrefs.getInt("wechat_pay_result", -99);
        if (result != -99) {
            Editor editor = appPrefs.edit();
            editor.putInt("wechat_pay_result", -99);
            editor.apply();
            if (result == 0) {
                Editor ed = prefs.edit();
                // A paid gift triggers loadGift and returns at once, so the rest of onResume
                // (themes, history, ban check, topics) is skipped for this resume.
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

        // Cleared so a rain from before the pause cannot block startRain.
        isRaining = false;
        // Theme selection starts from defaults. VIP users then get their saved "bubble_type", and
        // any value outside the table falls back to 0; for example, a stored 31 with 30 rows
        // becomes 0.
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

        // Partner identity is re-read on each resume because other screens write these keys before
        // this one is shown.
        opUserId = prefs.getString("social_chat_opuserid", "");
        opNickname = prefs.getString("social_chat_opusernick", "");
        chatId = prefs.getString("social_chat_opuserremark", "");
        chatType = prefs.getInt("social_chat_opuseroverhead", 0);
        // The current field is passed as the default, so a missing key keeps the avatar URL
        // already in use.
        opHeadUrl = prefs.getString("social_chat_opuserhead", opHeadUrl);
        selfHeadUrl = prefs.getString("local_headshow_url", "");
        // Own avatar: the local head URL is preferred, then "social_headshow", which
        // addMessageView writes when it has to borrow a URL.
        if ("".equals(selfHeadUrl)) selfHeadUrl = prefs.getString("social_headshow", selfHeadUrl);
        // Partner theme: the cached VIP flag and bubble row from vipPrefs, clamped like
        // bubbleType. fetchVipInfo below may replace both once the server answers.
        isVip2 = vipPrefs.getBoolean(opUserId, false);
        bubbleId = vipPrefs.getInt(opUserId + "_bubble", 0);
        if (bubbleId > bubbleLayoutThemes.length - 1 || bubbleId < 0)
            bubbleId = 0;
        // Picks both avatar frames and handles a forced refresh, before the non-VIP reset below.
        loadRankings();
        // A non-VIP partner always gets the default bubble and frame, whatever was cached.
        if (!isVip2) {
            bubbleId = 0;
            opBubbleLevel = 0;
        }
        // Asks the server for the partner's current VIP theme; a VIP answer redraws the history
        // with it.
        fetchVipInfo(opUserId);
        // A remark change waiting in preferences is consumed once, and an empty new name clears
        // the shown remark.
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
        // Sends "update_page" with page 8 to other components of the app.
        Intent intent = new Intent();
        intent.setAction("update_page");
        intent.putExtra("page", 8);
        this.sendBroadcast(intent);
        // Set before loadRecordList so the deleteRecords thread it may start finds it true and
        // runs its pass.
        isFirstLoad = true;
        loadRecordList();
        // "send_gift" asks for the gift panel to open on arrival. The flag is cleared either way,
        // but the panel stays closed while the first-visit guide from onCreate is showing.
        if (prefs.getBoolean("send_gift", false)) {
            Editor editor = prefs.edit();
            editor.putBoolean("send_gift", false);
            editor.apply();
            if (!guideShown)
                toggleGiftView();
        }
        // guideShown only covers the first resume after the guide appeared.
        guideShown = false;
        gridPositions[0] = 0;
        gridPositions[1] = 0;
        gridPositions[2] = 0;
        // Shown again here; showBannedDialog hides it when the partner turns out to be banned.
        scrollView.setVisibility(View.VISIBLE);
        // Partner id "0" is never checked, and no check runs while the banned dialog is already
        // attached.
        if (!"0".equals(opUserId) && !bannedDialog.isAdded()) {
            checkUserBanned(opUserId);
        }
        // The topic panel is on by default. When it is visible, the list gets 220 dp top padding
        // and 5 dp on the other sides so the first bubbles are not hidden behind it.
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
        // Draws random indices until five distinct ones are collected; duplicates are simply drawn
        // again.
        while (indexList.size() < 5) {
            // Math.random() is below 1, so the index ranges from 0 to length - 1; with 20 topics a
            // draw of 0.97 gives index 19.
            int index = (int) (Math.random() * topicStringIds.length);
            if (!indexList.contains(index)) {
                indexList.add(index);
            }
        }
        // The visible lines carry the numbers 1 to 5, while topicList below keeps the same texts
        // without numbers, because those are what the topic button sends.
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

    /**
     * Leaving the screen closes the + menu, emoji panel and gift panel, stops any vibration and
     * cancels the timer. Clearing isFirstLoad ends the deleteRecords loop after its current pass.
     */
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
    protected void onDestroy() {
        // The receiver registered in onCreate is removed here, so broadcasts no longer reach a
        // destroyed screen.
        super.onDestroy();
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    @Override
    protected boolean useEventBus() {
        // Tells BaseActivity this screen uses EventBus; onOperateGiftEvent is its subscriber.
        return true;
    }

    /**
     * Fills the fields the rest of the class reads before any view exists: preference handles, own
     * and partner identity, the screen size, the recorder, audio cache and store, the first-visit
     * flag and the pay-result handler. The screen height goes into retryCount for the gift rain.
     */
    private void init() {
        context = this;
        activity = this;
        indexActivity = (IndexActivity) getParent();
        clickListener = new ToolbarClickListener();
        openId = AppHelper.getDeviceId(context);
        // The input starts empty, so the send button starts as the + menu toggle.
        flagBoolean = Boolean.valueOf(true);
        prefs = getSharedPreferences("social_sp", MODE_PRIVATE);
        vipPrefs = getSharedPreferences("socialvip_sp", MODE_PRIVATE);
        appPrefs = getSharedPreferences("robot_talk", MODE_PRIVATE);
        selfUserId = prefs.getString("social_userid", "");
        opUserId = prefs.getString("social_chat_opuserid", "");
        opNickname = prefs.getString("social_chat_opusernick", "");
        opHeadUrl = prefs.getString("social_chat_opuserhead", "");
        selfHeadUrl = prefs.getString("local_headshow_url", "");
        // Display metrics of the default display give the width for gift icon sizing and the
        // height for the rain distance.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        retryCount = displayMetrics.heightPixels;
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

    /**
     * Looks up every view and attaches listeners. Most buttons share one ToolbarClickListener that
     * dispatches on the view id, while the topic panel, the pull-to-refresh and the keyboard
     * listener get their own handlers.
     */
    private void initViews() {
        intimacyText = (TextView) findViewById(R.id.tv_intimacy);
        opAvatar = (CircleImageView) findViewById(R.id.civ_op_avatar);
        myAvatar = (CircleImageView) findViewById(R.id.civ_my_avatar);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.common_ic_avatar_place_holder);
        // Own avatar at the top of the screen, loaded once here with a placeholder.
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

        // The "new" badge on the emoji button stays until the emoji button has been tapped once,
        // which sets "show_sc_emo_0217".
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
        // The listener refers to the page-dot fields, which are assigned a few lines below; that
        // works because it only runs later, when the page changes.
        emotionPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 to 3 focus their own dot and then fall through to the reset of the fifth
                // dot after the switch; page 4 focuses the fifth dot and returns early; any other
                // position changes nothing.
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
                        // Returning here skips the reset of the fifth dot below, which would
                        // otherwise undo the focus just set.
                        return;
                    default:
                        return;
                }
                // Reached only from pages 0 to 3, where the fifth dot must look unfocused.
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
        // Both touch handlers return false, so scrolling and text editing still receive the events
        // after the panels are closed.
        scrollView.setOnTouchListener(this::onChatTouch);
        inputEdit.setOnTouchListener(this::onInputTouch);

        // 检测键盘显示或隐藏
        KeyboardLayout keyboardLayout = (KeyboardLayout) getParent().findViewById(R.id.keyboardLayout);
        // The keyboard layout belongs to the host's window and is found through getParent.
        // Keyboard state -3 scrolls the list to the end, and other states do nothing.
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

        // Pull-to-refresh loads older messages. The time and row id come from the MessageTag of
        // the top child; a timeline row has no tag, so the second child is tried next.
        scrollView.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The content height is measured before loading, so the view can later scroll by
                // the amount the older rows added.
                int scrollHeight = scrollView.getScrollHeight();
                // An empty list has nothing older to load, and the handler returns without
                // finishing the refresh.
                if (scrollView.getFirstChild() == null) {
                    return;
                }
                MessageTag tag = (MessageTag) scrollView.getFirstChild().getTag();
                if (tag == null) {
                    // When neither top child carries a tag, the refresh indicator is closed after
                    // 500 ms and nothing is loaded.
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
                // After 500 ms, up to 10 rows older than the top bubble are loaded. Scrolling to
                // new height minus old height keeps the former top message in view; for example,
                // old height 2000 and new height 3200 scroll to 1200.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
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
        // Sends one of the five shown topics at random as an own text message (type 1).
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The multiplier 5 matches the five entries of topicList, giving indices 0 to 4.
                int num = (int) (Math.random() * 5);
                sendMessage(topicList.get(num), "", 0, 1);
            }
        });
        backButton2 = findViewById(R.id.topic_close);
        // Closing the panel restores 5 dp padding, shows the reopen button and saves "topic_show"
        // as false, so the next resume keeps the panel closed.
        backButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topicLayout.setVisibility(View.GONE);
                int bp = AutoSizeUtils.dp2px(context, 5);
                scrollView.setPadding(bp, bp, bp, bp);
                shareButton.setVisibility(View.VISIBLE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("topic_show", false);
                editor.apply();
            }
        });

        shareButton = findViewById(R.id.show_topic);
        // Reopening restores the 220 dp top padding and saves "topic_show" as true.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareButton.setVisibility(View.GONE);
                int tp5 = AutoSizeUtils.dp2px(context, 5);
                int tp60 = AutoSizeUtils.dp2px(context, 220);
                scrollView.setPadding(tp5, tp60, tp5, tp5);
                topicLayout.setVisibility(View.VISIBLE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("topic_show", true);
                editor.apply();
            }
        });

    }

    /**
     * Chooses both avatar frames. A stored ranking of 1 to 4 takes priority and selects
     * avatarLayouts; otherwise the own side uses the VIP "widget_type" (bubbleState is 0 from
     * onResume for non-VIP users) and the partner side uses the cached pendant, both clamped into
     * holidayWidgetLayouts. For example, MY_RANKING 2 selects the second-ranking frame with a 14
     * dp margin. It ends by running checkRefresh.
     */
    private void loadRankings() {
        int selfLevel = prefs.getInt("MY_RANKING", 0);
        int opLevel = prefs.getInt(opUserId + "_opRanking", 0);

        if (selfLevel <= 4 && selfLevel >= 1) {
            this.bubbleState = selfLevel;
            isInitialized = true;
        }
        else {
            isInitialized = false;
            if (isVip) {
                this.bubbleState = appPrefs.getInt("widget_type", 0);
            }
            // Any widget index outside holidayWidgetLayouts falls back to the default frame; for
            // example, 25 with 20 layouts becomes 0.
            if (this.bubbleState > holidayWidgetLayouts.length - 1 || this.bubbleState < 0) {
                this.bubbleState = 0;
            }
        }

        if (opLevel <= 4 && opLevel >= 1) {
            this.opBubbleLevel = opLevel;
            isLoaded = true;
        }
        else {
            isLoaded = false;
            // The cached pendant is read whatever the partner's VIP state; onResume resets it to 0
            // afterwards for non-VIP partners.
            this.opBubbleLevel = vipPrefs.getInt(opUserId + "_pendant", 0);
            if (this.opBubbleLevel > holidayWidgetLayouts.length - 1 || this.opBubbleLevel < 0) {
                this.opBubbleLevel = 0;
            }
        }
        this.checkRefresh();
    }

    /**
     * When "social_chat_refresh" is 1, it shows the refresh indicator, reloads the newest 10
     * stored rows, restarts the server paging at 0 and fetches the chat list. The flag is reset to
     * 0 whether or not it was set.
     */
    private void checkRefresh() {
        if (prefs.getInt("social_chat_refresh", 0) == 1) {
            loading = true;
            scrollView.startRefresh();
            // Set to 1 so the first reloaded message is more than 300 s away and gets a timeline
            // above it.
            lastChatTime = 1;
            long nowTime = System.currentTimeMillis() / 1000;
            // Upper bound is the current time in seconds, with -1 as the type argument as in every
            // full reload in this class.
            loadChatHistory(opUserId, nowTime, -1, 10);
            emojiIndex = 0;
            loadChatMessages();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("social_chat_refresh", 0);
        editor.apply();
    }

    private void checkUserBanned(String id) {
        // Asks the server whether the partner is banned; the callback runs on the main thread.
        RetrofitClient.getInstance().createApi().checkUserBan(ApiRequests.checkUserBan(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CheckUserBannedBean>() {
                    @Override
                    protected void onSuccess(CheckUserBannedBean bean) {
                        // The response code becomes bannedCode, and only a code of 1 opens the
                        // dialog.
                        bannedCode = bean.getCode();
                        showBannedDialog();
                    }

                    @Override
                    protected void showMessage(CheckUserBannedBean bean, String s) {
                        // A server-reported message is treated the same as a ban.
                        bannedCode = 1;
                        showBannedDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors leave bannedCode unchanged and show nothing.
                        super.onError(e);
                    }
                });
    }

    private void showBannedDialog() {
        // A banned partner hides the message list and shows a dialog that cannot be dismissed with
        // back or an outside tap.
        if (bannedCode == 1) {
            scrollView.setVisibility(View.INVISIBLE);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isBanned", true);
            bannedDialog.setArguments(bundle);
            bannedDialog.setCancelable(false);
            bannedDialog.show(getSupportFragmentManager(), "BannedDialog");
        }
    }

    /**
     * First step of the first-visit guide. Tapping the overlay or its plus button hides it and
     * opens the + menu, where showMessageMenu adds the second step because firstInSocialChat is
     * still true.
     */
    private void showGuide() {
        ViewStub guidePlusStub = (ViewStub) findViewById(R.id.sc_vs_guide_plus);
        guidePlusStub.setLayoutResource(R.layout.viewstub_guide_socialadd);
        guideMask = guidePlusStub.inflate();
        ImageButton plusBtn = (ImageButton) guideMask.findViewById(R.id.vs_sadd_ib_plus);

        guideMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideMask.setVisibility(View.GONE);
                showMessageMenu();
            }
        });

        plusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideMask.setVisibility(View.GONE);
                showMessageMenu();
            }
        });
        guideMask.setVisibility(View.VISIBLE);
    }

    /**
     * Reads up to limit stored rows for userid relative to createtime (in seconds), passing type
     * through to the query, and draws each with position 1. Between rows more than 300 s apart it
     * adds timelines, saves each row's time to "social_chat_storetime" and rewires resend markers
     * for failed rows. Afterwards lastChatTime takes the first cursor row's time, the list scrolls
     * to the end and a pending gift rain for this user plays once.
     */
    private void loadChatHistory(String userid, Long createtime, int type, int limit){
        //createtime is second
        Cursor messagesCursor = chatStore.queryMessages(Integer.valueOf(userid),createtime, type, limit);
        // userid was parsed with Integer.valueOf, so a non-numeric id throws before this point. An
        // empty result clears loading and sets noMoreData on the list.
        if (messagesCursor.getCount() == 0) {
            if (loading) {
                loading = false;
            }
            scrollView.noMoreData = true;
        }
        while (messagesCursor.moveToNext()) {
            int msgId = messagesCursor.getInt(messagesCursor.getColumnIndex("id"));
            String userid2 = messagesCursor.getString(messagesCursor.getColumnIndex("userid"));
            String opuserid = messagesCursor.getString(messagesCursor.getColumnIndex("opuserid"));
            String opnick = messagesCursor.getString(messagesCursor.getColumnIndex("opnick"));
            String opheadshow = messagesCursor.getString(messagesCursor.getColumnIndex("opheadshow"));
            String content = messagesCursor.getString(messagesCursor.getColumnIndex("content"));
            String ref = messagesCursor.getString(messagesCursor.getColumnIndex("ref"));
            Integer type2 = messagesCursor.getInt(messagesCursor.getColumnIndex("type"));
            String createtime2 = messagesCursor.getString(messagesCursor.getColumnIndex("time"));
            Integer isfail = messagesCursor.getInt(messagesCursor.getColumnIndex("isfail"));

            // Rebuilds the stored row as a SocialChatMessage. Duration and rank are not read from
            // the cursor, so they keep the bean's defaults.
            SocialChatMessage bean = new SocialChatMessage();
            bean.setUserId(userid2);
            bean.setContent(content);
            bean.setTime(createtime2);
            bean.setOpHeadShow(opheadshow);
            bean.setOpNick(opnick);
            bean.setOpUserId(opuserid);
            bean.setType(type2);
            bean.setRef(ref);
            bean.setFailStatus(isfail);

            // Drawn with position 1, the insertion position history uses, instead of appended at
            // the end.
            View messageView = addMessageView(bean,1,msgId);
            // An empty time skips the timeline and the saved time; any other value must be
            // numeric.
            if (!createtime2.equals("")) {
                Long createtime3 = Long.valueOf(createtime2);
                // Times may be stored in seconds or milliseconds; a value with more than ten
                // digits is treated as milliseconds. For example, 12345678901234 becomes
                // 12345678901.
                if(createtime3 > 9999999999L){
                    createtime3 = createtime3/1000;
                }
                // The absolute difference is used, so rows loaded in either order get a separator
                // when they are more than 300 s apart.
                if (lastChatTime > 0){
                    if (Math.abs(createtime3 - lastChatTime)>300){
                        addTimeline(createtime3,1);
                    }
                }
                lastChatTime = createtime3;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("social_chat_storetime", createtime3);
                editor.apply();
            }
            // isfail 1 marks a failed text send. Tapping the marker deletes the row and its
            // bubble, then sends the same content, ref, duration and type again as a new row. The
            // listener finds the bubble as the marker's parent, so the error view has to be a
            // direct child of the bubble root.
            if (isfail == 1){
                messageView.setTag(R.id.social_chat_msg_obj,bean);
                messageView.setTag(R.id.social_chat_msg_id,msgId);
                View errorView = messageView.findViewById(R.id.error);
                errorView.setVisibility(View.VISIBLE);
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        View container = (View)view.getParent();
                        SocialChatMessage bean = (SocialChatMessage)container.getTag(R.id.social_chat_msg_obj);
                        int msgid = (int)container.getTag(R.id.social_chat_msg_id);
                        // Deleting first means the store keeps only the new row created by
                        // sendMessage.
                        chatStore.deleteMessage(msgid);
                        scrollView.removeItemView(container);
                        sendMessage(bean.getContent(),bean.getRef(),bean.getDuration(),bean.getType());
                    }
                });
            } else if (isfail == 2){
                // isfail 2 marks a voice message whose upload or reply failed. The resend uploads
                // the file again, using the stored ref as the file path.
                messageView.setTag(R.id.social_chat_msg_obj,bean);
                messageView.setTag(R.id.social_chat_msg_id,msgId);
                View errorView = messageView.findViewById(R.id.error);
                errorView.setVisibility(View.VISIBLE);
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        View container = (View)view.getParent();
                        SocialChatMessage bean = (SocialChatMessage)container.getTag(R.id.social_chat_msg_obj);
                        int msgid = (int)container.getTag(R.id.social_chat_msg_id);
                        chatStore.deleteMessage(msgid);
                        scrollView.removeItemView(container);
                        sendVoiceMessage(bean.getRef(),bean.getDuration());
                    }
                });
            }

        }
        // After the loop, lastChatTime is set from the first cursor row, replacing the value the
        // loop left, so later sends compare against that row.
        if (messagesCursor.getCount()>0){
            //修改成恢复后的最后一条
            messagesCursor.moveToFirst();
            Long createtime3 = Long.valueOf(messagesCursor.getString(messagesCursor.getColumnIndex("time")));
            if(createtime3 > 9999999999L){
                createtime3 = createtime3/1000;
            }
            lastChatTime = createtime3;
        }
        messagesCursor.close();
        //最下方
        scrollToEnd();

        // A gift saved for this user by applyChatMessages or the receiver is reset to -1 before
        // startRain runs, so it rains only once.
        SharedPreferences giftShowPreference = getSharedPreferences("social_gift_sp", MODE_PRIVATE);
        int giftShowTypeId = giftShowPreference.getInt(userid + "_gift_show_id", -1);
        //如果有礼物,播放礼物动画
        if(giftShowTypeId != -1) {
            SharedPreferences.Editor editor = giftShowPreference.edit();
            editor.putInt(userid + "_gift_show_id", -1);
            editor.apply();
            startRain(giftShowTypeId);
        }
    }

    /**
     * Requests up to 20 server chat entries for the partner, starting at the emojiIndex cursor;
     * the result is applied on the main thread.
     */
    private void loadChatMessages() {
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
     * Merges the server chat list into the local store. On the first sync for a partner (absent
     * from "sync_list") every entry not already stored is inserted; after that only the partner's
     * own messages are. The partner's server types are mapped to local incoming types: 1 to 4, 2
     * to 5, 3 to 6, 10 to 11 and 11 to 12. If anything was inserted or the avatar changed, the
     * list is cleared and the newest 10 rows are reloaded.
     */
    private void applyChatMessages(SocialMsgBean jItem){
        // Intimacy from this response is shown even when nothing else changes.
        intimacyText.setText(String.valueOf(jItem.getIntimacy()));
        boolean needLoad = false;
        boolean needSync = false;
        // Partners already synced are kept as '|'-joined ids; adding this partner now means later
        // calls take the partner-only branch.
        String sync_list = prefs.getString("sync_list", ""); //自动同步过的名单
        if (sync_list != null){
            if (!sync_list.contains(opUserId)) {
                needSync = true;
                sync_list += "|" + opUserId;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("sync_list", sync_list);
                editor.apply();
            }
        }
        String opheadshow = jItem.getOpheadshow();
        // A changed avatar URL forces a reload so the bubbles already drawn pick up the new
        // avatar.
        if (!TextUtils.equals(opheadshow, opHeadUrl)){
            needLoad = true;
            //替换最新的头像
            opHeadUrl = opheadshow;
        }
        RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.common_ic_avatar_place_holder);
        //绘制至UI
        RequestManager glide = Glide.with(getApplicationContext());
        // Loads the partner's avatar into the header, using the latest URL.
        RequestBuilder<Drawable> builder = glide.load(opHeadUrl).apply(options);
        builder.into(opAvatar);
        //解析消息，有新消息时重新加载聊天记录
        List<SocialMsgBean.ChatBean> chatList = jItem.getChat();
        // Fields of the current entry, reused across iterations of the loop below.
        String userid, content, opnick, opuserid, ref, opheadshow2;
        Long createtime;
        int type;
        // The response's snext becomes the cursor for the next request.
        this.emojiIndex = jItem.getSnext();
        for (int i=0;i<chatList.size();i++){
            SocialMsgBean.ChatBean chatBean = chatList.get(i);
            content = chatBean.getContent();
            createtime = chatBean.getCreatetime();
            opheadshow2 = chatBean.getOpheadshow();
            opnick = chatBean.getOpnick();
            opuserid = String.valueOf(chatBean.getOpuserid());
            ref = chatBean.getRef();
            type = chatBean.getType();
            userid = String.valueOf(chatBean.getUserid());
            // Only messages from the partner are re-typed; own messages keep the server type,
            // which already matches the own local types.
            if (userid.equals(opUserId)){
                if (type == 1){
                    type = 4;
                } else if (type == 2){
                    type = 5;
                } else if (type == 3){
                    type = 6;
                } else if (type == 10){
                    type = 11;
                } else if (type == 11){
                    type = 12;
                }
            }
            if (needSync){
                // An entry is inserted only when no row with the same user, time, type, content
                // and ref exists, so repeated fetches do not duplicate rows.
                if (!chatStore.hasDuplicateMessage(userid, createtime, type, content, ref)) {
                    AppUtils.logDebug("与服务端消息不同步，添加到本地>>>"+content);
                    SocialChatMessage bean = new SocialChatMessage();
                    bean.setUserId(userid);
                    bean.setContent(content);
                    bean.setTime(String.valueOf(createtime));
                    bean.setOpHeadShow(opheadshow2);
                    bean.setOpNick(opnick);
                    bean.setOpUserId(opuserid);
                    bean.setType(type);
                    bean.setRef(ref);     //表情的序号tips:+$tips+";memeid:"+$memeid+";num:"+$num+";";
                    chatStore.insertMessage(bean);
                    needLoad = true;
                }
            } else {
                //不需要同步时，只添加对方发来的消息
                if (userid.equals(opUserId)){
                    if (!chatStore.hasDuplicateMessage(userid, createtime, type, content, ref)) {
                        AppUtils.logDebug("与服务端消息不同步，添加到本地>>>"+content);
                        SocialChatMessage bean = new SocialChatMessage();
                        bean.setUserId(userid);
                        bean.setContent(content);
                        bean.setTime(String.valueOf(createtime));
                        bean.setOpHeadShow(opheadshow2);
                        bean.setOpNick(opnick);
                        bean.setOpUserId(opuserid);
                        bean.setType(type);
                        bean.setRef(ref);     //表情的序号tips:+$tips+";memeid:"+$memeid+";num:"+$num+";";
                        chatStore.insertMessage(bean);
                        //礼物奖杯
                        if(type == 4 && !ref.equals("")) {
                            // An incoming gift's ref is ';'-separated, with "type:N" second to
                            // last and "name:X" last. For example, "tips:hi;type:3;name:Rose"
                            // gives gift type 3.
                            String[] stringList = ref.split(";");
                            if (stringList.length >= 3) {
                                String typeString = stringList[stringList.length-2];
                                String[] typeNumberList = typeString.split(":");
                                if(typeNumberList.length == 2 && "type".equals(typeNumberList[0])) {
                                    String typeNumber = typeNumberList[1];
                                    int typeNumberInt;
                                    try {
                                        typeNumberInt = Integer.parseInt(typeNumber);
                                        //奖杯type
                                        SharedPreferences giftSharedPreferences = getSharedPreferences("social_gift_sp", MODE_PRIVATE);
                                        long giftShowTime = giftSharedPreferences.getLong(opUserId + "_gift_show_time", 0);
                                        long timeNow = createtime;
                                        //有新礼物,替换礼物显示信息
                                        if (timeNow > giftShowTime) {
                                            // Only a gift newer than the last one saved for this
                                            // partner replaces the saved id and time, so an older
                                            // gift from a later page cannot replace a newer one;
                                            // loadChatHistory then rains the saved gift.
                                            SharedPreferences.Editor editor = giftSharedPreferences.edit();
                                            editor.putInt(opUserId + "_gift_show_id", typeNumberInt);
                                            editor.putLong(opUserId + "_gift_show_time", timeNow);
                                            editor.apply();
                                            String giftNameString = stringList[stringList.length-1];
                                            String[] giftNameStringList =  giftNameString.split(":");
                                            if(giftNameStringList.length == 2 && "name".equals(giftNameStringList[0])) {
                                                String giftName = giftNameStringList[1];
                                                giftName.length();
                                            }
                                        }
                                    } catch (NumberFormatException e) {
                                        Logger.logException(e);
                                    }
                                }
                            }
                            // Raised for every incoming gift with a ref, whether or not its type
                            // could be parsed.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("social_is_alter", true);
                            editor.putBoolean("social_is_alter_forlist", true);
                            editor.apply();
                        }
                        needLoad = true;
                    }
                }
            }
        }
        if (needLoad){
            // A full reload: the list is emptied, lastChatTime is set to 1 so the first row gets a
            // timeline, and the newest 10 rows up to now are drawn.
            scrollView.removeAllItemViews();
            lastChatTime = 1;
            Long now = (System.currentTimeMillis())/1000;
            loadChatHistory(opUserId, now,-1, 10);
        }
    }

    /**
     * Adds a separator row with the time formatted as "MM-dd HH:mm" in the device's time zone. The
     * seconds are multiplied by 1000 because SimpleDateFormat.format takes milliseconds. direction
     * -1 appends the row, and the history loader passes 1.
     */
    private void addTimeline(long time, int direction){
        SimpleDateFormat sf = new SimpleDateFormat("MM-dd HH:mm");
        String dateString = sf.format(time*1000);

        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.timeline,null);

        TextView timeText = (TextView)view.findViewById(R.id.time_line);
        timeText.setText(dateString);
        scrollView.addItemView(view,direction);
    }

    /**
     * Inflates one bubble for the message's type: 1 own text or gift, 2 own voice, 3 own image, 4
     * partner text or gift, 5 partner voice, 6 partner image, 10 own question, 11 partner reply,
     * 12 partner sticker and 13 own sticker. It wires the avatar frame, playback and taps,
     * attaches a MessageTag and adds the view to the list: position -1 appends and scrolls to the
     * end, any other value goes to addItemView(view, position). Any other type inflates nothing
     * and returns null.
     */
    private View addMessageView(final SocialChatMessage chatBean,int position,Integer count)
    {
        // This local holds the message type and hides the field of the same name inside this
        // method.
        int level = chatBean.getType();
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = null;
        if(level == 1)    //自己的聊天条
        {
            String content;
            content = chatBean.getRef();
            // A non-empty ref marks a gift entry; its ref is a ';'-separated list whose first
            // piece is tips, second-to-last is type and last is name.
            if(!TextUtils.isEmpty(content)){  //自己发送礼物
                // A non-empty ref marks an own gift, which uses column 4 of the own theme row.
                view = inflater.inflate(bubbleLayoutThemes[bubbleType][4], null);
                final RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_gift);

                ViewStub avatarStub = (ViewStub) view.findViewById(R.id.include_iv_user_photo);
                View avatarRoot;
                int margin;

                // Ranking frames with their margins when a ranking is stored, holiday widgets and
                // their margins otherwise; the same choice repeats in every own branch below.
                if(isInitialized){
                    avatarStub.setLayoutResource(avatarLayouts[bubbleState]);
                    margin = avatarMarginsFlipped[bubbleState];
                }
                else {
                    avatarStub.setLayoutResource(holidayWidgetLayouts[bubbleState]);
                    margin = avatarMargins[bubbleState];
                }

                avatarRoot = avatarStub.inflate();

                RelativeLayout.LayoutParams giftLayoutParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
                // The gift body sits left of the inflated avatar frame. The top margin changes
                // only when the table value is positive, after conversion from dp; for example,
                // widget 1 gives 24 dp.
                giftLayoutParams.addRule(RelativeLayout.LEFT_OF, avatarRoot.getId());
                if(margin > 0) {
                    margin = AutoSizeUtils.dp2px(context, margin);
                    giftLayoutParams.setMargins(giftLayoutParams.leftMargin, margin, giftLayoutParams.rightMargin, giftLayoutParams.bottomMargin);
                }
                rl.setLayoutParams(giftLayoutParams);

                CircleImageView ivUserPhoto = (CircleImageView) avatarRoot.findViewById(R.id.iv_user_photo);
                ivUserPhoto.setOnClickListener(new BackClickListener());
                // When no own avatar URL is known yet, the entry's opHeadShow is taken as the URL
                // and saved under "social_headshow" so later bubbles reuse it.
                if(selfHeadUrl==null || "".equals(selfHeadUrl)){
                    selfHeadUrl = chatBean.getOpHeadShow();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("social_headshow",selfHeadUrl);
                    editor.apply();
                }
                if(!TextUtils.isEmpty(selfHeadUrl)) {
                    RequestOptions imageOptions = new RequestOptions()
                            .placeholder(R.drawable.iv_cover_none)
                            .error(R.drawable.iv_cover_none);
                    Glide.with(context).load(selfHeadUrl).apply(imageOptions).into(ivUserPhoto);
                }

                ImageView ivGift = (ImageView) view.findViewById(R.id.iv_gift);
                TextView tvGiftTItle = (TextView) view.findViewById(R.id.tv_gift_title);
                TextView tvGiftContent = (TextView) view.findViewById(R.id.tv_gift_content);
                // Pieces are read by position: the first for tips, second to last for type and
                // last for name. At least three pieces are required.
                String[] contentArray = content.split(";");
                if(contentArray.length>=3)
                {
                    // Only the first word of tips is kept, and "Happy" expands to "Happy
                    // Birthday!". For example, "tips:Good luck" shows "Good".
                    String[] items = contentArray[0].split(":");
                    if(items.length==2 && items[0].equals("tips"))
                    {
                        String tips = items[1];
                        if(tips.length()>0) {
                            String[] appreciation_item = tips.split(" ");
                            tips = appreciation_item[0];
                            if(tips.equals("Happy")) {
                                tips = "Happy Birthday!";
                            }
                            tvGiftContent.setText(tips);
                        }
                    }

                    // Types up to the bundled count use giftResIds[type - 1], and higher numbers
                    // load a remote image for that number. For example, with 20 bundled icons type
                    // 3 uses index 2 and type 25 loads remotely.
                    items = contentArray[contentArray.length-2].split(":");
                    if(items.length==2 && items[0].equals("type"))
                    {
                        String typeStr = items[1];
                        int type = 0;
                        try {
                            type = Integer.parseInt(typeStr);
                            if(type > AppHelper.giftResIds.length){
                                String url = "http://files.example/app/mImgPhoto/gift/gift_" + typeStr + ".png";
                                RequestOptions imageOptions = new RequestOptions().placeholder(R.drawable.iv_cover_none);
                                Glide.with(context).load(url).apply(imageOptions).into(ivGift);
                            }
                            else {
                                ivGift.setImageResource(AppHelper.giftResIds[type - 1]);
                            }
                        }
                        catch(NumberFormatException e) {
                            Logger.logException(e);
                        }
                    }

                    // The name is shown with a fixed suffix; an empty name leaves the layout's
                    // default title.
                    items = contentArray[contentArray.length-1].split(":");
                    if(items.length == 2 && items[0].equals("name"))
                    {
                        String name = items[1];
                        if(name.length()>0){
                            tvGiftTItle.setText(name + " 已送出");
                        }
                    }
                }
            } else{     //自己发的消息
                // Own plain text uses column 0 of the own theme row.
                view = inflater.inflate(bubbleLayoutThemes[bubbleType][0], null);
                final CusTextView msgtext = (CusTextView) view.findViewById(R.id.tv_show_tomsg);

                ViewStub avatarStub = (ViewStub) view.findViewById(R.id.include_iv_user_photo);
                View avatarRoot;
                int margin;

                if(isInitialized) {
                    avatarStub.setLayoutResource(avatarLayouts[bubbleState]);
                    margin = avatarMarginsFlipped[bubbleState];
                }
                else {
                    avatarStub.setLayoutResource(holidayWidgetLayouts[bubbleState]);
                    margin = avatarMargins[bubbleState];
                }

                avatarRoot = avatarStub.inflate();

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msgtext.getLayoutParams();
                layoutParams.addRule(RelativeLayout.LEFT_OF, avatarRoot.getId());
                if(margin > 0) {
                    margin = AutoSizeUtils.dp2px(context, margin);
                    layoutParams.setMargins(layoutParams.leftMargin, margin, layoutParams.rightMargin, layoutParams.bottomMargin);
                }
                msgtext.setLayoutParams(layoutParams);

                CircleImageView ivUserPhoto= (CircleImageView) avatarRoot.findViewById(R.id.iv_user_photo);
                ivUserPhoto.setOnClickListener(new BackClickListener());
                if(selfHeadUrl==null || "".equals(selfHeadUrl)){
                    selfHeadUrl= chatBean.getOpHeadShow();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("social_headshow", selfHeadUrl);
                    editor.apply();
                }
                if(!TextUtils.isEmpty(selfHeadUrl)) {
                    RequestOptions imageOptions = new RequestOptions()
                            .placeholder(R.drawable.iv_cover_none)
                            .error(R.drawable.iv_cover_none);
                    Glide.with(context).load(selfHeadUrl).apply(imageOptions).into(ivUserPhoto);
                }

                final TextView tvShowToMsg = (TextView) view.findViewById(R.id.tv_show_tomsg);
                String msg = chatBean.getContent();
                if(msg == null) msg = "";
                // Null content shows as empty. EmojiTextHelper turns bracketed runs of CJK
                // characters into emoji images, which is how names inserted from the emoji panel
                // come back as pictures.
                tvShowToMsg.setText(EmojiTextHelper.createSpannable(this.context, msg, "\\[+[\u4e00-\u9fa5]+\\]"));
            }
        } else if(level == 2) {     //自己发的帖子
            // Own voice uses column 1 of the own theme row.
            view = inflater.inflate(bubbleLayoutThemes[bubbleType][1], null);
            final RelativeLayout rlPost = (RelativeLayout) view.findViewById(R.id.bg_post);

            ViewStub avatarStub = (ViewStub) view.findViewById(R.id.include_iv_user_photo);
            View avatarRoot;
            int margin;

            if(isInitialized) {
                avatarStub.setLayoutResource(avatarLayouts[bubbleState]);
                margin = avatarMarginsFlipped[bubbleState];
            }
            else {
                avatarStub.setLayoutResource(holidayWidgetLayouts[bubbleState]);
                margin = avatarMargins[bubbleState];
            }

            avatarRoot = avatarStub.inflate();

            RelativeLayout.LayoutParams postLayoutParams = (RelativeLayout.LayoutParams) rlPost.getLayoutParams();
            postLayoutParams.addRule(RelativeLayout.LEFT_OF, avatarRoot.getId());
            if(margin > 0) {
                margin = AutoSizeUtils.dp2px(context, margin);
                postLayoutParams.setMargins(postLayoutParams.leftMargin, margin, postLayoutParams.rightMargin, postLayoutParams.bottomMargin);
            }
            rlPost.setLayoutParams(postLayoutParams);

            CircleImageView ivUserPhoto= (CircleImageView) avatarRoot.findViewById(R.id.iv_user_photo);
            ivUserPhoto.setOnClickListener(new BackClickListener());
            if(selfHeadUrl==null || "".equals(selfHeadUrl)){
                selfHeadUrl= chatBean.getOpHeadShow();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("social_headshow", selfHeadUrl);
                editor.apply();
            }
            if(!TextUtils.isEmpty(selfHeadUrl)) {
                RequestOptions imageOptions = new RequestOptions()
                        .placeholder(R.drawable.iv_cover_none);
                Glide.with(context).load(selfHeadUrl).apply(imageOptions).into(ivUserPhoto);
            }

            final ImageView ivAudio = (ImageView) view.findViewById(R.id.post_audio);
            // ref holds the clip's local file path or URL, as passed to sendVoiceMessage.
            final String audioUrl = chatBean.getRef();
            // The right padding grows with the entry's duration, so longer clips give a wider voice
            // bubble; e.g. duration 10 gives 35 px.
            ivAudio.setPadding(15,0,25 + chatBean.getDuration().intValue(),0);
            // Playing and idle icons for the own theme row; index 0 is animated while the clip
            // plays.
            final int[] anims = {selfPlayIcons[bubbleType],selfPlayIcons3[bubbleType]};

            // Tapping has three cases. With no player, a new one is prepared asynchronously and
            // starts with its animation once prepared. With the same clip as last time, playback
            // toggles between pause and resume. With a different clip, the old player is stopped
            // and a new one is prepared. playingUrl is updated on every successful path.
            ivAudio.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try
                    {
                        if(mediaPlayer == null) {
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setDataSource(audioUrl);
                            mediaPlayer.prepareAsync();
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
                                public void onPrepared(MediaPlayer mp){
                                    mp.start();
                                    ivAudio.setImageResource(anims[0]);
                                    recordAnimation = (AnimationDrawable)ivAudio.getDrawable();
                                    recordAnimation.start();
                                }
                            });
                            // Completion releases the shared player and sets it to null, so the
                            // next tap on any bubble starts from scratch.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                public void onCompletion(MediaPlayer mp) {
                                    mp.release();
                                    mediaPlayer = null;
                                    if(recordAnimation!=null){
                                        recordAnimation.stop();
                                    }
                                    ivAudio.setImageResource(anims[1]);
                                }
                            });
                        } else {
                            // The same clip as last time with a live player toggles instead of
                            // reloading.
                            if(audioUrl.equals(playingUrl)) {
                                if(mediaPlayer!=null && mediaPlayer.isPlaying() ){
                                    mediaPlayer.pause();
                                    recordAnimation.stop();
                                    ivAudio.setImageResource(anims[1]);
                                } else {
                                    mediaPlayer.start();
                                    ivAudio.setImageResource(anims[0]);
                                    recordAnimation = (AnimationDrawable)ivAudio.getDrawable();
                                    recordAnimation.start();
                                }
                            } else {
                                // Switching clips stops the previous player and its animation
                                // before the new one is created.
                                if (mediaPlayer != null){
                                    mediaPlayer.stop();
                                }
                                if (recordAnimation != null){
                                    recordAnimation.stop();
                                }
                                mediaPlayer = null;
                                mediaPlayer = new MediaPlayer();
                                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mediaPlayer) {
                                        //播放
                                        mediaPlayer.start();
                                        ivAudio.setImageResource(anims[0]);
                                        recordAnimation = (AnimationDrawable)ivAudio.getDrawable();
                                        recordAnimation.start();

                                    }
                                });
                                mediaPlayer.setDataSource(audioUrl);
                                mediaPlayer.prepareAsync();
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.release();
                                        mediaPlayer = null;
                                        if(recordAnimation!=null){
                                            recordAnimation.stop();
                                        }
                                        ivAudio.setImageResource(anims[1]);
                                    }
                                });
                            }
                        }
                        playingUrl = audioUrl;
                    }
                    catch(IOException e) {
                        // A setDataSource failure is only logged, and the icon stays idle.
                        Log.d("TEST", "播放语音异常>>>" + e.toString());
                    }
                }
            });
        }
        else if(level == 4)     //npc的聊天条
        {
            String content;
            content = chatBean.getRef();
            if(!TextUtils.isEmpty(content))  //npc发送礼物
            {
                // Partner gift, column 5 of the partner's theme row, with the partner's frame from
                // opBubbleLevel.
                view = inflater.inflate(bubbleLayoutThemes[bubbleId][5], null);
                final RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_gift);

                ViewStub avatarStub = (ViewStub) view.findViewById(R.id.include_iv_user_photo);
                View avatarRoot;
                int margin;

                if(isLoaded) {
                    avatarStub.setLayoutResource(avatarLayouts[opBubbleLevel]);
                    margin = avatarMarginsFlipped[opBubbleLevel];
                }
                else
                {
                    avatarStub.setLayoutResource(holidayWidgetLayouts[opBubbleLevel]);
                    margin = avatarMargins[opBubbleLevel];
                }

                avatarRoot = avatarStub.inflate();

                RelativeLayout.LayoutParams giftLayoutParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
                // Partner bubbles sit right of the avatar frame, mirroring the own side.
                giftLayoutParams.addRule(RelativeLayout.RIGHT_OF,avatarRoot.getId());
                if(margin > 0) {
                    margin = AutoSizeUtils.dp2px(context, margin);
                    giftLayoutParams.setMargins(giftLayoutParams.leftMargin, margin, giftLayoutParams.rightMargin, giftLayoutParams.bottomMargin);
                }
                rl.setLayoutParams(giftLayoutParams);

                CircleImageView ivUserPhoto= (CircleImageView) avatarRoot.findViewById(R.id.iv_user_photo);
                // Partner avatars get a white background, and tapping one opens the partner's
                // profile.
                ivUserPhoto.setBackgroundResource(R.color.apwhite);
                if(!TextUtils.isEmpty(opHeadUrl)) {
                    RequestOptions imageOptions = new RequestOptions()
                            .placeholder(R.drawable.iv_cover_none);
                    Glide.with(context).load(opHeadUrl).apply(imageOptions).into(ivUserPhoto);
                }
                ivUserPhoto.setOnClickListener(new ProfileClickListener());

                ImageView ivGift = (ImageView) view.findViewById(R.id.iv_gift);
                TextView tvGiftTItle = (TextView) view.findViewById(R.id.tv_gift_title);
                TextView tvGiftContent = (TextView) view.findViewById(R.id.tv_gift_content);
                String[] contentArray = content.split(";");
                if(contentArray.length>=3)
                {
                    // The partner's gift text prefers an "opTips" second piece and otherwise uses
                    // "tips" from the first. For example, "tips:a;opTips:b;type:2;name:X" shows
                    // "b".
                    String[] items = contentArray[1].split(":");
                    if(items.length==2 && items[0].equals("opTips"))
                    {
                        String tips = items[1];
                        if(tips.length()>0){
                            tvGiftContent.setText(tips);
                        }
                    }
                    else {
                        items = contentArray[0].split(":");
                        if(items.length==2 && items[0].equals("tips"))
                        {
                            String tips = items[1];
                            if(tips.length()>0){
                                tvGiftContent.setText(tips);
                            }
                        }
                    }

                    // Same type lookup as the own gift: bundled icon up to the bundled count,
                    // remote image above it.
                    items = contentArray[contentArray.length-2].split(":");
                    if(items.length==2 && items[0].equals("type"))
                    {
                        String typeStr = items[1];
                        int type = 0;
                        try {
                            type = Integer.parseInt(typeStr);
                            if(type > AppHelper.giftResIds.length){
                                String url = "http://files.example/app/mImgPhoto/gift/gift_" + typeStr + ".png";
                                RequestOptions imageOptions = new RequestOptions()
                                        .placeholder(R.drawable.iv_cover_none);
                                Glide.with(context).load(url).apply(imageOptions).into(ivGift);
                            }
                            else {
                                ivGift.setImageResource(AppHelper.giftResIds[type - 1]);
                            }
                        }
                        catch(NumberFormatException e) {
                            Logger.logException(e);
                        }
                    }

                    // Name shown with a different fixed suffix from the own gift.
                    items = contentArray[contentArray.length-1].split(":");
                    if(items.length == 2 && items[0].equals("name"))
                    {
                        String name = items[1];
                        if(name.length()>0){
                            tvGiftTItle.setText(name + "送给你");
                        }
                    }
                }
            }
            else      // npc普通消息
            {
                // Partner plain text uses column 2 of the partner's theme row.
                view = inflater.inflate(bubbleLayoutThemes[bubbleId][2], null);

                ViewStub avatarStub = (ViewStub) view.findViewById(R.id.include_iv_user_photo);
                View avatarRoot;
                int margin;

                if(isLoaded) {
                    avatarStub.setLayoutResource(avatarLayouts[opBubbleLevel]);
                    margin = avatarMarginsFlipped[opBubbleLevel];
                }
                else {
                    avatarStub.setLayoutResource(holidayWidgetLayouts[opBubbleLevel]);
                    margin = avatarMargins[opBubbleLevel];
                }

                avatarRoot = avatarStub.inflate();

                final TextView msgtext = (TextView) view.findViewById(R.id.tv_show_comemsg);
                RelativeLayout.LayoutParams  layoutParams= (RelativeLayout.LayoutParams ) msgtext.getLayoutParams();
                layoutParams.addRule(RelativeLayout.RIGHT_OF,avatarRoot.getId());
                if(margin > 0) {
                    margin = AutoSizeUtils.dp2px(context, margin);
                    layoutParams.setMargins(layoutParams.leftMargin, margin, layoutParams.rightMargin, layoutParams.bottomMargin);
                }
                msgtext.setLayoutParams(layoutParams);

                CircleImageView ivUserPhoto= (CircleImageView) avatarRoot.findViewById(R.id.iv_user_photo);
                ivUserPhoto.setBackgroundResource(R.color.apwhite);
                if(!TextUtils.isEmpty(opHeadUrl)) {
                    RequestOptions imageOptions = new RequestOptions()
                            .placeholder(R.drawable.iv_cover_none);
                    Glide.with(context).load(opHeadUrl).apply(imageOptions).into(ivUserPhoto);
                }
                ivUserPhoto.setOnClickListener(new ProfileClickListener());

                // Partner text goes through the same emoji pattern as own text.
                msgtext.setText(EmojiTextHelper.createSpannable(this.context, chatBean.getContent(), "\\[+[\u4e00-\u9fa5]+\\]"));
            }

        } else if(level == 5) {     //npc的语音
            // Partner voice uses column 3 of the partner's theme row.
            view = inflater.inflate(bubbleLayoutThemes[bubbleId][3], null);

            ViewStub avatarStub = (ViewStub) view.findViewById(R.id.include_iv_user_photo);
            View avatarRoot;
            int margin;

            if(isLoaded){
                avatarStub.setLayoutResource(avatarLayouts[opBubbleLevel]);
                margin = avatarMarginsFlipped[opBubbleLevel];
            } else {
                avatarStub.setLayoutResource(holidayWidgetLayouts[opBubbleLevel]);
                margin = avatarMargins[opBubbleLevel];
            }

            avatarRoot = avatarStub.inflate();

            RelativeLayout rlPost = (RelativeLayout) view.findViewById(R.id.bg_post);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlPost.getLayoutParams();
            layoutParams.addRule(RelativeLayout.RIGHT_OF, avatarRoot.getId());
            if(margin > 0) {
                margin = AutoSizeUtils.dp2px(context, margin);
                layoutParams.setMargins(layoutParams.leftMargin, margin, layoutParams.rightMargin, layoutParams.bottomMargin);
            }
            rlPost.setLayoutParams(layoutParams);

            CircleImageView ivUserPhoto= (CircleImageView) avatarRoot.findViewById(R.id.iv_user_photo);
            ivUserPhoto.setBackgroundResource(R.color.apwhite);
            if(!TextUtils.isEmpty(opHeadUrl)) {
                RequestOptions imageOptions = new RequestOptions()
                                        .placeholder(R.drawable.iv_cover_none);
                Glide.with(context).load(opHeadUrl).apply(imageOptions).into(ivUserPhoto);
            }
            ivUserPhoto.setOnClickListener(new ProfileClickListener());

            final ImageView ivAudio = (ImageView) view.findViewById(R.id.button_audio);
            final String audioUrl = chatBean.getRef();
            final View rootView = view;
            // The loading label stays visible until the download thread reports back, and the
            // click handler ignores taps while it is visible.
            TextView audio_loading = (TextView) view.findViewById(R.id.audio_loading);
            audio_loading.setVisibility(View.VISIBLE);
            // download the audio off the UI thread, then report back through messageHandler
            new Thread(new Runnable(){

                @Override
                public void run() {
                    // Runs on the download thread; the bubble is handed to messageHandler instead
                    // of being touched here.
                    ChatItem item = new ChatItem();
                    audioDownloader.download(audioUrl);
                    item.label = audioUrl;
                    item.view = rootView;
                    Message msg = messageHandler.obtainMessage(0, item);
                    messageHandler.sendMessage(msg);
                }

            }).start();

            // Playing and idle icons for the partner's theme row.
            final int[] anims = {npcPlayIcons[bubbleId],npcPlayIcons3[bubbleId]};
            final TextView loadingView = audio_loading;
            ivAudio.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // After a failed download the label stays visible with the failure text,
                        // so the clip cannot be played from this bubble.
                        if(loadingView.getVisibility()!=View.VISIBLE){
                            if(mediaPlayer == null) {
                                mediaPlayer = new MediaPlayer();
                                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    public void onPrepared(MediaPlayer mediaPlayer) {
                                        loadingView.setVisibility(View.INVISIBLE);
                                        Log.d("TEST","prepare");
                                        //播放
                                        mediaPlayer.start();
                                        ivAudio.setImageResource(anims[0]);
                                        recordAnimation = (AnimationDrawable) ivAudio.getDrawable();
                                        recordAnimation.start();

                                    }
                                });
                                Log.d("TEST","audio data url"+audioDownloader.getCachedPath(audioUrl));
                                // Plays the local cached copy rather than streaming the URL.
                                mediaPlayer.setDataSource(audioDownloader.getCachedPath(audioUrl));

                                mediaPlayer.prepareAsync();
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.release();
                                        mediaPlayer = null;
                                        if (recordAnimation != null) {
                                            recordAnimation.stop();
                                        }
                                        ivAudio.setImageResource(anims[1]);
                                    }
                                });
                            } else {
                                // Same toggle and switch logic as own voice bubbles, sharing the
                                // same player field.
                                if(audioUrl.equals(playingUrl)) {
                                    if(mediaPlayer!=null && mediaPlayer.isPlaying() ){
                                        mediaPlayer.pause();
                                        recordAnimation.stop();
                                        ivAudio.setImageResource(anims[1]);
                                    } else {
                                        mediaPlayer.start();
                                        ivAudio.setImageResource(anims[0]);
                                        recordAnimation = (AnimationDrawable) ivAudio.getDrawable();
                                        recordAnimation.start();
                                    }
                                } else {
                                    if (mediaPlayer != null){
                                        mediaPlayer.stop();
                                    }
                                    if (recordAnimation != null){
                                        recordAnimation.stop();
                                    }

                                    mediaPlayer = null;
                                    mediaPlayer = new MediaPlayer();

                                    mediaPlayer.setDataSource(audioDownloader.getCachedPath(audioUrl));
                                    mediaPlayer.prepareAsync();
                                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mediaPlayer) {
                                            mediaPlayer.start();
                                            ivAudio.setImageResource(anims[0]);
                                            recordAnimation = (AnimationDrawable) ivAudio.getDrawable();
                                            recordAnimation.start();
                                        }
                                    });
                                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        public void onCompletion(MediaPlayer mp) {
                                            mp.release();
                                            mediaPlayer = null;
                                            recordAnimation.stop();
                                            ivAudio.setImageResource(anims[1]);
                                        }
                                    });
                                }
                            }
                            playingUrl = audioUrl;
                        }
                    } catch (IOException e) {
                        Log.d("","播放语音异常"+e.toString());
                    }
                }
            });

        } else if(level == 6) {   // npc发的图片
            // Partner images use a fixed layout with no theme.
            view = inflater.inflate(R.layout.bubble_def_img_npc, null);

            ViewStub avatarStub = (ViewStub) view.findViewById(R.id.include_iv_user_photo);
            View avatarRoot;
            int margin;

            if(isLoaded){
                avatarStub.setLayoutResource(avatarLayouts[opBubbleLevel]);
                margin = avatarMarginsFlipped[opBubbleLevel];
            } else {
                avatarStub.setLayoutResource(holidayWidgetLayouts[opBubbleLevel]);
                margin = avatarMargins[opBubbleLevel];
            }

            avatarRoot = avatarStub.inflate();

            ImageView img = (ImageView) view.findViewById(R.id.id_img);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
            layoutParams.addRule(RelativeLayout.RIGHT_OF,avatarRoot.getId());
            if(margin > 0) {
                margin = AutoSizeUtils.dp2px(context, margin);
                layoutParams.setMargins(layoutParams.leftMargin, margin, layoutParams.rightMargin, layoutParams.bottomMargin);
            }
            img.setLayoutParams(layoutParams);

            CircleImageView ivUserPhoto= (CircleImageView) avatarRoot.findViewById(R.id.iv_user_photo);
            ivUserPhoto.setBackgroundResource(R.color.apwhite);
            if(!TextUtils.isEmpty(opHeadUrl)) {
                RequestOptions imageOptions = new RequestOptions()
                        .placeholder(R.drawable.iv_cover_none);
                Glide.with(context).load(opHeadUrl).apply(imageOptions).into(ivUserPhoto);
            }
            ivUserPhoto.setOnClickListener(new ProfileClickListener());

            // Tapping the image opens ImageViewerActivity with its URL.
            Glide.with(context).load(chatBean.getRef()).into(img);
            final String img_url = chatBean.getRef();
            img.setOnClickListener(new View.OnClickListener()
            {
               @Override
                public void onClick(View v)
               {
                  Intent intent = new Intent();
                  intent.putExtra("img_url",img_url);
                  intent.setClass(context,ImageViewerActivity.class);
                  startActivity(intent);
              }
            });
        } else if(level == 3) {     // 自己发的图片
            // Own images use a fixed layout with no theme.
            view = inflater.inflate(R.layout.bubble_def_img_self, null);

            ViewStub avatarStub = (ViewStub) view.findViewById(R.id.include_iv_user_photo);
            View avatarRoot;
            int margin;

            if(isInitialized) {
                avatarStub.setLayoutResource(avatarLayouts[bubbleState]);
                margin = avatarMarginsFlipped[bubbleState];
            }
            else {
                avatarStub.setLayoutResource(holidayWidgetLayouts[bubbleState]);
                margin = avatarMargins[bubbleState];
            }

            avatarRoot = avatarStub.inflate();

            ImageView img = (ImageView) view.findViewById(R.id.id_img);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
            layoutParams.addRule(RelativeLayout.LEFT_OF,avatarRoot.getId());
            if(margin > 0) {
                margin = AutoSizeUtils.dp2px(context, margin);
                layoutParams.setMargins(layoutParams.leftMargin, margin, layoutParams.rightMargin, layoutParams.bottomMargin);
            }
            img.setLayoutParams(layoutParams);

            CircleImageView ivUserPhoto= (CircleImageView) avatarRoot.findViewById(R.id.iv_user_photo);
            ivUserPhoto.setOnClickListener(new BackClickListener());
            if(selfHeadUrl==null || "".equals(selfHeadUrl)){
                selfHeadUrl= chatBean.getOpHeadShow();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("social_headshow", selfHeadUrl);
                editor.apply();
            }
            if(!TextUtils.isEmpty(selfHeadUrl)) {
                RequestOptions imageOptions = new RequestOptions()
                        .placeholder(R.drawable.iv_cover_none);
                Glide.with(context).load(selfHeadUrl).apply(imageOptions).into(ivUserPhoto);
            }

            if(chatBean.getRank() == 1) { // local file path
                // A local file is decoded directly on the main thread; any other ref is loaded by
                // Glide.
                img.setImageBitmap(BitmapFactory.decodeFile(chatBean.getRef()));
            }
            else {
                Glide.with(context).load(chatBean.getRef()).into(img);
            }

            final String img_url = chatBean.getRef();
            img.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent();
                    intent.putExtra("img_url",img_url);
                    intent.setClass(context,ImageViewerActivity.class);
                    startActivity(intent);
                }
            });
        } else if(level == 10) {      //选项消息
            // Own question (type 10), column 6 of the own theme row. Content is split on newlines:
            // the first line is the question and the rest are answer options. For example,
            // "Q?\nA\nB" shows "Q?" with options A and B.
            view = inflater.inflate(bubbleLayoutThemes[bubbleType][6], null);

            ViewStub avatarStub = (ViewStub) view.findViewById(R.id.include_iv_user_photo);
            View avatarRoot;
            int margin;

            if(isInitialized){
                avatarStub.setLayoutResource(avatarLayouts[bubbleState]);
                margin = avatarMarginsFlipped[bubbleState];
            } else {
                avatarStub.setLayoutResource(holidayWidgetLayouts[bubbleState]);
                margin = avatarMargins[bubbleState];
            }

            avatarRoot = avatarStub.inflate();

            final CusTextView msgtext = (CusTextView) view.findViewById(R.id.tv_show_tomsg);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msgtext.getLayoutParams();
            layoutParams.addRule(RelativeLayout.LEFT_OF, avatarRoot.getId());
            if(margin > 0) {
                margin = AutoSizeUtils.dp2px(context, margin);
                layoutParams.setMargins(layoutParams.leftMargin, margin, layoutParams.rightMargin, layoutParams.bottomMargin);
            }
            msgtext.setLayoutParams(layoutParams);

            CircleImageView ivUserPhoto= (CircleImageView) avatarRoot.findViewById(R.id.iv_user_photo);
            ivUserPhoto.setOnClickListener(new BackClickListener());
            if(selfHeadUrl==null || "".equals(selfHeadUrl)){
                selfHeadUrl= chatBean.getOpHeadShow();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("social_headshow", selfHeadUrl);
                editor.apply();
            }
            if(!TextUtils.isEmpty(selfHeadUrl)) {
                RequestOptions imageOptions = new RequestOptions()
                        .placeholder(R.drawable.iv_cover_none);
                Glide.with(context).load(selfHeadUrl).apply(imageOptions).into(ivUserPhoto);
            }

            String tmpStr = chatBean.getContent();
            String[] items = tmpStr.split("\n");
            List<String> answers = new ArrayList();
            String questionString="";
            for(int i=0;i<items.length;i++) {
                if(i==0) {
                    questionString = items[0];
                } else {
                    answers.add(items[i]);
                }
            }

            msgtext.setText(questionString);
            NoScrollListView lv_greet_options =  view.findViewById(R.id.lv_greet_options);
            // Tapping an option sends its text as an own text message.
            GreetOptionsAdapter bbsAdapter = new GreetOptionsAdapter(answers);
           lv_greet_options.setAdapter(bbsAdapter);
        } else if(level == 11) {      //选择后的回复
            // Partner reply (type 11), column 7 of the partner's theme row, parsed the same way as
            // a question.
            view = inflater.inflate(bubbleLayoutThemes[bubbleId][7], null);

            ViewStub avatarStub = (ViewStub) view.findViewById(R.id.include_iv_user_photo);
            View avatarRoot;
            int margin;

            if(isLoaded) {
                avatarStub.setLayoutResource(avatarLayouts[opBubbleLevel]);
                margin = avatarMarginsFlipped[opBubbleLevel];
            }
            else {
                avatarStub.setLayoutResource(holidayWidgetLayouts[opBubbleLevel]);
                margin = avatarMargins[opBubbleLevel];
            }

            avatarRoot = avatarStub.inflate();

            final TextView msgtext = (TextView) view.findViewById(R.id.tv_show_comemsg);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msgtext.getLayoutParams();
            layoutParams.addRule(RelativeLayout.RIGHT_OF, avatarRoot.getId());
            if(margin > 0) {
                margin = AutoSizeUtils.dp2px(context, margin);
                layoutParams.setMargins(layoutParams.leftMargin, margin, layoutParams.rightMargin, layoutParams.bottomMargin);
            }
            msgtext.setLayoutParams(layoutParams);

            CircleImageView ivUserPhoto= (CircleImageView) avatarRoot.findViewById(R.id.iv_user_photo);
            ivUserPhoto.setBackgroundResource(R.color.apwhite);
            if(!TextUtils.isEmpty(opHeadUrl)) {
                RequestOptions imageOptions = new RequestOptions()
                        .placeholder(R.drawable.iv_cover_none);
                Glide.with(context).load(opHeadUrl).apply(imageOptions).into(ivUserPhoto);
            }
            ivUserPhoto.setOnClickListener(new ProfileClickListener());

            String tmpStr = chatBean.getContent();
            String[] items = tmpStr.split("\n");
            List<String> answers = new ArrayList();
            String questionString="";
            for(int i=0;i<items.length;i++) {
                if(i==0) {
                    questionString = items[0];
                } else {
                    answers.add(items[i]);
                }
            }

            msgtext.setText(questionString);
            NoScrollListView lv_greet_options =  view.findViewById(R.id.lv_greet_options);
            GreetOptionsAdapter bbsAdapter = new GreetOptionsAdapter(answers);
            lv_greet_options.setAdapter(bbsAdapter);
        } else if(level == 12){  //npc发表情包
            // Partner sticker: the fixed partner GIF layout, with the frame chosen from isLoaded.
            view = inflater.inflate(gifBubbleLayouts[1], null);

            ViewStub avatarStub = (ViewStub) view.findViewById(R.id.include_iv_user_photo);

            avatarStub.setLayoutResource(isLoaded ? avatarLayouts[opBubbleLevel] : holidayWidgetLayouts[opBubbleLevel]);
            View avatarRoot = avatarStub.inflate();

            CircleImageView ivUserPhoto = (CircleImageView) avatarRoot.findViewById(R.id.iv_user_photo);
            ivUserPhoto.setBackgroundResource(R.color.apwhite);

            if (!TextUtils.isEmpty(opHeadUrl)){
                RequestOptions imageOptions = new RequestOptions().placeholder(R.drawable.iv_cover_none);
                Glide.with(context).load(opHeadUrl).apply(imageOptions).into(ivUserPhoto);
            }
            ivUserPhoto.setOnClickListener(new ProfileClickListener());

            ImageView ivGif = (ImageView)view.findViewById(R.id.iv_gif);
            String content_received = chatBean.getRef();
            String[] contentArray = content_received.split(";");
            // Sticker ref must have exactly three ';' pieces; the second holds the set (1 for
            // one set, anything else for the other) and the third the 1-based sticker number.
            if (contentArray.length == 3) {
                // The second piece holds the set and the third the 1-based sticker number, eight
                // stickers per page. For example, "tips:x;memeid:1;num:10" gives index 9, page 1,
                // column 1. Set "1" selects martianResIds and any other value pigResIds.
                String[] typeArray = contentArray[1].split(":");
                String gifType = typeArray[1];

                typeArray= contentArray[2].split(":");
                int genType = Integer.parseInt(typeArray[1]) - 1; //0-based

                int package_index = genType/8;
                int column_index = genType%8;

                try {
                    RequestBuilder<GifDrawable> requestBuilder;
                    if("1".equals(gifType))
                        requestBuilder = Glide.with(context).asGif().load(EmojiTable.martianResIds[package_index][column_index]);
                    else
                        requestBuilder = Glide.with(context).asGif().load(EmojiTable.pigResIds[package_index][column_index]);

                    // An index outside the table is caught below and leaves the image empty.
                    requestBuilder.into(ivGif);
                }
                catch(ArrayIndexOutOfBoundsException e)
                {
                    /* do nothing */
                }
            }
        } else if(level == 13) { //自己发的表情包
            // Own sticker: the fixed own GIF layout, parsed the same way as the partner's.
            view = inflater.inflate(gifBubbleLayouts[0],null);

            ViewStub avatarStub = (ViewStub) view.findViewById(R.id.include_iv_user_photo);
            avatarStub.setLayoutResource(isInitialized ? avatarLayouts[bubbleState] : holidayWidgetLayouts[bubbleState]);

            View avatarRoot = avatarStub.inflate();

            CircleImageView ivUserPhoto = (CircleImageView) avatarRoot.findViewById(R.id.iv_user_photo);

            ivUserPhoto.setOnClickListener(new BackClickListener());

            if (TextUtils.isEmpty(selfHeadUrl)){
                selfHeadUrl = chatBean.getOpHeadShow();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("social_headshow",selfHeadUrl);
                editor.apply();
            }

            if (!TextUtils.isEmpty(selfHeadUrl)){
                RequestOptions imageOptions = new RequestOptions()
                                             .placeholder(R.drawable.iv_cover_none)
                                             .error(R.drawable.iv_cover_none);

                Glide.with(context).load(selfHeadUrl).apply(imageOptions).into(ivUserPhoto);
            }

            ImageView ivGif = (ImageView)view.findViewById(R.id.iv_gif);
            String content_received = chatBean.getRef();
            String[] contentArray = content_received.split(";");
            if (contentArray.length == 3) {
                String[] typeArray = contentArray[1].split(":");
                String gifType = typeArray[1];

                typeArray= contentArray[2].split(":");
                int genType = Integer.parseInt(typeArray[1]) - 1; //0-based

                int package_index = genType/8;
                int column_index = genType%8;

                try {
                    RequestBuilder<GifDrawable> requestBuilder;
                    if("1".equals(gifType))
                        requestBuilder = Glide.with(context).asGif().load(EmojiTable.martianResIds[package_index][column_index]);
                    else
                        requestBuilder = Glide.with(context).asGif().load(EmojiTable.pigResIds[package_index][column_index]);

                    requestBuilder.into(ivGif);
                }
                catch(ArrayIndexOutOfBoundsException e) {
                    /* do nothing */
                }
            }
        }

        // The tag records the local row id and the row time; onRefresh reads them from the top
        // bubble to page older rows.
        if(view!=null){
            MessageTag tag = new MessageTag();
            tag.count = count.intValue();
            tag.text = chatBean.getTime();
            view.setTag(tag);
            if(position == -1){
                // Appending means a new message at the bottom, so the list scrolls to show it.
                scrollView.addItemView(view);
                scrollToEnd();
            } else {
                scrollView.addItemView(view,position);
            }
        }
        return view;
    }

    /**
     * Runs on the main thread through messageHandler. A clip missing from the cache keeps the
     * label visible with a failure text; a cached clip hides the label, which enables taps.
     */
    private void showAudioState(ChatItem chatItem){
        TextView textView = (TextView)chatItem.view.findViewById(R.id.audio_loading);
        if (!audioDownloader.isCached(chatItem.label)) {
            textView.setText("下载失败");
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Posted so it runs after the layout pass for views just added; the large y is meant to reach
     * the bottom.
     */
    public void scrollToEnd() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 100000);
            }
        });
    }

    /**
     * Posted for the same reason. The view scrolls to new height minus offset, so content added
     * above keeps the old view in place; for example, offset 2000 and new height 3200 give 1200.
     */
    public void scrollToOffset(final int offset) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int scrollHeight = scrollView.getScrollHeight();
                scrollView.scrollTo(Integer.valueOf(0), Integer.valueOf(scrollHeight - offset));
            }
        });
    }

    /**
     * Caches the partner's VIP flag, bubble and pendant under the partner id. For a VIP partner it
     * clamps them into bubbleId and opBubbleLevel (the pendant only when no ranking frame is set),
     * then redraws the history up to the server's thistime. A non-VIP answer changes nothing, and
     * the cached flag is not cleared.
     */
    private void fetchVipInfo(final String opUserId) {
        RetrofitClient.getInstance().createApi().requestVipInfo(ApiRequests.getVipInfo(TokenStore.getToken(), opUserId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<VipInfoBean>() {
                @Override
                protected void onSuccess(VipInfoBean vipInfoBean) {
                    int bubble = vipInfoBean.getBubble();
                    int pendant = vipInfoBean.getPendant();
                    long timeStamp = vipInfoBean.getThistime();
                    if (vipInfoBean.getIsvip() == 1) {
                        SharedPreferences.Editor editor2 = vipPrefs.edit();
                        editor2.putBoolean(opUserId, true);
                        editor2.putInt(opUserId + "_bubble", bubble);
                        editor2.putInt(opUserId + "_pendant", pendant);
                        editor2.apply();
                        isVip2 = true;
                        // Out-of-range values fall back to the default theme; for example, bubble
                        // 40 gives 0.
                        bubbleId = (bubble >= 0 && bubble < bubbleLayoutThemes.length) ? bubble : 0;
                        if (!isLoaded) {
                            opBubbleLevel = (pendant >= 0 && pendant < holidayWidgetLayouts.length) ? pendant : 0;
                        }
                        // 重新加载聊天记录
                        scrollView.removeAllItemViews();
                        // Set to 1 so the first reloaded row gets a timeline.
                        lastChatTime = 1;
                        loadChatHistory(opUserId, Long.valueOf(timeStamp), -1, 10);
                    }
                }
        });
    }

    /**
     * Refreshes the intimacy number; opUserId must parse as an int here.
     */
    private void loadIntimacy() {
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

    /**
     * Tells the server the unread count for the given partner is cleared; the response is only
     * logged.
     */
    private void clearMsgNum(String targetUserId) {
        Map<String, String> map = new HashMap<>();
        map.put("openid", openId);
        map.put("channelid", "2001");
        map.put("opuserid", targetUserId);
        map.put("token", TokenStore.getToken());
        HttpRequester.postForm(context, "https://www.service.example/index.php?mod=maidSocial&act=ClearMsgNum", map, new HttpRequester.StringCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(String response) {
                AppUtils.logDebug("clearMsgNum->" + response);
            }
        });
    }

    // 发送对话消息
    private void sendMessage(final String sendWord, final String soundMilis, final int subType, final int msgType) {
        // Sends one own message. It is stored and drawn first, the input is cleared, and then it
        // is posted; the arguments are content, ref, duration and type. It serves text (type 1,
        // empty ref), uploaded images (type 3 with the URL as ref), topic and option replies, and
        // resends of failed rows.
        long timestamp = System.currentTimeMillis() / 1000;
        String timeString = String.valueOf(timestamp);

        SocialChatMessage msgObj = new SocialChatMessage();
        msgObj.setUserId(selfUserId);
        msgObj.setContent(sendWord);
        msgObj.setRef(soundMilis);
        msgObj.setTime(timeString);
        msgObj.setOpHeadShow(selfHeadUrl);
        msgObj.setOpNick(opNickname);
        msgObj.setOpUserId(opUserId);
        msgObj.setDuration(subType);
        msgObj.setType(msgType);
        // This local row id hides the remark field of the same name inside this method and the
        // callback.
        final int chatId = chatStore.insertMessage(msgObj);

        // Appends a timeline when more than TIME_SPACE (300 s) has passed; for example, a last
        // time of 1000 and now 1400 differ by 400, so a separator is added.
        if (lastChatTime > 0 && Math.abs(timestamp - lastChatTime) > TIME_SPACE)
            addTimeline(timestamp, -1);
        lastChatTime = timestamp;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("social_chat_storetime", timestamp);
        // last_page 2 is recorded together with the store time.
        editor.putInt("last_page", 2);
        editor.apply();

        // Tags are set after drawing so the resend listener can read them from the bubble later.
        final View messageView = addMessageView(msgObj, -1, chatId);
        final View errorView = messageView.findViewById(com.cyvatix.R.id.error);
        messageView.setTag(TAG_MSG_OBJ, msgObj);
        messageView.setTag(TAG_MSG_ID, chatId);

        // Clearing the box also resets the send button to the + toggle through the text watcher.
        inputEdit.setText("");

        Map<String, String> map = new HashMap<>();
        map.put("openid", openId);
        map.put("channelid", "2001");
        map.put("opuserid", opUserId);
        map.put("content", sendWord);
        map.put("type", "" + msgType);
        map.put("refer", soundMilis);
        map.put("token", TokenStore.getToken());

        HttpRequester.postForm(context, "https://www.service.example/index.php?mod=maidSocial&act=ReplySocialChat", map, new HttpRequester.StringCallback() {
            @Override
            public void onSuccess(String response) {
                // Intimacy is refreshed on any HTTP success, even when ret reports an error.
                loadIntimacy();
                AppUtils.logDebug("sendMessage->" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("ret");
                    // ret 0 replaces the local send time in the row with the server's createtime.
                    if (code == 0) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        long createtime = jsonObject2.getLong("createtime");
                        chatStore.updateMessageTime(chatId, createtime);
                    } else if (code == 556) {
                        // 账号因被举报而禁言
                        if (jsonObject.has("body")) {
                            JSONObject jsonObject2 = jsonObject.getJSONObject("body");
                            // blockendtime arrives in seconds and is converted to milliseconds for
                            // Date.
                            long blocktime = jsonObject2.getInt("blockendtime") * 1000L;
                            String formatDateTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(blocktime));
                            AppUtils.showMessage(context, "您的账号因发表不当内容被举报，在" + formatDateTime + "之前将无法使用聊天功能", Toast.LENGTH_SHORT);
                        } else {
                            AppUtils.showMessage(context, "您的账号因发表不当内容被举报，暂时无法使用聊天功能", Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JSONException e) {
                    Logger.logException(e);
                }
            }

            @Override
            public void onFailure() {
                // A network failure shows the marker and flags the row as 1, so a reload offers
                // the same resend.
                errorView.setVisibility(View.VISIBLE);
                chatStore.updateFailStatus(chatId, 1);
                // 点击错误标记时删除失败的消息并重新发送
                errorView.setOnClickListener(new View.OnClickListener() {
                    // The resend removes the row and bubble, then sends the same message again as
                    // a new row.
                    @Override
                    public void onClick(View v) {
                        View view = (View) v.getParent();
                        SocialChatMessage msgObj = (SocialChatMessage) view.getTag(TAG_MSG_OBJ);
                        int localId = (Integer) view.getTag(TAG_MSG_ID);
                        chatStore.deleteMessage(localId);
                        scrollView.removeItemView(view);
                        sendMessage(msgObj.getContent(), msgObj.getRef(), msgObj.getDuration(), msgObj.getType());
                    }
                });
            }
        });
    }

    /**
     * Stores an own voice row (type 2) with the file path as ref and the duration, then draws it
     * and uploads the file as "file1". An upload answer with ret 0 passes the server path to
     * sendReplyMessage; any other outcome shows the retry marker and flags the row as 2.
     */
    public void sendVoiceMessage(String filePath, int duration) {
        long now = System.currentTimeMillis() / 1000L;
        SocialChatMessage msg = new SocialChatMessage();
        msg.setUserId(selfUserId);
        msg.setTime("" + now);
        msg.setOpHeadShow(selfHeadUrl);
        msg.setOpNick(opNickname);
        msg.setOpUserId(opUserId);
        msg.setType(Integer.valueOf(2));
        msg.setRef(filePath);
        msg.setDuration(Integer.valueOf(duration));
        final int msgId = chatStore.insertMessage(msg);
        // Same 300 s timeline rule as text sends.
        if (lastChatTime > 0L && Math.abs(now - lastChatTime) > 300L) {
            addTimeline(now, -1);
        }
        lastChatTime = now;
        Editor editor = prefs.edit();
        editor.putLong("social_chat_storetime", now);
        editor.apply();
        View view = addMessageView(msg, -1, Integer.valueOf(msgId));
        final View errorView = view.findViewById(R.id.error);
        view.setTag(R.id.social_chat_msg_obj, msg);
        view.setTag(R.id.social_chat_msg_id, Integer.valueOf(msgId));
        // Advances the "recNum" counter that VoiceTouchListener reads to name the next file; for
        // example, num 5 means this clip was rec_5.amr and the next one becomes rec_6.amr.
        SharedPreferences recPrefs = getSharedPreferences("recNum", MODE_PRIVATE);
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
                showRetryButton(errorView, msgId);
            }

            @Override
            public void onSuccess(String response) {
                AppUtils.logDebug("uploadAudioFile>>>>>" + response);
                // A response of one character or less is treated as a failure.
                if (response.length() > 1) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getInt("ret") == 0) {
                            String path = object.getString("path");
                            sendReplyMessage(path, msgId, errorView);
                            return;
                        }
                        showRetryButton(errorView, msgId);
                        return;
                    } catch (JSONException e) {
                        Logger.logException(e);
                    }
                }
                showRetryButton(errorView, msgId);
            }
        });
    }

    /**
     * Posts the voice message with the uploaded path as refer and empty content. The row's time is
     * not updated from the answer, and only ret 556 produces a message.
     */
    private void sendReplyMessage(String refer, final int chatId, final View container){
        Map<String, String> params = new HashMap<>();
        params.put("openid", openId);
        params.put("channelid", "2001");
        params.put("opuserid", opUserId);
        params.put("content", "");
        params.put("type", "2");
        params.put("refer", refer);
        params.put("token", TokenStore.getToken());

        HttpRequester.postForm(this.context, "https://api.chatservice.example/index.php?mod=maidSocial&act=ReplySocialChat", params, new HttpRequester.StringCallback() {
            @Override
            public void onFailure() {
                // On network failure, the error view is shown and the row is marked failed (status
                // 2). Tapping it deletes the stored row and its bubble, then resends it as voice. That resend
                // depends on the bubble carrying the msg_obj and msg_id tags.
                container.setVisibility(View.VISIBLE);
                // container here is the error marker passed in by sendVoiceMessage, not the
                // bubble, so its parent is the bubble holding the tags.
                chatStore.updateFailStatus(chatId,2);
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View container = (View)v.getParent();
                        SocialChatMessage bean = (SocialChatMessage)container.getTag(R.id.social_chat_msg_obj);
                        int msgid = (int)container.getTag(R.id.social_chat_msg_id);
                        chatStore.deleteMessage(msgid);
                        scrollView.removeItemView(container);
                        sendVoiceMessage(bean.getRef(),bean.getDuration());
                    }
                });
            }

            @Override
            public void onSuccess(String string) {
                AppUtils.logDebug("sendMessage->" + string);
                try {
                    JSONObject jObject = new JSONObject(string);
                    int ret = jObject.getInt("ret");
                    if (ret == 556) {
                        //被禁言
                        String message;
                        // With a "body", the message includes the end of the block period
                        // converted from seconds; otherwise a general text is shown.
                        if (jObject.has("body")) {
                            JSONObject json2 = jObject.getJSONObject("body");
                            long blockendtime = json2.getInt("blockendtime")* 1000L;   //秒转毫秒
                            SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                            String dateString = sf.format(new Date(blockendtime));
                            message = "您的账号因发表不当内容被举报，在"+dateString+"之前将无法使用聊天功能";
                            AppUtils.showMessage(context, message, Toast.LENGTH_SHORT);
                        } else {
                            message = "您的账号因发表不当内容被举报，暂时无法使用聊天功能";
                            AppUtils.showMessage(context, message, Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JSONException e) {
                    Logger.logException(e);
                }
            }
        });
    }

    /**
     * Shows the marker, flags the row as 2 and makes a tap resend the clip from its stored path as
     * a new row.
     */
    private void showRetryButton(View view, final int id){
        view.setVisibility(View.VISIBLE);
        chatStore.updateFailStatus(id, 2);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View container = (View)v.getParent();   //气泡内容
                SocialChatMessage bean = (SocialChatMessage)container.getTag(R.id.social_chat_msg_obj);
                int msgid = (int)container.getTag(R.id.social_chat_msg_id);
                chatStore.deleteMessage(msgid);
                scrollView.removeItemView(container);
                sendVoiceMessage(bean.getRef(),bean.getDuration());
            }
        });
    }

    /**
     * Stores an own sticker row (type 13) and draws it, then tells the server. The ref
     * "tips:<remark>;memeid:<id>;num:<n>;" ends with ';', and split drops the empty last piece,
     * which leaves exactly the three pieces addMessageView requires. A server failure only shows a
     * toast, and the local row stays.
     */
    private void sendEmoticonMessage(String remark,int memeid,int num){
        //本地数据库存储
        Long createtime = (System.currentTimeMillis())/1000;
        String createtimeString = String.valueOf(createtime);
        SocialChatMessage bean = new SocialChatMessage();
        String tips = "tips:"+remark+";memeid:"+memeid+";num:"+num+";";
        bean.setUserId(selfUserId);
        // The content is a fixed placeholder text; the sticker itself is described by the ref.
        bean.setContent("[动态表情]");
        bean.setTime(createtimeString);
        bean.setOpHeadShow(selfHeadUrl);
        bean.setOpNick(opNickname);
        bean.setOpUserId(opUserId);
        bean.setRef(tips);
        bean.setType(13);
        int chatid = chatStore.insertMessage(bean);

        //时间线
        if (lastChatTime > 0){
            if (Math.abs(createtime - lastChatTime)>300){
                addTimeline(createtime,-1);
            }
        }
        lastChatTime = createtime;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("social_chat_storetime", createtime);
        editor.putInt("last_page", 2);
        editor.apply();
        //加载出气泡
        addMessageView(bean,-1,chatid);
        //服务器通知
        RetrofitClient.getInstance().createApi().postMeme(ApiRequests.sendMeme(Integer.parseInt(opUserId), memeid, num))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {
                    @Override
                    protected void onSuccess(EmptyEntity t) {

                    }

                    @Override
                    protected void showMessage(EmptyEntity t, String msg) {
                        ToastUtils.showToastText("动态表情发送失败");
                    }
                });
    }

    /**
     * 发送真心话问题
     */
    private void sendTruthGreet() {
        // Asks the server for a question and, for ret 0, stores it as an own type-10 row with the
        // server's createtime, then draws it. The timeline and stored time use the local clock
        // instead. A response with "item" may unlock an achievement. ret 556 and other codes each
        // show a fixed message.
        Map<String, String> params = new HashMap<>();
        params.put("openid", openId);
        params.put("channelid", "2001");
        params.put("opuserid", opUserId);
        params.put("token", TokenStore.getToken());

        HttpRequester.postForm(context, "https://api.chatapp.example/index.php?mod=maidSocial&act=SocialGreet", params, new HttpRequester.StringCallback() {
            @Override
            public void onFailure() {
                AppUtils.showMessage(context, "服务器连接超时，请稍后重试", Toast.LENGTH_SHORT);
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
                        // The stored row: userId is the sender, content the reply, time the
                        // createtime, opHeadShow the own head URL, opNick the other nickname,
                        // opUserId the other user id and type the local type 10.
                        SocialChatMessage chatMessage = new SocialChatMessage();
                        chatMessage.setUserId(selfUserId);
                        chatMessage.setContent(pic);
                        chatMessage.setTime(String.valueOf(createtime));//createtime
                        chatMessage.setOpHeadShow(selfHeadUrl);
                        chatMessage.setOpNick(opNickname);
                        chatMessage.setOpUserId(opUserId);//opuserid
                        chatMessage.setType(10);//localtype
                        int chatid = chatStore.insertMessage(chatMessage);
                        Long now = System.currentTimeMillis() / 1000;
                        if (lastChatTime > 0 && Math.abs(now - lastChatTime) > 300) {
                            addTimeline(now, -1);
                        }
                        lastChatTime = now;
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putLong("social_chat_storetime", now);
                        edit.putInt("last_page", 2);
                        edit.apply();
                        addMessageView(chatMessage, -1, chatid); //刷新消息列表

                        //解锁成就
                        if (json.has("item")) {
                            String item = json.getString("item");
                            String title = json.getString("title");
                            String statement = json.getString("statement");
                            int receive = json.getInt("badge");
                            AchievementStore db = new AchievementStore(context);
                            if (!db.hasAchievement(item)) {//成就是否已经解锁
                                long rowid = db.insertAchievement(item, title, statement, receive);
                                if (rowid > 0) {
                                    AppUtils.showMessage(context, "解锁称号，获得2个积分", Toast.LENGTH_SHORT);
                                    AppUtils.showUnlockDialog(context, SocialChatActivity.this, item, title, statement, receive);
                                }
                            }
                        }
                    } else if (ret == 556) {
                        AppUtils.showMessage(context, "该用户已被封号，无法玩真心话", Toast.LENGTH_SHORT);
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

    // True when the two latest messages are both of type 10 and the latest one is from today.
    private boolean hasMessageToday() {
        // Called before a question is sent; true blocks the send with a message.
        long currentTimeMillis = System.currentTimeMillis();
        long timestamp = currentTimeMillis / 1000;
        Cursor cursor = chatStore.queryMessages(Integer.valueOf(opUserId), Long.valueOf(timestamp), Integer.valueOf(-1), Integer.valueOf(2));
        List<Map<String, Object>> messageList = new ArrayList<>();
        while (cursor.moveToNext()) {
            Integer type = cursor.getInt(cursor.getColumnIndex("type"));
            String content = cursor.getString(cursor.getColumnIndex("time"));
            Map<String, Object> message = new HashMap<>();
            message.put("type", type);
            message.put("time", content);
            messageList.add(message);
        }
        cursor.close();
        // Fewer than two stored messages never blocks a question.
        if (messageList.size() < 2) {
            return false;
        } else {
            Map<String, Object> messageItem0 = messageList.get(0);
            int firstType = (Integer) messageItem0.get("type");
            if (firstType != 10) {
                return false;
            } else {
                Map<String, Object> messageItem1 = messageList.get(1);
                int secondType = (Integer) messageItem1.get("type");
                if (secondType != 10) {
                    return false;
                } else {
                    // The newest row's time is read as seconds and compared with today as yyyyMMdd
                    // in the device's time zone.
                    long lastTime = Long.parseLong((String) messageItem0.get("time"));
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    long lastTimeMillis = lastTime * 1000;
                    String currDate = sdf.format(new Date());
                    String lastDate = sdf.format(new Date(lastTimeMillis));
                    return currDate.equals(lastDate);
                }
            }
        }
    }

    /**
     * Uploads the image file with the cached signature. Success sends the returned URL as an own
     * image message on the UI thread. The listed failure codes refresh the signature and retry
     * once; any other failure, or a repeat, opens a retry-or-cancel dialog.
     */
    public void uploadPhoto(final String fileName) {
        UploadManager getSign = new UploadManager(context, "YOUR_APP_ID", Const.FileType.Photo, null);
        PhotoUploadTask photoUploadTask = new PhotoUploadTask(fileName, new IUploadTaskListener() {
            @Override
            public void onUploadSucceed(final FileInfo result) {
                // Upload callbacks may come from another thread, so the send is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        sendMessage("", result.url, 0, 3);
                    }
                });
            }

            @Override
            public void onUploadStateChange(ITask.TaskState state) {
            }

            @Override
            public void onUploadProgress(long totalSize, long sendSize) {
            }

            @Override
            public void onUploadFailed(int errorCode, String errorMsg) {
                Log.d("TEST", "upload failed, ret:" + errorCode + " msg:" + errorMsg);
                switch (errorCode) {
                    // For these codes, fetch the config once and retry before asking the user
                    case -97:
                    case -96:
                    case -81:
                    case -80:
                    case -77:
                    case -76:
                    case -74:
                    case -73:
                    case -72:
                    case -70:
                        // The first such failure refreshes the signature, and fetchAppConfig
                        // uploads the same file again. Later ones fall through to the dialog.
                        if (retryAttempt == 0) {
                            retryAttempt++;
                            fetchAppConfig(fileName);
                            return;
                        }
                    default:
                        try {
                            // The styled builder is tried first, with the default theme as a
                            // fallback if it throws.
                            alertDialog = new AlertDialog.Builder(context, R.style.CommonDialogStyle).create();
                        } catch (Throwable e) {
                            alertDialog = new AlertDialog.Builder(context).create();
                        }
                        alertDialog.setCancelable(true);
                        alertDialog.show();
                        Window right = alertDialog.getWindow();
                        // The custom content is set after show, once the dialog's window exists.
                        right.setContentView(R.layout.dialog_reloadimg);
                        final TextView reloadTv = (TextView) right.findViewById(R.id.reloadimg_tv_reload);
                        ((TextView) right.findViewById(R.id.reloadimg_tv_cancel)).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                    alertDialog = null;
                                }
                            }
                        });
                        reloadTv.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                    alertDialog = null;
                                }
                                uploadPhoto(fileName);
                            }
                        });
                        return;
                }
            }
        });
        photoUploadTask.setBucket("example-bucket");
        // The signature from appconfig authorises the upload; an empty one leads to the failure
        // path above.
        photoUploadTask.setAuth(photoSign);
        getSign.upload(photoUploadTask);
    }

    // 更新图片签名，成功后重新上传图片
    private void fetchAppConfig(final String imagePath) {
        // Fetches the app config for this device and token. When it contains "newphotosign", the
        // signature is stored with commit and, for a non-empty path, the upload is restarted.
        // Failures and a missing key do nothing.
        String url = "https://m.service.example/index.php?mod=maidrobot&act=appconfig&openid=" + AppHelper.getDeviceId(context);
        url += "&token=" + TokenStore.getToken();
        HttpRequester.getString(context, url, new HttpRequester.StringCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    if (jsonObject1.has("newphotosign")) {
                        photoSign = jsonObject1.getString("newphotosign");
                        SharedPreferences.Editor editor = appPrefs.edit();
                        editor.putString("newphotosign", photoSign);
                        editor.commit();
                        if (!imagePath.equals(""))
                            uploadPhoto(imagePath);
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

    private void openCamera() {
        // The camera writes to np_camera.jpg in the image cache directory, exposed through
        // FileProvider.
        File imageUri = new File(ImageUtil.getImageCacheDir(), "/np_camera.jpg");
        Uri uriForFile = FileProvider.getUriForFile(context, "com.cyvatix.activity.fileprovider", imageUri);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        // "output" is the MediaStore.EXTRA_OUTPUT key, so the full-size photo goes to that file.
        intent.putExtra("output", uriForFile);
        // Started from the host, so request 102's result is delivered to IndexActivity, not to
        // this screen.
        indexActivity.startActivityForResult(intent, 102);
    }

    private void openAlbum() {
        Intent intent = new Intent();
        intent.setClass(this, AlbumViewerActivity.class);
        intent.putExtra("usefor", "social_chat_img");
        // Request 101 opens the album picker, and "usefor" tells it which screen asked.
        startActivityForResult(intent, 101);
    }

    private boolean onChatTouch(View view, MotionEvent event) {
        // Each press in the message list hides the keyboard, the emoji panel and the gift panel.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboard(this);
            hideChatViews();
            hideGiftView();
            // Touching the chat area closes the + menu when it is open, on each ACTION_DOWN;
            // returning false leaves the touch for the views underneath.
            if (hasMoreMessages) {
                hideMessageMenu();
            }
        }
        return false;
    }

    private boolean onInputTouch(View view, MotionEvent event) {
        // Returns false so the EditText still handles the touch after the panels are closed.
        setupInputState();
        return false;
    }

    /**
     * Focuses the input, scrolls to the newest message and closes the emoji panel, + menu and gift
     * panel.
     */
    private void setupInputState() {
        inputEdit.requestFocus();
        scrollToEnd();
        hideChatViews();
        if (hasMoreMessages) {
            hideMessageMenu();
        }
        hideGiftView();
    }

    // 切换表情面板：已显示则隐藏，否则按标签页显示
    private void switchEmojiTab(int currentTab) {
        // A second call while the pager is visible closes the pager, dots and tab bar, whatever
        // tab was asked for.
        if (ViewVisibilityUtils.isVisible(emotionPager)) {
            ViewVisibilityUtils.hide(emotionPager);
            ViewVisibilityUtils.hide(emojiPanel);
            ViewVisibilityUtils.hide(bottomBar);
            return;
        }
        // A negative tab only closes; nothing is opened.
        if (currentTab < 0) {
            return;
        }
        this.currentTab = currentTab;
        // Any unknown tab is stored as 0 and falls through to the emoji case; for example, tab 7
        // opens emoji. Case 0 highlights the emoji tab and case 1 the kaomoji tab, using the 36 dp
        // and 35 dp heights.
        switch (currentTab) {
            default:
                this.currentTab = 0;
            case 0:
                {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emoNormalLayout.getLayoutParams();
                    layoutParams.height = AutoSizeUtils.dp2px(context, 36.0F);
                    emoNormalLayout.setLayoutParams(layoutParams);
                    emoNormalLayout.setBackgroundColor(Color.parseColor("#f9f9e3"));
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) bottomBar2.getLayoutParams();
                    layoutParams1.height = AutoSizeUtils.dp2px(context, 35.0F);
                    bottomBar2.setLayoutParams(layoutParams1);
                    bottomBar2.setBackgroundColor(Color.parseColor("#fdfdef"));
                    initEmojiPanel();
                    break;
                }
            case 1:
                {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomBar2.getLayoutParams();
                    layoutParams.height = AutoSizeUtils.dp2px(context, 36.0F);
                    bottomBar2.setLayoutParams(layoutParams);
                    bottomBar2.setBackgroundColor(Color.parseColor("#f9f9e3"));
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) emoNormalLayout.getLayoutParams();
                    layoutParams1.height = AutoSizeUtils.dp2px(context, 35.0F);
                    emoNormalLayout.setLayoutParams(layoutParams1);
                    emoNormalLayout.setBackgroundColor(Color.parseColor("#fdfdef"));
                    initKaomojiPanel();
                    break;
                }
        }
        ViewVisibilityUtils.show(emotionPager);
        ViewVisibilityUtils.show(emojiPanel);
        ViewVisibilityUtils.show(bottomBar);
        // The kaomoji "new" badge is shown until the kaomoji tab has been tapped once.
        if (!prefs.getBoolean("show_sc_cute_0217", false)) {
            findViewById(com.cyvatix.R.id.sc_iv_cute_new).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the emoji pages. The shared lock stub is inflated here if no panel has inflated it
     * yet, and the lock is hidden because emoji are always free. The five grid pages are built
     * from EmojiTable when missing, and a new adapter puts them on the pager.
     */
    private void initEmojiPanel() {
        if (lockStub.getParent() != null) {
            View inflatedView = lockStub.inflate();
            lockLayout = (RelativeLayout) inflatedView.findViewById(R.id.rl_lock);
            unlockLayout = (RelativeLayout) inflatedView.findViewById(R.id.rl_unlock);
        }
        ViewVisibilityUtils.hide(lockLayout);
        ViewVisibilityUtils.show(pageDotFourth);
        ViewVisibilityUtils.show(pageDotFifth);
        pageDotFirst.setImageResource(R.drawable.page_focused);
        pageDotSecond.setImageResource(R.drawable.page_unfocused);
        pageDotThird.setImageResource(R.drawable.page_unfocused);
        pageDotFourth.setImageResource(R.drawable.page_unfocused);
        pageDotFifth.setImageResource(R.drawable.page_unfocused);

        if (emotionPages == null || emotionPages.size() != 4) {
            GridView mBaseView = (GridView) View.inflate(context, R.layout.gridview, null);
            GridView thirdPage = (GridView) View.inflate(context, R.layout.gridview, null);
            GridView fourthPage = (GridView) View.inflate(context, R.layout.gridview, null);
            GridView fifthPage = (GridView) View.inflate(context, R.layout.gridview, null);
            GridView sixthPage = (GridView) View.inflate(context, R.layout.gridview, null);
            GridView[] emotionGrids = new GridView[]{mBaseView, thirdPage, fourthPage, fifthPage, sixthPage};

            // The page count comes from emojiResIds and must not exceed the five grids above.
            for (int page = 0; page < EmojiTable.emojiResIds.length; page++) {
                List<Map<String, Integer>> emojiList = new ArrayList();
                for (int i = 0; i < EmojiTable.emojiResIds[page].length; i++) {
                    Map<String, Integer> item = new HashMap();
                    item.put("image", EmojiTable.emojiResIds[page][i]);
                    emojiList.add(item);
                }
                SimpleAdapter emojiAdapter = new SimpleAdapter(context, emojiList, R.layout.emotion, new String[]{"image"}, new int[]{R.id.emoImage});
                emotionGrids[page].setAdapter(emojiAdapter);
                // Copied into a local so the listener keeps this page's index.
                int fColumn = page;
                emotionGrids[page].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View sview, int position, long arg3) {
                        int[] emoIds = EmojiTable.emojiResIds[fColumn];
                        String[] emoNames = EmojiTable.emojiNames[fColumn];
                        // Tapping appends the emoji's name text with an image span over it, so the
                        // box shows the picture while the sent text carries the name. The drawable
                        // index wraps with modulo, while the name uses the position directly.
                        Bitmap imageBitmap = BitmapFactory.decodeResource(SocialChatActivity.this.getResources(), emoIds[position % emoIds.length]);
                        ImageSpan imageSpan = new ImageSpan(SocialChatActivity.this.context, imageBitmap);
                        SpannableString ss = new SpannableString(emoNames[position]);
                        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed next to the emoji
                        // does not extend the image span.
                        ss.setSpan(imageSpan, 0, emoNames[position].length(), 33);
                        inputEdit.append(ss);
                    }
                });

            }
            emotionPages = new ArrayList();
            emotionPages.add(mBaseView);
            emotionPages.add(thirdPage);
            emotionPages.add(fourthPage);
            emotionPages.add(fifthPage);
            emotionPages.add(sixthPage);
        }
        // A new adapter each time swaps the shared pager to this panel's cached pages.
        // instantiateItem adds the cached grid itself and destroyItem removes it, so the pages are
        // reused.
        emotionPager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return emotionPages.size();
            }

            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) SocialChatActivity.this.emotionPages.get(position));
            }

            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView((View) SocialChatActivity.this.emotionPages.get(position));
                return SocialChatActivity.this.emotionPages.get(position);
            }
        });
    }

    private void initKaomojiPanel() {
        // A ViewStub loses its parent once it is inflated. This check lets initKaomojiPanel run
        // more than once while keeping the lockLayout and unlockLayout found on the first pass.
        if (lockStub.getParent() != null) {
            View view = lockStub.inflate();
            lockLayout = (RelativeLayout) view.findViewById(R.id.rl_lock);
            unlockLayout = (RelativeLayout) view.findViewById(R.id.rl_unlock);
        }
        // Kaomoji stay locked until the share unlock has been saved. While locked, the overlay
        // takes the touches and its unlock area opens the share dialog.
        isTabChanged = appPrefs.getBoolean("share_unlock", false);
        if (!isTabChanged) {
            ViewVisibilityUtils.consumeTouch(lockLayout);
            ViewVisibilityUtils.show(lockLayout);
            unlockLayout.setOnClickListener(this::showShareUnlockDialog);

        } else {
            ViewVisibilityUtils.hide(lockLayout);
        }
        pageDotFirst.setImageResource(R.drawable.page_focused);
        pageDotSecond.setImageResource(R.drawable.page_unfocused);
        pageDotThird.setImageResource(R.drawable.page_unfocused);
        pageDotFourth.setImageResource(R.drawable.page_unfocused);
        ViewVisibilityUtils.show(pageDotFourth);
        ViewVisibilityUtils.show(pageDotFifth);

        // The labeled block lets the page build be skipped with a break when pages are already
        // cached.
        emopage1:
        {
            if (emoticonPages != null && emoticonPages.size() == 4)
                break emopage1;
            GridView emopage1 = (GridView) View.inflate(context, R.layout.gridview_cute, null);
            GridView emopage2 = (GridView) View.inflate(context, R.layout.gridview_cute, null);
            GridView emopage3 = (GridView) View.inflate(context, R.layout.gridview_cute, null);
            GridView emopage4 = (GridView) View.inflate(context, R.layout.gridview_cute, null);
            GridView emopage5 = (GridView) View.inflate(context, R.layout.gridview_cute, null);
            GridView[] allPages = {emopage1, emopage2, emopage3, emopage4, emopage5};

            // One page per kaomoji group, up to the five grids above.
            for (int i = 0; i < EmojiTable.kaomojis.length; i++) {
                List<Map<String, String>> list = new ArrayList<>();
                for (int j = 0; j < EmojiTable.kaomojis[i].length; j++) {
                    Map<String, String> item = new HashMap<>();
                    item.put("text", EmojiTable.kaomojis[i][j]);
                    list.add(item);
                }
                SimpleAdapter madapter = new SimpleAdapter(context, list,
                        R.layout.griditem_cute, new String[]{"text"}, new int[]{R.id.gi_tv_emo});
                allPages[i].setAdapter(madapter);

                final int pavalue = i;
                allPages[pavalue].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // Tapping appends the kaomoji as plain text; the index wraps with modulo.
                        String[] emos = EmojiTable.kaomojis[pavalue];
                        String emoj = emos[position % emos.length];
                        inputEdit.append(emoj);
                    }
                });
            }

            emoticonPages = new ArrayList<>();
            emoticonPages.add(emopage1);
            emoticonPages.add(emopage2);
            emoticonPages.add(emopage3);
            emoticonPages.add(emopage4);
            emoticonPages.add(emopage5);
        }

        emotionPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(emoticonPages.get(position));
            }

            @Override
            public int getCount() {
                return emoticonPages.size();
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(emoticonPages.get(position));
                return emoticonPages.get(position);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        });
    }

    /**
     * Opens the first sticker set. It is locked unless "gif_meme_martian" is set, and tapping the
     * lock opens the purchase dialog for set 1. Three 4-column pages are built when missing, and
     * tapping a sticker sends it.
     */
    private void initGifPanel() {
        if (lockStub.getParent() != null) {
            View inflatedView = lockStub.inflate();
            lockLayout = (RelativeLayout) inflatedView.findViewById(R.id.rl_lock);
            unlockLayout = (RelativeLayout) inflatedView.findViewById(R.id.rl_unlock);
        }
        // Replaces any unlock action left by another panel on the shared overlay.
        unlockLayout.setOnClickListener(v -> onMemeOneClick(v));
        if (prefs.getBoolean("gif_meme_martian", false)) {
            ViewVisibilityUtils.hide(lockLayout);
        } else {
            ViewVisibilityUtils.consumeTouch(lockLayout);
            ViewVisibilityUtils.show(lockLayout);
        }
        pageDotFirst.setImageResource(R.drawable.page_focused);
        pageDotSecond.setImageResource(R.drawable.page_unfocused);
        pageDotThird.setImageResource(R.drawable.page_unfocused);
        // The sticker sets have three pages, so the fourth and fifth dots are hidden.
        pageDotFourth.setVisibility(View.GONE);
        pageDotFifth.setVisibility(View.GONE);
        if (gifPages == null || gifPages.size() != 3) {
            GridView mBaseView = (GridView) View.inflate(context, R.layout.gridview, null);
            mBaseView.setNumColumns(4);
            mBaseView.setHorizontalSpacing(AutoSizeUtils.dp2px(context, 5f));
            mBaseView.setVerticalSpacing(AutoSizeUtils.dp2px(context, 10f));

            GridView secondPage = (GridView) View.inflate(context, R.layout.gridview, null);
            secondPage.setNumColumns(4);
            secondPage.setHorizontalSpacing(AutoSizeUtils.dp2px(context, 5f));
            secondPage.setVerticalSpacing(AutoSizeUtils.dp2px(context, 10f));

            GridView thirdPage = (GridView) View.inflate(context, R.layout.gridview, null);
            thirdPage.setNumColumns(4);
            thirdPage.setHorizontalSpacing(AutoSizeUtils.dp2px(context, 5f));
            thirdPage.setVerticalSpacing(AutoSizeUtils.dp2px(context, 10f));

            GridView[] gifGrids = new GridView[]{mBaseView, secondPage, thirdPage};

            // The page count comes from martianResIds, and each index must be within gifGrids (three
            // entries).
            for (int page = 0; page < EmojiTable.martianResIds.length; page++) {
                // Each sticker's drawable becomes one grid item.
                List<Map<String, Integer>> gifList = new ArrayList();
                for (int quadId = 0; quadId < EmojiTable.martianResIds[page].length; quadId++) {
                    Map<String, Integer> item = new HashMap();
                    item.put("image", EmojiTable.martianResIds[page][quadId]);
                    gifList.add(item);
                }
                SimpleAdapter emojiAdapter = new SimpleAdapter(context, gifList, R.layout.emotion_gif_layout, new String[]{"image"}, new int[]{R.id.iv_emotion});
                gifGrids[page].setAdapter(emojiAdapter);
                int fColumn = page;
                // Tapping goes to onMemeItemClick with this page's index.
                gifGrids[page].setOnItemClickListener((adapterView, sview, position, arg3) -> onMemeItemClick(fColumn, adapterView, sview, position, arg3));
            }
            gifPages = new ArrayList();
            gifPages.add(mBaseView);
            gifPages.add(secondPage);
            gifPages.add(thirdPage);
        }
        emotionPager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return gifPages.size();
            }

            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) SocialChatActivity.this.gifPages.get(position));
            }

            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView((View) SocialChatActivity.this.gifPages.get(position));
                return SocialChatActivity.this.gifPages.get(position);
            }
        });
    }

    /** Shows the gif meme pages, building them on first use. */
    private void showGifEmotionPanel() {
        if (lockStub.getParent() != null) {
            View view = lockStub.inflate();
            lockLayout = (RelativeLayout) view.findViewById(R.id.rl_lock);
            unlockLayout = (RelativeLayout) view.findViewById(R.id.rl_unlock);
        }
        // Same pattern for the second set: locked unless "gif_meme_pig" is set, and the unlock
        // opens the purchase dialog for set 2.
        unlockLayout.setOnClickListener(clicked -> onMemeTwoClick(clicked));
        if (prefs.getBoolean("gif_meme_pig", false)) {
            ViewVisibilityUtils.hide(lockLayout);
        } else {
            ViewVisibilityUtils.show(lockLayout);
            ViewVisibilityUtils.consumeTouch(lockLayout);
        }
        pageDotFirst.setImageResource(R.drawable.page_focused);
        pageDotSecond.setImageResource(R.drawable.page_unfocused);
        pageDotThird.setImageResource(R.drawable.page_unfocused);
        pageDotFourth.setVisibility(View.GONE);
        pageDotFifth.setVisibility(View.GONE);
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
            // Only three grids exist, so EmojiTable.pigResIds must have no more than three
            // rows. A fourth row would index past this array.
            GridView[] views = {view, view1, view2};
            // Each page of pigResIds fills one of the three grids.
            for (int page = 0; page < EmojiTable.pigResIds.length; page++) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (int index = 0; index < EmojiTable.pigResIds[page].length; index++) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("image", EmojiTable.pigResIds[page][index]);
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
                int pageIndex = page;
                views[page].setOnItemClickListener(
                        (parent, itemView, position, id) ->
                                onEmoticonItemClick(pageIndex, parent, itemView, position, id));
            }
            emotionPages2 = new ArrayList<>();
            emotionPages2.add(view);
            emotionPages2.add(view1);
            emotionPages2.add(view2);
        }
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

    /**
     * Sends from the second set. The first argument carries the page index, and the number is page
     * * 8 + position + 1; for example, page 1 position 3 gives 12.
     */
    private void onEmoticonItemClick(int memeid, AdapterView<?> parent, View view, int position, long id) {
        sendEmoticonMessage("小猪猪",2,memeid*8+position+1);
    }

    /**
     * Sends from the first set with the same numbering, so addMessageView can reverse it: 12
     * becomes index 11, page 1, column 3.
     */
    private void onMemeItemClick(int page, AdapterView<?> adapterView, View view, int position, long id) {
        int pos = page * 8 + position + 1;
        sendEmoticonMessage("火星人", 1, pos);
    }

    /**
     * Opens the purchase dialog for the second set.
     */
    private void onMemeTwoClick(View v) {
        showMemeDialog(2);
    }

    /**
     * Opens the purchase dialog for the first set.
     */
    private void onMemeOneClick(View v) {
        showMemeDialog(1);
    }

    /**
     * Opens the share dialog; a successful share calls unlockChat.
     */
    private void showShareUnlockDialog(View anchor){
        StatService.onEvent(context, "200457", "socialshareunlock", 1);
        new ShareDialog.ShareDialogBuilder(context).setTitle("分享聊天萌仆，立刻解锁颜文字").setType(1)
        .setSuccessListener(this::unlockChat)
        .build()
        .show();
    }

    /**
     * The flag is saved to prefs so the chat stays unlocked after initKaomojiPanel runs again.
     */
    private void unlockChat() {
        // Unlocks the kaomoji and hides the overlay at once.
        isTabChanged = true;
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putBoolean("share_unlock", true);
        editor.apply();
        ViewVisibilityUtils.hide(lockLayout);
    }

    /**
     * 隐藏相关控件
     */
    private void hideChatViews() {
        //隐藏表情
        if (emotionPager.getVisibility() == View.VISIBLE) {
            emotionPager.setVisibility(View.GONE);
            emojiPanel.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        }
        // The lock overlay is hidden even when the pager was already closed.
        ViewVisibilityUtils.hide(lockLayout);
    }

    /**
     * 显示相机、图片和真心话选择
     */
    private void showMessageMenu() {
        // Builds the + menu grid (camera, album, question) into additionLayout. Camera and album
        // close the menu first. The question item sends a question unless the last two stored
        // messages are unanswered questions from today. On the first visit it also shows the
        // guide's second step, with the same grid in guide mode.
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

        // Each label maps to 0 and is passed to IconGridAdapter along with the items.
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
                        // Blocks a third question while the two newest messages are unanswered
                        // questions from today.
                        if (hasMessageToday()) {
                            AppUtils.showMessage(context, "连续两个问题对方都没回答，等Ta一会", Toast.LENGTH_SHORT);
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
        hasMoreMessages = true;

        // The guide step copies the grid into its own overlay so the question item can be shown
        // highlighted.
        if (firstInSocialChat) {//新手引导
            ViewStub vs_truth = (ViewStub) findViewById(R.id.sc_vs_guide_truth);
            vs_truth.setLayoutResource(R.layout.viewstub_guide_socialtruth);
            bottomView = vs_truth.inflate();

            RelativeLayout bottomLayout = (RelativeLayout) bottomView.findViewById(R.id.vs_truth_rl_addition);
            View view_btm = inflater.inflate(R.layout.message_grid_layout, null);
            GridView gridView_btm = (GridView) view_btm.findViewById(R.id.message_grid);
            IconGridAdapter adapter_btm = new IconGridAdapter(context, dataList, achsMap, "guide");
            gridView_btm.setAdapter(adapter_btm);
            bottomLayout.removeAllViews();
            bottomLayout.addView(view_btm);

            bottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomView.setVisibility(View.GONE);
                    // The overlays are removed from the first child of the content root; any
                    // failure while removing them is ignored.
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
                    boolean issguideshown = getSharedPreferences("robot_talk", MODE_PRIVATE).getBoolean("IsSGuideShown", false);
                    // The "newguide" achievement is requested only when all three guide flags show
                    // completion and it is not already stored.
                    boolean isfirstinsc = prefs.getBoolean("is_first_in_socialchat", true);
                    boolean isfirstinsp = prefs.getBoolean("social_first_in_profile", true);
                    if (issguideshown && !isfirstinsc && !isfirstinsp
                            && !new AchievementStore(context).hasAchievement("newguide")) {
                        Intent guide = new Intent(context, AchievementService.class);
                        guide.putExtra("achitem", "newguide");
                        startService(guide);
                    }
                }
            });

            gridView_btm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 2:
                            //真心话
                            StatService.onEvent(context, "4001063", "ChatChooseTruthClick");
                            // The guide's question item does the same check as the menu, then
                            // sends the question and closes the guide.
                            if (hasMessageToday()) {
                                AppUtils.showMessage(context, "连续两个问题对方都没回答，等Ta一会", Toast.LENGTH_SHORT);
                                return;
                            } else {
                                sendTruthGreet();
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
                                boolean issguideshown = getSharedPreferences("robot_talk", MODE_PRIVATE).getBoolean("IsSGuideShown", false);
                                boolean isfirstinsc = prefs.getBoolean("is_first_in_socialchat", true);
                                boolean isfirstinsp = prefs.getBoolean("social_first_in_profile", true);
                                if (issguideshown && !isfirstinsc && !isfirstinsp
                                        && !new AchievementStore(context).hasAchievement("newguide")) {
                                    Intent guide = new Intent(context, AchievementService.class);
                                    guide.putExtra("achitem", "newguide");
                                    startService(guide);
                                }
                            }
                            break;
                    }
                }
            });

            // Cleared here and in preferences, so the guide is shown once.
            firstInSocialChat = false;
            SharedPreferences.Editor edit_fsc = prefs.edit();
            edit_fsc.putBoolean("is_first_in_socialchat", false);
            edit_fsc.apply();
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏消息菜单
     */
    private void hideMessageMenu() {
        // Also clears hasMoreMessages, which most handlers check before closing the menu.
        additionLayout.removeAllViews();
        additionLayout.setVisibility(View.GONE);
        hasMoreMessages = false;
    }

    public void pauseVoice() {
        // Pauses the shared player and its animation; recording calls this so playback and
        // recording do not overlap.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            recordAnimation.stop();
        }
    }

    /**
     * 显示录音对话框
     */
    private void showRecordDialog() {
        // Full-screen recording dialog without a title: 1 is Window.FEATURE_NO_TITLE and 1024 is
        // the fullscreen window flag.
        confirmDialog = new Dialog(context, R.style.RecordDialogStyle);
        confirmDialog.requestWindowFeature(1);
        confirmDialog.getWindow().setFlags(1024, 1024);
        confirmDialog.setContentView(R.layout.my_dialog);
        dialogImage = (ImageView) confirmDialog.findViewById(R.id.dialog_img);
        dialogTitle = (TextView) confirmDialog.findViewById(R.id.record_title);
        confirmDialog.show();
    }

    /**
     * 根据音量更新录音图标
     */
    private void updateVolumeImage() {
        // Maps the latest peak amplitude to one of 14 level images, with thresholds that roughly
        // double up to 3200. For example, 900 falls below 1600 and shows level 4.
        int resId;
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

    /**
     * Polls the amplitude on a new plain thread for the length of the recording.
     */
    private void startVolumeThread() {
        new Thread(amplitudeRunnable).start();
    }

    @Override
    public void onSend(int diamonds, int type) {

        // diamonds is the zero-based gift index and the server gift type is one higher; type is
        // the count sent.
        final int giftType = diamonds + 1;
        RetrofitClient.getInstance().createApi()
                .sendGift(ApiRequests.sendSocialGift(TokenStore.getToken(), opUserId, giftType, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SocialGiftBean>() {
                    @Override
                    protected void onSuccess(SocialGiftBean gift) {
                        // On success the gift is stored as an own type-1 row, drawn, rained and
                        // the gift list is refreshed.
                        ToastUtils.showToastText("\u8d60\u9001\u6210\u529f");
                        Long currentTime = Long.valueOf(System.currentTimeMillis() / 1000);
                        String storeTimeStr = String.valueOf(currentTime);
                        SocialChatMessage chatMsg = new SocialChatMessage();
                        String descriptorString = AppHelper.giftMessages[diamonds];
                        String giftName = AppHelper.giftNames[diamonds];
                        // Gift ref in the order addMessageView parses: tips, type, then the name
                        // with the count appended. For example, index 2 with count 3 gives
                        // "type:3". The trailing " ;" leaves three pieces after split.
                        String messageText = "tips:" + descriptorString + ";type:" + giftType + ";name:" + giftName + "\u00d7" + type + " ;";
                        chatMsg.setUserId(selfUserId);
                        // The content field holds fallback text for the gift message, while the
                        // structured gift payload goes into the ref.
                        chatMsg.setContent("*\u60a8\u6536\u5230\u4e86\u4e00\u4efd\u793c\u7269\uff0c\u7531\u4e8e\u7248\u672c\u8fc7\u4f4e\u65e0\u6cd5\u67e5\u770b\uff0c\u8bf7\u5347\u7ea7\u5230\u6700\u65b0\u7248*");
                        chatMsg.setTime(storeTimeStr);
                        chatMsg.setOpHeadShow(selfHeadUrl);
                        chatMsg.setOpNick(opNickname);
                        chatMsg.setOpUserId(opUserId);
                        chatMsg.setRef(messageText);
                        chatMsg.setType(Integer.valueOf(1));
                        int insertedId = chatStore.insertMessage(chatMsg);
                        // Same 300 s timeline rule as other sends.
                        if (lastChatTime > 0 && Math.abs(currentTime - lastChatTime) > 300) {
                            addTimeline(currentTime, -1);
                        }
                        lastChatTime = currentTime;
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putLong("social_chat_storetime", currentTime.longValue());
                        editor.putInt("last_page", 2);
                        editor.apply();
                        addMessageView(chatMsg, -1, Integer.valueOf(insertedId));
                        startRain(giftType);
                        // The posted IntHolder reaches onOperateGiftEvent, which refetches the
                        // gift list and restores the current tab.
                        EventBus.getDefault().post(new IntHolder(giftView.getCurrentItem()));
                    }
                });
    }

    @Override
    public void onSendPriced(final int giftIndex, final int purchaseCount, final int sendCount, float price) {
        // Saves the gift and count, then opens PayDialog2 for this gift.
        lastGiftType = giftIndex;
        giftCount = purchaseCount;
        boolean wechatInstalled = WechatPayManager.getInstance(activity).isWeChatInstalled();
        PayDialog2.Builder builder = new PayDialog2.Builder(activity);
        builder.setWechatInstalled(wechatInstalled);
        builder.setGoodsType(giftIndex);
        builder.setGoods(giftIndex, purchaseCount, price);
        builder.setActionListener(new PayDialog2.PayActionListener() {
            @Override
            public void onAction(View v, float totalPrice, String productName, int selectedPosition, int quant, boolean panelOpen) {
                // For gift indexes 8 and up, the quantity picked in the dialog replaces the count.
                if (giftIndex >= 8) {
                    giftCount = quant;
                }
                String requestBody = buildGiftRequest(giftIndex);
                // Position 0 pays through Alipay and anything else through WeChat. The price is
                // passed in cents, truncated; for example, 6.0 gives 600.
                if (selectedPosition == 0) {
                    purchaseGift(requestBody, (int) (totalPrice * 100.0f), productName, "6");
                } else {
                    startWechatPay(requestBody, (int) (totalPrice * 100.0f), productName, "6");
                }
                // Saves whether the gift panel was open, plus the gift and send count, so loadGift
                // can send the gift after payment.
                setGiftState(panelOpen, giftIndex, sendCount);
                giftPopup.dismiss();
            }
        });
        // Set before build so the payment result handlers know a gift was bought.
        dialogType = 1;
        giftPopup = builder.build(dialogType);
        giftPopup.show();
    }

    /**
     * Records the panel flag, gift index and send count that loadGift uses once payment is
     * confirmed.
     */
    private void setGiftState(boolean giftLoaded, int lastGiftType, int lastGiftY) {
        this.lastGiftY = lastGiftY;
        this.giftLoaded = giftLoaded;
        this.lastGiftType = lastGiftType;
    }

    /**
     * Builds the JSON purchase request: an empty package type and one gift entry with giftCount
     * and type index + 1. For example, index 0 with count 2 buys two of type 1.
     */
    private String buildGiftRequest(int packageType) {
        PurchaseGiftInfoReq req = new PurchaseGiftInfoReq();
        req.setPackageType("");
        List<PurchaseGiftInfoReq.GiftListBean> bannerInfones = new ArrayList<>();
        PurchaseGiftInfoReq.GiftListBean giftBean = new PurchaseGiftInfoReq.GiftListBean();
        giftBean.setCount(giftCount);
        giftBean.setGiftType(packageType + 1);
        bannerInfones.add(giftBean);
        req.setGift_list(bannerInfones);
        return new ApiClient().toJson(req);
    }

    /**
     * Hides a visible gift panel and shows a hidden one.
     */
    private void toggleGiftView() {
        if (ViewVisibilityUtils.isVisible(giftContainer)) {
            hideGiftView();
            return;
        }
        initGiftView();
    }

    private void initGiftView() {
        // The stub is inflated once; after that getParent returns null and the existing views are
        // reused.
        if (giftStub.getParent() != null) {
            giftStub.inflate();
            giftContainer = (RelativeLayout) findViewById(R.id.rl_gift);
            giftView = (CustomGiftView) findViewById(R.id.custom_gift_view);
            giftView.setOnGiftClickListener(this);
        }
        ViewVisibilityUtils.show(giftContainer);
    }

    private void hideGiftView() {
        // Only a visible panel is hidden, and its selection is cleared as well.
        if (ViewVisibilityUtils.isVisible(giftContainer)) {
            ViewVisibilityUtils.hide(giftContainer);
            giftView.hideGiftSelect();
        }
    }

    private void loadGift() {
        // A gift bought with the gift panel open (setGiftState) is sent once it is paid; otherwise
        // the owned gifts are loaded into the panel.
        if (giftLoaded) {
            // Sends the gift just paid for using the saved index and count.
            onSend(lastGiftType, lastGiftY);
            return;
        }
        // Otherwise the owned gifts are reloaded into the panel.
        RetrofitClient.getInstance().createApi().getGiftList(ApiRequests.checkReceiveGift()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<SocialGiftBean>() {
            @Override
            protected void onSuccess(SocialGiftBean data) {
                giftView.setGiftList(data.getGift());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOperateGiftEvent(final IntHolder holder) {
        RetrofitClient.getInstance().createApi()
                .getGiftList(ApiRequests.checkReceiveGift())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SocialGiftBean>() {
                    @Override
                    protected void onSuccess(SocialGiftBean socialGiftBean) {
                        if (null != giftView) {
                            giftView.setCurrentTab(holder.getValue());
                            giftView.setGiftList(socialGiftBean.getGift());
                        }
                    }
                });
    }

    private void startRain(int id) {
        // Only one rain at a time. The container is refilled with 20 images of the gift, each
        // falling from its start offset to the screen height.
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
                    // Each fall lasts a random 2000 to 3999 ms, while the container is hidden 3000
                    // ms after the start.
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
                // Set only after all animations have started; an exception resets it so a later
                // gift can rain.
                isRaining = true;
            } catch (Exception e) {
                Logger.logException(e);
                isRaining = false;
            }
        }
    }

    /**
     * Adds one falling image for gift m. Bundled icons are used up to the bundled count; higher
     * numbers need a cached download, and a missing cache skips the image. Size is a base by
     * screen width (90, 60 or 45 px) plus a random part below 20 dp; for example, width 1080 with
     * 20 dp as 60 px gives 90 to 149 px.
     */
    private void addFloatingGift(int m) {
        try {
            ImageView imageView = new ImageView(context);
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
                    return;
                }
            }
            // Gift icon size grows with the screen width, plus a random extra
            int random = AutoSizeUtils.dp2px(context, 20);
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
            animContainer.addView(imageView, 0, params);

            // Starts above the top edge by its own size plus up to 439 px, so images enter the
            // screen at different times.
            imageView.setY(-(new Random().nextInt(440) + num));
            // Horizontal start between 20 px and the width minus 30 dp; a screen too narrow for
            // this range makes nextInt throw, and the catch below handles it.
            imageView.setX(new Random().nextInt(this.screenWidth - AutoSizeUtils.dp2px(context, 30) - 20) + 20);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later, a random elevation of 10 to 19 layers the images.
                imageView.setZ(new Random().nextInt(10) + 10);
            }
            this.floatingImages.add(imageView);
            // Saved as the animation's start value at the same index as the image.
            this.floatingOffsets.add(imageView.getY());
        }
        catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Joins the URL's last two path segments; for example, "a/b/c.png" gives "b_c.png.cach".
     */
    private String buildCacheName(String url) {
        String[] urlArray = url.split("/");
        String pFolder = urlArray[urlArray.length - 2];
        String urlMd5 = urlArray[urlArray.length - 1];
        return pFolder + "_" + urlMd5 + ".cach";
    }

    /**
     * Reads a previously cached image from "/ImgCach/" on external storage and never downloads. It
     * returns null for an empty URL, unmounted storage or a missing file.
     */
    private Bitmap loadCachedImage(String url) {
        if (url.equals(""))
            return null;
        File sdCache = null;
        if (Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED)) {
            sdCache = Environment.getExternalStorageDirectory();
        }
        if (sdCache == null) {
            return null;
        }
        String pathString = sdCache.toString() + "/ImgCach/" + buildCacheName(url);

        File file = new File(pathString);
        boolean succCache = file.exists();

        if (succCache) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(pathString, options);
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * Uses the cached "social_record_list" of {id, content} entries when it holds any; otherwise,
     * or when the JSON is invalid, it fetches new records. The cached entries are passed to
     * deleteRecords on a separate thread.
     */
    private void loadRecordList() {
        String recordJson = prefs.getString("social_record_list", "");
        // A stored value of one character or less counts as no list.
        if (recordJson.length() > 1) {
            final List<Map<String, Object>> recordDeletes = new ArrayList<>();
            try {
                JSONArray records = new JSONArray(recordJson);
                if (records.length() < 1) {
                    fetchReceiveRecords();
                    return;
                } else {
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject record = records.getJSONObject(i);
                        Map<String, Object> item = new HashMap<>();
                        item.put("id", record.getInt("id"));
                        item.put("content", record.getString("content"));
                        recordDeletes.add(item);
                    }
                }
            } catch (JSONException e) {
                Logger.logException(e);
                fetchReceiveRecords();
                return;
            }
            // Records are handed off on a new plain thread, so deleteRecords runs off the main
            // thread.
            new Thread(() -> deleteRecords(recordDeletes)).start();
        } else {
            fetchReceiveRecords();
        }
    }

    /**
     * Downloads the public gift record feed at most once every 100 s. New entries (id above the
     * last seen) that involve neither side as the own user become text lines naming both users,
     * the gift and a random count. The list, highest id and fetch time are saved, then
     * loadRecordList runs again.
     */
    private void fetchReceiveRecords() {
        Log.d("TEST", "->getReceiveRecord");
        long lastTime = prefs.getLong("socail_last_get_record", 0);
        // Throttle: with a last fetch at 1000, now 1090 gives 990, which is at most 1000, so
        // nothing is fetched; now 1101 gives 1001 and a fetch runs.
        long currentTime = System.currentTimeMillis() / 1000;
        // fetch at most once every 100 seconds
        if (currentTime - 100L <= lastTime) {
            return;
        }
        final String userId = prefs.getString("social_userid", "");
        final int lastID = prefs.getInt("social_last_record_id", 0);
        AppUtils.logDebug("userid->" + userId + ", lastID->" + lastID);
        HttpRequester.getString(context, "http://www.chatapp.example/data/receive_record.json", new HttpRequester.StringCallback() {
            @Override
            public void onSuccess(String response) {
                AppUtils.logDebug("getReceiveRecord->" + response);
                String giftJson = prefs.getString("social_gift_config", "");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // An empty or invalid "social_gift_config" makes this parse throw, and the
                    // whole response is dropped in the catch.
                    JSONObject giftConfig = new JSONObject(giftJson);
                    int errcode = jsonObject.getInt("ret");
                    if (errcode == 0) {
                        JSONArray records = new JSONArray();
                        JSONArray items = jsonObject.getJSONArray("imageList");
                        int maxId = 0;
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.getJSONObject(i);
                            int currId = Integer.parseInt(item.getString("id"));
                            // Only ids above the last one saved count as new, and the highest of
                            // them is remembered.
                            if (lastID < currId) {
                                if (currId > maxId) {
                                    maxId = currId;
                                }

                                String userid = item.getString("userid");
                                String opuserid = item.getString("opuserid");
                                // Records in which the own user is either side are skipped.
                                if (!userid.equals(userId) && !opuserid.equals(userId)) {
                                    String giftid = item.getString("gift");
                                    String usernick = item.getString("usernick");
                                    String opusernick = item.getString("opusernick");
                                    String giftname = "礼物";
                                    // A gift missing from the config keeps the generic name.
                                    if (giftConfig.has(giftid)) {
                                        giftname = giftConfig.getJSONObject(giftid).getString("name");
                                    }
                                    // The count shown is a random 1 to 100, not taken from the
                                    // record.
                                    String content = "「" + usernick + "」赠送「" + opusernick + "」" + giftname + "×" + (new Random().nextInt(100) + 1) + "~ 还等什么，快慷慨送礼吧！";
                                    JSONObject jsonObject1 = new JSONObject();
                                    jsonObject1.put("id", currId);
                                    jsonObject1.put("content", content);
                                    records.put(jsonObject1);
                                }
                            }
                        }
                        long currentTime = System.currentTimeMillis() / 1000;
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("social_record_list", records.toString());
                        // The last id only moves forward when a new record was seen.
                        if (maxId > 0)
                            editor.putInt("social_last_record_id", maxId);
                        editor.putLong("socail_last_get_record", currentTime);
                        editor.apply();
                        // The fetch time is already saved, so when the new list is empty,
                        // loadRecordList's call back here returns at the throttle and the cycle
                        // stops.
                        Log.d("TEST", "maxID->" + maxId);
                        // Runs the cache path again so the new list goes to deleteRecords the
                        // same way a cached one would.
                        loadRecordList();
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

    // 从本地记录列表中删除已处理的记录
    private void deleteRecords(List<?> deleteList) {
        // For each listed id, the stored list is re-read and written back without that id, so
        // earlier removals in the same pass are kept. The outer loop makes at most one pass
        // because it clears isFirstLoad, and it does nothing when onPause cleared the flag first.
        while (isFirstLoad) {
            for (Object item : deleteList) {
                int remoteId = (Integer) ((Map<?, ?>) item).get("id");
                String json = prefs.getString("social_record_list", "");
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    JSONArray newJsonArray = new JSONArray();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (remoteId != jsonArray.getJSONObject(i).getInt("id")) {
                            newJsonArray.put(jsonArray.getJSONObject(i));
                        }
                    }
                    SharedPreferences.Editor editor2 = prefs.edit();
                    editor2.putString("social_record_list", newJsonArray.toString());
                    editor2.apply();
                } catch (JSONException e) {
                    Logger.logException(e);
                }
            }
            isFirstLoad = false;
        }
    }

    private void purchaseGift(String goodsCode, int count, String sex, String onlyid) {
        // Creates an Alipay order for the JSON detail. A second argument of 0 is sent as 1;
        // callers pass cents from onSendPriced or the meal type from showMemeDialog. On ret 0 the
        // SDK payment starts with the returned orderInfo.
        ShopApi.getPayOrder(goodsCode, count == 0 ? 1 : count, "聊天萌仆" + sex + "增值服务", onlyid, 0, new ShopApi.PayOrderCallback() {
            @Override
            public void onFailure() {
                AppUtils.showConnectError(context);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    AppUtils.logDebug("purchaseGift->"+response);
                    JSONObject jObject = new JSONObject(response);
                    int ret = jObject.getInt("ret");
                    if (ret == 0) {
                        String orderInfo = jObject.getString("orderInfo");
                        AppUtils.showMessage(context, "下单成功，开始支付", Toast.LENGTH_SHORT);
                        //支付宝请求到orderinfo,开始sdk支付
                        startAlipay(orderInfo);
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

    private void startAlipay(String orderInfo) {
        // PayTask.pay blocks until the payment UI finishes, so it runs on a new thread, and the
        // raw result is posted as what 0 to activityHandler for onPayResult.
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

    private void startWechatPay(final String detail, final int pay, final String des, final String action) {
        // Without WeChat the missing-app event is recorded once per install, a message is shown,
        // and no order is made.
        if (!wechatInstalled) {
            if (!prefs.getBoolean("vip_no_wechat_record", false)) {
                StatService.onEvent(context, "200370", "noWecahtNoPay", 1);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("vip_no_wechat_record", true);
                editor.apply();
            }
            AppUtils.showMessage(context, "没有安装微信，无法完成支付", Toast.LENGTH_LONG);
            return;
        }
        // Same order call with 1 as the last argument where purchaseGift passes 0. On ret 0 the
        // prepay and order ids are saved and WeChat payment starts; onResume handles the result
        // found under "wechat_pay_result".
        ShopApi.getPayOrder(detail, pay, "聊天萌仆" + des + "增值服务", action, 1, new ShopApi.PayOrderCallback() {

            @Override
            public void onSuccess(String data) {
                AppUtils.logDebug("wechat->" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        prepayId = jsonObject.getString("prepay_id");
                        orderId = jsonObject.getString("orderid");
                        orderCreateTime = jsonObject.getLong("createtime");
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("wechat_prepay_id", prepayId);
                        editor.putString("wechat_order_id", orderId);
                        editor.apply();
                        AppUtils.showMessage(context, "下单成功，开始支付", Toast.LENGTH_SHORT);
                        WechatPayManager.getInstance(context).pay(prepayId, orderCreateTime);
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

    /**
     * "9000" and "8000" are both treated as paid, differing in message and delay (3 s or 5 s).
     * Gift purchases then run loadGift; sticker purchases set the local flag, close the panel and
     * refetch ownership. Other statuses only show a message.
     */
    private void onPayResult(String result) {
        PayResult payResult = new PayResult(result);
        // A null status becomes "", since a switch on a null String would throw.
        String resultInfo = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        switch (resultInfo == null ? "" : resultInfo) {
            case "9000":
                AppUtils.showMessage(context, "支付成功，请耐心等待处理结果", Toast.LENGTH_LONG);
                SharedPreferences.Editor editor = prefs.edit();
                if (dialogType == 1) {
                    // Delayed through activityHandler so the purchase can register first; it still
                    // runs if the user left in the meantime, because the handler posts method
                    // references.
                    activityHandler.postDelayed(this::loadGift, 3000);
                } else {
                    if (dialogType == 4) {
                        editor.putBoolean("gif_meme_martian", true);
                    } else {
                        editor.putBoolean("gif_meme_pig", true);
                    }
                    editor.apply();
                    hideChatViews();
                    activityHandler.postDelayed(this::fetchUserMeme, 3000);
                }
                break;
            case "8000":
                AppUtils.showMessage(context, "支付结果确认中，请耐心等待处理结果", Toast.LENGTH_LONG);
                SharedPreferences.Editor editor1 = prefs.edit();
                if (dialogType == 1) {
                    activityHandler.postDelayed(this::loadGift, 5000);
                } else {
                    if (dialogType == 4) {
                        editor1.putBoolean("gif_meme_martian", true);
                    } else {
                        editor1.putBoolean("gif_meme_pig", true);
                    }
                    editor1.apply();
                    hideChatViews();
                    activityHandler.postDelayed(this::fetchUserMeme, 5000);
                }
                break;
            default:
                AppUtils.showMessage(context, "支付未完成", Toast.LENGTH_LONG);
                break;
        }
    }

    /**
     * Offers a sticker set for sale with detail {"memeid": id}; payType 0 uses Alipay and anything
     * else WeChat.
     */
    private void showMemeDialog(final int id) {
        final String detail = "{\"memeid\": "+id+"}";
        boolean wechatInstalled = WechatPayManager.getInstance(activity).isWeChatInstalled();
        PayDialog2.Builder builder = new PayDialog2.Builder(activity);
        builder.setWechatInstalled(wechatInstalled);
        builder.setPayClickListener(new PayDialog2.PayClickListener() {
            @Override
            public void onPayClick(int mealType, int price, int payType) {
                if (payType == 0) {
                    purchaseGift(detail, mealType, "动态表情包", "21");
                } else {
                    startWechatPay(detail, mealType, "动态表情包", "21");
                }
                giftPopup.dismiss();
            }
        });
        // Set before build so payment results unlock the right set: 4 for set 1, 5 for anything
        // else.
        dialogType = (id==1) ? 4 : 5;
        giftPopup = builder.build(dialogType);
        giftPopup.show();
    }

    /**
     * Overwrites both sticker ownership flags with the server's answer: 1 means owned, anything
     * else locked.
     */
    private void fetchUserMeme() {
        RetrofitClient.getInstance().createApi().requestUserMemePage(ApiRequests.requestWithToken("social.user_meme_page"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<UserMemeBean>() {
                @Override
                protected void onSuccess(UserMemeBean userMemeBean) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("gif_meme_martian", userMemeBean.getFirst() == 1);
                    editor.putBoolean("gif_meme_pig", userMemeBean.getSecond() == 1);
                    editor.apply();
                }
        });
    }

    @Override
    public void onMenuItemClick(int position, View convertView) {
        // Menu positions: 0 remark, 1 pin toggle, 2 clear history, 3 partner profile, 4 block and
        // 5 report.
        switch (position) {
            case 0:
                showRemarkTip();
                return;
            case 1:
                TextView toggleText = (TextView) convertView.findViewById(R.id.mi_sc_tv);
                // A row label equal to the fixed string sends 1 and any other label sends 0;
                // toggleOverhead treats 0 as pin and 1 as unpin.
                toggleOverhead("\u53d6\u6d88\u7f6e\u9876".equals(toggleText.getText()) ? 1 : 0);
                return;
            case 2:
                // A successful clear empties the list and sets lastChatTime to 1; an empty history
                // only shows a message.
                if (chatStore.updateStatusByUser(opUserId)) {
                    ToastUtils.showToastText("\u804a\u5929\u8bb0\u5f55\u5df2\u6e05\u9664");
                    scrollView.removeAllItemViews();
                    lastChatTime = 1;
                    return;
                }
                ToastUtils.showToastText("\u804a\u5929\u8bb0\u5f55\u4e3a\u7a7a\uff0c\u65e0\u9700\u6e05\u9664\u54e6~");
                return;
            case 3:
                StatService.onEvent(context, "4001050", "ChatVisitPorfileClick");
                // Same navigation as ProfileClickListener, except that the head URL is not saved.
                if (prefs.getInt("last_page", -1) == 4) {
                    indexActivity.handleBackKey();
                    return;
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("last_page", 5);
                editor.putString("socail_profile_opuserid", opUserId);
                editor.apply();
                indexActivity.selectSocialOpProfileTab();
                return;
            case 4:
                StatService.onEvent(context, "4001051", "ChatDefriendClick");
                // Blocking needs confirmation, and the dialog is built on the host's context.
                blacklistDialog = new NormalDialog.Builder(getParent()).setHeightRatio(0.23f).setWidthRatio(0.76f).setCanceledOnTouchOutside(false).setTitleVisible(false).setContent("\u786e\u8ba4\u62c9\u9ed1\u8be5\u7528\u6237\uff1f\n\u4ee5\u540e\u518d\u4e5f\u627e\u4e0d\u56de\u6765\u54af~").setNegativeText("\u53d6\u6d88").setPositiveText("\u786e\u8ba4").setListener(new NormalDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick(View v) {
                        blockUser();
                        blacklistDialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(View v) {
                        blacklistDialog.dismiss();

                    }
                }).create();
                blacklistDialog.show();
                return;
            case 5:
                StatService.onEvent(context, "4001052", "ChatReportClick");
                // The report screen receives the partner's id and nickname.
                Intent intent = new Intent(this, ReportActivity.class);
                intent.putExtra("opuserid", opUserId);
                intent.putExtra("nickname", opNickname);
                startActivity(intent);
                return;
            default:
                return;
        }
    }

    // Remarks are a VIP feature: non-VIP users get a dialog leading to the VIP page.
    private void showRemarkTip() {
        // Non-VIP users get a prompt whose two buttons both open VipActivity, the positive one
        // with jumpPage 1. VIP users go straight to SocialRemarkActivity with the partner id.
        if (!isVip) {
            remarkTipDialog = new NormalDialog.Builder(context).setHeightRatio(0.23F).setWidthRatio(0.86F)
                    .setCanceledOnTouchOutside(false).setTitleVisible(true)
                    .setTitle("萌萌告诉你").setTitleColor(R.color.black_light)
                    .setContent("包养萌萌，立享9大会员特权，即刻备注好友名称！")
                    .setContentColor(R.color.black_light).setNegativeText("唤醒备注功能")
                    .setNegativeColor(R.color.black_light).setPositiveText("包养萌萌")
                    .setPositiveColor(R.color.black_light).setListener(new NormalDialog.ButtonClickListener() {
                @Override
                public void onNegativeClick(View view) {
                    StatService.onEvent(context, "200414", "getWidget", 1);
                    Intent intent = new Intent(context, VipActivity.class);
                    startActivity(intent);
                    remarkTipDialog.dismiss();
                }

                @Override
                public void onPositiveClick(View view) {
                    StatService.onEvent(context, "200416", "getWidget", 1);
                    Intent intent = new Intent(context, VipActivity.class);
                    intent.putExtra("jumpPage", 1);
                    startActivity(intent);
                    remarkTipDialog.dismiss();
                }
            }).create();
            remarkTipDialog.show();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, SocialRemarkActivity.class);
        intent.putExtra("opuserid", opUserId);
        startActivity(intent);
    }

    private void toggleOverhead(int type) {
        if (!isVip) {
            // Non-VIP users get the same VIP prompt, stored in blacklistDialog.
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
            // VIP users post type 0 to pin or 1 to unpin; each outcome shows its own message.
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
                        // ret 0 flips chatType, which the next menu reads to label the toggle.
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

    private void blockUser() {
        // Adds the partner to the block list. Success dismisses any showing alertDialog, shows a
        // message unless intimacyScore is 1, and returns to the social list tab.
        RetrofitClient.getInstance().createApi().request(ApiRequests.addBlackList(TokenStore.getToken(), opUserId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<EmptyEntity>() {
            @Override
            protected void onSuccess(EmptyEntity data) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    alertDialog = null;
                }
                // init sets intimacyScore to 0, and nothing else in this class changes it.
                if (intimacyScore != 1) {
                    ToastUtils.showToastText("拉黑成功");
                }
                indexActivity.selectSocialListTab();
            }

            @Override
            protected void showMessage(EmptyEntity data, String message) {
                super.showMessage(data, message);
                // A server-reported failure uses the base handling and also closes the alert.
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    alertDialog = null;
                }
            }
        });
    }

    /**
     * Caches the option label inside each recycled row view.
     */
    class ChatItemHolder {
        public TextView label;
    }

    /**
     * Lists the options under a question bubble; tapping one sends its text as an own text message
     * (type 1).
     */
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
            // Row views are recycled through the holder tag, and the click listener is attached
            // again on every bind so it sends the current text.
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

    /**
     * Handles "schat_message", which carries a MessageHolder under "holder" and "message".
     * "AdminBottleForward" only marks the bottle list as changed. "AdminSocialForward" stores the
     * message, mapping server types to local incoming ones, and either draws it in the open chat
     * or alerts the user about another partner.
     */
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
                    SharedPreferences yprefs = getSharedPreferences("robot_talk", MODE_PRIVATE);
                    Editor yeditor = yprefs.edit();
                    yeditor.putBoolean("bottlelist_is_changed", true);
                    yeditor.apply();
                } else if ("AdminSocialForward".equals(cmd)) {
                    // Missing keys in the JSON throw and are logged, and the message is dropped.
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String content = jsonObject.getString("content");
                        String createTime = jsonObject.getString("createtime");
                        String opIcon = jsonObject.getString("opicon");
                        String opName = jsonObject.getString("opname");
                        int opUserId = jsonObject.getInt("opuserid");
                        int type = jsonObject.getInt("type");
                        String refer = jsonObject.getString("refer");
                        // The initial value is always replaced: 1 to 4, 2 to 5, 3 to 6, 10 to 11,
                        // 11 to 12, and anything else to 4.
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
                        // Stored from the sender's side: the sender in userId and own id and
                        // nickname in the partner fields.
                        SocialChatMessage msg = new SocialChatMessage();
                        msg.setUserId(String.valueOf(opUserId));
                        msg.setContent(content);
                        msg.setTime(createTime);
                        msg.setOpHeadShow(opIcon);
                        msg.setOpNick(selfNickName);
                        msg.setOpUserId(selfUserId);
                        msg.setType(networkType);
                        msg.setRef(refer);
                        // Normalises a millisecond time to seconds for the timeline; the duplicate
                        // check below uses the raw value.
                        Long createUnixTime = Long.valueOf(createTime);
                        if (createUnixTime > 9999999999L) {
                            createUnixTime = createUnixTime / 1000;
                        }
                        // The duplicate check runs before the insert below and only affects the
                        // alert branch; the insert itself happens either way.
                        boolean hasDup = chatStore.hasDuplicateMessage(
                                String.valueOf(opUserId),
                                Long.valueOf(createTime),
                                networkType,
                                content,
                                refer);
                        int msgId = chatStore.insertMessage(msg);
                        // A message from the open partner is drawn here, and the unread count is
                        // cleared.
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
                            addMessageView(msg, -1, msgId);
                            scrollToEnd();
                            // An incoming gift rains immediately in the open chat; a ref without a
                            // parsable type is logged.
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
                            // A message from another partner, if new, vibrates when enabled, saves
                            // any gift for that partner and posts a notification.
                            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                            // Waits 100 ms, vibrates 400 ms, waits 100 ms and vibrates 400 ms; -1
                            // means no repeat.
                            long[] pattern = {100, 400, 100, 400};
                            SharedPreferences vprefs = getSharedPreferences("robot_talk", MODE_PRIVATE);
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
                                                SharedPreferences sp = getSharedPreferences("social_gift_sp", MODE_PRIVATE);
                                                Editor editor = sp.edit();
                                                editor.putInt(opUserId + "_gift_show_id", valueType);
                                                // Saved for that partner so opening the chat later
                                                // shows the rain.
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
                            // Gifts, voice and images get a fixed notification text, and other
                            // types show their content.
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

    class VoiceTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Press-to-talk states: 1 recording, 3 cancel armed, 2 finished, 0 reset. For example,
            // a press at y 800 moved to 450 travels 350 px and arms cancel, and moving back to 700
            // (100 px) returns to recording.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The press point is kept for measuring the upward slide.
                    yDown = event.getY();
                    try {
                        pauseVoice();
                        talkButton.setImageResource(R.drawable.release);
                        voiceRecorder.toggleRecording(true);
                        showRecordDialog();
                        startVolumeThread();
                        // The dialog and the polling thread start before the state becomes 1.
                        recordState = 1;
                        return false;
                    } catch (Exception ex) {
                        Log.d("TEST", "录音异常>>>" + ex.toString());
                    }
                    // A failure while starting reaches the reset to 0 after the switch.
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (recordState == 1) {
                        // Upward travel of 300 px or more arms cancel, and the dialog hint
                        // changes.
                        float interval = yDown - event.getY();
                        if (interval >= 300) {
                            recordState = 3;
                            if (dialogTitle != null) {
                                dialogTitle.setText("松开手指,取消发送");
                            }
                        }
                    } else if (recordState == 3) {
                        // Sliding back to within 150 px of the start disarms cancel.
                        float interval = yDown - event.getY();
                        if (interval <= 150) {
                            recordState = 1;
                            if (dialogTitle != null) {
                                dialogTitle.setText("手指上划,取消发送");
                            }
                        }
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                    talkButton.setImageResource(R.drawable.press2talk);
                    // A release while cancel is armed stops the recorder and sends nothing.
                    if (recordState == 3) {
                        recordState = 2;
                        try {
                            voiceRecorder.toggleRecording(false);
                            maxAmplitude = 0;
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                        // The break leads to the reset below, which leaves recordState at 0.
                        break;
                    }

                    StatService.onEvent(SocialChatActivity.this.context, "4001060", "ChatSendVoiceClick");

                    try {
                        Integer recordTime = voiceRecorder.toggleRecording(false);
                        // A length of 0 or less means too short or no recording permission;
                        // nothing is sent.
                        if (recordTime <= 0) {
                            ToastUtils.showLongToast("说话时间太短或未授予录音权限");
                            recordState = 3;
                            return true;
                        }
                        // The length is capped at 100; for example, 130 is sent as 100.
                        if (recordTime > 100) {
                            recordTime = 100;
                        }
                        SharedPreferences recNumPrefs = getSharedPreferences(
                                "recNum", MODE_PRIVATE);
                        int recNum = recNumPrefs.getInt("num", 1);
                        // The file name uses the current "recNum"; sendVoiceMessage advances it
                        // for the next clip.
                        String recPath = Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + "/records/rec_" + recNum + ".amr";

                        sendVoiceMessage(recPath, recordTime);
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
                // and stops an active recorder without sending anything.
                case MotionEvent.ACTION_CANCEL:
                    talkButton.setImageResource(R.drawable.press2talk);
                    // A gesture cancelled while recording or armed stops the recorder and sends
                    // nothing.
                    if (recordState == 1 || recordState == 3) {
                        try {
                            voiceRecorder.toggleRecording(false);
                            maxAmplitude = 0;
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                    }
                    recordState = 2;
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                    return false;
                default:
                    return false;
            }
            // Reached after a failed start or a cancelled release.
            recordState = 0;
            return false;
        }
    }

    class ToolbarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Dispatches the shared toolbar clicks by view id. A tab button switches only when the
            // pager is open and another tab is selected: the chosen tab gets 36 dp and #f9f9e3,
            // the rest 35 dp and #fdfdef.
            switch (view.getId()) {
                case R.id.fl_emo_martian:
                    // Switches to the first sticker set.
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
                    // Switches to the second sticker set.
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
                        showGifEmotionPanel();
                    }

                    break;
                // Tapping the input closes the panels and focuses it.
                case R.id.sc_edit_msg:
                    setupInputState();
                    break;
                // Closes the menu and panels before handing back navigation to the host.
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
                    // The first tap clears the emoji "new" badge and remembers that it was seen.
                    if (findViewById(R.id.sc_iv_emo_new).getVisibility() == View.VISIBLE) {
                        findViewById(R.id.sc_iv_emo_new).setVisibility(View.GONE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("show_sc_emo_0217", true);
                        editor.apply();
                    }
                    // Tab 0 is requested only after the keyboard has been told to hide.
                    switchEmojiTab(0);
                    break;
                // Closes the menu and emoji panel, then toggles the gift panel.
                case R.id.sc_ib_gift: // 礼物
                    if (hasMoreMessages) {
                        hideMessageMenu();
                    }
                    hideChatViews();
                    KeyboardUtils.hideKeyboard(SocialChatActivity.this);
                    toggleGiftView();
                    break;
                case R.id.sc_ib_more: {
                    StatService.onEvent(SocialChatActivity.this.context, "4001049", "ChatMoreClick");
                    if (hasMoreMessages) {
                        hideMessageMenu();
                    }
                    hideChatViews();
                    hideGiftView();
                    // The dropdown is told whether the chat is pinned and whether the user is VIP.
                    SocialChatMenu menu = new SocialChatMenu(SocialChatActivity.this, chatType == 1, isVip);
                    menu.setOnMenuItemClickListener(SocialChatActivity.this);
                    menu.showAsDropDown(view);
                    break;
                }
                case R.id.sc_ib_send:
                    // An empty input makes the button open or close the + menu; text sends it.
                    if (flagBoolean) {
                        if (hasMoreMessages) {
                            hideMessageMenu();
                        } else {
                            StatService.onEvent(SocialChatActivity.this.context, "4001062", "ChatPlusClick");
                            KeyboardUtils.hideKeyboard(SocialChatActivity.this);
                            // The menu opens 200 ms after the keyboard hide request.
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
                        // Empty text only shows a message.
                        if (!TextUtils.isEmpty(content)) {
                            sendMessage(content, "", 0, 1);
                        } else {
                            AppUtils.showMessage(SocialChatActivity.this.context, "发送内容不能为空", Toast.LENGTH_SHORT);
                        }
                    }
                    break;
                case R.id.sc_ib_tokeyboard:
                    StatService.onEvent(SocialChatActivity.this.context, "4001058", "ChatToTextClick");
                    // Switches the bottom bar back to text input.
                    bottomVoiceLayout.setVisibility(View.GONE);
                    bottomTextLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.sc_ib_tovoice:
                    // Requests recording permission on each switch to voice input.
                    PermissionUtils.requestRecordAudioPermission();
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
                // The first tap clears the kaomoji "new" badge and remembers that it was seen.
                case R.id.sc_rl_emo_cute: {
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
                        initKaomojiPanel();
                    }
                    break;
                }
                // Switches back to the emoji pages.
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
                        initEmojiPanel();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
