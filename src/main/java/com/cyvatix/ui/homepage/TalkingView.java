/*
 * Builds the chat screen as a view inside HomepageActivity and keeps its lines in MessageDao. A
 * sent line is stored and shown first, then posted with the device id, chat mode, token and level.
 * The reply is stored and shown by handleReply, or else the stored line is marked failed. Nicks
 * and level come from the robot_talk preferences and refresh through a change listener, and the +
 * panel is rebuilt from AVGGAMELIST on each open. Several entries start activities for results,
 * which HomepageActivity receives and passes back through onNickChanged and the other public
 * methods.
 */
package com.cyvatix.ui.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvatix.R;
import com.cyvatix.service.BackgroundMusicService;
import com.cyvatix.ui.dailyaction.driftbottle.DriftBottleActivity;
import com.cyvatix.ui.ImageSelectActivity;
import com.cyvatix.ui.IndexActivity;
import com.cyvatix.ui.WebActivity;
import com.cyvatix.ui.maidmode.MaidModeDialog;
import com.cyvatix.ui.maidmode.MaidModeDialog2;
import com.cyvatix.ui.social.NickSettingActivity;
import com.cyvatix.ui.vip.VipActivity;
import com.cyvatix.widget.AchievementPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHelper;
import unnamed.AppUtils;
import unnamed.HttpRequester;
import unnamed.ImageUtil;
import unnamed.Logger;
import unnamed.MessagePagerAdapter;
import unnamed.RobotChatMessage;
import unnamed.TokenStore;

/**
 * The home screen: chat lines with the maid (kept in MessageDao), the input bar, the "+" game
 * panel and the entries to the other screens.
 */
public class TalkingView extends FrameLayout implements View.OnClickListener {

    /** Robot chat: posts openid, channelid (chat mode), token, msg and level; answers {openid, ref, ret_message, type}. */
    private static final String CHAT_URL = "http://www.robot-api.example/api.php?cmd=talk";
    /** The VIP offer page of the "福利" entry; its buttons pay through WebActivity's payInfo bridge. */
    private static final String WEB_URL = "http://www.payserver.example/web/vip.html";
    /** Type stored for the user's own lines; the maid's lines keep the type of the reply. */
    private static final int TYPE_SELF = 0;
    /** Request code of the nick entry (NickSettingActivity answers RESULT_OK with "nick"). */
    public static final int REQUEST_NICK = 7;
    /** Request code of the own nick entry (NickSettingActivity with a non-zero type). */
    public static final int REQUEST_SELF_NICK = 8;
    /** Request code of the avatar and background entries (ImageSelectActivity answers RESULT_OK with "achitem"). */
    public static final int REQUEST_IMAGE = 9;
    /** Whether the music entry has started BackgroundMusicService (it plays until stopped, beyond this view). */
    private static boolean musicOn;

    /**
     * The hosting HomepageActivity. The code casts it to HomepageActivity, and to FragmentActivity
     * for dialogs, and reads its parent as an IndexActivity, so any other host fails those casts.
     */
    public Activity activity;
    /**
     * The new mark on the + button; opening the game panel hides it.
     */
    public View newMarkView;

    private Context context;
    private SharedPreferences prefs;
    private MessageDao messageDao;
    /**
     * Sent as channelid. It starts from np_mode, which is 2001 when unset, and afterwards changes
     * only in this field, through the mode dialog.
     */
    private int chatMode;
    /**
     * Set through setHandleFlag and cleared by the next handleReply, which then sets the request
     * level to 35.
     */
    private boolean handleFlag;

    private ImageView background;
    private ImageView npcHead;
    private ImageView vipView;
    private TextView levelText;
    private ScrollView lineScroll;
    private LinearLayout lineList;
    private EditText inputEdit;
    private ViewPager viewPager;
    private TextView pageSelect;
    /** Shows the nicks and the level again whenever robot_talk changes (getNick, a rename, a level-up). */
    private final SharedPreferences.OnSharedPreferenceChangeListener labelsListener = (p, key) -> showLabels();

