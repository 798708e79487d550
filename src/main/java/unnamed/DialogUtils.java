/*
 * Positions a dialog's window at an edge of the screen.
 */
package unnamed;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

public class DialogUtils {

    /** Pins the dialog window to an edge (e.g. Gravity.BOTTOM) at full width. */
    public static void setGravity(Dialog dialog, int gravity) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // Changing the current attributes and setting them back keeps the window's other settings;
        // a dialog without a window is left as it is.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
