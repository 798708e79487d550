/*
 * Holds the hammer count from the reply; it reads 0 if the key is missing.
 */
package com.cyvatix.bean.dailyaction.newyear;

/**
 * break_eggs.fairyland_page: the hammers left.
 */
public class EggParkPageBean {
    private int hammer;

    public int getHammer() {
        return hammer;
    }
}
