/*
 * Write-only parameters with a single int date selector, 0 unless set; its format is not defined
 * here.
 */
package com.cyvatix.bean.social;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Params of social.get_ranking.
 */
public class SocialRankinsParams extends CommonTokenParams {
    private int date;

    public void setDate(int date) {
        this.date = date;
    }
}
