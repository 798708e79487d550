// Stand-in for the AdWhirl ad-rotation core (only its adapters are in the project): it has no
// ad network configuration, so nothing is rotated in and no ad is ever shown.
package thirdparty.AdWhirl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import thirdparty.AdWhirl.obj.Custom;
import thirdparty.AdWhirl.obj.Extra;

public class AdWhirlLayout extends RelativeLayout {

    public final WeakReference<Activity> activityReference;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    public final AdWhirlManager adWhirlManager = new AdWhirlManager();
    public ViewGroup container;
    public Custom custom;
    public Extra extra = new Extra();

    public AdWhirlLayout(Activity activity) {
        super(activity);
        activityReference = new WeakReference<>(activity);
    }

    /** No rations are configured, so there is no next ad to rotate to. */
    public void rotateThreadedDelayed() {
    }

    /**
     * Does nothing here; the AdWhirl core schedules a rotation at once on its scheduler.
     */
    public void rotateThreadedNow() {
    }

    /**
     * Does nothing here; the AdWhirl core takes the next ration from the manager and hands it to
     * an adapter.
     */
    public void rollover() {
    }

    /** Shows the given view as the layout's only child. */
    public void pushSubView(ViewGroup subView) {
        removeAllViews();
        addView(subView);
    }

    public static class ViewAdRunnable implements Runnable {

        private final AdWhirlLayout layout;
        private final ViewGroup view;

        public ViewAdRunnable(AdWhirlLayout layout, ViewGroup view) {
            this.layout = layout;
            this.view = view;
        }

        @Override
        public void run() {
            layout.pushSubView(view);
        }
    }
}
