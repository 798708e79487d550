/*
 * Request parameters for a ranking query: CommonTokenParams plus opuserid, which is held here as a
 * String and is null until set.
 */
package com.cyvatix.bean.social;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Description：</br>
 * 获取用户排名时候，调用服务器接口时提交的数据模型类
 *
 */
public class UserRankingParams extends CommonTokenParams {
    private String opuserid;

    public String getOpuserid() {
        return opuserid;
    }

    public void setOpuserid(String opuserid) {
        this.opuserid = opuserid;
    }
}
