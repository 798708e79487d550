/*
 * Adds one int, use_nums, to what CommonTokenParams declares; it reads 0 until setUse_nums is
 * called.
 */
package com.cyvatix.bean.entermode;

import com.cyvatix.bean.common.CommonTokenParams;

public class JokeRewardParams extends CommonTokenParams {
    private int use_nums;

    public int getUse_nums() {
        return use_nums;
    }

    public void setUse_nums(int use_nums) {
        this.use_nums = use_nums;
    }
}
