/*
 * Adds one string, opuserid, to the fields inherited from CommonTokenParams; it is null until set
 * and stored as given.
 */
package com.cyvatix.bean.pub;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * VIP信息-参数实体
 */
public class VipInfoParams extends CommonTokenParams {
    private String opuserid;

    public String getOpuserid() {
        return opuserid;
    }

    public void setOpuserid(String opuserid) {
        this.opuserid = opuserid;
    }
}
