/*
 * Adds one int, pendant, to the fields inherited from CommonTokenParams; it reads 0 until set.
 */
package com.cyvatix.bean.pub;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * 设置挂件-参数模块
 */
public class SetPedantParams extends CommonTokenParams {
    private int pendant;

    public int getPendant() {
        return pendant;
    }

    public void setPendant(int pendant) {
        this.pendant = pendant;
    }
}
