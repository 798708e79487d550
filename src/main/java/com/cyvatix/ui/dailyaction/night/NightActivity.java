/*
 * Hosts two tab fragments and reacts to gift and voice events posted on the event bus. onCreate
 * binds views, resets state, and then either creates the first tab fragment or restores the saved
 * ones. Tab buttons go through switchTab, which slides the tab background and only then shows the
 * chosen fragment. A gift event may start a falling-images animation, shows an overlay inflated
 * from a stub on first use, and plays the gift's audio. A string event shows a voice mask whose
 * button toggles playback, and the one mediaPlayer field is shared by both audio paths.
 */
package com.cyvatix.ui.dailyaction.night;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.night.NightInteractBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseActivity;
import unnamed.GiftRecord;
import unnamed.Logger;
import unnamed.ResourceIds;
import unnamed.StatusBarUtils;
import unnamed.StringValueHolder;

public class NightActivity
extends BaseActivity {
    ImageButton closeButton;
    /**
     * This and the next four gift overlay views are filled only on the first showGift call, after
     * the stub inflates; until then they are null.
     */
    RelativeLayout giftShowLayout;
    ImageView giftImage;
    TextView giftName;
    TextView giftCount;
    ImageView heartBackground;
    @BindView(R.id.ib_album)
    ImageButton mBtnAlbum;
    @BindView(R.id.ib_back)
    ImageButton mBtnBack;
    @BindView(R.id.ib_meng)
    ImageButton mBtnMeng;
    @BindView(R.id.iv_tab_bg)
    ImageView mImgTabBg;
    @BindView(R.id.fl_anim_container)
    FrameLayout mLayoutAnimContainer;
    /**
     * Fragment most recently shown; it is saved under "CurrentPage" and decides which tab fragment
     * survives a restore.
     */
    private Fragment currentFragment;
    /**
     * True while the falling-gift run is on screen; it blocks a second run until
     * endFloatingAnimation clears it.
     */
    private boolean animating;
    private List<Fragment> fragments;
    /**
     * Parallel to floatingStartY: the entry at index i there is the starting Y of the image at
     * index i here.
     */
    private List<ImageView> floatingImages;
    private List<Float> floatingStartY;
    private AnimationDrawable voiceAnimation;
    private NightMengFragment mengFragment;
    private NightAlbumFragment albumFragment;
    /**
     * Player shared by playAudio and togglePlayback; null means nothing is loaded, and
     * togglePlayback then creates and prepares a new one.
     */
    private MediaPlayer mediaPlayer;
    @BindView(R.id.vs_gift_show)
    ViewStub mVsGiftShow;
    @BindView(R.id.vs_mask)
    ViewStub mVsMask;
    LinearLayout maskLayout;
    RelativeLayout voiceLayout;
    ImageView voiceAudioImage;

    /**
     * Adds one gift image above the top of the animation container with a random size, position
     * and, on API 21+, elevation, and records its start Y; any exception is logged and only that
     * image is skipped.
     */
    private void addFloatingGift(int giftIndex) {
        try {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(ResourceIds.groupOneIds[giftIndex]);
            int extraRange = AutoSizeUtils.dp2px(this.getApplicationContext(), 20.0f);
            Point display = StatusBarUtils.getScreenSize(this);
            // Base side in pixels by screen width: 1080 or wider gives 90, 720 to 1079 gives 60,
            // and narrower gives 45.
            int baseSize = 45;
            if (display.x >= 1080) {
                baseSize = 90;
            } else if (display.x >= 720) {
                baseSize = 60;
            }
            // Adds 0 up to just under 20 dp of jitter; for example, on a 1080-wide screen where 20
            // dp is 60 px, the side falls between 90 and 149.
            int size = new Random().nextInt(extraRange) + baseSize;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
            // Index 0 puts each new image beneath those already in the container.
            this.mLayoutAnimContainer.addView(imageView, 0, layoutParams);
            // Starts wholly above the visible area, between size and size + 439 px above the top
            // edge.
            imageView.setY(-(new Random().nextInt(440) + size));
            // X ranges from 20 up to the screen width minus 30 dp minus 1; nextInt throws if its
            // bound is not positive, and the catch below handles that.
            imageView.setX(new Random().nextInt(display.x - AutoSizeUtils.dp2px(this.getApplicationContext(), 30.0f) - 20) + 20);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageView.setZ(new Random().nextInt(10) + 10);
            }
            this.floatingImages.add(imageView);
            this.floatingStartY.add(Float.valueOf(imageView.getY()));
            return;
        }
        catch (Exception exception) {
            Logger.logException(exception);
            return;
        }
    }

    /**
     * Runs from the delayed handler 3 s after a run starts; it hides the container and allows the
     * next run. The images stay in the container until the next start removes them.
     */
    private void endFloatingAnimation() {
        this.mLayoutAnimContainer.setVisibility(View.GONE);
        this.animating = false;
    }

    /**
     * Click handler of the gift overlay: hides it and stops audio by releasing the shared player.
     */
    private void hideGiftShow(View view) {
        this.giftShowLayout.setVisibility(View.GONE);
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    private void initState() {
        this.animating = false;
        this.fragments = new ArrayList<Fragment>();
    }

    private void onCloseClick(View view) {
        this.finish();
    }

    /**
     * Completion and error path of togglePlayback: frees the given player, clears the field so the
     * next tap prepares a new one, and resets the voice icon to its static frame.
     */
    private void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
        this.mediaPlayer = null;
        if (this.voiceAnimation != null) {
            this.voiceAnimation.stop();
        }
        this.voiceAudioImage.setImageResource(R.drawable.drift_bottle_voice_red_audio_03);
    }

    /**
     * Plays a gift's audio. If setDataSource fails, the error is logged and that player is
     * released. Playback starts in the prepared callback.
     */
    private void playAudio(String url) {
        // Any player already held in the field is released before being replaced.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
        this.mediaPlayer = new MediaPlayer();
        try {
            this.mediaPlayer.setDataSource(url);
        }
        catch (IOException iOException) {
            Logger.logException(iOException);
            this.releasePlayer(this.mediaPlayer);
            return;
        }
        this.mediaPlayer.prepareAsync();
        this.mediaPlayer.setOnPreparedListener(MediaPlayer::start);
        // Releasing on completion also clears the field, so a later togglePlayback builds a fresh
        // player.
        this.mediaPlayer.setOnCompletionListener(player -> releasePlayer(player));
    }

    private void releasePlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
        this.mediaPlayer = null;
    }

    /**
     * With no saved state, creates and shows the first tab fragment directly. On restore, it keeps
     * only the fragment that was current, removes every other fragment from the manager, and
     * reruns switchTab so the background and buttons match.
     */
    private void restoreFragments(Bundle bundle) {
        if (bundle == null) {
            this.mengFragment = new NightMengFragment();
            this.showFragment(this.mengFragment);
            return;
        }
        this.fragments = this.getSupportFragmentManager().getFragments();
        this.currentFragment = this.getSupportFragmentManager().getFragment(bundle, "CurrentPage");
        this.mengFragment = (NightMengFragment)this.getSupportFragmentManager().getFragment(bundle, "MengFragment");
        this.albumFragment = (NightAlbumFragment)this.getSupportFragmentManager().getFragment(bundle, "AlbumFragment");
        // Only the current tab's reference survives; the other is nulled and recreated on demand
        // by onClick.
        if (this.currentFragment == this.mengFragment) {
            this.albumFragment = null;
        } else {
            this.mengFragment = null;
        }
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        Iterator<Fragment> iterator = this.fragments.iterator();
        while (iterator.hasNext()) {
            Fragment fragment = iterator.next();
            if (this.currentFragment == fragment) continue;
            fragmentTransaction.remove(fragment);
        }
        // commitNow applies the removals at once, and the tracked list is then rebuilt to hold
        // just the current fragment.
        fragmentTransaction.commitNow();
        this.fragments.clear();
        this.fragments.add(this.currentFragment);
        this.switchTab(this.currentFragment);
    }

    /**
     * Adds the fragment to fl_container on first use, hides every other tracked fragment, and
     * shows this one, all in one immediate transaction; the isAdded check stops a revisited tab
     * from being added twice.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            this.fragments.add(fragment);
            fragmentTransaction.add(R.id.fl_container, fragment);
        }
        for (Fragment fragment2 : this.fragments) {
            if (fragment2 == fragment) continue;
            fragmentTransaction.hide(fragment2);
        }
        this.currentFragment = fragment;
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitNow();
    }

    /**
     * type is the use type, and type 2 (a trick) hides the heart background. giftIndex indexes
     * ResourceIds.groupOneIds for the image. The stub's parent is null once inflated, so inflation
     * and lookups run once.
     */
    private void showGift(int type, int giftIndex, NightInteractBean.GiftBean giftBean) {
        if (this.mVsGiftShow.getParent() != null) {
            this.mVsGiftShow.inflate();
            this.giftShowLayout = (RelativeLayout)this.findViewById(R.id.rl_gift_show);
            this.heartBackground = (ImageView)this.findViewById(R.id.iv_heart_bg);
            this.giftImage = (ImageView)this.findViewById(R.id.iv_gift);
            this.giftName = (TextView)this.findViewById(R.id.tv_name);
            this.giftCount = (TextView)this.findViewById(R.id.tv_count);
            this.giftShowLayout.setOnClickListener(view -> hideGiftShow(view));
        }
        this.giftShowLayout.setVisibility(View.VISIBLE);
        if (type == 2) {
            this.heartBackground.setVisibility(View.GONE);
        }
        this.giftImage.setImageResource(ResourceIds.groupOneIds[giftIndex]);
        this.giftName.setText(giftBean.getName());
        // Shows the fragment count after a multiplication sign, for example ×3.
        this.giftCount.setText("\u00d7" + giftBean.getFragments());
    }

    /**
     * Inflates the mask stub once and caches its views; the listeners are rebound on every call,
     * so the voice button plays the most recent url.
     */
    private void showVoiceMask(String url) {
        if (this.mVsMask.getParent() != null) {
            this.mVsMask.inflate();
            this.maskLayout = (LinearLayout)this.findViewById(R.id.ll_mask);
            this.closeButton = (ImageButton)this.findViewById(R.id.ib_close);
            this.voiceLayout = (RelativeLayout)this.findViewById(R.id.rl_voice);
            this.voiceAudioImage = (ImageView)this.findViewById(R.id.iv_voice_audio);
            // Taps on the mask itself are swallowed
            this.maskLayout.setOnClickListener(view -> { });
        }
        this.voiceLayout.setOnClickListener(view -> togglePlayback(url));
        // Close on the mask finishes the whole activity, not just the mask.
        this.closeButton.setOnClickListener(view -> onCloseClick(view));
    }

    /**
     * Builds 20 falling images and animates each from its start Y down to the screen height; the
     * call is ignored while a run is active.
     */
    private void startFloatingAnimation(int giftIndex) {
        if (this.animating) {
            return;
        }
        // Removes the images left from the previous run.
        this.mLayoutAnimContainer.removeAllViews();
        this.floatingImages = new ArrayList<ImageView>();
        this.floatingStartY = new ArrayList<Float>();
        int count = 0;
        // Adds one image per pass; on the pass where count reaches 20, it starts the animators and
        // returns. Images that addFloatingGift failed to create are simply absent from the lists.
        do {
            if (count >= 20) {
                Point point = StatusBarUtils.getScreenSize(this);
                for (int i = 0; i < this.floatingImages.size(); ++i) {
                    ImageView imageView = this.floatingImages.get(i);
                    // Each duration is 2000 to 3999 ms, while the container is hidden at the fixed
                    // 3000 ms mark below.
                    ObjectAnimator.ofFloat(imageView, "translationY", this.floatingStartY.get(i).floatValue(), point.y).setDuration(new Random().nextInt(2000) + 2000).start();
                }
                new Handler().postDelayed(() -> endFloatingAnimation(), 3000L);
                this.mLayoutAnimContainer.setVisibility(View.VISIBLE);
                this.animating = true;
                return;
            }
            this.addFloatingGift(giftIndex);
            ++count;
        } while (true);
    }

    /**
     * Slides mImgTabBg over 300 ms, to 0 for the first tab or to 143 dp for the second. Only when
     * the slide ends does it show the fragment and swap the two buttons' selected and normal
     * backgrounds.
     */
    private void switchTab(Fragment fragment) {
        ViewPropertyAnimator viewPropertyAnimator = this.mImgTabBg.animate();
        if (fragment == this.mengFragment) {
            viewPropertyAnimator.translationX(0.0f).setDuration(300L).setListener(new Animator.AnimatorListener(){

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    NightActivity.this.showFragment(fragment);
                    NightActivity.this.mBtnMeng.setBackgroundResource(R.drawable.night_first_tab_selected);
                    NightActivity.this.mBtnAlbum.setBackgroundResource(R.drawable.night_second_tab_normal);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                }
            });
            return;
        }
        float albumTabOffset = AutoSizeUtils.dp2px(this.getApplicationContext(), 143.0f);
        viewPropertyAnimator.translationX(albumTabOffset).setDuration(300L).setListener(new Animator.AnimatorListener(){

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                NightActivity.this.showFragment(fragment);
                NightActivity.this.mBtnMeng.setBackgroundResource(R.drawable.night_first_tab_normal);
                NightActivity.this.mBtnAlbum.setBackgroundResource(R.drawable.night_second_tab_selected);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
    }

    /**
     * Starts the voice animation, then does one of three things: creates and prepares a player
     * when none is held, pauses a playing one and shows the static icon, or resumes a paused one
     * and restarts the animation.
     */
    private void togglePlayback(String url) {
        this.voiceAudioImage.setImageResource(R.drawable.common_red_voice_msg_play_anim);
        this.voiceAnimation = (AnimationDrawable)this.voiceAudioImage.getDrawable();
        this.voiceAnimation.start();
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayer();
            try {
                this.mediaPlayer.setDataSource(url);
            }
            catch (IOException iOException) {
                Logger.logException(iOException);
                // A bad data source goes through the completion path, which releases the player
                // and resets the icon.
                this.onPlaybackComplete(this.mediaPlayer);
                return;
            }
            this.mediaPlayer.prepareAsync();
            this.mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            this.mediaPlayer.setOnCompletionListener(player -> onPlaybackComplete(player));
            return;
        }
        if (this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            this.voiceAnimation.stop();
            this.voiceAudioImage.setImageResource(R.drawable.drift_bottle_voice_red_audio_03);
            return;
        }
        this.mediaPlayer.start();
        this.voiceAudioImage.setImageResource(R.drawable.common_red_voice_msg_play_anim);
        this.voiceAnimation = (AnimationDrawable)this.voiceAudioImage.getDrawable();
        this.voiceAnimation.start();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onActivityReenter(int resultCode, Intent intent) {
        super.onActivityReenter(resultCode, intent);
        String imgUrl = intent.getStringExtra("backImgUrl");
        this.albumFragment.setSelectedImgUrl(imgUrl);
        this.albumFragment.scrollToSelectedPhoto();
    }

    @OnClick({R.id.ib_back, R.id.ib_album, R.id.ib_meng})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back: {
                this.finish();
                return;
            }
            default: {
                return;
            }
            case R.id.ib_album: {
                if (this.albumFragment == null) {
                    this.albumFragment = new NightAlbumFragment();
                }
                this.switchTab(this.albumFragment);
                return;
            }
            case R.id.ib_meng: {
                if (this.mengFragment == null) {
                    this.mengFragment = new NightMengFragment();
                }
                this.switchTab(this.mengFragment);
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StatusBarUtils.apply(this.getApplicationContext(), this.getWindow());
        this.setContentView(R.layout.night_activity);
        ButterKnife.bind(this);
        this.initState();
        this.restoreFragments(bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils.apply(this.getApplicationContext(), this.getWindow());
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        this.getSupportFragmentManager().putFragment(bundle, "CurrentPage", this.currentFragment);
        if (this.mengFragment != null) {
            this.getSupportFragmentManager().putFragment(bundle, "MengFragment", this.mengFragment);
        }
        if (this.albumFragment != null) {
            this.getSupportFragmentManager().putFragment(bundle, "AlbumFragment", this.albumFragment);
        }
    }

    /**
     * Delivered on the main thread. Type 1 only plays audio; type 2 also drops floating images and
     * shows the overlay; other types show the overlay and play audio. position indexes the gift
     * image array.
     */
    @Subscribe(threadMode=ThreadMode.MAIN)
    public void onSendGiftEvent(GiftRecord giftRecord) {
        NightInteractBean.GiftBean giftBean = giftRecord.getGift();
        int type = giftRecord.getType();
        if (type != 1) {
            if (type == 2) {
                this.startFloatingAnimation(giftRecord.getPosition());
            }
            this.showGift(type, giftRecord.getPosition(), giftBean);
        }
        this.playAudio(giftBean.getAudio());
    }

    @Subscribe(threadMode=ThreadMode.MAIN)
    public void onUnopenedEvent(StringValueHolder stringValueHolder) {
        // Shows the voice mask, with its button wired to the url carried by the event.
        this.showVoiceMask(stringValueHolder.getValue());
    }

}
