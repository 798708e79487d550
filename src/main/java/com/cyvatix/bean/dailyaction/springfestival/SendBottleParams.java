/*
 * Sends one content string with the token; unlike SendDriftBottleParams, it carries no kind or
 * duration.
 */
package com.cyvatix.bean.dailyaction.springfestival;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Params of springfestival.bottle_send_bottle.
 */
public class SendBottleParams extends CommonTokenParams {
    private String content;

    public void setContent(String content) {
        this.content = content;
    }
}
