/*
 * A photo entry (path, status, thumb, id) that can travel between Android components through a
 * Parcel. writeToParcel writes the four fields, and the Parcel constructor reads them back in the
 * same order. CREATOR ties the two together for the framework.
 */
package com.cyvatix.bean.social;

import android.os.Parcel;
import android.os.Parcelable;

public class SocialPhotoBean implements Parcelable {

    private String path;
    private int status;
    private String thumb;
    private int id;

    /**
     * The reads must mirror writeToParcel exactly: string, int, string, int. Swapping status and
     * thumb, for example, would read an int slot as a string and shift every field after it.
     */
    protected SocialPhotoBean(Parcel in) {
        path = in.readString();
        status = in.readInt();
        thumb = in.readString();
        id = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field when it unmarshals the class. Without it,
     * a SocialPhotoBean cannot be rebuilt from a Parcel.
     */
    public static final Creator<SocialPhotoBean> CREATOR = new Creator<SocialPhotoBean>() {
        @Override
        public SocialPhotoBean createFromParcel(Parcel in) {
            return new SocialPhotoBean(in);
        }

        @Override
        public SocialPhotoBean[] newArray(int size) {
            return new SocialPhotoBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parceled data holds no file descriptors, which holds because only strings
        // and ints are written.
        return 0;
    }


    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public int getStatus() {
        return status;
    }

    public String getThumb() {
        return thumb;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor. A new field must be
        // appended at the same position in both places.
        dest.writeString(path);
        dest.writeInt(status);
        dest.writeString(thumb);
        dest.writeInt(id);
    }
}
