/*
 * Write-only holder of the mobile number a verification code is requested for.
 */
package com.cyvatix.bean.login;

/**
 * 手机验证码登录: 请求验证码参数
 */
public class GetVeriCodeParams {
    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
