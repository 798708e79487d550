/*
 * Result holder of an int experience and a reply string, both returned exactly as set and
 * defaulting to 0 and null.
 */
package com.cyvatix.bean.dailyaction.winterlove;

public class MarketSendBean {
    private int experience;
    private String reply;

    public int getExperience() {
        return experience;
    }

    public String getReply() {
        return reply;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
