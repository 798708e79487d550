/*
 * Builds a native banner: a layout is inflated into a new RelativeLayout that replaces the
 * AdWhirlLayout's children, then NativeAD is asked for one ad. When the ad arrives, AQuery fills
 * its title, description and icon, exposure is reported, and click and close handlers are wired.
 * Rotation does not wait for the ad: right after the request, rollover is reset and the next
 * rotation is scheduled. StatService events count requests, shows, clicks and empty results.
 * willDestroy clears the container that handle creates, so handle must have run first.
 */
package thirdparty.AdWhirl.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.baidu.mobstat.StatService;
import com.cyvatix.R;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.util.List;

import thirdparty.AdWhirl.AdWhirlLayout;
import thirdparty.AdWhirl.obj.Ration;

import unnamed.AppUtils;
import unnamed.Logger;

public class GDTNativeAdapter extends AdWhirlAdapter
{
	private RelativeLayout adContainer;

	public GDTNativeAdapter(AdWhirlLayout adWhirlLayout, Ration ration)
	{
		super(adWhirlLayout, ration);
	}

	@Override
	public void handle()
	{
		// get() can yield null once the layout is gone; nothing is built or requested then.
		AdWhirlLayout adWhirlLayout = adWhirlLayoutReference.get();
		if (adWhirlLayout == null)
		{
			return;
		}
		final Activity context = adWhirlLayout.activityReference.get();
		if (context == null)
		{
			return;
		}

		adContainer = new RelativeLayout(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The parent is passed only so the layout params can be resolved; attachToRoot is false,
		// so the view is added explicitly next with full width and wrapped height.
		final View adView = inflater.inflate(R.layout.view_gdt_banner, adContainer, false);
		adContainer.addView(adView, params);

		// 移除所有的AdView
		adWhirlLayout.removeAllViews();
		adWhirlLayout.addView(adContainer);
		// The AdWhirlLayout keeps this container as its current ad view.
		adWhirlLayout.container = adContainer;

		// AQuery is bound to adView, so each id() lookup below searches the inflated banner.
		final AQuery aq = new AQuery(adView);
		NativeAD nativeAD = new NativeAD(context, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", new NativeAD.NativeAdListener()
		{
			@Override
			public void onADLoaded(List<NativeADDataRef> adList)
			{
				AppUtils.logDebug("GDT->NativeBanner->onADLoaded");
				// Only the first ad is used; loadAD(1) asks for one.
				if (adList.size() > 0)
				{
					AppUtils.logDebug("GDT->NativeBanner->hasAD");
					final NativeADDataRef adItem = adList.get(0);
				
					aq.id(R.id.gdt_banner_tv_title).text(adItem.getTitle());
					aq.id(R.id.gdt_banner_tv_desc).text(adItem.getDesc());
					aq.id(R.id.gdt_banner_iv_icon).image(adItem.getIconUrl(), false, true);
					// Exposure is reported as soon as the views are filled, not when they become
					// visible.
					adItem.onExposured(adView);
					try
					{
						adView.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View view)
							{
								StatService.onEvent(context, "200395", "GDTBannerNatiClick", 1);
								adItem.onClicked(view);
							}
						});
						ImageView imageViewClose = (ImageView) adView.findViewById(R.id.gdt_banner_iv_close);
						imageViewClose.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View view)
							{
								// Close collapses the banner to zero height instead of removing
								// it, so the container stays attached.
								ViewGroup.LayoutParams params = adView.getLayoutParams();
								params.height = 0;
								adView.setLayoutParams(params);
							}
						});
						StatService.onEvent(context, "200394", "GDTBannerNatiShow", 1);
					}
					catch (Exception exception)
					{
						Logger.logException(exception);
					}
				}
				else
				{
					StatService.onEvent(context, "200396", "GDTBannerNatiNoAD", 1);
				}
			}

			// No-ad and error callbacks take no action because the next rotation is already
			// scheduled in handle.
			@Override
			public void onNoAD(AdError paramAdError)
			{
			}

			@Override
			public void onADError(NativeADDataRef paramNativeADDataRef, AdError paramAdError)
			{
			}

			@Override
			public void onADStatusChanged(NativeADDataRef paramNativeADDataRef)
			{
			}
		});
		nativeAD.setBrowserType(BrowserType.Inner);
		nativeAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
		nativeAD.loadAD(1);
		StatService.onEvent(context, "200393", "GDTBannerNatiReq", 1);
		// Runs right after the request, without waiting for any listener callback.
		adWhirlLayout.adWhirlManager.resetRollover();
		adWhirlLayout.rotateThreadedDelayed();
	}

	@Override
	public void willDestroy()
	{
		super.willDestroy();
		// adContainer is assigned only in handle.
		adContainer.removeAllViews();
	}
}
