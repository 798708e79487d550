/*
 * Robolectric tests that drive the event list, the sign-in page and the Europe trip screens
 * against the stub server, then check both the screens and the Store records for the user. Each
 * test first gets a guest of its own through login(), so sign-in days, coins, orders and trip
 * cards start empty even though the server lives for the whole JVM. Dialogs and toasts are read
 * through ShadowDialog and ShadowToast. Payment flows stop at an unpaid order unless the test
 * marks it paid itself.
 */
package com.cyvatix.ui;

import static com.cyvatix.testing.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvatix.R;
import com.cyvatix.testing.StubBackend;
import com.cyvatix.ui.dailyaction.europe.EuropeActivity;
import com.cyvatix.ui.dailyaction.europe.GetDialog;
import com.cyvatix.ui.dailyaction.europe.PostcardActivity;
import com.cyvatix.ui.dailyaction.europe.RemindDialog;
import com.cyvatix.ui.dailyaction.europe.TipDialog;
import com.cyvatix.ui.signin.SignInActivity;
import com.cyvatix.widget.PayDialog2;
import com.cyvatix.widget.TicketPayDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.EuropeArea;
import stubserver.Store;
import stubserver.StubServer;
import stubserver.User;
import unnamed.InvalidTokenEvent;
import unnamed.MessageEvent;
import unnamed.TokenStore;

