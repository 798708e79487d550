/*
 * Request parameters that extend CommonTokenParams with four int values: inumber, isex, istart and
 * itime. Nothing here checks or fills them in, so each stays 0 until its setter runs.
 */
package com.cyvatix.bean.social;

import com.cyvatix.bean.common.CommonTokenParams;

public class SocialOnlineUserParams extends CommonTokenParams {
    private int inumber;
    private int isex;
    private int istart;
    private int itime;

    public int getInumber() {
        return inumber;
    }

    public int getIsex() {
        return isex;
    }

    public int getIstart() {
        return istart;
    }

    public int getItime() {
        return itime;
    }

    public void setInumber(int inumber) {
        this.inumber = inumber;
    }

    public void setIsex(int isex) {
        this.isex = isex;
    }

    public void setIstart(int istart) {
        this.istart = istart;
    }

    public void setItime(int itime) {
        this.itime = itime;
    }
}
