/*
 * Shows the college screen: one request fetches the user and three lesson records, and
 * refreshCollegePage writes power, energy, a recovery countdown and each lesson's level, credits
 * and button state. A countdown timer then adds one energy point for each minute of remaining
 * recovery time. The click handler reads the same energy field to decide whether a lesson dialog
 * may open. Posted events reload the page, and leaving through either back path posts an update
 * event first. onDestroy dismisses open dialogs and cancels the timer.
 */
package com.cyvatix.ui.dailyaction.winterlove.college;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.winterlove.CollegePageBean;
import com.cyvatix.bean.dailyaction.winterlove.UserBean;
import com.cyvatix.ui.dailyaction.winterlove.EnergyDialog;
import com.cyvatix.ui.dailyaction.winterlove.PropBoxDialog;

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

public class CollegeActivity extends BaseActivity {
    @BindView(R.id.ib_add_energy)
    ImageButton mBtnAddEnergy;
    @BindView(R.id.tv_energy_value)
    TextView mTxtEnergyValue;
    @BindView(R.id.tv_power)
    TextView mTxtPower;
    @BindView(R.id.tv_recover_time)
    TextView mTxtRecoverTime;
    @BindView(R.id.layout_recover_time)
    LinearLayout mLayoutRecoverTime;
    @BindView(R.id.img_title)
    ImageView mImgTitle;
    @BindView(R.id.pb_energy)
    ProgressBar mPbEnergy;

    @BindView(R.id.iv_combat_level)
    ImageView mImgCombatLevel;
    @BindView(R.id.tv_combat_credit)
    TextView mTxtCombatCredit;
    @BindView(R.id.tv_combat_score_next)
    TextView mTxtCombatNextCredit;
    @BindView(R.id.pb_combat_credit)
    ProgressBar mPbCombatCredit;
    @BindView(R.id.btn_combat)
    Button mBtnCombat;

    @BindView(R.id.iv_magic_level)
    ImageView mImgMagicLevel;
    @BindView(R.id.tv_magic_credit)
    TextView mTxtMagicCredit;
    @BindView(R.id.tv_magic_score_next)
    TextView mTxtMagicNextCredit;
    @BindView(R.id.pb_magic_credit)
    ProgressBar mPbMagicCredit;
    @BindView(R.id.btn_magic)
    Button mBtnMagic;

    @BindView(R.id.iv_literature_level)
    ImageView mImgLiteratureLevel;
    @BindView(R.id.tv_literature_credit)
    TextView mTxtLiteratureCredit;
    @BindView(R.id.tv_literature_score_next)
    TextView mTxtLiteratureNextCredit;
    @BindView(R.id.pb_literature_credit)
    ProgressBar mPbLiteratureCredit;
    @BindView(R.id.btn_literature)
    Button mBtnLiterature;

    /**
     * Indexed by a lesson's gpa_phase, from 0 for level D up to 4 for level S. A phase outside
     * 0..4 throws when the page is refreshed.
     */
    private static final int[] levelIcons = new int[]{
            R.drawable.winter_love_college_class_ic_level_d,
            R.drawable.winter_love_college_class_ic_level_c,
            R.drawable.winter_love_college_class_ic_level_b,
            R.drawable.winter_love_college_class_ic_level_a,
            R.drawable.winter_love_college_class_ic_level_s};

    /**
     * Only one timer runs at a time: refreshCollegePage cancels the old one before starting
     * another, and onDestroy cancels it.
     */
    private CountDownTimer recoverTimer;

    /**
     * A local copy of the user's energy. The timer raises it, and the lesson buttons check it
     * against 3, 5 and 8.
     */
    private int energy;
    private UserBean user;
    private CollegePageBean.LessonInfoBean lessonInfo;

    private EnergyDialog energyDialog;
    private LessonDialog lessonDialog;
    private PropBoxDialog propBoxDialog;

