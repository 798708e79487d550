/*
 * Shows one picked voice drift bottle. It fetches the bottle, shows the owner's avatar with
 * colours chosen by sex and the clip length, and lets the user play or pause the clip, report it
 * or open a chat. A single MediaPlayer field is created on the first play tap, paused and resumed
 * by later taps, and released when playback ends, when the close button is tapped or when the view
 * is destroyed. The bottle field starts as an empty bean that the fetched one replaces, so actions
 * taken before the fetch read that empty bean.
 */
package com.cyvatix.ui.dailyaction.driftbottle;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvatix.MaidrobotApplication;
import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;
import com.cyvatix.bean.dailyaction.driftbottle.GetVoiceBottleBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiRequests;
import unnamed.BaseDialogFragment;
import unnamed.BaseObserver;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

public class VoiceLuckyDialog extends BaseDialogFragment {

    @BindView(R.id.ib_close)
    ImageButton mBtnClose;
    @BindView(R.id.civ_avatar)
    CircleImageView mImgAvatar;
    @BindView(R.id.rl_voice)
    RelativeLayout mLayoutVoice;
    @BindView(R.id.tv_duration)
    TextView mTxtDuration;
    @BindView(R.id.tv_report)
    TextView mTxtReport;
    @BindView(R.id.btn_send_gift)
    Button mBtnSendGift;
    @BindView(R.id.btn_send_msg)
    Button mBtnSendMsg;
    @BindView(R.id.iv_voice_bg)
    ImageView mImgVoiceBg;
    @BindView(R.id.iv_voice_audio)
    ImageView mImgVoiceAudio;

    // 以 getSex() 为下标取用
    private static final int[] redAnimFrames = {
            R.drawable.common_red_voice_msg_play_anim,
            R.drawable.common_blue_voice_msg_play_anim
    };

    /**
     * The idle icon for each sex, indexed the same way as the animation array; getSex() must be 0
     * or 1 for either array lookup.
     */
    private static final int[] blueAudioIcons = {
            R.drawable.drift_bottle_voice_red_audio_03,
            R.drawable.drift_bottle_voice_blue_audio_03
    };

    private GetVoiceBottleBean.BottleBean bottle;

    private Context context;

    private Activity activity;

    /**
     * Null when no clip is loaded. It is non-null from the first play tap until the clip
     * completes, the dialog is closed or the view is destroyed.
     */
    private MediaPlayer player;

    /**
     * The frame animation currently on the audio icon. It is read again from the image view each
     * time playback starts, because setting a new resource replaces the drawable.
     */
    private AnimationDrawable voiceAnimation;

