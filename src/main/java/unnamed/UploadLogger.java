/*
 * Sends usage log events as numeric type and process codes to a stats URL, but only when a stored
 * preference flag is set.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class UploadLogger {

	private Context context;
	private static UploadLogger instance = null;
	private Boolean enabled = false;

	/**
	 * The instance is created on the first call and keeps that call's context; this check is not
	 * synchronized.
	 */
	public static UploadLogger getInstance(Context context) {
		if (instance == null) {
			instance = new UploadLogger(context);
		}

		return instance;
	}

	public UploadLogger(Context context) {
		this.context = context;
		SharedPreferences sharedPreferences = context.getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
		// The flag is read once at construction, so a later preference change does not reach the
		// shared instance.
		enabled = sharedPreferences.getBoolean("alladcount", false);
	}

	public void uploadLog(int type, int process) {
		if (enabled == false) {
			return;
		}

		String url = "http://www.ads-stats.example/index.php?mod=cmsadmin&act=uploadLog&type=" + type + "&process=" + process;
		HttpRequester.getString(context, url, new HttpRequester.StringCallback() {

			@Override
			public void onSuccess(String response) {
			}

			@Override
			public void onFailure() {
			}
		});
	}
}
