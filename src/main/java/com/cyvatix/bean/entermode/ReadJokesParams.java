/*
 * Write-only request parameters: callers set the picked choice, which stays 0 when never set.
 */
package com.cyvatix.bean.entermode;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Params of jokes.next_step: the choice picked at this step.
 */
public class ReadJokesParams extends CommonTokenParams {
    private int choice;

    public void setChoice(int choice) {
        this.choice = choice;
    }
}
