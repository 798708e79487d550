/*
 * Write-only parameters for submitting a photo. Path and thumb are independent strings. Type is an
 * int code whose values are not defined here, and it stays 0 unless set.
 */
package com.cyvatix.bean.social;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Params of censor.add_censor_photo: the uploaded photo and its thumbnail.
 */
public class SocialAddPhotoParams extends CommonTokenParams {
    private String path;
    private String thumb;
    private int type;

    public void setPath(String path) {
        this.path = path;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setType(int type) {
        this.type = type;
    }
}
