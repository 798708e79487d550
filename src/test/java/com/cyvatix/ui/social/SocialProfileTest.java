/*
 * Robolectric tests for the own profile tab of IndexActivity and the screens it opens, all against
 * the stub server. Before each test the guest's server record is reset to a known nick, two tags
 * and a city, and the profile tab is opened and waited on until the city is shown. Each test
 * changes the server user directly, then drives clicks through the profile, dialogs and started
 * screens. It checks the server record, toasts, shared preferences and list counts. The helpers
 * next and started read the application's queue of started screens in order and discard intents of
 * other classes, so each test asks for screens in the order it opened them.
 */
package com.cyvatix.ui.social;

import static com.cyvatix.testing.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvatix.R;
import com.cyvatix.testing.StubBackend;
import com.cyvatix.ui.IndexActivity;
import com.cyvatix.ui.menu.MsgSettingsActivity;
import com.cyvatix.ui.menu.NewFeedbackActivity;
import com.cyvatix.ui.social.exchangegift.ExchangeRecordActivity;
import com.cyvatix.ui.social.exchangegift.MyGiftActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ProfileArea;
import stubserver.PublicArea;
import stubserver.Social;
import stubserver.StubServer;
import stubserver.User;
import thirdparty.albumviewer.AlbumViewerActivity;
import thirdparty.albumviewer.ShowImageActivity;
import unnamed.TokenStore;

