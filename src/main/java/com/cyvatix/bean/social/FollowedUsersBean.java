/*
 * Holds a list of followed-user rows, each a flat record of integer counters and flags plus nick
 * and headshow strings, with no logic beyond getters and setters. Unlike the JsonRpcBean-based
 * responses, it extends nothing and has no result wrapper: the list sits directly on the top-level
 * object.
 */
package com.cyvatix.bean.social;

import java.util.List;

public class FollowedUsersBean {

    /**
     * Null until setUserFollowList runs; the setter keeps the caller's list by reference rather
     * than copying it.
     */
    private List<UserFollowListBean> userFollowList;

    public List<UserFollowListBean> getUserFollowList() {
        return userFollowList;
    }

    public void setUserFollowList(List<UserFollowListBean> userFollowList) {
        this.userFollowList = userFollowList;
    }

    /**
     * Each field name matches a key in the sample shape below.
     */
    public static class UserFollowListBean {
        /**
         * charm : 0
         * headshow :
         * intimacy : 0
         * isvip : 1
         * lastupdate : 0
         * nick :
         * receivegiftcount : 0
         * userid : 0
         */

        private int charm;
        private String headshow;
        private int intimacy;
        /**
         * isvip is an int, not a boolean; the sample shows 1, and any other integer is held as
         * given.
         */
        private int isvip;
        /**
         * lastupdate is an int like the other numeric fields here, so values beyond 2147483647
         * cannot be stored.
         */
        private int lastupdate;
        private String nick;
        private int receivegiftcount;
        /**
         * userid is an int here, whereas several parameter classes in this package hold opuserid
         * as a String.
         */
        private int userid;

        public int getCharm() {
            return charm;
        }

        public void setCharm(int charm) {
            this.charm = charm;
        }

        public String getHeadshow() {
            return headshow;
        }

        public void setHeadshow(String headshow) {
            this.headshow = headshow;
        }

        public int getIntimacy() {
            return intimacy;
        }

        public void setIntimacy(int intimacy) {
            this.intimacy = intimacy;
        }

        public int getIsvip() {
            return isvip;
        }

        public void setIsvip(int isvip) {
            this.isvip = isvip;
        }

        public int getLastupdate() {
            return lastupdate;
        }

        public void setLastupdate(int lastupdate) {
            this.lastupdate = lastupdate;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public int getReceivegiftcount() {
            return receivegiftcount;
        }

        public void setReceivegiftcount(int receivegiftcount) {
            this.receivegiftcount = receivegiftcount;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }
    }
}
