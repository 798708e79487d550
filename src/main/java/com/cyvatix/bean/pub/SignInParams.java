/*
 * Write-only parameters adding a version number to CommonTokenParams; version stays 0 if never
 * set.
 */
package com.cyvatix.bean.pub;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Params of public.check_sign.
 */
public class SignInParams extends CommonTokenParams {
    private int version;

    public void setVersion(int version) {
        this.version = version;
    }
}
