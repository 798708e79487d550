/*
 * Drives chat-mode choice, paid entertainment, the VIP page and web pages under Robolectric
 * against the stub server, checking the server's user record and orders as well as the screens and
 * the robot_talk preferences. login resets the shared guest's VIP, mode, bubble, coins, owned
 * modes and entertainment area, because the server keeps the same user across tests. Payments
 * always end unpaid in the client; a test that needs a paid state marks the order paid on the
 * server and then makes the screen refresh by pausing and resuming it, or by reopening the dialog.
 * Dialog fragments, story lists and rows are found through helpers that wait for them to appear,
 * and clicks drain the main looper so posted work runs before the next step.
 */
package com.cyvatix.ui;

import static com.cyvatix.testing.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvatix.R;
import com.cyvatix.testing.StubBackend;
import com.cyvatix.ui.homepage.HomepageActivity;
import com.cyvatix.ui.maidmode.EntertainmentReadingActivity;
import com.cyvatix.ui.maidmode.EntertainmentSelectActivity;
import com.cyvatix.ui.maidmode.MaidModeDialog2;
import com.cyvatix.ui.maidmode.RewardVideoActivity;
import com.cyvatix.ui.maidmode.RewardDialog;
import com.cyvatix.ui.maidmode.StoryActivity;
import com.cyvatix.ui.maidmode.StoryType;
import com.cyvatix.ui.menu.BubbleSettingActivity;
import com.cyvatix.ui.vip.VipActivity;
import com.cyvatix.widget.PayDialog2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubserver.MaidModeArea;
import stubserver.Store;
import stubserver.StubServer;
import stubserver.User;
import unnamed.TokenStore;

