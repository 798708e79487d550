/*
 * Write-only parameters for finishing a sign-up profile. Sex is an int code whose values are not
 * defined here. An unset nick stays null and an unset sex stays 0.
 */
package com.cyvatix.bean.login;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Params of login.edit_profile: the nick and sex chosen at sign-up.
 */
public class EditSignUpProfileParams extends CommonTokenParams {
    private String nick;
    private int sex;

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
