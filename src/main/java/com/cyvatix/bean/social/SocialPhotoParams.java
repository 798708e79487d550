/*
 * Write-only parameters naming, as a string, the photo to delete; it is null if never set.
 */
package com.cyvatix.bean.social;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Params of social.delete_photo.
 */
public class SocialPhotoParams extends CommonTokenParams {
    private String photo;

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
