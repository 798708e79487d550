/*
 * Adds a single opuserid, held as a String, to CommonTokenParams; it is null until set.
 */
package com.cyvatix.bean.social;

import com.cyvatix.bean.common.CommonTokenParams;

public class SocialFriendParams extends CommonTokenParams{
    private String opuserid;

    public String getOpuserid() {
        return opuserid;
    }

    public void setOpuserid(String opuserid) {
        this.opuserid = opuserid;
    }
}
