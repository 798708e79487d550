/*
 * Request parameters adding an int itemid and num to CommonTokenParams. Neither is checked, so a
 * num of 0 or below passes through as given.
 */
package com.cyvatix.bean.dailyaction.winterlove;

import com.cyvatix.bean.common.CommonTokenParams;

public class MarketGoodsParams extends CommonTokenParams {

    private int itemid;
    private int num;


    public int getItemid() {
        return itemid;
    }

    public int getNum() {
        return num;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
