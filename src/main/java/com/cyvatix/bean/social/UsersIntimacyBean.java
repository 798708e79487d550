/*
 * Response data for several intimacy entries at once: a list of FollowIntimacyBean records, each a
 * flat set of user fields with matching getters and setters and no logic.
 */
package com.cyvatix.bean.social;

import java.util.List;

/**
 * Description：</br>
 * 获取多个用户亲密度的模型bean，获取返回的数据
 *
 */
public class UsersIntimacyBean {
    /**
     * Null until setFollow_intimacy runs; the getter and setter share the same list reference
     * rather than copying it.
     */
    private List<FollowIntimacyBean> follow_intimacy;

    public List<FollowIntimacyBean> getFollow_intimacy() {
        return follow_intimacy;
    }

    public void setFollow_intimacy(List<FollowIntimacyBean> follow_intimacy) {
        this.follow_intimacy = follow_intimacy;
    }

    /**
     * 返回的数据类
     */
    public static class FollowIntimacyBean {
        /**
         * The int fields of FollowIntimacyBean default to 0 and its String fields to null; setters
         * store values without range checks.
         */
        private int charm;
        private String headshow;
        private int intimacy;
        /**
         * Held as an int like the other numeric fields; the class attaches no unit or format to
         * it.
         */
        private int lastupdate;
        private String nick;
        private int receivegiftcount;
        private int userid;

        public int getCharm() {
            return charm;
        }

        public String getHeadshow() {
            return headshow;
        }

        public int getIntimacy() {
            return intimacy;
        }

        public int getLastupdate() {
            return lastupdate;
        }

        public String getNick() {
            return nick;
        }

        public int getReceivegiftcount() {
            return receivegiftcount;
        }

        public int getUserid() {
            return userid;
        }

        public void setCharm(int charm) {
            this.charm = charm;
        }

        public void setHeadshow(String headshow) {
            this.headshow = headshow;
        }

        public void setIntimacy(int intimacy) {
            this.intimacy = intimacy;
        }

        public void setLastupdate(int lastupdate) {
            this.lastupdate = lastupdate;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setReceivegiftcount(int receivegiftcount) {
            this.receivegiftcount = receivegiftcount;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }
    }
}
