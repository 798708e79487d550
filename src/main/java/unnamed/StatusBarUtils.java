/*
 * Two static helpers that hold no state: apply sets the immersive system UI flags on a window's
 * decor view, and getScreenSize reads the default display's size into a new Point.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.Window;

/**
 * Full-screen game windows: the status and navigation bars stay hidden. Showing a dialog or
 * leaving the screen clears the flags, so callers apply them again on focus, resume or dismiss.
 */
public class StatusBarUtils {

    /**
     * The context argument is never read; only the window's decor view changes. IMMERSIVE_STICKY
     * lets a swipe show the bars briefly, and they then hide again without clearing the flags.
     */
    public static void apply(Context context, Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static Point getScreenSize(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return point;
    }
}
