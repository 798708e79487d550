/*
 * Read-only reply of recommended stories, each entry holding a story type and name. No setters or
 * constructors exist, so the values come only from whatever fills the private fields.
 */
package com.cyvatix.bean.entermode;

import java.util.List;

/**
 * story.recommend_story.
 */
public class RecommendStoryBean {
    private List<StoriesBean> stories;

    public List<StoriesBean> getStories() {
        return stories;
    }

    public static class StoriesBean {
        private String story_type;
        private String story_name;

        public String getStory_type() {
            return story_type;
        }

        public String getStory_name() {
            return story_name;
        }
    }
}
