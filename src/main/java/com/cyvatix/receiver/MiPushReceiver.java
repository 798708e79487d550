/*
 * Handles push-SDK callbacks for registration, command results, notification arrival and clicks,
 * and pass-through messages, keeping the latest reported values in instance fields. On a
 * successful registration it sends the prefixed regId to the app server and records it in the
 * "robot_talk" preferences, so later registrations within five days skip the upload. Topic
 * subscriptions and clicked-notification data are also written to those preferences. A
 * notification click stores the description and the JSON fields of the content, then always opens
 * IndexActivity.
 */
package com.cyvatix.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobstat.StatService;
import com.cyvatix.ui.IndexActivity;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHelper;
import unnamed.AppUtils;
import unnamed.HttpRequester;
import unnamed.Logger;
import unnamed.TokenStore;

public class MiPushReceiver extends PushMessageReceiver {

    public static final String TAG = "MIPush";

    private String mRegId;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mStartTime;
    private String mEndTime;
    private String desc;

    @Override
    public void onReceiveRegisterResult(final Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first and second command arguments, or null when the list is missing or too short,
        // so the code below must accept null values.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        // The same "robot_talk" preferences are read here and written by the upload callback,
        // onCommandResult and the click handler.
        final SharedPreferences preferences = context.getSharedPreferences("robot_talk", Context.MODE_PRIVATE);

        if ("register".equals(command)) {
            // Result code 0 means success; any other code is only logged and nothing is uploaded
            // or stored.
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
                Log.d(TAG, "注册成功：regId->" + mRegId + ",cmdArg2->" + cmdArg2);
                //上传pushid
                final String pushid = "xiaomi_" + mRegId;
                String oldPushid = preferences.getString("pushid", null);
                long oldTime = preferences.getLong("pushid_updatetime", 0);
                long current = System.currentTimeMillis();

                //小米大于5天更新一次
                if (TextUtils.isEmpty(oldPushid) || !oldPushid.startsWith("xiaomi_") || current - oldTime > 3600 * 120 * 1000L) {

                    Map<String, String> map = new HashMap<>();
                    map.put("openid", AppHelper.getDeviceId(context));
                    map.put("pushid", pushid);
                    map.put("version", AppHelper.getVersionName(context));
                    map.put("channelid", "2001");
                    map.put("token", TokenStore.getToken());
                    String url = "http://www.appserver.example/api.php?cmd=updateUserPushInfo";
                    // The post is asynchronous, so this method returns before any reply arrives,
                    // and the stored id and time change only in the success callback.
                    HttpRequester.postForm(context, url, map, new HttpRequester.StringCallback() {
                        @Override
                        public void onSuccess(String responseDecoded) {
                            AppUtils.logDebug("小米pushid登记成功:" + responseDecoded);
                            try {
                                JSONObject root = new JSONObject(responseDecoded);
                                // Preferences are updated only when the reply has "ret" equal to
                                // 0, so a rejected or failed upload leaves the old time in place
                                // and the next registration tries again.
                                if (root.has("ret") && root.getInt("ret") == 0) {
                                    Log.d(TAG, "上传pushid成功");
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("pushid", pushid);
                                    editor.putLong("pushid_updatetime", System.currentTimeMillis());
                                    editor.apply();
                                }
                            } catch (JSONException e) {
                                Logger.logException(e);
                            }
                        }

                        @Override
                        public void onFailure() {
                            AppUtils.logDebug("小米pushid登记失败");
                        }
                    });
                }
            } else {
                Log.d(TAG, "注册失败，错误码：" + message.getResultCode());
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each branch records its first argument (two for accept-time) only when the command's
        // result code is 0; failed commands change nothing.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
                // Topics containing "VipTag" are saved under "tag_vip" and those containing
                // "LevelTag" under "tag_LEVEL"; VipTag is tested first, so a topic containing both
                // goes to "tag_vip".
                if(mTopic!=null){
                    if (mTopic.contains("VipTag")){
                        SharedPreferences.Editor editor = context.getSharedPreferences("robot_talk", Context.MODE_PRIVATE).edit();
                        editor.putString("tag_vip",mTopic);
                        editor.apply();
                    }else if(mTopic.contains("LevelTag")){
                        SharedPreferences.Editor editor = context.getSharedPreferences("robot_talk", Context.MODE_PRIVATE).edit();
                        editor.putString("tag_LEVEL",mTopic);
                        editor.apply();
                    }
                }

            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.d(TAG, "miPush>>>onNotificationMessageArrived");
        mMessage = message.getContent();
        // A non-empty topic takes precedence, and the alias is recorded only when the message has
        // no topic.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.d(TAG, "miPush>>>onNotificationMessageClicked");
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }

        desc = message.getDescription();
        Log.d(TAG, "desc-->" + desc + ",message-->" + mMessage);

        // The description is stored before the content is parsed, so it is kept even when the
        // content is not valid JSON.
        SharedPreferences preferences = context.getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("PUSH_MSG", desc);
        editor.apply();

        try {
            // A parse failure or a non-string value skips the remaining keys, but control still
            // falls through to launching the activity below.
            JSONObject root = new JSONObject(mMessage);
            if (root.has("action")) {
                String key = root.getString("action");
                // Empty values are not written, so a value stored from an earlier push stays in
                // place.
                if (!"".equals(key)) {
                    editor.putString("PUSH_ACTION", key);
                    editor.commit();
                }
            }
            if (root.has("key")) {
                String key = root.getString("key");
                if (!"".equals(key)) {
                    editor.putString("PUSH_KEY", key);
                    editor.commit();
                }
            }
            if (root.has("page")) {
                String push_page = root.getString("page");
                if (!"".equals(push_page)) {
                    editor.putString("PUSH_PAGE", push_page);
                    editor.commit();
                }
            }

            // The analytics event is sent only when both the id and the label are present, with a
            // count of 1.
            if (root.has("eventid") && root.has("eventlabel")) {
                String eventid = root.getString("eventid");
                String eventlabel = root.getString("eventlabel");
                StatService.onEvent(context, eventid, eventlabel, 1);
            }

            // A push carrying "url" stores it and removes the PUSH_MSG description written earlier
            // in this method.
            if (root.has("url")) {
                editor.putString("PUSH_URL", root.getString("url"));
                editor.putString("PUSH_MSG", null);
                editor.commit();
            }

        } catch (JSONException e) {
            Logger.logException(e);
        }
        // Runs whether or not parsing succeeded; FLAG_ACTIVITY_NEW_TASK is needed because the
        // activity is started from a receiver context rather than from an activity.
        Intent intent1 = new Intent(context, IndexActivity.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent1.addFlags(0x00200000);
        context.startActivity(intent1);

    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Pass-through messages are only cached in the fields, using the same topic-before-alias
        // rule as notifications.
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }
}
