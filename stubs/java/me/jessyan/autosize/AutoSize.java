// Replacement for the AndroidAutoSize screen-size library (not served by any Maven registry):
// adapts an Activity's density to a design size in dp, and restores the system density.
package me.jessyan.autosize;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AutoSize {

    /**
     * Sets density so that sizeInDp dp fill the screen width (or height), keeping the user's font
     * scale, on both the Activity's and the Application's metrics.
     */
    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics current = activity.getResources().getDisplayMetrics();
        int screenSize = isBaseOnWidth ? current.widthPixels : current.heightPixels;
        float density = screenSize / sizeInDp;
        float scaledDensity = density * (system.scaledDensity / system.density);
        apply(activity, density, (int) (density * 160), scaledDensity);
    }

    public static void cancelAdapt(Activity activity) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        apply(activity, system.density, system.densityDpi, system.scaledDensity);
    }

    private static void apply(Activity activity, float density, int densityDpi, float scaledDensity) {
        DisplayMetrics[] targets = {activity.getResources().getDisplayMetrics(),
                activity.getApplication().getResources().getDisplayMetrics()};
        for (DisplayMetrics metrics : targets) {
            metrics.density = density;
            metrics.densityDpi = densityDpi;
            metrics.scaledDensity = scaledDensity;
        }
    }
}
