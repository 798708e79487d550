/*
 * Adds one joke_type string to what CommonTokenParams declares; it is null until setJoke_type is
 * called.
 */
package com.cyvatix.bean.entermode;

import com.cyvatix.bean.common.CommonTokenParams;

public class JokeListParams extends CommonTokenParams {
    private String joke_type;

    public String getJoke_type() {
        return joke_type;
    }

    public void setJoke_type(String joke_type) {
        this.joke_type = joke_type;
    }
}