/** The own profile tab of IndexActivity and what it opens, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SocialProfileTest {
    /**
     * Server records such as the user, photos, gifts and feedback are read and changed through
     * this store directly.
     */
    private final StubServer server = StubBackend.server();
    /**
     * The guest user's server record, re-read and reset before each test.
     */
    private User me;
    /**
     * Kept so a later test step can deliver a new intent to the running index screen.
     */
    private ActivityController<IndexActivity> controller;
    private IndexActivity index;
    /**
     * The activity hosted inside the index screen's profile tab, not a screen started on its own.
     */
    private SocialProfileActivity profile;

    @Before
    public void openProfile() throws Exception {
        await("guest login", () -> !TokenStore.getToken().isEmpty());
        me = server.store.byToken(TokenStore.getToken());
        // Clearing area and profile removes anything an earlier test stored, so each test sees
        // only the values set here.
        me.area.clear();
        me.profile.clear();
        me.nick = "小明";
        // Tags are stored joined by "|", which the profile splits into its two tag labels.
        me.profile.put("tag", "温柔|宅");
        me.profile.put("city", "上海");
        controller = Robolectric.buildActivity(IndexActivity.class).setup();
        index = controller.get();
        index.selectSocialProfileTab();
        profile = (SocialProfileActivity) index.getCurrentActivity();
        // The city label fills only after the server reply, so seeing it proves the profile has
        // loaded.
        await("profile loaded", () -> "上海".equals(text(profile, R.id.tv_location)));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Back to the profile tab from another one: it reloads from the server. */
    private void reload() {
        index.selectSocialMsgTab();
        index.selectSocialProfileTab();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The next screen of that class that the app started (earlier ones are passed over), or null. */
    private static Intent next(Class<?> type) {
        // Each intent of another class is taken off the queue and lost, and null comes back once
        // the queue is empty without a match.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** The screen that the shown tab started, built with that intent. */
    private static <T extends Activity> T started(Class<T> type) {
        // The new screen receives the intent the app started it with, so it sees the same extras.
        return Robolectric.buildActivity(type, next(type)).setup().get();
    }

    /**
     * Writes a blank RGB PNG of the given size to a temp file; only its width and height matter to
     * the size check.
     */
    private static File image(int w, int h) throws Exception {
        File f = File.createTempFile("pick", ".png");
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    private void pick(File photo) {
        // Builds the intent a photo picker would send back, with "usefor" marking a profile photo
        // and the one path as the list.
        Intent intent = new Intent().putExtra("usefor", "social_profile_img")
                .putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(photo.getAbsolutePath())));
        ShowImageActivity grid = Robolectric.buildActivity(ShowImageActivity.class, intent.setClass(index, ShowImageActivity.class)).setup().get();
        GridView photos = grid.findViewById(R.id.sps_gv_photo);
        // Clicking item 0 of the grid selects the only path given.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
    }

    @Test
    public void showsTheProfileAndAddsAPickedPhotoOfAtLeast200x300() throws Exception {
        assertEquals("小明", text(profile, R.id.tv_nickname));
        assertEquals("温柔", text(profile, R.id.tv_tag_one));
        assertEquals("宅", text(profile, R.id.tv_tag_two));
        // Adds 120 intimacy with user 10005, so the intimacy list should hold exactly one entry.
        Social.addIntimacy(me, server.store.users.get(10005), 120);
        profile.findViewById(R.id.iv_intimacy_arrow).performClick();
        // Lets the dialog fragment commit before it is looked up by tag.
        idle();
        DialogFragment intimacy = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("UsersIntimacyDialog");
        RecyclerView users = intimacy.getDialog().findViewById(R.id.rv_users);
        await("intimacy list", () -> users.getAdapter() != null && users.getAdapter().getItemCount() == 1);

        GridView album = profile.findViewById(R.id.gv_album);
        // Item 0 of the album is the add slot, so with no photos yet the adapter holds just that
        // one item.
        album.performItemClick(album.getAdapter().getView(0, null, album), 0, 0);
        // The cancel-tagged button of the choice dialog is the one that goes on to the album
        // viewer.
        ShadowDialog.getLatestDialog().findViewById(R.id.social_alert_cancel).performClick();
        assertEquals("social_profile_img", next(AlbumViewerActivity.class).getStringExtra("usefor"));

        // At 150 wide the photo is below the 200 minimum width, so the pick ends in a toast and
        // does not return to the index screen.
        pick(image(150, 400));
        assertEquals("图片太小", ShadowToast.getTextOfLatestToast());
        assertNull(next(IndexActivity.class));
        pick(image(400, 600));
        // A 400 × 600 photo passes both minimums, and its result intent is handed to the running
        // index screen as a new intent.
        controller.newIntent(next(IndexActivity.class));
        await("photo under review", () -> ProfileArea.censorPhotos(me).size() == 1);
        // Two items are expected: the one photo under review plus the add slot.
        await("album shows it", () -> album.getAdapter().getCount() == 2);
    }

    @Test
    public void albumHoldsFivePhotosOrTenForVip() throws Exception {
        // Five photos under review (status 0) fill the normal album.
        for (int i = 0; i < 5; i++) ProfileArea.censorPhotos(me).add(Map.of("id", 900 + i, "path", "http://files.example/p" + i, "thumb", "", "status", 0));
        reload();
        GridView album = profile.findViewById(R.id.gv_album);
        // Five photos plus the add slot give 6 items.
        await("five photos", () -> album.getAdapter().getCount() == 6);
        // The latest dialog is noted so that an unchanged one after the click shows that adding
        // was refused.
        Object dialog = ShadowDialog.getLatestDialog();
        album.performItemClick(album.getAdapter().getView(0, null, album), 0, 0);
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        // VIP runs a day past the store clock, and a local preference flag is set too before the
        // reload.
        me.vipEnd = server.store.now() + 86400;
        RuntimeEnvironment.getApplication().getSharedPreferences("robot_talk", Context.MODE_PRIVATE).edit().putBoolean("sdpovkstmwtm", true).commit();
        ProfileArea.censorPhotos(me).add(Map.of("id", 905, "path", "http://files.example/p5", "thumb", "", "status", 0));
        reload();
        // Six photos plus the add slot give 7, and with the VIP limit of ten the add slot opens a
        // dialog again.
        await("vip album", () -> album.getAdapter().getCount() == 7);
        album.performItemClick(album.getAdapter().getView(0, null, album), 0, 0);
        assertTrue(ShadowDialog.getLatestDialog() != dialog);
    }

    @Test
    public void recordsAndSavesAVoiceIntroOfOneSecondOrMore() throws Exception {
        profile.findViewById(R.id.rl_voice).performClick();
        SocialVoiceActivity voice = started(SocialVoiceActivity.class);
        // Saving with nothing recorded only shows a toast.
        voice.findViewById(R.id.social_v_ib_save).performClick();
        assertEquals("还没有录音，无法提交", ShadowToast.getTextOfLatestToast());

        View record = voice.findViewById(R.id.social_v_ib_record);
        long t = SystemClock.uptimeMillis();
        // The down event starts recording; the test then writes a nine-byte file with an AMR
        // header at the path the screen saves to, so the upload has content.
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        File recorded = new File(Environment.getExternalStorageDirectory(), "maidrobot/social/records/maidsocialaudio-" + me.id + ".amr");
        Files.write(recorded.toPath(), new byte[] {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        // The real sleep and the up event time 1300 ms after the down give 1.3 s, shown as the
        // whole second 1''.
        Thread.sleep(1300);
        record.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("1''", text(voice, R.id.social_v_tv_duration));
        voice.findViewById(R.id.social_v_ib_save).performClick();
        // The screen finishes once the upload and save have replied.
        await("voice under review", () -> voice.isFinishing());
        String ref = String.valueOf(me.profile.get("voice_ref"));
        // The server stores a reference ending in the uploaded file's name under the socialaudio
        // folder.
        assertTrue(ref, ref.endsWith("/socialaudio/maidsocialaudio-" + me.id + ".amr"));
        assertEquals(1, me.intProfile("voice_length"));
        // The stored file has the 9 bytes written above.
        assertEquals(9, server.store.file("/socialaudio/maidsocialaudio-" + me.id + ".amr").length);
    }

    @Test
    public void editsTheNickAndTheTags() throws Exception {
        profile.findViewById(R.id.ib_edit).performClick();
        SocialEditProfileActivity edit = started(SocialEditProfileActivity.class);
        edit.findViewById(R.id.sep_rl_nick).performClick();
        // The nick row opens its editor for a result; the test builds that editor itself and
        // returns the result by hand below.
        Intent alterIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        SocialAlterActivity alter = Robolectric.buildActivity(SocialAlterActivity.class, alterIntent).setup().get();
        EditText nick = alter.findViewById(R.id.sociala_edit_nick);
        nick.setText("");
        alter.findViewById(R.id.sociala_ib_save).performClick();
        // An empty nick is refused with a toast and the screen stays open.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        nick.setText("新名字");
        alter.findViewById(R.id.sociala_ib_save).performClick();
        await("saved", alter::isFinishing);
        shadowOf(edit).receiveResult(alterIntent, Activity.RESULT_OK, shadowOf(alter).getResultIntent());
        // A new nick is sent for review under censor_nick rather than replacing the nick at once.
        await("nick sent for review", () -> me.profile.get("censor_nick") != null);
        assertEquals("新名字", ((Map<?, ?>) me.profile.get("censor_nick")).get("nick"));
        assertEquals("新名字", text(edit, R.id.sep_tv_nick));

        profile.findViewById(R.id.rl_tag).performClick();
        SocialTagHobbyActivity tags = started(SocialTagHobbyActivity.class);
        RecyclerView chosen = tags.findViewById(R.id.rv_secleted);
        RecyclerView choices = tags.findViewById(R.id.rv_data);
        // Two tags from setup out of a maximum of three.
        assertEquals("2/3", text(tags, R.id.tv_selected_num));
        String[] toasts = {"已经选过了", null, "最多选择3个"};
        for (int pos = 0; pos < 3; pos++) {
            // Binding a fresh holder at each position gives a clickable row for it without the
            // list being laid out.
            RecyclerView.ViewHolder item = choices.getAdapter().createViewHolder(choices, 0);
            choices.getAdapter().bindViewHolder(item, pos);
            // Clearing toasts first makes a null result mean that this click showed none.
            ShadowToast.reset();
            item.itemView.performClick();
            // Position 0 is the tag already chosen, position 1 is added as the third, and position
            // 2 would be a fourth and is refused.
            assertEquals(toasts[pos], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(3, chosen.getAdapter().getItemCount());
        tags.findViewById(R.id.ib_save).performClick();
        await("tags saved", tags::isFinishing);
        // The added tag is appended to the stored string after the two from setup.
        assertEquals("温柔|宅|爱笑", me.profile.get("tag"));
    }

    /** Sex and a cleared description, each from its row of the edit screen: saved, stored locally, closed. */
    @Test
    public void savesTheSexUnderItsOwnKeyAndAClearedDescription() throws Exception {
        // Starting from 0 makes picking boy a visible change to 1.
        me.sex = 0;
        me.profile.put("description", "喜欢猫");
        reload();
        await("description shown", () -> "喜欢猫".equals(text(profile, R.id.tv_statement)));
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("social_sp", Context.MODE_PRIVATE);
        // The age stored before editing is kept to prove saving the sex leaves the age key alone.
        int age = prefs.getInt("social_age", -1);
        profile.findViewById(R.id.ib_edit).performClick();
        SocialEditProfileActivity edit = started(SocialEditProfileActivity.class);

        edit.findViewById(R.id.sep_rl_sex).performClick();
        Intent sexIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        SocialAlterActivity sex = Robolectric.buildActivity(SocialAlterActivity.class, sexIntent).setup().get();
        ((RadioButton) sex.findViewById(R.id.sociala_rb_boy)).performClick();
        sex.findViewById(R.id.sociala_ib_save).performClick();
        await("sex saved", sex::isFinishing);
        assertEquals(1, me.sex);
        // The sex is stored locally under its own key as well as on the server.
        assertEquals(1, prefs.getInt("social_sex", -1));
        assertEquals(age, prefs.getInt("social_age", -1));
        shadowOf(edit).receiveResult(sexIntent, Activity.RESULT_OK, shadowOf(sex).getResultIntent());
        assertEquals("男", text(edit, R.id.sep_tv_sex));

        edit.findViewById(R.id.sep_rl_desc).performClick();
        SocialAlterActivity desc = Robolectric.buildActivity(SocialAlterActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) desc.findViewById(R.id.sociala_edit_desc)).setText("");
        desc.findViewById(R.id.sociala_ib_save).performClick();
        await("cleared description saved", desc::isFinishing);
        assertEquals("个人资料修改成功", ShadowToast.getTextOfLatestToast());
        // A cleared description is stored as an empty string on the server and in preferences, not
        // dropped.
        assertEquals("", me.profile.get("description"));
        assertEquals("", prefs.getString("social_desc", null));
    }

    @Test
    public void exchangesReceivedGiftsAfterTheFormAndSendsFeedback() throws Exception {
        // Ten of gift 1 and five of gift 2 are received.
        Social.receive(me, 1, 10);
        Social.receive(me, 2, 5);
        profile.findViewById(R.id.rl_gift).performClick();
        MyGiftActivity gifts = started(MyGiftActivity.class);
        RecyclerView prizes = gifts.findViewById(R.id.recycler_gift);
        await("prizes", () -> prizes.getAdapter() != null);
        RecyclerView.ViewHolder mug = prizes.getAdapter().createViewHolder(prizes, 0);
        // Position 1 needs more gifts than were received, so its exchange only shows a toast.
        prizes.getAdapter().bindViewHolder(mug, 1);
        mug.itemView.findViewById(R.id.btn_exchange).performClick();
        assertEquals("当前礼物数量不足，无法兑换哦~", ShadowToast.getTextOfLatestToast());
        RecyclerView.ViewHolder pillow = prizes.getAdapter().createViewHolder(prizes, 0);
        prizes.getAdapter().bindViewHolder(pillow, 0);
        pillow.itemView.findViewById(R.id.btn_exchange).performClick();
        idle();
        DialogFragment form = (DialogFragment) gifts.getSupportFragmentManager().findFragmentByTag("exchangeGiftDialog");
        // The dialog's root view reaches every field of the form through one view.
        View sheet = form.getDialog().findViewById(R.id.btn_submit).getRootView();
        ((EditText) sheet.findViewById(R.id.et_name)).setText("张三");
        ((EditText) sheet.findViewById(R.id.et_address)).setText("上海市某路1号");
        sheet.findViewById(R.id.btn_submit).performClick();
        idle(); // the form's buttons take one click per frame
        assertEquals("联系电话不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) sheet.findViewById(R.id.et_phone)).setText("13800000000");
        sheet.findViewById(R.id.btn_submit).performClick();
        // A complete form asks for confirmation, and its positive button sends the exchange.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The exchange at position 0 uses all ten of gift 1 and all five of gift 2.
        await("exchanged", () -> Social.receivedAvailable(me)[1] == 0 && Social.receivedAvailable(me)[2] == 0);

        gifts.findViewById(R.id.tv_exchange_record).performClick();
        // The controller is kept so the record screen can be recreated below.
        ActivityController<ExchangeRecordActivity> recordScreen =
                Robolectric.buildActivity(ExchangeRecordActivity.class, next(ExchangeRecordActivity.class)).setup();
        ExchangeRecordActivity records = recordScreen.get();
        RecyclerView list = records.findViewById(R.id.recycler_list);
        await("record listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("萌宠抱枕", ((TextView) row.itemView.findViewById(R.id.tv_content)).getText().toString());
        // Turned with the post details open, the details come back without their record and still close.
        row.itemView.findViewById(R.id.tv_look).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating the screen restores the open details dialog through the fragment manager.
        ExchangeRecordActivity turned = recordScreen.recreate().get();
        DialogFragment details = (DialogFragment) turned.getSupportFragmentManager().findFragmentByTag("postInfoDialog");
        details.getView().findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No fragment under the tag means the restored details dialog really closed.
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("postInfoDialog"));

        profile.findViewById(R.id.rl_feedback).performClick();
        NewFeedbackActivity feedback = started(NewFeedbackActivity.class);
        feedback.findViewById(R.id.feedback_btn_submit).performClick();
        // An empty feedback form is refused with a toast before anything is sent.
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_et_content)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.feedback_btn_submit).performClick();
        await("feedback sent", () -> PublicArea.feedback(me).size() == 1);
        assertTrue(PublicArea.feedback(me).get(0).toString().contains("希望增加夜间模式"));

        profile.findViewById(R.id.ib_setting).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.publis_list);
        // Row 1 of the settings popup opens message settings.
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        MsgSettingsActivity settings = started(MsgSettingsActivity.class);
        ((CheckBox) settings.findViewById(R.id.msgset_cb_vibrator)).performClick();
        // Vibration defaults to on, so one click on its checkbox stores false.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("robot_talk", Context.MODE_PRIVATE).getBoolean("vibrator", true));
    }
}
