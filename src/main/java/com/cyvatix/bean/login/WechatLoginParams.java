/*
 * Carries channelid, openid and an authCode string for a login request: the guest login pair plus
 * one more field.
 */
package com.cyvatix.bean.login;

/**
 * 微信登录参数模块
 */
public class WechatLoginParams {
    private String channelid;
    private String openid;
    /**
     * Stored as given; nothing here checks its length or whether it is empty.
     */
    private String authCode;

    public String getAuthCode() {
        return authCode;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
