/*
 * Maps each height change of the root to a state code and hands it to the listener, if one is set.
 */
package com.cyvatix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout of a window that resizes for the soft keyboard: a shrink means the keyboard came
 * up, a growth that it went down.
 */
public class KeyboardLayout extends RelativeLayout {

    /**
     * These negative codes are passed to onKbdStateChanged as they are.
     */
    public static final int KEYBOARD_STATE_INIT = -1;
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_SHOW = -3;

    private OnKbdStateListener listener;

    public interface OnKbdStateListener {
        void onKbdStateChanged(int state);
    }

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkbdStateListener(OnKbdStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener == null) {
            return;
        }
        // The first layout has an old height of 0 and is reported as INIT, not as a keyboard
        // change.
        if (oldh == 0) {
            listener.onKbdStateChanged(KEYBOARD_STATE_INIT);
        } else if (h < oldh) {
            listener.onKbdStateChanged(KEYBOARD_STATE_SHOW);
        } else if (h > oldh) {
            listener.onKbdStateChanged(KEYBOARD_STATE_HIDE);
        }
    }
}
