/*
 * Request parameters made of the fields inherited from CommonTokenParams plus two int settings,
 * difficulity and dif_level, each a plain getter/setter pair that reads 0 until set.
 */
package com.cyvatix.bean.dailyaction.funanswer;

import com.cyvatix.bean.common.CommonTokenParams;

public class EnterRiddleParams extends CommonTokenParams {

    private int difficulity;
    private int dif_level;

    public int getDif_level() {
        return dif_level;
    }

    public int getDifficulity() {
        return difficulity;
    }

    public void setDif_level(int dif_level) {
        this.dif_level = dif_level;
    }

    public void setDifficulity(int difficulity) {
        this.difficulity = difficulity;
    }
}
