/*
 * Reports whether the active network is connected, using the application context so no activity is
 * needed.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyvatix.MaidrobotApplication;

public class NetworkConnectivity {

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) MaidrobotApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network at all gives null and counts as offline.
        return info != null && info.isConnected();
    }
}
