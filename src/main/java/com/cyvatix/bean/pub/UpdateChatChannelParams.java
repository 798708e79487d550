/*
 * Adds one int, chatchannel, to the fields inherited from CommonTokenParams; it reads 0 until set,
 * like ChatModeBean's field of the same name.
 */
package com.cyvatix.bean.pub;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * 更新聊天模式参数
 */
public class UpdateChatChannelParams extends CommonTokenParams {

    private int chatchannel;

    public int getChatchannel() {
        return chatchannel;
    }

    public void setChatchannel(int chatchannel) {
        this.chatchannel = chatchannel;
    }
}
