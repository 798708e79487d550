/*
 * Wraps a single int lecoin with a getter and setter; it reads 0 when unset.
 */
package com.cyvatix.bean.entermode;

public class LecoinBean {

    private int lecoin;

    public int getLecoin() {
        return lecoin;
    }

    public void setLecoin(int lecoin) {
        this.lecoin = lecoin;
    }
}
