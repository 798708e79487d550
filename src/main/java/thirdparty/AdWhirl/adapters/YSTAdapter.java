/*
 * Shows a YSTBannerAD in a fresh RelativeLayout that replaces the AdWhirlLayout's children. The
 * banner's listener drives rotation. On receipt, rollover is reset, the container is posted for
 * display through the layout's handler, and the next rotation is scheduled. On no ad or failure,
 * the config is reset and the layout rolls over to the next network. Exposure and clicks are only
 * logged.
 */
package thirdparty.AdWhirl.adapters;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyvatix.ad.YSTBannerAD;

import thirdparty.AdWhirl.AdWhirlLayout;
import thirdparty.AdWhirl.obj.Ration;

import unnamed.AppUtils;

public class YSTAdapter extends AdWhirlAdapter
{
	private RelativeLayout adContainer;

	public YSTAdapter(AdWhirlLayout adWhirlLayout, Ration ration)
	{
		super(adWhirlLayout, ration);
	}

	@Override
	public void handle()
	{
		AdWhirlLayout adWhirlLayout = adWhirlLayoutReference.get();
		if (adWhirlLayout == null)
		{
			return;
		}
		Activity context = adWhirlLayout.activityReference.get();
		if (context == null)
		{
			return;
		}
		YSTBannerAD bannerAD = new YSTBannerAD(context);
		// init runs before the listener is set and before loadAD.
		bannerAD.init();
		bannerAD.setBannerADListener(new YSTBannerAD.BannerADListener()
		{

			@Override
			public void onNoAD()
			{
				AppUtils.logDebug("YST->Banner->onNoAD");
				// Each callback fetches the layout again, since it may be gone by the time the SDK
				// calls back.
				AdWhirlLayout adWhirlLayout = adWhirlLayoutReference.get();
				if (adWhirlLayout == null)
				{
					return;
				}
				adWhirlLayout.adWhirlManager.resetConfig();
				adWhirlLayout.rollover();
			}

			@Override
			public void onADReceive()
			{
				AppUtils.logDebug("YST->Banner->onADReceive");
				AdWhirlLayout adWhirlLayout = adWhirlLayoutReference.get();
				if (adWhirlLayout == null)
				{
					return;
				}
				adWhirlLayout.adWhirlManager.resetRollover();
				// The view update goes through the layout's handler rather than being applied
				// directly in the callback.
				adWhirlLayout.handler.post(new AdWhirlLayout.ViewAdRunnable(adWhirlLayout, adContainer));
				adWhirlLayout.rotateThreadedDelayed();

			}

			@Override
			public void onADFailed(int arg0)
			{
				AppUtils.logDebug("YST->Banner->onADFailed");
				AdWhirlLayout adWhirlLayout = adWhirlLayoutReference.get();
				if (adWhirlLayout == null)
				{
					return;
				}
				// A failure is handled the same way as no ad, whatever the error code.
				adWhirlLayout.adWhirlManager.resetConfig();
				adWhirlLayout.rollover();
			}

			@Override
			public void onADExposure()
			{
				AppUtils.logDebug("YST->Banner->onADExposure");
			}

			@Override
			public void onADClicked()
			{
				AppUtils.logDebug("YST->Banner->onADClicked");
			}
			});
		bannerAD.loadAD();
		adContainer = new RelativeLayout(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The banner is itself a View and fills the container's width.
		adContainer.addView(bannerAD, params);

		// 移除所有的AdView
		adWhirlLayout.removeAllViews();
		adWhirlLayout.addView(adContainer);
		adWhirlLayout.container = adContainer;
	}

	@Override
	public void willDestroy()
	{
		super.willDestroy();
		// Same precondition as in handle: adContainer exists only after handle has run.
		adContainer.removeAllViews();
	}
}
