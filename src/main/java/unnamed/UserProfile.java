/*
 * Holds one user's profile values and carries them between Android components inside a Parcel.
 * writeToParcel flattens the nine fields into the parcel, and CREATOR hands a parcel to the
 * private constructor, which reads them back. The setters and getters only store and return
 * values, and nothing links one field to another.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable record; writeToParcel and the Parcel constructor must handle the same fields in the
 * same order and types, or values shift into the wrong fields when read back.
 */
public class UserProfile implements Parcelable {

    private String nick;
    private int sex;
    private String city;
    private int birthday;
    private String tag;
    private String description;
    private String hobby;
    /**
     * Stored as given with no range check, so any code that indexes an array with it must check
     * the bounds itself.
     */
    private int constellationIndex;
    private String headshowUrl;

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setConstellationIndex(int constellationIndex) {
        this.constellationIndex = constellationIndex;
    }

    public void setHeadshowUrl(String headshowUrl) {
        this.headshowUrl = headshowUrl;
    }

    public String getNick() {
        return nick;
    }

    public int getSex() {
        return sex;
    }

    public String getCity() {
        return city;
    }

    public int getBirthday() {
        return birthday;
    }

    public String getTag() {
        return tag;
    }

    public String getDescription() {
        return description;
    }

    public String getHobby() {
        return hobby;
    }

    public int getConstellationIndex() {
        return constellationIndex;
    }

    public String getHeadshowUrl() {
        return headshowUrl;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors, which matches the fact that
        // only strings and ints are written.
        return 0;
    }

    /**
     * The flags are ignored, so every call writes the same output. Null strings are allowed:
     * writeString records null and readString returns null, so an unset nick comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //分别写入属性值
        dest.writeString(this.nick);
        // Strings and ints alternate here; reordering any write without the matching read
        // misaligns every field after it.
        dest.writeInt(this.sex);
        dest.writeString(this.city);
        dest.writeInt(this.birthday);
        dest.writeString(this.tag);
        dest.writeString(this.description);
        dest.writeString(this.hobby);
        dest.writeInt(this.constellationIndex);
        dest.writeString(this.headshowUrl);
    }

    /**
     * Public no-argument constructor leaves strings null and ints zero.
     */
    public UserProfile() {
    }

    /**
     * Private, so outside this class instances are rebuilt from a Parcel only through CREATOR. For
     * example, a profile written with sex 1 and constellationIndex 5 reads back with those same
     * two ints in those same fields.
     */
    private UserProfile(Parcel in) {
        //读取内容并为成员赋值(顺序必须一致)
        this.nick = in.readString();
        this.sex = in.readInt();
        this.city = in.readString();
        this.birthday = in.readInt();
        this.tag = in.readString();
        this.description = in.readString();
        this.hobby = in.readString();
        this.constellationIndex = in.readInt();
        this.headshowUrl = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel source) {
            return new UserProfile(source);
        }

        // Used when Parcel reads an array of profiles. The new array's slots start as null until
        // createFromParcel fills them.
        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

}
