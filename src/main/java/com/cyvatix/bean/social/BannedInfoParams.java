/*
 * Write-only parameters adding a single ver number to CommonTokenParams.
 */
package com.cyvatix.bean.social;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Params of censor.get_is_ban_user.
 */
public class BannedInfoParams extends CommonTokenParams {
    private int ver;

    public void setVer(int ver) {
        this.ver = ver;
    }
}
