/*
 * Shows a titled VIP intro screen that, when the launching intent's isVIP extra is false or
 * absent, shows a banner ad in vipad_rl_ad and rebuilds it 20 seconds after the user closes it.
 * isVip comes from initData, which must run before initViews reads it. One handler, created on the
 * first close and then reused, carries every delayed reload, so onDestroy can cancel all of them
 * at once. Back by button or key ends the screen with RESULT_CANCELED.
 */
package com.cyvatix.ui.vip;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cyvatix.R;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

import unnamed.BaseActivity2;

public class VIPIntroSignActivity extends BaseActivity2 {
    private RelativeLayout adContainer;

    private boolean isVip;
    /**
     * Stays null if no banner is ever closed; onDestroy checks for that.
     */
    private android.os.Handler handler;
    @Override
    protected void onViewClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.ib_back:
                this.setResult(RESULT_CANCELED);
                this.finish();
                break;
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_vip_intro_sign);
    }

    @Override
    protected void initData() {
        isVip = this.getIntent().getBooleanExtra("isVIP", false);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.ib_back).setOnClickListener(this);
        adContainer = (RelativeLayout) findViewById(R.id.vipad_rl_ad);
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText("签到礼翻倍");
        if(!isVip){
            loadAd();
        }
    }

    /**
     * Every call swaps the container's contents for a new BannerView, so repeated reloads keep one
     * banner on screen.
     */
    private void loadAd(){
        BannerView bcontainer = new BannerView(this,ADSize.BANNER, "YOUR_APP_ID", "YOUR_BANNER_POS_ID");
        adContainer.removeAllViews();
        adContainer.addView(bcontainer);

        bcontainer.setRefresh(30);
        // 设置广告轮播时显示关闭按钮
        bcontainer.setShowClose(true);
        bcontainer.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(AdError arg0) {
            }
            @Override
            public void onADReceiv() {
            }

            @Override
            public void onADClosed() {
                super.onADClosed();
                // Created lazily and then reused, so reloads from later closes queue on this same
                // handler.
                if (handler == null) {
                    handler = new android.os.Handler();
                }
                // The reload runs 20000 ms, that is 20 seconds, after the close.
                handler.postDelayed(
                        new Runnable() {
                            public void run() {
                                loadAd();
                            }
                        }, 20000);
            }
        });
        bcontainer.loadAD();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press is handled here; repeats from a held key and
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            this.setResult(RESULT_CANCELED);
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
