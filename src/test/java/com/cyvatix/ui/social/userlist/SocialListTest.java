/*
 * Drives the social-list tab reached from IndexActivity's home screen, and the gift panel inside
 * it, against the StubServer store. Each test logs in as the guest, seeds store data, then calls
 * openList, which keeps the controller in start so that @After destroys it. Rows are read straight
 * from each tab fragment's list adapter, with the pull-to-refresh header and footer skipped, and
 * fragments are found by class. Gift tests call pickGift and countInput, then check the shortfall
 * dialog, PayDialog2, the orders and the gift counts held by the server.
 */
package com.cyvatix.ui.social.userlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyvatix.R;
import com.cyvatix.testing.Await;
import com.cyvatix.testing.StubBackend;
import com.cyvatix.ui.IndexActivity;
import com.cyvatix.widget.PayDialog2;
import com.cyvatix.widget.gift.CustomGiftFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Social;
import stubserver.Store;
import stubserver.StubServer;
import stubserver.User;
import thirdparty.pulltorefresh.library.PullToRefreshListView;
import unnamed.TokenStore;

/** The social-list tab of IndexActivity and its gift panel, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SocialListTest {
    private final StubServer server = StubBackend.server();

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        // Every wait in this class goes through Await.await with the same 10 ms Duration.
        Await.await(what, done, Duration.ofMillis(10));
    }

    private User login() throws InterruptedException {
        await("guest login", () -> !TokenStore.getToken().isEmpty());
        // The guest's record in the store, looked up by the token that the app received.
        return server.store.byToken(TokenStore.getToken());
    }

    /** The tab host of the list that a test opened; closed after the test, so that its socket is too. */
    private ActivityController<IndexActivity> start;

    @After
    public void closeTheList() {
        // Null when a test failed before opening the list; otherwise the activity is taken down in
        // reverse order of its setup.
        if (start != null) start.pause().stop().destroy();
    }

    /** From the start: the home screen's social entry opens the list tab. */
    private SocialListActivity openList() throws InterruptedException {
        start = Robolectric.buildActivity(IndexActivity.class).setup();
        IndexActivity index = start.get();
        // The home tab's activity can still be null right after setup, and its social entry is
        // needed next.
        await("home tab", () -> index.getCurrentActivity() != null);
        index.getCurrentActivity().findViewById(R.id.talk_tv_social).performClick();
        // The click switches tabs at once, so the current activity is already the list.
        return (SocialListActivity) index.getCurrentActivity();
    }

    private static <T extends Fragment> T fragment(SocialListActivity list, Class<T> type) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            // The first fragment of that class is used; failing here names the missing type.
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The rows that a tab's list shows (its adapter, past the pull-to-refresh header). */
    private static List<View> rows(Fragment tab) {
        ListView lv = ((PullToRefreshListView) tab.getView().findViewById(R.id.online_user_list)).getRefreshableView();
        ListAdapter adapter = lv.getAdapter();
        List<View> rows = new ArrayList<>();
        // Indices run from the header count up to the count minus the footers: with 1 header, 10
        // users and 1 footer the count is 12 and rows 1 to 10 are read. A null adapter gives no
        // rows.
        for (int i = lv.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - lv.getFooterViewsCount(); i++) {
            rows.add(adapter.getView(i, null, lv));
        }
        return rows;
    }

    /** Scrolls a tab's list to its end and drags it up 350 px, past the pull threshold. */
    private static void pullUp(Fragment tab) {
        PullToRefreshListView pull = tab.getView().findViewById(R.id.online_user_list);
        // The last row, above the (empty) pull-up footer.
        pull.getRefreshableView().setSelection(pull.getRefreshableView().getCount() - 2);
        // Applies the selection before the drag, so that the list is at its end when the pull
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down at y 400, then move and up at y 50: a 350 px upward drag, all stamped with the
            // same time.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, action == MotionEvent.ACTION_DOWN ? 400 : 50, 0));
        }
    }

    private static List<String> nicks(Fragment tab) {
        List<String> nicks = new ArrayList<>();
        for (View row : rows(tab)) nicks.add(((TextView) row.findViewById(R.id.userlist_tv_nick)).getText().toString());
        return nicks;
    }

    private static View row(Fragment tab, String nick) {
        for (View row : rows(tab)) {
            if (nick.equals(((TextView) row.findViewById(R.id.userlist_tv_nick)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + nick);
    }

    /** The list's gift button for a user, then the panel's "common" tab and one of its gift cells. */
    private void pickGift(SocialListActivity list, String nick, int index) throws InterruptedException {
        // The row to click exists only once the online list has loaded that user.
        await("online users", () -> nicks(fragment(list, OnlineUsersFragment.class)).contains(nick));
        row(fragment(list, OnlineUsersFragment.class), nick).findViewById(R.id.userlist_rl_gift).performClick();
        ((TabLayout) list.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The gift panel builds its grid asynchronously; both the fragment's view and the adapter
        // must exist before a cell can be bound.
        await("gift grid", () -> list.getSupportFragmentManager().getFragments().stream().anyMatch(f ->
                f instanceof CustomGiftFragment && f.getView() != null && ((RecyclerView) f.getView()
                        .findViewById(R.id.recycler_view)).getAdapter() != null));
        RecyclerView grid = fragment(list, CustomGiftFragment.class).getView().findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder cell = grid.getAdapter().createViewHolder(grid, 0);
        // Binds the requested grid position to a fresh holder, so any cell can be clicked without
        // layout.
        grid.getAdapter().bindViewHolder(cell, index);
        cell.itemView.findViewById(R.id.iv_gift).performClick();
    }

    private static PopupWindow countInput(SocialListActivity list, String count) {
        // Opens the count popup, types the count and confirms; the popup is returned so that a
        // test can retype after a refusal.
        list.findViewById(R.id.tv_set_count).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.edt_count)).setText(count);
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();
        return popup;
    }

    @Test
    public void listFiltersFollowsUnfollowsAndRanksWithTheSystemMessageDot() throws Exception {
        User me = login();
        // Follows are cleared so the follow tab lists only what this test adds; the message from
        // user 10002 sets the system-message dot.
        Social.follows(me).clear();
        Social.addSysMessage(server.store, me, server.store.users.get(10002), "关注了你");
        // Ten users besides the six seeded ones (more than a page), and five short tags for 月光.
        List<String> newcomers = new ArrayList<>();
        // Ten new users next to the six seeded ones make sixteen, more than one page.
        for (int i = 1; i <= 10; i++) {
            User u = server.store.newUser();
            u.nick = "新人" + i;
            newcomers.add(u.nick);
        }
        server.store.users.get(10003).profile.put("tag", "可爱|文艺|夜猫|唱歌|追剧");
        SocialListActivity list = openList();
        OnlineUsersFragment online = fragment(list, OnlineUsersFragment.class);
        // The six seeded users fill the first page, which holds ten users.
        await("online users", () -> nicks(online).containsAll(List.of("小樱", "阿杰", "月光", "南风", "糖糖", "星河")));
        // The first page holds 10 users; pulling up loads the ones after them.
        assertFalse(nicks(online).contains("新人10"));
        pullUp(online);
        await("next page", () -> nicks(online).containsAll(newcomers));
        await("new system message dot", () -> list.findViewById(R.id.iv_new_msg).getVisibility() == View.VISIBLE);

        list.findViewById(R.id.sociallist_tv_title).performClick();
        View filter = list.selectPopup.getContentView();
        ((RadioGroup) filter.findViewById(R.id.select_rg_sex)).check(R.id.select_rb_girlsex);
        ((RadioGroup) filter.findViewById(R.id.select_rg_voice)).check(R.id.select_rb_withvoice);
        filter.findViewById(R.id.select_ll_sure).performClick();
        // Girl plus "has a voice intro" leaves exactly two seeded users, in this order.
        await("girls with a voice intro", () -> nicks(online).equals(List.of("月光", "糖糖")));
        // The filter label joins both chosen filters.
        assertEquals("美女、有语音简介", ((TextView) list.findViewById(R.id.sociallist_tv_filter)).getText().toString());

        row(online, "月光").findViewById(R.id.ll_follow).performClick();
        // Following from the online list adds user 10003 on the server.
        await("followed", () -> Social.follows(me).contains(10003));
        list.findViewById(R.id.tv_title_follow).performClick();
        FollowUsersFragment follow = fragment(list, FollowUsersFragment.class);
        await("follow tab", () -> nicks(follow).equals(List.of("月光")));
        row(follow, "月光").findViewById(R.id.ll_follow).performClick();
        // The unfollow click commits a dialog fragment; running pending transactions makes it
        // findable by tag.
        list.getSupportFragmentManager().executePendingTransactions();
        DialogFragment confirm = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("UnfollowDialog");
        confirm.getDialog().findViewById(R.id.btn_confirm).performClick();
        // Confirming removes the follow on the server and empties the follow tab.
        await("unfollowed", () -> !Social.follows(me).contains(10003) && nicks(follow).isEmpty());

        list.findViewById(R.id.tv_title_rankings).performClick();
        TodayRankingFragment ranking = fragment(list, TodayRankingFragment.class);
        await("today's ranking", () -> nicks(ranking).size() >= 5);
        assertEquals("月光", nicks(ranking).get(0));
        // Of five short tags the row shows the first four.
        TextView fourth = row(ranking, "月光").findViewById(R.id.userlist_tv_tagfour);
        assertEquals("唱歌", fourth.getText().toString());
        assertEquals(View.VISIBLE, fourth.getVisibility());
    }

    @Test
    public void anOwnedGiftIsSentAndAShortfallOpensThePaymentThatStaysUnpaid() throws Exception {
        User me = login();
        User op = server.store.users.get(10005);
        me.gifts[3] = 10;
        int charm = op.intProfile("charm");
        int received = Social.receivedTotal(op)[3];
        int orders = server.store.ordersOf(me).size();
        SocialListActivity list = openList();
        // Grid position 2 here is the gift of type 3, the one the user owns ten of and that the
        // order below names.
        pickGift(list, "糖糖", 2);

        list.findViewById(R.id.cl_heart_4).performClick();
        Dialog lack = ShadowDialog.getLatestDialog();
        // With ten owned, the shortfall dialog asks for 89 more.
        assertEquals("当前还差89个", ((TextView) lack.findViewById(R.id.tv_gift_send_dialog_lack_count)).getText().toString());
        lack.findViewById(R.id.btn_gift_send_dialog_positive).performClick();
        PayDialog2 pay = (PayDialog2) ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.pay_btn_pay).performClick();
        await("order placed", () -> server.store.ordersOf(me).size() == orders + 1);
        Store.Order order = server.store.ordersOf(me).get(orders);
        // The order is for exactly the shortfall of 89 and gift type 3.
        assertEquals("6", order.payfor);
        assertTrue(order.detail, order.detail.contains("\"count\":89") && order.detail.contains("\"giftType\":3"));
        // Billing answers unpaid, so the order stays unpaid and the owned count stays at 10.
        await("billing answers unpaid", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(order.paid);
        assertEquals(10, me.gifts[3]);

        list.findViewById(R.id.cl_heart_3).performClick();
        // Sending 7 of the owned 10 leaves 3.
        await("sent", () -> me.gifts[3] == 3 && "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Each gift of this type adds 10 charm, so 7 add 70, and the received total grows by 7.
        assertEquals(charm + 7 * 10, op.intProfile("charm"));
        assertEquals(received + 7, Social.receivedTotal(op)[3]);
        TextView record = list.findViewById(R.id.sociallist_tv_record);
        assertTrue(record.getText().toString(), record.getText().toString().contains("×7"));

        // Marking the old order paid afterwards still credits its 89 gifts: 3 + 89 = 92.
        assertTrue(server.markPaid(order.orderid));
        assertEquals(3 + 89, me.gifts[3]);
    }

    @Test
    public void countInputKeepsOneTo9999AndAtLeastThreeWhenBuyingCheapGifts() throws Exception {
        User me = login();
        // Ten of type 3 and none of type 2 are owned, so the two grid cells below behave
        // differently.
        me.gifts[3] = 10;
        me.gifts[2] = 0;
        SocialListActivity list = openList();
        pickGift(list, "小樱", 2);
        // Counts outside 1 to 9999 are refused: 0 and 10000 each get a toast.
        PopupWindow popup = countInput(list, "0");
        assertEquals("最少数量为1个哦~", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.getContentView().findViewById(R.id.edt_count)).setText("10000");
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();
        assertEquals("最大数量不能超过9999哦~", ShadowToast.getTextOfLatestToast());
        countInput(list, "15");
        // Fifteen against ten owned leaves a shortfall of 5.
        assertEquals("当前还差5个", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_gift_send_dialog_lack_count)).getText().toString());

        // Closing the panel and reopening it selects another cell: position 1, of which none is
        // owned.
        list.findViewById(R.id.ib_gift_close).performClick();
        pickGift(list, "小樱", 1);
        popup = countInput(list, "2");
        // For this gift a count of 2 is refused and the popup stays open for another try.
        assertEquals("最少数量为3个哦~", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.edt_count)).setText("3");
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();
        // A count of 3 is accepted and goes straight to payment.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog2);
    }
}