    public TalkingView(Context context, HomepageActivity homepageActivity) {
        super(context);
        this.context = context;
        this.activity = homepageActivity;
        this.prefs = context.getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
        this.messageDao = new MessageDao(context);
        this.chatMode = prefs.getInt("np_mode", 2001);
        LayoutInflater.from(context).inflate(R.layout.view_talking, this, true);

        background = (ImageView) findViewById(R.id.talk_iv_background);
        npcHead = (ImageView) findViewById(R.id.talk_iv_npc_head);
        vipView = (ImageView) findViewById(R.id.talk_iv_vip);
        levelText = (TextView) findViewById(R.id.talk_tv_level);
        lineScroll = (ScrollView) findViewById(R.id.talk_sv_lines);
        lineList = (LinearLayout) findViewById(R.id.talk_ll_lines);
        inputEdit = (EditText) findViewById(R.id.talk_et_input);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pageSelect = (TextView) findViewById(R.id.page_select);
        newMarkView = findViewById(R.id.talk_iv_plus_new);

        // The labels are shown once before the listener is registered, because the listener fires
        // only on later changes.
        showLabels();
        prefs.registerOnSharedPreferenceChangeListener(labelsListener);
        reloadBackground();

        // Every id here must exist in view_talking; otherwise findViewById returns null and the
        // loop throws.
        int[] clickable = {R.id.talk_btn_send, R.id.talk_btn_plus, R.id.talk_iv_npc_head, R.id.talk_tv_nick,
                R.id.talk_tv_self_nick, R.id.talk_tv_level, R.id.talk_tv_social, R.id.talk_iv_vip, R.id.talk_tv_action,
                R.id.talk_tv_bottle, R.id.talk_tv_mode, R.id.talk_tv_bg, R.id.talk_tv_self_head,
                R.id.talk_tv_special_mode, R.id.talk_tv_web, R.id.talk_tv_music};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages are counted from one, so position 0 of 4 pages reads 1/4.
                pageSelect.setText((position + 1) + "/" + viewPager.getAdapter().getCount());
            }
        });

        // 最近的聊天记录，按时间顺序显示
        Cursor cursor = messageDao.queryMessages(Integer.MAX_VALUE, 50);
        // Rows are added from the cursor's last row back to its first, and an empty cursor adds
        // nothing.
        if (cursor.moveToLast()) {
            do {
                // Only type 0 rows are drawn as the user's own; every other type is drawn as the
                // maid's.
                addLineView(cursor.getString(cursor.getColumnIndex("content")),
                        cursor.getInt(cursor.getColumnIndex("type")) == TYPE_SELF);
            } while (cursor.moveToPrevious());
        }
        cursor.close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.talk_btn_send:
                String line = inputEdit.getText().toString();
                sendText(line);
                // sendText refuses an empty line, so the box is cleared only when it held text. A
                // line of spaces is not empty, so it is sent.
                if (!TextUtils.isEmpty(line)) {
                    inputEdit.setText("");
                }
                break;
            case R.id.talk_btn_plus:
                showGamePanel();
                break;
            case R.id.talk_iv_npc_head:
                // The three image entries share REQUEST_IMAGE. The mImgPhoto extra, which is npc,
                // bg or self, tells ImageSelectActivity which picture to change.
                activity.startActivityForResult(new Intent(activity, ImageSelectActivity.class).putExtra("mImgPhoto", "npc"), REQUEST_IMAGE);
                break;
            case R.id.talk_tv_bg:
                activity.startActivityForResult(new Intent(activity, ImageSelectActivity.class).putExtra("mImgPhoto", "bg"), REQUEST_IMAGE);
                break;
            case R.id.talk_tv_self_head:
                activity.startActivityForResult(new Intent(activity, ImageSelectActivity.class).putExtra("mImgPhoto", "self"), REQUEST_IMAGE);
                break;
            case R.id.talk_tv_nick:
            case R.id.talk_tv_self_nick:
                // Both nick entries pass both current nicks; the type extra (1 for the user's own,
                // 0 for the maid) and the request code tell them apart.
                boolean self = v.getId() == R.id.talk_tv_self_nick;
                activity.startActivityForResult(new Intent(activity, NickSettingActivity.class).putExtra("type", self ? 1 : 0)
                        .putExtra("npcNick", prefs.getString("npc_nick", ""))
                        .putExtra("userNick", prefs.getString("self_nick", "")), self ? REQUEST_SELF_NICK : REQUEST_NICK);
                break;
            case R.id.talk_tv_level:
                new AchievementPopup(activity, activity).showAtLocation(this, Gravity.CENTER, 0, 0);
                break;
            case R.id.talk_tv_social:
                // The new-message mark is hidden before the social tab is chosen in the parent
                // activity.
                findViewById(R.id.ml_new_message).setVisibility(View.GONE);
                ((IndexActivity) activity.getParent()).selectSocialListTab();
                break;
            case R.id.talk_iv_vip:
                activity.startActivity(new Intent(activity, VipActivity.class));
                break;
            case R.id.talk_tv_action:
                // Started by class name, so renaming that activity shows up only at run time.
                activity.startActivity(new Intent().setClassName(activity, "com.cyvatix.ui.ActionEntryActivity"));
                break;
            case R.id.talk_tv_bottle:
                activity.startActivity(new Intent(activity, DriftBottleActivity.class));
                break;
            case R.id.talk_tv_mode:
                showModeDialog();
                break;
            case R.id.talk_tv_special_mode:
                new MaidModeDialog().show(((FragmentActivity) activity).getSupportFragmentManager(), "MaidModeDialog");
                break;
            case R.id.talk_tv_web:
                // The page and the source go through WebActivity's static fields, not intent
                // extras, so they must be set before startActivity.
                WebActivity.startUrl = WEB_URL;
                WebActivity.source = "talk";
                activity.startActivity(new Intent(activity, WebActivity.class));
                break;
            case R.id.talk_tv_music:
                // The music entry is a switch: a press starts the music, the next one stops it.
                musicOn = !musicOn;
                // musicOn is static, so the switch keeps its state across new TalkingView
                // instances for as long as the process lives.
                if (musicOn) {
                    activity.startService(new Intent(activity, BackgroundMusicService.class));
                } else {
                    activity.stopService(new Intent(activity, BackgroundMusicService.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * A nick entry's result (HomepageActivity.onActivityResult): keeps the new nick under key
     * ("npc_nick" or "self_nick"; labelsListener shows it), then lets HomepageActivity fetch the
     * nick info that is still missing.
     */
    public void onNickChanged(String key, String nick) {
        // apply updates the stored values at once and notifies labelsListener, which redraws the
        // label without waiting for the disk write.
        prefs.edit().putString(key, nick).apply();
        ((HomepageActivity) activity).syncNickInfo();
    }

    private void showLabels() {
        ((TextView) findViewById(R.id.talk_tv_nick)).setText(prefs.getString("npc_nick", ""));
        ((TextView) findViewById(R.id.talk_tv_self_nick)).setText(prefs.getString("self_nick", ""));
        // The level reads as 1 until a level has been stored.
        setLevelDesc(prefs.getInt("level", 1));
    }

    public void setLevelDesc(int level) {
        levelText.setText("Lv." + level);
    }

    public void appendNpcLine(String line) {
        // Lines added this way are stored as type 1 with an empty ref and an empty openid.
        saveLine(line, 1, "", "");
        addLineView(line, false);
        scrollToEnd();
    }

    /**
     * Shows the user's line and asks the robot for the maid's reply. An empty line is refused.
     */
    public void sendText(String text) {
        if (TextUtils.isEmpty(text)) {
            AppUtils.showMessage(context, "发送内容不能为空", Toast.LENGTH_SHORT);
            return;
        }
        // The device id serves as openid both on the stored line and in the request.
        String openid = AppHelper.getDeviceId(context);
        // The row id is kept so that a failed request can mark this same line as failed.
        final int id = saveLine(text, TYPE_SELF, "", openid);
        addLineView(text, true);
        scrollToEnd();

        Map<String, String> params = new HashMap<String, String>();
        params.put("openid", openid);
        params.put("channelid", String.valueOf(chatMode));
        params.put("token", TokenStore.getToken());
        params.put("msg", text);
        // The request level is HomepageActivity.defaultLevel, which handleReply resets to 35 after
        // a game word.
        params.put("level", String.valueOf(((HomepageActivity) activity).defaultLevel));
        HttpRequester.postForm(context, CHAT_URL, params, new HttpRequester.StringCallback() {
            @Override
            public void onSuccess(String responseString) {
                handleReply(responseString);
            }

            @Override
            public void onFailure() {
                // The line stays stored and shown; it is only marked with fail status 1.
                messageDao.updateFailStatus(id, 1);
                AppUtils.showMessage(context, "服务器连接超时，请稍后重试", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Shows a maid line given as {"openid","ref","ret_message","type"}. After a game word
     * (setHandleFlag) the level of the requests goes back to the default.
     */
    public void handleReply(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // A missing ret_message, type, ref or openid throws before anything is stored, so a
            // malformed reply is logged and shows nothing.
            String message = obj.getString("ret_message");
            saveLine(message, obj.getInt("type"), obj.getString("ref"), obj.getString("openid"));
            addLineView(message, false);
            scrollToEnd();
        } catch (JSONException e) {
            Logger.logException(e);
        }
        // This sits outside the try, so the flag is reset even when the reply could not be read.
        if (handleFlag) {
            handleFlag = false;
            ((HomepageActivity) activity).defaultLevel = 35;
        }
    }

    public void setHandleFlag(boolean handleFlag) {
        this.handleFlag = handleFlag;
    }

    public void scrollToEnd() {
        // Posted so the scroll runs after the newly added line is laid out; scrolling at once
        // would stop short of that line.
        lineScroll.post(new Runnable() {
            @Override
            public void run() {
                lineScroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    public void clearMessages() {
        messageDao.deleteAllMessages();
        // Removes the stored lines as well as the shown ones, so they do not come back the next
        // time the view is constructed.
        lineList.removeAllViews();
    }

    public void reloadBackground() {
        // The pictures are looked up by the same type keys, bg and npc, that the image entries
        // pass to ImageSelectActivity.
        ImageUtil.showTypedImage(this, background, "bg", 800);
        ImageUtil.showTypedImage(this, npcHead, "npc", 60);
    }

    /**
     * Called through HomepageActivity.refreshHeaderImage: shows the maid's head picture again.
     */
    public void clearVipGuide() {
        ImageUtil.showTypedImage(this, npcHead, "npc", 60);
    }

    public void setVipStyle(int vipStatus, int vipFee) {
        // Only vipStatus picks the icon: above 0 shows the active one, and anything else the
        // inactive one.
        vipView.setImageResource(vipStatus > 0 ? R.drawable.common_ic_vip_active : R.drawable.common_ic_vip_inactive);
    }

    public void changeChatMode(int mode) {
        chatMode = mode;
    }

    /**
     * The text chat plays no audio of its own; nothing to pause.
     */
    public void pauseAudio() {
    }

    /**
     * Opens the game panel over the avg-game list, or closes it when it is open.
     */
    public void showGamePanel() {
        // The same entry toggles the panel: a visible panel is closed and nothing is rebuilt.
        if (viewPager.getVisibility() == View.VISIBLE) {
            hidePanels();
            return;
        }
        // A new adapter is built from the stored list on every open, so a changed AVGGAMELIST
        // shows up the next time the panel opens.
        MessagePagerAdapter adapter = new MessagePagerAdapter(context, this, readGameList());
        viewPager.setAdapter(adapter);
        pageSelect.setText("1/" + adapter.getCount());
        viewPager.setVisibility(View.VISIBLE);
        pageSelect.setVisibility(View.VISIBLE);
        newMarkView.setVisibility(View.GONE);
    }

    public void hidePanels() {
        viewPager.setVisibility(View.GONE);
        pageSelect.setVisibility(View.GONE);
    }

    public void showModeDialog() {
        // The chosen mode only updates chatMode for later requests; it is not written to np_mode
        // here.
        new MaidModeDialog2.ModeDialogBuilder(activity).setOnModeChangeListener(this::changeChatMode).build().show();
    }

    /**
     * Items of every group of AVGGAMELIST's game_list: text, word, icon, is_new and, where given,
     * level_lock and event_id.
     */
    private List<Map<String, Object>> readGameList() {
        List<Map<String, Object>> list = new ArrayList<>();
        String json = prefs.getString("AVGGAMELIST", null);
        if (json == null) {
            // With nothing stored, the panel gets an empty list.
            return list;
        }
        try {
            JSONObject gameList = new JSONObject(json).getJSONObject("game_list");
            Iterator<String> keys = gameList.keys();
            while (keys.hasNext()) {
                // Items of all groups go into one flat list, group after group, in the order
                // keys() returns them.
                JSONArray games = gameList.getJSONArray(keys.next());
                for (int i = 0; i < games.length(); i++) {
                    JSONObject game = games.getJSONObject(i);
                    Map<String, Object> item = new HashMap<>();
                    // text and word are required: a missing one throws, the catch ends the
                    // reading, and the items gathered so far are kept. icon falls back to an empty
                    // string and is_new to 0.
                    item.put("text", game.getString("text"));
                    item.put("word", game.getString("word"));
                    item.put("icon", game.optString("icon"));
                    item.put("is_new", game.optInt("is_new"));
                    // level_lock and event_id are put into the item only when present, so a reader
                    // must check for the key rather than expect a default.
                    if (game.has("level_lock")) {
                        item.put("level_lock", game.getInt("level_lock"));
                    }
                    if (game.has("event_id")) {
                        item.put("event_id", game.getString("event_id"));
                    }
                    list.add(item);
                }
            }
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return list;
    }

    /**
     * Keeps a line: content, type, ref, openid, time (seconds); returns its id.
     */
    private int saveLine(String content, int type, String ref, String openid) {
        RobotChatMessage line = new RobotChatMessage();
        line.setContent(content);
        line.setType(type);
        line.setRef(ref);
        line.setOpenId(openid);
        // Time is stored as text in whole seconds, so 12345678 ms becomes 12345.
        line.setTime(String.valueOf(System.currentTimeMillis() / 1000));
        // The id comes from insertMessage and is the value that updateFailStatus takes.
        return messageDao.insertMessage(line);
    }

    private void addLineView(String content, boolean self) {
        TextView lineView = new TextView(context);
        lineView.setText(content);
        lineView.setTextColor(0xFF333333);
        // The user's lines and the maid's lines differ only in background colour and side: the
        // user's sit right and the maid's sit left.
        lineView.setBackgroundColor(self ? 0xDDB3E5FC : 0xDDFFFFFF);
        // Padding and margin are raw pixels, so they look smaller on denser screens.
        lineView.setPadding(16, 10, 16, 10);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = self ? Gravity.RIGHT : Gravity.LEFT;
        params.topMargin = 12;
        lineList.addView(lineView, params);
    }
}
