/*
 * Shows a GDT BannerView inside the AdWhirl layout and reports its events. handle() builds the
 * banner in a new RelativeLayout container and attaches it to the layout. It then starts the load,
 * logs the request and schedules the next rotation straight away. The anonymous listener handles
 * results: on receipt it resets rollover and posts the container for display. Exposure, click and
 * no-ad only record counts through Baidu statistics, AdChangeManager, UploadLogger and, for no-ad,
 * AdErrorReporter. willDestroy destroys the banner and empties the container.
 */
package thirdparty.AdWhirl.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

import thirdparty.AdWhirl.AdWhirlLayout;
import thirdparty.AdWhirl.obj.Ration;

import unnamed.AdChangeManager;
import unnamed.AdErrorReporter;
import unnamed.UploadLogger;

public class GDTAdapter extends AdWhirlAdapter {

	private RelativeLayout adContainer;
	/**
	 * Created on each handle() call and used only by onNoAD to report the SDK's error message.
	 */
	private AdErrorReporter statis;
	/**
	 * Kept as a field so willDestroy can destroy the banner. It stays null if handle() returned
	 * before creating it.
	 */
	private BannerView bannerView;

	public GDTAdapter(AdWhirlLayout adWhirlLayout, Ration ration) {
		super(adWhirlLayout, ration);
	}

	@Override
	public void handle() {
		AdWhirlLayout adWhirlLayout = adWhirlLayoutReference.get();
		if (adWhirlLayout == null) {
			return;
		}
		Activity activity = adWhirlLayout.activityReference.get();
		if (activity == null) {
			return;
		}

		statis = new AdErrorReporter(activity);

		adContainer = new RelativeLayout(activity);

		BannerView bv = new BannerView(activity, ADSize.BANNER, "1109488033", "6040465928795944");
		bannerView = bv;
		bv.setShowClose(true);
		adWhirlLayout.addView(adContainer);
		adWhirlLayout.container = adContainer;
		adContainer.addView(bv);

		// 设置广告轮播时间，单位为s
		bv.setRefresh(30);
		// Each callback re-reads the layout and activity references, since a callback can arrive
		// after either is gone.
		bv.setADListener(new AbstractBannerADListener() {

			@Override
			public void onADReceiv() {
				AdWhirlLayout adWhirlLayout = adWhirlLayoutReference.get();
				if (adWhirlLayout == null) {
					return;
				}
				// Display happens only on receipt. The container is wrapped in
				// AdWhirlLayout.ViewAdRunnable and posted to the layout's handler after rollover
				// is reset.
				adWhirlLayout.adWhirlManager.resetRollover();
				adWhirlLayout.handler.post(new AdWhirlLayout.ViewAdRunnable(adWhirlLayout, adContainer));
				Activity activity = adWhirlLayout.activityReference.get();
				if (activity == null) {
					return;
				}
				Context applicationContext = activity.getApplicationContext();
				StatService.onEvent(applicationContext, "200041", "GDTAdShow", 1);
				Log.d("TEST","gdt->onADReceiv");

				// recordAdEvent receives 1 on receipt and 2 on exposure; no other value is passed
				// in this file.
				AdChangeManager.getInstance(applicationContext).recordAdEvent(1);

				UploadLogger.getInstance(applicationContext).uploadLog(1, 1);
			}

			@Override
			public void onADExposure() {
				super.onADExposure();
				AdWhirlLayout adWhirlLayout = adWhirlLayoutReference.get();
				if (adWhirlLayout == null) {
					return;
				}
				Activity activity = adWhirlLayout.activityReference.get();
				if (activity == null) {
					return;
				}
				Context applicationContext = activity.getApplicationContext();
				// Unlike the other events, this call passes no trailing count argument.
				StatService.onEvent(applicationContext, "200043", "GDTAdExposure");
				Log.d("TEST","gdt->onADExposure");

				AdChangeManager.getInstance(applicationContext).recordAdEvent(2);

				UploadLogger.getInstance(applicationContext).uploadLog(1, 2);
			}

			@Override
			public void onADClicked() {
				super.onADClicked();
				AdWhirlLayout adWhirlLayout = adWhirlLayoutReference.get();
				if (adWhirlLayout == null) {
					return;
				}
				Activity activity = adWhirlLayout.activityReference.get();
				if (activity == null) {
					return;
				}
				Context applicationContext = activity.getApplicationContext();

				UploadLogger.getInstance(applicationContext).uploadLog(1, 4);

				StatService.onEvent(applicationContext, "200390", "GDTAdClicked", 1);
			}

			@Override
			public void onNoAD(AdError arg0) {
				AdWhirlLayout adWhirlLayout = adWhirlLayoutReference.get();
				if (adWhirlLayout == null) {
					return;
				}
				Activity activity = adWhirlLayout.activityReference.get();
				if (activity == null) {
					return;
				}
				Context applicationContext = activity.getApplicationContext();

				// Prefixing "" turns a null error message into the text "null" instead of passing
				// null.
				statis.reportAdError("GDT_Banner_NoAd", "" + arg0.getErrorMsg());

				StatService.onEvent(applicationContext, "200042", "GDTAdFailed", 1);
				Log.d("TEST", "gdt->onNoAD" + arg0.getErrorMsg());

				UploadLogger.getInstance(applicationContext).uploadLog(1, 3);
			}
		});

		// loadAD runs only after the listener is set, so the callbacks for this load reach it.
		bv.loadAD();
		Log.d("TEST", "gdt->loadAD");
		Context applicationContext = activity.getApplicationContext();
		StatService.onEvent(applicationContext, "200040", "GDTAdRequest", 1);

        // Every GDT event here passes 1 as the first argument. The second marks the stage: 0
        // request, 1 received, 2 exposure, 3 no ad, 4 click.
        UploadLogger.getInstance(applicationContext).uploadLog(1, 0);

		// The next rotation is scheduled without waiting for the load result. Meanwhile
		// setRefresh(30) lets the banner refresh itself every 30 s.
		adWhirlLayout.adWhirlManager.resetRollover();
		adWhirlLayout.rotateThreadedDelayed();
	}
	
	@Override
	public void willDestroy() {
		super.willDestroy();
		// bannerView is null when handle() returned before building it.
		if (bannerView != null) {
			bannerView.destroy();
		}
		adContainer.removeAllViews();
	}

	private Context getApplicationContext() {
		return null;
	}

}
