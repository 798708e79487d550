/*
 * Adds the place and level ids to the token; placeid is the same kind of id ExporeStagesParams
 * sends to list a place's levels.
 */
package com.cyvatix.bean.dailyaction.winterlove;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Params of winterlove.adventure_level: the place and the level to enter.
 */
public class EnterExporeStageParams extends CommonTokenParams {
    private int placeid;
    private int levelid;

    public void setPlaceid(int placeid) {
        this.placeid = placeid;
    }

    public void setLevelid(int levelid) {
        this.levelid = levelid;
    }
}
