// Replacement for the hjq Toast library (not served by any Maven registry): one toast at a time,
// shown on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class ToastUtils {

    private static Application application;
    private static Toast current;

    public static void init(Application app) {
        application = app;
    }

    /** Cancels the toast on screen and shows this text; long texts stay longer. */
    public static void show(final CharSequence text) {
        if (application == null) {
            Log.w("ToastUtils", "show() before init(): " + text);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.cancel();
                }
                int duration = text != null && text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
                current = Toast.makeText(application, text, duration);
                current.show();
            }
        });
    }
}
