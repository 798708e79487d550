/*
 * Holds a nickname and an integer censor type as request parameters, adding these two fields to
 * those inherited from CommonTokenParams.
 */
package com.cyvatix.bean.social;

import com.cyvatix.bean.common.CommonTokenParams;

public class CensorNicknameParams extends CommonTokenParams{
    /**
     * Left unset, censor_type reads back as 0 and nick as null.
     */
    private int censor_type;
    private String nick;

    public int getCensor_type() {
        return censor_type;
    }

    public String getNick() {
        return nick;
    }

    public void setCensor_type(int censor_type) {
        this.censor_type = censor_type;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
