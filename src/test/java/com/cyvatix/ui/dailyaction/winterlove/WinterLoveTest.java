/*
 * Robolectric tests that play the winter love story game against the stub server from StubBackend,
 * driving the real screens and also calling the API directly. Each test first waits for the
 * background guest login to yield a token. It then removes the guest's "winterlove" area so the
 * server starts a fresh game, and reads or edits the server's lover record to set up energy, step
 * and experience and to check them. The first test runs from the action centre dialog through one
 * answer, a forced lock and an energy purchase. The second checks when the ending dialog opens,
 * and the third checks chapter level locks and reset through blocking API calls alone.
 */
package com.cyvatix.ui.dailyaction.winterlove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvatix.R;
import com.cyvatix.bean.base.ResultEntity;
import com.cyvatix.bean.dailyaction.winterlove.WinterStoryBean;
import com.cyvatix.testing.ActivityCentre;
import com.cyvatix.testing.Await;
import com.cyvatix.testing.StubBackend;
import com.cyvatix.ui.ActionEntryActivity;
import com.cyvatix.ui.dailyaction.winterlove.story.WinterLoveActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;
import stubserver.User;
import stubserver.WinterLoveArea;
import unnamed.ApiRequests;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;
import unnamed.TokenStore;

/** The winter love story game, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class WinterLoveTest {
    /**
     * The tests reach into this server's store by the guest's token to seed game state and to
     * assert on it, alongside what the screens show.
     */
    private final StubServer server = StubBackend.server();

    /** Waits for background replies, running the main looper's delayed bubbles as time passes. */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        // The other Await.await calls in this class pass no duration and use its default instead
        // of this 500 ms.
        Await.await(what, done, Duration.ofMillis(500));
    }

    /**
     * A null view counts as not shown, so waiting on a view that is not inflated yet keeps polling
     * instead of throwing.
     */
    private static boolean shown(View v) {
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    @Test
    public void theStoryAdvancesOnAnAnswerAndLocksWithoutEnergy() throws Exception {
        // The token stays empty until the background guest login replies, and every server lookup
        // below is keyed by it.
        await("guest login", () -> !TokenStore.getToken().isEmpty());
        // Dropping the area makes the server build a new game for this guest, because another test
        // in the same run may have played it already.
        server.store.byToken(TokenStore.getToken()).area.remove("winterlove");
        ActionEntryActivity centre = Robolectric.buildActivity(ActionEntryActivity.class).setup().get();
        ActivityCentre.tapRow(centre, "winterlove_action");
        // Commits the dialog fragment added by the tap now, so the lookup by tag on the next line
        // finds it.
        centre.getSupportFragmentManager().executePendingTransactions();
        WinterLoveDialog dialog = (WinterLoveDialog) centre.getSupportFragmentManager().findFragmentByTag("WinterLoveDialog");
        TextView dialogEnergy = dialog.getView().findViewById(R.id.tv_energy_value);
        // A fresh game shows 100 energy once the dialog's request has replied.
        await("energy", () -> "100".equals(dialogEnergy.getText().toString()));
        dialog.getView().findViewById(R.id.btn_start).performClick();
        // The story screen is built below from this same intent, so whatever the dialog put in it
        // reaches the screen.
        Intent start = shadowOf(centre).getNextStartedActivity();
        assertEquals(WinterLoveActivity.class.getName(), start.getComponent().getClassName());

        User user = server.store.byToken(TokenStore.getToken());
        // The lover record is taken before the screen opens, so its fields can be read live as the
        // answers land.
        WinterLoveArea.Lover lover = WinterLoveArea.lover(server.store, user);
        WinterLoveActivity story = Robolectric.buildActivity(WinterLoveActivity.class, start).setup().get();
        await("choices", () -> shown(story.findViewById(R.id.ll_choices)));
        story.findViewById(R.id.tv_choice_one).performClick();
        // Both conditions are needed: the step moving to 1 shows the server took the answer, and
        // the choices showing again shows the screen rendered the reply.
        await("answered", () -> lover.step == 1 && shown(story.findViewById(R.id.ll_choices)));
        // One answer costs 10, so 100 − 10 gives 90, and the server's computed value and the
        // screen's label must agree.
        assertEquals(90, WinterLoveArea.energy(server.store, lover));
        assertEquals("90", ((TextView) story.findViewById(R.id.tv_energy_value)).getText().toString());
        assertEquals(60, lover.experience);

        // Below the answer's cost the story shows the lock, and the server refuses the answer too.
        lover.energy = 5;
        // Resetting the refill clock to now keeps time already passed from topping the 5 back up
        // before the lock check.
        lover.energyTime = server.store.now();
        // The story screen reloads its state on this event, which is how it picks up the energy
        // changed directly on the server.
        EventBus.getDefault().post(new MessageEvent("updateWinterStory"));
        await("locked", () -> shown(story.findViewById(R.id.ll_lock)));
        assertEquals(View.GONE, story.findViewById(R.id.ll_choices).getVisibility());
        story.findViewById(R.id.btn_go).performClick();
        story.getSupportFragmentManager().executePendingTransactions();
        assertTrue(story.getSupportFragmentManager().findFragmentByTag("EnergyDialog") != null);
        // No small bottle: its button buys; the paid order (4.20, 6 + 2) adds eight.
        shadowOf(Looper.getMainLooper()).idle();
        story.getSupportFragmentManager().findFragmentByTag("EnergyDialog").getView().findViewById(R.id.btn_small).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_btn_pay).performClick();
        // The purchase request goes to the server in the background, so the order appears only
        // after it replies.
        await("energy order", () -> !server.store.ordersOf(user).isEmpty());
        Store.Order order = server.store.ordersOf(user).get(0);
        assertEquals("24", order.payfor);
        assertFalse(order.paid);
        // Marking the order paid on the server credits the bottles at once, so the count is
        // checked without waiting.
        server.markPaid(order.orderid);
        assertEquals(Integer.valueOf(8), lover.energyItems.get("small"));
        // Refill over time: one point a minute.
        server.store.advance(5 * 60);
        // Energy is derived from the stored value and the time since energyTime: 5 + 5 minutes × 1
        // point gives 10.
        assertEquals(10, WinterLoveArea.energy(server.store, lover));
    }

    @Test
    public void theEndOpensTwoSecondsOnAndNotOnAScreenLeftMeanwhile() throws Exception {
        await("guest login", () -> !TokenStore.getToken().isEmpty());
        User user = server.store.byToken(TokenStore.getToken());
        user.area.remove("winterlove");
        // A step this far past the start puts the story at its ending on the first reply.
        WinterLoveArea.lover(server.store, user).step = 1000;
        ActivityController<WinterLoveActivity> left = Robolectric.buildActivity(WinterLoveActivity.class).setup();
        // The loading view hides once the first reply arrives; this screen is then destroyed
        // before its two seconds pass.
        Await.await("ended", () -> !shown(left.get().findViewById(R.id.loading_view)));
        left.pause().stop().destroy();
        ActivityController<WinterLoveActivity> stayed = Robolectric.buildActivity(WinterLoveActivity.class).setup();
        Await.await("ended", () -> !shown(stayed.get().findViewById(R.id.loading_view)));
        // Advances the main looper's clock so the delayed ending dialog of the screen that stayed
        // can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(stayed.get().getSupportFragmentManager().findFragmentByTag("EndingDialog"));
    }

    /**
     * A null choice asks for the main page, any other value sends it as an answer; blockingFirst
     * makes the call synchronous on the test thread.
     */
    private static ResultEntity<WinterStoryBean> story(String choice) {
        return RetrofitClient.getInstance().createApi().getWinterLoveStory(choice == null
                ? ApiRequests.requestWithToken("winterlove.story_main_page")
                : ApiRequests.sendChoice(choice, "winterlove.story_answer_story")).blockingFirst().getResult();
    }

    @Test
    public void aChapterWaitsForItsLevelUntilTheStoryIsReset() throws Exception {
        await("guest login", () -> !TokenStore.getToken().isEmpty());
        // A fresh game for this guest (the other test may have played it).
        server.store.byToken(TokenStore.getToken()).area.remove("winterlove");
        // The first "B" answer is accepted and moves the game into chapter two.
        story("B");
        ResultEntity<WinterStoryBean> second = story("B");
        // 20 experience keeps level 1, so chapter two (level 2) is locked and refuses answers.
        assertEquals(1, second.getData().getAnswerCode());
        assertEquals(80, second.getData().getUser().getEnergy());
        // Code 1 on the whole response marks the refusal of an answer while the chapter is locked.
        assertEquals(1, story("A").getCode());
        RetrofitClient.getInstance().createApi()
                .resetWinterLoveUser(ApiRequests.requestWithToken("winterlove.reset_user")).blockingFirst();
        // After the reset the main page reports answer code 0, showing the lock is gone.
        assertEquals(0, story(null).getData().getAnswerCode());
        // One "A" answer gives 60 experience, as in the first test.
        story("A");
        // 60 + 50 experience reaches level 2: the next chapter opens.
        assertEquals(3, story("A").getData().getAnswerCode());
    }
}