    /**
     * timeLeft is in seconds, and the timer ticks once per second until it runs out.
     */
    private void startRecoverCountdown(long timeLeft) {
        recoverTimer = new CountDownTimer(timeLeft * 1000, 1000) {
            // Counts seconds toward the next point, starting so that a point lands whenever the
            // remaining time crosses a whole minute. For timeLeft 125, 125 % 60 = 5, so it starts
            // at 55 and reaches 60 five ticks later. The outer % 60 matters for timeLeft 120:
            // without it the start would be 60, the first tick would make 61, and the check would
            // never match again.
            int recoverAddSec = (int) ((60 - timeLeft % 60) % 60);

            @Override
            public void onTick(long millisUntilFinished) {
                recoverAddSec++;

                String time = TimeUtils.formatDuration(millisUntilFinished);
                mTxtRecoverTime.setText(time);

                // energy keeps growing past 100, but the bar and text stop at the last value at or
                // below 100.
                if (recoverAddSec == 60) {
                    energy++;
                    if (energy <= 100) {
                        mPbEnergy.setProgress(energy);
                        mTxtEnergyValue.setText(String.valueOf(energy));
                    }
                    recoverAddSec = 0;
                }
            }

            @Override
            public void onFinish() {
                // Hides the countdown once recovery time has run out; energy is not changed here.
                ViewVisibilityUtils.hide(mLayoutRecoverTime);
            }
        }.start();
    }

    /**
     * type 1, 2 or 3 is passed to the dialog as lesson_id, matching the three lesson buttons.
     */
    private void showLessonDialog(int type) {
        lessonDialog = new LessonDialog();

        Bundle args = new Bundle();
        args.putInt("lesson_id", type);
        lessonDialog.setArguments(args);
        lessonDialog.show(getSupportFragmentManager(), "LessonDialog");
    }

    private void showTitleImage() {
        mImgTitle.setImageResource(R.drawable.winter_love_college_img_title);
    }

