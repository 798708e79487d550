/*
 * Adds a single int opuserid to CommonTokenParams; it is 0 until setOpuserid is called.
 */
package com.cyvatix.bean.social;

import com.cyvatix.bean.common.CommonTokenParams;

public class SocialFollowParams extends CommonTokenParams{
    private int opuserid;

    public int getOpuserid() {
        return opuserid;
    }

    public void setOpuserid(int opuserid) {
        this.opuserid = opuserid;
    }
}
