/*
 * Gives each screen EventBus registration that it can opt into, tied to the activity's lifetime.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the screens that set their own content view. A subclass with @Subscribe methods
 * returns true from useEventBus() and is registered with EventBus from onCreate to onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // useEventBus must give the same answer in onCreate and onDestroy, or register and
        // unregister no longer pair up.
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here means no event reaches this screen after it is destroyed.
        super.onDestroy();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Off by default: EventBus refuses a subscriber without @Subscribe methods, and some screens
     * register by hand.
     */
    protected boolean useEventBus() {
        return false;
    }
}
