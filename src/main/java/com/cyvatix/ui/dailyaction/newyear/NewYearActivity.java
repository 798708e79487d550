/*
 * Runs the new-year egg screen: it loads the user's egg from the server, shows either a growth
 * countdown or a ready state with the egg's bless value, and opens the gift and reward dialogs.
 * loadMainPage feeds showEgg, which sets eggGrown and may start the CountDownTimer; the timer's
 * finish also sets eggGrown. showRewardDialog checks that flag, swaps in a cracked-egg picture and
 * reloads the page three seconds later. The same reload runs when an updateGoodValue event
 * arrives. onDestroy dismisses both dialogs and cancels the timer.
 */
package com.cyvatix.ui.dailyaction.newyear;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.newyear.NewYearPageBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiRequests;
import unnamed.BaseActivity;
import unnamed.BaseObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;
import unnamed.StatusBarUtils;
import unnamed.TimeUtils;
import unnamed.ToastUtils;
import unnamed.ViewVisibilityUtils;

public class NewYearActivity extends BaseActivity {

    @BindView(R.id.ib_back)
    ImageButton mBtnBack;
    @BindView(R.id.iv_egg)
    ImageView mImgEgg;
    @BindView(R.id.ib_gift)
    ImageButton mBtnGift;
    @BindView(R.id.tv_egg_status)
    TextView mTxtEggStatus;
    @BindView(R.id.tv_count_down)
    TextView mTxtCountDown;
    @BindView(R.id.tv_good_value)
    TextView mTxtGoodValue;
    @BindView(R.id.btn_play)
    Button mBtnPlay;
    @BindView(R.id.ib_egg_park)
    ImageButton mBtnEggPark;
    @BindView(R.id.ib_others_egg)
    ImageButton mBtnOthersEgg;

    private CountDownTimer countDownTimer;
    /**
     * Null until the first main-page request succeeds. showGiftDialog does nothing while it is
     * null.
     */
    private NewYearPageBean.EggBean egg;
    private GiftDialog giftDialog;
    private RewardDialog rewardDialog;

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * True once the egg may be broken. showEgg sets it from the remaining time and the countdown's
     * onFinish sets it too. showRewardDialog refuses to open while it is false.
     */
    private boolean eggGrown;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        StatusBarUtils.apply(getApplicationContext(), getWindow());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_year_activity_layout);
        ButterKnife.bind(this);
        loadMainPage();
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_gift:
                showGiftDialog();
                break;
            case R.id.btn_play:
                showRewardDialog();
                break;
            case R.id.ib_egg_park:
                startActivity(new Intent(this, EggParkActivity.class));
                break;
            case R.id.ib_others_egg:
                ToastUtils.showToastText("暂未开放，敬请期待");
                break;
        }
    }

    private void startCountDown(int seconds) {
        // a reload may start a new countdown while an older one is still running
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The argument is in seconds and the timer takes milliseconds, ticking once a second. For
        // 90 seconds the timer runs 90000 ms, the first tick reports close to 90000 ms, and
        // onFinish follows the last tick.
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String time = TimeUtils.formatDuration(millisUntilFinished);
                mTxtCountDown.setText(time);
            }

            @Override
            public void onFinish() {
                ToastUtils.showToastText("恭喜，彩蛋成熟了~");
                ViewVisibilityUtils.hide(mTxtCountDown);
                // From here on the play button opens the reward dialog instead of showing the
                // still-growing toast.
                eggGrown = true;
                mTxtEggStatus.setText(getString(R.string.new_year_txt_growth_finished));
            }
        }.start();

    }

    private void loadMainPage() {
        RetrofitClient.getInstance().createApi()
                .getNewYearMainPage(ApiRequests.requestWithoutToken("break_eggs.main_page"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<NewYearPageBean>() {
                    @Override
                    protected void onSuccess(NewYearPageBean newYearPageBean) {
                        // The response can arrive after the activity is gone, and returning early
                        // keeps it away from destroyed views.
                        if (isDestroyed()) {
                            return;
                        }
                        egg = newYearPageBean.getEgg();
                        showEgg();
                    }
                });
    }

    /**
     * Also resets the egg picture, which undoes the cracked image that showRewardDialog set once
     * the delayed reload completes.
     */
    private void showEgg() {
        mImgEgg.setImageResource(R.drawable.new_year_activity_color_egg);
        int remainTime = egg.getRemainTime();
        // A positive remaining time, say 120 seconds, means the egg is still growing: the
        // countdown appears and the timer starts. Zero or a negative value means it is ready at
        // once and no timer runs.
        if (remainTime > 0) {
            eggGrown = false;
            mTxtEggStatus.setText(getString(R.string.new_year_txt_growthing));
            ViewVisibilityUtils.show(mTxtCountDown);
            startCountDown(remainTime);
        } else {
            eggGrown = true;
            ViewVisibilityUtils.hide(mTxtCountDown);
            mTxtEggStatus.setText(getString(R.string.new_year_txt_growth_finished));
        }
        mTxtGoodValue.setText(String.valueOf(egg.getBlessValue()));
    }

    private void showGiftDialog() {
        if (egg == null) {
            return;
        }
        // A new dialog is created for each show while none is on screen. It carries the current
        // bless value as good_value, which GiftDialog compares with package requirements.
        if (null == giftDialog || !giftDialog.isVisible()) {
            giftDialog = new GiftDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("good_value", egg.getBlessValue());
            giftDialog.setArguments(bundle);
            giftDialog.show(this.getSupportFragmentManager(), "GiftDialog");
        }
    }

    private void showRewardDialog() {
        // Checked before the growth test, so a tap while the reward dialog is showing does
        // nothing.
        if (null == rewardDialog || !rewardDialog.isVisible()) {
            if (!eggGrown) {
                ToastUtils.showToastText("我还在成长中，稍候再来砸吧");
                return;
            }
            rewardDialog = new RewardDialog();
            Bundle bundle = new Bundle();
            bundle.putBoolean("break_user_egg", true);
            rewardDialog.setArguments(bundle);
            rewardDialog.show(getSupportFragmentManager(), "RewardDialog");
            mImgEgg.setImageResource(R.drawable.new_year_activity_cracked_egg);
            // After three seconds the page reloads, which redraws the egg and restarts the
            // countdown from the remaining time the server returns.
            mImgEgg.postDelayed(this::loadMainPage, 3000);
        }
    }

    @Override
    protected void onDestroy() {
        if (giftDialog != null) {
            giftDialog.dismissAllowingStateLoss();
        }
        if (rewardDialog != null) {
            rewardDialog.dismissAllowingStateLoss();
        }
        // Without the cancel, pending ticks would keep writing to mTxtCountDown after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateGoodValueEvent(MessageEvent messageEvent) {
        // Only the updateGoodValue message triggers a reload, and other MessageEvent texts are
        // ignored.
        if (("updateGoodValue").equals(messageEvent.getMessage())) {
            loadMainPage();
        }
    }
}