/** The activity centre, the daily sign-in and the Europe trip, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCentreTest {
    /**
     * Parallel arrays: index n holds the image and count views of card slot n+1 in a postcard row,
     * so a card id ending in 3 uses index 2 of both.
     */
    private static final int[] CARD_IMAGES = {R.id.pcview_iv_1, R.id.pcview_iv_2, R.id.pcview_iv_3, R.id.pcview_iv_4, R.id.pcview_iv_5};
    private static final int[] CARD_COUNTS = {R.id.pcview_tv_1, R.id.pcview_tv_2, R.id.pcview_tv_3, R.id.pcview_tv_4, R.id.pcview_tv_5};
    private final StubServer server = StubBackend.server();

    /** A guest of its own for each test: a new device id, then the app's own re-login on a rejected token. */
    private User login() throws InterruptedException {
        await("guest login", () -> !TokenStore.getToken().isEmpty());
        // The old token is kept so the wait can tell the new guest's token from it.
        String first = TokenStore.getToken();
        RuntimeEnvironment.getApplication().getSharedPreferences("robot_talk", Context.MODE_PRIVATE).edit()
                .putString("deviceId", "device-" + System.nanoTime()).commit();
        // The app logs in again as if its token had been rejected, this time with the new device
        // id.
        EventBus.getDefault().post(new InvalidTokenEvent());
        await("new guest", () -> !TokenStore.getToken().isEmpty() && !TokenStore.getToken().equals(first));
        // The user is looked up by the new token, so the test can read and change the server-side
        // record directly.
        return server.store.byToken(TokenStore.getToken());
    }

    /**
     * Reads a dialog TextView's text. A cast failure or null follows if the id is not a TextView
     * in that dialog.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void activityCentreListsTheEventsAndOpensTheirScreens() throws Exception {
        User user = login();
        ActionEntryActivity centre = Robolectric.buildActivity(ActionEntryActivity.class).setup().get();
        ListView list = centre.findViewById(R.id.lv_action_list);
        await("event list", () -> list.getAdapter().getCount() > 0);
        // The stub serves 5 current and 4 all-time events. The all-time button swaps the list
        // contents at once, so the count is checked without a wait.
        assertEquals(5, list.getAdapter().getCount());
        centre.findViewById(R.id.bt_alltime_action).performClick();
        assertEquals(4, list.getAdapter().getCount());

        int row = 0;
        while (!"sign_in_action".equals(((Map<?, ?>) list.getAdapter().getItem(row)).get("actionkey"))) row++;
        View item = list.getAdapter().getView(row, null, list);
        assertEquals(View.VISIBLE, item.findViewById(R.id.is_new).getVisibility());
        list.performItemClick(item, row, row);
        assertEquals(SignInActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        // Seen today: the badge stays off when the row is drawn again.
        assertEquals(View.GONE, list.getAdapter().getView(row, null, list).findViewById(R.id.is_new).getVisibility());

        // The payVIP event makes the centre show PayDialog2. Paying only creates an order with
        // payfor 1, which stays unpaid and leaves the user non-VIP.
        EventBus.getDefault().post(new MessageEvent("payVIP"));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay instanceof PayDialog2);
        pay.findViewById(R.id.pay_btn_pay).performClick();
        await("VIP order", () -> !server.store.ordersOf(user).isEmpty());
        assertEquals("1", server.store.ordersOf(user).get(0).payfor);
        assertFalse(server.store.ordersOf(user).get(0).paid);
        assertFalse(user.isVip(server.store.now()));
    }

    @Test
    public void signInMarksTodayOnceAndAReachedTierIsClaimedOnce() throws Exception {
        User user = login();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        GridView tiers = signIn.findViewById(R.id.sign_in_gv_gift);
        Button button = signIn.findViewById(R.id.sign_in_btn_sign_in);
        // The grid's adapter is set once the sign-in info reply arrives, so a null adapter means
        // it is still loading.
        await("sign-in info", () -> tiers.getAdapter() != null);
        assertEquals("签到", button.getText().toString());

        button.performClick();
        await("signed", () -> "已签到".equals(button.getText().toString()));
        // first is kept so the next wait can tell a newly shown dialog from this one.
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("签到成功，获得5个乐币！", text(first, R.id.dialog_sign_in_successful_tv_get_token));
        // A second tap on the same day shows the already-signed text, and the server record is
        // unchanged: signdays stays 1 and lecoin stays 5.
        button.performClick();
        await("second answer", () -> ShadowDialog.getLatestDialog() != first);
        assertEquals(signIn.getString(R.string.dialog_sign_in_txt_signed),
                text(ShadowDialog.getLatestDialog(), R.id.dialog_sign_in_successful_tv_get_token));
        assertEquals(1, user.signdays);
        assertEquals(5, user.lecoin);

        // Three days signed this month: the 3-day tier can be claimed, then shows claimed.
        user.mondays = 3;
        // updateSignInfo makes the page reload, so the server's new mondays value reaches the
        // first tier's button.
        EventBus.getDefault().post(new MessageEvent("updateSignInfo"));
        await("tier reached", () -> "领取".equals(tier(tiers).getText().toString()));
        tier(tiers).performClick();
        await("tier claimed", () -> "已领取".equals(tier(tiers).getText().toString()));
        // After the claim, user.gifts[1] holds 1 and claimedTiers contains 3, and the button text
        // is final.
        assertEquals("领取成功，获得 棒棒糖×1，红玫瑰×0", ShadowToast.getTextOfLatestToast());
        assertEquals(1, user.gifts[1]);
        assertTrue(user.claimedTiers.contains(3));

        // Tapping the first tier's gift image opens a PopupWindow whose grid lists 2 entries, one
        // for each gift named in the claim toast.
        tiers.getChildAt(0).findViewById(R.id.sign_in_gv_item_iv_gift).performClick();
        PopupWindow detail = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(2, ((GridView) detail.getContentView().findViewById(R.id.sign_in_gv_gift_detail)).getAdapter().getCount());
    }

    /**
     * The claim button of the first grid child, which here is the 3-day tier. It depends on the
     * grid's children already existing.
     */
    private static Button tier(GridView tiers) {
        return tiers.getChildAt(0).findViewById(R.id.sign_in_gv_item_btn_receive);
    }

    @Test
    public void aTripWinsACardAndAPostcardWithTextIsPosted() throws Exception {
        User user = login();
        EuropeActivity europe = Robolectric.buildActivity(EuropeActivity.class).setup().get();
        TextView free = europe.findViewById(R.id.eur_tv_freeticket);
        // A new guest starts with one free ticket, shown as 1张 once the trip status loads.
        await("trip status", () -> "1张".equals(free.getText().toString()));
        europe.findViewById(R.id.eur_iv_italy).performClick();
        // The one-ticket choice uses up the free ticket, so its count falls to 0张.
        ShadowDialog.getLatestDialog().findViewById(R.id.dg_go_btn_one).performClick();
        await("card won", () -> ShadowDialog.getLatestDialog() instanceof GetDialog);
        assertEquals("恭喜获得意大利明信片一张", text(ShadowDialog.getLatestDialog(), R.id.dg_get_tv_title));
        await("free ticket used", () -> "0张".equals(free.getText().toString()));

        // Reads the server's trip record for this user. The card id's last digit, 1 to 5, picks
        // the slot: an id ending in 4 gives slot 3.
        EuropeArea.Trip trip = EuropeArea.trip(user);
        String cardid = trip.cards.keySet().iterator().next();
        int slot = cardid.charAt(cardid.length() - 1) - '1';
        europe.findViewById(R.id.eur_btn_post).performClick();
        Intent post = shadowOf(europe).getNextStartedActivity();
        // Only the first postcard row is read, since the card was won on the Italy trip.
        View italy = Robolectric.buildActivity(PostcardActivity.class, post).setup().get().findViewById(R.id.post_pc_1);
        TextView count = italy.findViewById(CARD_COUNTS[slot]);
        await("album", () -> "×1".equals(count.getText().toString()));

        // With empty text, posting only shows the reminder toast, and the same card dialog is used
        // again for the real post.
        italy.findViewById(CARD_IMAGES[slot]).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        card.findViewById(R.id.pop_post_btn_post).performClick();
        assertEquals(card.getContext().getString(R.string.post_empty_content_remind), ShadowToast.getTextOfLatestToast());
        ((EditText) card.findViewById(R.id.pop_post_edit_content)).setText("来自罗马的问候");
        card.findViewById(R.id.pop_post_btn_post).performClick();
        await("posted", () -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        assertEquals(card.getContext().getString(R.string.europe_post_intro), text(ShadowDialog.getLatestDialog(), R.id.dg_com_tv_content));
        // Posting lowers the card's server count from 1 to 0, and the album's count text follows.
        assertEquals(0, (int) trip.cards.get(cardid));
        await("count lowered", () -> "×0".equals(count.getText().toString()));

        // None left: the card can't be given.
        italy.findViewById(CARD_IMAGES[slot]).performClick();
        assertEquals(card.getContext().getString(R.string.europe_no_postcard),
                text(ShadowDialog.getLatestDialog(), R.id.dg_com_tv_content));
    }

    @Test
    public void withoutTicketsTheReminderSellsThemAndAClosedCityShowsItsTip() throws Exception {
        User user = login();
        EuropeActivity europe = Robolectric.buildActivity(EuropeActivity.class).setup().get();
        TextView free = europe.findViewById(R.id.eur_tv_freeticket);
        await("trip status", () -> "1张".equals(free.getText().toString()));
        europe.findViewById(R.id.eur_iv_italy).performClick();
        // This choice needs more tickets than the guest holds, so RemindDialog offers a purchase
        // instead of the trip.
        ShadowDialog.getLatestDialog().findViewById(R.id.dg_go_btn_five).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RemindDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dg_remind_btn_buy).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TicketPayDialog);
        // Paying creates an order with payfor 3 that stays unpaid, so no paid tickets or cards
        // appear yet.
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_btn_pay).performClick();
        await("ticket order", () -> !server.store.ordersOf(user).isEmpty());
        Store.Order order = server.store.ordersOf(user).get(0);
        assertEquals("3", order.payfor);
        assertFalse(order.paid);
        assertEquals(0, EuropeArea.trip(user).paidTickets);
        assertTrue(EuropeArea.trip(user).cards.isEmpty());

        // Once paid (only a test pays), the package's tickets are the user's.
        server.markPaid(order.orderid);
        // A new EuropeActivity is built so that its status load runs after markPaid.
        TextView paid = Robolectric.buildActivity(EuropeActivity.class).setup().get().findViewById(R.id.eur_tv_ticket);
        // 14张 is the paid ticket count once the package is credited.
        await("bought tickets", () -> "14张".equals(paid.getText().toString()));

        // The UK city shows only the no-location tip, not the travel dialog.
        europe.findViewById(R.id.eur_iv_uk).performClick();
        assertEquals(europe.getString(R.string.europe_no_location), text(ShadowDialog.getLatestDialog(), R.id.dg_com_tv_content));
    }
}
