/*
 * Holds the coins the purchase took; reads 0 if the reply omits it.
 */
package com.cyvatix.bean.dailyaction.night;

/**
 * night_fragments.exchange_gift: the coins a purchase cost.
 */
public class NightPurchaseGiftBean {
    private int coins;

    public int getCoins() {
        return coins;
    }
}
