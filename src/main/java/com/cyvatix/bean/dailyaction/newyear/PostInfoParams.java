/*
 * Adds four delivery fields to the token. The strings stay null unless set, and giftid defaults to
 * 0.
 */
package com.cyvatix.bean.dailyaction.newyear;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Params of break_eggs.exchange_gift: where to send a real prize, and which.
 */
public class PostInfoParams extends CommonTokenParams {
    private String location;
    private String phone;
    private String qq;
    private int giftid;

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setGiftid(int giftid) {
        this.giftid = giftid;
    }
}
