/*
 * Sends which package to claim, as an integer id, with the inherited token.
 */
package com.cyvatix.bean.dailyaction.springfestival;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Params of springfestival.nian_receive_package.
 */
public class ReceivePackageParams extends CommonTokenParams {
    private int packageid;

    public void setPackageid(int packageid) {
        this.packageid = packageid;
    }
}
