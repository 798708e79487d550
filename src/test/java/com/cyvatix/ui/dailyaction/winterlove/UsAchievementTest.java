/*
 * Robolectric tests for the winter love market, dates, achievements and prop box, run against the
 * stub server. Each test begins with fresh, which clears the game data of every guest and returns
 * the current user. Screens are reached by pressing buttons in a chain that starts at the story
 * screen. The tests then poll for dialogs or labels to fill in before checking the coins, energy,
 * experience and items kept in the store. The tests that call the API directly check that requests
 * the game should refuse are refused and leave the store unchanged.
 */
package com.cyvatix.ui.dailyaction.winterlove;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvatix.R;
import com.cyvatix.bean.base.ResultEntity;
import com.cyvatix.bean.dailyaction.winterlove.DateResultBean;
import com.cyvatix.bean.dailyaction.winterlove.EnterDateBean;
import com.cyvatix.bean.dailyaction.winterlove.PowerRankingsBean;
import com.cyvatix.testing.Await;
import com.cyvatix.testing.StubBackend;
import com.cyvatix.ui.dailyaction.winterlove.achivement.AchivementActivity;
import com.cyvatix.ui.dailyaction.winterlove.college.CollegeActivity;
import com.cyvatix.ui.dailyaction.winterlove.story.WinterLoveActivity;
import com.cyvatix.ui.dailyaction.winterlove.us.MarketActivity;
import com.cyvatix.ui.dailyaction.winterlove.us.UsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubserver.User;
import stubserver.WinterLoveArea;
import unnamed.ApiRequests;
import unnamed.MaidApi;
import unnamed.RetrofitClient;
import unnamed.TokenStore;

