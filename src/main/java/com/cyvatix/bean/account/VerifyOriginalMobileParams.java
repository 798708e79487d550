/*
 * Sends only the code with the token; unlike VerifyNewMobileParams, no number is included.
 */
package com.cyvatix.bean.account;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Params of login.phone_verify_modify_original_phone: the code sent to the current number.
 */
public class VerifyOriginalMobileParams extends CommonTokenParams {
    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
