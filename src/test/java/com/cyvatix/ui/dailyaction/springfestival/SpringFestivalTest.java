/*
 * Tests the spring-festival games two ways: through the activity centre's festival dialog, and
 * straight through the app's Retrofit API. The first test plays the monster game by clicking every
 * view in the game layer each simulated second until the start button comes back. It then reads
 * the score from the settle toast and matches it against the server's record and gift counts, and
 * finally sends and picks a festival bottle. The second test checks the server's result codes, 200
 * for success and 1 for refusal, the order of calls they depend on, and the ranking order.
 */
package com.cyvatix.ui.dailyaction.springfestival;

import static com.cyvatix.testing.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.springfestival.MonsterRankingsBean;
import com.cyvatix.testing.ActivityCentre;
import com.cyvatix.testing.StubBackend;
import com.cyvatix.ui.ActionEntryActivity;
import com.cyvatix.ui.dailyaction.springfestival.bottle.SpringBottleActivity;
import com.cyvatix.ui.dailyaction.springfestival.monster.SpringMonsterActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.RequestBody;
import stubserver.BottleArea;
import stubserver.SpringFestivalArea;
import stubserver.StubServer;
import stubserver.User;
import unnamed.ApiRequests;
import unnamed.MaidApi;
import unnamed.RetrofitClient;
import unnamed.TokenStore;

