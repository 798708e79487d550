/*
 * Exercises the one-to-one chat tab against StubServer. A test waits for the guest token and opens
 * SocialChatActivity by writing the partner into "social_sp" and selecting the chat tab. It then
 * sends text, voice, truth questions and pictures, or uses the more menu, and checks the messages
 * and flags in the server's store. Reads of server message lists copy them under
 * synchronized(server), so a check never iterates a list while the server changes it. shows()
 * searches a view tree for exact text and is reused by SocialMsgTest. Push replies need
 * ClientService pointed at the server's push port, and it is destroyed in finally.
 */
package com.cyvatix.ui.social;

import static com.cyvatix.testing.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvatix.R;
import com.cyvatix.connect.ClientService;
import com.cyvatix.testing.StubBackend;
import com.cyvatix.ui.IndexActivity;
import com.cyvatix.ui.vip.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import stubserver.Social;
import stubserver.SocialChatArea;
import stubserver.StubServer;
import stubserver.User;
import unnamed.AppHelper;
import unnamed.ChatMessageDao;
import unnamed.TokenStore;

/** The chat with another user as a tab of IndexActivity, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SocialChatTest {
    /**
     * The server object from StubBackend; tests read and change its store directly.
     */
    private final StubServer server = StubBackend.server();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * "social_sp" carries the chat partner, the profile target and last_page between the test and
     * the tabs.
     */
    private final SharedPreferences social = app.getSharedPreferences("social_sp", Context.MODE_PRIVATE);

    /**
     * Guest login starts on its own with the app. Waiting for a nonempty token and looking it up
     * gives the server's record of this device's user.
     */
    private User login() throws InterruptedException {
        await("guest login", () -> !TokenStore.getToken().isEmpty());
        return server.store.byToken(TokenStore.getToken());
    }

    /**
     * Messages the app sends land in the partner's conversation keyed by the sender's id, so this
     * reads op's side. The copy is taken under the server lock.
     */
    private List<Social.Message> sentTo(User op, User me) {
        synchronized (server) {
            return new java.util.ArrayList<>(Social.conversation(op, me.id).messages);
        }
    }

    /** Whether a TextView under root shows text. */
    private static int stored(ChatMessageDao local, User op) {
        // Counts at most 10 local rows for op, querying from Long.MAX_VALUE so the newest are
        // included. try-with-resources closes the cursor.
        try (Cursor c = local.queryMessages(op.id, Long.MAX_VALUE, -1, 10)) {
            return c.getCount();
        }
    }

    /**
     * Depth-first search that matches a TextView only on its whole text. A null root or a plain
     * View yields false.
     */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Opens the chat as the message list does: the partner prefs, then the chat tab. */
    private SocialChatActivity openChat(IndexActivity index, User op) {
        // Writes the partner id and nick, refresh flag 1 and last_page 2 before the switch,
        // because the chat reads them when it opens.
        social.edit().putString("social_chat_opuserid", String.valueOf(op.id)).putString("social_chat_opusernick", op.nick)
                .putInt("social_chat_refresh", 1).putInt("last_page", 2).commit();
        index.selectSocialChatTab();
        // The cast assumes selectSocialChatTab makes the chat current before it returns.
        return (SocialChatActivity) index.getCurrentActivity();
    }

    /** The "more" menu of the chat, then its entry at position. */
    private static void chooseMenu(SocialChatActivity chat, int position) {
        chat.findViewById(R.id.sc_ib_more).performClick();
        // The more menu opens as its own window, so the newest view held by the shadow window
        // manager is that popup.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(chat.getSystemService(Context.WINDOW_SERVICE))).getViews();
        ListView menu = windows.get(windows.size() - 1).findViewById(R.id.publis_list);
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
    }

    private static void touch(View v, int action) {
        // A single-pointer event at (10,10) that uses the current uptime for both its down time
        // and its event time.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    @Test
    public void profileChatSendsTextAndVoiceAndShowsThePushedReply() throws Exception {
        User me = login();
        User op = server.store.users.get(10004);
        // Gives this user the device id as openid, so the push login can be matched to them.
        me.openid = AppHelper.getDeviceId(app);
        app.getSharedPreferences("robot_talk", Context.MODE_PRIVATE).edit()
                .putString("onlineSvr", "127.0.0.1").putInt("onlineSvrPort", server.push.port()).commit();
        ServiceController<ClientService> service = Robolectric.buildService(ClientService.class).create().startCommand(0, 1);
        try {
            await("push login", () -> server.push.isOnline(me));
            IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
            // Opens the profile tab with last_page 1, using the key spelling
            // "socail_profile_opuserid" that the profile reads.
            social.edit().putString("socail_profile_opuserid", String.valueOf(op.id)).putInt("last_page", 1).commit();
            index.selectSocialOpProfileTab();
            SocialOpProfileActivity profile = (SocialOpProfileActivity) index.getCurrentActivity();
            await("profile loaded", () -> op.nick.equals(((TextView) profile.findViewById(R.id.tv_nickname)).getText().toString()));
            profile.findViewById(R.id.socialop_ib_chat).performClick();
            SocialChatActivity chat = (SocialChatActivity) index.getCurrentActivity();
            View list = chat.findViewById(R.id.sc_es_msglist);
            // The screen has loaded once the server's list and the partner's VIP style have come back.
            await("chat loaded", () -> ((TextView) chat.findViewById(R.id.tv_intimacy)).length() > 0
                    && app.getSharedPreferences("socialvip_sp", Context.MODE_PRIVATE).getBoolean(String.valueOf(op.id), false));

            int before = sentTo(op, me).size();
            ((EditText) chat.findViewById(R.id.sc_edit_msg)).setText("今天天气真好");
            chat.findViewById(R.id.sc_ib_send).performClick();
            // Waits for exactly one new message, and that message must carry the typed text.
            await("text sent", () -> sentTo(op, me).size() == before + 1 && "今天天气真好".equals(sentTo(op, me).get(before).content));
            assertTrue(shows(list, "今天天气真好"));

            // An empty field: the button opens the + menu and sends nothing.
            chat.findViewById(R.id.sc_ib_send).performClick();
            // Advances the main looper 300 ms so the delayed work that shows the plus panel has
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(View.VISIBLE, chat.findViewById(R.id.sc_rl_addition).getVisibility());
            assertEquals(before + 1, sentTo(op, me).size());

            synchronized (server) {
                // Stores op's reply on the server first, so the forwarded push refers to a message
                // the server already holds.
                Social.addMessage(server.store, op, me, 1, "是呀，出去走走吧", "");
            }
            assertTrue(server.push.socialForward(me, op, "是呀，出去走走吧", 1, ""));
            await("reply shown", () -> shows(list, "是呀，出去走走吧"));
            // The read mark is back to zero on this user's side once the open chat has taken in
            // the reply.
            await("read mark", () -> Social.conversation(me, op.id).newMsgNum == 0);

            chat.findViewById(R.id.sc_ib_tovoice).performClick();
            View talk = chat.findViewById(R.id.sc_ib_talk);
            touch(talk, MotionEvent.ACTION_DOWN);
            // The clip path follows the "num" counter in "recNum", defaulting to 1; num 3 gives
            // records/rec_3.amr. The test writes an AMR header there itself, so the file the app
            // sends exists.
            int recNum = app.getSharedPreferences("recNum", Context.MODE_PRIVATE).getInt("num", 1);
            File clip = new File(Environment.getExternalStorageDirectory(), "records/rec_" + recNum + ".amr");
            Files.write(clip.toPath(), "#!AMR\n".getBytes("US-ASCII"));
            // Holds the button for just over a second of real time before releasing it.
            Thread.sleep(1100);
            touch(talk, MotionEvent.ACTION_UP);
            // before+1 holds op's reply stored above, so the voice clip is the third new entry and
            // must be of type 2.
            await("voice sent", () -> sentTo(op, me).size() == before + 3 && sentTo(op, me).get(before + 2).type == 2);
            assertTrue(sentTo(op, me).get(before + 2).refer.endsWith(".amr"));
            assertNotNull(list.findViewById(R.id.post_audio));
        } finally {
            service.destroy();
        }
    }

    @Test
    public void truthQuestionIsRefusedAfterTwoUnanswered() throws Exception {
        User me = login();
        User op = server.store.users.get(10005);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        SocialChatActivity chat = openChat(index, op);
        int before = sentTo(op, me).size();
        // As above, an empty field makes the send button open the plus panel.
        chat.findViewById(R.id.sc_ib_send).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewGroup plus = chat.findViewById(R.id.sc_rl_addition);
        GridView grid = plus.findViewById(R.id.message_grid);
        ChatMessageDao local = new ChatMessageDao(chat);
        for (int asked = 1; asked <= 2; asked++) {
            // Grid item 2 asks a truth question. getChildAt relies on the panel having been laid
            // out during the earlier idle.
            grid.performItemClick(grid.getChildAt(2), 2, 2);
            int n = before + asked;
            // Copies into locals that the lambda can capture. After question k, the server holds
            // before+k messages and the chat holds k local rows.
            int rows = asked;
            // The refusal reads the chat's own rows, stored when the reply is back.
            await("truth " + asked, () -> sentTo(op, me).size() == n && stored(local, op) == rows);
            assertEquals(10, sentTo(op, me).get(n - 1).type);
        }
        // A third question after two with no answer is refused with a toast, and the server count
        // stays at before+2.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        await("refused", () -> "连续两个问题对方都没回答，等Ta一会".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 2, sentTo(op, me).size());
    }

    @Test
    public void remarkAndPinNeedVipAndBlacklistingAsksFirst() throws Exception {
        User me = login();
        User op = server.store.users.get(10006);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        SocialChatActivity chat = openChat(index, op);
        // For a non-VIP user, menu items 0 (remark) and 1 (pin) each open a dialog whose positive
        // button starts VipActivity.
        for (int item = 0; item <= 1; item++) {
            chooseMenu(chat, item);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_positivebtn).performClick();
            Intent upsell = shadowOf(index).getNextStartedActivity();
            assertEquals(VipActivity.class.getName(), upsell.getComponent().getClassName());
        }
        // overhead is still "", so nothing was pinned.
        assertEquals("", Social.conversation(me, op.id).overhead);

        // Gives the user a VIP end one day past the server's clock and sets the "sdpovkstmwtm"
        // flag. A fresh IndexActivity then loads that state.
        me.vipEnd = server.store.now() + 86400;
        app.getSharedPreferences("robot_talk", Context.MODE_PRIVATE).edit().putBoolean("sdpovkstmwtm", true).commit();
        IndexActivity again = Robolectric.buildActivity(IndexActivity.class).setup().get();
        SocialChatActivity vip = openChat(again, op);
        chooseMenu(vip, 1);
        // Pin now goes through, and the server marks the conversation with overhead "1".
        await("pinned", () -> "1".equals(Social.conversation(me, op.id).overhead));
        chooseMenu(vip, 0);
        Intent remark = shadowOf(again).getNextStartedActivity();
        assertEquals(SocialRemarkActivity.class.getName(), remark.getComponent().getClassName());

        // Item 4 blacklists only after confirmation; the check before the click proves the dialog
        // asked first.
        chooseMenu(vip, 4);
        assertFalse(SocialChatArea.blacklist(me).contains(op.id));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_positivebtn).performClick();
        await("blacklisted", () -> SocialChatArea.blacklist(me).contains(op.id));
    }

    @Test
    public void notificationOpensTheChatAndAPickedPictureIsSent() throws Exception {
        User me = login();
        User op = server.store.users.get(10003);
        // Extras type 1 and jsondata take the shape of a notification tap, and the activity opens
        // the chat with partner 10003 straight away.
        Intent tap = new Intent(app, IndexActivity.class).putExtra("type", 1).putExtra("jsondata",
                "{\"content\":\"在吗\",\"createtime\":1,\"opicon\":\"\",\"opname\":\"月光\",\"opuserid\":10003,\"type\":1,\"refer\":\"\"}");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, tap).setup().get();
        assertTrue(index.getCurrentActivity() instanceof SocialChatActivity);
        assertEquals("10003", social.getString("social_chat_opuserid", ""));

        File picture = new File(app.getFilesDir(), "picked.jpg");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        int before = sentTo(op, me).size();
        Robolectric.buildActivity(IndexActivity.class, new Intent(app, IndexActivity.class)
                .putExtra("usefor", "social_chat_img").putExtra("image", picture.getPath())).setup();
        await("picture sent", () -> sentTo(op, me).size() == before + 1 && sentTo(op, me).get(before).type == 3);
        assertTrue(sentTo(op, me).get(before).refer.startsWith("http://"));
    }

    @Test
    public void bannedPartnerHidesTheChatBehindTheBanDialog() throws Exception {
        login();
        User op = server.store.users.get(10002);
        // The banned flag is set on the server's user record, so finally removes it to keep it out
        // of later tests.
        op.profile.put("banned", 1);
        try {
            SocialChatActivity chat = openChat(Robolectric.buildActivity(IndexActivity.class).setup().get(), op);
            await("ban dialog", () -> chat.getSupportFragmentManager().findFragmentByTag("BannedDialog") != null);
            // The message list is hidden with INVISIBLE, not GONE, while the ban dialog is up.
            assertEquals(View.INVISIBLE, chat.findViewById(R.id.sc_es_msglist).getVisibility());
        } finally {
            op.profile.remove("banned");
        }
    }
}
