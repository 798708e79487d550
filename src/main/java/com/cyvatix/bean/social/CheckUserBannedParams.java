/*
 * Adds a single opuserid string to the fields inherited from CommonTokenParams; it stays null
 * until setOpuserid is called.
 */
package com.cyvatix.bean.social;

import com.cyvatix.bean.common.CommonTokenParams;

public class CheckUserBannedParams extends CommonTokenParams{
    private String opuserid;

    public String getOpuserid() {
        return opuserid;
    }

    public void setOpuserid(String opuserid) {
        this.opuserid = opuserid;
    }
}
