/*
 * Adds an int length and a ref string to CommonTokenParams; length carries no unit and neither
 * field is checked.
 */
package com.cyvatix.bean.social;

import com.cyvatix.bean.common.CommonTokenParams;

public class SocialAddVoiceParams extends CommonTokenParams{
    private int length;
    private String ref;

    public int getLength() {
        return length;
    }

    public String getRef() {
        return ref;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }
}
