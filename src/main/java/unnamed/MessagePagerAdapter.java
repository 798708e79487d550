/*
 * Builds all pages of a ViewPager up front by cutting the item list into pages of six, each a grid
 * with a back button and an IconGridAdapter. Tapping a cell hides its new marker and saves that
 * change into the game-list JSON in SharedPreferences. Then, depending on the item's level
 * requirement and the stored unlock state, it either opens a mode dialog or logs a stats event and
 * sends the item's word to the TalkingView. Level and unlock state are read once in the
 * constructor, and the pager callbacks only add and remove the prebuilt views.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.cyvatix.R;
import com.cyvatix.ui.homepage.HomepageActivity;
import com.cyvatix.ui.homepage.TalkingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagePagerAdapter extends PagerAdapter {

    /**
     * One inflated view per page, built in the constructor; getCount, instantiateItem and
     * destroyItem index into it by position.
     */
    private List<View> pages;
    /**
     * Set only by the constructor's flag loop, so it ends up holding the last item of the list.
     */
    private Map<String, Object> currentItem;
    /**
     * Maps each item's text to its is_new value and is shared with every page's IconGridAdapter;
     * items with the same text share one entry, and the later item wins.
     */
    private Map<String, Integer> newFlags;
    private SharedPreferences preferences;
    /**
     * Both values are read once in the constructor, so later changes to the stored preferences are
     * not seen by clicks.
     */
    private int level;
    private boolean unlocked;

    public MessagePagerAdapter(final Context context, final TalkingView talkingView,
                               final List<Map<String, Object>> list) {
        preferences = context.getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
        level = preferences.getInt("level", 1);
        boolean activated = preferences.getBoolean("sdpovkstmwtm", false);
        long dueToUnlock = preferences.getLong("jsfaiukaekq", 0);
        // This is seconds since the epoch, so the stored long is compared as seconds. unlocked
        // needs the stored flag true and that time still ahead: stored 1000 with now 999 gives
        // true, and the default 0 never does.
        long timestamp = System.currentTimeMillis() / 1000;
        unlocked = activated && dueToUnlock > timestamp;

        newFlags = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            currentItem = list.get(i);
            // Every item must carry an Integer is_new, which the int cast unboxes.
            newFlags.put((String) currentItem.get("text"), (int) currentItem.get("is_new"));
        }
        pages = new ArrayList<>();
        // six items per page
        int pageNum = (list.size() % 6 == 0) ? list.size() / 6 : list.size() / 6 + 1;
        // pageNum is the ceiling of size / 6: 13 items give 2 + 1 = 3 pages, 12 give 2, and an
        // empty list gives no pages.
        for (int i = 1; i <= pageNum; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.message_grid_layout, null);
            GridView gridView = (GridView) view.findViewById(R.id.message_grid);
            ImageView back = (ImageView) view.findViewById(R.id.back);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    talkingView.showGamePanel();
                }
            });

            final List<Map<String, Object>> list1;
            // Full pages take indices (i-1)*6 up to i*6, and the last page runs to the end, so
            // with 13 items page 3 holds only index 12. subList is a view of list, so list must
            // not change in size after construction.
            if (i != pageNum) {
                list1 = list.subList((i - 1) * 6, i * 6);
            } else {
                list1 = list.subList((i - 1) * 6, list.size());
            }
            IconGridAdapter adapter = new IconGridAdapter(context, list1, newFlags, "avg");
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes this page's sub-list, not the full list.
                    Map<String, Object> item = list1.get(position);
                    final String word = (String) item.get("word");
                    GridViewHolder gridViewHolder = (GridViewHolder) view.getTag();
                    // The icon is hidden and the stored JSON updated only for a cell whose
                    // GridViewHolder has a newIcon.
                    if (gridViewHolder.newIcon != null) {
                        gridViewHolder.newIcon.setVisibility(View.GONE);
                        //保存设置过的new状态
                        String jsonString = preferences.getString("AVGGAMELIST", null);

                        try {
                            // The stored object's game_list maps keys to arrays of items that have
                            // word and is_new; the first item whose word matches gets is_new 0,
                            // and the whole object is saved back.
                            JSONObject jsonObject = new JSONObject(jsonString);
                            JSONObject gameListJsonObject = jsonObject.getJSONObject("game_list");
                            Iterator iterator = gameListJsonObject.keys();
                            boolean needBreak = true;
                            // needBreak turns false after the first match, so the outer loop stops
                            // too, and later items with the same word keep their flag.
                            while (iterator.hasNext() && needBreak) {
                                String key = iterator.next().toString();
                                JSONArray subJSONArray = gameListJsonObject.getJSONArray(key);

                                for (int i = 0; i < subJSONArray.length(); i++) {
                                    JSONObject subJSONObject = subJSONArray.getJSONObject(i);
                                    String subWord = subJSONObject.getString("word");
                                    if (subWord.equals(word)) {
                                        subJSONObject.put("is_new", 0);
                                        subJSONArray.put(i, subJSONObject);
                                        gameListJsonObject.put(key, subJSONArray);
                                        jsonObject.put("game_list", gameListJsonObject);
                                        String newJsonString = jsonObject.toString();
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putString("AVGGAMELIST", newJsonString);
                                        // apply writes to disk in the background, but the
                                        // in-memory preferences return the new string at once.
                                        editor.apply();
                                        needBreak = false;
                                        break;
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            // Bad or missing JSON is only logged; the click still goes on to the
                            // lock check and sends the word.
                            Logger.logException(e);
                        }
                    }

                    // The lock check is skipped while unlocked. Otherwise an item is blocked only
                    // when level is below level_lock and AppHelper.lockResIds has that level:
                    // level 2 with level_lock 5 and an entry for 5 opens the dialog, while without
                    // the entry the word is sent.
                    if (item.containsKey("level_lock") && !unlocked) {
                        int lockModeLevel = (int) item.get("level_lock");
                        if (level < lockModeLevel && AppHelper.lockResIds.containsKey(lockModeLevel)) {
                            talkingView.showModeDialog();
                            return;
                        }
                    }
                    // event_id is optional; when it is absent, no stats event is sent but the word
                    // still is.
                    String eventId = (String) item.get("event_id");
                    if (eventId != null) {
                        StatService.onEvent(context, eventId, word);
                    }
                    ((HomepageActivity) talkingView.activity).defaultLevel = 90;
                    talkingView.sendText(word);
                    talkingView.setHandleFlag(true);
                    talkingView.hidePanels();
                }
            });
            this.pages.add(view);
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key, so identity comparison matches
        // each key to its view.
        return arg0 == arg1;
    }

    /**
     * The view is only detached from the pager and stays in pages, so instantiateItem can add the
     * same instance again later.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position));
        return pages.get(position);
    }

}
