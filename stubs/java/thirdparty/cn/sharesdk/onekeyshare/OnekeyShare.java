// Stand-in for ShareSDK's one-key share panel (the share service is not served by any Maven
// registry): show() shares nothing and reports a cancel, so no share reward is ever granted.
package thirdparty.cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    private String platform;
    private PlatformActionListener callback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * ShareSDK opens its share panel here; this stub opens none and only posts onCancel to the
     * callback on the main thread.
     */
    public void show(Context context) {
        final PlatformActionListener target = callback;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onCancel(ShareSDK.getPlatform(platform), 9));
        }
    }
}
