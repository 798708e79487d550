/*
 * Drives the story chat screen. loadStory fetches the main page or sends an "A"/"B" answer and
 * stores the response's user, question, reply and answerCode. renderStory then draws the header
 * and queues chat bubbles, the mood popup and the next choices on Handler delays. When energy is
 * 10 or less, a CountDownTimer raises it by one point a minute on the client. The choices, lock
 * and mood panels come from ViewStubs inflated on first use, and an EventBus event triggers a
 * fresh load.
 */
package com.cyvatix.ui.dailyaction.winterlove.story;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.winterlove.UserBean;
import com.cyvatix.bean.dailyaction.winterlove.WinterStoryBean;
import com.cyvatix.ui.dailyaction.winterlove.EnergyDialog;
import com.cyvatix.ui.dailyaction.winterlove.RuleDialog;
import com.cyvatix.ui.dailyaction.winterlove.achivement.AchivementActivity;
import com.cyvatix.ui.dailyaction.winterlove.college.CollegeActivity;
import com.cyvatix.ui.dailyaction.winterlove.explore.ExploreActivity;
import com.cyvatix.ui.dailyaction.winterlove.us.UsActivity;
import com.cyvatix.widget.LoadingView;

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

public class WinterLoveActivity extends BaseActivity {

    /**
     * Chooses the bubble layout and timing in appendMessage: SELF is added at once, NPC after 1 s,
     * and ASIDE after 2 s, or at once when the list is empty.
     */
    private enum Speaker {
        NPC,
        SELF,
        ASIDE
    }

    /**
     * These three are replaced together on each successful response and are read by renderStory
     * and the callbacks it schedules.
     */
    private UserBean user;
    private WinterStoryBean.QuestionBean question;
    private WinterStoryBean.ReplyBean reply;
    /**
     * Result code from the server: 1 locks the story, 2 queues the ending dialog, and 3 queues an
     * automatic "A" answer.
     */
    private int answerCode;
    /**
     * Set from each response and raised by recoverTimer; showChoicesOrLock compares it with 10.
     */
    private int energy;
    /**
     * At most one timer exists, because renderStory cancels the old one before startRecoverTimer
     * replaces it; reloads and onDestroy cancel it too.
     */
    private CountDownTimer recoverTimer;

    @BindView(R.id.ib_achievement)
    ImageButton mBtnAchievement;
    @BindView(R.id.ib_college)
    ImageButton mBtnCollege;
    @BindView(R.id.ib_explore)
    ImageButton mBtnExplore;
    @BindView(R.id.ib_us)
    ImageButton mBtnUs;

    @BindView(R.id.tv_chapter)
    TextView mTxtChapter;
    @BindView(R.id.pb_level)
    ProgressBar mPbLevel;
    @BindView(R.id.tv_cur_level_value)
    TextView mTxtCurLevelValue;
    @BindView(R.id.tv_next_level_value)
    TextView mTxtNextLevelValue;
    @BindView(R.id.tv_level)
    TextView mTxtLevel;
    @BindView(R.id.pb_energy)
    ProgressBar mPbEnergy;
    @BindView(R.id.tv_energy_value)
    TextView mTxtEnergyValue;
    @BindView(R.id.tv_recover_time)
    TextView mTxtRecoverTime;
    @BindView(R.id.ll_recover_time)
    LinearLayout mLayoutRecoverTime;
    @BindView(R.id.sv_msg)
    ScrollView mSvMsg;
    @BindView(R.id.ll_msg)
    LinearLayout mLayoutMsg;
    @BindView(R.id.vs_choices)
    ViewStub mVsChoices;
    @BindView(R.id.vs_locked)
    ViewStub mVsLocked;
    @BindView(R.id.vs_mood)
    ViewStub mVsMood;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    /**
     * Null until mVsLocked is first inflated in showLocked.
     */
    LinearLayout lockLayout;
    Button goButton;
    TextView tipText;

    /**
     * Null until mVsChoices is first inflated in showChoices.
     */
    LinearLayout choicesLayout;
    TextView choiceOneText;
    TextView choiceTwoText;

    /**
     * Null until mVsMood is first inflated in showMood.
     */
    LinearLayout moodLayout;
    TextView moodCountText;

    /**
     * References to the dialogs last shown, kept so onDestroy can dismiss them.
     */
    private RuleDialog ruleDialog;
    private EnergyDialog energyDialog;
    private EndingDialog endingDialog;

