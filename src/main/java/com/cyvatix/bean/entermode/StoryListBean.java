/*
 * Holds a top-level int lecoin and a list of StoriesBean entries, each with its own description,
 * lecoin and story_name. The outer lecoin and each entry's lecoin are separate fields, and nothing
 * here relates or totals them.
 */
package com.cyvatix.bean.entermode;

import java.util.List;

public class StoryListBean {

    private int lecoin;
    private List<StoriesBean> stories;

    public int getLecoin() {
        return lecoin;
    }

    public List<StoriesBean> getStories() {
        return stories;
    }

    public void setLecoin(int lecoin) {
        this.lecoin = lecoin;
    }

    /**
     * Keeps the given List reference, so changes to that list show through getStories; the field
     * stays null if never set.
     */
    public void setStories(List<StoriesBean> stories) {
        this.stories = stories;
    }

    public static class StoriesBean {
        private String description;
        private int lecoin;
        private String story_name;

        public String getDescription() {
            return description;
        }

        public int getLecoin() {
            return lecoin;
        }

        public String getStory_name() {
            return story_name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setLecoin(int lecoin) {
            this.lecoin = lecoin;
        }

        public void setStory_name(String story_name) {
            this.story_name = story_name;
        }
    }
}
