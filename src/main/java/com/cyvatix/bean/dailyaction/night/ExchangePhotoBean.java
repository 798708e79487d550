/*
 * Parses only the spent fragments from the reply's media object. A missing media leaves getMedia
 * null.
 */
package com.cyvatix.bean.dailyaction.night;

/**
 * night_fragments.exchange_media: the fragments an unlock spent.
 */
public class ExchangePhotoBean {
    private MediaBean media;

    public MediaBean getMedia() {
        return media;
    }

    public static class MediaBean {
        private int fragments;

        public int getFragments() {
            return fragments;
        }
    }
}
