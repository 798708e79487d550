/*
 * Sends the photo's media_id, the one-based id reported by AlbumInfoBean.MediaBean, with the
 * token.
 */
package com.cyvatix.bean.dailyaction.night;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Params of night_fragments.exchange_media: the photo to unlock with fragments.
 */
public class NightExchangePhotoParams extends CommonTokenParams {
    private int media_id;

    public void setMedia_id(int media_id) {
        this.media_id = media_id;
    }
}