    private SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.drift_bottle_lucky_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound here, before initContext and loadBottle run, so showBottle finds them
        // ready.
        ButterKnife.bind(this, view);
        initContext();
        loadBottle();
    }

    private void initContext() {
        activity = getActivity();
        if (activity != null) {
            context = activity.getApplicationContext();
            preferences = activity.getSharedPreferences("social_sp", Context.MODE_PRIVATE);
        }
        // The empty bean keeps bottle non-null before the fetch, which is why report and openChat
        // have no null guard.
        bottle = new GetVoiceBottleBean.BottleBean();
    }

    private void loadBottle() {
        RetrofitClient.getInstance().createApi()
                .getVoiceBottle(ApiRequests.bottlePage("bottle.get_bottle", 2))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GetVoiceBottleBean>() {
                    @Override
                    protected void onSuccess(GetVoiceBottleBean entity) {
                        bottle = entity.getBottle();
                        showBottle();
                        EventBus.getDefault().post(new MessageEvent("grabVoiceSuccess"));
                    }
                });
    }

    private void showBottle() {
        Glide.with(context)
                .load(bottle.getHeadshow())
                .into(mImgAvatar);

        // Only sex 0 replaces the avatar background, voice background and idle icon; any other
        // value keeps the layout's images and only sets the second border colour.
        if (bottle.getSex() == 0) {
            mImgAvatar.setBorderColor(Color.parseColor("#ea105e"));
            mImgAvatar.setBackgroundResource(R.drawable.drift_bottle_voice_msg_avatar_bg_female_shape);
            mImgVoiceBg.setImageResource(R.drawable.drift_bottle_voice_bg_red);
            mImgVoiceAudio.setImageResource(blueAudioIcons[bottle.getSex()]);
        } else {
            mImgAvatar.setBorderColor(Color.parseColor("#3cc7d7"));
        }

        // The length is followed by two apostrophes, for example a duration of 12 shows as 12''.
        mTxtDuration.setText(bottle.getDuration() + "''");
    }

    private void reportBottle() {
        RetrofitClient.getInstance().createApi()
                .reportBottle(ApiRequests.reportBottle(bottle.getId(), 2))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {
                    @Override
                    protected void onSuccess(EmptyEntity entity) {
                        ToastUtils.showToastText("举报成功！");
                        mTxtReport.setTextColor(Color.parseColor("#666666"));
                        mTxtReport.setEnabled(false);
                        mTxtReport.setText("已举报");
                    }
                });
    }

    private void toggleVoice() {

        // The animation resource must be set before getDrawable, and the cast requires that
        // resource to be an AnimationDrawable.
        mImgVoiceAudio.setImageResource(redAnimFrames[bottle.getSex()]);
        voiceAnimation = (AnimationDrawable) mImgVoiceAudio.getDrawable();
        voiceAnimation.start();

        // The bottle's content value is passed to the player as the audio source.
        String voicePath = bottle.getContent();

        if (player == null) {
            player = new MediaPlayer();

            try {
                // If the source cannot be set, the error is logged and the player is released.
                player.setDataSource(voicePath);
            } catch (IOException e) {
                Logger.logException(e);
                player.release();
                player = null;
                voiceAnimation.stop();
                mImgVoiceAudio.setImageResource(blueAudioIcons[bottle.getSex()]);
                return;
            }
            // prepareAsync returns at once, and playback starts in onPrepared when the source is
            // ready.
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is released and cleared here, so the next tap builds a new player
                    // and plays the clip from the start.
                    mp.release();
                    player = null;
                    if (voiceAnimation != null) {
                        voiceAnimation.stop();
                    }
                    mImgVoiceAudio.setImageResource(blueAudioIcons[bottle.getSex()]);
                }
            });
        } else {
            // Pausing keeps the player and its position, so the next tap resumes from the same
            // point rather than reloading.
            if (player.isPlaying()) {
                player.pause();
                voiceAnimation.stop();
                mImgVoiceAudio.setImageResource(blueAudioIcons[bottle.getSex()]);
            } else {
                player.start();
                mImgVoiceAudio.setImageResource(redAnimFrames[bottle.getSex()]);
                voiceAnimation = (AnimationDrawable) mImgVoiceAudio.getDrawable();
                voiceAnimation.start();
            }
        }
    }

    @OnClick({R.id.ib_close, R.id.tv_report, R.id.rl_voice, R.id.btn_send_gift, R.id.btn_send_msg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_close:
                // The player is released before closing so audio does not keep playing after the
                // dialog is gone.
                if (player != null) {
                    player.release();
                    player = null;
                }
                dismiss();
                break;
            case R.id.tv_report:
                reportBottle();
                break;
            case R.id.rl_voice:
                toggleVoice();
                break;
            case R.id.btn_send_gift:
            case R.id.btn_send_msg:
                boolean isGift = view.getId() == R.id.btn_send_gift;
                openChat(isGift);
                break;
        }
    }

    /**
     * Writes the same chat keys as the paper dialog, but takes the VIP flag from getStatus(). It
     * then finishes the host activity without calling dismiss first.
     */
    private void openChat(boolean isSendGift) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("social_chat_opuserid", String.valueOf(bottle.getUserid()));
        editor.putString("social_chat_opusernick", bottle.getNick());
        editor.putString("social_chat_opuserremark", "");
        editor.putInt("social_chat_opuseroverhead", 0);
        editor.putString("social_chat_opuserhead", bottle.getHeadshow());
        editor.putInt("social_chat_refresh", 1);
        editor.putInt("last_page", 4);
        editor.putInt("social_chat_opisvip", bottle.getStatus());
        if (isSendGift) {
            editor.putBoolean("send_gift", true);
        }
        editor.apply();
        ((MaidrobotApplication) activity.getApplication()).getAppManager().startSocialChat();
        activity.finish();
    }

    @Override
    public void onDestroyView() {
        // Frees the player if the view goes away while a clip is still loaded, for example when
        // closed other than with the close button.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroyView();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Uses context and activity from initContext, so the host window must still be available
        // when the dialog is dismissed.
        StatusBarUtils.apply(context, activity.getWindow());
    }
}
