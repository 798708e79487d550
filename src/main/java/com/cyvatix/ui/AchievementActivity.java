/*
 * Shows a grid of achievement badges, marks which ones are complete, and opens a detail dialog
 * when a badge is tapped. On every resume, loadAchievements uses timestamps in SharedPreferences
 * to choose between two paths: rebuild the list from cached JSON through parseAchievements, or
 * request it from the server through fetchAchievements. Both paths clear the shared counters and
 * items list. They then build one map per achievement, keyed "item", "title", "desc", "tip",
 * "cond", "level", "days", "badge" and "complete", and attach a fresh BadgeAdapter. The cached
 * path takes completion only from the local AchievementStore, while the server path also copies
 * server-completed entries into that store. The adapter and the click listener both read the same
 * item maps.
 */
package com.cyvatix.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.cyvatix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AchievementStore;
import unnamed.AppHelper;
import unnamed.AppUtils;
import unnamed.BaseActivity2;
import unnamed.HttpRequester;
import unnamed.Logger;
import unnamed.TokenStore;

@SuppressLint("HandlerLeak")
public class AchievementActivity extends BaseActivity2 {
    private Context context;
    private SharedPreferences prefs;
    /**
     * Seconds since the epoch when the cache was last written, read from prefs in
     * loadAchievements; 0 means no cache has been written.
     */
    private Long updateTime;
    /**
     * Version stored with the cache. It is set in loadAchievements, and fetchAchievements relies
     * on that having run first when it compares it with the server version.
     */
    private Long cachedVersion;
    /**
     * 1 when the cache is younger than one day, otherwise 0; recomputed on each load.
     */
    private int cacheFresh;
    private GridView gridView;
    private TextView countText;
    private ProgressBar progressBar;
    /**
     * One map per achievement, in grid order, so a grid position indexes straight into this list.
     */
    private List<Map<String, Object>> items;
    /**
     * Shared scratch map that the click listener, getView and both build loops all overwrite, so
     * it holds no meaning between calls.
     */
    private Map<String, Object> currentItem;
    private AlertDialog dialog;
    /**
     * Total and completed counts are rebuilt on each load and shown together in the header text.
     */
    private int totalCount;
    private int completedCount;
    private AchievementStore database;
    /**
     * Badge numbers start at 1, so badge n uses index n - 1. For example, badge 3 shows
     * iv_badge_3_large. Numbers above 11 are loaded from the network instead.
     */
    public static final int[] badgeResIds = {
            R.drawable.iv_badge_1_large,
            R.drawable.iv_badge_2_large,
            R.drawable.iv_badge_3_large,
            R.drawable.iv_badge_4_large,
            R.drawable.iv_badge_5_large,
            R.drawable.iv_badge_6_large,
            R.drawable.iv_badge_7_large,
            R.drawable.iv_badge_8_large,
            R.drawable.iv_badge_9_large,
            R.drawable.iv_badge_10_large,
            R.drawable.iv_badge_11_large
    };

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // Records an analytics event for the back button before closing the screen.
                StatService.onEvent(context, "300002", "allachback", 1);
                finish();
                break;
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_achievement);
    }

    @Override
    protected void initData() {
        context = AchievementActivity.this;
        // Private preferences file holding the cache: ach_update_time, ach_version and the raw
        // ach_data response.
        prefs = context.getSharedPreferences("ach_sp", Context.MODE_PRIVATE);
        items = new ArrayList<>();
        database = new AchievementStore((context));
        totalCount = 0;
        completedCount = 0;
    }

    @Override
    protected void initViews() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.achievement_title);
        countText = (TextView) findViewById(R.id.achievement_tv_num);
        gridView = (GridView) findViewById(R.id.achievement_gv_list);
        progressBar = (ProgressBar) findViewById(R.id.achievement_pb);
        findViewById(R.id.ib_back).setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentItem = items.get(position);
                // Picks the dialog from the "complete" int in the item map, where 0 means not yet
                // earned; any other value opens the achieved dialog.
                if ((Integer) currentItem.get("complete") == 0) {
                    showUnachievedDialog(currentItem);
                } else {
                    showAchievedDialog(currentItem);
                }
            }
        });

    }

    /**
     * Reads the activity's items list directly, so whenever that list is rebuilt a new adapter has
     * to be set. Both build paths do this at the end.
     */
    class BadgeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row only for a fresh view and caches its child views in the tag, so
            // recycled rows skip the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_badge, null);
                viewHolder = new ViewHolder();
                viewHolder.badgeImage = (ImageView) convertView.findViewById(R.id.item_badge_iv_color);
                viewHolder.tipText = (TextView) convertView.findViewById(R.id.item_badge_tv_tip);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.item_badge_tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            currentItem = items.get(position);
            String tag = (String) currentItem.get("item");
            String name = (String) currentItem.get("title");
            // The first character of the title is shown as an overlay letter, so every title must
            // be non-empty, since substring(0, 1) throws on an empty string.
            String abbr = name.substring(0, 1);
            int complete = (int) currentItem.get("complete");
            int badge = (int) currentItem.get("badge");
            // The order of these checks matters. An incomplete entry always gets the grey badge
            // whatever its tag; the three festival tags get fixed drawables 9, 10 and 11
            // regardless of their badge number; everything else is chosen by number.
            if (complete == 0) {
                viewHolder.badgeImage.setImageResource(R.drawable.iv_badge_false_large);
            } else if ("christmas".equals(tag)) {
                viewHolder.badgeImage.setImageResource(R.drawable.iv_badge_9_large);
            } else if ("newyear".equals(tag)) {
                viewHolder.badgeImage.setImageResource(R.drawable.iv_badge_10_large);
            } else if ("lanternFestival".equals(tag)) {
                viewHolder.badgeImage.setImageResource(R.drawable.iv_badge_11_large);
            } else {
                // Worked example: badge 12 is greater than 11, so the remote URL ends in
                // iv_badge_12_large.png. Badge 11 instead reads badgeResIds[10].
                if (badge > badgeResIds.length) {
                    // badges without a bundled drawable are loaded remotely
                    StringBuilder sb = new StringBuilder();
                    sb.append("http://cdn.example/maidrobot");
                    sb.append("/mImgPhoto/badge/iv_badge_").append(badge).append("_large.png");
                    Glide.with(context).load(sb.toString()).into(viewHolder.badgeImage);
                } else {
                    viewHolder.badgeImage.setImageResource(badgeResIds[badge - 1]);
                }
            }
            viewHolder.tipText.setText(abbr);
            viewHolder.nameText.setText(name);
            // A completed newyear badge hides the overlay letter.
            if ("newyear".equals(tag) && complete == 1) {
                viewHolder.tipText.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    private void parseAchievements(String result) {
        // Everything is reset before parsing. A failed parse or a non-zero ret therefore leaves an
        // empty grid instead of stale entries.
        totalCount = 0;
        completedCount = 0;
        currentItem = null;
        items.clear();
        gridView.setAdapter(null);
        try {
            JSONObject allJson = new JSONObject(result);
            int ret = allJson.getInt("ret");
            if (ret == 0) {
                JSONObject achievements = allJson.getJSONObject("achi");
                // Entries are stored under the keys "0", "1" and so on, and the loop counts them
                // with length(), so the keys must run contiguously from 0.
                totalCount = achievements.length();
                for (int i = 0; i < totalCount; i++) {
                    JSONObject item = achievements.getJSONObject("" + i);
                    String tag = item.getString("tag");
                    String name = item.getString("title");
                    String desc = item.getString("desc");
                    String tip = item.getString("tips");
                    String termDesc = item.getString("cond");
                    int levelLimit = item.getInt("level");
                    int requiredDays = item.getInt("days");
                    int badge = item.getInt("badge");
                    // The server's "complete" value is still required (getInt throws if it is
                    // absent), but the displayed state comes only from whether the local store has
                    // the tag.
                    int complete = item.getInt("complete");
                    int dbVersion = 0;
                    if (database.hasAchievement(tag)) {
                        completedCount++;
                        dbVersion = 1;
                    }
                    currentItem = new HashMap<String, Object>();
                    currentItem.put("item", tag);
                    currentItem.put("title", name);
                    currentItem.put("desc", desc);
                    currentItem.put("tip", tip);
                    currentItem.put("cond", termDesc);
                    currentItem.put("level", levelLimit);
                    currentItem.put("days", requiredDays);
                    currentItem.put("badge", badge);
                    currentItem.put("complete", dbVersion);
                    items.add(currentItem);
                }
                // The header shows completed over total, for example (3/10).
                countText.setText("我的成就（" + completedCount + "/" + totalCount + "）");
                BadgeAdapter adapter = new BadgeAdapter();
                gridView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            Logger.logException(e);
            AppUtils.showMessage(context, "获取成就失败，请检查网络连接", Toast.LENGTH_SHORT);
        }
    }

    private void loadAchievements() {
        updateTime = (prefs.getLong("ach_update_time", 0));
        cachedVersion = (prefs.getLong("ach_version", 0));

        // Time is kept in seconds to match the stored ach_update_time.
        Long newUpdateTime = System.currentTimeMillis() / 1000;

        // cached data is used for up to one day
        if (cachedVersion != 0 && updateTime != 0
                && (newUpdateTime - updateTime) <= 24 * 60 * 60) {
            cacheFresh = 1;
        } else {
            cacheFresh = 0;
        }

        if (cacheFresh == 1) {
            // If the cache counts as fresh but ach_data is absent, nothing is shown and no fetch
            // is made.
            String oldJson = prefs.getString("ach_data", null);
            if (oldJson != null) {
                parseAchievements(oldJson);
            }
        } else if (cacheFresh == 0) {
            fetchAchievements();
        }
    }

    private void fetchAchievements() {
        // The progress bar stays visible until one of the callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);
        String url = "http://api.example/index.php?mod=maidrobot&act=getAchiContent";
        String openid = AppHelper.getDeviceId(context);
        String channelId = "2001";
        long ver = prefs.getLong("ach_version", 0);
        Map<String, String> store = new HashMap<>();
        store.put("openid", openid);
        store.put("channelid", channelId);
        // Sends the cached version so the server can report whether it has changed; the comparison
        // happens below.
        store.put("version", "" + ver);
        store.put("token", TokenStore.getToken());
        HttpRequester.postForm(context, url, store, new HttpRequester.StringCallback() {
            @Override
            public void onSuccess(String result) {
                progressBar.setVisibility(View.GONE);
                // Same reset as in parseAchievements, done before reading the response.
                totalCount = 0;
                completedCount = 0;
                currentItem = null;
                items.clear();
                gridView.setAdapter(null);
                try {
                    JSONObject allJson = new JSONObject(result);
                    int ret = allJson.getInt("ret");
                    if (ret == 0) {
                        Long version = allJson.getLong("version");
                        JSONObject achievements;
                        // When the server version equals the cached one, the entries come from the
                        // cached ach_data, and the response supplies only ret and version.
                        if (cachedVersion.equals(version)) {
                            String oldJson = prefs.getString("ach_data", null);
                            if (oldJson != null) {
                                achievements = new JSONObject(oldJson).getJSONObject("achi");
                            } else {
                                achievements = null;
                            }
                        } else {
                            achievements = allJson.getJSONObject("achi");
                        }
                        totalCount = achievements.length();
                        for (int i = 0; i < totalCount; i++) {
                            JSONObject item = achievements.getJSONObject("" + i);
                            String tag = item.getString("tag");
                            String name = item.getString("title");
                            String desc = item.getString("desc");
                            String tip = item.getString("tips");
                            String termDesc = item.getString("cond");
                            int levelLimit = item.getInt("level");
                            int requiredDays = item.getInt("days");
                            int badge = item.getInt("badge");
                            int complete = item.getInt("complete");
                            // This is the sync rule. A tag already in the local store always
                            // counts as complete. A missing tag that the server marks complete is
                            // inserted, and it is counted only when the insert returns a positive
                            // row id. Otherwise the server's value is kept as-is.
                            if (!database.hasAchievement(tag)) {
                                // store achievements completed on the server but missing locally
                                if (complete == 1) {
                                    long out = database.insertAchievement(tag, name, desc, badge);
                                    if (out > 0) {
                                        completedCount++;
                                        complete = 1;
                                        Log.d("TEST", "同步成功：" + tag);
                                    }
                                }
                            } else {
                                completedCount++;
                                complete = 1;
                            }
                            currentItem = new HashMap<String, Object>();
                            currentItem.put("item", tag);
                            currentItem.put("title", name);
                            currentItem.put("desc", desc);
                            currentItem.put("tip", tip);
                            currentItem.put("cond", termDesc);
                            currentItem.put("level", levelLimit);
                            currentItem.put("days", requiredDays);
                            currentItem.put("badge", badge);
                            currentItem.put("complete", complete);
                            items.add(currentItem);
                        }
                        // The cache is rewritten only when the version changes. An unchanged
                        // version leaves ach_update_time as it was, so once the day has passed,
                        // each later resume fetches again.
                        if (!version.equals(cachedVersion)) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putLong("ach_version", version);
                            editor.putLong("ach_update_time", System.currentTimeMillis() / 1000);
                            // Stores the raw response, whose "achi" layout parseAchievements reads
                            // back later.
                            editor.putString("ach_data", result);
                            editor.apply();
                        }
                        countText.setText("我的成就（" + completedCount + "/" + totalCount + "）");
                        BadgeAdapter adapter = new BadgeAdapter();
                        gridView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    Logger.logException(e);
                    AppUtils.showMessage(context, "获取成就失败，请检查网络连接", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure() {
                // On failure only the progress bar is hidden; items and the adapter are left as
                // they were before the request.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void showAchievedDialog(Map<String, Object> item) {
        // Tries the custom dialog style first and falls back to the default theme if building with
        // it throws.
        try {
            dialog = new AlertDialog.Builder(context, R.style.CommonDialogStyle).create();
        } catch (Throwable e) {
            dialog = new AlertDialog.Builder(context).create();
        }
        // The dialog is shown before its content is set, and the child views are then looked up
        // through its window, which holds the dialog_ach layout.
        dialog.show();
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_ach);
        final Window window = dialog.getWindow();
        ImageView iv_badge = (ImageView) window.findViewById(R.id.ach_iv_badge);
        TextView tv_abbr = (TextView) window.findViewById(R.id.ach_tv_abbr);
        TextView tv_ach = (TextView) window.findViewById(R.id.ach_tv_ach);
        TextView tv_intro = (TextView) window.findViewById(R.id.ach_tv_intro);
        String tag = (String) item.get("item");
        String name = (String) item.get("title");
        String abbr = name.substring(0, 1);
        int badge = (int) item.get("badge");
        String desc = (String) item.get("desc");
        // Unlike the grid, only christmas and newyear get fixed drawables here; every other tag is
        // chosen by badge number, using the same remote rule for numbers above 11.
        if ("christmas".equals(tag)) {
            iv_badge.setImageResource(R.drawable.iv_badge_9_large);
        } else if ("newyear".equals(tag)) {
            iv_badge.setImageResource(R.drawable.iv_badge_10_large);
        } else {
            if (badge > badgeResIds.length) {
                StringBuilder sb = new StringBuilder();
                sb.append("http://cdn.example/maidrobot");
                sb.append("/mImgPhoto/badge/iv_badge_").append(badge).append("_large.png");
                Glide.with(context).load(sb.toString()).into(iv_badge);
            } else {
                iv_badge.setImageResource(badgeResIds[badge - 1]);
            }
        }
        tv_abbr.setText(abbr);
        tv_ach.setText(name);
        tv_intro.setText(desc);
        // Hides the overlay letter for newyear, matching the grid row.
        if ("newyear".equals(tag)) {
            tv_abbr.setVisibility(View.GONE);
        }
    }

    private void showUnachievedDialog(Map<String, Object> item) {
        // Uses the same style fallback and show-then-setContentView order as showAchievedDialog,
        // but with the dialog_noach layout.
        try {
            dialog = new AlertDialog.Builder(context, R.style.CommonDialogStyle).create();
        } catch (Throwable e) {
            dialog = new AlertDialog.Builder(context).create();
        }
        dialog.show();
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_noach);
        final Window window = dialog.getWindow();
        TextView tv_abbr = (TextView) window.findViewById(R.id.noach_tv_abbr);
        TextView tv_ach = (TextView) window.findViewById(R.id.noach_tv_ach);
        TextView tv_terms = (TextView) window.findViewById(R.id.noach_tv_term);
        TextView tv_limited = (TextView) window.findViewById(R.id.noach_tv_limited);
        TextView tv_required = (TextView) window.findViewById(R.id.noach_tv_required);
        TextView tv_tip = (TextView) window.findViewById(R.id.noach_tv_tip);
        String name = (String) item.get("title");
        String abbr = name.substring(0, 1);
        String tip = (String) item.get("tip");
        String termDesc = (String) item.get("cond");
        int levelLimit = (int) item.get("level");
        int requiredDays = (int) item.get("days");
        tv_abbr.setText(abbr);
        tv_ach.setText(name);
        tv_terms.setText("获取条件：" + termDesc);
        // A level of 0 means no level limit. Any other value is shown with a level suffix, so 5
        // becomes 5级.
        if (levelLimit == 0) {
            tv_limited.setText("等级限制：无");
        } else {
            tv_limited.setText("等级限制：" + levelLimit + "级");
        }
        // A day count of 0 means no login requirement. Otherwise the text asks for that many
        // consecutive days, for example 7.
        if (requiredDays == 0) {
            tv_required.setText("登陆要求：无");
        } else {
            tv_required.setText("登陆要求：连续登陆" + requiredDays + "天以上");
        }
        tv_tip.setText("小提示：" + tip);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the analytics resume call so page time is recorded.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Reloads on every return to the foreground, so a changed cache age or newly stored
        // achievements show up without restarting the screen.
        loadAchievements();
    }

    /**
     * Holds the three child views of item_badge and is stored as the row's tag for reuse.
     */
    public final class ViewHolder {
        public ImageView badgeImage;
        public TextView tipText;
        public TextView nameText;
    }

}
