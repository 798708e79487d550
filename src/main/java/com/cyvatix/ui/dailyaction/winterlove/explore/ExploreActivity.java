/*
 * Shows the explore screen of the winter event. It loads the player's power, energy, energy
 * recovery time and the lock state of six scenes from the server, fills the views, and starts a
 * per-second countdown that adds one energy point per minute on screen. loadExplorePage fetches
 * the data, refreshScenes copies it into views and button tags, and onClick reads those tags to
 * either open StageActivity or show a toast. Event bus messages trigger a reload, and leaving
 * posts a message so the screen beneath can update. Dialogs and the timer are torn down in
 * onDestroy.
 */
package com.cyvatix.ui.dailyaction.winterlove.explore;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.winterlove.ExplorePageBean;
import com.cyvatix.bean.dailyaction.winterlove.UserBean;
import com.cyvatix.ui.dailyaction.winterlove.EnergyDialog;
import com.cyvatix.ui.dailyaction.winterlove.PropBoxDialog;
import com.cyvatix.ui.dailyaction.winterlove.RuleDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseActivity;
import unnamed.BaseObserver;
import unnamed.ApiRequests;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;
import unnamed.StatusBarUtils;
import unnamed.TimeUtils;
import unnamed.ViewVisibilityUtils;

public class ExploreActivity extends BaseActivity {

    @BindView(R.id.iv_title)
    ImageView mImgTitle;

    @BindView(R.id.tv_power)
    TextView mTxtPower;

    @BindView(R.id.pb_energy)
    ProgressBar mPbEnergy;

    @BindView(R.id.tv_energy_value)
    TextView mTxtEnergyValue;

    @BindView(R.id.ll_recover_time)
    LinearLayout mLayoutRecoverTime;

    @BindView(R.id.tv_recover_time)
    TextView mTxtRecoverTime;

    @BindView(R.id.btn_scene1)
    Button mBtnScene1;

    @BindView(R.id.btn_scene2)
    Button mBtnScene2;

    @BindView(R.id.btn_scene3)
    Button mBtnScene3;

    @BindView(R.id.btn_scene4)
    Button mBtnScene4;

    @BindView(R.id.btn_scene5)
    Button mBtnScene5;

    @BindView(R.id.btn_scene6)
    Button mBtnScene6;

    @BindView(R.id.tv_intro)
    TextView mTxtIntro;

    /**
     * These hold the most recently shown instance of each dialog. Each show call replaces the
     * field, and onDestroy dismisses only these instances.
     */
    private RuleDialog ruleDialog;
    private PropBoxDialog propBoxDialog;
    private EnergyDialog energyDialog;

    /**
     * Holds the last server response, set in onSuccess. refreshScenes reads both fields and
     * expects them to be non-null.
     */
    private UserBean user;
    private List<ExplorePageBean.AdventureBean> adventures;

