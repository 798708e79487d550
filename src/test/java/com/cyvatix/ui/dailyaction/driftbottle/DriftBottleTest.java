/*
 * Drives the drift bottle screens against StubBackend's server and reads and changes its in-memory
 * state (user store, the bottle sea and per-user counts) directly, both to set up each case and to
 * check what the app sent. click() performs a click and idles the main looper. started() takes the
 * next queued activity intent, checks its class and builds it. dialog() finds a DialogFragment by
 * tag, and text() reads a TextView. The voice tests press the record button with raw touch events
 * and write a placeholder recording file.
 */
package com.cyvatix.ui.dailyaction.driftbottle;

import static com.cyvatix.testing.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvatix.R;
import com.cyvatix.connect.ClientService;
import com.cyvatix.testing.StubBackend;
import com.cyvatix.ui.IndexActivity;
import com.cyvatix.ui.homepage.HomepageActivity;
import com.cyvatix.widget.PayDialog;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BottleArea;
import stubserver.StubServer;
import stubserver.User;
import unnamed.HttpRequester;
import unnamed.TokenStore;

/** Drift bottles, from the home screen's entry to the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class DriftBottleTest {
    private final StubServer server = StubBackend.server();

    private static void click(View root, int id) {
        // performClick() skips touch hit testing; idling afterwards runs whatever the click
        // posted.
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // If nothing was started, the intent is null and this line throws before the class check.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View dialog(FragmentActivity activity, String tag) {
        // Idling first lets pending fragment transactions commit; null is returned both when the
        // tag is absent and when the fragment is no longer added, so a closed dialog reads as
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog == null || !dialog.isAdded() ? null : dialog.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Home's bottle entry -> write: a paper bottle is refused blank, sent, then one is picked and replied to. */
    @Test
    public void paperBottleIsWrittenPickedAndAnswered() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        await("the home tab", () -> index.getCurrentActivity() instanceof HomepageActivity);
        // The guest is found through the token the app itself stored at login.
        User guest = server.store.byToken(TokenStore.getToken());
        // Clearing the guest's bottle data makes the counts start from what the server gives an
        // untouched user; the screen is then expected to show 3.
        guest.area.remove("bottles");
        click(index.getCurrentActivity().getWindow().getDecorView(), R.id.talk_tv_bottle);
        DriftBottleActivity entry = started(DriftBottleActivity.class);
        click(entry.getWindow().getDecorView(), R.id.btn_write);
        // The entry screen finishes itself once it opens the writing screen.
        assertTrue(entry.isFinishing());
        PaperBottleActivity paper = started(PaperBottleActivity.class);
        View screen = paper.getWindow().getDecorView();
        await("the counts", () -> text(screen, R.id.tv_paper_count).equals("3"));

        click(screen, R.id.btn_write);
        View write = dialog(paper, "writeDialog");
        ((EditText) write.findViewById(R.id.et_content)).setText("   ");
        click(write, R.id.btn_send);
        assertEquals("不能发布空白纸条哦~", ShadowToast.getTextOfLatestToast());
        // The sea size before sending is the index where the new bottle is expected.
        int seaSize = server.bottles.sea.size();
        ((EditText) write.findViewById(R.id.et_content)).setText("你好，陌生人");
        click(write, R.id.btn_send);
        await("the bottle joins the sea", () -> dialog(paper, "writeDialog") == null);
        BottleArea.Bottle mine = server.bottles.sea.get(seaSize);
        assertEquals(guest.id, mine.userid);
        assertEquals("你好，陌生人", mine.content);
        // One send takes the paper count from 3 to 2, on screen and on the server.
        assertEquals("2", text(screen, R.id.tv_paper_count));
        assertEquals(2, BottleArea.counts(server.store, guest).paper);

        click(screen, R.id.btn_pick);
        View pick = dialog(paper, "pickDialog");
        // The picked bottle's text arrives asynchronously; an empty label means it is not there
        // yet.
        await("a picked bottle", () -> !text(pick, R.id.tv_content).isEmpty());
        BottleArea.Bottle picked = null;
        // The picked bottle is matched by its text, and the last match in the sea wins.
        for (BottleArea.Bottle b : server.bottles.sea) {
            if (b.content.equals(text(pick, R.id.tv_content))) picked = b;
        }
        assertNotNull(picked);
        // It must belong to another user and carry event 1, unlike the 2 that a voice bottle
        // carries in the voice test.
        assertTrue(picked.userid != guest.id && picked.event == 1);
        assertEquals("2", text(screen, R.id.tv_bottle_count));
        assertEquals(2, BottleArea.counts(server.store, guest).bottle);

        // Reporting changes the label and raises the bottle's report count on the server to 1.
        click(pick, R.id.tv_report);
        await("the report", () -> text(pick, R.id.tv_report).equals("已举报"));
        assertEquals(1, picked.report);

        click(pick, R.id.btn_send_msg);
        // Sending a message closes the screen and leaves the writer's id and page 4 in the
        // social_sp preferences.
        assertEquals(String.valueOf(picked.userid), paper.getSharedPreferences("social_sp", Context.MODE_PRIVATE)
                .getString("social_chat_opuserid", ""));
        assertEquals(4, paper.getSharedPreferences("social_sp", Context.MODE_PRIVATE).getInt("last_page", 0));
        assertTrue(paper.isFinishing());
    }

    /** The first chat message from the user who picked a bottle reaches its writer's home as a bottle push. */
    @Test
    public void answeringAPickedBottleTellsItsWriter() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        await("the home tab", () -> index.getCurrentActivity() instanceof HomepageActivity);
        SharedPreferences talk = index.getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
        // The push address must be committed before the service starts, since the service connects
        // to the port the test writes here.
        talk.edit().putString("onlineSvr", "127.0.0.1").putInt("onlineSvrPort", server.push.port()).commit();
        User me = server.store.byToken(TokenStore.getToken());
        // The service is created and then sent one start command with flags 0 and start id 1.
        ServiceController<ClientService> service = Robolectric.buildService(ClientService.class).create().startCommand(0, 1);
        try {
            await("the push login", () -> server.push.isOnline(me));
            User other = server.store.users.get(10002);
            // A bottle by me is added to the sea and picked by the other user, which makes the
            // other user the picker when it replies.
            server.bottles.add(me.id, 9, "写给大海", 0, server.store.now());
            assertEquals(me.id, server.bottles.pick(server.store, other, 9).userid);
            // The reply goes through the same HTTP form request the app uses, signed with a token
            // issued for the other user.
            Map<String, String> form = new HashMap<>();
            form.put("token", server.store.issueToken(other, false));
            form.put("opuserid", String.valueOf(me.id));
            form.put("type", "1");
            form.put("content", "捡到你的瓶子啦");
            String[] reply = new String[1];
            HttpRequester.postForm(index, "https://api.chatservice.example/index.php?mod=maidSocial&act=ReplySocialChat", form,
                    new HttpRequester.StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            reply[0] = response;
                        }

                        @Override
                        public void onFailure() {
                            // A failure stores a text without the success marker, so the wait
                            // below can only end by its own limit.
                            reply[0] = "failed";
                        }
                    });
            await("the reply", () -> reply[0] != null && reply[0].contains("\"ret\":0"));
            // The push delivered to ClientService marks the bottle list as changed in the
            // robot_talk preferences.
            await("the bottle push", () -> talk.getBoolean("bottlelist_is_changed", false));
        } finally {
            // Destroying the service in finally stops its push connection even when a wait fails.
            service.destroy();
        }
    }

    /** With no paper (or no bottles) left the tip opens instead, and its "buy" opens the unpaid pay dialog. */
    @Test
    public void noneLeftLeadsToTheBuyTip() throws Exception {
        await("guest login", () -> !TokenStore.getToken().isEmpty());
        User guest = server.store.byToken(TokenStore.getToken());
        // Both counts are zeroed before the screen is built, so its first load already sees none
        // left.
        BottleArea.counts(server.store, guest).paper = 0;
        BottleArea.counts(server.store, guest).bottle = 0;
        PaperBottleActivity paper = Robolectric.buildActivity(PaperBottleActivity.class).setup().get();
        View screen = paper.getWindow().getDecorView();
        // The loading spinner is gone once the counts have arrived.
        await("the counts", () -> paper.findViewById(R.id.pb_loading).getVisibility() == View.GONE);

        click(screen, R.id.btn_pick);
        // With no bottles left, picking opens the tip instead of the pick dialog.
        assertNull(dialog(paper, "pickDialog"));
        assertEquals("当前漂流瓶数不足，赶紧补货吧", text(dialog(paper, "tipDialog"), R.id.tv_tip));
        click(screen, R.id.btn_write);
        // The tip is looked up again after the write click, since the tip now shown may be a new
        // fragment.
        View tip = dialog(paper, "tipDialog");
        assertEquals("当前纸条数不足，赶紧补货吧", text(tip, R.id.tv_tip));
        click(tip, R.id.btn_buy);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Opening the pay dialog must not mark any of the guest's orders as paid.
        assertFalse(server.store.ordersOf(guest).stream().anyMatch(o -> o.paid));
    }
    private static void touch(View view, int action) {
        // The event goes straight to the given view at (10, 500) in that view's own coordinates,
        // with no hit testing above it.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 500, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds the record button for 1.3 s. */
    private static void recordASecond(VoiceBottleActivity voice, View record) throws Exception {
        touch(record, MotionEvent.ACTION_DOWN);
        // The host's MediaRecorder writes nothing: put the "recorded" bytes where the screen records to.
        java.lang.reflect.Field name = VoiceBottleActivity.class.getDeclaredField("fileName");
        name.setAccessible(true);
        java.nio.file.Files.write(java.nio.file.Paths.get(android.os.Environment.getExternalStorageDirectory().getAbsolutePath(),
                "maidrobot/social/records", (String) name.get(voice)), new byte[] {1, 2, 3});
        // 1.3 s of real time clears the 1 s minimum with room to spare.
        Thread.sleep(1300);
        touch(record, MotionEvent.ACTION_UP);
    }

    /** Listen: a recording of 1 s or more is uploaded and sent, a shorter one refused; the claw picks another's voice bottle. */
    @Test
    public void voiceBottleIsRecordedSentAndPicked() throws Exception {
        await("guest login", () -> !TokenStore.getToken().isEmpty());
        User guest = server.store.byToken(TokenStore.getToken());
        guest.area.remove("bottles");
        DriftBottleActivity entry = Robolectric.buildActivity(DriftBottleActivity.class).setup().get();
        click(entry.getWindow().getDecorView(), R.id.btn_listen);
        VoiceBottleActivity voice = started(VoiceBottleActivity.class);
        View screen = voice.getWindow().getDecorView();
        await("the counts", () -> text(screen, R.id.tv_voice_count).equals("3"));
        View record = screen.findViewById(R.id.btn_send_voice);
        // Once the counts load, the spinner is hidden and the record button and the claw show.
        assertTrue(!screen.findViewById(R.id.pb_loading).isShown() && record.isShown() && screen.findViewById(R.id.iv_clamp).isShown());
        assertEquals("按 住 发 语 音", text(screen, R.id.btn_send_voice));

        int seaSize = server.bottles.sea.size();
        recordASecond(voice, record);
        await("the voice bottle joins the sea", () -> server.bottles.sea.size() > seaSize);
        BottleArea.Bottle mine = server.bottles.sea.get(seaSize);
        assertEquals(guest.id, mine.userid);
        // A voice bottle carries event 2, a duration of at least one second and an uploaded audio
        // path as its content.
        assertEquals(2, mine.event);
        assertTrue(mine.duration >= 1);
        assertTrue(mine.content, mine.content.contains("/bottle_audio/"));
        // One sent voice bottle takes the card count from 3 to 2.
        await("the voice count", () -> text(screen, R.id.tv_voice_count).equals("2"));
        // The short press comes second: the first press pays the host's first use of the recorder
        // and dialog classes (about 0.4 s, past 1 s on a busy machine).
        touch(record, MotionEvent.ACTION_DOWN);
        // A press released at once is refused with a toast, and the sea keeps only the bottle sent
        // above.
        touch(record, MotionEvent.ACTION_UP);
        assertEquals("说话时间太短", ShadowToast.getTextOfLatestToast());
        assertEquals(seaSize + 1, server.bottles.sea.size());

        click(screen, R.id.iv_clamp);
        await("the lucky dialog", () -> {
            // Each poll advances the looper by 1.3 s so that the claw's delayed steps can run
            // before the dialog is looked up.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1300));
            return dialog(voice, "voiceLuckyDialog") != null;
        });
        View lucky = dialog(voice, "voiceLuckyDialog");
        await("a picked voice", () -> !text(lucky, R.id.tv_voice_duration).isEmpty());
        // The duration is one of the two accepted values, depending on which other user's voice
        // bottle was picked.
        assertTrue(text(lucky, R.id.tv_voice_duration).equals("6''") || text(lucky, R.id.tv_voice_duration).equals("9''"));
        // One claw pick leaves the guest's grab count at 2.
        assertEquals(2, BottleArea.counts(server.store, guest).grab);
    }

    /** Sending the last voice card turns the button from recording into the card purchase. */
    @Test
    public void theLastVoiceCardSentTheButtonOpensThePurchase() throws Exception {
        await("guest login", () -> !TokenStore.getToken().isEmpty());
        User guest = server.store.byToken(TokenStore.getToken());
        // Starting from one card means a single recording uses up the last one.
        BottleArea.counts(server.store, guest).voice = 1;
        VoiceBottleActivity voice = Robolectric.buildActivity(VoiceBottleActivity.class).setup().get();
        View screen = voice.getWindow().getDecorView();
        await("one card", () -> text(screen, R.id.tv_voice_count).equals("1"));
        View record = screen.findViewById(R.id.btn_send_voice);
        recordASecond(voice, record);
        await("no card left", () -> text(screen, R.id.tv_voice_count).equals("0"));

        touch(record, MotionEvent.ACTION_DOWN);
        // With no card left the press starts no recording, so the label does not change.
        assertEquals("按 住 发 语 音", text(screen, R.id.btn_send_voice));
        touch(record, MotionEvent.ACTION_UP);
        // Releasing the button opens the card purchase instead of sending a bottle.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
