/*
 * Write-only parameters holding the sign-in day as an int, which stays 0 unless set.
 */
package com.cyvatix.bean.pub;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Params of public.extract_sign_gift: the sign-in day whose gift is taken.
 */
public class SignGiftParams extends CommonTokenParams {
    private int day;

    public void setDay(int day) {
        this.day = day;
    }
}
