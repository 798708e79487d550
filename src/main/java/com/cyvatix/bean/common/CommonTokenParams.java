/*
 * A write-only holder: the token is set before sending and has no getter.
 */
package com.cyvatix.bean.common;

/**
 * Params that carry only the session token; the other params beans extend it.
 */
public class CommonTokenParams {
    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
