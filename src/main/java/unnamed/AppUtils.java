/*
 * Static helpers with no shared state. Messages go through ToastUtils, a VIP change goes out as a
 * broadcast, and unlocks and level-ups are shown as plain alert dialogs. Level data is written to
 * the robot_talk preferences, and md5 backs randomToken.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.cyvatix.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * Toasts, debug log and small helpers used across the screens.
 */
public class AppUtils {

    private static final String TAG = "Maidrobot";

    /** duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    public static void showMessage(Context context, String message, int duration) {
        // Any duration other than LENGTH_LONG, including unexpected values, gives the short toast;
        // context is not used.
        if (duration == Toast.LENGTH_LONG) {
            ToastUtils.showLongToast(message);
        } else {
            ToastUtils.showToastText(message);
        }
    }

    public static void showConnectError(Context context) {
        ToastUtils.showToast(R.string.connect_server_error);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Tells the home screen that the VIP state changed (the caller has already stored it in
     * robot_talk); the home screen restyles the chat on the "vipstatus" broadcast.
     */
    public static void updateVipTag(Context context, boolean isVip) {
        Intent intent = new Intent("vipstatus");
        // Sent as 1 or 0, under the same name as the action.
        intent.putExtra("vipstatus", isVip ? 1 : 0);
        context.sendBroadcast(intent);
    }

    /** The popup for a newly unlocked achievement, with its badge drawable iv_badge_N_large when bundled. */
    public static void showUnlockDialog(Context context, Activity activity, String item, String title, String desc, int badge) {
        // The builder takes the activity because a dialog needs an activity window; context is
        // used only to look up the badge drawable.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // getIdentifier returns 0 when no such drawable exists, for example badge 7 without
        // iv_badge_7_large, and the dialog then shows without an icon.
        int badgeResId = context.getResources().getIdentifier("iv_badge_" + badge + "_large", "drawable", context.getPackageName());
        if (badgeResId != 0) {
            builder.setIcon(badgeResId);
        }
        builder.setTitle(title);
        builder.setMessage(desc);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    /** Keeps the new level where home's level label and AchievementPopup read it, and shows it. */
    public static void onLevelUp(Activity activity, String description, String prompt, String levelTitle, int level, int score) {
        // The level is written under both level and self_level, together with the title, before
        // the dialog appears.
        activity.getSharedPreferences("robot_talk", Context.MODE_PRIVATE).edit().putInt("level", level)
                .putInt("self_level", level).putString("self_title", levelTitle).apply();
        new AlertDialog.Builder(activity)
                .setTitle("Lv." + level + "  " + levelTitle)
                .setMessage(prompt + "\n" + description)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Today as yyyyMMdd. */
    public static String getDateCode() {
        return TimeUtils.formatTimestamp(System.currentTimeMillis() / 1000, "yyyyMMdd");
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes to two hex digits, so byte -1 becomes ff;
                // the 16-byte digest therefore always gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Returns null when MD5 is unavailable, which makes randomToken return null as well.
            Logger.logException(e);
            return null;
        }
    }

    /** A random 32-character nonce. */
    public static String randomToken() {
        // A new Random is made on each call, and the token is the hex MD5 of the number's decimal
        // text.
        return md5(String.valueOf(new Random().nextLong()));
    }

    /** The timestamp (seconds) as the string WeChat pay expects. */
    public static String getTimestamp(long timestamp) {
        return String.valueOf(timestamp);
    }
}
