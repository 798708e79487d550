/*
 * Wraps a single UserBean whose fields are plain ints plus a list of PackagesBean entries, all set
 * and read through matching accessors with no checks. Nothing ties the counters together in code:
 * firecracker, freeFirecracker and paidFirecracker are stored independently, as are score,
 * maxScore and convertableScore, so any sum or limit among them is up to the caller. Unset ints
 * read as 0 and an unset packages list reads as null.
 */
package com.cyvatix.bean.dailyaction.springfestival;

import java.util.List;

public class SpringMonsterPageBean {

    /**
     * Null until setUser runs, so readers must check it before reaching the nested fields.
     */
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public static class UserBean {
        private int convertableScore;
        private int firecracker;
        private int freeFirecracker;
        private int maxScore;
        private int paidFirecracker;
        private int score;
        /**
         * Held as an int here, unlike the string userid in the BoardBean rows of
         * MonsterRankingsBean.
         */
        private int userid;
        /**
         * The list reference is stored and returned as given, with no copy and no empty-list
         * default.
         */
        private List<PackagesBean> packages;

        public int getConvertableScore() {
            return convertableScore;
        }

        public int getFirecracker() {
            return firecracker;
        }

        public int getFreeFirecracker() {
            return freeFirecracker;
        }

        public int getMaxScore() {
            return maxScore;
        }

        public List<PackagesBean> getPackages() {
            return packages;
        }

        public int getPaidFirecracker() {
            return paidFirecracker;
        }

        public int getScore() {
            return score;
        }

        public int getUserid() {
            return userid;
        }

        public void setConvertableScore(int convertableScore) {
            this.convertableScore = convertableScore;
        }

        public void setFirecracker(int firecracker) {
            this.firecracker = firecracker;
        }

        public void setFreeFirecracker(int freeFirecracker) {
            this.freeFirecracker = freeFirecracker;
        }

        public void setMaxScore(int maxScore) {
            this.maxScore = maxScore;
        }

        public void setPackages(List<PackagesBean> packages) {
            this.packages = packages;
        }

        public void setPaidFirecracker(int paidFirecracker) {
            this.paidFirecracker = paidFirecracker;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        /**
         * One package entry of three ints; received is an int rather than a boolean, so this class
         * places no limit on its values.
         */
        public static class PackagesBean {
            private int packageId;
            private int received;
            private int score;

            public int getPackageId() {
                return packageId;
            }

            public int getReceived() {
                return received;
            }

            public int getScore() {
                return score;
            }

            public void setPackageId(int packageId) {
                this.packageId = packageId;
            }

            public void setReceived(int received) {
                this.received = received;
            }

            public void setScore(int score) {
                this.score = score;
            }
        }
    }
}
