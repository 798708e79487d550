/*
 * Carries the new number and the code sent to it alongside the token; both strings stay null until
 * set.
 */
package com.cyvatix.bean.account;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Params of login.phone_verify_modify: the new mobile number and its verification code.
 */
public class VerifyNewMobileParams extends CommonTokenParams {
    private String mobile;
    private String code;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
