/*
 * Drives the fun quiz and the new-year egg games end to end under Robolectric against the stub
 * server, checking the screens and the QuizEggArea state the server keeps. As in the event games
 * tests, each test signs in as the guest, opens a screen from the activity centre or builds it
 * directly, clicks with a main-looper idle, and waits with await for server replies. The tests
 * change server state between steps, such as points, cards, hammers, egg times, a config value or
 * a served file, to check what the client shows and what the server refuses. Cleanup clears the
 * two game areas, the guest's orders and the replaced picture before and after each test.
 */
package com.cyvatix.ui.dailyaction;

import static com.cyvatix.testing.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvatix.R;
import com.cyvatix.testing.ActivityCentre;
import com.cyvatix.testing.StubBackend;
import com.cyvatix.ui.ActionEntryActivity;
import com.cyvatix.ui.dailyaction.funanswer.CheckpointActivity;
import com.cyvatix.ui.dailyaction.funanswer.FunAnswerActivity;
import com.cyvatix.ui.dailyaction.funanswer.FunAnswerHallActivity;
import com.cyvatix.ui.dailyaction.funanswer.FunAnswerRankingsActivity;
import com.cyvatix.ui.dailyaction.newyear.EggParkActivity;
import com.cyvatix.ui.dailyaction.newyear.NewYearActivity;
import com.cyvatix.ui.dailyaction.newyear.RewardRecordActivity;
import com.cyvatix.widget.PayDialog;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.QuizEggArea;
import stubserver.Store;
import stubserver.StubServer;
import stubserver.User;
import unnamed.TokenStore;

