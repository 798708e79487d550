/*
 * Adds story_name and story_type strings to what CommonTokenParams declares, the same two names
 * ReadStoryBean and ReadingHistoryBean carry; both are null until set.
 */
package com.cyvatix.bean.entermode;

import com.cyvatix.bean.common.CommonTokenParams;

public class StoryParams extends CommonTokenParams {
    private String story_name;
    private String story_type;

    public String getStory_name() {
        return story_name;
    }

    public String getStory_type() {
        return story_type;
    }

    public void setStory_name(String story_name) {
        this.story_name = story_name;
    }

    public void setStory_type(String story_type) {
        this.story_type = story_type;
    }
}
