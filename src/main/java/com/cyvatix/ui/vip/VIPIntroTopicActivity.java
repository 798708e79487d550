/*
 * Shows the topic introduction screen and, for users the launching intent does not flag as VIP,
 * loads a closable banner ad into vipad_rl_ad. The isVIP extra is read in initData and checked in
 * initViews before any ad work starts. Closing the banner posts a delayed call on reloadHandler
 * that builds and loads a fresh banner, so the ad keeps returning for as long as the screen is
 * open. onDestroy removes anything still queued on that handler. The vipad_ib_back button and the
 * hardware back key both end the screen with RESULT_CANCELED.
 */
package com.cyvatix.ui.vip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.cyvatix.R;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

import unnamed.BaseActivity2;

/**
 * 介绍
 */
public class VIPIntroTopicActivity extends BaseActivity2 {
    /**
     * False unless the intent carries isVIP set to true; a missing extra counts as non-VIP.
     */
    private boolean isVip;
    private RelativeLayout adContainer;
    /**
     * The handler is bound to the looper of the thread that constructs the activity, so posted
     * reloads run there.
     */
    private final Handler reloadHandler = new Handler();

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_vip_intro_topic);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        isVip = intent.getBooleanExtra("isVIP", false);
    }

    @Override
    protected void initViews() {
        // 返回按钮
        findViewById(R.id.vipad_ib_back).setOnClickListener(
                this);
        adContainer = (RelativeLayout) findViewById(R.id.vipad_rl_ad);
        // Requires initData to have run already; otherwise isVip is still false and the ad loads
        // for VIP users too.
        if (!isVip) {
            loadBannerAd();
        }
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
        // 返回
            case R.id.vipad_ib_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** 系统键监听事件 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(RESULT_CANCELED);
            finish();
            // Consuming the first back press keeps super.onKeyDown from applying its own back
            // handling on top of this finish.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 异步方式：加载并展示广告条
     */
    private void loadBannerAd() {
        BannerView bv = new BannerView(this, ADSize.BANNER, "YOUR_APP_ID",
                "YOUR_BANNER_POS_ID");
        // Removing the previous banner keeps only one BannerView in the container after repeated
        // close-and-reload cycles.
        adContainer.removeAllViews();
        adContainer.addView(bv);
        bv.setRefresh(30);
        bv.setShowClose(true);

        bv.setADListener(new AbstractBannerADListener() {

            @Override
            public void onADClosed() {
                super.onADClosed();
                // A close at time t triggers a new banner load at t plus 20000 ms. That banner
                // gets a fresh listener, so a later close schedules yet another load.
                reloadHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadBannerAd();
                    }
                }, 20000);
            }

            @Override
            public void onNoAD(AdError arg0) {
                // 广告条接口调用出错返回时回调。

            };

            @Override
            public void onADReceiv() {
                // 广告条接口成功调用、数据返回后回调。
            };
        });

        bv.loadAD();
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message, which cancels any reload queued
        // from onADClosed.
        reloadHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
