/*
 * Shows a full-screen popup with the user's level, title, days until the next level and a grid of
 * up to eight achievement badges. The constructor first fills the views from values cached in the
 * "robot_talk" preferences. It may then refresh them through fetchLevelInfo, which writes the new
 * values back to the same cache. syncAchievements saves the achievement list into the "ach_sp"
 * preferences and the AchievementStore once, then calls loadBadges again so the grid shows it.
 * loadBadges sets the shared showAll flag, which the grid's click listener and BadgeAdapter both
 * read to choose between badge cells and a single view-all cell.
 */
package com.cyvatix.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.cyvatix.R;
import com.cyvatix.ui.AchievementActivity;
import com.cyvatix.ui.vip.VipActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AchievementStore;
import unnamed.AppHelper;
import unnamed.AppUtils;
import unnamed.HttpRequester;
import unnamed.Logger;
import unnamed.TokenStore;

public class AchievementPopup extends PopupWindow {

	private Context context;
	private Activity activity;
	private FrameLayout contentView;
	/**
	 * Holds the cached level, title, days and prior text, the last level refresh time in seconds,
	 * and the one-time VIP click flag.
	 */
	private SharedPreferences prefs = null;
	private TextView curLevelText;
	private TextView nextLevelText;
	private TextView daysText;
	private TextView newsText;
	private TextView numsText;
	private GridView achievementGrid;
	private Button levelUpButton;
	/**
	 * True when the grid holds only the view-all cell; false when it holds eight badges plus the
	 * view-all cell at position 8. Set by loadBadges.
	 */
	private boolean showAll;

