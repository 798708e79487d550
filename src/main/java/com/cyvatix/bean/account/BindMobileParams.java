/*
 * Carries a mobile number and a phoneToken as a request parameter object, adding both Strings to
 * whatever CommonTokenParams already holds; each stays null until its setter runs.
 */
package com.cyvatix.bean.account;

import com.cyvatix.bean.common.CommonTokenParams;

public class BindMobileParams extends CommonTokenParams {
    private String mobile;
    private String phoneToken;

    public String getMobile() {
        return mobile;
    }

    public String getPhoneToken() {
        return phoneToken;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhoneToken(String phoneToken) {
        this.phoneToken = phoneToken;
    }
}
