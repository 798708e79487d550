/*
 * Carries four strings for a login request: channelid and openid, the same pair GuestLoginParams
 * holds, plus qqOpenid and qqNick. Each field is null until its setter runs, and setters store
 * whatever they get, including null or empty text.
 */
package com.cyvatix.bean.login;

/**
 * QQ登录参数模块
 */
public class QQLoginParams {
    private String channelid;
    private String openid;
    /**
     * A separate field from openid; nothing here links or compares the two.
     */
    private String qqOpenid;
    private String qqNick;

    public String getChannelid() {
        return channelid;
    }

    public String getOpenid() {
        return openid;
    }

    public String getQqNick() {
        return qqNick;
    }

    public String getQqOpenid() {
        return qqOpenid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setQqNick(String qqNick) {
        this.qqNick = qqNick;
    }

    public void setQqOpenid(String qqOpenid) {
        this.qqOpenid = qqOpenid;
    }
}
