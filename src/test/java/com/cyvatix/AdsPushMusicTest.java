/*
 * Robolectric tests that drive the app's own screens, receivers and services against the
 * StubServer from StubBackend, then check what arrives in its store. One test opens the VIP perk
 * page and calls the banner adapters to record error, log and callback counters. One feeds a push
 * registration and clicked pushes through MiPushReceiver and follows the home, web and
 * notification routes. One toggles background music from the home screen. Every test first waits
 * for the guest login the app makes on its own, so TokenStore holds a token before any request.
 */
package com.cyvatix;

import static com.cyvatix.ui.homepage.HomeScreenTest.lines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvatix.receiver.MiPushReceiver;
import com.cyvatix.service.BackgroundMusicService;
import com.cyvatix.testing.Await;
import com.cyvatix.testing.StubBackend;
import com.cyvatix.ui.IndexActivity;
import com.cyvatix.ui.WebActivity;
import com.cyvatix.ui.homepage.HomepageActivity;
import com.cyvatix.ui.vip.VIPIntroSignActivity;
import com.cyvatix.ui.vip.VipActivity;
import com.qq.e.ads.banner.BannerView;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;
import stubserver.User;
import thirdparty.AdWhirl.AdWhirlLayout;
import thirdparty.AdWhirl.adapters.GDTAdapter;
import thirdparty.AdWhirl.adapters.YSTAdapter;
import thirdparty.AdWhirl.obj.Ration;
import unnamed.AppHelper;
import unnamed.TokenStore;

/** Ads (never loaded, but counted), push messages, background music. */
@RunWith(RobolectricTestRunner.class)
public class AdsPushMusicTest {
    /**
     * There is one server per JVM, shared by every test, so its store still holds what earlier
     * tests in the same run put there.
     */
    private final StubServer server = StubBackend.server();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the app's own preferences file: the tests write config into it and read back what
     * the app stored.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("robot_talk", Context.MODE_PRIVATE);

