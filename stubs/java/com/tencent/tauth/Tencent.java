// Stand-in for the Tencent QQ sign-in SDK (not served by any Maven registry): it signs nobody in.
package com.tencent.tauth;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private final QQToken token = new QQToken();

    public QQToken getQQToken() {
        return token;
    }
}
