/*
 * Write-only parameters adding a version number to CommonTokenParams; version stays 0 if never
 * set.
 */
package com.cyvatix.bean.social;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Params of social.check_receive.
 */
public class OwnedGiftParams extends CommonTokenParams {
    private int version;

    public void setVersion(int version) {
        this.version = version;
    }
}
