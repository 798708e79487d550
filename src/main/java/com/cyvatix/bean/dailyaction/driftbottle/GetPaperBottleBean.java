/*
 * Maps the result of fetching one text bottle: a BottleBean with content, id, status and profile
 * fields such as nick and headshow, plus a UserBean of send and receive counters. Both nested
 * classes are static plain holders filled through setters, and nothing is derived or validated.
 * The user sample above gives the counter shape, while the bottle fields carry no sample.
 */
package com.cyvatix.bean.dailyaction.driftbottle;

/**
 * 功能描述: 获得文字漂流瓶
 **/
public class GetPaperBottleBean {


    /**
     * user : {"receive":473,"send":3,"paidReceive":0,"paidSend":0,"freeReceive":470,"freeSend":3}
     */

    private BottleBean bottle;
    private UserBean user;

    public BottleBean getBottle() {
        return bottle;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * Either part may be null when its setter is never called, so a caller reading
     * getBottle().getContent() must check getBottle() for null first or get a
     * NullPointerException.
     */
    public void setBottle(BottleBean bottle) {
        this.bottle = bottle;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Mirrors GetVoiceBottleBean.BottleBean except that it has no duration field; userid is an int
     * here, unlike the String userid in the ranking rows.
     */
    public static class BottleBean {

        /**
         * status, sex, report and vip are ints with no range checks, and they read 0 until set.
         */
        private int status;
        private int sex;
        private int report;
        private String nick;
        /**
         * lastupdate and createtime are plain ints; no conversion is applied on get or set.
         */
        private int lastupdate;
        private int id;
        private String headshow;
        private int createtime;
        private String content;
        private int userid;
        private int vip;

        public int getStatus() {
            return status;
        }

        public int getSex() {
            return sex;
        }

        public int getReport() {
            return report;
        }

        public String getNick() {
            return nick;
        }

        public int getLastupdate() {
            return lastupdate;
        }

        public int getId() {
            return id;
        }

        public String getHeadshow() {
            return headshow;
        }

        public int getCreatetime() {
            return createtime;
        }

        public String getContent() {
            return content;
        }

        public int getUserid() {
            return userid;
        }

        public int getVip() {
            return vip;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setReport(int report) {
            this.report = report;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setLastupdate(int lastupdate) {
            this.lastupdate = lastupdate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setHeadshow(String headshow) {
            this.headshow = headshow;
        }

        public void setCreatetime(int createtime) {
            this.createtime = createtime;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }
    }

    /**
     * Six independent counters: in the sample, freeSend 3 plus paidSend 0 gives send 3, yet no
     * code here keeps such sums in step.
     */
    public static class UserBean {
        /**
         * receive : 473
         * send : 3
         * paidReceive : 0
         * paidSend : 0
         * freeReceive : 470
         * freeSend : 3
         */

        private int receive;
        private int send;
        private int paidReceive;
        private int paidSend;
        private int freeReceive;
        private int freeSend;

        public int getReceive() {
            return receive;
        }

        public int getSend() {
            return send;
        }

        public int getPaidReceive() {
            return paidReceive;
        }

        public int getPaidSend() {
            return paidSend;
        }

        public int getFreeReceive() {
            return freeReceive;
        }

        public int getFreeSend() {
            return freeSend;
        }

        /**
         * Each setter overwrites only its own field, so updating receive leaves freeReceive and
         * paidReceive unchanged.
         */
        public void setReceive(int receive) {
            this.receive = receive;
        }

        public void setSend(int send) {
            this.send = send;
        }

        public void setPaidReceive(int paidReceive) {
            this.paidReceive = paidReceive;
        }

        public void setPaidSend(int paidSend) {
            this.paidSend = paidSend;
        }

        public void setFreeReceive(int freeReceive) {
            this.freeReceive = freeReceive;
        }

        public void setFreeSend(int freeSend) {
            this.freeSend = freeSend;
        }
    }
}
