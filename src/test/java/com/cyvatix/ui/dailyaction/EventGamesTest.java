/*
 * Drives the night, balloon and guess event games end to end under Robolectric against an
 * in-process stub server, checking both what the screens show and what the server's per-game state
 * holds. Each test signs in through login, opens a game from the activity centre or builds its
 * activity directly, taps views with click so the main looper runs, and uses await to wait for
 * server replies to reach the UI. The tests also change the EventGamesArea objects directly to
 * stand for changes made on another device, then check that the server's answer wins.
 * forgetTheGuestsGames runs inside login and again after each test, so coins, orders and game
 * state start empty every time.
 */
package com.cyvatix.ui.dailyaction;

import static com.cyvatix.testing.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvatix.R;
import com.cyvatix.testing.ActivityCentre;
import com.cyvatix.testing.StubBackend;
import com.cyvatix.ui.ActionEntryActivity;
import com.cyvatix.ui.dailyaction.balloon.BalloonActivity;
import com.cyvatix.ui.dailyaction.balloon.BalloonView;
import com.cyvatix.ui.dailyaction.balloon.RankingsActivity;
import com.cyvatix.ui.dailyaction.guess.GuessActivity;
import com.cyvatix.ui.dailyaction.balloon.LackPropDialog;
import com.cyvatix.ui.dailyaction.night.NightActivity;
import com.cyvatix.ui.dailyaction.night.imageViewer.GalleryActivity;
import com.cyvatix.widget.PayDialog;

import io.reactivex.plugins.RxJavaPlugins;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.EventGamesArea;
import stubserver.Store;
import stubserver.StubServer;
import stubserver.User;
import unnamed.TokenStore;

