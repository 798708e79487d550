/*
 * Checks an achievement item with the app server when started with an "achitem" extra, then
 * records a newly unlocked achievement locally and shows it to the user. onCreate prepares the
 * context and the AchievementStore. onStartCommand stores the item and starts an asynchronous form
 * post. The reply callback takes the title, either from the reply or from a cached achievement
 * list, and skips items already in the store. It inserts new ones, shows a toast and an unlock
 * dialog, and may also show a level-up prompt.
 */
package com.cyvatix.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.cyvatix.MaidrobotApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AchievementStore;
import unnamed.AppHelper;
import unnamed.AppUtils;
import unnamed.HttpRequester;
import unnamed.Logger;
import unnamed.TokenStore;

public class AchievementService extends Service {


	private String achievementItem;
	private Context context;
	private AchievementStore achievementDb;

	public AchievementService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		// Cleared per service instance; each start command below replaces it with the extra's
		// value.
		achievementItem = null;
		achievementDb = new AchievementStore(context);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {



		// Without the extra the service stops itself, while an extra whose value is null neither
		// starts a check nor stops the service.
		if (null != intent && intent.hasExtra("achitem")) {
			achievementItem = intent.getStringExtra("achitem");
			if (achievementItem != null) {
				checkAchievement();
			}

		} else {
			stopThisService();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	private void checkAchievement() {
		//数据发送
		Map<String, String> map = new HashMap<>();
		map.put("openid", AppHelper.getDeviceId(context));
		map.put("channelid", "2001");
		map.put("item", achievementItem);
		map.put("token", TokenStore.getToken());
		String url = "http://www.appserver.example/index.php?mod=maidrobot&act=CheckAchiByItem";

		HttpRequester.postForm(context, url, map, new HttpRequester.StringCallback() {
			@Override
			public void onSuccess(String responseDecoded) {
				try {
					JSONObject respond = new JSONObject(responseDecoded);
					// Only ret 0 is handled; if item, title, desc or badge is missing, getString
					// or getInt throws and the catch at the end abandons the reply.
					if (respond.getInt("ret") == 0) {
						String item = respond.getString("item");
						String title = respond.getString("title");
						// Level achievements take their title from the cached achievement list
						if (respond.has("level")) {
							String achData = context.getSharedPreferences("ach_sp", Context.MODE_PRIVATE).getString("ach_data", "");
							if (!achData.equals("")) {
								try {
									// The cached list is an object keyed "0", "1", ... under
									// "achi"; the loop takes the title of the first entry whose
									// tag equals the item, and any parse error keeps the server's
									// title.
									JSONObject achievements = new JSONObject(achData).getJSONObject("achi");
									for (int index = 0; index < achievements.length(); index++) {
										JSONObject achievement = achievements.getJSONObject("" + index);
										if (achievement.getString("tag").equals(item)) {
											title = achievement.getString("title");
											break;
										}
									}
								} catch (Exception e) {
									Logger.logException(e);
								}
							}
						}
						String desc = respond.getString("desc");
						int badge = respond.getInt("badge");

						MaidrobotApplication app = (MaidrobotApplication) getApplication();

						if (achievementDb != null) {
							// An item already in the store stops the service without a toast or
							// dialog and skips the level-up check below.
							if (achievementDb.hasAchievement(item)) {
								stopThisService();
								return;
							}
							long rowId = achievementDb.insertAchievement(item, title, desc, badge);

							// The dialog is shown only when the insert returns a positive row id;
							// stopSelf does not end this callback, so the level-up check below
							// still runs.
							if (rowId > 0) {
								Activity activity = app.getCurrentActivity();
								AppUtils.showMessage(activity, "解锁称号，获得2个积分", Toast.LENGTH_SHORT);
								AppUtils.showUnlockDialog(activity, activity, item, title, desc, badge);
								stopThisService();
							}
						}

						// A level-up needs all four keys; "score" is read without a check, so if
						// it is missing getInt throws and the prompt is skipped.
						if (respond.has("level") && respond.has("prompt") && respond.has("description") && respond.has("title")) {
							String prompt = respond.getString("prompt");
							String description = respond.getString("description");
							String levelTitle = respond.getString("title");
							int level = respond.getInt("level");
							int score = respond.getInt("score");
							AppUtils.onLevelUp(app.getCurrentActivity(), description, prompt, levelTitle, level, score);
						}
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

	private void stopThisService() {
		this.stopSelf();
	}


}
