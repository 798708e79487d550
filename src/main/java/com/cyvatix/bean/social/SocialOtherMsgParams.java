/*
 * Write-only paging parameters added to CommonTokenParams; both ints stay 0 when their setter is
 * not called.
 */
package com.cyvatix.bean.social;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Params of social.get_system_messages: page size and start.
 */
public class SocialOtherMsgParams extends CommonTokenParams {
    private int number;
    private int start;

    public void setNumber(int number) {
        this.number = number;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
