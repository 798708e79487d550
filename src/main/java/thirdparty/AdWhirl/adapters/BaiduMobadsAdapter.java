/*
 * Places a Baidu banner into the AdWhirl layout and reports each stage of its life to Baidu
 * statistics and UploadLogger. handle() builds the AdView inside a new RelativeLayout container
 * and hands that container to the layout. It then schedules the next rotation at once, without
 * waiting for a load result, and posts a destroy of the view 20 seconds later. The listener
 * callbacks only record events, and none of them touches the rotation. willDestroy clears the
 * container that handle() built.
 */
package thirdparty.AdWhirl.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobstat.StatService;

import org.json.JSONObject;

import thirdparty.AdWhirl.AdWhirlLayout;
import thirdparty.AdWhirl.obj.Ration;

import unnamed.UploadLogger;

/**
 * AdWhirl adapter for Baidu Mobads.
 */
public class BaiduMobadsAdapter extends AdWhirlAdapter implements AdViewListener {

	/**
	 * Milliseconds between handle() and the posted destroy of adView: 20000 ms is 20 s.
	 */
	private static final long DELAY_TO_DESTORY_AD_TIME = 20000;
	private AdView adView;
	private long lastReceive = 0L;
	private RelativeLayout adContainer;


	public BaiduMobadsAdapter(AdWhirlLayout adWhirlLayout, Ration ration) {
		super(adWhirlLayout, ration);
	}
	

	@Override
	public void handle() {	
		Log.d("Baidu", "baidu handle delay");
		
		// The layout and its activity are both held through references that may be cleared.
		// Returning here leaves adView and adContainer unset.
		AdWhirlLayout adWhirlLayout = (AdWhirlLayout) adWhirlLayoutReference.get();
		if (adWhirlLayout == null) {
			Log.d("Baidu","adWhirlLayout is null");
			return;
		}
		
		Activity activity = (Activity) adWhirlLayout.activityReference.get();
		if (activity == null) {
			Log.d("Baidu","activity is null");
			return;
		}

		AdSettings.setKey(new String[] { "baidu", "中国" });

		adView = new AdView(activity, "2357020");
		adView.setListener(this);

		adContainer = new RelativeLayout(activity);

		adWhirlLayout.setFocusable(false);
		adWhirlLayout.addView(adContainer);
		adWhirlLayout.container = adContainer;

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,	ViewGroup.LayoutParams.WRAP_CONTENT);

		adContainer.addView(adView, params);

		
		// Rollover is reset and the next rotation is scheduled right after the request. Rotation
		// timing therefore does not depend on whether onAdReady or onAdFailed ever fires.
		adWhirlLayout.adWhirlManager.resetRollover();
		adWhirlLayout.rotateThreadedDelayed();
		
		// 超过20s 就destory百度广告
		Handler handler = new Handler();
		// The Handler binds to the calling thread's Looper, so handle() must run on a thread that
		// has one. The runnable reads the adView field when it fires, so it destroys whatever view
		// the field holds 20 s later, even if the layout has rotated on.
		handler.postDelayed(new Runnable() {
			public void run() {
				adView.destroy();
				Log.d("Baidu", "baidu->destory");
			}
		}, DELAY_TO_DESTORY_AD_TIME);

		Context applicationContext = activity.getApplicationContext();
		// A layout exactly 1 pixel tall is logged under a separate event id as an invisible
		// request. Any other height, including 0, is logged as a normal request.
		if(adWhirlLayout.getHeight() == 1) {
			StatService.onEvent(applicationContext, "200035", "BaiduMoadsRequestUnvisible", 1);
		} else {
			StatService.onEvent(applicationContext, "200022", "BaiduMobadsRequest", 1);
			Log.d("Baidu", "baidu mobads request");
		}

		// Every Baidu event here passes 2 as the first argument. The second marks the stage: 0
		// request, 1 ready, 2 show, 3 failed, 4 click.
		UploadLogger.getInstance(applicationContext).uploadLog(2, 0);
	}


	@Override
	public void onAdClick(JSONObject jsonObj) {
		log("Ad Clicked");
		AdWhirlLayout adWhirlLayout = adWhirlLayoutReference.get();
		if( adWhirlLayout == null ) {
			return;
		}
		Activity activity = adWhirlLayout.activityReference.get();
		if( activity == null ) {
			return;
		}
		Context applicationContext = activity.getApplicationContext();
		UploadLogger.getInstance(applicationContext).uploadLog(2, 4);
	}


	@Override
	public void onAdClose(JSONObject jsonObj) {

	}


	@Override
	public void onAdFailed(String msg) {
		Log.d("Baidu", "onAdFailed:" + msg);
		log("load Ad failed delay msg=" + msg);

		AdWhirlLayout adWhirlLayout = adWhirlLayoutReference.get();
		if( adWhirlLayout == null ) {
			return;
		}
		Activity activity = adWhirlLayout.activityReference.get();
		if( activity == null ) {
			return;
		}
		Context applicationContext = activity.getApplicationContext();
		StatService.onEvent(applicationContext, "200032", "BaiduMobAdsFailed", 1);
		UploadLogger.getInstance(applicationContext).uploadLog(2, 3);
	}
	
	@Override
	public void onAdReady(AdView adViews) {
		Log.d("Baidu", "baidu onAdReady");
		AdWhirlLayout adWhirlLayout = adWhirlLayoutReference.get();
		if( adWhirlLayout == null ) {
			return;
		}
		// adViews is declared as AdView, so this test fails only for null, which falls to the
		// invalid branch.
		if (adViews instanceof AdView) {
			Activity activity = adWhirlLayout.activityReference.get();
			if( activity == null ) {
				return;
			}
			Context applicationContext = activity.getApplicationContext();
			UploadLogger.getInstance(applicationContext).uploadLog(2, 1);
		} else {
			log("invalid AdView");
		}
	}
	
	@Override
	public void onAdShow(JSONObject arg0) {
		Log.d("Baidu", "onAdShow");
		AdWhirlLayout adWhirlLayout = adWhirlLayoutReference.get();
		if( adWhirlLayout == null ) {
			return;
		}
		Activity activity = adWhirlLayout.activityReference.get();
		if( activity == null ) {
			return;
		}
		Context applicationContext = activity.getApplicationContext();

		String eventId;
		String label;
		// Same 1-pixel height test as in handle(), which splits shows into invisible and normal
		// event ids.
		if(adWhirlLayout.getHeight() == 1) {
			eventId = "200038";
			label = "BaiduMoadsShowUnvisible";
		} else {
			eventId = "200002";
			label = "BaiduMobadsShow";
		}


		StatService.onEvent(applicationContext, eventId, label, 1);

		UploadLogger.getInstance(applicationContext).uploadLog(2, 2);
	}
	
	
	
	@Override
	public void onAdSwitch() {

	}
	
	
	protected void log(String msg) {
		Log.d("AdWhirl SDK", String.format("%s %s", "BaiduMobadsAdapter", msg));
	}
	
	
	@Override
	public void willDestroy() {
		super.willDestroy();
		// Removes the AdView from the container that handle() added to the layout.
		adContainer.removeAllViews();
	}
	
}
