/*
 * Holds a greeting reply: an int score and level, a greeting string, and a nested LevelDataBean
 * with ten more fields. The outer bean and the nested one both have score and level fields, and
 * nothing here keeps them in step, so a caller must choose which pair it reads. levelData is null
 * until setLevelData runs, so a call such as getLevelData().getTitle() needs a null check first.
 */
package com.cyvatix.bean.pub;

/**
 * 打招呼返回BEAN
 */
public class GreetingBean {
    private int score;
    private String greeting;
    private int level;
    /**
     * The setter stores this reference as is, so later changes to the passed object show through
     * getLevelData.
     */
    private LevelDataBean levelData;

    public String getGreeting() {
        return greeting;
    }

    public int getLevel() {
        return level;
    }

    public LevelDataBean getLevelData() {
        return levelData;
    }

    public int getScore() {
        return score;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelData(LevelDataBean levelData) {
        this.levelData = levelData;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Static nested, so it can be created without a GreetingBean; it keeps score, level,
     * channelid, id and teachnum as ints, and title, prompt, description, relatescene and priority
     * as strings.
     */
    public static class LevelDataBean {
        private int teachnum;
        private int score;
        private int level;
        private int channelid;
        private String relatescene;
        private String prompt;
        private int id;
        private String title;
        /**
         * Kept as a String, unlike the int fields around it, so a caller that compares values must
         * parse them first: as text, "10" sorts before "9".
         */
        private String priority;
        private String description;

        public int getChannelid() {
            return channelid;
        }

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public String getPriority() {
            return priority;
        }

        public String getPrompt() {
            return prompt;
        }

        public String getRelatescene() {
            return relatescene;
        }

        public int getScore() {
            return score;
        }

        public int getTeachnum() {
            return teachnum;
        }

        public String getTitle() {
            return title;
        }

        public void setChannelid(int channelid) {
            this.channelid = channelid;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public void setRelatescene(String relatescene) {
            this.relatescene = relatescene;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setTeachnum(int teachnum) {
            this.teachnum = teachnum;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
