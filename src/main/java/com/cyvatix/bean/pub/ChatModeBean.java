/*
 * Holds a status code, a tip text and a single chatchannel number; the int fields read 0 until set
 * and tip reads null. OtherChatModeBean holds a list of channel ids where this holds one number.
 */
package com.cyvatix.bean.pub;

/**
 * 聊天模式
 */
public class ChatModeBean {
    private int status;
    private String tip;
    private int chatchannel;

    public int getChatchannel() {
        return chatchannel;
    }

    public int getStatus() {
        return status;
    }

    public String getTip() {
        return tip;
    }

    public void setChatchannel(int chatchannel) {
        this.chatchannel = chatchannel;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
