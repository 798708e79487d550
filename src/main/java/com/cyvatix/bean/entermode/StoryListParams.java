/*
 * Adds one story_type string to what CommonTokenParams declares; it stays null until setStory_type
 * is called.
 */
package com.cyvatix.bean.entermode;

import com.cyvatix.bean.common.CommonTokenParams;

public class StoryListParams extends CommonTokenParams {
    private String story_type;

    public String getStory_type() {
        return story_type;
    }

    public void setStory_type(String story_type) {
        this.story_type = story_type;
    }
}