    /**
     * Advances the looper clock 100 ms each round, so delayed posts in the app, such as debounced
     * clicks, come due while the test waits.
     */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        Await.await(what, done, Duration.ofMillis(100));
    }

    /**
     * Builds the tab host from the given intent and waits until its current tab is the homepage.
     * getCurrentActivity gives a real answer here only because of ShadowTabHostGroup.
     */
    private HomepageActivity home(Intent intent) throws InterruptedException {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, intent).setup().get();
        await("the home tab", () -> index.getCurrentActivity() instanceof HomepageActivity);
        return (HomepageActivity) index.getCurrentActivity();
    }

    @Test
    public void bannerPageShowsWithoutAnAdAndTheAdCountersReachTheServer() throws Exception {
        await("guest login", () -> !TokenStore.getToken().isEmpty());
        // The ad config (set by nothing in the tree) that turns the error and log counters on.
        prefs.edit().putBoolean("if_count_adver", true).putBoolean("alladcount", true).commit();
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        TextView rights = vip.findViewById(R.id.vip_tv_rights_title);
        await("not VIP", () -> "热门会员特权".equals(rights.getText().toString()));
        GridView perks = vip.findViewById(R.id.vip_gv_rights);
        // Clicks perk position 3, with id 3, using a freshly built row view. The VIP page answers
        // with startActivityForResult, which is how the intro page's intent is captured on the
        // next line.
        perks.performItemClick(perks.getAdapter().getView(3, null, perks), 3, 3);
        Intent intro = shadowOf(vip).getNextStartedActivityForResult().intent;
        // The intro page is built from the captured intent, so it opens with the same extras the
        // click produced.
        VIPIntroSignActivity page = Robolectric.buildActivity(VIPIntroSignActivity.class, intro).setup().get();
        // Runs the posted work so the page's title and ad slot are filled before the asserts read
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("签到礼翻倍", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        ViewGroup slot = page.findViewById(R.id.vipad_rl_ad);
        assertTrue(slot.getChildAt(0) instanceof BannerView);
        // The banner holds no child views: no ad content was added to it.
        assertEquals(0, ((ViewGroup) slot.getChildAt(0)).getChildCount());

        // The rotation core (absent: no screen hosts it) hands its layout to each network's adapter.
        AdWhirlLayout rotation = new AdWhirlLayout(page);
        // Each adapter's handle() is called directly with an empty Ration, and the counters they
        // send are what the following waits look for.
        new GDTAdapter(rotation, new Ration()).handle();
        new YSTAdapter(rotation, new Ration()).handle();
        // This is the same map object the server keeps counting into, so the lambda sees new keys
        // on each round. The keys are request names followed by their parameters.
        Map<String, Integer> counts = server.store.counts;
        // Waits until both of these counters are present, then asserts that each of the others
        // arrived exactly once.
        await("counters", () -> counts.containsKey("uploadLog type=1 process=3")
                && counts.containsKey("full_callback kind=1 type=9"));
        assertEquals(1, (int) counts.get("maidAdErr type=GDT_Banner_NoAd status=no ad"));
        assertEquals(1, (int) counts.get("uploadLog type=1 process=0"));
        assertEquals(1, (int) counts.get("full_callback kind=1 type=1"));
        // The process=1 log never occurs in this flow, so its key must be absent.
        assertFalse(counts.containsKey("uploadLog type=1 process=1"));
    }

    @Test
    public void clickedPushShowsItsMessageOnHomeAndANotificationOpensTheHostWithType1() throws Exception {
        await("guest login", () -> !TokenStore.getToken().isEmpty());
        // The stub user behind the app's token, so the server-side fields can be checked directly.
        User me = server.store.byToken(TokenStore.getToken());
        MiPushReceiver receiver = new MiPushReceiver();
        MiPushCommandMessage registered = new MiPushCommandMessage();
        registered.setCommand("register");
        // The registration id r42 is stored with the shown prefix, both in the prefs under pushid
        // and on the server in the user's area map.
        registered.setCommandArguments(Collections.singletonList("r42"));
        receiver.onReceiveRegisterResult(app, registered);
        await("push id", () -> "xiaomi_r42".equals(prefs.getString("pushid", "")));
        assertEquals("xiaomi_r42", me.area.get("pushid"));

        MiPushMessage message = new MiPushMessage();
        message.setDescription("主人，来玩游戏吧");
        // Content holding an action and a key makes the click open the home screen, where both the
        // push text and the named game's reply appear.
        message.setContent("{\"action\":\"unlock_skill\",\"key\":\"猜数字\"}");
        // The receiver starts IndexActivity on the application context, so the started intent is
        // read from the app's shadow.
        receiver.onNotificationMessageClicked(app, message);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), opened.getComponent().getClassName());
        HomepageActivity home = home(opened);
        await("the game's reply", () -> lines(home).contains("我想好了一个1到100之间的数字"));
        assertTrue(lines(home).contains("主人，来玩游戏吧\n"));
        // The home screen consumes the stored push: both the message key and the action key are
        // empty afterwards.
        assertNull(prefs.getString("PUSH_MSG", null));
        assertEquals("", prefs.getString("PUSH_ACTION", ""));

        String url = "http://www.payserver.example/web/vip.html";
        // Content holding only a url sends the host on to WebActivity with that address instead of
        // showing a message.
        message.setContent("{\"url\":\"" + url + "\"}");
        receiver.onNotificationMessageClicked(app, message);
        // The host is built from the receiver's intent, and its own next started activity must be
        // the web page.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(WebActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        // startUrl is read as a static field, so this check needs no built WebActivity.
        assertEquals(url, WebActivity.startUrl);
        assertNull(prefs.getString("PUSH_MSG", null));

        String json = "{\"opuserid\":10003,\"opname\":\"月光\",\"opicon\":\"\",\"content\":\"在吗\"}";
        // The notification is posted with id 1. Its content intent reopens the host with type 1
        // and the raw JSON under jsondata.
        AppHelper.showNotification(app, "在吗", "月光", "在吗", json);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSavedIntent unwraps the PendingIntent to the Intent it was created from.
        Intent tap = shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(IndexActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra("type", 0));
        assertEquals(json, tap.getStringExtra("jsondata"));
    }

    @Test
    public void musicEntryStartsAndStopsTheLoopingMusic() throws Exception {
        // Registers a duration of 60000 ms and a preparation delay of 0 ms for the raw music
        // resource URI, so the shadow player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.music_bg),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A one-slot array lets the create listener lambda hand out the player the service makes.
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        await("guest login", () -> !TokenStore.getToken().isEmpty());
        HomepageActivity home = home(new Intent(app, IndexActivity.class));
        // Clears the services started while the home screen came up, so the next started service
        // is the one the music click starts.
        shadowOf(app).clearStartedServices();
        home.findViewById(R.id.talk_tv_music).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundMusicService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run a started service by itself. The test builds it from the
        // captured intent and delivers startCommand with flags 0 and start id 1.
        ServiceController<BackgroundMusicService> music = Robolectric.buildService(BackgroundMusicService.class, started)
                .create().startCommand(0, 1);
        assertTrue(player[0].isPlaying());
        assertTrue(player[0].isLooping());

        // A second click on the same view stops the service. destroy is then driven by hand, and
        // the player must have stopped.
        home.findViewById(R.id.talk_tv_music).performClick();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(BackgroundMusicService.class.getName(), stopped.getComponent().getClassName());
        music.destroy();
        assertFalse(player[0].isPlaying());
    }
}
