/*
 * Carries one integer score with the inherited token; the value is sent as given, unchecked.
 */
package com.cyvatix.bean.dailyaction.balloon;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Params of nationalday.ballon_settle_score: the score of one balloon game.
 */
public class SettleScoreParams extends CommonTokenParams {
    private int score;

    public void setScore(int score) {
        this.score = score;
    }
}
