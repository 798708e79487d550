/*
 * Maps a text bottle page: one UserBean of send and receive counters and a list of BottlesBean
 * entries, each with content, sex, nick and headshow. The nested classes are static holders with
 * no logic, and the list is kept exactly as the caller passes it.
 */
package com.cyvatix.bean.dailyaction.driftbottle;

import java.util.List;

public class PaperBottlePageBean {


    /**
     * user : {"send":3,"receive":473,"freeSend":3,"paidSend":0,"freeReceive":470,"paidReceive":0}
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
     * The list reference is stored directly and a null list stays null, so iterating getBottles
     * needs a null check.
     */
    public void setBottles(List<BottlesBean> bottles) {
        this.bottles = bottles;
    }

    /**
     * Holds the same six int counters as GetPaperBottleBean.UserBean; the sample values match that
     * class's sample, with only the key order changed.
     */
    public static class UserBean {
        /**
         * send : 3
         * receive : 473
         * freeSend : 3
         * paidSend : 0
         * freeReceive : 470
         * paidReceive : 0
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
     * A page entry carries only content, sex, nick and headshow, fewer fields than
     * GetPaperBottleBean.BottleBean and no id.
     */
    public static class BottlesBean {

        private String content;
        private int sex;
        private String nick;
        private String headshow;

        public String getContent() {
            return content;
        }

        public int getSex() {
            return sex;
        }

        public String getNick() {
            return nick;
        }

        public String getHeadshow() {
            return headshow;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        /**
         * setNickname writes the nick field, the same field getNick returns, so the two form one
         * property pair under different names.
         */
        public void setNickname(String nick) {
            this.nick = nick;
        }

        public void setHeadshow(String headshow) {
            this.headshow = headshow;
        }
    }
}
