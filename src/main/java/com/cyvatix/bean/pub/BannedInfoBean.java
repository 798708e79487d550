/*
 * Holds two int values, blocktime and ban_day; both default to 0, so a value never set reads the
 * same as an explicit 0.
 */
package com.cyvatix.bean.pub;

/**
 * 封禁信息参数模块
 */
public class BannedInfoBean {
    private int blocktime;
    private int ban_day;

    public int getBan_day() {
        return ban_day;
    }

    public int getBlocktime() {
        return blocktime;
    }

    public void setBan_day(int ban_day) {
        this.ban_day = ban_day;
    }

    public void setBlocktime(int blocktime) {
        this.blocktime = blocktime;
    }
}
