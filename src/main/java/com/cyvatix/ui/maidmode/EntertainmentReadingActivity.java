/*
 * Runs the maid-mode reading screen as a chat transcript in one of two modes, chosen by the
 * enter_type extra: joke seasons or stories. Each server request runs on the io scheduler, and its
 * reply comes back on the main thread. The reply updates the subtitle, appends a bubble through
 * addMessage and shows the matching bottom controls. Joke replies come from loadReadingContent and
 * offer choice buttons; story replies come from loadStoryStep and advance when the blank click
 * area is tapped. EventBus events restart either flow, and seasonType, season, jokeType, jokeNum
 * and storyEnded carry state between replies and clicks.
 */
package com.cyvatix.ui.maidmode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvatix.R;
import com.cyvatix.bean.entermode.MsgContentBean;
import com.cyvatix.bean.entermode.ReadJokesBean;
import com.cyvatix.bean.entermode.ReadStoryBean;
import com.cyvatix.bean.entermode.ReadingHistoryBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiRequests;
import unnamed.BaseActivity;
import unnamed.BaseObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MaidApi;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;
import unnamed.StatusBarUtils;
import unnamed.StringPair;
import unnamed.ViewVisibilityUtils;
import okhttp3.RequestBody;
import unnamed.JokeChosenEvent;

public class EntertainmentReadingActivity extends BaseActivity {
    /**
     * Read from the intent in initTypeNames. Any value other than JOKES, including a missing
     * extra, runs story mode.
     */
    private StoryType enterType;

    /**
     * The dialogs are kept in fields so that onDestroy can dismiss whichever ones were shown.
     */
    private JokesListDialog jokesListDialog;
    private RemarkDialog remarkDialog;
    private StoryEndingDialog storyEndingDialog;
    private JokesEndingDialog jokesEndingDialog;

    /**
     * Maps the type keys found in server replies to the display names used in the subtitle;
     * initTypeNames fills a different set per mode.
     */
    private Map<String, String> typeNames;

    @BindView(R.id.ib_back)
    ImageButton mBtnBack;
    @BindView(R.id.tv_main_title)
    TextView mTxtMainTitle;
    @BindView(R.id.tv_subtitle)
    TextView mTxtSubtitle;
    @BindView(R.id.tv_tip)
    TextView mTxtTip;
    @BindView(R.id.sv_msg)
    ScrollView mSvMsg;
    @BindView(R.id.ll_msg)
    LinearLayout mLayoutMsg;
    @BindView(R.id.vs_joke_choices)
    ViewStub mVsJokeChoices;
    /**
     * Not bound by ButterKnife: these stay null until showJokeChoices first inflates the choices
     * stub and looks them up.
     */
    TextView tvChoiceA;
    TextView tvChoiceB;
    Button btnJokeChange;
    Button btnJokeRemark;
    @BindView(R.id.vs_story_bottom)
    ViewStub mVsStoryBottom;
    @BindView(R.id.v_click_area)
    View mClickArea;
    /**
     * Likewise null until setupStoryBottom first inflates the story bottom stub.
     */
    Button btnStoryChange;
    Button btnStoryRemark;

    /**
     * Season key and number from the latest joke reply. They build the subtitle and are handed to
     * JokesListDialog as the season being read.
     */
    private String seasonType;
    private int season;

    // 是否讲到故事末尾
    private boolean storyEnded;
    // 选择讲的笑话
    private String jokeType;
    /**
     * Set together with jokeType by a JokeChosenEvent and read only when loadReadingContent runs
     * with from 3.
     */
    private int jokeNum;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rereadJokesEvent(MessageEvent event) {
        // Other message texts are ignored. Passing from 2 selects the read-again request.
        if ("enter_mm_reread_jokes".equals(event.getMessage())) {
            // 重读笑话
            loadReadingContent(0, 2);
        }
    }

