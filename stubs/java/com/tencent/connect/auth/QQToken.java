// Stand-in for the Tencent QQ sign-in SDK (not served by any Maven registry): it signs nobody in.
package com.tencent.connect.auth;

public class QQToken {
}
