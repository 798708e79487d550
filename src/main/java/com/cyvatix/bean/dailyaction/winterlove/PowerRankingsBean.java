/*
 * Holds a two-part ranking snapshot: a board with two lists of per-user entries (historyPower and
 * power), and one user record with that user's own power values and ranking positions. Each level
 * is a mutable holder with matching getters and setters, and nothing here computes, sorts or
 * validates, so list order and ranking numbers are whatever was set. The nested UserBean shadows
 * the package's top-level UserBean, so inside this class that name means the ranking record, not
 * the one with coin and energy.
 */
package com.cyvatix.bean.dailyaction.winterlove;

import java.util.List;

public class PowerRankingsBean {

    /**
     * Null until setBoard is called; getBoard returns it as stored.
     */
    private BoardBean board;
    /**
     * Refers to the nested PowerRankingsBean.UserBean declared below, not to the top-level
     * UserBean of the same package.
     */
    private UserBean user;

    public BoardBean getBoard() {
        return board;
    }

    public UserBean getUser() {
        return user;
    }

    public void setBoard(BoardBean board) {
        this.board = board;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Groups two lists of entries. The setters keep the given List reference, so later changes to
     * that list show through the getters.
     */
    public static class BoardBean {
        /**
         * Element order is whatever the list had when it was set; nothing here sorts by power.
         */
        private List<HistoryPowerBean> historyPower;
        private List<PowerBean> power;

        public List<HistoryPowerBean> getHistoryPower() {
            return historyPower;
        }

        public List<PowerBean> getPower() {
            return power;
        }

        public void setHistoryPower(List<HistoryPowerBean> historyPower) {
            this.historyPower = historyPower;
        }

        public void setPower(List<PowerBean> power) {
            this.power = power;
        }

        /**
         * Has the same four fields as PowerBean but is a distinct type, so an entry from one list
         * cannot go into the other list without copying its values.
         */
        public static class HistoryPowerBean {
            private String headshow;
            private String nick;
            /**
             * An int that defaults to 0 when unset, so a missing value and a real zero look the
             * same.
             */
            private int power;
            private int userid;

            public String getHeadshow() {
                return headshow;
            }

            public String getNick() {
                return nick;
            }

            public int getPower() {
                return power;
            }

            public int getUserid() {
                return userid;
            }

            public void setHeadshow(String headshow) {
                this.headshow = headshow;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public void setPower(int power) {
                this.power = power;
            }

            public void setUserid(int userid) {
                this.userid = userid;
            }
        }

        public static class PowerBean {
            private String headshow;
            private String nick;
            private int power;
            private int userid;

            public String getHeadshow() {
                return headshow;
            }

            public String getNick() {
                return nick;
            }

            public int getPower() {
                return power;
            }

            public int getUserid() {
                return userid;
            }

            public void setHeadshow(String headshow) {
                this.headshow = headshow;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public void setPower(int power) {
                this.power = power;
            }

            public void setUserid(int userid) {
                this.userid = userid;
            }
        }
    }

    /**
     * Per-user record that pairs each power figure with a position: historyPower with
     * historyPowerRanking, and power with powerRanking.
     */
    public static class UserBean {
        private String headshow;
        private int historyPower;
        /**
         * Stored as given; nothing checks it against the board lists or requires it to be
         * positive, and an unset value reads as 0.
         */
        private int historyPowerRanking;
        private String nick;
        private int power;
        private int powerRanking;
        /**
         * Plain int with no decoding here; any meaning of its values lives outside this class.
         */
        private int sex;
        private int userid;

        public String getHeadshow() {
            return headshow;
        }

        public int getHistoryPower() {
            return historyPower;
        }

        public int getHistoryPowerRanking() {
            return historyPowerRanking;
        }

        public String getNick() {
            return nick;
        }

        public int getPower() {
            return power;
        }

        public int getPowerRanking() {
            return powerRanking;
        }

        public int getSex() {
            return sex;
        }

        public int getUserid() {
            return userid;
        }

        public void setHeadshow(String headshow) {
            this.headshow = headshow;
        }

        public void setHistoryPower(int historyPower) {
            this.historyPower = historyPower;
        }

        public void setHistoryPowerRanking(int historyPowerRanking) {
            this.historyPowerRanking = historyPowerRanking;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setPower(int power) {
            this.power = power;
        }

        public void setPowerRanking(int powerRanking) {
            this.powerRanking = powerRanking;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }
    }
}
