/*
 * Carries a report request: an int bottleid and an int event added to the inherited token fields;
 * both read 0 until set.
 */
package com.cyvatix.bean.dailyaction.driftbottle;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * 功能描述: 举报
 **/
public class ReportBottleParams extends CommonTokenParams {
    //漂流瓶id
    private int bottleid;
    //举报方式
    private int event;
    public int getBottleid() {
        return bottleid;
    }

    public int getEvent() {
        return event;
    }

    public void setBottleid(int bottleid) {
        this.bottleid = bottleid;
    }

    public void setEvent(int event) {
        this.event = event;
    }
}
