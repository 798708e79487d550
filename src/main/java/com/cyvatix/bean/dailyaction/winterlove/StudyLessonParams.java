/*
 * Adds one int, lessonid, to the fields inherited from CommonTokenParams; it reads 0 until
 * setLessonid is called.
 */
package com.cyvatix.bean.dailyaction.winterlove;

import com.cyvatix.bean.common.CommonTokenParams;

public class StudyLessonParams extends CommonTokenParams {

    private int lessonid;

    public int getLessonid() {
        return lessonid;
    }

    public void setLessonid(int lessonid) {
        this.lessonid = lessonid;
    }
}
