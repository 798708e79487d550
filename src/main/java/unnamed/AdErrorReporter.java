/*
 * Sends ad error reports to a stats URL, but only when the stored preference flag allows it. The
 * reply and any failure are ignored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.URLEncoder;

public class AdErrorReporter {

	private Context context;
	private Boolean adCountEnabled = false;

	public AdErrorReporter(Context context) {
		this.context = context;
		SharedPreferences sharedPreferences = context.getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
		// The flag is read once here, so a later change to the preference has no effect on an
		// existing instance.
		adCountEnabled = sharedPreferences.getBoolean("if_count_adver", false);
	}

	public void reportAdError(final String ad_slot_id, final String errDic) {
		if (adCountEnabled == false) {
			return;
		}

		try {
			// Only the error text is URL-encoded; a failure to encode or to send is logged by the
			// catch below.
			String url = "http://www.ads-stats.example/index.php?mod=cmsadmin&act=maidAdErr&type=" + ad_slot_id + "&status=" + URLEncoder.encode(errDic, "utf-8");
			HttpRequester.getString(context, url, new HttpRequester.StringCallback() {

				@Override
				public void onSuccess(String response) {
				}

				@Override
				public void onFailure() {
				}
			});
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
}
