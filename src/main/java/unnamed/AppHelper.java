/*
 * Collects static helpers for the app: package version lookup, external-storage paths, gift lookup
 * tables, a tap-to-open notification and a device identifier. getDeviceId and isFlagEnabled read
 * the same private preferences file, and getDeviceId writes back the identifiers it finds so that
 * later calls can use a cached value instead of asking the system again. The only mutable field is
 * lockLevel. Everything else is a constant table or a method that keeps no state of its own. The
 * static block fills lockResIds when the class loads, before any caller can read it.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.cyvatix.R;
import com.cyvatix.ui.IndexActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AppHelper {
    /**
     * Starts at 5, which is a key of lockResIds, so lockResIds.get(lockLevel) finds a drawable.
     * Any value other than 5 or 18 gives null there.
     */
    public static int lockLevel = 5;

    /**
     * Reads versionCode for the package named by the literal, which need not be the caller's own
     * package. If that package isn't installed, the exception is logged and -1 is returned.
     */
    public static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo("com.cyvatix.activity", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) { Logger.logException(e); }
        return versionCode;
    }

    /**
     * Same lookup as getVersionCode but for versionName. A missing package yields the empty string
     * after logging.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo("com.cyvatix.activity", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) { Logger.logException(e); }
        return versionName;
    }

    /**
     * Returns the external storage root only when its state equals "mounted" and "" otherwise.
     * Callers that append a suffix then get a path at the filesystem root; for example,
     * getCrashDir() gives "/maid/crash".
     */
    public static String getStorageDir() {
        File dir = Environment.getExternalStorageState().equals("mounted")
                ? Environment.getExternalStorageDirectory().getAbsoluteFile() : null;
        return dir != null ? dir.toString() : "";
    }

    /**
     * Both paths are plain concatenations under the storage root, e.g. root R yields R +
     * "/maid/crash". Nothing here creates the directories.
     */
    public static String getCrashDir() { return getStorageDir() + "/maid/crash"; }
    public static String getQlImageDir() { return getStorageDir() + "/maid/qlimg"; }

    /**
     * Gift drawables, 46 entries: eight iv_gift images, then groups by drawable-name prefix of 5,
     * 5, 5, 6, 8, 4 and 5. giftNames and giftMessages also hold 46 entries each, so one index i
     * selects the image, name and message of the same gift.
     */
    public static final int[] giftResIds = {
            R.drawable.iv_gift_1, R.drawable.iv_gift_2, R.drawable.iv_gift_3,
            R.drawable.iv_gift_4, R.drawable.iv_gift_5, R.drawable.iv_gift_6,
            R.drawable.iv_gift_7, R.drawable.iv_gift_8,
            R.drawable.qixi_gift_01, R.drawable.qixi_gift_02, R.drawable.qixi_gift_03, R.drawable.qixi_gift_04, R.drawable.qixi_gift_05,
            R.drawable.midautumn_gift_01, R.drawable.midautumn_gift_02, R.drawable.midautumn_gift_03, R.drawable.midautumn_gift_04, R.drawable.midautumn_gift_05,
            R.drawable.single_day_gift_01, R.drawable.single_day_gift_02, R.drawable.single_day_gift_03, R.drawable.single_day_gift_04, R.drawable.single_day_gift_05,
            R.drawable.christmas_gift_01, R.drawable.christmas_gift_02, R.drawable.christmas_gift_03, R.drawable.christmas_gift_04, R.drawable.christmas_gift_05, R.drawable.christmas_gift_06,
            R.drawable.special_gift_01, R.drawable.special_gift_02, R.drawable.special_gift_03, R.drawable.special_gift_04, R.drawable.special_gift_05, R.drawable.special_gift_06, R.drawable.special_gift_07, R.drawable.special_gift_08,
            R.drawable.new_year_gift_01, R.drawable.new_year_gift_02, R.drawable.new_year_gift_03, R.drawable.new_year_gift_04,
            R.drawable.spring_festival_gift_01, R.drawable.spring_festival_gift_02, R.drawable.spring_festival_gift_03, R.drawable.spring_festival_gift_04, R.drawable.spring_festival_gift_05
    };

    /**
     * Names aligned by index with giftResIds. They are not unique: entries 21 and 33 hold the same
     * string, so a search for that name to recover an index stops at 21.
     */
    public static final String[] giftNames = {
            "\u68d2\u68d2\u7cd6", "\u631a\u7231\u73ab\u7470", "\u9999\u8fa3\u9e21\u817f",
            "\u84dd\u8272\u5996\u59ec", "\u5c0f\u5fc3\u5fc3", "\u751f\u65e5\u86cb\u7cd5", "\u4e18\u6bd4\u7279",
            "\u6c38\u6052\u6212\u6307", "\u7231\u610f\u6d53\u6d53", "\u70ed\u60c5\u4f3c\u706b",
            "\u6ee1\u6ee1\u7684\u7231", "\u6c38\u8fdc\u7684\u7231", "\u76f8\u4f34\u6c38\u4e45",
            "\u82b1\u597d\u6708\u5706", "\u5ae6\u5a25\u5154\u513f", "\u840c\u7231\u6708\u997c",
            "\u6d6a\u6f2b\u82b1\u706f", "\u8f6c\u8fd0\u798f\u888b", "\u8131\u5355\u8bc1", "\u5237\u6211\u5361",
            "\u5c0f\u5976\u72d7", "\u5c0f\u4ed9\u5973", "\u8ddf\u6211\u8d70", "\u7cd6\u62d0\u6756",
            "\u7ea2\u889c\u5b50", "\u5c0f\u5929\u4f7f", "\u5c0f\u9e8b\u9e7f", "\u5c0f\u96ea\u4eba",
            "\u5723\u8bde\u8001\u4eba", "\u5403\u5927\u9910", "\u4e48\u4e48\u54d2", "\u6211\u5f88\u559c\u6b22",
            "\u8981\u62b1\u62b1", "\u5c0f\u4ed9\u5973", "\u4e70\u4e70\u4e70", "\u7275\u4f60\u624b",
            "\u7ea6\u4f1a\u5427", "\u5143\u5b9d", "\u798f\u888b", "\u7ed9\u7ea2\u5305", "\u5b57\u82b1",
            "\u5973\u795e\u9999\u6c34", "\u751c\u871c\u5de7\u514b\u529b", "\u8bf1\u4eba\u9999\u69df",
            "\u5fc3\u610f\u676f", "\u9b45\u60d1\u53e3\u7ea2"
    };

    /**
     * One message per gift, aligned by index with giftResIds and giftNames. Inserting into any of
     * the three arrays means inserting at the same index in the other two, or every later gift
     * gets the wrong text.
     */
    public static final String[] giftMessages = {
            "\u613f\u4f60\u55e8\u68ee\u6bcf\u4e00\u5929", "\u7ed9\u7279\u522b\u7684\u4f60",
            "\u5403\u8d27\u4e07\u5c81", "\u6211\u7684\u84dd\u8272\u68a6\u5e7b", "\u5c0f\u5fc3\u5fc3\u9001\u7ed9\u4f60",
            "Happy Birthday!", "\u4e18\u6bd4\u7279\u4ee4\u6211\u9047\u89c1\u4f60",
            "\u65f6\u5149\u4e0d\u6e6e\uff0c\u6211\u5fc3\u6c38\u6052",
            "\u4f60\u662f\u6d53\u6d53\u7684\u756a\u8304\u9171", "\u7ed9\u4f60\u6458\u661f\u661f",
            "\u4f60\u662f\u6211\u7684\u7eff\u6d32", "\u4f60\u662f\u5e78\u798f\u7684\u7406\u7531",
            "\u767d\u5934\u5230\u8001", "\u5706\u5706\u6708\u4eae\u9001\u7ed9\u4f60",
            "\u53d1\u53d1\u5154\u5154\u5c0f\u53ef\u7231", "\u6842\u82b1\u9999\u997c\u997c\u60c5",
            "\u95ea\u95ea\u53d1\u5149\u5c31\u662f\u4f60", "\u9709\u8fd0\u9000\u6563\u8d70\u5149\u5149",
            "\u6025\u6025\u5982\u5f8b\u4ee4\u8131\u5355\u5566~",
            "\u5927\u80c6\u4e70\u4e70\u4e70\u5168\u5305\u4e86\uff01",
            "\u4f60\u5c31\u662f\u8131\u5355\u7684\u8bc1\u636e", "\u4f60\u662f\u6211\u7684\u5c0f\u53ef\u7231",
            "\u624b\u7275\u624b\u4e00\u8d77\u8d70\u5427~", "\u7528\u8fd9\u4e2a\u7cd6\u628a\u4f60\u62d0\u8d70~",
            "\u7ea2\u889c\u5b50\u966a\u4f60\u8d70\u5bd2\u51ac", "\u5c0f\u5929\u4f7f\u5e26\u7ed9\u4f60\u5feb\u4e50",
            "\u8ba9\u5b83\u628a\u4f60\u5e26\u5230\u6211\u8eab\u8fb9~",
            "\u5c0f\u96ea\u4eba\u966a\u4f60\u8fc7\u5723\u8bde", "Merry Christmas!",
            "\u4e0e\u4f60\u5403\u5c3d\u5929\u4e0b\u7f8e\u98df", "\u60f3\u8981\u4f60\u4eb2\u4eb2",
            "\u6ca1\u6709\u539f\u56e0\u5c31\u559c\u6b22\u4f60",
            "\u53ea\u60f3\u628a\u4f60\u7d27\u602a\u62b1\u5728\u6000\u91cc",
            "\u4f60\u662f\u6211\u7684\u5c0f\u4ed9\u5973", "\u5237\u6211\u5361\u4e70\u4e70\u4e70",
            "\u7275\u7740\u4f60\u7684\u624b\u4e0d\u653e\u5f00", "\u60f3\u8981\u8ddf\u4f60\u7ea6\u4f1a",
            "\u5143\u5b9d\u591a\u591a\u82b1\u4e0d\u5b8c", "\u9047\u5230\u4f60\u5c31\u6700\u5927\u798f\u6c14",
            "\u4e00\u4e2a\u4e0d\u4fd7\u6c14\u7684\u7ea2\u5305", "\u5bf9\u4f60\u7231\u5982\u7ea2\u7ea2\u706b\u706b",
            "\u6211\u88ab\u4f60\u7684\u9999\u5473\u8ff7\u4f4f", "\u4f60\u662f\u6211\u751c\u871c\u7684\u5fc3",
            "\u4f60\u8ba9\u6211\u9189\u5728\u68a6\u5e7b\u91cc",
            "\u4e00\u676f\u70ed\u996e\u6e29\u6696\u4f60\u7684\u5fc3",
            "\u7ea2\u8272\u8ba9\u6211\u6b32\u7f62\u4e0d\u80fd"
    };

    /**
     * Posts a notification whose tap opens IndexActivity with extras "type" = 1 and "jsondata" =
     * jsonData. It always uses notification id 1 and no tag, so each call replaces the
     * notification shown before instead of adding another.
     */
    public static void showNotification(Context context, String tag, String title, String text, String jsonData) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        long now = System.currentTimeMillis();
        Intent intent = new Intent(context, IndexActivity.class);
        intent.setAction(String.valueOf(System.currentTimeMillis()));
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from the notification, outside any
        // existing activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The current time as action makes this intent differ, under Intent.filterEquals, from
        // those of earlier calls. Because of that, getActivity with request code 0 creates a new
        // PendingIntent rather than matching an older one.
        intent.setAction(String.valueOf(System.currentTimeMillis()));
        intent.putExtra("type", 1);
        Bundle bundle = new Bundle();
        // A null jsonData is stored as a null "jsondata" extra.
        bundle.putString("jsondata", jsonData);
        intent.putExtras(bundle);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context).setAutoCancel(true).setContentTitle(title).setContentText(text)
                .setContentIntent(pendingIntent).setSmallIcon(R.mipmap.ic_launcher).setWhen(now).build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
        // If the service lookup returns null, nothing is posted and no error is raised.
        if (notificationManager != null) {
            notificationManager.notify(1, notification);
        }
    }

    /**
     * Maps a lock level to its lock drawable. The only keys are 5 and 18, filled once by the
     * static block below, and any other level gets null from get().
     */
    public static final Map<Integer, Integer> lockResIds = new HashMap<Integer, Integer>();
    static {
        lockResIds.put(Integer.valueOf(5), R.drawable.iv_dark_lock);
        lockResIds.put(Integer.valueOf(18), R.drawable.iv_adult_lock);
    }

    /**
     * True for null, the empty string and a fixed set of literals. Only "Unknown" is compared
     * ignoring case, so "unknown" counts as invalid but "NULL" does not. getDeviceId applies this
     * test to telephony ids, MAC strings and cached preference values alike.
     */
    private static boolean isInvalidDeviceId(String deviceId) {
        return deviceId == null
                || "000000000000000".equals(deviceId)
                || "111111111111111".equals(deviceId)
                || "null".equals(deviceId)
                || "Unknown".equalsIgnoreCase(deviceId)
                || "".equals(deviceId)
                || "0".equals(deviceId)
                || "0000000000000000".equals(deviceId)
                || "".equals(deviceId)
                || "00:00:00:00:00:00".equals(deviceId)
                || "352273017386340".equals(deviceId)
                || "352751019523267".equals(deviceId);
    }

    /**
     * Reads one boolean from the same preferences file as getDeviceId, defaulting to false when
     * the key was never written.
     */
    public static boolean isFlagEnabled(Context context) {
        return context.getSharedPreferences("robot_talk", Context.MODE_PRIVATE).getBoolean("sdpovkstmwtm", false);
    }

    // Falls back from the telephony device id to the Wi-Fi MAC address, then to a stored random id.
    public static String getDeviceId(Context context) {
        // All writes go through this one editor and are saved together by apply() at the end. If
        // anything below throws, none of them are saved.
        SharedPreferences prefs = context.getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Only the telephony result is ever stored under "deviceId". When it is valid, both checks
        // below are skipped. On the MAC and random-id paths this key stays invalid, so every call
        // queries telephony again before falling back.
        String deviceId = prefs.getString("deviceId", null);
        if (isInvalidDeviceId(deviceId)) {
            deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // This is stored even when invalid; a null value removes the key, and the next call
            // then asks telephony again.
            editor.putString("deviceId", deviceId);
        }
        if (isInvalidDeviceId(deviceId)) {
            // The connection info is fetched before the cached MAC is checked. The Wi-Fi service
            // is therefore queried on this path even when the cached value ends up being used.
            WifiInfo connectionInfo = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            // A valid MAC cached under "macAddress" by an earlier call takes the place of the live
            // one.
            String macAddress = prefs.getString("macAddress", null);
            if (isInvalidDeviceId(macAddress)) {
                deviceId = connectionInfo.getMacAddress();
                if (isInvalidDeviceId(deviceId)) {
                    // Reuses the random id from an earlier call, so the fallback stays the same
                    // for as long as the preferences are kept. It is checked only for null, not
                    // with isInvalidDeviceId.
                    deviceId = prefs.getString("userRid", null);
                    if (deviceId == null) {
                        // Joins the current milliseconds with a random int that may be negative.
                        // For example, 12345 and -42 give "12345-42", so the stored id becomes
                        // "nodeviceid_12345-42".
                        String rid = String.valueOf(System.currentTimeMillis()) + new Random().nextInt();
                        deviceId = "nodeviceid_" + rid;
                        editor.putString("userRid", deviceId);
                    }
                } else {
                    // Only a valid live MAC is cached; an invalid one is never written.
                    editor.putString("macAddress", deviceId);
                }
            } else {
                deviceId = macAddress;
            }
        }
        editor.apply();
        // Never null: every branch ends with a cached, live or generated value, and the generated
        // one is a non-null string.
        return deviceId;
    }
}
