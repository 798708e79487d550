/*
 * Checks two AppUtils helpers under Robolectric: md5 against the known digest of "abc", and
 * updateVipTag's broadcast, which a receiver registered for the "vipstatus" action catches.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void md5IsTheLowerCaseHexDigestThatTheWechatSignUppercases() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AppUtils.md5("abc"));
    }

    @Test
    public void updateVipTagTellsTheHomeScreenTheVipStatus() {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array so the anonymous receiver can write to it; -1 means no broadcast
        // arrived or it had no vipstatus extra.
        final int[] status = {-1};
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                status[0] = intent.getIntExtra("vipstatus", -1);
            }
        }, new IntentFilter("vipstatus"));

        AppUtils.updateVipTag(context, true);
        // The broadcast only reaches the receiver once the main looper is idled; true must give 1
        // and false must give 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, status[0]);

        AppUtils.updateVipTag(context, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, status[0]);
    }
}
