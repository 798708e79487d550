/*
 * Builds and drives a dialog for previewing and picking one of eight chat modes, which are kept in
 * parallel static arrays indexed 0 to 7. The ModeDialogBuilder constructor reads the saved mode,
 * user level and VIP state from the "robot_talk" preferences. build() then inflates the layout,
 * wires the click listeners, paints each head icon as locked or open, shows the saved mode, and
 * finally asks the server which extra channels are open. Tapping a head icon changes selectedMode
 * and the bottom panel. The switch button sends the change to the server and, only on success,
 * stores it, notifies the ModeChangeListener and closes the dialog.
 */
package com.cyvatix.ui.maidmode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;
import com.cyvatix.bean.pub.OtherChatModeBean;
import com.cyvatix.ui.vip.VipActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.BaseObserver;
import unnamed.ApiRequests;
import unnamed.RetrofitClient;
import unnamed.Logger;
import unnamed.TokenStore;
import unnamed.ToastUtils;

/**
 * Plain Dialog subclass; all set-up happens in ModeDialogBuilder.build(), which passes its theme
 * through this constructor.
 */
public class MaidModeDialog2 extends Dialog {
    public MaidModeDialog2(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Callback fired from switchMode only after the server accepts a switch, with the new mode ID
     * taken from modeIds.
     */
    public interface ModeChangeListener {
        void onModeChange(int newMode);
    }

    /**
     * Holds the dialog's views and state, and is itself the click listener for the buttons, close
     * icon and play area; head icons go to ModeItemClickListener instead. build() must run before
     * any click or playback path, since it assigns every view field and the dialog those paths
     * touch.
     */
    public static class ModeDialogBuilder implements View.OnClickListener {
        // 元素视图
        private Context context;
        /**
         * Kept alongside context because build() needs its window manager for the display width
         * and openRewardVideo starts an activity from it.
         */
        private Activity activity;
        private MaidModeDialog2 dialog;
        private ModeChangeListener modeChangeListener;
        /**
         * One listener shared by all eight head icons; it tells them apart by comparing the
         * clicked view with the modeViews entries.
         */
        private ModeItemClickListener modeItemClickListener;
        private ImageView background;
        private Button switchButton;
        private Button unlockButton;
        private Button levelLockButton;
        private Button vipLockButton;
        private ImageView closeButton;
        private RelativeLayout playLayout;
        private TextView modeNameView;
        private ImageView playIcon;
        private TextView durationView;
        /**
         * Head icon views in the same order as modeViewIds, filled in build(); index i here
         * matches index i in every static array below.
         */
        private ImageView[] modeViews;
        // 播放控制器
        private MediaPlayer mediaPlayer;
        /**
         * Set from audioFiles whenever a mode is shown in the panel, and opened from the app
         * assets by togglePlayback.
         */
        private String currentAudio; // 当前选择模式的音频文件名
        /**
         * Assigned in onPrepared once playback starts, so it stays null until a clip has actually
         * begun.
         */
        private AnimationDrawable playAnimation;
        // 本地数据&设置
        private SharedPreferences prefs;
        /**
         * Computed once in the constructor; if the expiry passes while the dialog is open, this
         * value does not change.
         */
        private boolean vipActive;
        /**
         * Becomes true only when the server's channel list contains the last entry of modeIds, and
         * nothing here sets it back to false. It gates the last two positions in the click handler
         * and in build().
         */
        private boolean vipUnlocked = false;
        /**
         * Null until loadVipChannels gets a response; after that it holds a copy of the server's
         * channel ID list.
         */
        private int[] serverChannelIds;
        /**
         * Read from preferences with a default of 1, and compared against unlockLevels for the
         * first six positions only.
         */
        private int userLevel;
        // 全局设置
        public static final int[] headIconsSelected = {
                R.drawable.iv_mode_head_normal_true, // 普通模式
                R.drawable.iv_mode_head_adult_true, // 污萌模式
                R.drawable.iv_mode_head_dark_true, // 暗黑模式
                R.drawable.iv_mode_head_cute_true, // 呆萌模式
                R.drawable.iv_mode_head_proud_true, // 傲娇模式
                R.drawable.iv_mode_head_game_true, // 电竞模式
                R.drawable.iv_mode_head_other_true, //百福
                R.drawable.iv_mode_head_lover_true,//情人
        };
        //模式头像icon
        private static final int[] headIconsLocked = {
                R.drawable.iv_mode_head_normal_true, // 普通模式
                R.drawable.iv_mode_head_adult_false, // 污萌模式
                R.drawable.iv_mode_head_dark_false, // 暗黑模式
                R.drawable.iv_mode_head_cute_false, // 呆萌模式
                R.drawable.iv_mode_head_proud_false, // 傲娇模式
                R.drawable.iv_mode_head_game_true, // 电竞模式
                R.drawable.iv_mode_head_other_false, //百福
                R.drawable.iv_mode_head_lover_false,//情人
        };

        /**
         * Preview length in seconds for each position, shown with a '' suffix, e.g. 13'' for
         * position 0.
         */
        private static final int[] durations = {13, 9, 6, 16, 12, 15, 0, 0};
        private static final String[] audioFiles = {
                "mode_normal.mp3",
                "mode_adult.mp3",
                "mode_dark.mp3",
                "mode_cute.mp3",
                "mode_proud.mp3",
                "mode_game.mp3",
                "",
                ""
        };
        /**
         * Minimum user level per position. For example, a non-VIP user at level 7 sees position 1
         * (level 18) locked and position 2 (level 5) open.
         */
        private static final int[] unlockLevels = {0, 18, 5, 12, 10, 0,999,999};
        // 模式ID
        private static final int[] modeIds = {
                2001,
                2755,
                2752,
                2753,
                2754,
                2750,
                2900,
                2901
        };
        // 底部简介图标
        private static final int[] introIcons = {
                R.drawable.iv_mode_intro_normal, // 普通模式
                R.drawable.iv_mode_intro_adult, // 污萌模式
                R.drawable.iv_mode_intro_dark, // 暗黑模式
                R.drawable.iv_mode_intro_cute, // 呆萌模式
                R.drawable.iv_mode_intro_proud, // 傲娇模式
                R.drawable.iv_mode_intro_game, // 电竞模式
                R.drawable.iv_mode_intro_other,// 其他模式  百福
                R.drawable.iv_mode_intro_lover,// 情人模式
        };
        // 选择模式层视图IDs
        private static final int[] modeViewIds = {
                R.id.pop_mode_iv_normal,
                R.id.pop_mode_iv_adult,
                R.id.pop_mode_iv_dark,
                R.id.pop_mode_iv_cute,
                R.id.pop_mode_iv_proud,
                R.id.pop_mode_iv_game,
                R.id.pop_mode_iv_other,
                R.id.pop_mode_iv_lover,
        };
        // 模式名称
        private static final Map<Integer, String> modeNames = new HashMap<>();

        static {
            // Keys are the modeIds values, so names are looked up by ID rather than by position;
            // every ID in modeIds has an entry here.
            modeNames.put(2001, "普通模式");
            modeNames.put(2755, "污萌模式");
            modeNames.put(2752, "暗黑模式");
            modeNames.put(2753, "呆萌模式");
            modeNames.put(2754, "傲娇模式");
            modeNames.put(2750, "电竞少女");
            modeNames.put(2900, "百福萌萌");
            modeNames.put(2901, "情人模式");
        }

        // 统计服务
        private static final String[] selectEventIds = {"500101", "500102", "500104", "500103", "500105", "", "",""};
        /**
         * Event IDs sent to StatService, at the same positions as modeIds. selectEventIds is used
         * when a mode is picked and playEventIds when playback starts.
         */
        private static final String[] playEventIds = {"500201", "500202", "500204", "500203", "500205", "", "",""};

        /**
         * Mode the server last accepted, from preference np_mode with a default of 2001;
         * selectedMode differs from it only while the user is browsing.
         */
        private int savedMode;

        /**
         * Reads all persisted state up front, so build() works from preference values as they were
         * at construction time.
         */
        public ModeDialogBuilder(Activity activity) {
            this.context = activity;
            this.activity = activity;
            modeItemClickListener = new ModeItemClickListener();
            // 获取模式
            prefs = this.context.getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
            savedMode = prefs.getInt("np_mode", 2001);
            // Starting with the saved mode selected makes the switch button do nothing until
            // another head icon is tapped.
            selectedMode = savedMode;
            // VIP判断
            userLevel = prefs.getInt("level", 1);
            // A flag and an expiry are stored under these keys, and both must hold for VIP to
            // count.
            boolean vipMode = prefs.getBoolean("sdpovkstmwtm", false);
            long expireTime = prefs.getLong("jsfaiukaekq", 0);
            // Milliseconds are divided down to seconds for the comparison, so the stored expiry
            // must be in seconds.
            long currentTime = System.currentTimeMillis() / 1000;
            // Example: flag true, expiry 5000 and now 4000 gives true; the same flag with expiry
            // 3000 gives false.
            vipActive = vipMode && expireTime > currentTime;
        }

        /**
         * Mode ID currently shown in the panel; the switch button sends this value.
         */
        private int selectedMode;

        /**
         * Rebuilds the bottom panel for the tapped head icon (name, background, buttons, play
         * area, duration and audio), then records the selection.
         */
        class ModeItemClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < introIcons.length; i++) {
                    if (v == modeViews[i]) {
                        // Tapping the mode already shown does nothing, so its clip keeps playing.
                        // Any other tap stops a playing clip before the panel changes, so old
                        // audio never runs under a new mode's details.
                        if (selectedMode == modeIds[i]) {
                            return;
                        }
                        // 更新模式名称
                        modeNameView.setText(modeNames.get(modeIds[i]));
                        // 上报用户行为数据
                        StatService.onEvent(context, selectEventIds[i], "mode_" + selectEventIds[i], 1);
                        // 清空播放控制
                        stopPlayback();
                        // 图片背景
                        background.setImageResource(introIcons[i]);
                        // 按钮显示
                         //判断付费模式的时候，接口的情况
                        if(i<introIcons.length-2){
                            // For the first six positions, a mode is locked only when the user is
                            // neither VIP nor at the required level. In that case the level and
                            // VIP buttons replace the switch button, e.g. the level label reads
                            // Lv.18 for position 1.
                            if (!vipActive && userLevel < unlockLevels[i]) {
                                levelLockButton.setVisibility(View.VISIBLE);
                                vipLockButton.setVisibility(View.VISIBLE);
                                switchButton.setVisibility(View.GONE);
                                levelLockButton.setText("Lv." + unlockLevels[i] + "自动解锁");
                            } else {
                                levelLockButton.setVisibility(View.GONE);
                                vipLockButton.setVisibility(View.GONE);
                                switchButton.setVisibility(View.VISIBLE);
                                // The label reflects whether the tapped mode is the one the server
                                // last accepted, not the previous selection.
                                if(savedMode!=modeIds[i]) {
                                    switchButton.setText("切换模式");
                                } else {
                                    switchButton.setText("当前模式");
                                }
                            }
                        }else if(i==introIcons.length-2){
                            // 未解锁时隐藏所有按钮，不可切换
                            if (vipUnlocked == false) {
                                // For the second to last position, vipUnlocked false hides the
                                // level, VIP and switch buttons, so the mode can be previewed but
                                // not switched to. Once unlocked, it behaves like an open mode.
                                levelLockButton.setVisibility(View.GONE);
                                vipLockButton.setVisibility(View.GONE);
                                switchButton.setVisibility(View.GONE);

                            } else {
                                levelLockButton.setVisibility(View.GONE);
                                vipLockButton.setVisibility(View.GONE);
                                switchButton.setVisibility(View.VISIBLE);
                                if(savedMode!=modeIds[i]) {
                                    switchButton.setText("切换模式");
                                } else {
                                    switchButton.setText("当前模式");
                                }
                            }
                        }else{
                            // 未解锁时隐藏所有按钮，不可切换
                            if (vipUnlocked == false) {
                                // The last position follows the same rule as the one before it,
                                // driven by the same vipUnlocked flag.
                                levelLockButton.setVisibility(View.GONE);
                                vipLockButton.setVisibility(View.GONE);
                                switchButton.setVisibility(View.GONE);

                            } else {
                                levelLockButton.setVisibility(View.GONE);
                                vipLockButton.setVisibility(View.GONE);
                                switchButton.setVisibility(View.VISIBLE);
                                if(savedMode!=modeIds[i]) {
                                    switchButton.setText("切换模式");
                                } else {
                                    switchButton.setText("当前模式");
                                }
                            }
                        }

                        // 播放按钮
                        if (i >= introIcons.length - 2) {
                            // The last two positions get no play area, so no preview can be
                            // started for them.
                            playLayout.setVisibility(View.GONE);
                        } else {
                            playLayout.setVisibility(View.VISIBLE);
                        }
                        // 播放时长
                        durationView.setText(durations[i] + "''");
                        // 音频文件
                        currentAudio = audioFiles[i];
                        // 选择的模式
                        selectedMode = modeIds[i];
                        // Each view matches at most one position, so the loop stops at the first
                        // match.
                        break;
                    }
                }
            }
        }

        /**
         * Sends the new mode with the stored token. The Rx chain runs the request on the io
         * scheduler and delivers the result on the main thread, where views may be touched.
         */
        private void switchMode(final int mode) {
            RetrofitClient.getInstance().createApi()
                    .changeChatMode(ApiRequests.updateChatChannel(TokenStore.getToken(), mode))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<EmptyEntity>() {
                        @Override
                        protected void onSuccess(EmptyEntity entity) {
                            // The field and preferences change only here in onSuccess, so a failed
                            // request leaves both the saved mode and storage as they were.
                            savedMode = mode;
                            if (modeChangeListener != null) {
                                modeChangeListener.onModeChange(savedMode);
                            }
                            // 提示信息
                            ToastUtils.showToastText("成功切换为" + modeNames.get(savedMode) + "，一起愉快玩耍吧！");
                            // The dialog is dismissed before the preference write, which goes
                            // through apply and so persists in the background.
                            dialog.dismiss();
                            // 请求切换模式成功后再保存
                            SharedPreferences pref = context.getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            // Same file and key the constructor reads, so the next builder starts
                            // on this mode.
                            editor.putInt("np_mode", mode);
                            editor.apply();
                        }

                        @Override
                        protected void showMessage(EmptyEntity entity, String message) {
                            // Keeps the base observer's message handling and adds a fixed failure
                            // toast.
                            super.showMessage(entity, message);
                            ToastUtils.showToastText("切换失败，请主人稍后再试~");
                        }
                    });
        }

        /**
         * Works as a play/stop toggle: with no player it starts the selected clip, otherwise it
         * stops and frees the existing one.
         */
        private void togglePlayback() {
            try {
                // 播放音频
                if (mediaPlayer == null) {
                    int i;
                    // Finds the position of selectedMode only to report the play event; the audio
                    // itself comes from currentAudio.
                    for (i = 0; i < introIcons.length; i++) {
                        if (selectedMode == modeIds[i]) {
                            StatService.onEvent(context, playEventIds[i], "mode_" + playEventIds[i], 1);
                            break;
                        }
                    }
                    mediaPlayer = new MediaPlayer();
                    // Opens the clip from the app assets; the descriptor's start offset and length
                    // pick out the clip's bytes for setDataSource.
                    AssetFileDescriptor afd = context.getAssets().openFd(currentAudio);
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    // Preparation runs asynchronously; playback and the animation start in
                    // onPrepared, not here.
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                            playIcon.setImageResource(R.drawable.ani_mode_play);
                            // The cast relies on ani_mode_play being an animation drawable, since
                            // it was just set as the image.
                            playAnimation = (AnimationDrawable) playIcon.getDrawable();
                            playAnimation.start();
                        }
                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // At the natural end, the player is released and the field cleared so
                            // the next tap creates a fresh one.
                            mp.release();
                            mediaPlayer = null;
                            if (playAnimation != null) {
                                playAnimation.stop();
                            }
                            playIcon.setImageResource(R.drawable.iv_mode_play_3);
                        }
                    });
                } else {
                    // A player that is still preparing is not playing, so a tap at that point
                    // skips straight to release.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        mediaPlayer.stop();
                        if (playAnimation != null) {
                            playAnimation.stop();
                        }
                        playIcon.setImageResource(R.drawable.iv_mode_play_3);
                    }
                    // Released in both branches, so the field is null afterwards and the next tap
                    // starts over.
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            } catch (Exception e) {
                // Any failure, such as an asset that cannot be opened, is only logged and the
                // dialog stays usable.
                Logger.logException(e);
            }
        }

        /**
         * Stops only a clip that is actually playing; it is called before the panel switches to
         * another mode and on close.
         */
        private void stopPlayback() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                // While a clip plays, onPrepared has already replaced the play icon with the
                // animation, so this cast matches.
                AnimationDrawable animationDrawable = (AnimationDrawable) playIcon.getDrawable();
                animationDrawable.stop();
                playIcon.setImageResource(R.drawable.iv_mode_play_3);
            }
        }

        /**
         * Starts the reward video screen from the host activity; the dialog itself is left open.
         */
        private void openRewardVideo(){
            Intent intent = new Intent(activity, RewardVideoActivity.class);
            activity.startActivity(intent);
        }
        /**
         * Fetches the extra channel IDs open to this user. If the last mode ID is among them, it
         * marks vipUnlocked and repaints that head icon. It runs asynchronously and finishes after
         * build() has returned.
         */
        private void  loadVipChannels(){
            RetrofitClient.getInstance().createApi().getOtherChatMode(ApiRequests.getOtherChannel(TokenStore.getToken()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<OtherChatModeBean>() {
                        @Override
                        protected void onSuccess(OtherChatModeBean entity) {
                            List<Integer> channelid_arr = entity.getChannelid_arr(); //其他
                            // for循环赋值
                            serverChannelIds = new int[channelid_arr.size()];
                            // Copies the list into a primitive array; an empty list gives a
                            // zero-length array and leaves vipUnlocked unchanged.
                            for (int i = 0; i < channelid_arr.size(); i++) {
                                serverChannelIds[i] = channelid_arr.get(i); // 将List中的Integer转换为int并赋值
                            }
                            //遍历赋值查看
                            if (serverChannelIds.length > 0) {
                                for (int i : serverChannelIds) {
                                    // Only the last entry of modeIds is looked for in the server
                                    // list.
                                    if (i == modeIds[modeIds.length - 1]) {
                                        vipUnlocked = true;
                                        break;
                                    }
                                }
                            }
                            if(vipUnlocked==true) {
                                // Only the last head icon is repainted here; the second to last
                                // keeps the icon chosen in build().
                                modeViews[introIcons.length-1].setImageResource(headIconsSelected[introIcons.length-1]);

                            }else{
                                modeViews[introIcons.length-1].setImageResource(headIconsLocked[introIcons.length-1]);
                            }
                        }
                    });
        }
            /**
             * Fluent setter; set it before the user can switch, since the callback is only read
             * inside onSuccess.
             */
            public ModeDialogBuilder setOnModeChangeListener (ModeChangeListener mclistener){
                this.modeChangeListener = mclistener;
                return this;
            }
            /**
             * Creates the dialog, sizes it, wires views and reflects the saved state; the caller
             * still has to show the returned dialog.
             */
            public MaidModeDialog2 build () {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                dialog = new MaidModeDialog2(context, R.style.CommonDialogStyle);
                // Requested before content is added, which Android requires for window features.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.dialog_mode, null);
                // 修改宽度
                Point point = new Point();
                // Display size in pixels, used to center content of a fixed 332dp width.
                activity.getWindowManager().getDefaultDisplay().getSize(point);
                int displayWidth = point.x;
                // Example: on a 1080px wide screen where 332dp converts to 996px, padding is (1080
                // - 996) / 2 = 42px on each side.
                int padding = (displayWidth - AutoSizeUtils.dp2px(context, 332)) / 2;
                layout.setPadding(padding, 0, padding, 0);
                // The layout spans the full display width, with the padding centering the content;
                // height wraps it.
                dialog.addContentView(layout, new ViewGroup.LayoutParams(displayWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                // 基本设置
                dialog.setCancelable(false);
                // Back and outside taps are ignored; only the close icon, VIP button or a
                // successful switch dismiss it.
                dialog.setCanceledOnTouchOutside(false);
                // 视图层
                unlockButton = (Button) layout.findViewById(R.id.btn_ad_unlock);
                unlockButton.setOnClickListener(this);
                background = (ImageView) layout.findViewById(R.id.pop_mode_iv_bg);
                switchButton = (Button) layout.findViewById(R.id.pop_mode_btn_switch);
                switchButton.setOnClickListener(this);
                levelLockButton = (Button) layout.findViewById(R.id.pop_mode_btn_level_lock);
                vipLockButton = (Button) layout.findViewById(R.id.pop_mode_btn_vip_lock);
                vipLockButton.setOnClickListener(this);
                closeButton = (ImageView) layout.findViewById(R.id.pop_mode_iv_close);
                closeButton.setOnClickListener(this);
                playLayout = (RelativeLayout) layout.findViewById(R.id.pop_mode_rl_play);
                playLayout.setOnClickListener(this);
                modeNameView = (TextView) layout.findViewById(R.id.pop_mode_tv_mode);
                playIcon = (ImageView) layout.findViewById(R.id.pop_mode_iv_play);
                durationView = (TextView) layout.findViewById(R.id.pop_mode_tv_duration);
                // Sized from introIcons so it lines up with every parallel array.
                modeViews = new ImageView[introIcons.length];
                for (int i = 0; i < introIcons.length; i++) {
                    modeViews[i] = (ImageView) layout.findViewById(modeViewIds[i]);
                    modeViews[i].setOnClickListener(modeItemClickListener);
                }
                // 读取当前模式，更新视图
                for (int i = 0; i < introIcons.length; i++) {
                    //百福和情人模式的问题
                    if(i<introIcons.length-2) {
                        // With VIP active, all of the first six heads show as available regardless
                        // of level.
                        if (vipActive) {
                            modeViews[i].setImageResource(headIconsSelected[i]);
                        } else {
                            if (userLevel < unlockLevels[i]) {
                                modeViews[i].setImageResource(headIconsLocked[i]);
                            } else {
                                modeViews[i].setImageResource(headIconsSelected[i]);
                            }
                        }
                    }else{
                        // 未解锁时显示灰色头像
                        if (serverChannelIds != null) {
                            // serverChannelIds is filled only by loadVipChannels, which runs after
                            // this loop, so on the first build this check is skipped and
                            // vipUnlocked keeps its current value.
                            if(serverChannelIds.length > 0) {
                                for (int channel : serverChannelIds) {
                                    if (channel == modeIds[modeIds.length-1]) {
                                        vipUnlocked = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (vipUnlocked==true) {
                            modeViews[i].setImageResource(headIconsSelected[i]);
                        } else {
                            modeViews[i].setImageResource(headIconsLocked[i]);
                        }
                    }
                    // Sets up the panel for the saved mode much as a tap would, but always as the
                    // current mode with no lock buttons.
                    if (savedMode == modeIds[i]) {
                        background.setImageResource(introIcons[i]);
                        levelLockButton.setVisibility(View.GONE);
                        vipLockButton.setVisibility(View.GONE);
                        switchButton.setVisibility(View.VISIBLE);
                        switchButton.setText("当前模式");
                        modeNameView.setText(modeNames.get(modeIds[i]));
                        durationView.setText(durations[i] + "''");
                        currentAudio = audioFiles[i];
                        // As in the click handler, the last two positions hide the play area.
                        if (i >= introIcons.length - 2) {
                            playLayout.setVisibility(View.GONE);
                        }
                    }
                }
                // 加载服务器频道列表
                loadVipChannels();
                    // Returned before the channel request completes, so the last head icon may
                    // change after the dialog is shown.
                    return dialog;
            }

            @Override
            public void onClick (View v){
                // Routes clicks on the builder's own controls by view ID.
                switch (v.getId()) {
                    // 播放或暂停
                    case R.id.pop_mode_rl_play:
                        // Returns instead of breaking, with the same effect since nothing follows
                        // the switch.
                        togglePlayback();
                        return;
                    // 关闭弹窗
                    case R.id.pop_mode_iv_close:
                        // A playing clip is stopped before dismissing so it does not outlive the
                        // dialog.
                        stopPlayback();
                        dialog.dismiss();
                        break;
                    case R.id.btn_ad_unlock:
                         openRewardVideo();
                        break;
                    // VIP专属解锁
                    case R.id.pop_mode_btn_vip_lock:
                        // Reports the VIP button tap, opens the VIP screen marked as coming from
                        // this dialog, then closes the dialog.
                        StatService.onEvent(context, "500012", "modeVipBtn", 1);
                        Intent intent = new Intent();
                        intent.setClass(context, VipActivity.class);
                        intent.putExtra("countFromMode", true);
                        context.startActivity(intent);
                        dialog.dismiss();
                        break;
                    // 切换或当前模式
                    case R.id.pop_mode_btn_switch:
                        // No request is sent when the shown mode is already the saved one, so the
                        // current-mode button does nothing.
                        if (selectedMode != savedMode) {
                            StatService.onEvent(context, "500013", "modeSwitchBtn", 1);
                            switchMode(selectedMode);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
