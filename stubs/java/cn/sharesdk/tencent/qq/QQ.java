// Stand-in for the ShareSDK share service (not served by any Maven registry): nothing is ever shared.
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";
}
