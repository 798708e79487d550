/*
 * Wraps one int, expired_time, with a getter and setter; it reads 0 until set.
 */
package com.cyvatix.bean.entermode;

public class JokesStatusBean {

    private int expired_time;

    public int getExpired_time() {
        return expired_time;
    }

    public void setExpired_time(int expired_time) {
        this.expired_time = expired_time;
    }
}