    /**
     * On-screen energy, seeded from the server in refreshScenes and raised by the countdown. Only
     * values up to 100 reach the progress bar and label.
     */
    private int energy;
    /**
     * At most one countdown is kept. refreshScenes cancels the old one before starting another,
     * and onDestroy cancels it so ticks stop touching views.
     */
    private CountDownTimer recoverTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.winter_love_explore_activity_layout);
        // Binding must come before showIntro and the request, since both use the bound views.
        ButterKnife.bind(this);
        showIntro();
        loadExplorePage();
    }

    @Override
    protected void onDestroy() {
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the activity's
        // state has been saved.
        if (ruleDialog != null) {
            ruleDialog.dismissAllowingStateLoss();
        }
        if (propBoxDialog != null) {
            propBoxDialog.dismissAllowingStateLoss();
        }
        if (energyDialog != null) {
            energyDialog.dismissAllowingStateLoss();
        }
        if (recoverTimer != null) {
            recoverTimer.cancel();
            recoverTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The status bar styling is reapplied on every focus change, for example after a dialog
        // closes.
        StatusBarUtils.apply(getApplicationContext(), getWindow());
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as the on-screen back button, so the update message is
        // posted either way.
        closeActivity();
    }

    /**
     * Runs for the given number of whole seconds, with one tick per second. For seconds = 90 the
     * timer lasts 90000 ms and the counter starts at (60 - 30) % 60 = 30. For seconds = 120 the
     * outer % 60 makes it start at 0 rather than 60.
     */
    private void startRecoverCountdown(long seconds) {
        recoverTimer = new CountDownTimer(seconds * 1000, 1000) {
            // counts ticks within the current minute; one energy point is recovered per full minute
            int secondsCounter = (int) ((60 - seconds % 60) % 60);

            @Override
            public void onTick(long millisUntilFinished) {
                // When the counter reaches 60 one energy point is added; starting from (60 -
                // seconds % 60) % 60 lines each gain up with a whole-minute boundary of the remaining
                // time. E.g. 150 seconds starts at 30, so the first point comes after 30 ticks,
                // when 120 seconds remain.
                secondsCounter++;
                // Each tick, the label shows the remaining time as formatted by TimeUtils.
                String time = TimeUtils.formatDuration(millisUntilFinished);
                mTxtRecoverTime.setText(time);
                if (secondsCounter == 60) {
                    energy++;
                    // Past 100 the field keeps counting, but the bar and label stay at their last
                    // value.
                    if (energy <= 100) {
                        mPbEnergy.setProgress(energy);
                        mTxtEnergyValue.setText(String.valueOf(energy));
                    }
                    secondsCounter = 0;
                }
            }

            @Override
            public void onFinish() {
                // Only the row is hidden when the countdown ends. Energy stays at whatever the
                // ticks reached until the next reload.
                ViewVisibilityUtils.hide(mLayoutRecoverTime);
            }
        }.start();
    }

    /**
     * scene is 1 to 6 and is passed to StageActivity as the "scene_id" extra.
     */
    private void openStage(int scene) {
        Intent intent = new Intent(this, StageActivity.class);
        intent.putExtra("scene_id", scene);
        startActivity(intent);
    }

    private void showIntro() {
        mImgTitle.setImageResource(R.drawable.winter_love_explore_img_title);
        SpannableString stringBuilder = new SpannableString(getString(R.string.winter_love_explore_intro));
        //设置颜色
        stringBuilder.setSpan(new ForegroundColorSpan(Color.RED), stringBuilder.length() - 4, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置下划线
        stringBuilder.setSpan(new UnderlineSpan(), stringBuilder.length() - 4, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTxtIntro.setText(stringBuilder);
    }

    private void loadExplorePage() {
        // The request runs on an IO thread and results arrive on the main thread, so onSuccess may
        // touch views directly.
        RetrofitClient.getInstance().createApi().getAdventureMainPage(ApiRequests.requestWithToken("winterlove.adventure_main_page"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ExplorePageBean>() {

                    @Override
                    protected void onSuccess(ExplorePageBean data) {
                        // The response can arrive after the screen is closed. Skipping it then
                        // keeps refreshScenes away from destroyed views.
                        if (isDestroyed()) {
                            return;
                        }
                        user = data.getUser();
                        adventures = data.getAdventure();
                        refreshScenes();
                    }
                });
    }

    private void refreshScenes() {
        // The labels and bar are always set. The scene section below depends on how many
        // adventures came back.
        mTxtPower.setText(String.valueOf(user.getPower()));
        energy = user.getEnergy();
        mTxtEnergyValue.setText(String.valueOf(energy));
        mPbEnergy.setProgress(energy);

        int recoverTime = user.getReceverTime();
        if (recoverTime <= 0) {
            ViewVisibilityUtils.hide(mLayoutRecoverTime);
        } else {
            // Cancelling before restarting means a reload from onUpdateEvent does not leave two
            // timers adding energy.
            if (recoverTimer != null) {
                recoverTimer.cancel();
                recoverTimer = null;
            }
            ViewVisibilityUtils.show(mLayoutRecoverTime);
            startRecoverCountdown(recoverTime);
        }

        // Entry 0 is never read, because scene 1 is always open. Entries 1 to 5 map to scenes 2 to
        // 6. If the list is shorter, the remaining buttons keep their earlier tag and background,
        // which on first load means a null tag and locked. For example, 3 entries update scenes 2
        // and 3 only.
        if (adventures.size() < 2) {
            return;
        }
        ExplorePageBean.AdventureBean scene2 = adventures.get(1);
        // The status is stored as the button tag for onClick. Status 1 also swaps in the unlocked
        // background; other values leave the background as it is.
        mBtnScene2.setTag(scene2.getStatus());
        if (scene2.getStatus() == 1) {
            mBtnScene2.setBackgroundResource(R.drawable.winter_love_explore_scene2_normal);
        }

        if (adventures.size() < 3) {
            return;
        }
        ExplorePageBean.AdventureBean scene3 = adventures.get(2);
        mBtnScene3.setTag(scene3.getStatus());
        if (scene3.getStatus() == 1) {
            mBtnScene3.setBackgroundResource(R.drawable.winter_love_explore_scene3_normal);
        }

        if (adventures.size() < 4) {
            return;
        }
        ExplorePageBean.AdventureBean scene4 = adventures.get(3);
        mBtnScene4.setTag(scene4.getStatus());
        if (scene4.getStatus() == 1) {
            mBtnScene4.setBackgroundResource(R.drawable.winter_love_explore_scene4_normal);
        }

        if (adventures.size() < 5) {
            return;
        }
        ExplorePageBean.AdventureBean scene5 = adventures.get(4);
        mBtnScene5.setTag(scene5.getStatus());
        if (scene5.getStatus() == 1) {
            mBtnScene5.setBackgroundResource(R.drawable.winter_love_explore_scene5_normal);
        }

        if (adventures.size() < 6) {
            return;
        }
        ExplorePageBean.AdventureBean scene6 = adventures.get(5);
        mBtnScene6.setTag(scene6.getStatus());
        if (scene6.getStatus() == 1) {
            mBtnScene6.setBackgroundResource(R.drawable.winter_love_explore_scene6_normal);
        }
    }

    private void showRuleDialog() {
        // A new dialog is created each time, with the rule text passed in the "rule" argument.
        ruleDialog = new RuleDialog();
        Bundle bundle = new Bundle();
        bundle.putString("rule", getString(R.string.winter_love_explore_rule));
        ruleDialog.setArguments(bundle);
        ruleDialog.show(getSupportFragmentManager(), "RuleDialog");
    }

    private void showEnergyDialog() {
        energyDialog = new EnergyDialog();
        energyDialog.show(getSupportFragmentManager(), "EnergyDialog");
    }

    private void showPropBoxDialog() {
        propBoxDialog = new PropBoxDialog();
        propBoxDialog.show(getSupportFragmentManager(), "PropBoxDialog");
    }

    private void closeActivity() {
        // Posted before finish so the screen beneath can refresh its story state.
        EventBus.getDefault().post(new MessageEvent("updateWinterStory"));
        finish();
        // The slide animation replaces the default exit transition.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * Runs on the main thread, so loadExplorePage starts the same way as it does from onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(MessageEvent event) {
        // Both messages lead to a full reload, which also restarts the countdown from the server's
        // value.
        if ("updateExplore".equals(event.getMessage())
                || "updateEnergyProp".equals(event.getMessage())) {
            loadExplorePage();
        }
    }

    @OnClick({R.id.v_detail, R.id.ib_add_energy, R.id.btn_scene1, R.id.btn_scene2,
            R.id.btn_scene3, R.id.btn_scene4, R.id.btn_scene5, R.id.btn_scene6, R.id.ib_box, R.id.ib_back})
    public void onClick(View view) {
        // Scene buttons read the tag set in refreshScenes. If a click comes before the page has
        // loaded, the tag is null and the scene is treated as locked.
        int sceneId = 1;
        switch (view.getId()) {
            case R.id.ib_back:
                closeActivity();
                break;
            case R.id.v_detail:
                showRuleDialog();
                break;
            case R.id.ib_add_energy:
                showEnergyDialog();
                break;
            case R.id.ib_box:
                showPropBoxDialog();
                break;
            case R.id.btn_scene1:
                sceneId = 1;
                openStage(sceneId);
                break;
            case R.id.btn_scene2:
                // Only a null tag or 0 blocks entry; every other status opens the stage. The toast
                // says the previous stage needs at least 28 stars to enter.
                if (mBtnScene2.getTag() == null || (int) mBtnScene2.getTag() == 0) {
                    ToastUtils.show("前一关卡至少集满28颗星星才可进入");
                    break;
                }
                sceneId = 2;
                openStage(sceneId);
                break;
            case R.id.btn_scene3:
                if (mBtnScene3.getTag() == null || (int) mBtnScene3.getTag() == 0) {
                    ToastUtils.show("前一关卡至少集满28颗星星才可进入");
                    break;
                }
                sceneId = 3;
                openStage(sceneId);
                break;
            case R.id.btn_scene4:
                if (mBtnScene4.getTag() == null || (int) mBtnScene4.getTag() == 0) {
                    ToastUtils.show("前一关卡至少集满28颗星星才可进入");
                    break;
                }
                sceneId = 4;
                openStage(sceneId);
                break;
            case R.id.btn_scene5:
                if (mBtnScene5.getTag() == null || (int) mBtnScene5.getTag() == 0) {
                    ToastUtils.show("前一关卡至少集满28颗星星才可进入");
                    break;
                }
                sceneId = 5;
                openStage(sceneId);
                break;
            case R.id.btn_scene6:
                if (mBtnScene6.getTag() == null || (int) mBtnScene6.getTag() == 0) {
                    ToastUtils.show("前一关卡至少集满28颗星星才可进入");
                    break;
                }
                sceneId = 6;
                openStage(sceneId);
                break;
            default:
                break;
        }
    }
}
