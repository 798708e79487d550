package thirdparty.AdWhirl.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvatix.R;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import thirdparty.AdWhirl.AdWhirlLayout;
import thirdparty.AdWhirl.obj.Ration;
import thirdparty.AdWhirl.util.AdWhirlUtil;

/**
 * AdWhirl adapter for Custom ads.
 * 
 * 
 */
public class CustomAdapter extends AdWhirlAdapter {

	/**
	 * @param adWhirlLayout
	 *            reference to the parent View
	 * @param ration
	 *            ration store the data necessary to load the custom package ad.
	 */
	public CustomAdapter(AdWhirlLayout adWhirlLayout, Ration ration) {
		super(adWhirlLayout, ration);
	}

	/**
	 * Only schedules the lookup on the layout's scheduler; FetchCustomRunnable later posts the
	 * display step back through the layout's handler.
	 */
	@Override
	public void handle() {
		AdWhirlLayout adWhirlLayout = (AdWhirlLayout) adWhirlLayoutReference
				.get();
		if (adWhirlLayout == null) {
			return;
		}
		// get the custom ad info
		adWhirlLayout.scheduler.schedule(new FetchCustomRunnable(this), 0,
				TimeUnit.SECONDS);
	}

	/**
	 * Display the Custom Ad We build there the custom ad view then push it to
	 * the rollover view.
	 */
	public void displayCustom() {
		AdWhirlLayout adWhirlLayout = (AdWhirlLayout) adWhirlLayoutReference
				.get();
		if (null == adWhirlLayout) {
			return;
		}
		// the activity ref
		Activity activity = (Activity) adWhirlLayout.activityReference.get();
		if (activity == null) {
			return;
		}
		// custom ad view
		RelativeLayout customView = null;
		// load each type of custom ad (1 = banner, 2 = icon)
		switch (adWhirlLayout.custom.type) {
		// Every failure path calls rotateThreadedNow and returns before pushSubView, so nothing is
		// shown and the next ration is tried at once.
		case 1: {
			Log.d("AdWhirl SDK", "Serving custom type: banner");
			customView = new RelativeLayout(activity);
			// no image to show
			if (adWhirlLayout.custom.image == null) {
				// try to get other ration ad
				adWhirlLayout.rotateThreadedNow();
				return;
			}
			// Density is truncated to an int here, so a density of 1.5 becomes 1 and the banner is
			// 360x50 px instead of 540x75.
			int density = (int) AdWhirlUtil.getDensity(activity);
			// image view to host banner hImage
			ImageView hImage = new ImageView(activity);
			hImage.setImageDrawable(adWhirlLayout.custom.image);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					360 * density, 50 * density);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			customView.addView(hImage, params);
			break;
		}
		case 2: {
			Log.d("AdWhirl SDK", "Serving custom type: icon");
			customView = new RelativeLayout(activity);

			if (adWhirlLayout.custom.image == null) {
				adWhirlLayout.rotateThreadedNow();
				return;
			}
			double density = AdWhirlUtil.getDensity(activity);
			// Unlike the banner case, density stays a double here; only the final pixel sizes are
			// truncated by the int casts.
			double width = AdWhirlUtil.convertToScreenPixels(320, density);
			double heigth = AdWhirlUtil.convertToScreenPixels(50, density);
			double paddingLeft = AdWhirlUtil.convertToScreenPixels(4, density);
			double paddingRight = AdWhirlUtil.convertToScreenPixels(6, density);
			// set the parent layout size
			customView.setLayoutParams(new FrameLayout.LayoutParams((int) width,
					(int) heigth));
			// set background
			ImageView bg = new ImageView(activity);
			int color = Color.rgb(adWhirlLayout.extra.bgRed,
					adWhirlLayout.extra.bgGreen, adWhirlLayout.extra.bgBlue);
			// use gradient to have big nice view
			GradientDrawable gradient = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE, color,
							color, color });
			// The four evenly spaced colour stops make white fade into the background colour over
			// the top third, which then stays solid to the bottom.
			bg.setBackgroundDrawable(gradient);
			customView.addView(bg,
					new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT));
			ImageView icon = new ImageView(activity);
			icon.setImageDrawable(adWhirlLayout.custom.image);
			// The id must be set before the text view's RIGHT_OF rule reads icon.getId(), or the
			// text would not be placed beside the icon.
			icon.setId(R.id.iconImageView);
			icon.setPadding((int) paddingLeft, 0, (int) paddingRight, 0);
			icon.setScaleType(ImageView.ScaleType.CENTER);
			customView.addView(icon,
					new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.FILL_PARENT));
			// Added after the icon with the same padding and size rules, so the frame is drawn on
			// top of the icon and lines up with it.
			ImageView adFrameImage = new ImageView(activity);
			InputStream is = getClass().getResourceAsStream(
					"/com/adwhirl/assets/ad_frame.gif");
			BitmapDrawable adFrameImageDrawable = new BitmapDrawable(is);
			adFrameImage.setImageDrawable(adFrameImageDrawable);
			adFrameImage.setPadding((int) paddingLeft, 0, (int) paddingRight, 0);
			adFrameImage.setScaleType(ImageView.ScaleType.CENTER);
			customView
					.addView(
							adFrameImage,
							new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.FILL_PARENT));

			TextView textView = new TextView(activity);
			
			textView.setText(adWhirlLayout.custom.description);
			textView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
			// set text color
			textView.setTextColor(Color.rgb(adWhirlLayout.extra.fgRed,
					adWhirlLayout.extra.fgGreen, adWhirlLayout.extra.fgBlue));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			params.addRule(RelativeLayout.RIGHT_OF, icon.getId());
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			customView.addView(textView, params);
			break;
		}
		default:
			Log.w("AdWhirl SDK", "Unknown custom type!");
			adWhirlLayout.rotateThreadedNow();
			return;
		}
		// push the built ad view
		adWhirlLayout.pushSubView(customView);
		// reset roll over
		adWhirlLayout.adWhirlManager.resetRollover();
		// schedule next rotate
		adWhirlLayout.rotateThreadedDelayed();
	}

	/**
	 * Requests the custom ad data for this ration.
	 */
	private static class FetchCustomRunnable implements Runnable {
		/**
		 * Holds the adapter strongly; the layout is read again through its reference on each run,
		 * and that reference may already be empty.
		 */
		private CustomAdapter customAdapter;

		public FetchCustomRunnable(CustomAdapter customAdapter) {
			this.customAdapter = customAdapter;
		}

		@Override
		public void run() {
			// The result is stored on the layout itself, and displayCustom reads
			// adWhirlLayout.custom instead of receiving it as an argument.
			AdWhirlLayout adWhirlLayout = (AdWhirlLayout) customAdapter.adWhirlLayoutReference
					.get();
			if (null == adWhirlLayout) {
				return;
			}
			// fetch the custom ad for this ration
			adWhirlLayout.custom = adWhirlLayout.adWhirlManager
					.getCustom(customAdapter.ration.nid);
			// no custom ad found go ahead and try next ration
			if (adWhirlLayout.custom == null) {
				adWhirlLayout.rotateThreadedNow();
				return;
			}
			// display the custom ad
			adWhirlLayout.handler.post(new DisplayCustomRunnable(customAdapter));
		}
	}

	/**
	 * The purpose of this class is to display the Custom Ad view
	 */
	private static class DisplayCustomRunnable implements Runnable {
		private CustomAdapter customAdapter;

		public DisplayCustomRunnable(CustomAdapter customAdapter) {
			this.customAdapter = customAdapter;
		}

		/**
		 * Runs through the layout's handler, so the views are built there rather than on the
		 * scheduler thread.
		 */
		@Override
		public void run() {
			customAdapter.displayCustom();
		}
	}
}
