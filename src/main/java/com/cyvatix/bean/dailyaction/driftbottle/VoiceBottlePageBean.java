/*
 * Maps a voice bottle page: one UserBean of send and receive counters and a list of BottlesBean
 * entries with content, sex, headshow and duration. The nested classes are static holders with
 * getters and setters only. Any order or filtering of the bottles therefore comes from the
 * supplied data.
 */
package com.cyvatix.bean.dailyaction.driftbottle;

import java.util.List;

/**
 * 功能描述:语音漂流瓶
 **/
public class VoiceBottlePageBean {


    /**
     * user : {"send":31,"receive":353,"freeSend":21,"paidSend":10,"freeReceive":0,"paidReceive":353}
     */

    private UserBean user;
    private List<BottlesBean> bottles;

    public UserBean getUser() {
        return user;
    }

    public List<BottlesBean> getBottles() {
        return bottles;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Stores the list reference directly, so a list that is never set reads as null.
     */
    public void setBottles(List<BottlesBean> bottles) {
        this.bottles = bottles;
    }

    /**
     * Matches GetVoiceBottleBean.UserBean field for field, with the same sample: send 31 as
     * freeSend 21 plus paidSend 10.
     */
    public static class UserBean {
        /**
         * send : 31
         * receive : 353
         * freeSend : 21
         * paidSend : 10
         * freeReceive : 0
         * paidReceive : 353
         */

        private int send;
        private int receive;
        private int freeSend;
        private int paidSend;
        private int freeReceive;
        private int paidReceive;

        public int getSend() {
            return send;
        }

        public int getReceive() {
            return receive;
        }

        public int getFreeSend() {
            return freeSend;
        }

        public int getPaidSend() {
            return paidSend;
        }

        public int getFreeReceive() {
            return freeReceive;
        }

        public int getPaidReceive() {
            return paidReceive;
        }

        public void setSend(int send) {
            this.send = send;
        }

        public void setReceive(int receive) {
            this.receive = receive;
        }

        public void setFreeSend(int freeSend) {
            this.freeSend = freeSend;
        }

        public void setPaidSend(int paidSend) {
            this.paidSend = paidSend;
        }

        public void setFreeReceive(int freeReceive) {
            this.freeReceive = freeReceive;
        }

        public void setPaidReceive(int paidReceive) {
            this.paidReceive = paidReceive;
        }
    }

    /**
     * Entries here have duration but no nick, unlike PaperBottlePageBean.BottlesBean, which has
     * nick but no duration.
     */
    public static class BottlesBean {

        private String content;
        private int sex;
        private String headshow;
        /**
         * duration is an int stored as given; a missing value reads 0, and no unit is applied
         * here.
         */
        private int duration;

        public String getContent() {
            return content;
        }

        public int getSex() {
            return sex;
        }

        public String getHeadshow() {
            return headshow;
        }

        public int getDuration() {
            return duration;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setHeadshow(String headshow) {
            this.headshow = headshow;
        }

        /**
         * Accepts any int, including a negative one, since no bound is checked.
         */
        public void setDuration(int duration) {
            this.duration = duration;
        }
    }
}