    /**
     * The pair is (type name, story name), as StoryFragment and StoryEndingDialog post it; the old
     * transcript is cleared first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseStoryEvent(StringPair storyPair) {
        // 选择讲某个故事
        mLayoutMsg.removeAllViews();
        loadStoryStep(storyPair.getFirst(), storyPair.getSecond());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseJokeEvent(JokeChosenEvent event) {
        // 选择讲某段子
        jokeType = event.getJokeType();
        jokeNum = event.getJokeNum();
        // The divider separates the earlier transcript from the newly chosen season, which from 3
        // then requests using the two fields set above.
        addMessage("divider_line", null);
        loadReadingContent(0, 3);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entertainment_reading);
        ButterKnife.bind(this);

        // initTypeNames must run before setupHeader: it sets enterType, which setupHeader branches
        // on, and typeNames, which the reply handlers read.
        initTypeNames();
        setupHeader();
    }

    private void setupHeader() {
        // Zeroes the main title's top margin and reveals the subtitle, which the first reply then
        // fills.
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) mTxtMainTitle.getLayoutParams();
        layoutParams.topMargin = 0;
        mTxtMainTitle.setLayoutParams(layoutParams);
        ViewVisibilityUtils.show(mTxtSubtitle);
        if (enterType == StoryType.JOKES) {
            mTxtMainTitle.setText("段子");
            mTxtTip.setText("提示：选择一个选项以继续");
            // Joke mode asks at once for the next step with index 0, the same request the continue
            // option sends.
            loadReadingContent(0, 1);
        } else {
            mTxtMainTitle.setText("奇闻怪事");
            mTxtTip.setText("提示：请选择故事的类别");
            addMessage("cute",
                    new MsgContentBean("text", "主人好啊，我会讲很多有趣的事，而旁白部分由助手”旁白儿“来说~"));
            // Story mode greets first; the history reply then appends the story-type picker.
            loadReadingHistory();
        }
    }

    private void initTypeNames() {
        enterType = (StoryType) getIntent().getSerializableExtra("enter_type");
        if (enterType == StoryType.JOKES) {
            typeNames = new HashMap<>();
            typeNames.put("routine", "套路");
            typeNames.put("fun", "搞笑");
            typeNames.put("wonderful", "奇葩");
        } else {
            typeNames = new HashMap<>();
            typeNames.put("ghost", "鬼故事");
            typeNames.put("amazing", "万万没想到");
            typeNames.put("free", "搞笑类");
        }
    }

    /**
     * from selects the request. 1 is the next step with choiceIndex (0 continue, 1 option A, 2
     * option B), 2 rereads the jokes, and 3 opens the season held in jokeType and jokeNum. A
     * success sets the subtitle from typeNames; for example, season_type fun and season 3 give
     * 搞笑第3话.
     */
    private void loadReadingContent(int choiceIndex, int from) {
        MaidApi api = RetrofitClient.getInstance().createApi();

        RequestBody request;
        switch (from) {
            case 1:
                request = ApiRequests.nextStep(choiceIndex);
                break;
            case 2:
                request = ApiRequests.requestWithToken("jokes.read_again");
                break;
            case 3:
                request = ApiRequests.chooseSeason(jokeType, jokeNum);
                break;
            default:
                request = null;
                break;
        }
        api.readJokes(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ReadJokesBean>() {
                    @Override
                    protected void onSuccess(ReadJokesBean bean) {
                        seasonType = bean.getSeason_type();
                        season = bean.getSeason();

                        String subtitle = typeNames.get(seasonType) + "第" + season + "话";
                        mTxtSubtitle.setText(subtitle);

                        addMessage(bean.getRole(), bean.getContent());
                        // 显示按钮列表
                        showJokeChoices(bean.getChoices());

                        // Only end == 1 adds the divider. It is posted one second later on a
                        // Handler bound to the main thread, after the closing bubble and choices
                        // are already shown.
                        if (bean.getEnd() == 1) {
                            // 段子结束，一秒之后添加分隔线
                            new Handler().postDelayed(() -> showDivider(), 1000);
                        }
                    }

                    private void showDivider() {
                        // 添加分隔线
                        addMessage("divider_line", null);
                    }

                    // Overrides BaseObserver's message callback without calling super: it opens
                    // the joke ending dialog and still shows the choices carried by the reply.
                    @Override
                    protected void showMessage(ReadJokesBean bean, String msg) {
                        // 显示段子结束对话框
                        jokesEndingDialog = new JokesEndingDialog();
                        jokesEndingDialog.show(getSupportFragmentManager(), "JokesEndingDialog");
                        showJokeChoices(bean.getChoices());
                    }
                });
    }

