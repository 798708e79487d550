// Stand-in for the ShareSDK share service (not served by any Maven registry): nothing is ever shared.
package cn.sharesdk.wechat.moments;

public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