/** The fun quiz and the new-year eggs, from the activity centre to the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class QuizEggsTest {
    /**
     * The server's store is read to check what the app sent and written to arrange each case.
     */
    private final StubServer server = StubBackend.server();
    private User guest;

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private User login() throws InterruptedException {
        // Blocks until the app's own guest sign-in has stored a token the store can resolve.
        await("guest login", () -> !TokenStore.getToken().isEmpty());
        guest = server.store.byToken(TokenStore.getToken());
        forgetTheGuestsGames();
        return guest;
    }

    @After
    public void forgetTheGuestsGames() {
        if (guest != null) {
            // Only this class's two game areas and the guest's orders are cleared; the coin
            // balance is left as it is.
            guest.area.keySet().removeAll(Arrays.asList("fun_quiz", "break_eggs"));
            server.store.orders.values().removeIf(order -> order.userId == guest.id);
        }
        // The riddle picture broken by a test is served as a plain picture again.
        server.store.putFile("/quiz/pic1.png", null);
    }

    /**
     * Builds a new activity centre, taps the event's row and returns the activity that tap
     * started, after checking its class.
     */
    private static <T extends Activity> T fromCentre(String key, Class<T> type) throws InterruptedException {
        ActionEntryActivity centre = Robolectric.buildActivity(ActionEntryActivity.class).setup().get();
        ActivityCentre.tapRow(centre, key);
        return started(centre, type);
    }

    private static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns the dialog's view, or null while no fragment has the tag, so waits can poll for a
     * dialog to appear.
     */
    private static View dialog(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog == null ? null : dialog.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static View row(RecyclerView list, int position) {
        // A new holder is made and bound on every call, even for a laid-out row, so the returned
        // view is detached from the list.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void aQuizRoundWithACardScoresRightAnswersOffersTheResetCardAndSettlesIntoTheBoard() throws Exception {
        QuizEggArea.Quiz quiz = QuizEggArea.quiz(server.store, login());
        FunAnswerActivity home = fromCentre("fun_quiz3", FunAnswerActivity.class);
        // Three cards show that the quiz home has loaded for the cleared guest.
        await("main page", () -> "3".equals(text(home, R.id.tv_total_card)));
        assertEquals("小樱", text(home, R.id.tv_1st_nickname));
        click(home.findViewById(R.id.rl_type1));
        CheckpointActivity levels = started(home, CheckpointActivity.class);
        await("levels", () -> "3".equals(text(levels, R.id.btn_card)));
        // At 0 points the second level is locked: labelled as not open and disabled.
        assertEquals("未开启", text(levels, R.id.btn_checkpoint2));
        assertFalse(levels.findViewById(R.id.btn_checkpoint2).isEnabled());

        click(levels.findViewById(R.id.btn_checkpoint1));
        await("question", () -> "一年有几个季节？".equals(text(dialog(levels, "QuestionDialog"), R.id.tv_question)));
        View question = dialog(levels, "QuestionDialog");
        // Starting level 1 spends one free card, which the server counts at once.
        assertEquals(1, quiz.freeUsed);
        click(question.findViewById(R.id.tv_answerC));
        // C is the right answer, which raises the correct count to 1.
        await("right", () -> "1".equals(text(question, R.id.tv_correct_count)));
        // A wrong answer shows the fail screen, whose reset card lets the round go on.
        click(question.findViewById(R.id.tv_answerA));
        await("wrong", () -> question.findViewById(R.id.rl_fail) != null && question.findViewById(R.id.rl_fail).isShown());
        // The reset card hides the fail screen and lets the round go on; the server then holds no
        // reset cards.
        click(question.findViewById(R.id.btn_reset));
        await("reset", () -> !question.findViewById(R.id.rl_fail).isShown());
        assertEquals(0, quiz.resetCards);
        click(question.findViewById(R.id.tv_answerA));
        await("wrong again", () -> question.findViewById(R.id.rl_fail).isShown());
        click(question.findViewById(R.id.btn_finish));
        // One right answer scores 10, shown on the finished dialog before the round is confirmed.
        assertEquals("10", text(question, R.id.tv_score));
        click(question.findViewById(R.id.btn_confirm));
        // Confirming settles the round: the levels page, the server total and the reloaded home
        // all show 10.
        await("settled", () -> "10".equals(text(levels, R.id.tv_total_score)));
        assertEquals(10, quiz.totalPoints);
        await("home reloaded", () -> "10".equals(text(home, R.id.tv_my_score)));

        click(home.findViewById(R.id.tv_more_ranking));
        FunAnswerRankingsActivity rankings = started(home, FunAnswerRankingsActivity.class);
        await("board", () -> "10".equals(text(rankings, R.id.tv_my_score)));
        RecyclerView board = rankings.findViewById(R.id.rankings_list);
        // The first row of the board is bound from the server's ranking, whose leader has 1500.
        assertEquals("1500", text(row(board, 0), R.id.tv_score));
        click(home.findViewById(R.id.ib_hall));
        FunAnswerHallActivity hall = started(home, FunAnswerHallActivity.class);
        await("hall", () -> ((RecyclerView) hall.findViewById(R.id.rv_list)).getAdapter() != null);
        // The hall's list holds three entries.
        assertEquals(3, ((RecyclerView) hall.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void levelsUnlockByTotalScoreAndWithoutACardOnlyAPaidOrderGrantsCards() throws Exception {
        QuizEggArea.Quiz quiz = QuizEggArea.quiz(server.store, login());
        // 700 points open the first level of type 2 but not the second.
        quiz.totalPoints = 700;
        Intent type2 = new Intent().putExtra("type", 2);
        CheckpointActivity levels = Robolectric.buildActivity(CheckpointActivity.class, type2).setup().get();
        await("levels", () -> "700".equals(text(levels, R.id.tv_total_score)));
        assertTrue(levels.findViewById(R.id.btn_checkpoint1).isEnabled());
        assertFalse(levels.findViewById(R.id.btn_checkpoint2).isEnabled());
        // The limited-time round needs every level open, so it is refused on the page with a toast
        // and no card is used.
        click(levels.findViewById(R.id.btn_limits_time));
        assertEquals("需开启所有关卡", ShadowToast.getTextOfLatestToast());
        assertEquals(0, quiz.freeUsed);

        // The server keeps a locked level locked whatever the client sends.
        quiz.totalPoints = 0;
        // The page still has level 1 enabled from the 700 points, but the server now has 0 and
        // refuses, so no free card is used.
        click(levels.findViewById(R.id.btn_checkpoint1));
        await("refused", () -> "关卡未开启".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, quiz.freeUsed);

        quiz.freeUsed = 3;
        // Three used free cards leave none, which a new page shows as 0.
        CheckpointActivity empty = Robolectric.buildActivity(CheckpointActivity.class, type2).setup().get();
        await("no cards", () -> "0".equals(text(empty, R.id.btn_card)));
        // With no cards, starting a level opens the pay dialog.
        click(empty.findViewById(R.id.btn_checkpoint1));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay instanceof PayDialog);
        click(pay.findViewById(R.id.pay_btn_pay));
        await("card order", () -> !server.store.ordersOf(guest).isEmpty());
        Store.Order order = server.store.ordersOf(guest).get(0);
        // The card order carries payfor "16", stays unpaid and grants nothing until markPaid adds
        // the 8 cards.
        assertEquals("16", order.payfor);
        assertFalse(order.paid);
        assertEquals(0, quiz.paidCards);
        server.markPaid(order.orderid);
        assertEquals(8, quiz.paidCards);

        // The picture riddles open at 1400 points; a picture that does not load still leaves the four choices.
        // The file server holds a broken picture, which (as on a device, unlike Robolectric's default) decodes to nothing.
        quiz.totalPoints = 1400;
        server.store.putFile("/quiz/pic1.png", "broken".getBytes());
        // With invalid data not allowed, Robolectric's BitmapFactory decodes the broken bytes to
        // null instead of a placeholder image.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        CheckpointActivity riddles = Robolectric.buildActivity(CheckpointActivity.class, new Intent().putExtra("type", 3)).setup().get();
        // The riddle page shows the 8 paid cards, since the free ones are used up.
        await("riddle levels", () -> "8".equals(text(riddles, R.id.btn_card)));
        click(riddles.findViewById(R.id.btn_checkpoint1));
        await("choices", () -> "A.月亮".equals(text(dialog(riddles, "QuestionDialog"), R.id.tv_answerA)));
        // Both ends of the choices are checked: they render from the question text whatever
        // happens to the picture, and the level used one paid card, 8 to 7.
        assertEquals("D.云朵", text(dialog(riddles, "QuestionDialog"), R.id.tv_answerD));
        assertEquals(7, quiz.paidCards);
    }

    @Test
    public void aGrowingEggWaitsAGrownOneBreaksAndTheParkNeedsHammers() throws Exception {
        QuizEggArea.Eggs eggs = QuizEggArea.eggs(server.store, login());
        NewYearActivity yard = fromCentre("newyear_action", NewYearActivity.class);
        String growing = yard.getString(R.string.new_year_txt_growthing);
        // A new egg is still growing, so its status reads as growing.
        await("egg", () -> growing.equals(text(yard, R.id.tv_egg_status)));
        click(yard.findViewById(R.id.btn_play));
        // Playing while the egg grows is refused on the page with a toast.
        assertEquals("我还在成长中，稍候再来砸吧", ShadowToast.getTextOfLatestToast());

        // Moving the egg's start 7200 back on the store's clock makes it grown on the next load.
        eggs.eggStart -= 7200;
        // Summing bless value, record count and the guest's gifts gives one number that any kind
        // of prize raises.
        int owned = eggs.blessValue + eggs.records.size() + Arrays.stream(guest.gifts).sum();
        // The controller is kept so the screen can be recreated later in the test.
        ActivityController<NewYearActivity> grownScreen = Robolectric.buildActivity(NewYearActivity.class).setup();
        NewYearActivity grown = grownScreen.get();
        await("grown", () -> grown.getString(R.string.new_year_txt_growth_finished).equals(text(grown, R.id.tv_egg_status)));
        click(grown.findViewById(R.id.btn_play));
        await("prize", () -> dialog(grown, "RewardDialog") != null && dialog(grown, "RewardDialog").findViewById(R.id.tv_empty).getVisibility() != View.VISIBLE);
        // Breaking starts a new egg, so its start time is now close to the store's current time.
        assertTrue(server.store.now() - eggs.eggStart < 60);
        View prize = dialog(grown, "RewardDialog");
        // A prize shows exactly one of its two forms: the real-prize button or the virtual reward
        // text.
        assertNotEquals(prize.findViewById(R.id.btn_real).isShown(), prize.findViewById(R.id.tv_virtual_reward).isShown());
        assertTrue(eggs.blessValue + eggs.records.size() + Arrays.stream(guest.gifts).sum() > owned);

        // Turned with the prize showing, the screen is made anew and goes on.
        NewYearActivity turned = grownScreen.recreate().get();
        click(turned.findViewById(R.id.ib_egg_park));
        EggParkActivity park = started(turned, EggParkActivity.class);
        // Zero hammers on the park page, so tapping an egg opens the pay dialog.
        await("hammers", () -> "0".equals(text(park, R.id.btn_prop)));
        click(park.findViewById(R.id.ib_egg1));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay instanceof PayDialog);
        click(pay.findViewById(R.id.pay_btn_pay));
        await("hammer order", () -> !server.store.ordersOf(guest).isEmpty());
        // The hammer order carries payfor "22", and no hammers are granted before it is paid.
        assertEquals("22", server.store.ordersOf(guest).get(0).payfor);
        assertEquals(0, eggs.hammer);
        server.markPaid(server.store.ordersOf(guest).get(0).orderid);

        EggParkActivity paid = Robolectric.buildActivity(EggParkActivity.class).setup().get();
        // The paid order leaves 11 hammers on a new page.
        await("hammers", () -> "11".equals(text(paid, R.id.btn_prop)));
        click(paid.findViewById(R.id.ib_egg1));
        // A broken egg gives either a quiz question or a prize; hammers drop from 11 to 10 either
        // way.
        await("broken", () -> dialog(paid, "QuestionDialog") != null || dialog(paid, "RewardDialog") != null);
        assertEquals(10, eggs.hammer);
        // A page that still shows a hammer is refused once the server has none.
        eggs.hammer = 0;
        click(paid.findViewById(R.id.ib_egg2));
        // The page still has a hammer, but the server now has none and refuses the break.
        await("refused", () -> "锤子不足".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEggQuizAnsweredAsTheAppGoesToTheBackgroundShowsItsPrizeOnReturn() throws Exception {
        QuizEggArea.Eggs eggs = QuizEggArea.eggs(server.store, login());
        eggs.hammer = 1;
        // Map.put returns the old value, which the finally block restores, so the forced quiz
        // chance of 100 does not reach other tests.
        Map<String, Object> config = server.store.map("new_year.json");
        Object chance = config.put("quiz_chance", 100);
        try {
            ActivityController<EggParkActivity> screen = Robolectric.buildActivity(EggParkActivity.class).setup();
            EggParkActivity park = screen.get();
            await("hammer", () -> "1".equals(text(park, R.id.btn_prop)));
            click(park.findViewById(R.id.ib_egg1));
            await("question", () -> dialog(park, "QuestionDialog") != null);
            // Clicked without idling, so the answer is handled while the screen goes to the
            // background.
            dialog(park, "QuestionDialog").findViewById(R.id.tv_answerA).performClick();
            // Pausing, stopping and saving state puts the screen into the background.
            screen.pause().stop().saveInstanceState(new Bundle());
            // Polls for up to 500 × 10 ms for the server to clear the pending quiz to -1.
            for (int i = 0; i < 500 && eggs.pendingQuiz != -1; i++) {
                Thread.sleep(10);
            }
            // Extra real time for the reply, then idling delivers it to the main thread while the
            // screen is stopped.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            screen.start().resume();
            // On return the prize dialog has replaced the question.
            await("prize", () -> dialog(park, "RewardDialog") != null && dialog(park, "QuestionDialog") == null);
        } finally {
            config.put("quiz_chance", chance);
        }
    }

    @Test
    public void aRealPrizeTakesThePostFormAndItNeedsAPhone() throws Exception {
        QuizEggArea.Eggs eggs = QuizEggArea.eggs(server.store, login());
        // Seeds a won real prize with no phone yet, prize 100, so the record row asks for the post
        // form.
        eggs.records.add(Json.obj("id", 1, "prize", 100, "createtime", server.store.now(), "name", "萌仆抱枕",
                "phone", null, "express_num", "0"));
        EggParkActivity park = Robolectric.buildActivity(EggParkActivity.class).setup().get();
        click(park.findViewById(R.id.tv_record));
        RewardRecordActivity records = started(park, RewardRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recycler_list);
        await("records", () -> list.getAdapter() != null);
        // The row view is detached, but the status listener comes from the adapter's binding, so
        // clicking it opens the form.
        View status = row(list, 0).findViewById(R.id.tv_status);
        assertEquals("填写资料", ((TextView) status).getText().toString());
        click(status);
        View form = dialog(records, "PostInfoDialog");
        assertNotNull(form);
        click(form.findViewById(R.id.btn_submit));
        // An empty phone is refused on the form with a toast before anything is sent.
        assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000000");
        // Prize 100 needs no address: the field stays hidden and "无" is sent.
        assertFalse(form.findViewById(R.id.et_address).isShown());
        click(form.findViewById(R.id.btn_submit));
        await("sent", () -> "资料提交成功~".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores the phone as typed and "无" as the location for this prize.
        assertEquals("13800000000", eggs.records.get(0).get("phone"));
        assertEquals("无", eggs.records.get(0).get("location"));
    }
}
