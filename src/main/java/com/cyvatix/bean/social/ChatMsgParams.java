/*
 * Carries an opuserid string and two integers, number and snext, on top of the fields inherited
 * from CommonTokenParams.
 */
package com.cyvatix.bean.social;

import com.cyvatix.bean.common.CommonTokenParams;

public class ChatMsgParams extends CommonTokenParams{
    /**
     * Both ints start at 0 and opuserid at null until their setters run, so a caller that skips a
     * setter leaves those defaults in place.
     */
    private int number;
    private String opuserid;
    private int snext;

    public int getNumber() {
        return number;
    }

    public String getOpuserid() {
        return opuserid;
    }

    public int getSnext() {
        return snext;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOpuserid(String opuserid) {
        this.opuserid = opuserid;
    }

    public void setSnext(int snext) {
        this.snext = snext;
    }
}
