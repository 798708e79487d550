/*
 * Runs several screens inside one window and switches between them by moving the started screen's
 * decor view into a single frame. A deque of tags records the order in which screens were shown,
 * and handleBackKey walks it backwards. Intents from image pickers and chat notifications select
 * the matching screen and call into it. A stored push url opens a web page once. Results for
 * screens started through this host arrive in onActivityResult, which handles the camera case
 * itself and forwards everything else to the current child.
 */
package com.cyvatix.ui;

import android.app.ActivityGroup;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.cyvatix.MaidrobotApplication;
import com.cyvatix.R;
import com.cyvatix.ui.social.SocialChatActivity;
import com.cyvatix.ui.social.SocialProfileActivity;

import unnamed.ImageUtil;
import unnamed.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The launcher and tab host. Each tab is an activity started in this group; the shown tab's window
 * fills the content frame. The tabs reach this host through getParent().
 */
public class IndexActivity extends ActivityGroup {

    /**
     * Tags serve both as LocalActivityManager ids and as entries in shownTabs, so each must stay
     * unique and match a branch in handleBackKey.
     */
    private static final String TAB_INDICATOR = "indicator";
    private static final String TAB_SOCIAL_LIST = "social_list";
    private static final String TAB_SOCIAL_OP_PROFILE = "social_op_profile";
    private static final String TAB_SOCIAL_PROFILE = "social_profile";
    private static final String TAB_SOCIAL_MSG = "social_msg";
    private static final String TAB_SOCIAL_CHAT = "social_chat";

    /**
     * Held weakly so a finished host can be collected; before onCreate runs, or after collection,
     * getInstance returns null.
     */
    private static WeakReference<IndexActivity> instance = new WeakReference<>(null);

    private FrameLayout tabContent;
    /**
     * The most recently shown tag is at the head, and showTab keeps each tag at most once.
     */
    private final Deque<String> shownTabs = new ArrayDeque<>();

    public static IndexActivity getInstance() {
        return instance.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reference is replaced each time, so getInstance returns the newest created host.
        instance = new WeakReference<>(this);
        setContentView(R.layout.activity_index);
        tabContent = (FrameLayout) findViewById(R.id.tab_content);
        ((MaidrobotApplication) getApplication()).whenSignedIn(() -> {
            // The home tab is shown before the intent is examined, so back from a tab opened by
            // the intent returns home: profile then home in the deque.
            selectIndicatorTab();
            handleIntent(getIntent());
        });
        // Called directly rather than inside the callback above, so it does not wait for it.
        openPushPage();
    }

    /**
     * A push with a url (MiPushReceiver keeps it in robot_talk/PUSH_URL, then opens this screen)
     * shows that page once.
     */
    private void openPushPage() {
        SharedPreferences prefs = getSharedPreferences("robot_talk", MODE_PRIVATE);
        String url = prefs.getString("PUSH_URL", null);
        if (url == null || url.isEmpty()) {
            return;
        }
        // The key is cleared before the page starts, so onCreate and onNewIntent cannot open the
        // same url twice.
        prefs.edit().remove("PUSH_URL").apply();
        // The url and source travel through static fields of WebActivity rather than the intent,
        // so they must be set before startActivity.
        WebActivity.startUrl = url;
        WebActivity.source = "push";
        startActivity(new Intent(this, WebActivity.class));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that getIntent returns this intent from now on.
        setIntent(intent);
        handleIntent(intent);
        openPushPage();
    }

    private void handleIntent(Intent intent) {
        // A photo picked for the own profile's album (ShowImageActivity): upload it from the profile tab.
        if ("social_profile_img".equals(intent.getStringExtra("usefor")) && intent.getStringExtra("path") != null) {
            // showTab starts the profile tab if needed, so the getActivity call below finds it;
            // without this step the cast target could be null.
            selectSocialProfileTab();
            ((SocialProfileActivity) getLocalActivityManager().getActivity(TAB_SOCIAL_PROFILE))
                    .uploadPhoto(intent.getStringExtra("path"), true);
        }
        // A picture picked for the chat (ShowImageActivity): send it from the chat tab.
        if ("social_chat_img".equals(intent.getStringExtra("usefor")) && intent.getStringExtra("image") != null) {
            // Same order as above: the chat tab must be started before it is fetched.
            selectSocialChatTab();
            ((SocialChatActivity) getLocalActivityManager().getActivity(TAB_SOCIAL_CHAT))
                    .uploadPhoto(intent.getStringExtra("image"));
        }
        // A chat notification (AppHelper.showNotification with the AdminSocialForward json): chat with its sender.
        if (intent.getIntExtra("type", 0) == 1 && intent.getStringExtra("jsondata") != null) {
            // The three checks are independent, so an intent matching several would trigger each
            // in turn.
            openChat(intent.getStringExtra("jsondata"));
        }
    }