    /**
     * receverTime is in seconds. The timer runs that long, ticking each second to show the
     * remaining time and adding one energy point per full minute.
     */
    private void startRecoverTimer(long receverTime) {
        final long receverTimeMills = receverTime * 1000;
        recoverTimer = new CountDownTimer(receverTimeMills, 1000) {

            // seconds elapsed in the current minute; one energy point is added per full minute
            int count = (int) ((60 - receverTime % 60) % 60);

            @Override
            public void onTick(long millisUntilFinished) {
                // count starts at the seconds already spent in the current minute. With
                // receverTime 125, count starts at 55 (60 - 5), and the fifth tick reaches 60 and
                // adds a point. When receverTime is a whole number of minutes, count starts at 0,
                // so the sixtieth tick adds the first point.
                count++;
                String time = TimeUtils.formatDuration(millisUntilFinished);
                mTxtRecoverTime.setText(time);
                if(count == 60){
                    energy += 1;
                    // The display stops at 100: when energy goes from 100 to 101, the bar and the
                    // number stay unchanged while the field keeps growing.
                    if(energy <= 100){
                        mPbEnergy.setProgress(energy);
                        mTxtEnergyValue.setText(String.valueOf(energy));
                    }
                    count = 0;
                }
            }

            @Override
            public void onFinish() {
                ToastUtils.showToastText("\u4f53\u529b\u6062\u590d\u5b8c\u6210");
                ViewVisibilityUtils.hide(mLayoutRecoverTime);
            }

        }.start();
    }

    private void addMessageView(View messageView) {
        // The scroll is posted 300 ms later, so it runs after the new child has been laid out and
        // the bottom includes it.
        mLayoutMsg.addView(messageView);
        WinterLoveActivity winterLoveActivity = WinterLoveActivity.this;
        Handler handler = new Handler();
        handler.postDelayed(winterLoveActivity::scrollMessagesDown, 300);
    }

    private void showChoices(WinterStoryBean.QuestionBean.ChoicesBean choices) {
        // A ViewStub leaves its parent once it is inflated, so only the first call inflates the
        // panel and looks up its views.
        if (mVsChoices.getParent() != null) {
            mVsChoices.inflate();
            choicesLayout = findViewById(R.id.ll_choices);
            choiceOneText = findViewById(R.id.tv_choice_one);
            choiceTwoText = findViewById(R.id.tv_choice_two);
        }

        // The panel is hidden when the story is locked, when there are no choices, or when option
        // A has no text.
        if (answerCode == 1 || choices == null || TextUtils.isEmpty(choices.getA().getText())) {
            ViewVisibilityUtils.hide(choicesLayout);
            return;
        }

        choiceOneText.setText(choices.getA().getText());
        choiceTwoText.setText(choices.getB().getText());
        // Setting the listeners on each call replaces the previous ones.
        choiceOneText.setOnClickListener(this::onChoiceOneClick);
        choiceTwoText.setOnClickListener(this::onChoiceTwoClick);

        // Showing the choices hides the lock panel; showLocked does the reverse.
        ViewVisibilityUtils.hide(lockLayout);
        ViewVisibilityUtils.show(choicesLayout);
    }

