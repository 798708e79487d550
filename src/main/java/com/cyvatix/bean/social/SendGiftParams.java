/*
 * Adds the ints gift, num and version and an opuserid string to CommonTokenParams; nothing checks
 * the values.
 */
package com.cyvatix.bean.social;

import com.cyvatix.bean.common.CommonTokenParams;

public class SendGiftParams extends CommonTokenParams{
    private int gift;
    /**
     * num defaults to 0 if setNum is never called, and negative counts are stored unchanged.
     */
    private int num;
    /**
     * opuserid is a String here, while SendMemeParams holds it as an int.
     */
    private String opuserid;
    private int version;

    public int getGift() {
        return gift;
    }

    public int getNum() {
        return num;
    }

    public String getOpuserid() {
        return opuserid;
    }

    public int getVersion() {
        return version;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setOpuserid(String opuserid) {
        this.opuserid = opuserid;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