    @OnClick(R.id.ib_back)
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            finish();
        }
    }

    /**
     * Passes the current season key and number so the list dialog receives the season being read.
     */
    private void onJokeChangeClick(View view) {
        // 显示选择笑话列表界面
        jokesListDialog = new JokesListDialog();
        Bundle args = new Bundle();
        args.putString("current_joke_type", seasonType);
        args.putInt("current_joke_num", season);
        jokesListDialog.setArguments(args);
        jokesListDialog.show(getSupportFragmentManager(), "JokesListDialog");
    }

    private void onJokeRemarkClick(View view) {
        // 显示备注界面
        showRemarkDialog(1);
    }

    /**
     * Each call creates a new dialog and overwrites the field, so onDestroy reaches only the most
     * recent one.
     */
    private void showRemarkDialog(int which) {
        // which: 1是笑话备注，2是故事备注
        remarkDialog = new RemarkDialog();
        Bundle args = new Bundle();
        args.putInt("type", which);
        remarkDialog.setArguments(args);
        remarkDialog.show(getSupportFragmentManager(), "RemarkDialog");
    }

    /**
     * choiceA is null when the reply had no option 1. The button then reads as a continue prompt
     * and sends index 0 without echoing a user bubble.
     */
    private void onJokeChoiceAClick(ReadJokesBean.ChoicesBean._1Bean choiceA, String choiceAText, View view) {
        // 选择项A
        if (choiceA == null) {
            // 继续选项直接传index 0
            loadReadingContent(0, 1);
        } else {
            // 选项传index
            addMessage("user", new MsgContentBean("text", choiceAText));
            loadReadingContent(1, 1);
        }
    }

    /**
     * This listener is attached only when option 2 exists; otherwise tvChoiceB is hidden.
     */
    private void onJokeChoiceBClick(ReadJokesBean.ChoicesBean._2Bean choiceB, View view) {
        // 选择项B
        addMessage("user", new MsgContentBean("text", choiceB.getText()));
        loadReadingContent(2, 1);
    }

    private void showJokeChoices(ReadJokesBean.ChoicesBean choices) {
        // 显示或隐藏笑话相关选项
        if (mVsJokeChoices.getParent() != null) {
            mVsJokeChoices.inflate();
            tvChoiceA = findViewById(R.id.tv_choice_a);
            tvChoiceB = findViewById(R.id.tv_choice_b);
            btnJokeChange = findViewById(R.id.btn_joke_change);
            btnJokeRemark = findViewById(R.id.btn_joke_remark);
        }

        // Listeners are reassigned on every reply. The new lambdas only forward the click, so the
        // behaviour stays the same.
        btnJokeChange.setOnClickListener(view -> onJokeChangeClick(view));
        btnJokeRemark.setOnClickListener(view -> onJokeRemarkClick(view));

        ViewVisibilityUtils.show(mVsJokeChoices);
        // With no choices, both option texts are hidden, and only the change and remark buttons
        // are left.
        if (choices == null) {
            ViewVisibilityUtils.hide(tvChoiceA);
            ViewVisibilityUtils.hide(tvChoiceB);
            return;
        }
        ViewVisibilityUtils.show(tvChoiceA);

        ReadJokesBean.ChoicesBean._1Bean choiceA = choices.get_$1();
        String choiceAText;
        if (choiceA == null) {
            choiceAText = "点击这里继续";
        } else {
            choiceAText = choiceA.getText();
        }
        tvChoiceA.setText(choiceAText);
        // The lambda captures this reply's choiceA and text, so a tap acts on the options that
        // were on screen when it was set.
        tvChoiceA.setOnClickListener(view -> onJokeChoiceAClick(choiceA, choiceAText, view));

        ReadJokesBean.ChoicesBean._2Bean choiceB = choices.get_$2();
        if (choiceB == null) {
            ViewVisibilityUtils.hide(tvChoiceB);
        } else {
            tvChoiceB.setText(choiceB.getText());
            tvChoiceB.setOnClickListener(view -> onJokeChoiceBClick(choiceB, view));
            ViewVisibilityUtils.show(tvChoiceB);
        }
    }

    private void loadReadingHistory() {
        // 获取听书历史
        RetrofitClient.getInstance()
                .createApi()
                .fetchReadingHistory(ApiRequests.requestWithToken("story.reading_history"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ReadingHistoryBean>() {
                    @Override
                    protected void onSuccess(ReadingHistoryBean bean) {
                        addMessage("asider",
                                new MsgContentBean("text", "我是旁白儿~请先选择你想听的故事分类"));
                        // The choice bubble builds the story-type picker; a non-null story_name
                        // also shows the continue option for the last story.
                        addMessage("asider",
                                new MsgContentBean("choice", bean.getStory_name()));
                    }
                });
    }

    /**
     * Clears the transcript, then passes nulls so that loadStoryStep sends the next-step request.
     */
    private void onContinueClick(View view) {
        // 继续听上次的故事
        mLayoutMsg.removeAllViews();
        loadStoryStep(null, null);
    }

    /**
     * The type buttons share one Intent built in addMessage. Each sets its own story_type before
     * starting StoryActivity, overwriting the previous value.
     */
    private void openGhostStory(Intent intent, View view) {
        intent.putExtra("story_type", "ghost");
        startActivity(intent);
    }

    private void openAmazingStory(Intent intent, View view) {
        intent.putExtra("story_type", "amazing");
        startActivity(intent);
    }

    private void openFreeStory(Intent intent, View view) {
        intent.putExtra("story_type", "free");
        startActivity(intent);
    }

    /**
     * Uses the same one-time stub inflation as showJokeChoices. It is called after every story
     * reply, whether success or message.
     */
    private void setupStoryBottom() {
        if (mVsStoryBottom.getParent() != null) {
            mVsStoryBottom.inflate();
            btnStoryChange = findViewById(R.id.btn_story_change);
            btnStoryRemark = findViewById(R.id.btn_story_remark);
        }

        btnStoryChange.setOnClickListener(view -> onStoryChangeClick(view));
        btnStoryRemark.setOnClickListener(view -> onStoryRemarkClick(view));

        ViewVisibilityUtils.show(mVsStoryBottom);
    }

    private void onStoryChangeClick(View view) {
        // 切换故事
        startActivity(new Intent(this, StoryActivity.class));
    }

    private void onStoryRemarkClick(View view) {
        // 显示备注界面
        showRemarkDialog(2);
    }

    /**
     * A null typeName requests the next step; otherwise the named story is chosen. A success joins
     * the type name and story name with a dash, e.g. ghost and story X give 鬼故事—X.
     */
    private void loadStoryStep(String typeName, String storyName) {
        mTxtTip.setText("提示：点击任意空白处即可往下播放内容");

        MaidApi api = RetrofitClient.getInstance().createApi();

        RequestBody request;
        if (typeName == null) {
            // 听书的下一步
            request = ApiRequests.requestWithToken("story.next_step");
        } else {
            // 听书历史中选择某个故事
            request = ApiRequests.chooseStory(typeName, storyName);
        }
        api.readStory(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ReadStoryBean>() {
                    @Override
                    protected void onSuccess(ReadStoryBean bean) {
                        String subtitle = typeNames.get(bean.getStory_type()) + "—"
                                + bean.getStory_name();
                        mTxtSubtitle.setText(subtitle);

                        // 添加消息
                        addMessage(bean.getRole(), bean.getContent());

                        // Only end == 1 counts as ended. The next tap on the click area then opens
                        // StoryEndingDialog instead of requesting another step.
                        storyEnded = bean.getEnd() == 1;

                        setupStoryBottom();

                        // setOnClickListener also makes the view clickable, so only the first
                        // reply attaches a listener. That listener reads the activity's storyEnded
                        // field, so it still sees each later step's value.
                        if (!mClickArea.isClickable()) {
                            // 点击空白处继续播放
                            mClickArea.setOnClickListener(view -> onClickAreaClick(view));
                        }
                        mClickArea.setClickable(true);
                    }

                    private void onClickAreaClick(View view) {
                        if (storyEnded) {
                            // 播放结束
                            storyEndingDialog = new StoryEndingDialog();
                            storyEndingDialog.show(getSupportFragmentManager(),
                                    "StoryEndingDialog");
                        } else {
                            // 听书的下一步
                            loadStoryStep(null, null);
                        }
                    }

                    @Override
                    protected void showMessage(ReadStoryBean bean, String msg) {
                        setupStoryBottom();
                        // When the message says the story has not been purchased, StoryActivity is
                        // opened, and super still handles the message afterwards.
                        if ("该故事未购买".equals(msg)) {
                            // 打开故事界面
                            Intent intent = new Intent(EntertainmentReadingActivity.this,
                                    StoryActivity.class);
                            startActivity(intent);
                        }
                        super.showMessage(bean, msg);
                    }
                });
    }

    /**
     * who picks the layout: cute, user, asider or divider_line. Any other value adds nothing but
     * still trims and scrolls. content is read in every case except divider_line, which callers
     * pass as null. Views are inflated without attaching and then added explicitly.
     */
    private void addMessage(String who, MsgContentBean content) {
        LayoutInflater inflater = LayoutInflater.from(getBaseContext());

        final View view;
        switch (who) {
            case "cute":
                view = inflater.inflate(R.layout.enter_mm_bubble_npc, mLayoutMsg, false);
                // Any type other than text is treated as an image, loaded by Glide from details.
                if ("text".equals(content.getType())) {
                    TextView tvContent = view.findViewById(R.id.npc_bubble_tv_content);
                    tvContent.setText(content.getDetails());
                    ViewVisibilityUtils.show(tvContent);
                    mLayoutMsg.addView(view);
                } else {
                    ImageView ivContent = view.findViewById(R.id.npc_bubble_iv_content);
                    Glide.with(getApplicationContext())
                            .load(content.getDetails())
                            .into(ivContent);
                    ViewVisibilityUtils.show(ivContent);
                    mLayoutMsg.addView(view);
                }
                break;
            case "user":
                // 自己
                view = inflater.inflate(R.layout.enter_mm_bubble_self, mLayoutMsg, false);
                TextView tvContent = view.findViewById(R.id.self_bubble_tv_content);
                tvContent.setText(content.getDetails());
                mLayoutMsg.addView(view);
                break;
            case "asider":
                // 旁白
                if ("choice".equals(content.getType())) {
                    view = inflater.inflate(R.layout.enter_mm_choose_story_type_layout, mLayoutMsg,
                            false);
                    TextView tvGhost = view.findViewById(R.id.tv_ghost);
                    TextView tvAmazing = view.findViewById(R.id.tv_amazing);
                    TextView tvFree = view.findViewById(R.id.tv_free);

                    Intent intent = new Intent(this, StoryActivity.class);
                    tvGhost.setOnClickListener(view1 -> openGhostStory(intent, view1));
                    tvAmazing.setOnClickListener(view1 -> openAmazingStory(intent, view1));
                    tvFree.setOnClickListener(view1 -> openFreeStory(intent, view1));

                    if (content.getDetails() != null) {
                        TextView tvContinue = view.findViewById(R.id.tv_continue);
                        ViewVisibilityUtils.show(tvContinue);
                        tvContinue.setOnClickListener(view1 -> onContinueClick(view1));
                    }

                    mLayoutMsg.addView(view);
                    break;
                } else {
                    view = inflater.inflate(R.layout.enter_mm_bubble_aside, mLayoutMsg, false);
                }
                if ("text".equals(content.getType())) {
                    TextView tvContent1 = view.findViewById(R.id.aside_bubble_tv_content);
                    tvContent1.setText(content.getDetails());
                    ViewVisibilityUtils.show(tvContent1);
                    mLayoutMsg.addView(view);

                } else {
                    ImageView ivContent = view.findViewById(R.id.aside_bubble_iv_content);
                    Glide.with(getApplicationContext())
                            .load(content.getDetails())
                            .into(ivContent);
                    ViewVisibilityUtils.show(ivContent);
                    mLayoutMsg.addView(view);
                }
                break;
            case "divider_line":
                // 分隔线
                view = inflater.inflate(R.layout.enter_mm_msg_divider_line, mLayoutMsg, false);
                View vDashLine1 = view.findViewById(R.id.v_dash_line1);
                View vDashLine2 = view.findViewById(R.id.v_dash_line2);
                vDashLine1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                vDashLine2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                mLayoutMsg.addView(view);
                break;
        }
        // 只保留最新10条消息
        int viewCount = mLayoutMsg.getChildCount();
        if (viewCount > 10) {
            for (int i = 0; i < viewCount - 10; i++) {
                mLayoutMsg.removeViewAt(i);
            }
        }

        // 滚动到底部
        if ("user".equals(who)) {
            mSvMsg.fullScroll(View.FOCUS_DOWN);
        } else {
            mSvMsg.postDelayed(() -> scrollToBottom(), 500);
        }
    }

    private void scrollToBottom() {
        mSvMsg.fullScroll(View.FOCUS_DOWN);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Reapplied on every focus change, whether focus was gained or lost, before the default
        // handling runs.
        StatusBarUtils.apply(this.getApplicationContext(), this.getWindow());
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        // dismissAllowingStateLoss avoids the exception that a plain dismiss throws once the
        // activity's state has been saved.
        if (storyEndingDialog != null) {
            storyEndingDialog.dismissAllowingStateLoss();
        }
        if (jokesEndingDialog != null) {
            jokesEndingDialog.dismissAllowingStateLoss();
        }
        if (jokesListDialog != null) {
            jokesListDialog.dismissAllowingStateLoss();
        }
        if (remarkDialog != null) {
            remarkDialog.dismissAllowingStateLoss();
        }
        super.onDestroy();
    }
}
