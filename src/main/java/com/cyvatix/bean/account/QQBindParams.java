/*
 * Carries a nick and a qqOpenid String as a request parameter object, on top of the fields
 * inherited from CommonTokenParams; both stay null until set.
 */
package com.cyvatix.bean.account;

import com.cyvatix.bean.common.CommonTokenParams;

public class QQBindParams extends CommonTokenParams {
    private String nick;
    private String qqOpenid;

    public String getNick() {
        return nick;
    }

    public String getQqOpenid() {
        return qqOpenid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setQqOpenid(String qqOpenid) {
        this.qqOpenid = qqOpenid;
    }
}
