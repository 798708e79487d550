/*
 * Adds the integer bottle kind to the token; the value is passed as given, with no check against 1
 * or 2.
 */
package com.cyvatix.bean.dailyaction.driftbottle;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Params of bottle.main_page and bottle.get_bottle; event picks the bottle kind (1 paper, 2 voice).
 */
public class BottlePageParams extends CommonTokenParams {
    private int event;

    public void setEvent(int event) {
        this.event = event;
    }
}
