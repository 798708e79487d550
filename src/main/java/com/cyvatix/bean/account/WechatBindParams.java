/*
 * Adds one auth code string to the token; it stays null unless setAuthCode is called.
 */
package com.cyvatix.bean.account;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Params of login.wechat_modify: the WeChat auth code of the account to bind.
 */
public class WechatBindParams extends CommonTokenParams {
    private String authCode;

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