/** Chat modes, entertainment, VIP and web pages, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MaidModeVipWebTest {
    /**
     * The store behind this server holds users and orders; assertions read both directly.
     */
    private final StubServer server = StubBackend.server();
    /**
     * The preferences file the app writes; tests seed it before opening screens and check what
     * screens stored in it.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("robot_talk", Context.MODE_PRIVATE);

    /** The guest of this device, as a fresh user (the server keeps the same one across tests). */
    private User login() throws InterruptedException {
        await("guest login", () -> !TokenStore.getToken().isEmpty());
        User user = server.store.byToken(TokenStore.getToken());
        user.vipEnd = 0;
        user.chatMode = 2001;
        user.bubble = 0;
        user.lecoin = 0;
        user.ownedModes.clear();
        // Removing the fun area makes MaidModeArea start that user's entertainment state afresh.
        user.area.remove("fun");
        return user;
    }

    /** A tap, then the main looper runs (bound buttons ignore a second tap until it has). */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home tab of the launcher, as the app starts. */
    private HomepageActivity home() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Does not wait for any server reply, unlike tests that wait for start-up data; the
        // current tab is the home screen.
        return (HomepageActivity) index.getLocalActivityManager().getCurrentActivity();
    }

    private static boolean shown(Dialog d, int id) {
        return d.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Presses pay on the pay dialog shown last; the order is placed, and billing answers unpaid. */
    private Store.Order payUnpaid(User user) throws InterruptedException {
        // Orders are counted first so the new one can be found at index before once the list has
        // grown.
        int before = server.store.ordersOf(user).size();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog2);
        // Resetting toasts keeps a failure toast from an earlier payment from satisfying the wait
        // below.
        ShadowToast.reset();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.pay_btn_pay));
        await("order", () -> server.store.ordersOf(user).size() > before);
        await("unpaid", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        Store.Order order = server.store.ordersOf(user).get(before);
        assertFalse(order.paid);
        return order;
    }

    private static View dialogView(FragmentActivity host, String tag) throws InterruptedException {
        // Dialog fragments are added asynchronously, so the tag is polled until the fragment
        // exists before its view is read.
        await(tag, () -> host.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** The loaded story list of one type on a StoryActivity. */
    private static RecyclerView stories(FragmentActivity host, String type) throws InterruptedException {
        // A one-element array lets the lambda record the list it found, since a captured local
        // must be effectively final.
        RecyclerView[] found = new RecyclerView[1];
        await(type + " stories", () -> {
            for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                // Story fragments are told apart by their story_type argument; the list counts as
                // loaded only once it has an adapter.
                if (f.getView() != null && type.equals(f.getArguments().getString("story_type"))) {
                    found[0] = f.getView().findViewById(R.id.recyler_view);
                }
            }
            return found[0] != null && found[0].getAdapter() != null;
        });
        return found[0];
    }

    /** Binds row pos of a list the way the screen draws it, so its buttons can be pressed. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int pos) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        // The holder is created and bound without being attached to the list, so its buttons work
        // but nothing scrolls or recycles.
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(pos));
        a.bindViewHolder(h, pos);
        return h.itemView;
    }

    /**
     * The mode chooser on home must show level and VIP locks for a locked mode, start a reward
     * video that unlocks nothing, and switch to an open mode on the server and in np_mode.
     */
    @Test
    public void modeDialogShowsTheLocksAndSwitchesToAnOpenMode() throws Exception {
        User user = login();
        HomepageActivity home = home();
        click(home.findViewById(R.id.talk_tv_mode));
        Dialog modes = ShadowDialog.getLatestDialog();
        assertTrue(modes instanceof MaidModeDialog2);

        // Level 1, no VIP: the adult mode (level 18) shows both locks and no switch.
        click(modes.findViewById(R.id.pop_mode_iv_adult));
        // A level 1 user without VIP sees the level lock text and the VIP lock, and no switch
        // button.
        assertEquals("Lv.18自动解锁", ((Button) modes.findViewById(R.id.pop_mode_btn_level_lock)).getText().toString());
        assertTrue(shown(modes, R.id.pop_mode_btn_vip_lock));
        assertFalse(shown(modes, R.id.pop_mode_btn_switch));
        // The reward video never loads here, so it unlocks nothing.
        click(modes.findViewById(R.id.btn_ad_unlock));
        Intent ad = shadowOf(home).getNextStartedActivity();
        assertEquals(RewardVideoActivity.class.getName(), ad.getComponent().getClassName());
        // The reward video activity finishes during setup, so no mode is added to ownedModes.
        assertTrue(Robolectric.buildActivity(RewardVideoActivity.class, ad).setup().get().isFinishing());
        assertTrue(user.ownedModes.isEmpty());

        click(modes.findViewById(R.id.pop_mode_iv_game));
        click(modes.findViewById(R.id.pop_mode_btn_switch));
        // The server's mode changes first, then the client saves the same value in np_mode.
        await("switched", () -> user.chatMode == 2750);
        await("saved", () -> prefs.getInt("np_mode", 0) == 2750);
        assertEquals("成功切换为电竞少女，一起愉快玩耍吧！", ShadowToast.getTextOfLatestToast());
        assertFalse(modes.isShowing());
    }

    @Test
    public void modeLocksAreKeptByTheServer() throws Exception {
        User user = login();
        // The phone still believes in a VIP that has run out on the server.
        prefs.edit().putBoolean("sdpovkstmwtm", true).putLong("jsfaiukaekq", System.currentTimeMillis() / 1000 + 86400).commit();
        HomepageActivity home = home();
        click(home.findViewById(R.id.talk_tv_mode));
        Dialog modes = ShadowDialog.getLatestDialog();
        click(modes.findViewById(R.id.pop_mode_iv_adult));
        assertTrue(shown(modes, R.id.pop_mode_btn_switch));
        click(modes.findViewById(R.id.pop_mode_btn_switch));
        await("refused", () -> "切换失败，请主人稍后再试~".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal neither the server's mode nor the stored np_mode may have changed from
        // 2001.
        assertEquals(2001, user.chatMode);
        assertEquals(2001, prefs.getInt("np_mode", 2001));

        // VIP on the server now lasts one more day, so the same switch is accepted.
        user.vipEnd = server.store.now() + 86400;
        click(modes.findViewById(R.id.pop_mode_btn_switch));
        await("switched with VIP", () -> user.chatMode == 2755 && prefs.getInt("np_mode", 0) == 2755);
        // The lover modes stay closed until bought: no switch offered.
        click(home.findViewById(R.id.talk_tv_mode));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.pop_mode_iv_other));
        assertFalse(shown(ShadowDialog.getLatestDialog(), R.id.pop_mode_btn_switch));
    }

    /**
     * Both special modes start locked; each purchase places an order that stays unpaid and unlocks
     * nothing, and once both orders are marked paid, reopening the dialog shows them open.
     */
    @Test
    public void specialModesAreRefusedUnpaidAndOpenOncePaid() throws Exception {
        User user = login();
        HomepageActivity home = home();
        click(home.findViewById(R.id.talk_tv_special_mode));
        View dialog = dialogView(home, "MaidModeDialog");
        Button enter = dialog.findViewById(R.id.btn_unlock_enter_mode);
        await("locked", () -> "3元/解锁".equals(enter.getText().toString()));
        assertEquals("解锁", ((Button) dialog.findViewById(R.id.btn_unlock_lover_mode)).getText().toString());
        click(enter);
        Store.Order fun = payUnpaid(user);
        // Orders record what is bought in payfor: 27 for the fun pass here, 9 for the lover mode
        // below.
        assertEquals("27", fun.payfor);
        assertFalse(MaidModeArea.fun(user).unlocked);
        click(dialog.findViewById(R.id.btn_unlock_lover_mode));
        Store.Order lover = payUnpaid(user);
        assertEquals("9", lover.payfor);
        click(dialog.findViewById(R.id.ib_close));

        // Marking the orders paid on the server is enough; the reopened dialog asks the server
        // again and changes its button texts.
        server.markPaid(fun.orderid);
        server.markPaid(lover.orderid);
        click(home.findViewById(R.id.talk_tv_special_mode));
        View paid = dialogView(home, "MaidModeDialog");
        Button enter2 = paid.findViewById(R.id.btn_unlock_enter_mode);
        Button loverButton = paid.findViewById(R.id.btn_unlock_lover_mode);
        await("opened", () -> "进入".equals(enter2.getText().toString()) && "切换模式".equals(loverButton.getText().toString()));
        click(loverButton);
        Dialog modes = ShadowDialog.getLatestDialog();
        assertTrue(modes instanceof MaidModeDialog2);
        click(modes.findViewById(R.id.pop_mode_iv_lover));
        click(modes.findViewById(R.id.pop_mode_btn_switch));
        // The switch is done on the client once its reply has closed the chooser.
        await("lover mode", () -> user.chatMode == 2901 && !modes.isShowing());
        click(enter2);
        assertEquals(EntertainmentSelectActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A joke pass is bought and marked paid; the reading screen then branches on a choice, adds a
     * timed last line, shows the ending, takes a tip and refuses a blank comment before accepting
     * one.
     */
    @Test
    public void jokesAreReadToTheirEndWithAChoiceATipAndAComment() throws Exception {
        User user = login();
        MaidModeArea.fun(user).unlocked = true;
        user.lecoin = 50;
        ActivityController<EntertainmentSelectActivity> select = Robolectric.buildActivity(EntertainmentSelectActivity.class).setup();
        Button jokes = select.get().findViewById(R.id.btn_jokes);
        await("no pass", () -> "5元/包月".equals(jokes.getText().toString()));
        click(jokes);
        Store.Order pass = payUnpaid(user);
        assertEquals("28", pass.payfor);
        server.markPaid(pass.orderid);
        // What the WeChat result screen writes after a payment.
        prefs.edit().putInt("wechat_pay_result", 0).commit();
        // Pausing and resuming makes the selection screen recheck the pass after the paid mark.
        select.pause().resume();
        await("pass", () -> "进入".equals(jokes.getText().toString()));
        click(jokes);
        Intent read = shadowOf(select.get()).getNextStartedActivity();
        assertEquals(StoryType.JOKES, read.getSerializableExtra("enter_type"));

        ActivityController<EntertainmentReadingActivity> controller = Robolectric.buildActivity(EntertainmentReadingActivity.class, read).setup();
        EntertainmentReadingActivity reading = controller.get();
        LinearLayout lines = reading.findViewById(R.id.ll_msg);
        await("first line", () -> lines.getChildCount() == 1);
        assertEquals("猫不会说话", text(reading.getWindow().getDecorView(), R.id.tv_choice_b));
        click(reading.findViewById(R.id.tv_choice_b));
        // Choice b adds two lines, the choice and the maid's reply, so the count goes from 1 to 3.
        await("its branch", () -> lines.getChildCount() == 3);
        assertEquals("主人真没情趣，它说的是：“这水谁放的？”", text(lines.getChildAt(2), R.id.npc_bubble_tv_content));
        click(reading.findViewById(R.id.tv_choice_a));
        await("last line", () -> lines.getChildCount() == 4);
        // The fifth line is posted with a delay, so the looper is advanced one second before
        // counting it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(5, lines.getChildCount());
        click(reading.findViewById(R.id.tv_choice_a));
        View ending = dialogView(reading, "JokesEndingDialog");

        click(ending.findViewById(R.id.btn_reward));
        View reward = dialogView(reading, "RewardDialog");
        // The tip amount is random; the shown value is read so the coin check can subtract it from
        // 50.
        int tip = Integer.parseInt(text(reward, R.id.tv_random_coin));
        click(reward.findViewById(R.id.btn_reward));
        await("tipped", () -> user.lecoin == 50 - tip);
        await("thanks", () -> ShadowToast.showedToast("谢谢打赏"));

        click(reading.findViewById(R.id.btn_joke_remark));
        View remark = dialogView(reading, "RemarkDialog");
        ((EditText) remark.findViewById(R.id.et_content)).setText("  ");
        // A comment of spaces only is refused locally with a toast, without a request.
        click(remark.findViewById(R.id.btn_submit));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) remark.findViewById(R.id.et_content)).setText("哈哈哈");
        click(remark.findViewById(R.id.btn_submit));
        await("comment", () -> MaidModeArea.fun(user).comments.contains("哈哈哈"));
        controller.destroy();
    }

    @Test
    public void aBoughtStoryIsReadToItsEnding() throws Exception {
        // With 12 coins the second ghost story is refused locally and the first is bought, leaving
        // 2, so that story cost 10; the bought story is then read to its ending and a
        // recommendation.
        User user = login();
        MaidModeArea.fun(user).unlocked = true;
        user.lecoin = 12;
        Intent news = new Intent(RuntimeEnvironment.getApplication(), EntertainmentReadingActivity.class)
                .putExtra("enter_type", StoryType.STRANGE_NEWS);
        ActivityController<EntertainmentReadingActivity> controller = Robolectric.buildActivity(EntertainmentReadingActivity.class, news).setup();
        EntertainmentReadingActivity reading = controller.get();
        await("story types", () -> reading.findViewById(R.id.tv_ghost) != null);
        click(reading.findViewById(R.id.tv_ghost));
        assertEquals("ghost", shadowOf(reading).getNextStartedActivity().getStringExtra("story_type"));

        // Built without a story_type extra, StoryActivity acts as the shop that lists stories for
        // sale.
        StoryActivity shop = Robolectric.buildActivity(StoryActivity.class).setup().get();
        RecyclerView ghost = stories(shop, "ghost");
        assertEquals(2, ghost.getAdapter().getItemCount());
        click(row(ghost, 1).findViewById(R.id.btn_action));
        assertEquals("乐币数量不足，快去补充吧", ShadowToast.getTextOfLatestToast());
        click(row(ghost, 0).findViewById(R.id.btn_action));
        await("bought", () -> user.lecoin == 2);

        // With story_type ghost it lists the user's own ghost stories, here only the one just
        // bought.
        Intent owned = new Intent(RuntimeEnvironment.getApplication(), StoryActivity.class).putExtra("story_type", "ghost");
        StoryActivity library = Robolectric.buildActivity(StoryActivity.class, owned).setup().get();
        RecyclerView mine = stories(library, "ghost");
        assertEquals(1, mine.getAdapter().getItemCount());
        click(row(mine, 0).findViewById(R.id.btn_action));
        // Choosing a story from the library closes it and hands the story to the reading screen
        // already open.
        assertTrue(library.isFinishing());
        LinearLayout lines = reading.findViewById(R.id.ll_msg);
        await("first line", () -> lines.getChildCount() == 1);
        assertEquals("鬼故事—半夜的敲门声", text(reading.getWindow().getDecorView(), R.id.tv_subtitle));
        // Each tap on the click area adds one line, taking the count from 1 to 4; the next tap
        // ends the story.
        for (int n = 2; n <= 4; n++) {
            click(reading.findViewById(R.id.v_click_area));
            int count = n;
            await("line " + n, () -> lines.getChildCount() == count);
        }
        click(reading.findViewById(R.id.v_click_area));
        View ending = dialogView(reading, "StoryEndingDialog");
        await("recommended", () -> text(ending, R.id.tv_recommend_first).length() > 0);
        assertEquals("迷路的快递", text(ending, R.id.tv_recommend_first));
        controller.destroy();
    }

    /**
     * Coins are checked by the server, not only by the client's count: a purchase with 3 coins
     * left is refused, and tips of 0, 4 and 3 are refused, refused and accepted.
     */
    @Test
    public void tipsAndPurchasesSpendOnlyTheCoinsOnTheServer() throws Exception {
        User user = login();
        MaidModeArea.fun(user).unlocked = true;
        user.lecoin = 12;
        StoryActivity shop = Robolectric.buildActivity(StoryActivity.class).setup().get();
        RecyclerView ghost = stories(shop, "ghost");
        // Spent elsewhere after the list was shown: the server still refuses.
        user.lecoin = 3;
        // The list was loaded while the user had 12 coins, but the server now has 3, so the
        // refusal toast must come from the server's reply.
        click(row(ghost, 0).findViewById(R.id.btn_action));
        await("refused", () -> "乐币数量不足，快去补充吧".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, user.lecoin);
        assertEquals(2, ghost.getAdapter().getItemCount());

        new RewardDialog().show(shop.getSupportFragmentManager(), "RewardDialog");
        View reward = dialogView(shop, "RewardDialog");
        click(reward.findViewById(R.id.tv_set_count));
        EditText count = reward.findViewById(R.id.et_custom_coin);
        count.setText("0");
        click(reward.findViewById(R.id.btn_reward));
        // Zero is refused locally, so the toast is checked without waiting.
        assertEquals("最小打赏数量为1个", ShadowToast.getTextOfLatestToast());
        count.setText("4");
        click(reward.findViewById(R.id.btn_reward));
        // Four coins pass the local check but the server holds only 3, so this refusal arrives
        // asynchronously.
        await("too many", () -> "乐币不足".equals(ShadowToast.getTextOfLatestToast()));
        count.setText("3");
        click(reward.findViewById(R.id.btn_reward));
        // Three coins is the whole balance, leaving 0.
        await("tipped", () -> user.lecoin == 0);
    }

    /**
     * Each perk cell opens its intro page with request code 101 and a title equal to its label;
     * the bubble perk, code 103, leads to an unpaid VIP order, and once that order is paid the VIP
     * bubble can be set.
     */
    @Test
    public void vipPageOpensItsPerksAndItsPurchaseAnswersUnpaid() throws Exception {
        User user = login();
        ActivityController<VipActivity> controller = Robolectric.buildActivity(VipActivity.class).setup();
        VipActivity vip = controller.get();
        await("not VIP", () -> "热门会员特权".equals(text(vip.getWindow().getDecorView(), R.id.vip_tv_rights_title)));
        GridView perks = vip.findViewById(R.id.vip_gv_rights);
        // Positions 1, 2, 3, 6 and 7 are the perks with intro pages; 4 is the bubble setting,
        // handled after the loop.
        for (int pos : new int[] {1, 2, 3, 6, 7}) {
            View cell = perks.getAdapter().getView(pos, null, perks);
            perks.performItemClick(cell, pos, pos);
            ShadowActivity.IntentForResult intro = shadowOf(vip).getNextStartedActivityForResult();
            assertEquals(101, intro.requestCode);
            Activity page = Robolectric.buildActivity(Class.forName(intro.intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intro.intent).setup().get();
            assertTrue(page.getClass().getSimpleName().startsWith("VIPIntro"));
            assertEquals(text(cell, R.id.gi_rights_tv), text(page.getWindow().getDecorView(), R.id.tv_title));
        }

        // A VIP bubble chosen without VIP leads back to the pay dialog.
        perks.performItemClick(perks.getAdapter().getView(4, null, perks), 4, 4);
        ShadowActivity.IntentForResult bubbles = shadowOf(vip).getNextStartedActivityForResult();
        assertEquals(103, bubbles.requestCode);
        BubbleSettingActivity setting = Robolectric.buildActivity(BubbleSettingActivity.class, bubbles.intent).setup().get();
        ListView styles = setting.findViewById(R.id.setting_lv_items);
        styles.performItemClick(styles.getAdapter().getView(2, null, styles), 2, 2);
        // Choosing style 2 without VIP still ends the setting screen with RESULT_OK; the pay
        // dialog then appears when the result reaches the VIP page, and the server's bubble stays
        // 0.
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        shadowOf(vip).receiveResult(bubbles.intent, Activity.RESULT_OK, null);
        Store.Order order = payUnpaid(user);
        // payfor 1 is the VIP purchase, the same as the web page's order below.
        assertEquals("1", order.payfor);
        assertFalse(user.isVip(server.store.now()));
        assertEquals(0, user.bubble);

        server.markPaid(order.orderid);
        prefs.edit().putInt("wechat_pay_result", 0).commit();
        // Resuming makes the VIP page fetch the status again after the paid mark.
        controller.pause().resume();
        await("VIP", () -> "已享会员特权".equals(text(vip.getWindow().getDecorView(), R.id.vip_tv_rights_title)));
        assertTrue(prefs.getBoolean("sdpovkstmwtm", false));
        // The 60 seconds absorb the time spent since payment: if vipEnd minus now is 90 days less
        // 5 seconds, adding 60 gives 90 days and 55 seconds, which divides down to 90.
        assertEquals(90, (int) ((user.vipEnd - server.store.now() + 60) / 86400));

        BubbleSettingActivity vipSetting = Robolectric.buildActivity(BubbleSettingActivity.class, bubbles.intent).setup().get();
        ListView vipStyles = vipSetting.findViewById(R.id.setting_lv_items);
        vipStyles.performItemClick(vipStyles.getAdapter().getView(2, null, vipStyles), 2, 2);
        // With VIP the same style choice is saved on the server and in bubble_type, and
        // bubble_change is set.
        await("bubble set", () -> user.bubble == 2 && prefs.getInt("bubble_type", 0) == 2);
        assertTrue(prefs.getBoolean("bubble_change", false));
    }

    @Test
    public void aMealWithoutDiscountIsChargedThePriceItShows() throws Exception {
        User user = login();
        // One meal with discount 0: the pay dialog must show and charge normalMoney 6, not
        // discountMoney 5.
        prefs.edit().putString("new_pay_info", "[{\"id\":1,\"time\":\"1个月\",\"discount\":0,\"tag\":0,\"end\":\"\","
                + "\"normalMoney\":6,\"discountMoney\":5,\"tip\":\"\"}]").commit();
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        await("not VIP", () -> "热门会员特权".equals(text(vip.getWindow().getDecorView(), R.id.vip_tv_rights_title)));
        vip.findViewById(R.id.vip_btn_pay_1).performClick();
        ListView meals = ShadowDialog.getLatestDialog().findViewById(R.id.pay_lv_meal);
        assertEquals("￥6元", text(meals.getAdapter().getView(1, null, meals), R.id.select_meal_tv_single_money));
        // The order amount is 600 for the shown 6, one hundred per unit of the shown price.
        assertEquals(600, payUnpaid(user).amount);
    }

    @Test
    public void webPagesOpenFromHomeAndPushAndTheirBridgeOrdersUnpaid() throws Exception {
        User user = login();
        String url = "http://www.payserver.example/web/vip.html";
        // A stored PUSH_URL makes IndexActivity open that page at start and remove the key, so it
        // opens only once.
        prefs.edit().putString("PUSH_URL", url).commit();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Intent pushed = shadowOf(index).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), pushed.getComponent().getClassName());
        assertFalse(prefs.contains("PUSH_URL"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, pushed).setup().get();
        WebView view = web.findViewById(R.id.webview);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // A pushed page hides the more button; the same page opened from home shows it.
        assertEquals(View.GONE, web.findViewById(R.id.button_more).getVisibility());

        String page;
        // The page is fetched over the URL itself to prove it calls the payInfo bridge with the
        // same arguments the test then passes.
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("payInfo.payWithAlipay('一年','4800')"));
        int before = server.store.ordersOf(user).size();
        ((WebActivity.PayJsBridge) shadowOf(view).getJavascriptInterface("payInfo")).payWithAlipay("一年", "4800");
        // The bridge call places a VIP order, payfor 1, for amount 4800, and billing answers
        // unpaid as in the dialogs.
        await("order", () -> server.store.ordersOf(user).size() > before);
        Store.Order order = server.store.ordersOf(user).get(before);
        assertEquals("1", order.payfor);
        assertEquals(4800, order.amount);
        await("unpaid", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(order.paid);

        HomepageActivity home = (HomepageActivity) index.getLocalActivityManager().getCurrentActivity();
        click(home.findViewById(R.id.talk_tv_web));
        Intent fromTalk = shadowOf(home).getNextStartedActivity();
        WebActivity talk = Robolectric.buildActivity(WebActivity.class, fromTalk).setup().get();
        assertEquals(View.VISIBLE, talk.findViewById(R.id.button_more).getVisibility());

        // WebNoAdActivity reads its page from this static field, so it must be set before the
        // activity is built.
        WebNoAdActivity.targetUrl = url;
        WebNoAdActivity noAd = Robolectric.buildActivity(WebNoAdActivity.class).setup().get();
        assertEquals(url, shadowOf((WebView) noAd.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
