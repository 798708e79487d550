/*
 * Adds two strings, nick and npcnick, to the fields inherited from CommonTokenParams; each is null
 * until set and is stored unchecked.
 */
package com.cyvatix.bean.pub;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * 修改昵称-参数模块
 */
public class PubNicknameParams extends CommonTokenParams {
    private String nick;
    private String npcnick;
    
    public String getNick() {
        return nick;
    }

    public String getNpcnick() {
        return npcnick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNpcnick(String npcnick) {
        this.npcnick = npcnick;
    }
}
