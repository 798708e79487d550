/*
 * Splits the album page into the user's fragment balance, the photo list and an optional audio
 * address.
 */
package com.cyvatix.bean.dailyaction.night;

import java.util.List;

/**
 * night_fragments.user_media_page: the album photos and the fragments the user holds.
 */
public class AlbumInfoBean {
    private UserBean user;
    private List<MediaBean> media;
    /**
     * Voice line sent with a code-1 reply.
     */
    private String audio;

    public UserBean getUser() {
        return user;
    }

    public List<MediaBean> getMedia() {
        return media;
    }

    public String getAudio() {
        return audio;
    }

    public static class UserBean {
        /**
         * Compared with a photo's required fragments: holding 5 against a cost of 8 leaves 3
         * short.
         */
        private int fragments;

        public int getFragments() {
            return fragments;
        }
    }

    public static class MediaBean {
        /**
         * 1-based.
         */
        private int media_id;
        private String icon;
        private String img;
        /**
         * 1 = unlocked.
         */
        private int status;
        /**
         * Fragments needed to unlock.
         */
        private int fragments;

        /**
         * One-based, so subtract 1 to index a list or array: media_id 1 is element 0.
         * NightExchangePhotoParams sends this value back.
         */
        public int getMedia_id() {
            return media_id;
        }

        public String getIcon() {
            return icon;
        }

        public String getImg() {
            return img;
        }

        /**
         * Any value other than 1 means locked.
         */
        public int getStatus() {
            return status;
        }

        public int getFragments() {
            return fragments;
        }
    }
}
