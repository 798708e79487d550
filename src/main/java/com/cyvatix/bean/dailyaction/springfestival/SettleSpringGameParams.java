/*
 * Request parameters that add two int fields, red_pack and score, to whatever CommonTokenParams
 * carries; both read as 0 until set.
 */
package com.cyvatix.bean.dailyaction.springfestival;

import com.cyvatix.bean.common.CommonTokenParams;

public class SettleSpringGameParams extends CommonTokenParams {

    private int red_pack;
    private int score;

    public int getRed_pack() {
        return red_pack;
    }

    public int getScore() {
        return score;
    }

    public void setRed_pack(int red_pack) {
        this.red_pack = red_pack;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
