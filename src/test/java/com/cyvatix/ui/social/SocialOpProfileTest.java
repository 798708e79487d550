/*
 * Tests the other user's profile tab against StubServer. The tab is reached from the online-users
 * list, or from a chat by writing the target with last_page 5. last_page decides where the chat
 * and truth buttons lead: from the list, chat opens a new chat; from a chat, the profile returns
 * without writing a partner. Every click goes through click(), which idles the main looper
 * afterwards so the debouncing listener accepts the next click. The tests cover following, the
 * album viewer, the visit record, the report page, the truth question, and the gate on the voice
 * intro.
 */
package com.cyvatix.ui.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvatix.R;
import com.cyvatix.testing.Await;
import com.cyvatix.testing.StubBackend;
import com.cyvatix.ui.IndexActivity;
import com.cyvatix.ui.social.userlist.OnlineUsersFragment;
import com.cyvatix.ui.social.userlist.SocialListActivity;
import com.cyvatix.ui.vip.VipActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.Social;
import stubserver.StubServer;
import stubserver.User;
import thirdparty.pulltorefresh.library.PullToRefreshListView;
import unnamed.TokenStore;

/** Another user's profile as a tab of IndexActivity, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SocialOpProfileTest {
    private final StubServer server = StubBackend.server();
    private final SharedPreferences social = RuntimeEnvironment.getApplication()
            .getSharedPreferences("social_sp", Context.MODE_PRIVATE);

    /**
     * Waits here use a 10 ms Duration instead of the static import from Await.
     */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        Await.await(what, done, Duration.ofMillis(10));
    }

    /** A click through the bindings' debouncing listener, then the frame that lets the next one through. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void lastFrame() {
        // Lets the debouncing click listener (a static flag) take clicks again in the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private User login() throws InterruptedException {
        await("guest login", () -> !TokenStore.getToken().isEmpty());
        return server.store.byToken(TokenStore.getToken());
    }

    /** Opens the profile of a user as the chat does: the target prefs, last_page 5, then the tab. */
    private SocialOpProfileActivity openFromChat(IndexActivity index, User op) throws InterruptedException {
        // last_page 5 marks the chat as where the profile came from. The wait returns once the
        // nick from the server is on screen.
        social.edit().putString("socail_profile_opuserid", String.valueOf(op.id)).putInt("last_page", 5).commit();
        index.selectSocialOpProfileTab();
        SocialOpProfileActivity profile = (SocialOpProfileActivity) index.getCurrentActivity();
        TextView nick = profile.findViewById(R.id.tv_nickname);
        await("profile loaded", () -> op.nick.equals(nick.getText().toString()));
        return profile;
    }

    @Test
    public void profileFromTheListShowsTheUserFollowsBothWaysOpensAlbumAndChat() throws Exception {
        User me = login();
        User op = server.store.users.get(10001);
        // Clearing follows makes the first follow click always follow.
        Social.follows(me).clear();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Waits for the home tab's social button, which opens SocialListActivity.
        await("home tab", () -> index.getCurrentActivity().findViewById(R.id.talk_tv_social) != null);
        click(index.getCurrentActivity().findViewById(R.id.talk_tv_social));
        SocialListActivity list = (SocialListActivity) index.getCurrentActivity();
        Fragment online = list.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OnlineUsersFragment).findFirst().get();
        ListView rows = ((PullToRefreshListView) online.getView().findViewById(R.id.online_user_list)).getRefreshableView();
        await("online users", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
        // Renders rows after the header one at a time and clicks the one showing op's nick. The
        // loop stops only when that click has made the profile current.
        for (int i = rows.getHeaderViewsCount(); !(index.getCurrentActivity() instanceof SocialOpProfileActivity); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (op.nick.equals(((TextView) row.findViewById(R.id.userlist_tv_nick)).getText().toString())) {
                rows.performItemClick(row, i, i);
            }
        }
        SocialOpProfileActivity profile = (SocialOpProfileActivity) index.getCurrentActivity();
        TextView gifts = profile.findViewById(R.id.tv_gift_count);
        // The gift count is awaited as the marker that the profile has loaded; the other fields
        // are read after it.
        await("profile loaded", () -> "41".equals(gifts.getText().toString()));
        assertEquals("小樱", ((TextView) profile.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("文艺", ((TextView) profile.findViewById(R.id.tv_tag_one)).getText().toString());
        GridView album = profile.findViewById(R.id.gv_album);
        assertEquals(6, album.getAdapter().getCount());
        // Opening the profile records a visit as a system message on op's side, at index 0, from
        // this user.
        await("visit recorded", () -> !Social.sysMessages(op).isEmpty() && Social.sysMessages(op).get(0).opuserid == me.id);

        click(profile.findViewById(R.id.socialop_ib_follow));
        await("followed", () -> Social.follows(me).contains(op.id));
        await("toast", () -> "已关注".equals(ShadowToast.getTextOfLatestToast()));
        // While following, the button opens "UnfollowDialog" instead, and its confirm button
        // unfollows.
        click(profile.findViewById(R.id.socialop_ib_follow));
        DialogFragment unfollow = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("UnfollowDialog");
        click(unfollow.getDialog().findViewById(R.id.btn_confirm));
        await("unfollowed", () -> !Social.follows(me).contains(op.id));

        // Album item 2 starts SocialAlbumActivity for a result; the viewer built from that intent
        // titles itself "2/5".
        album.performItemClick(album.getAdapter().getView(2, null, album), 2, 0);
        Intent photo = shadowOf(index).getNextStartedActivityForResult().intent;
        assertEquals(SocialAlbumActivity.class.getName(), photo.getComponent().getClassName());
        SocialAlbumActivity viewer = Robolectric.buildActivity(SocialAlbumActivity.class, photo).setup().get();
        assertEquals("2/5", ((TextView) viewer.findViewById(R.id.socialalbum_tv_title)).getText().toString());

        click(profile.findViewById(R.id.socialop_ib_chat));
        assertEquals("10001", social.getString("social_chat_opuserid", ""));
        // From the list, chat writes the partner and last_page 4 before opening the chat.
        assertEquals(4, social.getInt("last_page", -1));
        assertEquals(SocialChatActivity.class, index.getCurrentActivity().getClass());
    }

    @Test
    public void fromTheChatTheTruthQuestionAndChatGoBackAndReportOpensItsPage() throws Exception {
        User me = login();
        User op = server.store.users.get(10002);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Removed first so the test can prove that returning to a chat never writes a partner.
        social.edit().remove("social_chat_opuserid").commit();
        SocialOpProfileActivity profile = openFromChat(index, op);
        click(profile.findViewById(R.id.ib_report));
        Intent report = shadowOf(index).getNextStartedActivity();
        ReportActivity page = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The report page's WebView loads a URL with act=ReportUser and the profile's user id.
        assertTrue(url, url.contains("act=ReportUser") && url.contains("opuserid=10002"));

        int before = Social.conversation(op, me.id).messages.size();
        click(profile.findViewById(R.id.socialop_ib_truth));
        // The truth button asks first; confirming sends a type 10 message, then the tab leaves the
        // profile with a success toast.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        await("truth sent", () -> Social.conversation(op, me.id).messages.size() == before + 1);
        assertEquals(10, Social.conversation(op, me.id).messages.get(before).type);
        await("sent, then back", () -> !(index.getCurrentActivity() instanceof SocialOpProfileActivity));
        assertEquals("真心话发送成功，期待他的回复吧", ShadowToast.getTextOfLatestToast());

        click(openFromChat(index, op).findViewById(R.id.socialop_ib_chat));
        assertFalse(index.getCurrentActivity() instanceof SocialOpProfileActivity);
        // Coming from a chat, the chat button returns without writing social_chat_opuserid.
        assertNull(social.getString("social_chat_opuserid", null));
    }

    @Test
    public void voiceIntroNeedsOpenAudioOrVip() throws Exception {
        login();
        User op = server.store.users.get(10003);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        click(openFromChat(index, op).findViewById(R.id.rl_voice_play));
        // Without openAudio and without VIP, the voice intro opens a dialog whose positive button
        // starts VipActivity with jumpPage 1.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_positivebtn));
        Intent vip = shadowOf(index).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals(1, vip.getIntExtra("jumpPage", 0));

        RuntimeEnvironment.getApplication().getSharedPreferences("robot_talk", Context.MODE_PRIVATE).edit()
                .putInt("openAudio", 1).commit();
        IndexActivity again = Robolectric.buildActivity(IndexActivity.class).setup().get();
        SocialOpProfileActivity open = openFromChat(again, op);
        // Holds the latest dialog from before the click, so assertSame proves the click opened no
        // new one.
        android.app.Dialog upsell = ShadowDialog.getLatestDialog();
        click(open.findViewById(R.id.rl_voice_play));
        assertSame(upsell, ShadowDialog.getLatestDialog());
        // With openAudio 1 the intro starts no activity either.
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
