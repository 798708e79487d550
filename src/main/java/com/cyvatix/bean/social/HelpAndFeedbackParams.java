/*
 * Collects text content, the strings openid and qq, and integer channelid and type fields on top
 * of CommonTokenParams, with no validation in any setter.
 */
package com.cyvatix.bean.social;

import com.cyvatix.bean.common.CommonTokenParams;

public class HelpAndFeedbackParams extends CommonTokenParams {
    private int channelid;
    /**
     * content is stored as given, so empty, null or very long text all pass through unchanged.
     */
    private String content;
    private String openid;
    private String qq;
    /**
     * type is a bare int; the class defines no allowed values.
     */
    private int type;

    public int getChannelid() {
        return channelid;
    }

    public String getContent() {
        return content;
    }

    public String getOpenid() {
        return openid;
    }

    public String getQq() {
        return qq;
    }

    public int getType() {
        return type;
    }

    public void setChannelid(int channelid) {
        this.channelid = channelid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setType(int type) {
        this.type = type;
    }

}