    private void loadCollegePage() {
        RetrofitClient.getInstance().createApi().getLessonMainPage(ApiRequests.requestWithToken("winterlove.lesson_main_page"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CollegePageBean>() {
                    @Override
                    protected void onSuccess(CollegePageBean response) {
                        // A response can arrive after the activity is gone, and returning here
                        // keeps refreshCollegePage from writing to destroyed views.
                        if (isDestroyed()) {
                            return;
                        }
                        // set the data before refreshing the page
                        lessonInfo = response.getLesson_info();
                        user = response.getUser();

                        refreshCollegePage();
                    }
                });
    }

    private void refreshCollegePage() {
        mTxtPower.setText(String.valueOf(user.getPower()));

        // The server's energy replaces whatever the timer had counted locally.
        energy = user.getEnergy();
        mTxtEnergyValue.setText(String.valueOf(energy));
        mPbEnergy.setProgress(energy);

        int receverTime = user.getReceverTime();
        // Zero or less means nothing is left to recover, so no countdown is shown.
        if (receverTime <= 0) {
            ViewVisibilityUtils.hide(mLayoutRecoverTime);
        } else {
            // Cancelled first so that a reload triggered by an event cannot leave two timers each
            // adding energy.
            if (recoverTimer != null) {
                recoverTimer.cancel();
                recoverTimer = null;
            }
            ViewVisibilityUtils.show(mLayoutRecoverTime);
            startRecoverCountdown(receverTime);
        }

        CollegePageBean.LessonInfoBean.Lesson1Bean lesson1 = lessonInfo.getLesson_1();
        mImgCombatLevel.setImageResource(levelIcons[lesson1.getGpa_phase()]);
        // is_lock must equal 1 for the button to be enabled; any other value disables it.
        mBtnCombat.setEnabled(lesson1.getIs_lock() == 1);
        int gpa = lesson1.getGpa();
        mTxtCombatCredit.setText(String.valueOf(gpa));
        int nextGpa = lesson1.getNext_gpa();
        mTxtCombatNextCredit.setText("/" + nextGpa);
        // next_gpa is the bar's maximum, so gpa 30 and next_gpa 50 show "30", "/50" and a bar
        // filled to 60%.
        mPbCombatCredit.setMax(nextGpa);
        mPbCombatCredit.setProgress(gpa);

        CollegePageBean.LessonInfoBean.Lesson2Bean lesson2 = lessonInfo.getLesson_2();
        mImgMagicLevel.setImageResource(levelIcons[lesson2.getGpa_phase()]);
        mBtnMagic.setEnabled(lesson2.getIs_lock() == 1);
        gpa = lesson2.getGpa();
        mTxtMagicCredit.setText(String.valueOf(gpa));
        nextGpa = lesson2.getNext_gpa();
        mTxtMagicNextCredit.setText("/" + nextGpa);
        mPbMagicCredit.setMax(nextGpa);
        mPbMagicCredit.setProgress(gpa);

        CollegePageBean.LessonInfoBean.Lesson3Bean lesson3 = lessonInfo.getLesson_3();
        mImgLiteratureLevel.setImageResource(levelIcons[lesson3.getGpa_phase()]);
        mBtnLiterature.setEnabled(lesson3.getIs_lock() == 1);
        gpa = lesson3.getGpa();
        mTxtLiteratureCredit.setText(String.valueOf(gpa));
        nextGpa = lesson3.getNext_gpa();
        mTxtLiteratureNextCredit.setText("/" + nextGpa);
        mPbLiteratureCredit.setMax(nextGpa);
        mPbLiteratureCredit.setProgress(gpa);

    }

    private void finishWithUpdate() {
        // Posted before finish so subscribers to updateWinterStory can reload while this screen
        // slides out.
        EventBus.getDefault().post(new MessageEvent("updateWinterStory"));

        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    private void showEnergyDialog() {
        energyDialog = new EnergyDialog();
        energyDialog.show(getSupportFragmentManager(), "EnergyDialog");
    }

    private void showPropBoxDialog() {
        propBoxDialog = new PropBoxDialog();
        propBoxDialog.show(getSupportFragmentManager(), "PropBoxDialog");
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Status bar styling is re-applied on every focus change, whether focus is gained or lost.
        StatusBarUtils.apply(getApplicationContext(), getWindow());
    }

    @Override
    public void onBackPressed() {
        // A back press takes the same path as the back button, so the update event is posted
        // either way.
        finishWithUpdate();
    }

    @OnClick({R.id.ib_back, R.id.btn_combat, R.id.btn_magic, R.id.btn_literature, R.id.ib_add_energy, R.id.ib_box})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finishWithUpdate();
                break;
            case R.id.ib_add_energy:
                showEnergyDialog();
                break;
            case R.id.btn_combat:
                // Each lesson has its own minimum energy: 3, 5 and 8. Below it a toast is shown
                // and no dialog opens.
                if (energy < 3) {
                    ToastUtils.show("当前体力值不足，快去补充体力吧~");
                    return;
                }
                showLessonDialog(1);
                break;
            case R.id.btn_magic:
                if (energy < 5) {
                    ToastUtils.show("当前体力值不足，快去补充体力吧~");
                    return;
                }
                showLessonDialog(2);
                break;
            case R.id.btn_literature:
                if (energy < 8) {
                    ToastUtils.show("当前体力值不足，快去补充体力吧~");
                    return;
                }
                showLessonDialog(3);
                break;
            case R.id.ib_box:
                showPropBoxDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are bound before the request so the callback finds its fields set.
        setContentView(R.layout.winter_love_college_activity_layout);
        ButterKnife.bind(this);
        showTitleImage();
        loadCollegePage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(MessageEvent event) {
        String tag = event.getMessage();
        // Both tags trigger a full reload, which also restarts the countdown from the server's
        // value.
        if ("updateCollege".equals(tag)) {
            loadCollegePage();
        } else if ("updateEnergyProp".equals(tag)) {
            loadCollegePage();
        }
    }

    @Override
    protected void onDestroy() {
        // dismissAllowingStateLoss is used because state may already be saved by the time the
        // activity is destroyed, and a plain dismiss would then throw.
        if (propBoxDialog != null) {
            propBoxDialog.dismissAllowingStateLoss();
        }
        if (energyDialog != null) {
            energyDialog.dismissAllowingStateLoss();
        }
        if (lessonDialog != null) {
            lessonDialog.dismissAllowingStateLoss();
        }
        // Stopping the timer keeps onTick from writing to views after destroy.
        if (recoverTimer != null) {
            recoverTimer.cancel();
            recoverTimer = null;
        }

        super.onDestroy();
    }
}
