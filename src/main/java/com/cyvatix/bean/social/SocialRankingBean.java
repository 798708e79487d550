/*
 * Holds a ranking response as plain data: a status code and a list of RankingBean entries, each a
 * flat set of user fields with one getter and one setter per field and no other logic.
 */
package com.cyvatix.bean.social;

import java.util.List;

/**
 * Description：</br>
 * 排行榜接口返回的数据类
 *
 */
public class SocialRankingBean {
    /**
     * Null until setRanking is called; the getter returns the same list object the setter stored,
     * so changes made through either reference are seen by both.
     */
    private List<RankingBean> ranking;

    /**
     * Defaults to 0 when never set; the class neither interprets nor checks the value.
     */
    private int status_code;

    public List<RankingBean> getRanking() {
        return ranking;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setRanking(List<RankingBean> ranking) {
        this.ranking = ranking;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    /**
     * Static, so entries can be created on their own without a SocialRankingBean instance; every
     * int field defaults to 0 and every String or List field to null until its setter runs.
     */
    public static class RankingBean {

        private int age;
        private int charm;
        private int charmcount;
        private String headshow;
        /**
         * Stored as given; nothing here ties it to the entry's position in the outer list.
         */
        private int rank;
        private int receivegiftcount;
        private int sex;
        private int userid;
        private String nick;
        /**
         * Held by reference like ranking, so callers share the list passed to setTag.
         */
        private List<String> tag;
        private int isvip;
        private int vipfee;
        private String location;
        /**
         * Any int is accepted; this class enforces no range.
         */
        private int is_follow;

        public int getAge() {
            return age;
        }

        public int getCharm() {
            return charm;
        }

        public int getCharmcount() {
            return charmcount;
        }

        public String getHeadshow() {
            return headshow;
        }

        public int getRank() {
            return rank;
        }

        public int getReceivegiftcount() {
            return receivegiftcount;
        }

        public int getSex() {
            return sex;
        }

        public int getUserid() {
            return userid;
        }

        public String getNick() {
            return nick;
        }

        public List<String> getTag() {
            return tag;
        }

        public int getIsvip() {
            return isvip;
        }

        public int getVipfee() {
            return vipfee;
        }

        public String getLocation() {
            return location;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setCharm(int charm) {
            this.charm = charm;
        }

        public void setCharmcount(int charmcount) {
            this.charmcount = charmcount;
        }

        public void setHeadshow(String headshow) {
            this.headshow = headshow;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setReceivegiftcount(int receivegiftcount) {
            this.receivegiftcount = receivegiftcount;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setTag(List<String> tag) {
            this.tag = tag;
        }

        public void setIsvip(int isvip) {
            this.isvip = isvip;
        }

        public void setVipfee(int vipfee) {
            this.vipfee = vipfee;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }
    }
}
