/*
 * Sent as request params: authType alongside the inherited token, with authType null unless set.
 */
package com.cyvatix.bean.account;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Params of login.unlink_third_party: the type of the third-party account to unlink.
 */
public class UnbindAccountParams extends CommonTokenParams {
    private String authType;

    public void setAuthType(String authType) {
        this.authType = authType;
    }
}
