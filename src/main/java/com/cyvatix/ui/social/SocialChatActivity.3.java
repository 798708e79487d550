package com.cyvatix.ui.social;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import com.baidu.mobstat.StatService;
import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;
import com.cyvatix.bean.social.SocialGiftBean;
import com.cyvatix.ui.IndexActivity;
import com.cyvatix.ui.homepage.BannedDialog;
import com.cyvatix.ui.vip.VipActivity;
import com.cyvatix.widget.ElasticScrollView;
import com.cyvatix.widget.NormalDialog;
import com.cyvatix.widget.SocialChatMenu;
import com.cyvatix.widget.gift.CustomGiftView;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.AudioCache;
import unnamed.BaseActivity;
import unnamed.BaseObserver;
import unnamed.ChatMessageDao;
import unnamed.EmojiTable;
import unnamed.HttpRequester;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.RetrofitClient;
import unnamed.ApiRequests;
import unnamed.TokenStore;
import unnamed.ToastUtils;
import unnamed.ViewVisibilityUtils;

public class SocialChatActivity extends BaseActivity implements CustomGiftView.OnGiftClickListener, SocialChatMenu.SocialChatMenuListener {
    int chatMode;
    SharedPreferences prefs;
    SharedPreferences appPrefs;
    String ownUserId;
    AnimationDrawable recordAnimation;
    AudioCache audioDownloader;
    long lastChatTime;
    Vibrator vibrator;
    int intimacyScore;
    boolean isFav;
    ChatMessageDao chatStore;
    private ArrayList<GridView> emoticonPages;
    private CustomGiftView giftView;
    private RelativeLayout giftContainer;
    private int lastGiftType;
    private int lastGiftY;
    EditText inputEdit;
    ViewPager emotionPager;
    ImageView pageDotFirst;
    ImageView pageDotSecond;
    ImageView pageDotThird;
    ImageView pageDotFourth;
    ImageView pageDotFifth;
    ViewStub lockStub;
    RelativeLayout lockLayout;
    RelativeLayout unlockLayout;
    BannedDialog bannedDialog;
    ElasticScrollView scrollView;
    AlertDialog alertDialog;
    NormalDialog remarkTipDialog;
    private boolean isTabChanged;
    private boolean isVip;
    private View guideMask;
    Context context;
    IndexActivity indexActivity;
    String openId;
    String opUserId;
    String chatId;
    String selfHeadUrl;
    String playingUrl = null;
    int pendingCount = 0;
    private boolean giftLoaded = false;
    private int bannedCode = -1;

    public final class ChatItem {
        public View view = null;
        public String label;
    }

