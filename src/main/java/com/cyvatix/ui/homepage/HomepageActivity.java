/*
 * Runs the main chat screen: it builds a TalkingView, makes it the content view, and keeps it in
 * step with server data, the local "robot_talk" preferences and incoming broadcasts. At start-up
 * it seeds the cached game list, schedules a refresh of that list, fetches nickname and level
 * data, replays any stored push message and loads the greeting; onResume then consumes one-shot
 * preference flags that other screens leave behind. Two receivers, registered in onCreate and
 * unregistered in onDestroy, turn VIP updates and socket messages into view changes, badges,
 * stored values or notifications.
 */
package com.cyvatix.ui.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;
import com.cyvatix.MaidrobotApplication;
import com.cyvatix.R;
import com.cyvatix.bean.pub.GreetingBean;
import com.cyvatix.connect.MessageHolder;
import com.cyvatix.service.AchievementService;
import com.cyvatix.widget.KeyboardLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiRequests;
import unnamed.AppHelper;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.BaseObserver;
import unnamed.HttpRequester;
import unnamed.IntValueHolder;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.RetrofitClient;
import unnamed.TokenStore;

public class HomepageActivity extends BaseActivity
{
    /**
     * Created in initFields and used by nearly every callback, receiver and lifecycle method, so
     * initFields must run before any of them.
     */
    TalkingView talkingView;
    Handler handler;
    private Context context;

    private SharedPreferences prefs;
    private AudioManager audioManager;
    private VipStatusReceiver vipStatusReceiver;

    private BroadcastReceiver wechartReceiver;

    private Vibrator vibrator;

    public int defaultLevel = 35;


    /**
     * Uses the application context, so the preferences and TalkingView it creates do not depend on
     * this activity's own Context.
     */
    private void initFields() {
        this.context = getApplicationContext();

        this.handler = new Handler();

        this.prefs = this.context.getSharedPreferences("robot_talk", Context.MODE_PRIVATE);

        this.talkingView = new TalkingView(this.context, this);
    }

    private void loadGreeting() {
        // Runs the request on an IO thread and delivers the result on the main thread, so
        // onSuccess can touch the view directly.
        RetrofitClient.getInstance().createApi().getGreeting(ApiRequests.requestWithToken("public.mengmeng_greeting")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<GreetingBean>() {
            @Override
            protected void onSuccess(GreetingBean response) {
                // Caches the level and title before the view is updated, so other readers of
                // "robot_talk" see the same values.
                int level = response.getLevel();
                String title = response.getLevelData().getTitle();
                SharedPreferences.Editor editor = HomepageActivity.this.prefs.edit();
                editor.putInt("level", level);
                editor.putString("title", title);
                editor.apply();

                HomepageActivity.this.talkingView.setLevelDesc(level);

                //是否显示问候语
                String greeting = response.getGreeting();
                // An empty or null greeting adds no chat line.
                if (!TextUtils.isEmpty(greeting))
                    HomepageActivity.this.talkingView.appendNpcLine(greeting);
            }
        });
    }


