/*
 * Robolectric tests that drive the winter love college and explore screens against the stub
 * server, and check both the text on screen and the numbers kept in the server's store. Each test
 * opens its screen from the story screen's button, so it follows the same route a player takes.
 * Because server calls return asynchronously, the tests poll with await and run the main looper
 * before checking results. The fields lover and state are rebuilt for each test and then edited
 * directly to set up a case. The last test skips the screens and calls the API itself to check
 * that the gates refuse requests.
 */
package com.cyvatix.ui.dailyaction.winterlove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyvatix.R;
import com.cyvatix.testing.Await;
import com.cyvatix.testing.StubBackend;
import com.cyvatix.ui.dailyaction.winterlove.college.CollegeActivity;
import com.cyvatix.ui.dailyaction.winterlove.explore.ExploreActivity;
import com.cyvatix.ui.dailyaction.winterlove.explore.StageActivity;
import com.cyvatix.ui.dailyaction.winterlove.story.WinterLoveActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;
import stubserver.User;
import stubserver.WinterLoveArea;
import stubserver.WinterLoveCollegeArea;
import unnamed.ApiRequests;
import unnamed.MaidApi;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;
import unnamed.TokenStore;

/** The winter love college (lessons, sudden events) and explore (scenes, stages, stars). */
@RunWith(RobolectricTestRunner.class)
public class CollegeExploreTest {
    /**
     * The tests write the user objects held in this server's store to set up a case, and later
     * read them back to check the outcome.
     */
    private final StubServer server = StubBackend.server();
    /**
     * Rebuilt in freshGame; tests change energy, power and items here directly instead of going
     * through the screens.
     */
    private WinterLoveArea.Lover lover;
    /**
     * Indexes are lesson or scene numbers minus one: studies[1] and gpa[1] belong to lesson 1
     * (combat), and stars[0] holds scene 1's stages.
     */
    private WinterLoveCollegeArea.State state;
    /**
     * Every controller created through open is kept here so that closeScreens can destroy it.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Polls done, labelled by what, passing a 500 ms duration to the shared Await helper.
     */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        Await.await(what, done, Duration.ofMillis(500));
    }

    /**
     * Pending transactions run first, so a dialog that has been committed but not yet added is
     * still found; returns null when no fragment has the tag.
     */
    private static Fragment dialog(FragmentActivity a, String tag) {
        a.getSupportFragmentManager().executePendingTransactions();
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Presses a dialog's button once the main looper has run (the bound clicks are debounced until then). */
    private static void click(Fragment f, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        f.getView().findViewById(id).performClick();
    }

    @Before
    public void freshGame() throws Exception {
        // byToken on the next line needs the guest token, so this waits until the login has stored
        // one.
        await("guest login", () -> !TokenStore.getToken().isEmpty());
        User user = server.store.byToken(TokenStore.getToken());
        // The area entries are removed before lover() and state() run, so both are built for this
        // test rather than carried over from an earlier one.
        user.area.remove("winterlove");
        user.area.remove("winterlove_college");
        lover = WinterLoveArea.lover(server.store, user);
        state = WinterLoveCollegeArea.state(user);
    }

    /** Screens are closed after each test: their dialogs listen on the one EventBus that the tests share. */
    @After
    public void closeScreens() {
        // Destroys in reverse order of opening, so a stage screen goes before the explore screen
        // and the story screen that opened it.
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).destroy();
    }

    private <T extends FragmentActivity> T open(Class<T> screen, Intent start) {
        // setup() takes the activity through create, start and resume, so its views exist when it
        // returns.
        ActivityController<T> c = Robolectric.buildActivity(screen, start).setup();
        screens.add(c);
        return c.get();
    }

    /** Starts the screen that the story screen's button opens. */
    private <T extends FragmentActivity> T fromStory(int button, Class<T> screen) {
        WinterLoveActivity story = open(WinterLoveActivity.class, null);
        story.findViewById(button).performClick();
        // The click only records an intent; the test checks that the intent names the expected
        // class and then builds that screen from it.
        Intent start = shadowOf(story).getNextStartedActivity();
        assertEquals(screen.getName(), start.getComponent().getClassName());
        return open(screen, start);
    }

    @Test
    public void aLessonGivesCreditAndPowerAndItsSuddenEventIsSettledWithAProp() throws Exception {
        // One study already done, so the first press below is the second study and the second
        // press is the third, which raises the sudden event.
        state.studies[1] = 1;
        // One of prop 0 is held, so option C can spend it; the test later checks that the count
        // drops to 0.
        lover.items.put(0, 1);
        CollegeActivity college = fromStory(R.id.ib_college, CollegeActivity.class);
        // The page counts as loaded once it shows full energy of 100.
        await("page", () -> "100".equals(((TextView) college.findViewById(R.id.tv_energy_value)).getText().toString()));
        college.findViewById(R.id.btn_combat).performClick();
        await("result", () -> dialog(college, "LessonResultDialog") != null);
        assertEquals("15", ((TextView) dialog(college, "LessonResultDialog").getView().findViewById(R.id.tv_power)).getText().toString());
        click(dialog(college, "LessonResultDialog"), R.id.ib_close);
        // One lesson takes energy from 100 to 97, a cost of 3, and the first result dialog must be
        // gone before the next press.
        await("reloaded", () -> "97".equals(((TextView) college.findViewById(R.id.tv_energy_value)).getText().toString())
                && dialog(college, "LessonDialog") == null);
        assertEquals("10", ((TextView) college.findViewById(R.id.tv_combat_credit)).getText().toString());

        // The third study of a lesson raises a sudden event; C spends the event's prop.
        college.findViewById(R.id.btn_combat).performClick();
        await("sudden", () -> dialog(college, "SuddenDialog") != null);
        click(dialog(college, "SuddenDialog"), R.id.btn_option3);
        await("prop", () -> dialog(college, "UseSuddenPropDialog") != null);
        click(dialog(college, "UseSuddenPropDialog"), R.id.btn_go);
        await("resolved", () -> dialog(college, "LessonResultDialog") != null);
        assertEquals(0, (int) lover.items.get(0));
        // 15 power from the first lesson plus 35 from settling the event with its prop.
        assertEquals(15 + 35, lover.power);
        assertEquals(10 + 20, state.gpa[1]);
        // Two lessons at 3 each: 100 - 6 = 94.
        assertEquals(94, WinterLoveArea.energy(server.store, lover));
        click(dialog(college, "LessonResultDialog"), R.id.ib_close);
        // The power label shows 15 + 35 = 50 once the result dialog is closed.
        await("power", () -> "50".equals(((TextView) college.findViewById(R.id.tv_power)).getText().toString()));
    }

    @Test
    public void aWaitOfWholeMinutesForEnergyStillRaisesThePagesEnergyAMinuteOn() throws Exception {
        WinterLoveActivity story = open(WinterLoveActivity.class, null);
        // Ten points short from the start of this second: the page, asked within it, waits ten whole minutes.
        while (server.store.nowMillis() % 1000 > 50) Thread.sleep(1);
        // The lover is set 10 below the full 100, so the page counts down ten minutes to full
        // energy.
        WinterLoveArea.setEnergy(server.store, lover, 90);
        story.findViewById(R.id.ib_college).performClick();
        CollegeActivity college = open(CollegeActivity.class, shadowOf(story).getNextStartedActivity());
        TextView energy = college.findViewById(R.id.tv_energy_value);
        await("page", () -> "90".equals(energy.getText().toString()));
        // Advancing the main looper by a simulated minute makes the page add one point, from 90 to
        // 91, with no new request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("91", energy.getText().toString());
    }

    @Test
    public void aPaidPropOrderAddsItsProp() throws Exception {
        // Lesson 1 already has a sudden event pending, so the first combat press leads to the
        // sudden dialog.
        state.pending[1] = 1;
        CollegeActivity college = fromStory(R.id.ib_college, CollegeActivity.class);
        await("page", () -> "100".equals(((TextView) college.findViewById(R.id.tv_energy_value)).getText().toString()));
        college.findViewById(R.id.btn_combat).performClick();
        await("sudden", () -> dialog(college, "SuddenDialog") != null);
        click(dialog(college, "SuddenDialog"), R.id.btn_option3);
        await("prop", () -> dialog(college, "UseSuddenPropDialog") != null);
        // None held: the button buys one.
        click(dialog(college, "UseSuddenPropDialog"), R.id.btn_go);
        // The payment screen is a plain Dialog rather than a tagged fragment, so it is found
        // through ShadowDialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_btn_pay).performClick();
        User user = server.store.byToken(TokenStore.getToken());
        // The order is made asynchronously after the pay press, so the test polls until the store
        // holds one.
        await("prop order", () -> !server.store.ordersOf(user).isEmpty());
        Store.Order order = server.store.ordersOf(user).get(0);
        assertEquals("23", order.payfor);
        assertFalse(order.paid);
        // Once markPaid runs, the prop count is read back at once with no wait.
        server.markPaid(order.orderid);
        assertEquals(Integer.valueOf(1), lover.items.get(0));
        // Settled with A (10 power), so that the screen closes with no dialog open.
        click(dialog(college, "SuddenDialog"), R.id.btn_option1);
        await("resolved", () -> dialog(college, "LessonResultDialog") != null);
        click(dialog(college, "LessonResultDialog"), R.id.ib_close);
        // Option A gave 10 power, which the label shows once the result dialog closes.
        await("power", () -> "10".equals(((TextView) college.findViewById(R.id.tv_power)).getText().toString()));
    }

    /** A stage row bound by the screen's adapter (the rows fill the list, so only one is laid out). */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // View type 0 is used for every row; binding a fresh holder gives a bound row whether or
        // not the list laid that position out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void aFoughtStageScoresStarsAndOpensOnlyTheNextStage() throws Exception {
        // 15 power is set so the star count for the stage's 10 can be worked out below.
        lover.power = 15;
        ExploreActivity explore = fromStory(R.id.ib_explore, ExploreActivity.class);
        // The scene button gets a tag once the scene data has loaded; clicking before then would
        // test nothing.
        await("scenes", () -> explore.findViewById(R.id.btn_scene2).getTag() != null);
        explore.findViewById(R.id.btn_scene2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Scene 2 is locked: no screen starts and a toast names the 28-star rule.
        assertNull(shadowOf(explore).getNextStartedActivity());
        assertEquals("前一关卡至少集满28颗星星才可进入", ShadowToast.getTextOfLatestToast());
        explore.findViewById(R.id.btn_scene1).performClick();
        StageActivity stages = open(StageActivity.class, shadowOf(explore).getNextStartedActivity());
        RecyclerView list = stages.findViewById(R.id.recycler_view);
        await("stages", () -> list.getAdapter() != null);
        // Before stage 1 is fought, stage 2's lock is visible.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.v_lock).getVisibility());
        row(list, 0).findViewById(R.id.rl_root).performClick();
        await("sudden", () -> dialog(stages, "SuddenDialog") != null);
        click(dialog(stages, "SuddenDialog"), R.id.btn_option2);
        await("boss", () -> dialog(stages, "StageDialog").getView().findViewById(R.id.rl_boss).getVisibility() == View.VISIBLE);
        click(dialog(stages, "StageDialog"), R.id.iv_boss);
        await("result", () -> dialog(stages, "ExploreResultDialog") != null);
        // Power 15 against the stage's 10: 1 + 2 * 15 / 10 = 4 stars, 4 * 10 experience.
        assertEquals(4, state.stars[0][0]);
        assertEquals(40, lover.experience);
        // Entering the stage cost 5 energy: 100 - 5 = 95.
        assertEquals(95, WinterLoveArea.energy(server.store, lover));
        click(dialog(stages, "ExploreResultDialog"), R.id.btn_confirm);
        // Only the next stage opens: stage 2 unlocks while stage 3 stays locked.
        await("stage 2 opens", () -> row(list, 1).findViewById(R.id.v_lock).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.v_lock).getVisibility());

        // Closed before its sudden event opens, the next stage opens nothing more.
        row(list, 1).findViewById(R.id.rl_root).performClick();
        // The drop below 95 shows that the server accepted the entry; the sleep and idle then let
        // the reply reach the main looper before the close event is posted.
        Await.await("entered", () -> WinterLoveArea.energy(server.store, lover) < 95);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The stage dialog is closed through the shared EventBus, the same path the screen uses,
        // before any sudden dialog has been added.
        EventBus.getDefault().post(new MessageEvent("closeStageDialog"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(dialog(stages, "SuddenDialog"));
    }

    /**
     * blockingFirst waits for the first reply, so these direct calls run synchronously; 1 is the
     * refusal code and 200 the success code checked below.
     */
    private static int code(io.reactivex.Observable<? extends com.cyvatix.bean.base.BaseEntity<?>> call) {
        return call.blockingFirst().getResult().getCode();
    }

    @Test
    public void energyPropsAndStarsGateLessonsStagesAndScenes() {
        // A fresh API client is used with the guest's token and no screens.
        MaidApi api = RetrofitClient.getInstance().createApi();
        // Without the energy a lesson or a stage costs, both are refused and nothing is spent.
        lover.energy = 2;
        // Energy 2 is under a lesson's cost of 3 and energy 4 is under a stage's cost of 5, so
        // both are refused and the 4 is left untouched.
        assertEquals(1, code(api.enterAction(ApiRequests.studyLesson(1))));
        lover.energy = 4;
        assertEquals(1, code(api.enterAdventure(ApiRequests.adventureLevel(1, 1))));
        assertEquals(4, WinterLoveArea.energy(server.store, lover));
        // C without the event's prop is refused and the event stays pending; A settles it.
        lover.energy = 100;
        // Two studies already done, so this study is the third and raises a sudden event.
        state.studies[2] = 2;
        assertTrue(api.enterAction(ApiRequests.studyLesson(2)).blockingFirst().getResult().getData().getSudden() != null);
        // The fresh game holds no props, so C is refused; A then settles the event and returns gpa
        // 15.
        assertEquals(1, code(api.enterAction(ApiRequests.lessonSpecialChoice(2, "C"))));
        assertEquals(15, api.enterAction(ApiRequests.lessonSpecialChoice(2, "A")).blockingFirst().getResult().getData().getLesson().getGpa());
        // A stage waits for a star on the stage before it; scene 2 for 28 stars in scene 1.
        assertEquals(1, code(api.enterAdventure(ApiRequests.adventureLevel(1, 2))));
        // Five stages at 5 plus one at 2 is 27 stars, one short of 28, so scene 2 shows status 0
        // and refuses entry; raising the last stage to 3 makes 28 and entry returns 200.
        state.stars[0] = new int[]{5, 5, 5, 5, 5, 2};
        assertEquals(0, api.getAdventureMainPage(ApiRequests.requestWithToken("winterlove.adventure_main_page"))
                .blockingFirst().getResult().getData().getAdventure().get(1).getStatus());
        assertEquals(1, code(api.enterAdventure(ApiRequests.adventureLevel(2, 1))));
        state.stars[0][5] = 3;
        assertEquals(200, code(api.enterAdventure(ApiRequests.adventureLevel(2, 1))));
    }
}
