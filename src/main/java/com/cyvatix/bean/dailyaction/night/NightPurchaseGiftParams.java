/*
 * Adds the gift id, as in NightInfoBean.GiftsBean, and a count. quantity defaults to 0 unless set,
 * so set it before sending.
 */
package com.cyvatix.bean.dailyaction.night;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Params of night_fragments.exchange_gift: the gift to buy and how many.
 */
public class NightPurchaseGiftParams extends CommonTokenParams {
    private int giftid;
    private int quantity;

    public void setGiftid(int giftid) {
        this.giftid = giftid;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