    class MessageTag {
        public int count = 0;
        public String text = "";
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            indexActivity.selectSocialProfileTab();
        }
    }

    class ProfileClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A value of 4 for "last_page" is handled as a back navigation. In every other case
            // the opposite user's id and head URL are saved before the profile tab opens, so that
            // tab can read them from prefs.
            int tabIndex = prefs.getInt("last_page", -1);
            if (tabIndex == 4) {
                indexActivity.handleBackKey();
            } else {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("last_page", 5);
                editor.putString("socail_profile_opuserid", opUserId);
                editor.putString("socialop_headurl", opHeadUrl);
                editor.apply();
                indexActivity.selectSocialOpProfileTab();
            }
        }
    }

    /**
     * The handler holds the activity only through a WeakReference, so a message that is still
     * pending does not keep a finished activity alive. Messages that arrive after the activity is
     * collected are dropped.
     */
    static class ActivityHandler extends Handler {
        WeakReference<Activity> activityRef;

        public ActivityHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SocialChatActivity activity = (SocialChatActivity) activityRef.get();
            // Only what == 0 is treated as a pay result. msg.obj must not be null for those
            // messages, because toString is called on it.
            if (activity != null && msg.what == 0) {
                activity.onPayResult(msg.obj.toString());
            }
        }
    }

    private void initViews() {
        // A ViewStub loses its parent once it is inflated. This check lets initViews run more than
        // once while keeping the lockLayout and unlockLayout found on the first pass.
        if (lockStub.getParent() != null) {
            View view = lockStub.inflate();
            lockLayout = (RelativeLayout) view.findViewById(R.id.rl_lock);
            unlockLayout = (RelativeLayout) view.findViewById(R.id.rl_unlock);
        }
        // The "share_unlock" flag is written by unlockChat. Until it is set, the lock overlay
        // stays visible and swallows touches.
        isTabChanged = appPrefs.getBoolean("share_unlock", false);
        if (!isTabChanged) {
            ViewVisibilityUtils.consumeTouch(lockLayout);
            ViewVisibilityUtils.show(lockLayout);
            unlockLayout.setOnClickListener(this::showShareUnlockDialog);

        } else {
            ViewVisibilityUtils.hide(lockLayout);
        }
        pageDotFirst.setImageResource(R.drawable.page_focused);
        pageDotSecond.setImageResource(R.drawable.page_unfocused);
        pageDotThird.setImageResource(R.drawable.page_unfocused);
        pageDotFourth.setImageResource(R.drawable.page_unfocused);
        ViewVisibilityUtils.show(pageDotFourth);
        ViewVisibilityUtils.show(pageDotFifth);

        emopage1:
        {
            // Pages are built only once. The check expects 4 even though 5 pages are added below.
            if (emoticonPages != null && emoticonPages.size() == 4)
                break emopage1;
            GridView emopage1 = (GridView) View.inflate(context, R.layout.gridview_cute, null);
            GridView emopage2 = (GridView) View.inflate(context, R.layout.gridview_cute, null);
            GridView emopage3 = (GridView) View.inflate(context, R.layout.gridview_cute, null);
            GridView emopage4 = (GridView) View.inflate(context, R.layout.gridview_cute, null);
            GridView emopage5 = (GridView) View.inflate(context, R.layout.gridview_cute, null);
            GridView[] allPages = {emopage1, emopage2, emopage3, emopage4, emopage5};

            // The loop walks EmojiTable.kaomojis, so that table must have no more rows than
            // allPages has entries (5), or the index goes out of bounds.
            for (int i = 0; i < EmojiTable.kaomojis.length; i++) {
                List<Map<String, String>> list = new ArrayList<>();
                for (int j = 0; j < EmojiTable.kaomojis[i].length; j++) {
                    Map<String, String> item = new HashMap<>();
                    item.put("text", EmojiTable.kaomojis[i][j]);
                    list.add(item);
                }
                SimpleAdapter madapter = new SimpleAdapter(context, list,
                        R.layout.griditem_cute, new String[]{"text"}, new int[]{R.id.gi_tv_emo});
                allPages[i].setAdapter(madapter);

                // This is an effectively final copy of i, so each page's click listener reads its
                // own row.
                final int pavalue = i;
                allPages[pavalue].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        String[] emos = EmojiTable.kaomojis[pavalue];
                        // Taking position modulo the row length keeps the index inside that row.
                        String emoj = emos[position % emos.length];
                        inputEdit.append(emoj);
                    }
                });
            }

            emoticonPages = new ArrayList<>();
            emoticonPages.add(emopage1);
            emoticonPages.add(emopage2);
            emoticonPages.add(emopage3);
            emoticonPages.add(emopage4);
            emoticonPages.add(emopage5);
        }

        // The adapter hands out the same GridView instances every time. destroyItem detaches the
        // view and instantiateItem attaches it again, with no new inflation.
        emotionPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(emoticonPages.get(position));
            }

            @Override
            public int getCount() {
                return emoticonPages.size();
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(emoticonPages.get(position));
                return emoticonPages.get(position);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        });
    }

    private void blockUser() {
        RetrofitClient.getInstance().createApi().request(ApiRequests.addBlackList(TokenStore.getToken(), opUserId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<EmptyEntity>() {
            @Override
            protected void onSuccess(EmptyEntity data) {
                // The dialog is dismissed and set to null on both success and error, so a later
                // block attempt starts with no leftover dialog.
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    alertDialog = null;
                }
                // The success toast is not shown when intimacyScore is 1.
                if (intimacyScore != 1) {
                    ToastUtils.showToastText("拉黑成功");
                }
                indexActivity.selectSocialListTab();
            }

            @Override
            protected void showMessage(EmptyEntity data, String message) {
                super.showMessage(data, message);
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    alertDialog = null;
                }
            }
        });
    }

    private void showGuide() {
        ViewStub guidePlusStub = (ViewStub) findViewById(R.id.sc_vs_guide_plus);
        guidePlusStub.setLayoutResource(R.layout.viewstub_guide_socialadd);
        guideMask = guidePlusStub.inflate();
        ImageButton plusBtn = (ImageButton) guideMask.findViewById(R.id.vs_sadd_ib_plus);

        guideMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideMask.setVisibility(View.GONE);
                showMessageMenu();
            }
        });

        plusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideMask.setVisibility(View.GONE);
                showMessageMenu();
            }
        });
        guideMask.setVisibility(View.VISIBLE);
    }

    // Remarks are a VIP feature: non-VIP users get a dialog leading to the VIP page.
    private void showRemarkTip() {
        // A non-VIP user sees the upsell dialog, and both of its buttons open VipActivity. The
        // right button also passes jumpPage=1.
        if (!isVip) {
            remarkTipDialog = new NormalDialog.Builder(context).setHeightScale(0.23F).setWidthScale(0.86F)
                    .setCanceledOnTouchOutside(false).setCancelable(true)
                    .setTitle("萌萌告诉你").setTitleColor(R.color.black_light)
                    .setMessage("包养萌萌，立享9大会员特权，即刻备注好友名称！")
                    .setMessageColor(R.color.black_light).setLeftText("唤醒备注功能")
                    .setLeftTextColor(R.color.black_light).setRightText("包养萌萌")
                    .setRightTextColor(R.color.black_light).setOnButtonClickListener(new NormalDialog.OnButtonClickListener() {
                @Override
                public void onLeftClick(View view) {
                    StatService.onEvent(context, "200414", "getWidget", 1);
                    Intent intent = new Intent(context, VipActivity.class);
                    startActivity(intent);
                    remarkTipDialog.dismiss();
                }

                @Override
                public void onRightClick(View view) {
                    StatService.onEvent(context, "200416", "getWidget", 1);
                    Intent intent = new Intent(context, VipActivity.class);
                    intent.putExtra("jumpPage", 1);
                    startActivity(intent);
                    remarkTipDialog.dismiss();
                }
            }).build();
            remarkTipDialog.show();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, SocialRemarkActivity.class);
        intent.putExtra("opuserid", opUserId);
        startActivity(intent);
    }

    private void toggleGiftView() {
        if (ViewVisibilityUtils.isVisible(giftContainer)) {
            hideGiftView();
            return;
        }
        initGiftView();
    }

    private void loadRecordList() {
        String recordJson = prefs.getString("social_record_list", "");
        // A length of 1 or less covers the empty default and any stub shorter than "[]". Those go
        // straight to the network instead of being parsed.
        if (recordJson.length() > 1) {
            final List<Map<String, Object>> recordDeletes = new ArrayList<>();
            try {
                JSONArray records = new JSONArray(recordJson);
                // An empty cached array falls back to fetching, and fetching is rate-limited, so
                // repeated calls here cost at most one request per 100 seconds.
                if (records.length() < 1) {
                    fetchReceiveRecords();
                    return;
                } else {
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject record = records.getJSONObject(i);
                        Map<String, Object> item = new HashMap<>();
                        item.put("id", record.getInt("id"));
                        item.put("content", record.getString("content"));
                        recordDeletes.add(item);
                    }
                }
            } catch (JSONException e) {
                Logger.logException(e);
                fetchReceiveRecords();
                return;
            }
            // Records are handed off on a new plain thread, so handleRecordList runs off the main
            // thread.
            new Thread(() -> handleRecordList(recordDeletes)).start();
        } else {
            fetchReceiveRecords();
        }
    }

    private void fetchReceiveRecords() {
        Log.d("TEST", "->getReceiveRecord");
        long lastTime = prefs.getLong("socail_last_get_record", 0);
        long currentTime = System.currentTimeMillis() / 1000;
        // fetch at most once every 100 seconds
        if (currentTime - 100L <= lastTime) {
            return;
        }
        final String userId = prefs.getString("social_userid", "");
        final int lastID = prefs.getInt("social_last_record_id", 0);
        AppUtils.logDebug("userid->" + userId + ", lastID->" + lastID);
        // The record ids fetched here are compared against lastID so that only records newer than
        // the last stored id are kept.
        HttpRequester.getString(context, "http://www.chatapp.example/data/receive_record.json", new HttpRequester.StringCallback() {
            @Override
            public void onSuccess(String response) {
                AppUtils.logDebug("getReceiveRecord->" + response);
                // If the gift config has never been saved, it reads as an empty string and new
                // JSONObject throws. The catch below then drops the whole response without
                // recording a fetch time.
                String giftJson = prefs.getString("social_gift_config", "");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject giftConfig = new JSONObject(giftJson);
                    int errcode = jsonObject.getInt("ret");
                    if (errcode == 0) {
                        JSONArray records = new JSONArray();
                        JSONArray items = jsonObject.getJSONArray("imageList");
                        int maxId = 0;
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.getJSONObject(i);
                            int currId = Integer.parseInt(item.getString("id"));
                            // maxId only moves forward for ids above lastID. Records the user took
                            // part in still advance maxId, so they are skipped for good instead of
                            // being looked at again next time.
                            if (lastID < currId) {
                                if (currId > maxId) {
                                    maxId = currId;
                                }

                                String userid = item.getString("userid");
                                String opuserid = item.getString("opuserid");
                                // Gifts the current user sent or received are left out; only gifts
                                // between other users become records.
                                if (!userid.equals(userId) && !opuserid.equals(userId)) {
                                    String giftid = item.getString("gift");
                                    String usernick = item.getString("usernick");
                                    String opusernick = item.getString("opusernick");
                                    String giftname = "礼物";
                                    if (giftConfig.has(giftid)) {
                                        giftname = giftConfig.getJSONObject(giftid).getString("name");
                                    }
                                    // The displayed gift count is random in the range 1 to 100 and
                                    // does not come from the response.
                                    String content = "「" + usernick + "」赠送「" + opusernick + "」" + giftname + "×" + (new Random().nextInt(100) + 1) + "~ 还等什么，快慷慨送礼吧！";
                                    JSONObject jsonObject1 = new JSONObject();
                                    jsonObject1.put("id", currId);
                                    jsonObject1.put("content", content);
                                    records.put(jsonObject1);
                                }
                            }
                        }
                        long currentTime = System.currentTimeMillis() / 1000;
                        SharedPreferences.Editor editor = prefs.edit();
                        // An empty result list still overwrites the cached list. When that
                        // happens, loadRecordList sees "[]" and calls fetchReceiveRecords again,
                        // but the time just saved stops it within 100 seconds, so the two methods
                        // do not loop forever.
                        editor.putString("social_record_list", records.toString());
                        if (maxId > 0)
                            editor.putInt("social_last_record_id", maxId);
                        editor.putLong("socail_last_get_record", currentTime);
                        editor.apply();
                        Log.d("TEST", "maxID->" + maxId);
                        // Runs the cache path again so the new list goes to handleRecordList the
                        // same way a cached one would.
                        loadRecordList();
                    }
                } catch (JSONException e) {
                    Logger.logException(e);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void loadGift() {
        // After the first load, only the view is refreshed with the last gift type and position.
        // Nothing here sets giftLoaded to true, though.
        if (giftLoaded) {
            refreshGiftView(lastGiftType, lastGiftY);
            return;
        }
        RetrofitClient.getInstance().createApi().getGiftList(ApiRequests.checkReceiveGift()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<SocialGiftBean>() {
            @Override
            protected void onSuccess(SocialGiftBean data) {
                giftView.setGiftList(data.getGift());
            }
        });
    }

    // True when the two latest messages are both of type 10 and the latest one is from today.
    private boolean hasMessageToday() {
        long currentTimeMillis = System.currentTimeMillis();
        long timestamp = currentTimeMillis / 1000;
        // Pulls at most two messages for this user, up to the current Unix time in seconds; the -1
        // argument and what it selects are left to the DAO. The Integer/Long boxing follows the
        // DAO signature.
        Cursor cursor = chatStore.queryMessages(Integer.valueOf(opUserId), Long.valueOf(timestamp), Integer.valueOf(-1), Integer.valueOf(2));
        List<Map<String, Object>> messageList = new ArrayList<>();
        while (cursor.moveToNext()) {
            Integer type = cursor.getInt(cursor.getColumnIndex("type"));
            String content = cursor.getString(cursor.getColumnIndex("time"));
            Map<String, Object> message = new HashMap<>();
            message.put("type", type);
            message.put("time", content);
            messageList.add(message);
        }
        // Fewer than two rows means there is no pair to check, so the answer is false even when
        // the one message is from today.
        if (messageList.size() < 2) {
            return false;
        } else {
            Map<String, Object> messageItem0 = messageList.get(0);
            int firstType = (Integer) messageItem0.get("type");
            if (firstType != 10) {
                return false;
            } else {
                Map<String, Object> messageItem1 = messageList.get(1);
                int secondType = (Integer) messageItem1.get("type");
                if (secondType != 10) {
                    return false;
                } else {
                    // The "time" column holds Unix seconds as text, so it is parsed and multiplied
                    // by 1000 before being wrapped in a Date. For example, 1700000000 becomes
                    // 1700000000000 ms.
                    long lastTime = Long.parseLong((String) messageItem0.get("time"));
                    // Both dates go through the same default-timezone "yyyyMMdd" format, so
                    // "today" means the device's local calendar day rather than the last 24 hours.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    long lastTimeMillis = lastTime * 1000;
                    String currDate = sdf.format(new Date());
                    String lastDate = sdf.format(new Date(lastTimeMillis));
                    return currDate.equals(lastDate);
                }
            }
        }
    }

    private void showBannedDialog() {
        // Only a bannedCode of 1 shows the dialog. The default of -1 and any other value do
        // nothing here. The chat view is hidden, and the dialog cannot be cancelled.
        if (bannedCode == 1) {
            scrollView.setVisibility(View.INVISIBLE);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isBanned", true);
            bannedDialog.setArguments(bundle);
            bannedDialog.setCancelable(false);
            bannedDialog.show(getSupportFragmentManager(), "BannedDialog");
        }
    }

    /**
     * The flag is saved to prefs so the chat stays unlocked after initViews runs again.
     */
    private void unlockChat() {
        isTabChanged = true;
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putBoolean("share_unlock", true);
        editor.apply();
        ViewVisibilityUtils.hide(lockLayout);
    }
}
