/*
 * Request parameters for an intimacy lookup: CommonTokenParams plus an int opuserid, which
 * defaults to 0 if unset.
 */
package com.cyvatix.bean.social;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Description：</br>获取用户亲密度时候，提交给服务器的网络请求参数模型
 *
 */
public class UserIntimacyParams extends CommonTokenParams {
    private int opuserid;

    public int getOpuserid() {
        return opuserid;
    }

    public void setOpuserid(int opuserid) {
        this.opuserid = opuserid;
    }
}
