/*
 * Request parameters for setting an avatar: adds a headshow string and a censor_type int to the
 * fields inherited from CommonTokenParams, with plain getters and setters.
 */
package com.cyvatix.bean.social;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Description：</br>设置头像时候，通过网络向服务器发送的请求参数模型
 *
 */
public class SocialSetAvatarParams extends CommonTokenParams {
    private String headshow;
    private int censor_type;

    public int getCensor_type() {
        return censor_type;
    }

    public String getHeadshow() {
        return headshow;
    }

    public void setCensor_type(int censor_type) {
        this.censor_type = censor_type;
    }

    public void setHeadshow(String headshow) {
        this.headshow = headshow;
    }
}
