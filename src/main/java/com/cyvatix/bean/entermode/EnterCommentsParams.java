/*
 * One comment string with the token; the same bean serves both the joke and the story comment
 * methods.
 */
package com.cyvatix.bean.entermode;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Params of jokes.write_comment and story.write_comment.
 */
public class EnterCommentsParams extends CommonTokenParams {
    private String comment;

    public void setComment(String comment) {
        this.comment = comment;
    }
}
