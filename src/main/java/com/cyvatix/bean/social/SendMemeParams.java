/*
 * Carries three int ids, itemid, memeid and opuserid, on top of CommonTokenParams, each 0 until
 * set.
 */
package com.cyvatix.bean.social;

import com.cyvatix.bean.common.CommonTokenParams;

public class SendMemeParams extends CommonTokenParams{
    private int itemid;
    private int memeid;
    /**
     * opuserid is an int here, unlike the String opuserid in ChatMsgParams and SendGiftParams, so
     * callers pass a number, not text.
     */
    private int opuserid;

    public int getItemid() {
        return itemid;
    }

    public int getMemeid() {
        return memeid;
    }

    public int getOpuserid() {
        return opuserid;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }

    public void setMemeid(int memeid) {
        this.memeid = memeid;
    }

    public void setOpuserid(int opuserid) {
        this.opuserid = opuserid;
    }
}
