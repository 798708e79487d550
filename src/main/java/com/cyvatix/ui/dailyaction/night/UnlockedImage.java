/*
 * Wraps one image address so that a list of them can travel as Parcelables; the parcel holds just
 * that one string.
 */
package com.cyvatix.ui.dailyaction.night;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The address of one unlocked album photo, handed to GalleryActivity in the Parcelable list extra
 * "unlockedParceImgUrls".
 */
public class UnlockedImage implements Parcelable {
    private String imgUrl;

    public UnlockedImage(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Reads back the single string that writeToParcel writes; any new field must be written and
     * read in the same order.
     */
    protected UnlockedImage(Parcel in) {
        imgUrl = in.readString();
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UnlockedImage> CREATOR = new Creator<UnlockedImage>() {
        @Override
        public UnlockedImage createFromParcel(Parcel in) {
            return new UnlockedImage(in);
        }

        @Override
        public UnlockedImage[] newArray(int size) {
            return new UnlockedImage[size];
        }
    };
}
