/*
 * Static helpers for device and app facts: a system property read through the getprop shell
 * command, install state and the debug flag from the package manager, and the text of a bundled
 * asset. The helpers that need a Context take it from the application class's static getContext,
 * so they only work once that context is available.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.cyvatix.MaidrobotApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DeviceUtils {

    /**
     * Runs getprop in a child process and returns only the first line of its output. It returns
     * null if the process wrote nothing or an IOException occurred.
     */
    public static String getSystemProperty(String name) {
        String line = null;
        BufferedReader input = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + name);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            // The finally block closes the reader again; closing a BufferedReader a second time
            // has no effect.
            input.close();
        } catch (IOException ex) {
            Logger.logException(ex);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
        }
        return line;
    }

    /**
     * True only when the package's first install time equals its last update time, meaning it has
     * not been updated since install. Returns false if the package lookup fails.
     */
    public static boolean isFirstInstall() {
        Context context = MaidrobotApplication.getContext();
        PackageManager packageManager = context.getPackageManager();
        boolean firstInstall = false;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            firstInstall = packageInfo.firstInstallTime == packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return firstInstall;
    }

    /**
     * Joins the asset's lines with no separator, because readLine strips line endings. On
     * IOException it returns whatever was read so far, which may be an empty string.
     */
    public static String readAssetText(String filePath) {
        StringBuilder stringBuffer = new StringBuilder();
        try {
            AssetManager manager = MaidrobotApplication.getContext().getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(manager.open(filePath)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the app's flags; any exception leaves the result false.
     */
    public static boolean isDebuggable() {
        Context context = MaidrobotApplication.getContext();
        boolean debuggable = false;
        try {
            debuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
        }
        return debuggable;
    }

    /**
     * True when ro.miui.ui.version.name is non-empty; a null result from a failed read counts as
     * empty.
     */
    public static boolean isMiui() {
        String miuiVersionName = getSystemProperty("ro.miui.ui.version.name");
        if (!TextUtils.isEmpty(miuiVersionName)) {
            return true;
        }
        return false;
    }
}
