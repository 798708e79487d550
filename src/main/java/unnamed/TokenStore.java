/*
 * Keeps the request token under request_token in the robot_talk SharedPreferences file of the
 * application context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvatix.MaidrobotApplication;

public class TokenStore {

    public static String getToken() {
        // Returns an empty string when no token is stored, never null.
        return MaidrobotApplication.getContext().getSharedPreferences("robot_talk", Context.MODE_PRIVATE).getString("request_token", "");
    }

    public static boolean saveToken(String token) {
        SharedPreferences.Editor editor = MaidrobotApplication.getContext().getSharedPreferences("robot_talk", Context.MODE_PRIVATE).edit();
        editor.putString("request_token", token);
        // commit writes synchronously and reports success; this returns its negation, so false
        // means the write succeeded.
        return !editor.commit();
    }

    public static boolean clearToken(){
        SharedPreferences.Editor editor = MaidrobotApplication.getContext().getSharedPreferences("robot_talk", Context.MODE_PRIVATE).edit();
        editor.remove("request_token");
        return !editor.commit();
    }

    public static boolean isGuest() {
        // Guest status comes only from the token prefix guest; an empty token is not a guest.
        return getToken().startsWith("guest");
    }
}
