// Stand-in for the ShareSDK share service (not served by any Maven registry): nothing is ever shared.
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
