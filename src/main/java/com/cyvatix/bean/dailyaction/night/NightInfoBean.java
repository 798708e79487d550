/*
 * Bundles the night page: the user's coins and package flag, three lists (gifts, actions and
 * fools), and an optional audio address. Gifts add available and fragments counts to the giftid,
 * name and coins that actions and fools share. Any list is null if the reply omits it.
 */
package com.cyvatix.bean.dailyaction.night;

import java.util.List;

/**
 * night_fragments.user_gift_page: the coins, the gifts and the two action lists of the night page.
 */
public class NightInfoBean {
    private UserBean user;
    private List<GiftsBean> gifts;
    private List<ActionsBean> actions;
    private List<FoolsBean> fools;
    /**
     * Voice line sent with a code-1 reply.
     */
    private String audio;

    public UserBean getUser() {
        return user;
    }

    public List<GiftsBean> getGifts() {
        return gifts;
    }

    public List<ActionsBean> getActions() {
        return actions;
    }

    public List<FoolsBean> getFools() {
        return fools;
    }

    public String getAudio() {
        return audio;
    }

    public static class UserBean {
        /**
         * The balance compared with a gift's coins: holding 30 against a price of 12 leaves 18.
         */
        private int coins;
        /**
         * 0 until the package has been received.
         */
        private int package_received;

        public int getCoins() {
            return coins;
        }

        public int getPackage_received() {
            return package_received;
        }
    }

    public static class GiftsBean {
        /**
         * 1-based image index.
         */
        private int giftid;
        private String name;
        private int coins;
        private int available;
        private int fragments;

        /**
         * One-based, so giftid 1 maps to the first image, element 0 of an image array.
         */
        public int getGiftid() {
            return giftid;
        }

        public String getName() {
            return name;
        }

        public int getCoins() {
            return coins;
        }

        public int getAvailable() {
            return available;
        }

        public int getFragments() {
            return fragments;
        }
    }

    /**
     * Shared by actions and, through FoolsBean, by fools; adding or renaming a field here changes
     * how both lists are parsed.
     */
    public static class ActionsBean {
        private int giftid;
        private String name;
        private int coins;

        public int getGiftid() {
            return giftid;
        }

        public String getName() {
            return name;
        }

        public int getCoins() {
            return coins;
        }
    }

    /** The trick list's rows have the fields of the action list's. */
    public static class FoolsBean extends ActionsBean {
    }
}
