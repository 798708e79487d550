/*
 * Holds a step int with story_name and story_type strings, the same three names ReadStoryBean
 * carries, but as a separate type without content, role or end; step reads 0 when unset.
 */
package com.cyvatix.bean.entermode;

public class ReadingHistoryBean {

    private int step;
    private String story_name;
    private String story_type;

    public int getStep() {
        return step;
    }

    public String getStory_name() {
        return story_name;
    }

    public String getStory_type() {
        return story_type;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setStory_name(String story_name) {
        this.story_name = story_name;
    }

    public void setStory_type(String story_type) {
        this.story_type = story_type;
    }
}
