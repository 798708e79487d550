/*
 * Adds three fields to the token. content holds text or a voice address depending on event, which
 * uses the same kinds as BottlePageParams.
 */
package com.cyvatix.bean.dailyaction.driftbottle;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Params of bottle.send_bottle: the text or voice address, the bottle kind and the voice length.
 */
public class SendDriftBottleParams extends CommonTokenParams {
    private String content;
    private int event;
    /**
     * Left at 0 unless set, for example for a text bottle.
     */
    private int duration;

    public void setContent(String content) {
        this.content = content;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
