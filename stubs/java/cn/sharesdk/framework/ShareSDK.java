// Stand-in for the ShareSDK share service (not served by any Maven registry): nothing is ever shared.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /**
     * Empty, while ShareSDK's initSDK sets up the SDK.
     */
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
