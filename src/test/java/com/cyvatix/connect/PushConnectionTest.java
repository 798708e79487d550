/*
 * Runs the real ClientService against the stub push server and watches the broadcasts it sends.
 * awaitBroadcast scans the shadow's recorded broadcasts for a wechart_message whose MessageHolder
 * carries the wanted cmd. Before the service starts, the test binds stub user 10001 to this
 * device's id and points the prefs at the push port, so the Login frame describes that user.
 */
package com.cyvatix.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.cyvatix.testing.StubBackend;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.server.push.PushServer;
import stubserver.StubServer;
import stubserver.User;
import unnamed.AppHelper;

/** ClientService's Connect (native socket stand-in) logs in to the push replacement and hears a pushed chat message. */
@RunWith(RobolectricTestRunner.class)
public class PushConnectionTest {

    /**
     * Up to 500 rounds with 10 ms sleeps, about 5 s in all. Each round copies the recorded list
     * before iterating, and broadcasts matched earlier are found again on later calls.
     */
    private static MessageHolder awaitBroadcast(Application app, String cmd) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
                if ("wechart_message".equals(intent.getAction())) {
                    MessageHolder holder = (MessageHolder) intent.getBundleExtra("holder").getSerializable("message");
                    if (cmd.equals(holder.getCmd())) {
                        return holder;
                    }
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + cmd + " frame reached ClientService");
    }

    @Test
    public void logsInAndReceivesPushedChatMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = StubBackend.server();
        PushServer push = server.push;
        User me = server.store.users.get(10001);
        User other = server.store.users.get(10002);
        // The service logs in with this device's id, so setting openid makes its login frame carry
        // user 10001's nick and sex.
        me.openid = AppHelper.getDeviceId(app);
        app.getSharedPreferences("robot_talk", Context.MODE_PRIVATE).edit()
                .putString("onlineSvr", "127.0.0.1").putInt("onlineSvrPort", push.port()).commit();

        ServiceController<ClientService> service = Robolectric.buildService(ClientService.class).create().startCommand(0, 1);
        try {
            JSONObject login = new JSONObject(awaitBroadcast(app, "Login").getJson());
            assertEquals(me.nick, login.getString("name"));
            assertEquals(me.sex, login.getInt("sex"));

            // Sent from 10002 to 10001, so the pushed frame's opuserid and opname must name the
            // sender.
            assertTrue(push.socialForward(me, other, "hello there", 1, ""));
            JSONObject message = new JSONObject(awaitBroadcast(app, "AdminSocialForward").getJson());
            assertEquals("hello there", message.getString("content"));
            assertEquals(other.id, message.getInt("opuserid"));
            assertEquals(other.nick, message.getString("opname"));
        } finally {
            // In finally, so the service is shut down even when an assert fails.
            service.destroy();
        }
    }
}