    /**
     * Local badge drawables indexed by badge number minus one, so badge 1 maps to index 0; badge
     * numbers above the array length are loaded remotely in BadgeAdapter.
     */
    public static final int[] BADGE_IMAGES = {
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
	
	/**
	 * The Activity supplies the window size and starts the next screens; context is used for
	 * preferences, inflation and stat events.
	 */
	public AchievementPopup(Context context, Activity parent) {
		
		super(parent);
		this.context = context;
		this.activity = parent;
		prefs = this.context.getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
		showAll = true;
		
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = (FrameLayout) inflater.inflate(R.layout.popup_achievement, null);
        // Taps that reach the root layout close the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AchievementPopup.this.dismiss();
			}
        }); 
        
        curLevelText = (TextView) contentView.findViewById(R.id.ach_tv_curlevel);
        nextLevelText = (TextView) contentView.findViewById(R.id.ach_tv_nextlevel);
        daysText = (TextView) contentView.findViewById(R.id.ach_tv_days);
        newsText = (TextView) contentView.findViewById(R.id.ach_tv_news);
        numsText = (TextView) contentView.findViewById(R.id.ach_tv_nums);
        achievementGrid = (GridView) contentView.findViewById(R.id.ach_gv_achievement);
        achievementGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With eight badges shown, only the ninth cell (position 8) opens the full
				// achievement list; with only the view-all cell shown, any tap opens it. The popup
				// is dismissed before the activity starts.
				if (!showAll && position == 8) {
					StatService.onEvent(context, "300001", "checkallach", 1);
					dismiss();
					activity.startActivity(new Intent(activity, AchievementActivity.class));
				} else if (showAll) {
					StatService.onEvent(context, "300001", "checkallach", 1);
					dismiss();
					activity.startActivity(new Intent(activity, AchievementActivity.class));
				}
			}        	
        });
		levelUpButton = (Button) contentView.findViewById(R.id.ach_btn_levelup);
		levelUpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 如果VIP加速没有点过，就记录
				if (!prefs.getBoolean("vip_speed_record", false)) {
					StatService.onEvent(context, "200399", "vipSpeed", 1);
					SharedPreferences.Editor editor = prefs.edit();
					// Setting the flag means the stat event is sent only on the first tap, across
					// all later popups.
					editor.putBoolean("vip_speed_record", true);
					editor.apply();
				}
				
				// VIP快速升级
				Intent intent = new Intent(activity, VipActivity.class);
				activity.startActivity(intent);
				dismiss();
			}
		});
		
		// 先从本地读取
		String title = prefs.getString("self_title", "初次见面");
		// Cached values, with defaults on a first run, are shown at once so the popup is filled
		// while any network refresh is pending.
		curLevelText.setText("Lv." + prefs.getInt("self_level", 1) + "  " + title);
		String next_title = prefs.getString("self_next_title", "初入家门");
		nextLevelText.setText("Lv." + prefs.getInt("self_next_level", 2) + "  " + next_title);
		int next_day = prefs.getInt("self_next_day", 7);
		// Replaced straight away by the styled sentence from showDaysToUpgrade.
		daysText.setText(""+next_day);
		showDaysToUpgrade(next_day);
		// Uses the same leading padding as fetchLevelInfo, so cached and fetched text are laid out
		// alike.
		newsText.setText("                      " + prefs.getString("self_prior", "发天气，你懂的"));

		loadBadges();

		// 检查是否需要更新等级信息
		long last = prefs.getLong("last_update_level_info", 0);
		// Times are compared in seconds: with the last update at 1000 and now at 87401, the gap of
		// 86401 exceeds 86400 (one day) and a refresh is requested; a stored 0 always triggers
		// one.
		long now = System.currentTimeMillis()/1000;
		if (now - last > 1*24*60*60) {
			fetchLevelInfo();
		}

		// 检查成就信息
		syncAchievements();
		
		// 设置窗体
		setContentView(contentView);
		// Covers the whole default display so the semi-transparent background dims the screen
		// behind the content.
		setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
		setHeight(activity.getWindowManager().getDefaultDisplay().getHeight());
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x99000000));
	}

	/**
	 * 从服务器拉取成就列表并保存
	 */
	private void syncAchievements() {
		SharedPreferences preferences = context.getSharedPreferences("ach_sp", Context.MODE_PRIVATE);
		// A stored version of 0 means no list has been saved yet, so the request below is repeated
		// on each popup until one succeeds with ret 0 and a nonzero version.
		Long savedVersion = preferences.getLong("ach_version", 0L);

		// 只拉取一次
		if (savedVersion == 0L) {
			Map<String, String> params = new HashMap<>();
			params.put("openid", AppHelper.getDeviceId(context));
			params.put("channelid", "2001");
			params.put("version", "0");
			params.put("token", TokenStore.getToken());

			HttpRequester.postForm(context, "https://api.example/index.php?mod=maidrobot&act=getAchiContent", params, new HttpRequester.StringCallback() {
				@Override
				public void onSuccess(String result) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.getInt("ret") == 0) {
							// The whole raw response is cached so loadBadges can later build the
							// unearned cells and the total count from it.
							Long newVersion = json.getLong("version");
							SharedPreferences preferences = context.getSharedPreferences("ach_sp", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putLong("ach_version", newVersion);
							editor.putString("ach_data", result);
							editor.putLong("ach_update_time", System.currentTimeMillis()/1000);
							editor.apply();

							JSONObject items = json.getJSONObject("achi");
							AchievementStore store = new AchievementStore(context);
							// The code reads achi as an object keyed "0" up to its length minus
							// one; a missing key throws JSONException, which ends the loop and
							// skips the reload below.
							for (int i = 0; i < items.length(); i++) {
								JSONObject item = items.getJSONObject(i+"");
								String tag = item.getString("tag");
								String title = item.getString("title");
								String desc = item.getString("desc");
								int badge = item.getInt("badge");
								int complete = item.getInt("complete");
								// Only completed achievements are stored, and hasAchievement keeps
								// a tag from being inserted twice.
								if (complete == 1) {
									if (!store.hasAchievement(tag)) {
										store.insertAchievement(tag, title, desc, badge);
									}
								}
							}
							// Rebuilds the grid from the freshly cached list and the stored
							// achievements.
							loadBadges();
						}
					} catch (JSONException e) {
						Logger.logException(e);
					}
				}
				@Override
				public void onFailure() {}
			});
		}
	}

	/*
	 * 显示升级还需XX天的文字
	 */
	private void showDaysToUpgrade(int days) {
		String result = "升级还需 " + days + " 天";
		SpannableString spnString = new SpannableString(result);
		// For days = 7 the text is "升级还需 7 天" (8 chars): the first span styles indices 0 to 3, the
		// four characters before the space, and the second styles index 7, the final character;
		// the number and spaces keep the TextView's own style.
		spnString.setSpan(new TextAppearanceSpan(context, R.style.signTextStyle), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spnString.setSpan(new TextAppearanceSpan(context, R.style.signTextStyle), spnString.length()-1, spnString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		daysText.setText(spnString, TextView.BufferType.SPANNABLE);
	}
	
    /**
     * Requests the current level, title, next level, days left and prior text, shows each field
     * that is present and writes it to the same preference keys the constructor reads.
     */
    private void fetchLevelInfo() {
    	
        Map<String,String> params = new HashMap<String, String>();
        params.put("openid", AppHelper.getDeviceId(context));
		params.put("channelid", "2001");
        params.put("token", TokenStore.getToken());

        HttpRequester.postForm(context, "https://api.example/api.php?cmd=getNick", params, new HttpRequester.StringCallback() {
            @Override
            public void onSuccess(final String result) {
            	// If the popup is not showing when the response arrives, the result is dropped and
            	// nothing is cached, so the next popup will request again.
            	if (!AchievementPopup.this.isShowing())
            		return;
            	
		        // One editor collects all fields and is applied once at the end, also after a JSON
		        // error, so fields parsed before the error are still saved.
		        SharedPreferences.Editor editor = prefs.edit();
                try {
                    JSONObject json = new JSONObject(result);
                    // Each pair is shown and saved only when both of its keys exist.
                    if (json.has("level") && json.has("title")) {
                    	String level = json.get("level").toString();
                    	String title = json.get("title").toString();
                        curLevelText.setText("Lv." + level + "  " + title);
                        editor.putInt("self_level", json.getInt("level"));
                        editor.putString("self_title", json.getString("title"));
                    }
                    if (json.has("next_day")) {
                        showDaysToUpgrade(json.getInt("next_day"));
                        editor.putInt("self_next_day", json.getInt("next_day"));
                    }
                    if (json.has("next_level") && json.has("next_title")) {
                        String level = json.get("next_level").toString();
                        String title = json.get("next_title").toString();
                        nextLevelText.setText("Lv." + level + "  " + title);
                        editor.putInt("self_next_level", json.getInt("next_level"));
                        editor.putString("self_next_title", json.getString("next_title"));
                    }
                    if (json.has("next_prior")) {
                        newsText.setText("                      " + json.get("next_prior").toString());
                        editor.putString("self_prior", json.getString("next_prior"));
                        // The refresh time is stored only together with next_prior, so a response
                        // without it lets the one-day check in the constructor fetch again next
                        // time.
                        editor.putLong("last_update_level_info", System.currentTimeMillis()/1000);
                    }
                } catch (JSONException e) {
                    Logger.logException(e);
                	AppUtils.showMessage(context, "获取等级和称号失败", Toast.LENGTH_SHORT);
                }
		        editor.apply();
            }
            @Override
            public void onFailure() {
            	AppUtils.showMessage(context, "获取等级和称号失败", Toast.LENGTH_SHORT);
            }
        });
    	
    }

	/**
	 * Caches the four child views of one grid cell and is stored as the cell's tag, so recycled
	 * cells skip findViewById.
	 */
	public final class BadgeViewHolder {
		public ImageView colorImage;
		public TextView tipText;
		public TextView nameText;
		public TextView jumpAllText;
	}

	/**
	 * 加载用户解锁了的成就
	 */
	private void loadBadges() {
		List<Map<String, Object>> badges = new ArrayList<>();

		// 从本地读取成就列表
		SharedPreferences preferences = context.getSharedPreferences("ach_sp", Context.MODE_PRIVATE);
		String achData = preferences.getString("ach_data", null);
		// Total shown before the list has ever been cached; afterwards it is the number of entries
		// in the cached achi object.
		int achiCount = 23;
		if (achData != null) {
			try {
				JSONObject json = new JSONObject(achData);
				achiCount = json.getJSONObject("achi").length();
			} catch (JSONException e) {
				Logger.logException(e);
			}
		}
		
		// 已获得的成就
		AchievementStore store = new AchievementStore(context);
		Cursor cursor = store.getAllAchievements();
		int count = cursor.getCount();
		// Example: 5 stored achievements and a total of 23 show "我的称号（5/23)".
		numsText.setText("我的称号（" + count + "/" + achiCount + ")");
		while (cursor.moveToNext()) {
			try {
				String item = cursor.getString(cursor.getColumnIndex("achitem"));
				String title = cursor.getString(cursor.getColumnIndex("title"));
				// The first character of the title is shown on the badge; an empty title throws,
				// and the catch below skips that row.
				String single = title.substring(0, 1);
				int badge = cursor.getInt(cursor.getColumnIndex("badge"));
				Map<String, Object> cell = new HashMap<>();
				cell.put("item", item);
				cell.put("title", title);
				cell.put("single", single);
				cell.put("badge", badge);
				cell.put("got", 1);
				badges.add(cell);
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		cursor.close();
		// The grid takes exactly eight badges. Extra earned ones are cut off, and missing slots
		// are filled in key order from the cached list with achievements not yet earned.
		if (badges.size() > 8) {
			badges = badges.subList(0, 8);
		} else if (badges.size() < 8) {
			// 未获得的成就
			int estCount = 8-badges.size();
			if (achData != null) {
				try {
					
					JSONObject json = new JSONObject(achData);
					JSONObject items = json.getJSONObject("achi");
					int len = items.length();
					for (int i = 0; i < len && estCount > 0; i++) {
					
						JSONObject item = items.getJSONObject(i + "");
						String tag = item.getString("tag");
						String title = item.getString("title");
						int badge = item.getInt("badge");
						if (!store.hasAchievement(tag)) {
							String single = title.substring(0, 1);
							Map<String, Object> cell = new HashMap<>();
							cell.put("item", tag);
							cell.put("title", title);
							cell.put("single", single);
							cell.put("badge", badge);
							cell.put("got", 0);
							badges.add(cell);
							estCount--;
						}
					
					}
				
				} catch (JSONException e) {
					Logger.logException(e);
				}
			}
		}

		// Example: 3 earned and no cached list leave 3 cells, so the list is emptied and only the
		// view-all cell remains; 5 earned plus 3 unearned give 8 and are kept.
		if (badges.size() != 8) {
			// 如果成就不足八个，则不显示
			badges.clear();
		}
		Map<String, Object> showAllCell = new HashMap<>();
		showAllCell.put("item", "");
		showAllCell.put("title", "");
		showAllCell.put("single", "");
		showAllCell.put("badge", 1);
		showAllCell.put("got", 0);
		badges.add(showAllCell);
		// Nine entries means eight badges plus the view-all cell, so showAll is false; a lone
		// view-all cell makes it true.
		showAll = (badges.size() != 9);
		
		// A new adapter is set on each call, so the reload from syncAchievements replaces the grid
		// contents.
		BadgeAdapter adapter = new BadgeAdapter(badges, showAll);
		achievementGrid.setAdapter(adapter);
	}
	
	/**
	 * Binds the cells built by loadBadges; each item map holds item, title, single, badge and got
	 * (1 earned, 0 not).
	 */
	class BadgeAdapter extends BaseAdapter {
		private List<Map<String, Object>> items;
		private boolean showAll;
		/**
		 * Scratch reference to the map being bound in getView.
		 */
		private Map<String, Object> currentItem;
		
		public BadgeAdapter(List<Map<String, Object>> theItems, boolean all) {
			items = theItems;
			showAll = all;
		}
		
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
			BadgeViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_badge, null);
				holder = new BadgeViewHolder();
				holder.colorImage = (ImageView) convertView.findViewById(R.id.item_badge_iv_color);
				holder.tipText = (TextView) convertView.findViewById(R.id.item_badge_tv_tip);
				holder.nameText = (TextView) convertView.findViewById(R.id.item_badge_tv_name);
				holder.jumpAllText = (TextView) convertView.findViewById(R.id.item_badge_tv_jumpall);
				convertView.setTag(holder);
			} else {
				holder = (BadgeViewHolder) convertView.getTag();
			}
			
			// In view-all mode every cell shows only the jump-all text; in badge mode only the
			// ninth cell does.
			if (showAll || position == 8) {
				holder.colorImage.setVisibility(View.INVISIBLE);
				holder.tipText.setVisibility(View.INVISIBLE);
				holder.nameText.setVisibility(View.INVISIBLE);
				holder.jumpAllText.setVisibility(View.VISIBLE);
			} else {
				currentItem = items.get(position);
				String item = (String)currentItem.get("item");
				int badge = (Integer)currentItem.get("badge");
				String single = (String)currentItem.get("single");
				String title = (String)currentItem.get("title");
				int got = (Integer)currentItem.get("got");
				if (got == 1) {
                    // 节日成就使用固定的本地图标
					if ("christmas".equals(item)){
						holder.colorImage.setImageResource(R.drawable.iv_badge_9_large);
					} else if ("newyear".equals(item)){
						holder.colorImage.setImageResource(R.drawable.iv_badge_10_large);
					} else if ("lanternFestival".equals(item)){
						holder.colorImage.setImageResource(R.drawable.iv_badge_11_large);
					} else{
                        // Badge numbers past the local array (above 11) are fetched as a remote
                        // image named by the number; 1 to 11 use BADGE_IMAGES, so badge 3 uses
                        // index 2.
                        if (badge > BADGE_IMAGES.length){
                            String imgUrl = "http://files.example/maidrobot/mImgPhoto/badge/iv_badge_" + badge + "_large.png";
                            try{
                                Glide.with(context).load(imgUrl).into(holder.colorImage);
                            }catch (Exception e){
                                // Falls back to the first local badge if Glide throws while
                                // starting the load.
                                holder.colorImage.setImageResource(BADGE_IMAGES[0]);
                            }
                        } else{
                            holder.colorImage.setImageResource(BADGE_IMAGES[badge-1]);
                        }
					}
				} else {
					// Every unearned achievement shares one locked image but keeps its title and
					// first character.
					holder.colorImage.setImageResource(R.drawable.iv_badge_false_large);
				}
				holder.tipText.setText(single);
				holder.nameText.setText(title);
				// 新年成就不显示首字
				if (("newyear").equals(item)){
					holder.tipText.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}
}
