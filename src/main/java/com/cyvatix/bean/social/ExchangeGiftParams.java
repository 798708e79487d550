/*
 * Write-only parameters for redeeming a gift, combining the gift id with the receiver's contact
 * details. Each setter fills one field on its own, and nothing checks that the contact fields are
 * present. Unset strings stay null and an unset giftid stays 0.
 */
package com.cyvatix.bean.social;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Params of social.exchange_gift: the gift and where to send it.
 */
public class ExchangeGiftParams extends CommonTokenParams {
    private String receiver;
    private String phone;
    private String location;
    /**
     * Kept as a string like phone, so its length and digits are not constrained here.
     */
    private String qq;
    private int giftid;

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setGiftid(int giftid) {
        this.giftid = giftid;
    }
}
