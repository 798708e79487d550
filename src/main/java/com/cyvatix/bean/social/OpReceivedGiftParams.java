/*
 * Holds one opuserid string and, unlike most parameter classes here, does not extend
 * CommonTokenParams.
 */
package com.cyvatix.bean.social;

public class OpReceivedGiftParams {
    private String opuserid;

    public String getOpuserid() {
        return opuserid;
    }

    public void setOpuserid(String opuserid) {
        this.opuserid = opuserid;
    }
}
