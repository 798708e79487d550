/*
 * Shared setup for dialog fragments: the window is styled once in onCreateDialog, and EventBus
 * registration follows the fragment's onCreate and onDestroy.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the in-game dialogs: a window without title whose background is left to the
 * dialog's own layout. A subclass with @Subscribe methods returns true from useEventBus() and is
 * registered with EventBus from onCreate to onDestroy.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before any content is set, which is why it happens
        // right after the dialog is made.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window lets the layout's own shape show instead of the default dialog
            // frame; a dialog without a window keeps the default.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected boolean useEventBus() {
        return false;
    }
}
