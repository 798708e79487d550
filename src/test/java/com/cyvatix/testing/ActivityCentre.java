/*
 * A static helper with a private constructor. tapRow scans the event list for the row whose
 * actionkey entry equals the key and clicks it, switching once to the all-time tab when the
 * current list lacks it.
 */
package com.cyvatix.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.cyvatix.R;
import com.cyvatix.ui.ActionEntryActivity;

import java.util.Map;

/** The tests' way into an event: its row in the activity centre. */
public final class ActivityCentre {
    private ActivityCentre() {
    }

    /** Taps the row of the event key, looking among the current events, then among the all-time ones. */
    public static void tapRow(ActionEntryActivity centre, String key) throws InterruptedException {
        ListView list = centre.findViewById(R.id.lv_action_list);
        Await.await("event list", () -> list.getAdapter().getCount() > 0);
        // Two passes: the current list, then the list after the all-time button is clicked and the
        // looper idled so the adapter holds the all-time rows. A key found in neither list fails.
        for (int tab = 0; tab < 2; tab++) {
            for (int row = 0; row < list.getAdapter().getCount(); row++) {
                // Rows are Maps. getView builds a fresh row view for the click, so the row need
                // not be laid out as a child of the list.
                if (key.equals(((Map<?, ?>) list.getAdapter().getItem(row)).get("actionkey"))) {
                    list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
                    return;
                }
            }
            centre.findViewById(R.id.bt_alltime_action).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no row " + key);
    }
}
