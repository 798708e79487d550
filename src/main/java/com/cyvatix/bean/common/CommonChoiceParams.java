/*
 * Adds one choice string to the inherited token; the choice's format is up to the caller.
 */
package com.cyvatix.bean.common;

/**
 * Token plus one choice, for the methods that answer a choice (story, date, adventure).
 */
public class CommonChoiceParams extends CommonTokenParams {
    private String choice;

    public void setChoice(String choice) {
        this.choice = choice;
    }
}
