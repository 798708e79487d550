/*
 * Names an item as a string and how many to use, unlike UserPropsBean, where items carry an int
 * id; num is 0 unless set.
 */
package com.cyvatix.bean.dailyaction.winterlove;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Params of winterlove.use_energy_item.
 */
public class UseEnergyPropParams extends CommonTokenParams {
    private String item;
    private int num;

    public void setItem(String item) {
        this.item = item;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
