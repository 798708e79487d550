/*
 * Holds a joke_type string and an int season on top of the fields inherited from
 * CommonTokenParams; joke_type starts null and season starts 0.
 */
package com.cyvatix.bean.entermode;

import com.cyvatix.bean.common.CommonTokenParams;

public class ChooseJokeParams extends CommonTokenParams {
    private String joke_type;
    private int season;

    public String getJoke_type() {
        return joke_type;
    }

    public int getSeason() {
        return season;
    }

    public void setJoke_type(String joke_type) {
        this.joke_type = joke_type;
    }

    public void setSeason(int season) {
        this.season = season;
    }
}
