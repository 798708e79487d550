/*
 * Nests the result under gift, which holds a name, coin and fragment amounts, and a voice address.
 * A missing gift leaves getGift null, so check it before reading.
 */
package com.cyvatix.bean.dailyaction.night;

/**
 * night_fragments.use_gift: what using a gift or an action gave.
 */
public class NightInteractBean {
    private GiftBean gift;

    public GiftBean getGift() {
        return gift;
    }

    public static class GiftBean {
        private String name;
        private int coins;
        private int fragments;
        /**
         * Address of the voice line to play.
         */
        private String audio;

        public String getName() {
            return name;
        }

        public int getCoins() {
            return coins;
        }

        public int getFragments() {
            return fragments;
        }

        public String getAudio() {
            return audio;
        }
    }
}
