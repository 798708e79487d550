// Stand-in for the Tencent QQ sign-in SDK (not served by any Maven registry): it signs nobody in.
package com.tencent.connect.auth;

import android.os.Bundle;

public class AuthAgent {

    public AuthAgent(QQToken token) {
    }

    /** The sign-in request's parameters: there is no request. */
    protected Bundle a() {
        return null;
    }
}
