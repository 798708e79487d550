package com.cyvatix.bean.social;

import com.google.gson.annotations.SerializedName;

public class UserMemeBean {
    /**
     * The field is keyed as "1" rather than by its name. Gson does that mapping.
     */
    @SerializedName("1")
    private int first;
    /**
     * This is keyed as "2", so renaming the field does not change its serialized key.
     */
    @SerializedName("2")
    private int second;

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