/** The spring festival's monster game and blessing bottles, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SpringFestivalTest {
    private final StubServer server = StubBackend.server();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The activity centre's spring festival row -> its dialog -> the game behind the button. */
    private static <T extends Activity> T open(ActionEntryActivity centre, int button, Class<T> type) throws Exception {
        ActivityCentre.tapRow(centre, "springfestival_action");
        // Commits the dialog fragment so it can be found by its tag.
        centre.getSupportFragmentManager().executePendingTransactions();
        // Lays the dialog out first: a click before that leaves ButterKnife's debounce closed.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) centre.getSupportFragmentManager().findFragmentByTag("SpringFestivalDialog");
        // The button picks the game; the dialog starts it as an activity of the centre.
        dialog.getView().findViewById(button).performClick();
        Intent start = shadowOf(centre).getNextStartedActivity();
        assertEquals(type.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(type, start).setup().get();
    }

    @Test
    public void theMonsterGameSettlesAScoreAndTheBottleScreenPicksAFestivalBottle() throws Exception {
        await("guest login", () -> !TokenStore.getToken().isEmpty());
        User guest = server.store.byToken(TokenStore.getToken());
        guest.area.remove("springfestival");
        // Red packs are gift 42; the count before play is the baseline.
        int redPacks = guest.gifts[42];
        ActionEntryActivity centre = Robolectric.buildActivity(ActionEntryActivity.class).setup().get();

        SpringMonsterActivity game = open(centre, R.id.btn_first, SpringMonsterActivity.class);
        await("the page", () -> text(game, R.id.tv_firecracker).equals("3"));
        game.findViewById(R.id.btn_start).performClick();
        View start = game.findViewById(R.id.btn_start);
        // Start is invisible while a game runs and visible again at its end.
        await("the game", () -> start.getVisibility() == View.INVISIBLE);
        ViewGroup layer = game.findViewById(R.id.fl_game);
        // Hit every monster that shows, a second at a time, until the game ends.
        for (int s = 0; s < 30 && start.getVisibility() != View.VISIBLE; s++) {
            for (int i = layer.getChildCount() - 1; i >= 0; i--) layer.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        await("the settle", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("本局得分"));
        // The toast has a four-character prefix before the number, so substring(4) is the score.
        int score = Integer.parseInt(ShadowToast.getTextOfLatestToast().substring(4));
        assertTrue(String.valueOf(score), score >= 10);
        SpringFestivalArea.Nian nian = SpringFestivalArea.nian(server.store, guest);
        assertEquals(score, nian.score);
        await("the new score", () -> text(game, R.id.tv_score).equals(String.valueOf(score)));
        // The game spent one firecracker, 3 to 2.
        assertEquals("2", text(game, R.id.tv_firecracker));
        // One red pack a ten points: the start's first red pack (gift 42) is granted.
        assertEquals(redPacks + 1, guest.gifts[42]);

        SpringBottleActivity bottles = open(centre, R.id.btn_second, SpringBottleActivity.class);
        ((EditText) bottles.findViewById(R.id.et_content)).setText("新春快乐");
        // Size before sending; the blessing is expected at this index.
        int seaSize = server.bottles.sea.size();
        bottles.findViewById(R.id.btn_send).performClick();
        await("the blessing joins the sea", () -> server.bottles.sea.size() > seaSize);
        BottleArea.Bottle mine = server.bottles.sea.get(seaSize);
        assertEquals(guest.id, mine.userid);
        assertEquals(SpringFestivalArea.FESTIVAL_BOTTLE, mine.event);

        bottles.findViewById(R.id.btn_pick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View pick = ((DialogFragment) bottles.getSupportFragmentManager().findFragmentByTag("pickDialog")).getView();
        await("a picked bottle", () -> !((TextView) pick.findViewById(R.id.tv_content)).getText().toString().isEmpty());
        String picked = ((TextView) pick.findViewById(R.id.tv_content)).getText().toString();
        // The picked text must belong to another user's festival bottle, matched by content.
        assertTrue(picked, server.bottles.sea.stream().anyMatch(b -> b.content.equals(picked)
                && b.event == SpringFestivalArea.FESTIVAL_BOTTLE && b.userid != guest.id));
    }

    /**
     * Posts a prepared request through the generic endpoint, blocks for the first reply and
     * returns its result code.
     */
    private static int code(RequestBody request) {
        return RetrofitClient.getInstance().createApi().postRequest(request).blockingFirst().getResult().getCode();
    }

    /** Packages need the festival score and are received once; a settle needs a started game; the ranking follows scores. */
    @Test
    public void packagesScoresAndTheRanking() throws Exception {
        await("guest login", () -> !TokenStore.getToken().isEmpty());
        User guest = server.store.byToken(TokenStore.getToken());
        guest.area.remove("springfestival");
        int owned = guest.gifts[38];
        MaidApi api = RetrofitClient.getInstance().createApi();

        // Before any game, package 1 and a settle are both refused.
        assertEquals(1, code(ApiRequests.receivePackage(1)));
        assertEquals(1, code(ApiRequests.settleSpringGame(50, 0)));
        api.startSpringGame(ApiRequests.requestWithToken("springfestival.nian_start_game")).blockingFirst();
        // After a start the first settle of 12 succeeds and a repeat is refused, so one start
        // allows one settle.
        assertEquals(200, code(ApiRequests.settleSpringGame(12, 0)));
        assertEquals(1, code(ApiRequests.settleSpringGame(12, 0)));
        // 12 points opens package 1 once; package 2 stays refused, so only one gift 38 is added.
        assertEquals(200, code(ApiRequests.receivePackage(1)));
        assertEquals(1, code(ApiRequests.receivePackage(1)));
        assertEquals(1, code(ApiRequests.receivePackage(2)));
        assertEquals(owned + 1, guest.gifts[38]);

        MonsterRankingsBean ranking = api.getMonsterRankings(ApiRequests.requestWithToken("springfestival.nian_rankings"))
                .blockingFirst().getResult().getData();
        List<MonsterRankingsBean.BoardBean> board = ranking.getBoard();
        for (int i = 1; i < board.size(); i++) assertTrue(board.get(i - 1).getScore() >= board.get(i).getScore());
        // The user's index is 1-based into the board, hence the minus one.
        assertEquals(String.valueOf(guest.id), board.get(ranking.getUser().getIndex() - 1).getUserid());
        assertEquals(12, ranking.getUser().getScore());
    }
}
