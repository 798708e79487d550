/*
 * Walks the app by synthetic taps from IndexActivity and records every layout fault it meets
 * instead of failing on the first one. The home, social and chat screens are tabs hosted inside
 * IndexActivity and reached through getCurrentActivity(). Home's entries start separate
 * activities, which the test takes from Robolectric's started-intent queue and builds by hand. At
 * each stop check() walks the window's view tree and adds faults to the shared list. The single
 * assertion at the end joins that list, so one run reports the faults of every screen it reached.
 */
package com.cyvatix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.cyvatix.R;
import com.cyvatix.testing.Await;
import com.cyvatix.ui.social.SocialChatActivity;
import com.cyvatix.ui.social.SocialMsgActivity;
import com.cyvatix.ui.social.SocialOpProfileActivity;
import com.cyvatix.ui.social.SocialProfileActivity;
import com.cyvatix.ui.social.userlist.OnlineUsersFragment;
import com.cyvatix.ui.social.userlist.SocialListActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import thirdparty.pulltorefresh.library.PullToRefreshListView;

/**
 * From the start, by touch, on a phone of 360 by 740 dp: on each screen within three touches every
 * control that shows has a size, lies on the screen (or in something that scrolls) and is the view
 * that a touch on it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {
    /**
     * Shared by check() and tapToTab(); only ever appended to, and read once at the end of the
     * test.
     */
    private final List<String> faults = new ArrayList<>();

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        Await.await(what, done, Duration.ofMillis(10));
    }

    @Test
    public void controlsWithinThreeTouchesAreShownAndReached() throws Exception {
        // setup() runs create, start and resume, so the window has a laid-out decor view to tap
        // on.
        ActivityController<IndexActivity> start = Robolectric.buildActivity(IndexActivity.class).setup();
        IndexActivity index = start.get();
        // The hosted home tab appears asynchronously; getCurrentActivity() is null until it does.
        await("home tab", () -> index.getCurrentActivity() != null);
        View root = index.getWindow().getDecorView();
        ViewGroup lines = index.getCurrentActivity().findViewById(R.id.talk_ll_lines);
        // Waiting for the first greeting line lets the check see the home screen as it finally
        // looks, not an empty list.
        await("the greeting", () -> lines.getChildCount() > 0);
        check("home", root);

        Activity home = index.getCurrentActivity();
        // Each of these entries is expected to start its own activity rather than switch the
        // hosted tab.
        int[] entries = {R.id.talk_tv_self_nick, R.id.talk_iv_vip, R.id.talk_tv_action, R.id.talk_tv_bottle, R.id.talk_tv_web};
        for (int entry : entries) {
            touch(root, home.findViewById(entry));
            // Robolectric only queues a started intent; the screen is built here from that same
            // intent so that its extras reach it.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(name(home.findViewById(entry)) + " opens a screen", next);
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            settle();
            check(screen.get().getClass().getSimpleName(), screen.get().getWindow().getDecorView());
            // Each entered screen is torn down before the next entry is tapped.
            screen.pause().stop().destroy();
        }

        // The mode control opens a dialog, not a screen; the dialog has its own window and is
        // checked on its own decor view.
        touch(root, home.findViewById(R.id.talk_tv_mode));
        Dialog modes = ShadowDialog.getLatestDialog();
        assertTrue("the mode dialog", modes != null && modes.isShowing());
        check("mode dialog", modes.getWindow().getDecorView());
        modes.dismiss();

        tapToTab(index, R.id.talk_tv_social, SocialListActivity.class);
        SocialListActivity list = (SocialListActivity) index.getCurrentActivity();
        // The user list sits in OnlineUsersFragment inside a pull-to-refresh wrapper;
        // getRefreshableView() gives the inner ListView. get() throws if no such fragment is
        // attached.
        ListView users = ((PullToRefreshListView) list.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OnlineUsersFragment).findFirst().get()
                .getView().findViewById(R.id.online_user_list)).getRefreshableView();
        // The child count only exceeds the header count once at least one user row is on screen.
        await("online users", () -> users.getChildCount() > users.getHeaderViewsCount());
        check("social list", root);

        // The first child after the headers is the first user row.
        touch(root, users.getChildAt(users.getHeaderViewsCount()));
        await("a user's profile", () -> index.getCurrentActivity() instanceof SocialOpProfileActivity);
        settle();
        check("user profile", root);
        // Chat shows two first-visit guides one after the other; each passGuide() asserts its
        // guide is shown, so the order matters.
        tapToTab(index, R.id.socialop_ib_chat, SocialChatActivity.class);
        passGuide("chat", index, R.id.vs_sadd_ib_plus);
        passGuide("chat", index, R.id.vs_truth_rl_addition);
        check("chat", root);

        tapToTab(index, R.id.sc_ib_back, SocialOpProfileActivity.class);
        tapToTab(index, R.id.ib_back, SocialListActivity.class);
        tapToTab(index, R.id.sociallist_rb_profile, SocialProfileActivity.class);
        passGuide("own profile", index, R.id.vs_addp_ib_add);
        passGuide("own profile", index, R.id.vs_seep_gv_album);
        check("own profile", root);
        tapToTab(index, R.id.socialp_rb_msg, SocialMsgActivity.class);
        check("messages", root);
        start.pause().stop().destroy();

        // The joined fault list must be empty; when it is not, the failure message lists every
        // fault, one per line.
        assertEquals("", String.join("\n", faults));
    }

    /** Taps a control of the shown tab and lets the tab that it opens show. */
    private void tapToTab(IndexActivity index, int control, Class<? extends Activity> tab) throws InterruptedException {
        View view = index.getCurrentActivity().findViewById(control);
        touch(index.getWindow().getDecorView(), view);
        // Earlier faults go into the message, so a broken step still reports the layout problems
        // found before it.
        assertTrue(name(view) + " opens " + tab.getSimpleName() + ", " + faults, tab.isInstance(index.getCurrentActivity()));
        settle();
    }

    /** A tap at the centre of the view, through the window's root, as a finger gives it. */
    private static void touch(View root, View view) {
        assertNotNull(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates of the top-left plus half the size give the centre: a 80 x 40 view at
        // (40, 100) is tapped at (80, 120).
        tap(root, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /**
     * DOWN and UP at one point, 50 ms apart in event time, dispatched through the root so the
     * framework's own hit testing picks the receiver; idling the main looper then runs the click
     * that the view posts on UP.
     */
    private static void tap(View root, float x, float y) {
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A first-visit guide lies over the tab until tapped: checks its own controls, then taps
     * it away above them. */
    private void passGuide(String screen, IndexActivity index, int guideControl) {
        View root = index.getWindow().getDecorView();
        Activity tab = index.getCurrentActivity();
        View control = tab.findViewById(guideControl);
        assertTrue(screen + " shows its guide", control != null && control.isShown());
        View guide = control;
        // The guide is taken as the ancestor of the control that is a direct child of the screen's
        // content root.
        ViewGroup screenRoot = (ViewGroup) ((ViewGroup) tab.findViewById(android.R.id.content)).getChildAt(0);
        while (guide.getParent() != screenRoot) guide = (View) guide.getParent();
        // Only the guide's subtree is checked, but bounds and hit testing use the whole window.
        check(screen + " guide", root.getRootView(), guide, false);
        int[] at = new int[2];
        guide.getLocationInWindow(at);
        // The tap lands a quarter of the way down the guide rather than at its centre, away from
        // the guide's own controls: a 1480 px guide at y 0 is tapped at y 370.
        tap(root, at[0] + guide.getWidth() / 2f, at[1] + guide.getHeight() / 4f);
        assertTrue(screen + "'s guide goes", !guide.isShown());
    }

    /** Lets the replacement server's first replies arrive and be shown. */
    private static void settle() throws InterruptedException {
        // Thirty rounds of 10 ms real sleep plus 20 ms of looper time: the sleeps let background
        // threads deliver replies, and idleFor advances the paused looper clock so delayed posts
        // run, about 0.3 s real and 0.6 s looper time in all.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Notes each shown control of the window that is 0 px, off the screen or hidden from a touch. */
    private void check(String screen, View root) {
        // Layout is forced and run first so that positions and sizes read afterwards are current.
        root.getRootView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        check(screen, root.getRootView(), root.getRootView(), false);
    }

    private void check(String screen, View window, View view, boolean scrolls) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Only clickable views with an id are judged; the tests for size, bounds and covering run
        // in that order, and the first that fails is the one recorded.
        if (view.isClickable() && view.getId() != View.NO_ID) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            int x = at[0] + view.getWidth() / 2, y = at[1] + view.getHeight() / 2;
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(screen + ": " + name(view) + " is 0 px");
            } else if (!scrolls && (x < 0 || y < 0 || x >= window.getWidth() || y >= window.getHeight())) {
                faults.add(screen + ": " + name(view) + " is off the screen");
            } else if (!scrolls) {
                View reached = reached(window, x, y);
                // A reached view counts as fine when it is the control itself, one of its
                // descendants or one of its ancestors, such as a clickable row holding a clickable
                // label.
                if (reached != null && !within(reached, view) && !within(view, reached)) {
                    faults.add(screen + ": " + name(view) + " is under " + name(reached));
                }
            }
        }
        // Rows of adapter and recycler views are not walked.
        if (view instanceof AdapterView || view instanceof RecyclerView) return;
        if (view instanceof ViewGroup) {
            // Once set, the scroll flag passes to every deeper level.
            boolean inner = scrolls || view instanceof ScrollView || view instanceof HorizontalScrollView
                    || view instanceof ViewPager;
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) check(screen, window, group.getChildAt(i), inner);
        }
    }

    /** The clickable view that a touch at x, y reaches first: the last drawn, deepest. */
    private static View reached(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) return null;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Bounds are half-open: a 100 px wide view at x 0 holds x 0 to 99.
        if (x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) return null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first because later children draw on top of earlier
            // ones.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View reached = reached(group.getChildAt(i), x, y);
                if (reached != null) return reached;
            }
        }
        // A non-clickable view returns null, so its parent goes on with earlier siblings and
        // finally considers itself.
        return view.isClickable() ? view : null;
    }

    private static boolean within(View inner, View outer) {
        // The parent chain ends at the first parent that is not a View, the window's root holder.
        for (View v = inner; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == outer) return true;
        }
        return false;
    }

    private static String name(View view) {
        // The id's resource entry name when there is one, otherwise the class's simple name.
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                : view.getResources().getResourceEntryName(view.getId());
    }
}