    /** Writes the chat partner of a pushed message into the social_chat_* prefs and opens the chat tab. */
    private void openChat(String json) {
        try {
            // A missing key makes getString throw before apply, so no prefs are written and the
            // chat tab is not opened; the exception is only logged.
            JSONObject message = new JSONObject(json);
            // These fixed values overwrite any left from an earlier chat partner.
            getSharedPreferences("social_sp", MODE_PRIVATE).edit()
                    .putString("social_chat_opuserid", message.getString("opuserid"))
                    .putString("social_chat_opusernick", message.getString("opname"))
                    .putString("social_chat_opuserhead", message.getString("opicon"))
                    .putString("social_chat_opuserremark", "")
                    .putInt("social_chat_opuseroverhead", 0)
                    .putInt("social_chat_refresh", 1)
                    .putInt("last_page", 2)
                    .apply();
            selectSocialChatTab();
        } catch (JSONException e) {
            Logger.logException(e);
        }
    }

    /**
     * Starts or returns the child under tag, moves its window into tabContent, and records tag as
     * the newest shown.
     */
    private void showTab(String tag, String className) {
        Intent intent = new Intent().setClassName(this, className);
        Window window = getLocalActivityManager().startActivity(tag, intent);
        View decor = window.getDecorView();
        // A view can have only one parent, so the decor is detached from any other parent before
        // it is added; if it is already in tabContent, nothing is rebuilt.
        if (decor.getParent() != tabContent) {
            if (decor.getParent() != null) {
                ((ViewGroup) decor.getParent()).removeView(decor);
            }
            // Removes the previous tab's decor so that only one child fills the frame.
            tabContent.removeAllViews();
            tabContent.addView(decor, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Remove then push moves an existing tag to the head instead of duplicating it. For
        // example, showing home, list, then chat gives the deque chat, list, home.
        shownTabs.remove(tag);
        shownTabs.push(tag);
    }

    public void selectIndicatorTab() {
        showTab(TAB_INDICATOR, "com.cyvatix.ui.homepage.HomepageActivity");
    }

    public void selectSocialListTab() {
        showTab(TAB_SOCIAL_LIST, "com.cyvatix.ui.social.userlist.SocialListActivity");
    }

    public void selectSocialOpProfileTab() {
        showTab(TAB_SOCIAL_OP_PROFILE, "com.cyvatix.ui.social.SocialOpProfileActivity");
    }

    public void selectSocialProfileTab() {
        showTab(TAB_SOCIAL_PROFILE, "com.cyvatix.ui.social.SocialProfileActivity");
    }

    public void selectSocialMsgTab() {
        showTab(TAB_SOCIAL_MSG, "com.cyvatix.ui.social.SocialMsgActivity");
    }

    public void selectSocialChatTab() {
        showTab(TAB_SOCIAL_CHAT, "com.cyvatix.ui.social.SocialChatActivity");
    }

    /** Back from a tab: the tab shown before it, or the home tab. */
    public void handleBackKey() {
        // Drops the current tab. With chat, list, home, chat is removed and list is peeked;
        // showing list again leaves list, home.
        shownTabs.poll();
        String previous = shownTabs.peek();
        // An empty deque also falls back to home.
        if (previous == null || TAB_INDICATOR.equals(previous)) {
            selectIndicatorTab();
        } else if (TAB_SOCIAL_LIST.equals(previous)) {
            selectSocialListTab();
        } else if (TAB_SOCIAL_OP_PROFILE.equals(previous)) {
            selectSocialOpProfileTab();
        } else if (TAB_SOCIAL_PROFILE.equals(previous)) {
            selectSocialProfileTab();
        } else if (TAB_SOCIAL_MSG.equals(previous)) {
            selectSocialMsgTab();
        } else {
            // Any other tag, which can only be the chat tab, lands here.
            selectSocialChatTab();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chat's camera (request 102, started through this host): send the photo from the chat tab.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            ((SocialChatActivity) getLocalActivityManager().getActivity(TAB_SOCIAL_CHAT))
                    .uploadPhoto(new File(ImageUtil.getImageCacheDir(), "/np_camera.jpg").getPath());
            // Returning here keeps the camera result from also reaching the shown tab.
            return;
        }
        // The tabs start screens through this host, so their results arrive here: hand them on to
        // the tab that is shown (onActivityResult is protected, hence the reflective call).
        Activity current = getCurrentActivity();
        // Without a current child the result is dropped.
        if (current != null) {
            try {
                // The method is looked up on Activity, where it is declared; invoke still
                // dispatches to the child's override.
                Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                method.setAccessible(true);
                method.invoke(current, requestCode, resultCode, data);
            } catch (ReflectiveOperationException e) {
                // On a reflection failure the error is logged and the result is lost.
                Logger.logException(e);
            }
        }
    }
}
