/*
 * Request parameters adding two ints, event and place, to those of CommonTokenParams; both read as
 * 0 until set.
 */
package com.cyvatix.bean.dailyaction.winterlove;

import com.cyvatix.bean.common.CommonTokenParams;

public class EnterDateParams extends CommonTokenParams {

    private int event;
    private int place;

    public int getEvent() {
        return event;
    }

    public int getPlace() {
        return place;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public void setPlace(int place) {
        this.place = place;
    }
}