    /**
     * Replaces the cached game list only when the server copy is newer. With nothing cached, the
     * response is stored at once; otherwise the two "updatetime" values are compared.
     */
    private void loadAvgGameList() {
        Map<String, String> params = new HashMap<String, String>();
        HttpRequester.postForm(this.context, "http://www.robot-api.example/cms/php/avgGame.php?ver=2", params, new HttpRequester.StringCallback() {
            @Override
            public void onSuccess(String responseString) {
                SharedPreferences preferences = getSharedPreferences("robot_talk", MODE_PRIVATE);
                String json = preferences.getString("AVGGAMELIST", "");
                // An empty default means nothing is cached yet, and control goes to the
                // store-unconditionally branch below.
                if (!json.equals("")) {
                    // Both times default to 0, so a missing "updatetime" or a parse failure counts
                    // as time 0. A failure on the cached JSON also skips reading the new time.
                    int oldTime = 0, newTime = 0;
                    try {
                        JSONObject oldObj = new JSONObject(json);
                        if (oldObj.has("updatetime"))
                            oldTime = oldObj.getInt("updatetime");

                        JSONObject newObj = new JSONObject(responseString);
                        if (newObj.has("updatetime"))
                            newTime = newObj.getInt("updatetime");
                    } catch (JSONException e) {
                        Logger.logException(e);
                    }
                    // Example: cached 100 and response 120 store the response; response 100, or a
                    // response without "updatetime", keeps the cache.
                    if (newTime > oldTime) {
                        if (newTime > 0) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("AVGGAMELIST", responseString);
                            // commit writes synchronously on the callback thread, unlike the apply
                            // calls used elsewhere.
                            editor.commit();

                            try {
                                JSONObject obj = new JSONObject(responseString);
                                // A response without the "if_show_new" object throws here; the
                                // list is already saved by then, and only the marker update is
                                // skipped.
                                int if_show_new = obj.getJSONObject("if_show_new").getInt("\u52a0\u53f7");//判断是否显示new
                                if (if_show_new > 0) {
                                    talkingView.newMarkView.setVisibility(View.VISIBLE);
                                } else {
                                    talkingView.newMarkView.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                Logger.logException(e);
                            }
                        }
                    }
                } else {
                    // First download: stores the response without checking times, then sets the
                    // marker in the same way as above.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("AVGGAMELIST", responseString);
                    editor.commit();

                    try {
                        JSONObject obj = new JSONObject(responseString);
                        int if_show_new = obj.getJSONObject("if_show_new").getInt("\u52a0\u53f7");
                        if (if_show_new > 0) {
                            talkingView.newMarkView.setVisibility(View.VISIBLE);
                        } else {
                            talkingView.newMarkView.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        Logger.logException(e);
                    }
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Joins all lines without separators, which JSON tolerates. Returns null if the asset cannot
     * be opened or read.
     */
    private String readAvgListFromAssets() {
        InputStream inputStream;
        try {
            inputStream = getAssets().open("avglist.json");
            InputStreamReader isr = new InputStreamReader(inputStream, Charset.forName("UTF-8"));

            BufferedReader br = new BufferedReader(isr);

            StringBuilder builder = new StringBuilder();
            String s = null;
            while ((s = br.readLine()) != null) {
                builder.append(s);
            }

            br.close();
            isr.close();

            return builder.toString();
        } catch (IOException e) {
            Logger.logException(e);
        }
        return null;
    }

    /**
     * Does nothing when both nicknames are cached; otherwise it asks the server and copies each
     * field that is present into the shared preferences.
     */
    public void syncNickInfo() {
        SharedPreferences sharedPreferences = getSharedPreferences("robot_talk", MODE_PRIVATE);
        String nick = sharedPreferences.getString("self_nick", "");
        String npcnick = sharedPreferences.getString("npc_nick", "");

        if (!nick.equals("") && !npcnick.equals("")) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("openid", AppHelper.getDeviceId(context));
        // The channel id is a fixed literal sent with the device id and stored token.
        params.put("channelid", "2001");
        params.put("token", TokenStore.getToken());

        HttpRequester.postForm(this.context, "http://www.robot-api.example/api.php?cmd=getNick", params, new HttpRequester.StringCallback() {
            @Override
            public void onSuccess(String responseString) {

                AppUtils.logDebug("getNick>>>" + responseString);
                SharedPreferences sharedPreferences = getSharedPreferences("robot_talk", MODE_PRIVATE);
                Editor editor = sharedPreferences.edit();

                // Each key is copied only if present. A JSONException stops at the failing key,
                // but fields already put are still saved by the apply below.
                try {
                    JSONObject resultObj = new JSONObject(responseString);

                    if (resultObj.has("nick")) {
                        editor.putString("self_nick", resultObj.getString("nick"));
                    }

                    if (resultObj.has("npcnick")) {
                        editor.putString("npc_nick", resultObj.getString("npcnick"));
                    }

                    if (resultObj.has("level")) {
                        editor.putInt("self_level", resultObj.getInt("level"));
                    }

                    if (resultObj.has("next_level")) {
                        editor.putInt("self_next_level", resultObj.getInt("next_level"));
                    }

                    if (resultObj.has("next_day")) {
                        editor.putInt("self_next_day", resultObj.getInt("next_day"));
                    }

                    if (resultObj.has("signdays")) {
                        editor.putInt("total_sign_days", resultObj.getInt("signdays"));
                    }

                    if (resultObj.has("lastsign")) {
                        editor.putLong("last_sign_day", resultObj.getLong("lastsign"));
                    }

                    if (resultObj.has("title")) {
                        editor.putString("self_title", resultObj.getString("title"));
                    }

                    if (resultObj.has("next_title")) {
                        editor.putString("self_next_title", resultObj.getString("next_title"));
                    }

                    // The update time is written in seconds since the epoch, and only when
                    // "next_prior" arrives.
                    if (resultObj.has("next_prior")) {
                        editor.putString("self_prior", resultObj.getString("next_prior"));
                        editor.putLong("last_update_level_info", System.currentTimeMillis() / 1000);
                    }
                } catch (JSONException e) {
                    Logger.logException(e);
                }
                editor.apply();
            }

            @Override
            public void onFailure() {
            }
        });
    }

    public void refreshHeaderImage() {
        talkingView.clearVipGuide();
    }

    /**
     * The top bar is shown in portrait and hidden in landscape; other orientation values leave it
     * as it is.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {

        // Looked up before super runs; the call throws if the layout has no view with this id.
        View rl_top = findViewById(R.id.rl_top);

        super.onConfigurationChanged(configuration);

        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            rl_top.setVisibility(View.VISIBLE);
        }

        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rl_top.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: prefs, handler and talkingView are all used below.
        this.initFields();

        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Seeds the cache from the bundled asset on first run, so the list has content before the
        // network refresh.
        String json = this.prefs.getString("AVGGAMELIST", null);
        if (json == null) {
            json = readAvgListFromAssets();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("AVGGAMELIST", json);
            editor.apply();
        }

        // The list refresh is delayed by 500 ms instead of running inside onCreate.
        this.handler.postDelayed(this::loadAvgGameList, 500);

        this.syncNickInfo();

        SharedPreferences sharedPreferences = getSharedPreferences("robot_talk", MODE_PRIVATE);
        String pushMsg = sharedPreferences.getString("PUSH_MSG", null);

        // Wraps a stored push text as a reply JSON and hands it to the view, then clears the key
        // so it is shown once. onResume repeats this step.
        if (pushMsg != null) {
            String sb = "{\"openid\":\"123456\",\"ref\":\"\",\"ret_message\":\"" +
                    pushMsg +
                    "\",\"type\":1}";
            talkingView.handleReply(sb);

            Editor editor = sharedPreferences.edit();
            editor.putString("PUSH_MSG", null);
            editor.apply();
        }

        this.loadGreeting();
        // talkingView is already built in initFields, so the reply and greeting above can target
        // it before it is attached.
        setContentView(talkingView);

        this.vipStatusReceiver = new VipStatusReceiver();
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("vipstatus");
        registerAppReceiver(this.vipStatusReceiver, filter2);

        wechartReceiver = new WechartReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wechart_message");
        registerAppReceiver(wechartReceiver, intentFilter);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The keyboard layout belongs to the parent activity's window, so this activity must run
        // inside a parent; with none, getParent() returns null and this line throws.
        KeyboardLayout keyboardLayout = (KeyboardLayout) getParent().findViewById(R.id.keyboardLayout);
        keyboardLayout.setOnkbdStateListener(new KeyboardLayout.OnKbdStateListener() {
            @Override
            public void onKbdStateChanged(int state) {
                // Only state -3 is handled: it scrolls the chat to its last message.
                switch (state) {
                    case -3: {
                        talkingView.scrollToEnd();
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        ShareSDK.initSDK(this);
    }

    /**
     * From API 33 the receiver is registered as not exported, so only broadcasts sent from this
     * app reach it; older versions use the plain overload.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null checks cover an onCreate that failed before the receivers were registered.
        if (this.wechartReceiver != null) {
            unregisterReceiver(this.wechartReceiver);
        }

        if (this.vipStatusReceiver != null) {
            unregisterReceiver(this.vipStatusReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The first press of Back is always consumed: it hides the pager and page selector if they
        // are visible, and the activity is never closed this way. Repeated key events fall through
        // to later checks.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (findViewById(R.id.viewpager).getVisibility() == View.VISIBLE) {
                findViewById(R.id.viewpager).setVisibility(View.GONE);
                findViewById(R.id.page_select).setVisibility(View.GONE);
            }
            return true;
        }

        // Volume keys always change the music stream, with the system volume UI and a feedback
        // sound, whatever stream the device would pick by default.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        }

        // Menu is swallowed so the default handling never runs.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Delivered on the main thread, so the view's chat mode can change directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeChangedEvent(IntValueHolder event) {
        talkingView.changeChatMode(event.getValue());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for every request code.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == TalkingView.REQUEST_NICK) {
            // The same "nick" extra feeds both branches; the request code decides which preference
            // key it updates.
            talkingView.onNickChanged("npc_nick", data.getStringExtra("nick"));
        } else if (requestCode == TalkingView.REQUEST_SELF_NICK) {
            talkingView.onNickChanged("self_nick", data.getStringExtra("nick"));
        } else if (requestCode == TalkingView.REQUEST_IMAGE && data.hasExtra("achitem")) {
            // An avatar or background choice: AchievementService grants its title once.
            startService(new Intent(this, AchievementService.class).putExtra("achitem", data.getStringExtra("achitem")));
        }
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        // Replaces the stored intent, so later getIntent calls see the newest launch intent.
        setIntent(newIntent);
    }

    @Override
    public void onPause() {
        // Audio is paused before the superclass pause runs.
        this.talkingView.pauseAudio();
        super.onPause();
        StatService.onPause(this);
        StatService.onPause(this);
        // Stops a vibration started by a social message.
        if (this.vibrator != null)
            this.vibrator.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MaidrobotApplication) (getApplication())).setTalkingView(this.talkingView);

        SharedPreferences sharedPrefs = getSharedPreferences(
                "social_sp", MODE_PRIVATE);
        Editor editor = sharedPrefs.edit();
        // Resets both page markers in "social_sp" to -1 each time this screen comes back.
        editor.putInt("last_page", -1);
        editor.putInt("last_last_page", -1);
        editor.apply();

        SharedPreferences sharedPreferences = getSharedPreferences("robot_talk", MODE_PRIVATE);

        // A one-shot flag set elsewhere; the history is cleared once and the flag reset.
        if (sharedPreferences.getBoolean("is_clear_history", false)) {
            talkingView.clearMessages();
            Editor editor3 = sharedPreferences.edit();
            editor3.putBoolean("is_clear_history", false);
            editor3.apply();
        }

        // A header-image change reloads the background and also clears "bubble_change", so one
        // resume never reloads twice.
        if (sharedPreferences.getBoolean("is_set_header_img", false)) {
            Log.d("", "maidResume");
            talkingView.reloadBackground();
            Editor editor4 = sharedPreferences.edit();
            editor4.putBoolean("is_set_header_img", false);
            editor4.putBoolean("bubble_change", false);
            editor4.apply();
        } else {
            if (sharedPreferences.getBoolean("bubble_change", false)) {
                Editor editor5 = sharedPreferences.edit();
                editor5.putBoolean("bubble_change", false);
                editor5.apply();
                talkingView.reloadBackground();
            }
        }

        StatService.onResume(this);
        StatService.onResume(this);

        // Same replay as in onCreate, but with commit, so the key is cleared before the method
        // goes on.
        SharedPreferences sharedPreferences2 = getSharedPreferences("robot_talk", MODE_PRIVATE);
        String pushMsg = sharedPreferences2.getString("PUSH_MSG", null);

        if (pushMsg != null) {
            String sb = "{\"openid\":\"123456\",\"ref\":\"\",\"ret_message\":\"" +
                    pushMsg +
                    "\",\"type\":1}";
            talkingView.handleReply(sb);

            Editor editor6 = sharedPreferences2.edit();
            editor6.putString("PUSH_MSG", null);
            editor6.commit();
        }

        Intent intent = new Intent();
        intent.setAction("update_page");
        intent.putExtra("page", 1);
        // Tells listeners that page 1 is now active.
        sendBroadcast(intent);
        talkingView.scrollToEnd();

        String action = sharedPreferences2.getString("PUSH_ACTION", "");
        String data = sharedPreferences2.getString("PUSH_KEY", "");
        // A pending "unlock_skill" action sends its key as chat text. Both push keys are cleared
        // on every resume, whatever they held.
        if ("unlock_skill".equals(action) && !"".equals(data))
            talkingView.sendText(data);

        Editor sp = sharedPreferences2.edit();
        sp.putString("PUSH_ACTION", "");
        sp.putString("PUSH_KEY", "");
        sp.apply();
    }

    class VipStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("vipstatus")) {
                // Missing extras default to 0.
                int vipstatus = intent.getIntExtra("vipstatus", 0);
                int vipfee = intent.getIntExtra("vipfee", 0);

                talkingView.setVipStyle(vipstatus, vipfee);
            }
        }
    }

    //广播接收器（内部类）
    public class WechartReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context mContext, Intent intent)
        {

            // getAction() returning null would throw on the next line, outside the try block.
            Log.d("WechartActivity", "action = " + intent.getAction());
            if (intent.getAction().equals("wechart_message"))
            {

                // A missing bundle or holder leads to a NullPointerException, which the outer
                // catch logs like any other failure.
                Bundle bundle = intent.getBundleExtra("holder");
                try
                {
                    MessageHolder holder = (MessageHolder) bundle.getSerializable("message");

                    String jsondata = holder.getJson();
                    Log.d("TEST", ">后台接收到的消息>>>" + jsondata);
                    switch (holder.getCmd())
                    {
                        case "AdminBottleForward":
                        {
                            //更新漂流瓶未读数据
                            SharedPreferences my_sp = getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = my_sp.edit();
                            editor.putBoolean("bottlelist_is_changed", true);
                            editor.commit();

                            ImageView mlImg = (ImageView) findViewById(R.id.ml_new_message);
                            mlImg.setVisibility(View.VISIBLE);
                        }

                        break;

                        case "Login":
                        {

                            try
                            {

                                // All three fields are read before anything is written, so a
                                // missing key saves none of them.
                                JSONObject object = new JSONObject(jsondata);

                                String backIcon = object.getString("botticon");
                                String backName = object.getString("name");
                                int backsex = object.getInt("sex");

                                SharedPreferences bottlesp =
                                        getSharedPreferences("robot_talk", Context.MODE_PRIVATE);

                                SharedPreferences.Editor mySharedPreEditor = bottlesp.edit();
                                mySharedPreEditor.putString("BottleName", backName);
                                mySharedPreEditor.putInt("BottleSex", backsex);
                                mySharedPreEditor.putString("BottleIcon", backIcon);
                                mySharedPreEditor.apply();

                            } catch (JSONException e)
                            {
                                Logger.logException(e);
                            }
                        }

                        break;

                        case "AdminSocialForward":
                        {
                            ImageView mlImg = (ImageView) findViewById(R.id.ml_new_message);
                            mlImg.setVisibility(View.VISIBLE);

                            //震动
                            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                            // Times in ms, alternating off and on: wait 100, vibrate 400, wait
                            // 100, vibrate 400.
                            long[] pattern = {100, 400, 100, 400}; // 停止 开启 停止 开启

                            SharedPreferences sp =
                                    getSharedPreferences("robot_talk", Context.MODE_PRIVATE);

                            // Vibration is on unless the "vibrator" preference is false.
                            if (sp.getBoolean("vibrator", true))
                            {
                                // -1 plays the pattern once, without repeating.
                                vibrator.vibrate(pattern, -1);
                            }

                            try
                            {
                                JSONObject object = new JSONObject(jsondata);
                                String content = object.getString("content");
                                String opName = object.getString("opname");
                                int type = object.getInt("type");

                                // Chooses the notification text: type 1 with a non-empty "refer"
                                // uses the gift text, types 2 and 3 use voice and image
                                // placeholders, and any other type keeps the original content.
                                switch (type)
                                {
                                    case 1:
                                    {
                                        if (object.getString("refer").equals(""))
                                        {
                                        } else
                                        {
                                            content = "给您赠送了一个礼物，赶紧点击查看吧！";
                                        }
                                    }

                                    break;

                                    case 2:
                                    {
                                        content = "[语音]";
                                    }

                                    break;

                                    case 3:
                                    {
                                        content = "[图片]";
                                    }

                                    break;

                                    default:
                                        break;
                                }

                                // The chosen text is passed twice, with the sender name and the
                                // raw JSON.
                                AppHelper.showNotification(HomepageActivity.this.getBaseContext(), content, opName, content, jsondata);
                            } catch (JSONException e)
                            {
                                Logger.logException(e);
                            }
                        }

                        break;

                        default:
                            break;
                    }

                    Log.d("WechartActivity", "jsondata = " + jsondata);
                } catch (Exception e)
                {
                    Log.d("TEST", "receiver接收消息异常>>>" + e.toString());
                }
            }
        }
    }
}