/** The night event, the balloon game and the guess game, from the activity centre to the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class EventGamesTest {
    /**
     * The store behind this server is read to check what the app sent and written to arrange
     * state, with no network step in between.
     */
    private final StubServer server = StubBackend.server();
    /**
     * Stays null until login runs, which makes the cleanup below do nothing for a test that never
     * signed in.
     */
    private User guest;

    /** Clicks and lets the main looper run, as ButterKnife's listener ignores clicks until it has. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs every main-looper task due within the next millis of simulated time, so delayed UI
     * steps and the balloon round's seconds pass without real waiting.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private User login() throws InterruptedException {
        // The app signs in as a guest on its own, so the token appears asynchronously; the store
        // can only resolve the user once it is set.
        await("guest login", () -> !TokenStore.getToken().isEmpty());
        guest = server.store.byToken(TokenStore.getToken());
        // Clearing before the test as well as after it starts each test from empty game state even
        // if the guest's data was touched earlier.
        forgetTheGuestsGames();
        return guest;
    }

    /** Every test signs in as the same guest: each starts and ends without coins, orders or state of these games. */
    @After
    public void forgetTheGuestsGames() {
        if (guest == null) {
            return;
        }
        // Removing through the key set view removes the entries from the map, and only these three
        // games' areas go; other areas of the guest stay.
        guest.area.keySet().removeAll(Arrays.asList("night", "balloon", "guess"));
        guest.lecoin = 0;
        // Drops every order of this guest so that ordersOf(user).get(0) in a later test is that
        // test's own order.
        server.store.orders.values().removeIf(order -> order.userId == guest.id);
    }

    /** Taps the event's row in the activity centre. */
    private ActionEntryActivity openFromCentre(String key) throws InterruptedException {
        // A fresh activity centre is built per call; it is returned so the caller can take the
        // activity it started from its shadow.
        ActionEntryActivity centre = Robolectric.buildActivity(ActionEntryActivity.class).setup().get();
        ActivityCentre.tapRow(centre, key);
        return centre;
    }

    private static <T extends Activity> T started(Activity from, Class<T> type) {
        // Takes the next queued start intent off the shadow; if nothing was started it is null and
        // the next line fails with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the captured intent passes its extras, such as a game type, on to the new
        // activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        // Fragment transactions commit on the main looper, so a dialog just shown is only found by
        // its tag after idling.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // Buttons are TextViews, so this also reads button labels such as the card counts.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row's view, bound by the list's own adapter when the list has not laid it out. */
    private static View item(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // An unlaid row has no holder, so one is made and bound by the adapter itself;
            // listeners set while binding are the app's own, so clicks on this detached view still
            // reach its code.
            holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
            list.getAdapter().bindViewHolder(holder, position);
        }
        return holder.itemView;
    }

    @Test
    public void nightGiftsEarnChipsThatUnlockAPhoto() throws Exception {
        User user = login();
        EventGamesArea.Night night = EventGamesArea.night(server.store, user);
        NightActivity activity = started(openFromCentre("night_action"), NightActivity.class);
        // A coin count of 0 shows that the gift page has loaded for the cleared guest.
        await("gift page", () -> "0".equals(text(activity, R.id.tv_coin_count)));

        // Today's package: 20 coins, two lollipops and a rose.
        click(activity.findViewById(R.id.ib_receive));
        await("package", () -> dialog(activity, "tipDialog") != null);
        assertEquals("乐币×20  棒棒糖×2  玫瑰花×1", text(dialog(activity, "tipDialog").getView(), R.id.tv_content2));
        await("coins", () -> "20".equals(text(activity, R.id.tv_coin_count)));

        // Give the three gifts: 1 + 1 + 2 chips.
        for (int position : new int[]{0, 0, 1}) {
            click(activity.findViewById(R.id.ib_send_gift));
            DialogFragment gifts = dialog(activity, "giftDialog");
            // The gift list is a new dialog each time; giving a gift closes it, which the wait
            // detects when the fragment is no longer added.
            click(item(gifts.getView().findViewById(R.id.recycler_list), position).findViewById(R.id.iv_gift));
            await("gift given", () -> !gifts.isAdded());
        }
        assertEquals(4, night.fragments);
        assertEquals("玫瑰花", text(activity, R.id.tv_name));

        // A gift no longer owned is bought with coins, at most what the 20 coins pay for (2 × 10).
        click(activity.findViewById(R.id.ib_send_gift));
        // After two gifts at position 0, none are left, so tapping it opens the purchase dialog
        // instead of giving it.
        click(item(dialog(activity, "giftDialog").getView().findViewById(R.id.recycler_list), 0).findViewById(R.id.iv_gift));
        View purchase = dialog(activity, "purchaseGiftDialog").getView();
        // Two increases bring the count to 3, which would cost 30 coins against the 20 held, so
        // the buy button is disabled.
        click(purchase.findViewById(R.id.btn_count_increase));
        click(purchase.findViewById(R.id.btn_count_increase));
        assertFalse(purchase.findViewById(R.id.btn_buy_gift).isEnabled());
        // One decrease brings it back to 2, paid with exactly the 20 coins, which leaves the count
        // at 0 and records 2 under key 1.
        click(purchase.findViewById(R.id.btn_count_decrease));
        click(purchase.findViewById(R.id.btn_buy_gift));
        await("bought", () -> "0".equals(text(activity, R.id.tv_coin_count)));
        assertEquals(2, (int) night.gifts.get(1));

        // An action costs coins: with none left it asks for a coin order, which stays unpaid.
        click(activity.findViewById(R.id.ib_interact));
        // The first action in the interact list costs coins; with 0 left the app shows a toast and
        // opens the pay dialog instead of acting.
        click(item(dialog(activity, "interactDialog").getView().findViewById(R.id.recycler_interact_list), 0).findViewById(R.id.iv_action));
        assertEquals("乐币数量不足，可点击购买~", ShadowToast.getTextOfLatestToast());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.pay_btn_pay));
        await("coin order", () -> !server.store.ordersOf(user).isEmpty());
        // Pressing pay only creates the order; its payfor code is compared as a string, and with
        // no payment the coin balance stays 0.
        assertEquals("11", server.store.ordersOf(user).get(0).payfor);
        assertFalse(server.store.ordersOf(user).get(0).paid);
        assertEquals(0, user.lecoin);

        // The album: photo 1 costs 3 of the 4 chips; photo 2 (5 chips) then shows the type-2 tip.
        click(activity.findViewById(R.id.ib_album));
        // Moves the main-looper clock 400 ms on before the album list is looked up; the wait on
        // its adapter below then covers the server's reply.
        idleFor(400);
        RecyclerView album = activity.findViewById(R.id.recycler_album_list);
        await("album", () -> album.getAdapter() != null);
        assertEquals("4", text(activity, R.id.tv_chip_count));
        click(item(album, 0).findViewById(R.id.ll_unlock));
        // 4 chips less the 3 photo 1 costs leaves 1, the value both the page and the tip dialog's
        // spend field show.
        await("unlocked", () -> "1".equals(text(activity, R.id.tv_chip_count)));
        assertEquals("3", text(dialog(activity, "tipDialog").getView(), R.id.tv_spend_count));
        assertTrue(night.unlocked.contains(1));
        // The tip is dismissed so that the next taps reach the album rather than the dialog.
        dialog(activity, "tipDialog").dismiss();
        // An unlocked photo opens the gallery of unlocked photos, which hands back the one shown.
        click(item(album, 0).findViewById(R.id.iv_photo));
        GalleryActivity gallery = started(activity, GalleryActivity.class);
        // Only photo 1 is unlocked, so the gallery's pager holds just one page.
        assertEquals(1, ((ViewPager) gallery.findViewById(R.id.view_pager)).getAdapter().getCount());
        gallery.onBackPressed();
        // Going back sets the result intent with the URL of the page being shown.
        assertEquals("http://files.example/night/media/1.png", shadowOf(gallery).getResultIntent().getStringExtra("backImgUrl"));
        // Photo 2 needs 5 chips and only 1 is left, so the server refuses: the chip count stays 1
        // and photo 2 stays locked.
        click(item(album, 1).findViewById(R.id.ll_unlock));
        View tip = dialog(activity, "tipDialog").getView();
        assertEquals(activity.getString(R.string.night_tip_dialog_txt_unlock_album_fail_2), text(tip, R.id.tv_content2));
        assertEquals(1, night.fragments);
        assertFalse(night.unlocked.contains(2));
    }

    @Test
    public void aBalloonRoundUsesANeedleAndSettlesItsHitsIntoTheRanking() throws Exception {
        User user = login();
        EventGamesArea.Balloon balloon = EventGamesArea.balloon(server.store, user);
        BalloonActivity activity = started(openFromCentre("nationalday_action"), BalloonActivity.class);
        // Three free needles show that the main page has loaded for the cleared guest.
        await("main page", () -> "3".equals(text(activity, R.id.tv_free_niddle)));
        // The balloons' animations must not move the clock on by themselves.
        ShadowChoreographer.setPaused(true);
        click(activity.findViewById(R.id.btn_start));
        // The start button is hidden only once a round is under way.
        await("round started", () -> activity.findViewById(R.id.btn_start).getVisibility() == View.INVISIBLE);

        // Pop every normal balloon as it comes up, once a second until the 30 s are over.
        ViewGroup field = activity.findViewById(R.id.layout_balloon);
        int hits = 0;
        // 31 one-second steps cover the 30-second round plus one more second, so the round ends
        // inside the loop.
        for (int second = 0; second < 31; second++) {
            idleFor(1000);
            for (int i = 0; i < field.getChildCount(); i++) {
                BalloonView view = (BalloonView) field.getChildAt(i);
                // Only visible balloons of type 0 are tapped and counted, so hits must match the
                // score the server settles.
                if (view.getType() == 0 && view.getVisibility() == View.VISIBLE) {
                    click(view);
                    hits++;
                }
            }
        }
        assertTrue(hits > 0);
        ShadowChoreographer.setPaused(false);
        // With the choreographer running again, the pending frames and the round's end run, which
        // brings up the result dialog.
        idleFor(100);
        await("result", () -> dialog(activity, "tipDialog") != null);
        assertEquals(String.valueOf(hits), text(dialog(activity, "tipDialog").getView(), R.id.tv_count));
        // The reloaded page shows one free needle fewer, 3 to 2, and the server's score equals the
        // hits, with the round no longer marked as playing.
        await("page reloaded", () -> "2".equals(text(activity, R.id.tv_free_niddle)));
        assertEquals(String.valueOf(hits), text(activity, R.id.tv_score));
        assertEquals(hits, balloon.score);
        assertFalse(balloon.playing);

        click(activity.findViewById(R.id.ib_ranking));
        RankingsActivity rankings = started(activity, RankingsActivity.class);
        await("ranking", () -> ((RecyclerView) rankings.findViewById(R.id.rankings_list)).getAdapter() != null);
        // After one round, both the total and the best score equal the hits of that round.
        assertEquals("积分：" + hits + "  最高：" + hits, text(rankings, R.id.tv_my_score));
        // Only the first character is checked, since the rank itself depends on the other entries
        // in the board.
        assertTrue(text(rankings, R.id.tv_my_ranking).startsWith("第"));
    }

    @Test
    public void withoutANeedleNoRoundStartsAndOnlyAPaidOrderGrantsNeedles() throws Exception {
        User user = login();
        EventGamesArea.Balloon balloon = EventGamesArea.balloon(server.store, user);
        // Built directly rather than from the centre; the page loads with the three free needles
        // still unused.
        BalloonActivity first = Robolectric.buildActivity(BalloonActivity.class).setup().get();
        await("main page", () -> "3".equals(text(first, R.id.tv_free_niddle)));
        // The needles are used up elsewhere: the server refuses the round the page still offers.
        balloon.freeUsed = 3;
        click(first.findViewById(R.id.btn_start));
        await("refused", () -> "银针不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal comes from the server, so no round is marked as playing.
        assertFalse(balloon.playing);

        // A new page reads the server's count of 0, so starting now opens the lack-of-prop dialog
        // instead of asking for a round.
        BalloonActivity activity = Robolectric.buildActivity(BalloonActivity.class).setup().get();
        await("main page", () -> "0".equals(text(activity, R.id.tv_free_niddle)));
        click(activity.findViewById(R.id.btn_start));
        DialogFragment lack = dialog(activity, "lackPropDialog");
        assertTrue(lack instanceof LackPropDialog);
        click(lack.getView().findViewById(R.id.btn_buy));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay instanceof PayDialog);
        click(pay.findViewById(R.id.pay_btn_pay));
        await("needle order", () -> !server.store.ordersOf(user).isEmpty());
        Store.Order order = server.store.ordersOf(user).get(0);
        // The needle order carries payfor "14" and amount 450, and buying alone grants no needles.
        assertEquals("14", order.payfor);
        assertEquals(450, order.amount);
        assertFalse(order.paid);
        assertEquals(0, balloon.paidNiddle);

        server.markPaid(order.orderid);
        // The grant is checked right after markPaid with no wait, so marking the order paid adds
        // the 8 needles before it returns.
        assertEquals(8, balloon.paidNiddle);
    }

    @Test
    public void theGuessGameJudgesPicksAndRefusesWithoutACard() throws Exception {
        User user = login();
        EventGamesArea.Guess guess = EventGamesArea.guess(server.store, user);
        ActionEntryActivity centre = openFromCentre("fun_guess1");
        // The guess game opens as a dialog on the centre itself, found by its tag, rather than as
        // a new activity.
        DialogFragment board = dialog(centre, "guessDialog");
        await("board", () -> ((RecyclerView) board.getView().findViewById(R.id.rv_rankings)).getAdapter() != null);
        // The score is 0 because the cleanup removed the guess area.
        assertEquals("0", text(board.getView(), R.id.tv_my_score));
        click(board.getView().findViewById(R.id.btn_start));
        GuessActivity activity = started(centre, GuessActivity.class);
        // One card, the free one, is shown once the first question has loaded.
        await("question", () -> "1".equals(text(activity, R.id.tv_card)));
        assertEquals("哪一张是主人小时候的照片？", text(activity, R.id.tv_question));

        // A is right: the free card is used and points are added.
        click(activity.findViewById(R.id.btn_select_first));
        await("judged", () -> "10".equals(text(activity, R.id.tv_score)));
        // The verdict toast is read only after moving the clock 1300 ms on.
        idleFor(1300);
        assertEquals("恭喜你，选对啦~", ShadowToast.getTextOfLatestToast());
        click(activity.findViewById(R.id.btn_continue));
        assertEquals("哪一杯是萌萌做的奶茶？", text(activity, R.id.tv_question));

        // No card left: the pick is refused and the buy dialog opens; the order stays unpaid.
        click(activity.findViewById(R.id.btn_select_first));
        // With no card left, the pick is refused before reaching the server, so the question index
        // stays at 1.
        assertEquals("选择卡不够了，快去购买吧~", ShadowToast.getTextOfLatestToast());
        assertEquals(1, guess.current);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.pay_btn_pay));
        await("card order", () -> !server.store.ordersOf(user).isEmpty());
        Store.Order order = server.store.ordersOf(user).get(0);
        assertEquals("15", order.payfor);
        // The card order carries payfor "15" and amount 400.
        assertEquals(400, order.amount);
        assertFalse(order.paid);

        // Paid, six cards: A is wrong for the second question, so no points.
        server.markPaid(order.orderid);
        GuessActivity again = Robolectric.buildActivity(GuessActivity.class).setup().get();
        // A new page reads the six cards the paid order granted.
        await("cards", () -> "6".equals(text(again, R.id.tv_card)));
        click(again.findViewById(R.id.btn_select_first));
        // Judging uses one card, 6 to 5, while the total stays at 10 points because A is wrong
        // here.
        await("judged", () -> "5".equals(text(again, R.id.tv_card)));
        idleFor(1300);
        assertEquals("很遗憾，选错啦~", ShadowToast.getTextOfLatestToast());
        assertEquals(10, guess.totalPoints);

        // The cards used up elsewhere, the server refuses the next pick the page still allows: both choices are offered again.
        click(again.findViewById(R.id.btn_continue));
        // Set after continuing, so the page still shows cards left when the second choice is
        // picked.
        guess.paidCards = 0;
        click(again.findViewById(R.id.btn_select_second));
        await("refused", () -> "选择卡不够了".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal both buttons are usable again with their usual label, and the server's
        // question index stays at 2.
        assertTrue(again.findViewById(R.id.btn_select_first).isEnabled());
        assertTrue(again.findViewById(R.id.btn_select_second).isEnabled());
        assertEquals("选择TA", text(again, R.id.btn_select_second));
        assertEquals(2, guess.current);

        // The board closed before its page arrives (the server held meanwhile): the late page is
        // dropped, where it threw on the main thread (which ends the app).
        List<Throwable> thrown = new ArrayList<>();
        // Errors RxJava cannot deliver go to this global handler, which collects them here instead
        // of letting them surface as uncaught.
        RxJavaPlugins.setErrorHandler(thrown::add);
        try {
            ActionEntryActivity closing = openFromCentre("fun_guess1");
            // Holding the server object's monitor while the close is tapped is how the test holds
            // the server, so the board's page is only served after the dialog has gone.
            synchronized (server) {
                click(dialog(closing, "guessDialog").getView().findViewById(R.id.ib_close));
            }
            // Real time for the server thread to answer, then idling runs whatever it posted to
            // the main thread.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Resetting in finally keeps the collecting handler from staying in place for later
            // tests.
            RxJavaPlugins.reset();
        }
        // Comparing the list's text shows any collected errors in the failure message.
        assertEquals("[]", thrown.toString());
    }
}
