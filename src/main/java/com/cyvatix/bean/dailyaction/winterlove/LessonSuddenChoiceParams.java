/*
 * Request parameters adding an int lessonid and a string choice to those of CommonTokenParams;
 * choice stays null and lessonid 0 until set.
 */
package com.cyvatix.bean.dailyaction.winterlove;

import com.cyvatix.bean.common.CommonTokenParams;

public class LessonSuddenChoiceParams extends CommonTokenParams {
    private int lessonid;
    private String choice;

    public String getChoice() {
        return choice;
    }

    public int getLessonid() {
        return lessonid;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public void setLessonid(int lessonid) {
        this.lessonid = lessonid;
    }
}