    private void appendMessage(Speaker speaker, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // count is read before any delayed bubble is attached, so the duplicate check and the
        // ASIDE trim see only views already in the list, not those still waiting on a Handler.
        int count = mLayoutMsg.getChildCount();
        if (count > 0) {
            View lastMsgView = mLayoutMsg.getChildAt(count - 1);
            TextView childText = lastMsgView.findViewById(R.id.tv_msg);
            // A message equal to the last shown bubble is dropped. For example, if a reload
            // returns an unchanged question that is still the last bubble, it is not added twice.
            if (msg.contentEquals(childText.getText())) {
                return;
            }
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        switch (speaker) {
            case SELF:
                // The user's own line is added immediately, with no scroll.
                View otherView = inflater.inflate(R.layout.winter_love_bubble_self, mLayoutMsg, false);
                TextView othersMsgText = otherView.findViewById(R.id.tv_msg);
                othersMsgText.setText(msg);
                mLayoutMsg.addView(otherView);
                break;

            case NPC:
                final View selfView = inflater.inflate(R.layout.winter_love_bubble_npc, mLayoutMsg, false);
                TextView selfMsgText = selfView.findViewById(R.id.tv_msg);
                selfMsgText.setText(msg);
                Handler selfHandler = new Handler();
                // The NPC bubble is attached 1 s later, and the list is scrolled 300 ms after
                // that.
                selfHandler.postDelayed(() -> {
                    addMessageViewAndScroll(selfView);
                }, 1000);
                break;

            case ASIDE:
                // drop the oldest messages beyond the first ten
                if (count - 10 > 0) {
                    // With 13 children, excess is 3. Each removeViewAt(0) shifts the rest down, so
                    // the three oldest go and 10 remain before this bubble arrives.
                    int excess = count - 10;
                    for (int i = 0; i < excess; i++) {
                        mLayoutMsg.removeViewAt(0);
                    }
                }
                // The delay is zero only for an empty list. Otherwise it is 2 s, so a narrator
                // line and a question posted together follow the 1 s NPC reply and keep their
                // posting order.
                int delay = count == 0 ? 0 : 2000;
                View asideView = inflater.inflate(R.layout.winter_love_bubble_aside, mLayoutMsg, false);
                TextView actionTxtText = asideView.findViewById(R.id.tv_msg);
                actionTxtText.setText(msg);
                Handler actionHandler = new Handler();
                actionHandler.postDelayed(() -> {
                    addMessageView(asideView);
                }, delay);
                break;
        }
    }

    private void loadStory(String choice) {
        // An empty choice requests the main page; "A" or "B" is sent as an answer. Both responses
        // go through the same rendering.
        RetrofitClient.getInstance()
                .createApi()
                .getWinterLoveStory(TextUtils.isEmpty(choice) ?
                        ApiRequests.requestWithToken("winterlove.story_main_page") :
                        ApiRequests.sendChoice(choice, "winterlove.story_answer_story"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<WinterStoryBean>() {

                    @Override
                    protected void onSuccess(WinterStoryBean result) {
                        // The response can arrive after the activity is destroyed, when its views
                        // must not be touched.
                        if (isDestroyed()) {
                            return;
                        }
                        answerCode = result.getAnswerCode();
                        user = result.getUser();
                        question = result.getQuestion();
                        reply = result.getReply();
                        renderStory(choice);
                    }

                });
    }

    /**
     * When needEnergy is true, the button opens the energy dialog. When it is false, the
     * lack-liking tip is shown and the button opens Explore.
     */
    private void showLocked(boolean needEnergy) {
        if (mVsLocked.getParent() != null) {
            mVsLocked.inflate();
            lockLayout = findViewById(R.id.ll_lock);
            tipText = findViewById(R.id.tv_tip);
            goButton = findViewById(R.id.btn_go);
        }

        // When needEnergy is true, the tip and the button keep whatever text they already hold.
        if (!needEnergy) {
            tipText.setText(R.string.winter_love_activity_txt_locked_lack_liking);
            goButton.setText("\u53bb\u63a2\u9669");
        }
        // The listener is replaced on each call, so the button follows the latest needEnergy.
        goButton.setOnClickListener((v) -> onLockedAction(needEnergy, v));

        ViewVisibilityUtils.hide(choicesLayout);
        ViewVisibilityUtils.show(lockLayout);
    }

    private void onLockedAction(boolean needEnergy, View v) {
        if (needEnergy) {
            showEnergyDialog();
        } else {
            openExplore();
        }
    }

    private void addMessageViewAndScroll(View messageView) {
        mLayoutMsg.addView(messageView);
        WinterLoveActivity winterLoveActivity = WinterLoveActivity.this;
        Handler handler = new Handler();
        handler.postDelayed(winterLoveActivity::scrollMessagesDownDelayed, 300);
    }

    private void renderStory(final String choice) {
        // Hides the loader started in onCreate; later loads never show it again.
        hideLoadingIndicator();

        ViewVisibilityUtils.show(mTxtChapter);
        mTxtChapter.setText(question.getChapter());
        mTxtLevel.setText("Lv." + user.getLevel());
        int expValue = user.getExperience();
        int nextExpValue = user.getLevelThreshold();
        mTxtCurLevelValue.setText(String.valueOf(expValue));
        mTxtNextLevelValue.setText("/" + nextExpValue);
        // setProgress clamps to the current max, so the max is set first. For example, 30
        // experience out of a threshold of 120 fills a quarter of the bar.
        mPbLevel.setMax(nextExpValue);
        mPbLevel.setProgress(expValue);
        energy = user.getEnergy();
        mTxtEnergyValue.setText(String.valueOf(energy));
        mPbEnergy.setProgress(energy);
        // Above 10, the recovery row is hidden and any running timer keeps going. At 10 or below,
        // the timer restarts from the server's receverTime; at exactly 10 the countdown shows
        // while showChoicesOrLock still offers choices.
        if (energy > 10) {
            ViewVisibilityUtils.hide(mLayoutRecoverTime);
        } else {
            if(recoverTimer!= null){
                recoverTimer.cancel();
                recoverTimer = null;
            }
            ViewVisibilityUtils.show(mLayoutRecoverTime);
            startRecoverTimer(user.getReceverTime());
        }

        // Code 2 opens the ending dialog and code 3 answers "A" by itself, each 2 s later, and
        // both still schedule the choices below. Code 1 locks the story and returns before that
        // step.
        switch (answerCode) {
            case 1:
                showLocked(false);
                break;

            case 2:
                Handler handler = new Handler();
                handler.postDelayed(this::showEndingDialog, 2000);
                break;

            case 3:
                com.hjq.toast.ToastUtils.show("\u65b0\u7684\u5267\u60c5\u5373\u5c06\u5f00\u542f");
                Handler handler2 = new Handler();
                handler2.postDelayed(this::reloadStoryA, 2000);
                break;

            default:
                break;
        }

        // A fresh load shows only the question. An answer shows the NPC reply, the narrator line
        // and the next question, and then the mood popup.
        if (TextUtils.isEmpty(choice)) {
            appendMessage(Speaker.ASIDE, question.getQuestion());
        } else {
            String replyMsg = reply.getReply();
            if (!TextUtils.isEmpty(replyMsg)) {
                appendMessage(Speaker.NPC, replyMsg);
            }
            String actionMsg = reply.getNarrator();
            if (!TextUtils.isEmpty(actionMsg)) {
                appendMessage(Speaker.ASIDE, actionMsg);
            }
            appendMessage(Speaker.ASIDE, question.getQuestion());

            showMood();
        }

        if (answerCode == 1) {
            return;
        }
        // After an answer, the choices wait 4 s, past the 1 s NPC bubble and the 2 s ASIDE
        // bubbles; on a fresh load they appear at once.
        int delay = TextUtils.isEmpty(choice) ? 0 : 4000;
        WinterLoveActivity winterLoveActivity = WinterLoveActivity.this;
        Handler handler = new Handler();
        handler.postDelayed(winterLoveActivity::showChoicesOrLock, delay);
    }

    private void startLoading() {
        showLoadingIndicator();
    }

    private void onChoiceTwoClick(View v) {
        // Echoes the picked text as the user's bubble and sends "B". The choices are hidden at
        // once, so no second pick is possible until showChoicesOrLock runs again.
        String msg = choiceTwoText.getText().toString();
        appendMessage(Speaker.SELF, msg);
        loadStory("B");
        ViewVisibilityUtils.hide(choicesLayout);
    }

    private void showMood() {
        if (mVsMood.getParent() != null) {
            mVsMood.inflate();
            moodLayout = findViewById(R.id.ll_mood);
            moodCountText = findViewById(R.id.tv_mood_count);
        }

        // Reads reply, so showMood is called only on the answer path of renderStory.
        moodCountText.setText(String.valueOf(reply.getExperience()));

        ViewVisibilityUtils.show(moodLayout);
        WinterLoveActivity winterLoveActivity = WinterLoveActivity.this;
        Handler handler = new Handler();
        // The popup hides itself 2 s later.
        handler.postDelayed(winterLoveActivity::hideMood, 2000);
    }

    private void onChoiceOneClick(View v) {
        String msg = choiceOneText.getText().toString();
        appendMessage(Speaker.SELF, msg);
        loadStory("A");
        ViewVisibilityUtils.hide(choicesLayout);
    }

    private void showRuleDialog() {
        ruleDialog = new RuleDialog();
        Bundle args = new Bundle();
        // The rule text is passed under the key "rule".
        args.putString("rule", getString(R.string.winter_love_story_rule));
        ruleDialog.setArguments(args);
        ruleDialog.show(getSupportFragmentManager(), "RuleDialog");
    }

    private void openAchievement() {
        // Each open* method starts its screen with the same slide transition.
        startActivity(new Intent(this, AchivementActivity.class));
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void openUs() {
        startActivity(new Intent(this, UsActivity.class));
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void openCollege() {
        startActivity(new Intent(this, CollegeActivity.class));
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void openExplore() {
        startActivity(new Intent(this, ExploreActivity.class));
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void showEnergyDialog() {
        // A new dialog is created on each call, and only the latest is kept for onDestroy.
        energyDialog = new EnergyDialog();
        energyDialog.show(getSupportFragmentManager(), "EnergyDialog");
    }

    private void showEndingDialog() {
        // Replaces any earlier reference, so onDestroy dismisses only the latest ending dialog.
        endingDialog = new EndingDialog();
        // Posted 2 s after the result: allowing state loss, a screen left meanwhile drops it and
        // one in the background shows it on return.
        getSupportFragmentManager().beginTransaction().add(endingDialog, "EndingDialog").commitAllowingStateLoss();
    }

    private void showLoadingIndicator() {
        ViewVisibilityUtils.show(mLoadingView);
        mLoadingView.startLoading();
    }

    private void hideLoadingIndicator() {
        ViewVisibilityUtils.hide(mLoadingView);
        mLoadingView.stopLoading();
    }

    private void scrollMessagesDown() {
        mSvMsg.fullScroll(ScrollView.FOCUS_DOWN);
    }

    private void scrollMessagesDownDelayed() {
        mSvMsg.fullScroll(ScrollView.FOCUS_DOWN);
    }

    private void hideMood() {
        ViewVisibilityUtils.hide(moodLayout);
    }

    private void showChoicesOrLock() {
        // With 10 or more energy the choices show; below that, the lock panel's button opens the
        // energy dialog.
        if (energy >= 10) {
            showChoices(question.getChoices());
        } else {
            showLocked(true);
        }
        WinterLoveActivity winterLoveActivity = WinterLoveActivity.this;
        Handler handler = new Handler();
        // Scrolls the message list to the bottom 300 ms later.
        handler.postDelayed(winterLoveActivity::scrollMessagesDownLater, 300);
    }

    private void scrollMessagesDownLater() {
        mSvMsg.fullScroll(ScrollView.FOCUS_DOWN);
    }

    private void reloadStoryA() {
        // Used for answer code 3, where the story advances by sending "A" without user input.
        loadStory("A");
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @OnClick({R.id.ib_back,
            R.id.ib_achievement,
            R.id.ib_college,
            R.id.ib_explore,
            R.id.ib_us,
            R.id.ib_add_energy,
            R.id.tv_rule})
    public void onClick(View v) {
        // Ids outside these seven do nothing, as there is no default branch.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_add_energy:
                showEnergyDialog();
                break;
            case R.id.ib_achievement:
                openAchievement();
                break;
            case R.id.ib_college:
                openCollege();
                break;
            case R.id.ib_explore:
                openExplore();
                break;
            case R.id.ib_us:
                openUs();
                break;
            case R.id.tv_rule:
                showRuleDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.winter_love_activity_layout);
        ButterKnife.bind(this);
        // Shows the loader; the empty choice then requests the main page, and renderStory hides
        // the loader.
        startLoading();
        loadStory("");
    }

    @Override
    protected void onDestroy() {
        // The state-loss variants are used because onDestroy can run after state is saved, when a
        // plain dismiss would throw.
        if (ruleDialog != null) {
            ruleDialog.dismissAllowingStateLoss();
        }
        if (energyDialog != null) {
            energyDialog.dismissAllowingStateLoss();
        }
        if (endingDialog != null) {
            endingDialog.dismissAllowingStateLoss();
        }
        // Cancelling stops ticks from writing to views after destruction.
        if(recoverTimer!= null){
            recoverTimer.cancel();
            recoverTimer = null;
        }
        super.onDestroy();
    }

    /**
     * MAIN thread mode lets the handler touch views and start a reload directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(MessageEvent event) {
        // EndingDialog posts "updateWinterStory" after a reset, and "updateEnergyProp" is handled
        // the same way. The timer is cancelled because renderStory only replaces it when energy is
        // 10 or less.
        if ("updateEnergyProp".equals(event.getAction()) ||
                "updateWinterStory".equals(event.getAction())) {
            if(recoverTimer!= null){
                recoverTimer.cancel();
                recoverTimer = null;
            }
            loadStory("");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The status bar style is reapplied on every focus change.
        StatusBarUtils.apply(getApplicationContext(), getWindow());
    }
}
