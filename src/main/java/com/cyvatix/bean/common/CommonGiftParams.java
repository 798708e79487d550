/*
 * Adds one int giftid to the inherited token parameters; it reads 0 until set.
 */
package com.cyvatix.bean.common;

public class CommonGiftParams extends CommonTokenParams {
    /**
     * giftid : 礼物ID
     */

    private int giftid;


    public int getGiftid() {
        return giftid;
    }

    public void setGiftid(int giftid) {
        this.giftid = giftid;
    }


}
