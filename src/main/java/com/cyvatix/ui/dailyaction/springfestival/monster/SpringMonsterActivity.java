/*
 * Runs one round of the monster game and shows the festival standing around it. The page load
 * fills the user field, which startGame checks before asking the server to start a round. A
 * started round resets hitCount, keeps the red packs and runs a CountDownTimer that adds a
 * MonsterView on every tick. Each MonsterView's EventBus report removes it and counts any hit.
 * When the timer ends, finishGame clears the layer, sends the score and the opened count, then
 * reloads the page.
 */
package com.cyvatix.ui.dailyaction.springfestival.monster;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;
import com.cyvatix.bean.dailyaction.springfestival.MonsterRankingsBean;
import com.cyvatix.bean.dailyaction.springfestival.SpringMonsterPageBean;
import com.cyvatix.bean.dailyaction.springfestival.StartGameBean;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.ApiRequests;
import unnamed.BaseActivity;
import unnamed.BaseObserver;
import unnamed.MonsterInfo;
import unnamed.RetrofitClient;
import unnamed.ToastUtils;

/**
 * The spring-festival Nian monster game, started by SpringFestivalDialog and by the gift panel's
 * event tab ("go"). A game costs one firecracker; for its length a monster shows each second and
 * every hit scores one point. The settle sends the score and the red packs opened (one for every
 * ten points, at most as many as the start handed out); the page then shows the festival score
 * and the packages it unlocks.
 */
public class SpringMonsterActivity extends BaseActivity {
    private static final int GAME_SECONDS = 20;

    private TextView mTxtScore;
    private TextView mTxtFirecracker;
    private TextView mTxtTime;
    private TextView mTxtRankings;
    private LinearLayout mLayoutPackages;
    private FrameLayout mLayoutGame;
    private Button mBtnStart;

