/*
 * Sends one place id with the token; it is 0 unless set.
 */
package com.cyvatix.bean.dailyaction.winterlove;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Params of winterlove.adventure_list: the place whose levels are listed.
 */
public class ExporeStagesParams extends CommonTokenParams {
    private int placeid;

    public void setPlaceid(int placeid) {
        this.placeid = placeid;
    }
}
