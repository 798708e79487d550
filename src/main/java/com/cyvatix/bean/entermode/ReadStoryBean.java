/*
 * Holds one step of a story read: a MsgContentBean content, an int end, the role, an int step, and
 * the story_name and story_type strings. Access is through plain getters and setters with no
 * checks. The nested ContentBean is a separate two-string holder, and the content field is typed
 * MsgContentBean, not ContentBean.
 */
package com.cyvatix.bean.entermode;

public class ReadStoryBean {

    private MsgContentBean content;
    private int end;
    private String role;
    /**
     * An int that defaults to 0; nothing here increments it or ties it to end.
     */
    private int step;
    private String story_name;
    private String story_type;

    public MsgContentBean getContent() {
        return content;
    }

    public int getEnd() {
        return end;
    }

    public String getRole() {
        return role;
    }

    public int getStep() {
        return step;
    }

    public String getStory_name() {
        return story_name;
    }

    public String getStory_type() {
        return story_type;
    }

    public void setContent(MsgContentBean content) {
        this.content = content;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setRole(String role) {
        this.role = role;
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

    /**
     * Holds only details and type, both null until set.
     */
    public static class ContentBean {
        private String details;
        private String type;

        public String getDetails() {
            return details;
        }

        public String getType() {
            return type;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
