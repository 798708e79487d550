/*
 * Drives the avatar, background, nick, level, achievement and photo-viewer screens under
 * Robolectric against the stub server from StubBackend, checking both what the screens show and
 * what the server record, cache files and shared preferences hold afterwards. Each test first logs
 * in the device guest and then edits or reads that guest's server-side User directly, usually
 * opening home through IndexActivity. Activities the app would chain are built one at a time from
 * the intents it recorded, and results are passed back by hand with receiveResult, so the order of
 * those calls mirrors the real back stack. Server replies arrive asynchronously, so checks that
 * depend on them poll with await instead of asserting at once.
 */
package com.cyvatix.ui;

import static com.cyvatix.testing.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvatix.R;
import com.cyvatix.bean.social.SocialPhotoBean;
import com.cyvatix.service.AchievementService;
import com.cyvatix.testing.StubBackend;
import com.cyvatix.ui.homepage.HomepageActivity;
import com.cyvatix.ui.social.NickSettingActivity;
import com.cyvatix.ui.social.SocialAlbumActivity;
import com.cyvatix.ui.vip.VipActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AvatarLevelArea;
import stubserver.Json;
import stubserver.Social;
import stubserver.StubServer;
import stubserver.User;
import thirdparty.albumviewer.AlbumViewerActivity;
import thirdparty.albumviewer.ShowImageActivity;
import unnamed.AchievementStore;
import unnamed.ImageUtil;
import unnamed.TokenStore;

