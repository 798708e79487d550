/*
 * Holds a status code, a tip and a list of channel ids, where ChatModeBean holds one chatchannel
 * number.
 */
package com.cyvatix.bean.pub;

import java.util.List;

/**
 * 其他-聊天模式模块
 */
public class OtherChatModeBean {
    private int status;
    private String tip;
    /**
     * getChannelid_arr returns this same list object, so edits made through it change the bean; it
     * is null until set.
     */
    private List<Integer> channelid_arr;

    public List<Integer> getChannelid_arr() {
        return channelid_arr;
    }

    public int getStatus() {
        return status;
    }

    public String getTip() {
        return tip;
    }

    public void setChannelid_arr(List<Integer> channelid_arr) {
        this.channelid_arr = channelid_arr;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
