/*
 * Drives the launcher's home tab through Robolectric. Each test builds IndexActivity and waits
 * until its current tab is a HomepageActivity showing a greeting. It then types into the chat,
 * opens the plus panel's game grid, or starts ClientService for a push, and checks chat lines,
 * toasts, dialogs and the "robot_talk" preferences. lines() flattens the chat column into
 * newline-terminated text, so a test can compare snapshots taken before and after an action.
 * Anything a test seeds in "robot_talk" must be written before startHome, because the activity
 * reads it during its first load.
 */
package com.cyvatix.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvatix.R;
import com.cyvatix.connect.ClientService;
import com.cyvatix.testing.Await;
import com.cyvatix.testing.StubBackend;
import com.cyvatix.ui.IndexActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.User;
import unnamed.AppHelper;

/** The home tab of the launcher, the maid's chat and the text-game panel. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Every wait in this class goes through here, so all of them hand the same 20 ms Duration to
     * Await.await.
     */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        Await.await(what, condition, Duration.ofMillis(20));
    }

    /** The home screen's chat lines, one a line. */
    public static String lines(HomepageActivity home) {
        // Reads the column directly, so every child must be a TextView or the cast throws. An
        // empty column gives "", and two rows "a" and "b" give "a\nb\n".
        ViewGroup list = home.findViewById(R.id.talk_ll_lines);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            text.append(((TextView) list.getChildAt(i)).getText()).append('\n');
        }
        return text.toString();
    }

    /**
     * The two waits are needed because setup returns before the home tab becomes current. The
     * greeting marks the end of the chat's first load, so a test's first lines() snapshot is
     * stable.
     */
    private static HomepageActivity startHome() throws InterruptedException {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Polled rather than read once, because casting before the tab switch would throw
        // ClassCastException.
        await("the home tab", () -> index.getCurrentActivity() instanceof HomepageActivity);
        HomepageActivity home = (HomepageActivity) index.getCurrentActivity();
        await("the greeting", () -> !lines(home).isEmpty());
        return home;
    }

    /**
     * Only fills the field and clicks send; callers must await or idle before they can see the
     * reply.
     */
    private static void send(HomepageActivity home, String line) {
        ((TextView) home.findViewById(R.id.talk_et_input)).setText(line);
        home.findViewById(R.id.talk_btn_send).performClick();
    }

    @Test
    public void typedLineGetsTheMaidsReply() throws Exception {
        HomepageActivity home = startHome();
        send(home, "我想吃苹果");
        // The reply quotes the typed line inside its template, so finding it proves the line made
        // the whole round trip.
        await("the reply", () -> lines(home).contains("主人说的是「我想吃苹果」吗"));
        // The trailing newline from lines() means the user's own line is a row of its own, not
        // only part of the reply.
        assertTrue(lines(home).contains("我想吃苹果\n"));
        assertEquals("", ((TextView) home.findViewById(R.id.talk_et_input)).getText().toString());
    }

    @Test
    public void emptyLineIsRefused() throws Exception {
        HomepageActivity home = startHome();
        String before = lines(home);
        send(home, "");
        // Runs the main looper's pending work so the toast has been posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        // An unchanged snapshot proves the empty line added no row.
        assertEquals(before, lines(home));
    }

    @Test
    public void gameFromThePanelSendsItsWordAndLockedOneOpensModes() throws Exception {
        HomepageActivity home = startHome();
        // The server's list (updatetime 2) is newer than the bundled one (1), so it replaces it.
        await("the server's game list", () -> home.getSharedPreferences("robot_talk", Context.MODE_PRIVATE)
                .getString("AVGGAMELIST", "").contains("恋爱测试"));
        // The new-item dot on the plus button shows after the server's list has been stored.
        assertEquals(View.VISIBLE, home.findViewById(R.id.talk_iv_plus_new).getVisibility());
        home.findViewById(R.id.talk_btn_plus).performClick();
        ViewPager pager = home.findViewById(R.id.viewpager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // Measuring at exactly 720x600 makes the ViewPager populate its pages, so that
        // getChildAt(0) returns the first grid page.
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        GridView grid = pager.getChildAt(0).findViewById(R.id.message_grid);

        String before = lines(home);
        // "真心话" needs level 5; a new user is level 1 and no VIP: the mode dialog opens, nothing is sent.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        assertNotNull(ShadowDialog.getLatestDialog());
        // The chat is unchanged, so the locked game sent nothing.
        assertEquals(before, lines(home));

        // Position 0 is open to a new user, so its word is sent and the game answers.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        await("the game's reply", () -> lines(home).contains("我想好了一个1到100之间的数字"));
        // The game's word shows as the user's own row.
        assertTrue(lines(home).contains("猜数字\n"));
    }

    @Test
    public void olderServerGameListKeepsTheStoredOne() throws Exception {
        // A stored list with updatetime 99 is newer than the server's, so the server's must not
        // replace it. It is written before the activity starts so the first load sees it.
        String stored = "{\"updatetime\":99,\"if_show_new\":{\"加号\":0},\"game_list\":{\"g\":[{\"text\":\"t\",\"word\":\"w\",\"is_new\":0}]}}";
        RuntimeEnvironment.getApplication().getSharedPreferences("robot_talk", Context.MODE_PRIVATE)
                .edit().putString("AVGGAMELIST", stored).commit();
        HomepageActivity home = startHome();
        // There is no condition to wait on when nothing should change, so the test idles for a
        // second, sleeps to let background work finish, and idles again to run what that work
        // posted. Only then is the stored string compared exactly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stored, home.getSharedPreferences("robot_talk", Context.MODE_PRIVATE).getString("AVGGAMELIST", ""));
    }

    @Test
    public void pushedChatMessageShowsTheNewMessageDot() throws Exception {
        HomepageActivity home = startHome();
        StubServer server = StubBackend.server();
        // The push host and port are written before ClientService starts, so the service connects
        // to the server's push listener.
        home.getSharedPreferences("robot_talk", Context.MODE_PRIVATE).edit()
                .putString("onlineSvr", "127.0.0.1").putInt("onlineSvrPort", server.push.port()).commit();
        // Looks the user up by this device's id, which is the openid the push login is matched
        // against.
        User me = server.store.byOpenid(AppHelper.getDeviceId(home));
        ServiceController<ClientService> service = Robolectric.buildService(ClientService.class).create().startCommand(0, 1);
        try {
            await("the push login", () -> server.push.isOnline(me));
            // Sends a chat line from user 10002 to this user over the live push connection.
            server.push.socialForward(me, server.store.users.get(10002), "在吗", 0, "");
            await("the dot", () -> home.findViewById(R.id.ml_new_message).getVisibility() == View.VISIBLE);
        } finally {
            // Destroyed in finally so the service does not keep its connection after a failing
            // test.
            service.destroy();
        }
    }
}