/** Avatars and background, pick and crop, nick, level and achievements, the photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class AvatarNickLevelTest {
    /**
     * The store behind this server is read directly by the assertions: users by token, uploaded
     * files and payment orders.
     */
    private final StubServer server = StubBackend.server();
    /**
     * The application whose robot_talk preferences are the same file the screens write, so
     * assertions can read what a screen stored.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private User login() throws InterruptedException {
        // Robolectric resets shadow state between tests, so external storage is marked mounted
        // again on each login; the picking, caching and saving steps below write under
        // Environment.getExternalStorageDirectory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A guest token appears only once the app's own start-up login has answered; until then
        // the store cannot find the user.
        await("guest login", () -> !TokenStore.getToken().isEmpty());
        // Returns the server's live record for the token, so field changes made by a test are what
        // the app's next requests see.
        return server.store.byToken(TokenStore.getToken());
    }

    /** The home screen (IndexActivity's first tab), once its start-up getNick has been answered. */
    private HomepageActivity home() throws InterruptedException {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        SharedPreferences prefs = app.getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
        // The self_level preference is written only after the start-up nick reply, so home()
        // returns only after that reply has been handled and later changes to the user cannot race
        // it.
        await("nick info", () -> index.getCurrentActivity() instanceof HomepageActivity && prefs.contains("self_level"));
        return (HomepageActivity) index.getCurrentActivity();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tap(GridView grid, int position) {
        // The position is also passed as the row id, which is what the grid adapters here are
        // expected to use.
        grid.performItemClick(cell(grid, position), position, position);
    }

    private static View cell(GridView grid, int position) {
        // A null convertView makes the adapter build a fresh cell on every call, so a cell whose
        // state is watched must be kept in a variable and reused.
        return grid.getAdapter().getView(position, null, grid);
    }

    private ImageSelectActivity openImageSelect(HomepageActivity home, int entry, String type) {
        home.findViewById(entry).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Each home entry tells ImageSelectActivity what it is choosing through the mImgPhoto
        // extra: npc, self or bg.
        assertEquals(type, intent.getStringExtra("mImgPhoto"));
        return Robolectric.buildActivity(ImageSelectActivity.class, intent).setup().get();
    }

    /**
     * Covers the three ImageSelectActivity uses reached from home: the maid avatar, the user's own
     * avatar and the chat background, including a VIP-only background and one that must be
     * downloaded first.
     */
    @Test
    public void homeEntriesSetBuiltInAvatarsAndAFreeBackgroundWhileAVipOneOpensTheVipPage() throws Exception {
        User user = login();
        HomepageActivity home = home();

        ImageSelectActivity npc = openImageSelect(home, R.id.talk_iv_npc_head, "npc");
        GridView grid = npc.findViewById(R.id.gridimage);
        // Position 2 is a built-in maid avatar; the result intent carries achitem npchead, which
        // home later turns into an AchievementService start.
        tap(grid, 2);
        assertEquals("萌萌头像设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("npchead", shadowOf(npc).getResultIntent().getStringExtra("achitem"));
        assertTrue(new File(ImageUtil.getImageCacheDir(), "npc_custom_60.png.cache").exists());

        ImageSelectActivity self = openImageSelect(home, R.id.talk_tv_self_head, "self");
        GridView selfGrid = self.findViewById(R.id.gridimage);
        tap(selfGrid, 3);
        // The server keeps the chosen built-in avatar as its grid position, so selfgrid must
        // become the tapped 3; await is needed because the upload is asynchronous.
        await("built-in avatar on the server", () -> Integer.valueOf(3).equals(user.area.get("selfgrid")));
        assertTrue(self.isFinishing());

        ImageSelectActivity bg = openImageSelect(home, R.id.talk_tv_bg, "bg");
        GridView bgGrid = bg.findViewById(R.id.gridimage);
        // Position 6 is a VIP-only background: for this non-VIP user it opens VipActivity and
        // leaves the chooser open.
        tap(bgGrid, 6);
        assertEquals(VipActivity.class.getName(), shadowOf(bg).getNextStartedActivity().getComponent().getClassName());
        assertFalse(bg.isFinishing());

        // Not downloaded yet: the first tap downloads it, the next one sets it.
        View second = cell(bgGrid, 1);
        // The same cell object is clicked twice and its downloadIcon watched, because a second
        // getView call would return a new view that the download never updates.
        TextView download = second.findViewById(R.id.downloadIcon);
        assertEquals(View.VISIBLE, download.getVisibility());
        bgGrid.performItemClick(second, 1, 1);
        await("downloaded", () -> download.getVisibility() == View.INVISIBLE);
        assertTrue(new File(ImageUtil.getImageCacheDir(), "bg800_2.jpg").exists());
        bgGrid.performItemClick(second, 1, 1);
        assertEquals("聊天背景设置成功", ShadowToast.getTextOfLatestToast());
        // The chosen background is remembered as its grid position, here 1.
        assertEquals(1, app.getSharedPreferences("robot_talk", Context.MODE_PRIVATE).getInt("bggrid", 0));
        assertTrue(new File(ImageUtil.getImageCacheDir(), "bg_800.jpg.cache").exists());
    }

    /** The system's media store, holding one picture. */
    public static class OnePictureMediaStore extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; it must be set before
         * setupContentProvider and before anything queries the provider.
         */
        static File picture;

        /**
         * Nothing to prepare; returning true marks the provider as started.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores projection, selection and order and always answers one row, id 1 with the file
         * path, so the album viewer sees exactly one picture in one folder.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{1, picture.getAbsolutePath()});
            return cursor;
        }

        /**
         * Opens the same file read-only for any uri, so readers of the picture's content uri get
         * its bytes.
         */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * Every uri is reported as a PNG, matching the single picture written by the pick test.
         */
        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * Writes are not supported: insert returns null and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Walks the whole pick chain: ImageSelectActivity, album list, photo grid, cropper, then the
     * upload of the cropped avatar.
     */
    @Test
    public void aPickedPhotoIsCroppedAndUploadedAsTheUsersAvatar() throws Exception {
        User user = login();
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/p1.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 400 by 300 picture is enough; the crop later narrows it to a width of 100.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        OnePictureMediaStore.picture = picture;
        // Registering under the media authority makes the provider answer the content uris that
        // MediaStore queries use.
        Robolectric.setupContentProvider(OnePictureMediaStore.class, "media");

        ImageSelectActivity self = Robolectric.buildActivity(ImageSelectActivity.class,
                new Intent(app, ImageSelectActivity.class).putExtra("mImgPhoto", "self")).setup().get();
        self.findViewById(R.id.btn_pick_photo).performClick();
        IntentForResult pick = shadowOf(self).getNextStartedActivityForResult();
        // usefor chat_icon tells the album viewer it is picking an avatar, which is why the chosen
        // photo goes to the cropper.
        assertEquals("chat_icon", pick.intent.getStringExtra("usefor"));

        AlbumViewerActivity albums = Robolectric.buildActivity(AlbumViewerActivity.class, pick.intent).setup().get();
        GridView albumGrid = albums.findViewById(R.id.spa_gv);
        await("albums", () -> albumGrid.getAdapter() != null && albumGrid.getAdapter().getCount() == 1);
        // The group title is the picture's folder name, Camera from DCIM/Camera/p1.png.
        assertEquals("Camera", text(cell(albumGrid, 0), R.id.group_title));
        tap(albumGrid, 0);
        IntentForResult show = shadowOf(albums).getNextStartedActivityForResult();

        ShowImageActivity photos = Robolectric.buildActivity(ShowImageActivity.class, show.intent).setup().get();
        GridView photoGrid = photos.findViewById(R.id.sps_gv_photo);
        tap(photoGrid, 0);
        IntentForResult crop = shadowOf(photos).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());

        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // Lets the cropper finish the loading it posted during setup before sure is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        cropper.findViewById(R.id.crop_sure).performClick();
        Intent cropped = shadowOf(cropper).getResultIntent();
        assertEquals(100, ((Bitmap) cropped.getParcelableExtra("data")).getWidth());

        // Results are delivered innermost first, cropper to photo grid, photo grid to albums,
        // albums to the chooser, because each activity builds its own result from the one it
        // received.
        shadowOf(photos).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
        shadowOf(albums).receiveResult(show.intent, Activity.RESULT_OK, shadowOf(photos).getResultIntent());
        shadowOf(self).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(albums).getResultIntent());
        await("uploaded", () -> self.isFinishing());
        assertEquals("主人头像设置成功", ShadowToast.getTextOfLatestToast());
        byte[] sent = server.store.file("/mImgPhoto/usericon/" + user.id + ".png");
        // The upload must be the cached 60 avatar file itself, so the byte count on the server
        // equals that file's length.
        assertEquals(new File(ImageUtil.getImageCacheDir(), "self_custom_60.png.cache").length(), sent.length);
    }

    /** Renames through a nick entry of home: 11 characters are refused, then name is saved and handed back to home. */
    private void rename(HomepageActivity home, int entry, String name) throws InterruptedException {
        // Opens NickSettingActivity from the given entry; home starts it for a result.
        home.findViewById(entry).performClick();
        IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        NickSettingActivity nick = Robolectric.buildActivity(NickSettingActivity.class, started.intent).setup().get();
        EditText edit = nick.findViewById(R.id.nick_et);

        // Eleven characters, one over the limit of ten; the check is local, so the toast is there
        // without waiting and the screen stays open.
        edit.setText("一二三四五六七八九十壹");
        nick.findViewById(R.id.button_save).performClick();
        assertEquals("昵称长度不能超过10个字", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());

        edit.setText(name);
        nick.findViewById(R.id.button_save).performClick();
        await("renamed", nick::isFinishing);
        assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
        // Home runs as a tab inside IndexActivity, so the result is delivered to its parent, which
        // passes it on to home for display.
        shadowOf(home.getParent()).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(nick).getResultIntent());
    }

    /**
     * Renames the maid from home; the user's own nick is blanked before home opens and set
     * afterwards, so home must fetch it again after the rename.
     */
    @Test
    public void theNickEntryRenamesTheMaidAndRefusesElevenCharacters() throws Exception {
        User user = login();
        // With no own nick on the server, the start-up reply leaves home without one, which makes
        // it ask again later.
        user.nick = "";
        HomepageActivity home = home();
        user.nick = "阿主";
        rename(home, R.id.talk_tv_nick, "小萌萌");
        assertEquals("小萌萌", user.npcnick);
        assertEquals("小萌萌", text(home.getWindow().getDecorView(), R.id.talk_tv_nick));
        // The user's own nick was still missing, so syncNickInfo fetched it.
        SharedPreferences prefs = app.getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
        // The fetched nick is written to the self_nick preference once that later request has
        // answered.
        await("nick info synced", () -> "阿主".equals(prefs.getString("self_nick", "")));
    }

    @Test
    public void theOwnNickEntryRenamesTheUserAndRefusesElevenCharacters() throws Exception {
        User user = login();
        HomepageActivity home = home();
        View screen = home.getWindow().getDecorView();
        // The maid's nick (萌萌 for a new user) shows once syncNickInfo has stored it.
        assertEquals(user.npcnick, text(screen, R.id.talk_tv_nick));
        // Renames the user through the own-nick entry; the server's nick and the home label must
        // both show the new name.
        rename(home, R.id.talk_tv_self_nick, "阿明");
        assertEquals("阿明", user.nick);
        assertEquals("阿明", text(screen, R.id.talk_tv_self_nick));
    }

    /**
     * Score 60 with one completed achievement: the popup must show Lv.3, Lv.4 next, 4 days to go
     * and 1 of 11 titles, and its last cell opens the full achievements screen.
     */
    @Test
    public void theLevelPopupShowsTheLevelOfTheScoreAndOpensTheAchievementsGrid() throws Exception {
        User user = login();
        user.score = 60;
        // Only head is completed after this, so both the popup and the full grid count 1 of 11.
        AvatarLevelArea.completed(user).clear();
        AvatarLevelArea.completed(user).add("head");
        HomepageActivity home = home();
        home.findViewById(R.id.talk_tv_level).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        await("level", () -> "Lv.3  熟悉".equals(text(popup, R.id.ach_tv_curlevel)));
        assertEquals("Lv.4  好友", text(popup, R.id.ach_tv_nextlevel));
        assertEquals("升级还需 4 天", text(popup, R.id.ach_tv_days));
        // The completed achievement reaches the local AchievementStore asynchronously after the
        // level reply, so the count waits for it.
        await("completed achievement stored", () -> new AchievementStore(app).getAchievement("head").getCount() == 1);
        assertEquals("我的称号（1/11)", text(popup, R.id.ach_tv_nums));

        GridView badges = popup.findViewById(R.id.ach_gv_achievement);
        // The popup shows 9 cells; the last one, position 8, starts AchievementActivity.
        assertEquals(9, badges.getAdapter().getCount());
        tap(badges, 8);
        Intent all = shadowOf(home).getNextStartedActivity();
        AchievementActivity grid = Robolectric.buildActivity(AchievementActivity.class, all).setup().get();
        GridView list = grid.findViewById(R.id.achievement_gv_list);
        await("achievements", () -> list.getAdapter() != null);
        assertEquals("我的成就（1/11）", text(grid.getWindow().getDecorView(), R.id.achievement_tv_num));
        // Position 0, newguide, is not completed, so its dialog shows how to obtain it; position
        // 1, head, is completed, so its dialog shows the description instead.
        tap(list, 0);
        assertEquals("获取条件：完成新手引导", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.noach_tv_term));
        tap(list, 1);
        assertEquals("换上了自己的头像", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ach_tv_intro));
    }

    /**
     * Running AchievementService with achitem newguide once unlocks it, adds 2 points and raises
     * the level; running it again must change nothing.
     */
    @Test
    public void finishingTheGuideCompletesItsAchievementOnceAndItsScoreRaisesTheLevel() throws Exception {
        User user = login();
        AvatarLevelArea.completed(user).remove("newguide");
        // 18 plus the 2 points of the title gives 20, the score the expected Lv.2 level-up popup
        // is based on.
        user.score = 18;
        home();
        Intent guide = new Intent(app, AchievementService.class).putExtra("achitem", "newguide");
        // Each run uses a new startId, as two separate startService calls would.
        Robolectric.buildService(AchievementService.class, guide).create().startCommand(0, 1);
        await("unlocked", () -> new AchievementStore(app).getAchievement("newguide").getCount() == 1);
        assertEquals("解锁称号，获得2个积分", ShadowToast.getTextOfLatestToast());
        assertEquals(20, user.score);
        await("level-up popup", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Lv.2  相识".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));

        Robolectric.buildService(AchievementService.class, guide).create().startCommand(0, 2);
        // No event signals that a repeated grant was ignored, so the background work gets time to
        // run and the looper is drained before checking that the score stays 20 and only one
        // achievement is stored.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, user.score);
        assertEquals(1, new AchievementStore(app).getAllAchievements().getCount());
    }

    /** Chooses a built-in maid avatar on home and runs the AchievementService that home starts with the result. */
    private void chooseMaidAvatar(HomepageActivity home, int startId) {
        // Picks built-in maid avatar 2, passes the chooser's result to home through its parent
        // IndexActivity, then runs the last service home started, which must carry achitem
        // npchead.
        ImageSelectActivity npc = openImageSelect(home, R.id.talk_iv_npc_head, "npc");
        tap(npc.findViewById(R.id.gridimage), 2);
        shadowOf(home.getParent()).receiveResult(npc.getIntent(), Activity.RESULT_OK, shadowOf(npc).getResultIntent());
        List<Intent> services = shadowOf(home).getAllStartedServices();
        // The grant is the last service started, since home may have started others earlier.
        Intent grant = services.get(services.size() - 1);
        assertEquals("npchead", grant.getStringExtra("achitem"));
        Robolectric.buildService(AchievementService.class, grant).create().startCommand(0, startId);
    }

    @Test
    public void theMaidsAvatarFromHomeGrantsItsTitleOnceAndAReachedLevelShowsOnHome() throws Exception {
        // The npchead title is removed and the score set to 18, so the first grant adds 2 points,
        // reaching 20 and Lv.2, which home's level label and popup must then show.
        User user = login();
        AvatarLevelArea.completed(user).remove("npchead");
        user.score = 18;
        HomepageActivity home = home();
        chooseMaidAvatar(home, 1);
        await("granted", () -> new AchievementStore(app).getAchievement("npchead").getCount() == 1);
        assertEquals(20, user.score);
        await("level on home", () -> "Lv.2".equals(text(home.getWindow().getDecorView(), R.id.talk_tv_level)));
        home.findViewById(R.id.talk_tv_level).performClick();
        assertEquals("Lv.2  相识", text(shadowOf(app).getLatestPopupWindow().getContentView(), R.id.ach_tv_curlevel));

        chooseMaidAvatar(home, 2);
        // The second choice must be ignored: after a pause and a drained looper the score is still
        // 20 and npchead counted once.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, user.score);
        assertEquals(1, new AchievementStore(app).getAchievement("npchead").getCount());
    }

    private SocialAlbumActivity album(boolean self, int id, String... paths) {
        ArrayList<SocialPhotoBean> photos = new ArrayList<>();
        // Each photo is written into a Parcel in the order SocialPhotoBean.CREATOR reads it, path,
        // 1, path, id; a change to that bean's parcel layout must be copied here.
        for (String path : paths) {
            Parcel parcel = Parcel.obtain();
            parcel.writeString(path);
            parcel.writeInt(1);
            parcel.writeString(path);
            parcel.writeInt(id);
            // Rewinds the parcel so createFromParcel reads from the first value written.
            parcel.setDataPosition(0);
            photos.add(SocialPhotoBean.CREATOR.createFromParcel(parcel));
        }
        Intent intent = new Intent(app, SocialAlbumActivity.class).putExtra("self", self)
                .putParcelableArrayListExtra("image_list", photos);
        return Robolectric.buildActivity(SocialAlbumActivity.class, intent).setup().get();
    }

    @Test
    public void aPhotoSwipedToIsSavedWithItsOwnPicture() throws Exception {
        login();
        // The second photo is twice as wide as high, the first one square.
        ByteArrayOutputStream wide = new ByteArrayOutputStream();
        // An 80 by 40 PNG is served for b.png only, so the saved file's shape shows which photo
        // was saved.
        ImageIO.write(new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB), "png", wide);
        server.store.putFile("/app/photo/78/b.png", wide.toByteArray());
        SocialAlbumActivity album = album(false, 78, "http://files.example/app/photo/78/a.png", "http://files.example/app/photo/78/b.png");
        ((ViewPager) album.findViewById(R.id.socialalbum_vp)).setCurrentItem(1);
        // Pressing more and sure is repeated on every poll, because a save tried before the
        // picture has loaded only reports failure.
        await("saved", () -> {
            album.findViewById(R.id.socialalbum_ib_more).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.as_simple_tv_sure).performClick();
            return ShadowToast.getTextOfLatestToast().startsWith("图片成功保存至:");
        });
        BufferedImage saved = ImageIO.read(new File(Environment.getExternalStorageDirectory(), "maid/ailiao/b.png.jpg"));
        // A width to height ratio of 2 proves the saved file is b.png's 80 by 40 picture and not
        // the square first one.
        assertEquals(2.0, saved.getWidth() / (double) saved.getHeight(), 0.1);
    }

    @Test
    public void anothersPhotoIsSavedAndAnOwnPhotoIsDeleted() throws Exception {
        // Another user's photo, with self false, offers only saving; the user's own photo, with
        // self true, offers deletion.
        User user = login();
        SocialAlbumActivity other = album(false, 77, "http://files.example/app/photo/77/a.png");
        // Saving waits for the picture to load; until then the viewer says it failed.
        await("saved", () -> {
            other.findViewById(R.id.socialalbum_ib_more).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.as_simple_tv_sure).performClick();
            return ShadowToast.getTextOfLatestToast().startsWith("图片成功保存至:");
        });
        assertTrue(new File(Environment.getExternalStorageDirectory(), "maid/ailiao/a.png.jpg").exists());

        // Photo 9001 is put in the server's list first so the delete request has a record to
        // remove.
        Social.photos(user).add(Json.obj("id", 9001, "path", "http://files.example/app/photo/9001.png", "thumb", "", "status", 1));
        SocialAlbumActivity own = album(true, 9001, "http://files.example/app/photo/9001.png");
        own.findViewById(R.id.socialalbum_ib_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.as_simple_tv_action_1).performClick();
        await("deleted", own::isFinishing);
        assertEquals("相片删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(own).getResultCode());
        // Ids are compared as strings because the stored value's type depends on how the JSON
        // object was built.
        assertTrue(Social.photos(user).stream().noneMatch(p -> "9001".equals(String.valueOf(p.get("id")))));
    }
}
