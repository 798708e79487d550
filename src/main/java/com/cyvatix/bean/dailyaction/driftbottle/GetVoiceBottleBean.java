/*
 * Maps the result of fetching one voice bottle: a BottleBean with content, duration, id, status
 * and profile fields such as nick and headshow, plus a UserBean of send and receive counters. Both
 * nested classes are static holders filled through setters, with no logic between set and get. Its
 * shape matches GetPaperBottleBean except for the added duration field.
 */
package com.cyvatix.bean.dailyaction.driftbottle;

public class GetVoiceBottleBean {


    /**
     * user : {"send":31,"receive":353,"freeSend":21,"paidSend":10,"freeReceive":0,"paidReceive":353}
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
     * Stores the given reference; if this is never called, getBottle returns null and any chained
     * read on it throws NullPointerException.
     */
    public void setBottle(BottleBean bottle) {
        this.bottle = bottle;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Has the same fields as the paper bottle's BottleBean plus an int duration; content is kept
     * as a plain String.
     */
    public static class BottleBean {

        private int status;
        private int sex;
        private int report;
        private String nick;
        /**
         * duration is stored as given; a missing value reads 0, and no unit or bound is checked
         * here.
         */
        private int duration;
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

        public int getDuration() {
            return duration;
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

        public void setDuration(int duration) {
            this.duration = duration;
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
     * In the sample, send 31 equals freeSend 21 plus paidSend 10, and receive 353 equals
     * freeReceive 0 plus paidReceive 353; these sums are not recomputed or checked here.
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

        /**
         * Getter order follows the field order, which differs from the paper bottle's UserBean,
         * while the names and int types match.
         */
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

        /**
         * Each setter writes one field, so whoever fills the bean must keep totals consistent with
         * their free and paid parts.
         */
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
}