    /**
     * Null until the first page load succeeds, and startGame refuses to start while it is null.
     */
    private SpringMonsterPageBean.UserBean user;
    private List<StartGameBean.RedPackBean> redPacks;
    private CountDownTimer timer;
    /**
     * Counted on the main thread by onMonsterEvent and reset when a round starts.
     */
    private int hitCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spring_monster_activity);
        mTxtScore = findViewById(R.id.tv_score);
        mTxtFirecracker = findViewById(R.id.tv_firecracker);
        mTxtTime = findViewById(R.id.tv_time);
        mTxtRankings = findViewById(R.id.tv_rankings);
        mLayoutPackages = findViewById(R.id.ll_packages);
        mLayoutGame = findViewById(R.id.fl_game);
        mBtnStart = findViewById(R.id.btn_start);
        findViewById(R.id.ib_back).setOnClickListener(v -> finish());
        mBtnStart.setOnClickListener(v -> startGame());
        findViewById(R.id.btn_rankings).setOnClickListener(v -> loadRankings());
        loadMainPage();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    private void loadMainPage() {
        RetrofitClient.getInstance().createApi()
                .getSpringMonsterPage(ApiRequests.requestWithToken("springfestival.nian_main_page"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SpringMonsterPageBean>() {
                    @Override
                    protected void onSuccess(SpringMonsterPageBean bean) {
                        user = bean.getUser();
                        showUser();
                    }
                });
    }

    private void showUser() {
        mTxtScore.setText(String.valueOf(user.getScore()));
        mTxtFirecracker.setText(String.valueOf(user.getFirecracker()));
        mLayoutPackages.removeAllViews();
        // The buttons are rebuilt on every showUser, so the row always matches the latest page
        // load.
        for (SpringMonsterPageBean.UserBean.PackagesBean pkg : user.getPackages()) {
            Button button = new Button(this);
            button.setText(pkg.getReceived() == 1 ? "已领取" : pkg.getScore() + "分礼包");
            // A received value of 1 shows 已领取 on a disabled button; only a value of 0 leaves the
            // button enabled, showing the package's score.
            button.setEnabled(pkg.getReceived() == 0);
            button.setOnClickListener(v -> receivePackage(pkg.getPackageId()));
            mLayoutPackages.addView(button);
        }
    }

    private void receivePackage(int packageId) {
        RetrofitClient.getInstance().createApi()
                .postRequest(ApiRequests.receivePackage(packageId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {
                    @Override
                    protected void onSuccess(EmptyEntity bean) {
                        ToastUtils.showToastText("领取成功");
                        loadMainPage();
                    }
                });
    }

    private void startGame() {
        // Checked against the count from the last page load; the round itself begins only when the
        // start request succeeds.
        if (user == null || user.getFirecracker() <= 0) {
            ToastUtils.showToastText("爆竹不足");
            return;
        }
        RetrofitClient.getInstance().createApi()
                .startSpringGame(ApiRequests.requestWithToken("springfestival.nian_start_game"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<StartGameBean>() {
                    @Override
                    protected void onSuccess(StartGameBean bean) {
                        redPacks = bean.getRedPack();
                        hitCount = 0;
                        // The start button is hidden for the round so it cannot be tapped twice;
                        // finishGame shows it again.
                        mBtnStart.setVisibility(View.INVISIBLE);
                        mTxtTime.setVisibility(View.VISIBLE);
                        startCountDown();
                    }
                });
    }

    private void startCountDown() {
        // The timer runs 20 000 ms in steps of 1 000 ms, and onTick adds one monster per tick. The
        // seconds shown round down, so 12 600 ms left reads 12.
        timer = new CountDownTimer(GAME_SECONDS * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mLayoutGame.addView(new MonsterView(SpringMonsterActivity.this, mLayoutGame));
                mTxtTime.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                finishGame();
            }
        }.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMonsterEvent(MonsterInfo monsterInfo) {
        // Both outcomes remove the view. The flag read by isVisible carries MonsterView's hit
        // value, so only taps are counted.
        mLayoutGame.removeView(monsterInfo.getMonsterView());
        if (monsterInfo.isVisible()) {
            hitCount++;
        }
    }

    private void finishGame() {
        // Removing the remaining monsters detaches them, which stops their timeouts from posting
        // after the round.
        mLayoutGame.removeAllViews();
        mBtnStart.setVisibility(View.VISIBLE);
        mTxtTime.setVisibility(View.GONE);
        // Copied to an effectively final local so the callback below reports this round's score
        // even if another round resets hitCount.
        int score = hitCount;
        // One red pack is opened per full ten hits, capped at the packs handed out. So 37 hits
        // with 3 packs give 3, 25 hits with 5 packs give 2, and missing start data gives 0.
        int opened = redPacks == null ? 0 : Math.min(score / 10, redPacks.size());
        RetrofitClient.getInstance().createApi()
                .postRequest(ApiRequests.settleSpringGame(score, opened))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {
                    @Override
                    protected void onSuccess(EmptyEntity bean) {
                        ToastUtils.showToastText("本局得分" + score);
                        loadMainPage();
                    }
                });
    }

    private void loadRankings() {
        RetrofitClient.getInstance().createApi()
                .getMonsterRankings(ApiRequests.requestWithToken("springfestival.nian_rankings"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MonsterRankingsBean>() {
                    @Override
                    protected void onSuccess(MonsterRankingsBean bean) {
                        StringBuilder text = new StringBuilder();
                        // Each board row becomes one line: index, a dot, nick, two spaces, then
                        // score.
                        for (MonsterRankingsBean.BoardBean row : bean.getBoard()) {
                            text.append(row.getIndex()).append(". ").append(row.getNick())
                                    .append("  ").append(row.getScore()).append('\n');
                        }
                        MonsterRankingsBean.UserBean me = bean.getUser();
                        // An index of zero or below shows 未上榜 instead of a place.
                        text.append("我的排名 ").append(me.getIndex() > 0 ? String.valueOf(me.getIndex()) : "未上榜")
                                .append("  ").append(me.getScore());
                        mTxtRankings.setText(text);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelled so that no tick adds monsters or settles a round after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
