/*
 * Plain holder of the login token, both settable and readable, and null until set.
 */
package com.cyvatix.bean.login;

/**
 * The data of a login reply: the token that later requests carry.
 */
public class LoginBean {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
