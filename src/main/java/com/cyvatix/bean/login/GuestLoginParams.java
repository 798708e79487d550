/*
 * Carries two string values, channelid and openid, through plain accessors; each stays null until
 * set, and setters store input unchecked.
 */
package com.cyvatix.bean.login;

/**
 * 游客登录参数模块
 */
public class GuestLoginParams {
    private String channelid;
    private String openid;

    public String getChannelid() {
        return channelid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
