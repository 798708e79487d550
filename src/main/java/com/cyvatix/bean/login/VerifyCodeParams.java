/*
 * Write-only parameters for logging in with a mobile verification code. Unlike most parameter
 * classes here it has no base class, so it holds only these four strings, each null until its
 * setter is called.
 */
package com.cyvatix.bean.login;

/**
 * 手机验证码登录参数
 */
public class VerifyCodeParams {
    private String mobile;
    private String code;
    private String openid;
    private String channelid;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }
}
