/*
 * Null-tolerant shortcuts for setting and reading View visibility, plus one shared listener that
 * consumes all touches.
 */
package unnamed;

import android.view.View;

public class ViewVisibilityUtils {

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE also removes the view's layout space, unlike the INVISIBLE set by makeInvisible.
     */
    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void makeInvisible(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static boolean isVisible(View view) {
        boolean visible = false;
        if (view != null) {
            visible = (view.getVisibility() == View.VISIBLE);
        }
        return visible;
    }

    public static void consumeTouch(View v) {
        if (v != null) {
            v.setOnTouchListener(touchListener);
        }
    }

    /**
     * Every touch event, whether down, move or up, calls performClick and returns true. The view
     * therefore consumes all events, and a click fires once per event rather than once per tap.
     */
    private static View.OnTouchListener touchListener = (v, event) -> {
        v.performClick();
        return true;
    };

}
