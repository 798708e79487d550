/*
 * Response data carrying a single intimacy value, which stays 0 until setIntimacy stores another.
 */
package com.cyvatix.bean.social;

/**
 * Description：</br>
 * 亲密度的模型bean，网络接口返回的数据模型
 *
 */
public class UserIntimacyBean {
    private int intimacy;

    public int getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(int intimacy) {
        this.intimacy = intimacy;
    }
}
