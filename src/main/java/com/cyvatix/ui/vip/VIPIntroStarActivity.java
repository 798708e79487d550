/*
 * Shows an introduction screen and, unless the launching intent marks the user as VIP, a banner ad
 * inside the vipad_rl_ad container. initData reads the isVIP extra, and initViews uses it to
 * decide whether loadBannerAd runs. When the banner is closed, a new load is scheduled on
 * bannerHandler 20 seconds later. onDestroy clears that handler so no reload runs after the screen
 * is gone. Both the back button and the back key finish the screen with RESULT_CANCELED.
 */
package com.cyvatix.ui.vip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

/**
 * 介绍
 */
public class VIPIntroStarActivity extends BaseActivity2 {
	/**
	 * Defaults to false when the intent has no isVIP extra, so those launches show the ad.
	 */
	private boolean isVip;
	private RelativeLayout adContainer;
	/**
	 * Every close listener posts to this one handler, so onDestroy can cancel all pending reloads
	 * in a single call.
	 */
	private final Handler bannerHandler = new Handler();

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_vip_intro_star);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		isVip = intent.getBooleanExtra("isVIP", false);
	}

	@Override
	protected void initViews() {
		findViewById(R.id.ib_back).setOnClickListener(this);
		adContainer = (RelativeLayout) findViewById(R.id.vipad_rl_ad);
		// 标题
		((TextView) findViewById(R.id.tv_title)).setText("星标置顶");
		// This depends on initData having set isVip before this point.
		if (!isVip) {
			loadBannerAd();
		}

	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.ib_back:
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
			// Only the first press, with repeat count 0, finishes the screen; repeats from a held
			// key fall through to super.
			setResult(RESULT_CANCELED);
			finish();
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
		// Clearing the container first lets each reload replace the old banner instead of stacking
		// a second one.
		adContainer.removeAllViews();
		adContainer.addView(bv);
		bv.setRefresh(30);
		bv.setShowClose(true);

		bv.setADListener(new AbstractBannerADListener() {

			@Override
			public void onADClosed() {
				super.onADClosed();
				// The delay is 20000 ms. Each reload builds a new BannerView with its own
				// listener, so every close starts this cycle again.
				bannerHandler.postDelayed(new Runnable() {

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
		// Removes any reload still queued by onADClosed; otherwise loadBannerAd could run on a
		// destroyed activity.
		bannerHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
