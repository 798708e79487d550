/*
 * Keeps one counter per event number in shared preferences, through a single instance created on
 * first use.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the ad events of each kind (1 = ad received, 2 = exposure) in the "robot_talk" prefs, beside
 * UploadLogger's reports.
 */
public class AdChangeManager {

	private static AdChangeManager instance = null;
	private final SharedPreferences prefs;

	public static AdChangeManager getInstance(Context context) {
		if (instance == null) {
			// The application context is kept so the instance does not hold on to the Activity
			// that first asked for it.
			instance = new AdChangeManager(context.getApplicationContext());
		}
		return instance;
	}

	private AdChangeManager(Context context) {
		prefs = context.getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
	}

	public void recordAdEvent(int event) {
		// Event 2 gives the key ad_event_2. A missing key reads as 0, so the first call stores 1,
		// and apply writes in the background.
		String key = "ad_event_" + event;
		prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
	}
}
