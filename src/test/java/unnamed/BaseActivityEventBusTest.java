/*
 * Checks that a BaseActivity whose useEventBus returns true is registered on the default EventBus
 * once setup has created, started and resumed it. It also checks that the activity receives a
 * posted MessageEvent at once on the posting thread, and that it is no longer registered after
 * pause, stop and destroy.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityEventBusTest {

    public static class SubscribingActivity extends BaseActivity {
        String received;

        @Override
        protected boolean useEventBus() {
            return true;
        }

        @Subscribe
        public void onMessageEvent(MessageEvent event) {
            received = event.getMessage();
        }
    }

    @Test
    public void subscriberIsRegisteredFromCreateToDestroy() {
        ActivityController<SubscribingActivity> controller = Robolectric.buildActivity(SubscribingActivity.class).setup();
        SubscribingActivity activity = controller.get();
        assertTrue(EventBus.getDefault().isRegistered(activity));

        EventBus.getDefault().post(new MessageEvent("updateSignInfo"));
        // post delivers to the subscriber on the calling thread before it returns, so no looper
        // idling is needed here.
        assertEquals("updateSignInfo", activity.received);

        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
