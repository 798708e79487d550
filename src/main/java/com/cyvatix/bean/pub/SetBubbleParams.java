/*
 * Adds one int, bubble, to the fields inherited from CommonTokenParams; it reads 0 until set.
 */
package com.cyvatix.bean.pub;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * 设置泡泡-参数模块
 */
public class SetBubbleParams extends CommonTokenParams {

    private int bubble;

    public int getBubble() {
        return bubble;
    }

    public void setBubble(int bubble) {
        this.bubble = bubble;
    }
}