/** The winter love game's market and dates ("us"), achievements and prop box, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class UsAchievementTest {
    private final StubServer server = StubBackend.server();
    /**
     * Used by the tests that call the server directly, without any screens.
     */
    private final MaidApi api = RetrofitClient.getInstance().createApi();

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        Await.await(what, done, Duration.ofMillis(500));
    }

    /** The guest's game from scratch (and no power left on other guests from earlier tests). */
    private User fresh() throws InterruptedException {
        // The areas can only be cleared once the login has stored a token, and the returned user
        // is the one holding it.
        await("guest login", () -> !TokenStore.getToken().isEmpty());
        for (User u : server.store.users.values()) {
            if (u.isGuest()) {
                u.area.remove("winterlove");
                u.area.remove("winterlove_us");
            }
        }
        return server.store.byToken(TokenStore.getToken());
    }

    /** Presses a button and starts the screen it opens. */
    private static <T extends Activity> T open(Activity from, int button, Class<T> type) {
        // Returns the started screen, so calls can be nested to walk more than one screen deep
        // from the story screen.
        from.findViewById(button).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static WinterLoveActivity story() {
        return Robolectric.buildActivity(WinterLoveActivity.class).setup().get();
    }

    private static View dialog(FragmentActivity activity, String tag) {
        activity.getSupportFragmentManager().executePendingTransactions();
        // Throws if no fragment has the tag, so where a dialog arrives later the caller waits for
        // the fragment before calling this.
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View item(RecyclerView list, int position) {
        // Asks the adapter for the row's own view type, so lists with more than one row layout
        // bind correctly.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static int badge(RecyclerView grid, int position) {
        // Gives the resource id the badge drawable was made from, so a test can compare it with
        // R.drawable values.
        return shadowOf(((ImageView) item(grid, position).findViewById(R.id.iv_badge)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aMarketGiftIsBoughtWithCoinsAndGivenForExperience() throws Exception {
        User user = fresh();
        user.lecoin = 100;
        MarketActivity market = open(open(story(), R.id.ib_us, UsActivity.class), R.id.btn_market, MarketActivity.class);
        View root = market.getWindow().getDecorView();
        RecyclerView goods = market.findViewById(R.id.recycler_view);
        // Waits both for the goods list and for the coin label to show the 100 set above.
        await("market", () -> goods.getAdapter() != null && "100".equals(text(root, R.id.btn_add_lecoin)));
        item(goods, 1).findViewById(R.id.iv_gift).performClick();
        View send = dialog(market, "SendGiftDialog");
        // Two presses raise the count to three; the total reads 60, three roses at 20 coins each.
        for (int i = 0; i < 2; i++) {
            send.findViewById(R.id.btn_count_increase).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("60", text(send, R.id.tv_total));
        send.findViewById(R.id.btn_send).performClick();
        // Three roses (20 coins, 12 experience each) are bought, then given.
        await("bought", () -> market.getSupportFragmentManager().findFragmentByTag("MarketResultDialog") != null);
        View result = dialog(market, "MarketResultDialog");
        // Three roses at 12 experience each give +36.
        await("given", () -> "+36".equals(text(result, R.id.tv_exp)));
        // 100 coins minus 60 for the roses leaves 40.
        assertEquals(40, user.lecoin);
        assertEquals(36, WinterLoveArea.lover(server.store, user).experience);
        await("coins shown", () -> "40".equals(text(root, R.id.btn_add_lecoin)));
    }

    @Test
    public void aSpaDateCostsItsEnergyAndPaysTheChosenReward() throws Exception {
        WinterLoveArea.Lover lover = WinterLoveArea.lover(server.store, fresh());
        UsActivity us = open(story(), R.id.ib_us, UsActivity.class);
        us.findViewById(R.id.btn_spa).performClick();
        View spa = dialog(us, "SpaDialog");
        // The second spa action costs 20 energy.
        await("costs", () -> "20".equals(text(spa, R.id.tv_action2_enenrgy)));
        spa.findViewById(R.id.btn_action2).performClick();
        View event = dialog(us, "EventDialog");
        await("question", () -> !text(event, R.id.tv_content).isEmpty());
        // Entering the spa took 20 energy from the full 100.
        assertEquals(80, WinterLoveArea.energy(server.store, lover));
        event.findViewById(R.id.btn_option1).performClick();
        View result = dialog(us, "DateResultDialog");
        await("reward", () -> !text(result, R.id.tv_prop).isEmpty());
        // Option 1 paid one of item 9, shown by its name and ×1.
        assertEquals(WinterLoveConstants.itemNames[9] + "×1", text(result, R.id.tv_prop));
        assertEquals(1, (int) lover.items.get(9));
    }

    @Test
    public void achievementsShowTheRankingsAndBadgesOfTheLevelAndPower() throws Exception {
        WinterLoveArea.Lover lover = WinterLoveArea.lover(server.store, fresh());
        // Level 4 and power 1200 decide which badges are enabled and where the user ranks.
        lover.level = 4;
        lover.power = 1200;
        AchivementActivity achievements = open(story(), R.id.ib_achievement, AchivementActivity.class);
        // Seeded powers 1800, 900, 600: second place, a medal.
        View power = achievements.getSupportFragmentManager().getFragments().get(0).getView();
        await("power board", () -> "1200".equals(text(power, R.id.tv_my_score)));
        // The ranking image is shown for the second place this power reaches.
        assertEquals(View.VISIBLE, power.findViewById(R.id.iv_my_ranking).getVisibility());
        // Four rows: three seeded players plus the user.
        assertEquals(4, ((RecyclerView) power.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // Seeded best powers 3000, 2600, 1500 are ahead.
        achievements.findViewById(R.id.btn_history).performClick();
        View history = achievements.getSupportFragmentManager().getFragments().get(1).getView();
        await("history board", () -> "4".equals(text(history, R.id.tv_my_ranking)));
        achievements.findViewById(R.id.btn_badge).performClick();
        // The fragment indexes follow the order in which the buttons added them: power, history,
        // then badges.
        Fragment badges = achievements.getSupportFragmentManager().getFragments().get(2);
        RecyclerView love = badges.getView().findViewById(R.id.rv_love);
        RecyclerView honor = badges.getView().findViewById(R.id.rv_honor);
        await("badges", () -> honor.getAdapter() != null);
        assertEquals(R.drawable.winter_love_badge_love_enable_02, badge(love, 1));
        assertEquals(R.drawable.winter_love_badge_honor_enable_02, badge(honor, 1));
        assertEquals(R.drawable.winter_love_badge_honor_disable_03, badge(honor, 2));

        // The best power so far stays when the power drops.
        lover.power = 300;
        PowerRankingsBean.UserBean me = api.getWinterBoard(ApiRequests.requestWithToken("winterlove.board"))
                .blockingFirst().getResult().getData().getUser();
        assertEquals(1200, me.getHistoryPower());
        assertEquals(4, me.getPowerRanking());
    }

    @Test
    public void thePropBoxShowsTheHeldPropsWithTheirCounts() throws Exception {
        // Two of item 13 is the only prop held.
        WinterLoveArea.lover(server.store, fresh()).items.put(13, 2);
        CollegeActivity college = open(story(), R.id.ib_college, CollegeActivity.class);
        college.findViewById(R.id.ib_box).performClick();
        View box = dialog(college, "PropBoxDialog");
        RecyclerView props = box.findViewById(R.id.rv_items);
        await("props", () -> props.getAdapter() != null);
        // One row, because only one kind of prop is held.
        assertEquals(1, props.getAdapter().getItemCount());
        assertEquals(WinterLoveConstants.itemNames[13], text(box, R.id.tv_name));
        assertEquals("2", text(item(props, 0), R.id.tv_count));
    }

    @Test
    public void coinsAndOwnedGiftsBoundTheMarket() throws Exception {
        User user = fresh();
        user.lecoin = 25;
        // Three at 10 coins cost more than the wallet: refused, nothing taken; two are bought.
        assertEquals(1, api.getMarketItem(ApiRequests.buyMarketGoods(1, 3, "winterlove.get_market_item")).blockingFirst().getResult().getCode());
        assertEquals(25, user.lecoin);
        api.getMarketItem(ApiRequests.buyMarketGoods(1, 2, "winterlove.get_market_item")).blockingFirst();
        assertEquals(5, user.lecoin);
        // Only what is owned can be given.
        assertEquals(1, api.sendRequest(ApiRequests.buyMarketGoods(1, 3, "winterlove.use_market_item")).blockingFirst().getResult().getCode());
        assertEquals(0, WinterLoveArea.lover(server.store, user).experience);
    }

    private ResultEntity<DateResultBean> answer(String choice) {
        return api.requestAnswerDate(ApiRequests.sendChoice(choice, "winterlove.answer_date")).blockingFirst().getResult();
    }

    @Test
    public void aDateNeedsItsEnergyAndItsQuestionIsAnsweredOnce() throws Exception {
        WinterLoveArea.Lover lover = WinterLoveArea.lover(server.store, fresh());
        // Energy 30 is enough for the snowman date but not the suburb sunset.
        WinterLoveArea.setEnergy(server.store, lover, 30);
        // The suburb sunset costs 40: refused, no energy taken, nothing to answer.
        assertEquals(1, api.requestEnterDate(ApiRequests.enterDate(2, 3)).blockingFirst().getResult().getCode());
        assertEquals(30, WinterLoveArea.energy(server.store, lover));
        // No date was entered, so there is no question to answer.
        assertEquals(1, answer("A").getCode());
        // The snowman costs 15; its answer pays 25 experience once.
        ResultEntity<EnterDateBean> entered = api.requestEnterDate(ApiRequests.enterDate(2, 1)).blockingFirst().getResult();
        // The entry's energy field reads 15 after the snowman date is entered.
        assertEquals(15, entered.getData().getEnergy());
        assertEquals(25, answer("A").getData().getReward().getExperience());
        // A second answer to the same question is refused, and experience stays at 25.
        assertEquals(1, answer("A").getCode());
        assertEquals(25, lover.experience);
    }
}
