/*
 * Seeds StubServer with two conversations and one system message, then opens the messages tab of
 * IndexActivity. It deletes a row by long press, opens "其他消息" to swap in the system messages,
 * opens a profile or chat from a row, and runs SocialSysMsgActivity on its own. row() finds a row
 * by its nick by rendering each adapter position fresh, without needing laid-out children. Each
 * step is checked on screen and in the server's conversations and sysMessages.
 */
package com.cyvatix.ui.social;

import static com.cyvatix.testing.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvatix.R;
import com.cyvatix.testing.StubBackend;
import com.cyvatix.ui.IndexActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Social;
import stubserver.StubServer;
import stubserver.User;
import thirdparty.pulltorefresh.library.PullToRefreshListView;
import unnamed.TokenStore;

/** The messages tab of IndexActivity against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SocialMsgTest {
    private final StubServer server = StubBackend.server();
    private final SharedPreferences social = RuntimeEnvironment.getApplication()
            .getSharedPreferences("social_sp", Context.MODE_PRIVATE);

    /** The list row (after the pull header) whose nick reads nick, or -1. */
    private static int row(ListView list, String nick) {
        // Starts after the pull-to-refresh header, because the adapter's count includes it. With
        // one header the first row is 1, which is why tests check > 0. Each row is either a
        // conversation (msglist_tv_nick) or a system message (smsglist_tv_nick).
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            TextView name = v.findViewById(R.id.msglist_tv_nick) != null ? v.findViewById(R.id.msglist_tv_nick) : v.findViewById(R.id.smsglist_tv_nick);
            if (name != null && nick.equals(name.getText().toString())) return i;
        }
        return -1;
    }

    /** The child of column that shows text, or -1. */
    private static int indexOf(ViewGroup column, String text) {
        // Returns the first child whose subtree shows text; tests compare two such indexes to
        // check the order of rows.
        for (int i = 0; i < column.getChildCount(); i++) {
            if (SocialChatTest.shows(column.getChildAt(i), text)) return i;
        }
        return -1;
    }

    private static void click(ListView list, int position) {
        // Clicks with a freshly rendered row, passing the position as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void listsConversationsOpensTheChatAndTheOtherMessagesAndDeletesOnLongPress() throws Exception {
        await("guest login", () -> !TokenStore.getToken().isEmpty());
        User me = server.store.byToken(TokenStore.getToken());
        User a = server.store.users.get(10002), b = server.store.users.get(10004), visitor = server.store.users.get(10003);
        // Clearing both collections leaves exactly the items seeded below.
        Social.conversations(me).clear();
        Social.sysMessages(me).clear();
        // Winding the clock back 60 s makes "你好呀" a minute older than "晚上一起看书吗", so their order on
        // screen is fixed.
        server.store.advance(-60);
        Social.addMessage(server.store, a, me, 1, "你好呀", "");
        server.store.advance(60);
        Social.addMessage(server.store, a, me, 1, "晚上一起看书吗", "");
        Social.addMessage(server.store, me, b, 1, "在吗", "");
        // A system message from visitor, which the list shows under the "其他消息" row.
        Social.addSysMessage(server.store, me, visitor, "");

        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.selectSocialMsgTab();
        SocialMsgActivity msg = (SocialMsgActivity) index.getCurrentActivity();
        ListView list = ((PullToRefreshListView) msg.findViewById(R.id.socialmsg_lv_list)).getRefreshableView();
        await("conversations listed", () -> list.getAdapter() != null && row(list, "南风") > 0);
        assertTrue(row(list, "阿杰") > 0 && row(list, "其他消息") > 0);

        int nanfeng = row(list, "南风");
        // Calls the long-press listener directly with a rendered row, because the list has no
        // laid-out child to press.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(nanfeng, null, list), nanfeng, nanfeng);
        ShadowDialog.getLatestDialog().findViewById(R.id.delfriend_tv_del).performClick();
        await("deleted", () -> !Social.conversations(me).containsKey(b.id) && row(list, "南风") < 0);
        // Deleting removes only this user's side; b still has the conversation.
        assertTrue(Social.conversations(b).containsKey(me.id));

        click(list, row(list, "其他消息"));
        await("other messages", () -> row(list, visitor.nick) > 0);
        // Opening the other messages marks the first system message as no longer new.
        assertFalse(Social.sysMessages(me).get(0).isnew);
        click(list, row(list, visitor.nick));
        // A visitor row opens that user's profile and records their id as the profile target.
        assertEquals(String.valueOf(visitor.id), social.getString("socail_profile_opuserid", ""));
        assertEquals(SocialOpProfileActivity.class, index.getCurrentActivity().getClass());

        index.selectSocialMsgTab();
        // The back button returns from the system messages to the conversations in the same list.
        msg.findViewById(R.id.socialmsg_ib_back).performClick();
        await("back to conversations", () -> row(list, "阿杰") > 0);
        click(list, row(list, "阿杰"));
        assertEquals("10002", social.getString("social_chat_opuserid", ""));
        // Opening a chat from this list records the partner and last_page 2.
        assertEquals(2, social.getInt("last_page", -1));
        assertEquals(SocialChatActivity.class, index.getCurrentActivity().getClass());
        // What the partner wrote while the chat was closed shows, in order, under the refresh header.
        ViewGroup column = (ViewGroup) ((ViewGroup) index.getCurrentActivity().findViewById(R.id.sc_es_msglist)).getChildAt(0);
        await("partner's messages", () -> SocialChatTest.shows(column, "晚上一起看书吗"));
        // Index 0 of the column is the refresh header, so both messages must be at index 1 or
        // later, the older one above the newer.
        assertTrue(indexOf(column, "你好呀") > 0 && indexOf(column, "你好呀") < indexOf(column, "晚上一起看书吗"));

        SocialSysMsgActivity sys = Robolectric.buildActivity(SocialSysMsgActivity.class).setup().get();
        ListView sysList = sys.findViewById(R.id.sysmsg_lv_list);
        await("system messages", () -> sysList.getAdapter().getCount() == 1);
        click(sysList, 0);
        // A row in the standalone system list switches IndexActivity to the profile tab and
        // finishes itself.
        assertEquals(SocialOpProfileActivity.class, index.getCurrentActivity().getClass());
        assertTrue(sys.isFinishing());

        // Deleting the last conversation, with no other messages, empties the list on screen.
        Social.sysMessages(me).clear();
        // Selecting the tab again reloads, so the cleared system messages no longer give the
        // "其他消息" row.
        index.selectSocialMsgTab();
        await("only 阿杰 left", () -> row(list, "阿杰") > 0 && row(list, "其他消息") < 0);
        int ajie = row(list, "阿杰");
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(ajie, null, list), ajie, ajie);
        ShadowDialog.getLatestDialog().findViewById(R.id.delfriend_tv_del).performClick();
        await("emptied", () -> "没有消息，快去找人聊天吧".equals(ShadowToast.getTextOfLatestToast()));
        // Runs the posted updates so the emptied adapter is on screen before the views are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Social.conversations(me).isEmpty());
        assertFalse("deleted row still shown", SocialChatTest.shows(list, "阿杰"));
    }
}
