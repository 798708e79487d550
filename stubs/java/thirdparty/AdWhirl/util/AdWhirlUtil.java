// Stand-in for the AdWhirl ad-rotation core (only its adapters are in the project): it has no
// ad network configuration, so nothing is rotated in and no ad is ever shown.
package thirdparty.AdWhirl.util;

import android.app.Activity;

public class AdWhirlUtil {

    public static double getDensity(Activity activity) {
        return activity.getResources().getDisplayMetrics().density;
    }

    public static int convertToScreenPixels(int dip, double density) {
        return (int) (dip * density);
    }
}
