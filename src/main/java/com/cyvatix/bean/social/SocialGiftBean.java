/*
 * Pairs an int intimacy with a list of gift rows, each holding count, fee, type and charm; it
 * extends nothing and has no result wrapper.
 */
package com.cyvatix.bean.social;

import java.util.List;

public class SocialGiftBean {
    /**
     * gift : [{"charm":0,"count":0,"fee":0,"type":0}]
     * intimacy : 0
     */

    private int intimacy;
    /**
     * Null until setGift runs; the setter stores the caller's list without copying it.
     */
    private List<GiftBean> gift;

    public int getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(int intimacy) {
        this.intimacy = intimacy;
    }

    public List<GiftBean> getGift() {
        return gift;
    }

    public void setGift(List<GiftBean> gift) {
        this.gift = gift;
    }

    public static class GiftBean {
        /**
         * charm : 0
         * count : 0
         * fee : 0
         * type : 0
         */

        private int count;
        /**
         * fee is a float, so a value such as 1.5 keeps its fraction, though a float carries only
         * about seven significant digits.
         */
        private float fee;
        private int type;
        private int charm;

        public int getCharm() {
            return charm;
        }

        public void setCharm(int charm) {
            this.charm = charm;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public float getFee() {
            return fee;
        }

        public void setFee(float fee) {
            this.fee = fee;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
