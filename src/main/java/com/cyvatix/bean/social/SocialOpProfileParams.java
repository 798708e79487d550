/*
 * Request parameters that extend CommonTokenParams with a single opuserid, held as a String and
 * passed through unchanged.
 */
package com.cyvatix.bean.social;

import com.cyvatix.bean.common.CommonTokenParams;

public class SocialOpProfileParams extends CommonTokenParams {
    private String opuserid;//用户userid

    public String getOpuserid() {
        return opuserid;
    }

    public void setOpuserid(String opuserid) {
        this.opuserid = opuserid;
    }
}
