/*
 * Wraps a single phoneToken String with a getter and a setter; the field stays null until
 * setPhoneToken is called.
 */
package com.cyvatix.bean.account;

public class VerifyOriginalMoblieBean {


    /**
     * phoneToken : 跟用【本次验证通过的原手机号对应的手机token】
     */

    private String phoneToken;

    public String getPhoneToken() {
        return phoneToken;
    }

    public void setPhoneToken(String phoneToken) {
        this.phoneToken = phoneToken;
    }
}
