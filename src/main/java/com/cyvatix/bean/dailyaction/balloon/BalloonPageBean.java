/*
 * Maps one balloon page payload into a list of GiftsBean entries and a single UserBean. Each of
 * these is a plain holder filled through setters and read through getters. Both nested classes are
 * static, so a mapper can create them without an outer instance. Nothing is computed or checked
 * here, and values come back exactly as they were set.
 */
package com.cyvatix.bean.dailyaction.balloon;

import java.util.List;

public class BalloonPageBean {


    /**
     * gifts : [{"status":1,"requirement":10000,"giftid":20},{"status":1,"requirement":1000,"giftid":10},{"status":1,"requirement":500,"giftid":5},{"status":0,"requirement":100,"giftid":1},{"status":0,"requirement":10,"giftid":0}]
     * user : {"score":2530,"niddle":8960,"freeNiddle":8669,"paidNiddle":1291}
     */

    private List<GiftsBean> gifts;
    private UserBean user;

    public List<GiftsBean> getGifts() {
        return gifts;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through
     * getGifts; in the sample the entries run by requirement from 10000 down to 10, and nothing
     * here sorts them.
     */
    public void setGifts(List<GiftsBean> gifts) {
        this.gifts = gifts;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * One gift entry; status, requirement and giftid are independent ints that read 0 if their
     * setters are never called.
     */
    public static class GiftsBean {
        /**
         * status : 1
         * requirement : 10000
         * giftid : 20
         */

        private int status;
        private int requirement;
        private int giftid;

        public int getStatus() {
            return status;
        }

        public int getRequirement() {
            return requirement;
        }

        public int getGiftid() {
            return giftid;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setRequirement(int requirement) {
            this.requirement = requirement;
        }

        public void setGiftid(int giftid) {
            this.giftid = giftid;
        }
    }

    /**
     * The four counters are separate ints, each set on its own; none is derived from another here,
     * so reading one tells nothing about the rest.
     */
    public static class UserBean {
        /**
         * score : 2530
         * niddle : 8960
         * freeNiddle : 8669
         * paidNiddle : 1291
         */

        private int score;
        private int niddle;
        private int freeNiddle;
        private int paidNiddle;

        public int getScore() {
            return score;
        }

        public int getNiddle() {
            return niddle;
        }

        public int getFreeNiddle() {
            return freeNiddle;
        }

        public int getPaidNiddle() {
            return paidNiddle;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setNiddle(int niddle) {
            this.niddle = niddle;
        }

        public void setFreeNiddle(int freeNiddle) {
            this.freeNiddle = freeNiddle;
        }

        public void setPaidNiddle(int paidNiddle) {
            this.paidNiddle = paidNiddle;
        }
    }
}
