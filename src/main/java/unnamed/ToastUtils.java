/*
 * Shows short or long toasts through the application context while keeping one shared Toast. Each
 * new call cancels the previous toast rather than queueing behind it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvatix.MaidrobotApplication;

public class ToastUtils {

    /**
     * The last toast shown; it is replaced on every successful call and cancelled at the start of
     * the next one.
     */
    private static Toast toast;

    /**
     * The resource variant has no empty check; only a null context skips it.
     */
    public static void showToast(int resId) {
        if (toast != null) {
            toast.cancel();
        }
        Context context = MaidrobotApplication.getContext();
        if (context != null) {
            toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Null or empty text, or a missing context, shows nothing, but the previous toast is still
     * cancelled.
     */
    public static void showToastText(String message) {
        if (toast != null) {
            toast.cancel();
        }
        Context context = MaidrobotApplication.getContext();
        if (context != null && !TextUtils.isEmpty(message)) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public static void showLongToast(String text) {
        if (toast != null) {
            toast.cancel();
        }
        if (MaidrobotApplication.getContext() != null && !TextUtils.isEmpty(text)) {
            toast = Toast.makeText(MaidrobotApplication.getContext(), text, Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
