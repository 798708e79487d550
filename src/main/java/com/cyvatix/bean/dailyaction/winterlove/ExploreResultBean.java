/*
 * Wraps one AdventureBean of content text, an exp amount and a star count, all kept as set with no
 * checks. getAdventure returns null until setAdventure runs, and an unset exp or star reads as 0.
 */
package com.cyvatix.bean.dailyaction.winterlove;

public class ExploreResultBean {

    private AdventureBean adventure;

    public AdventureBean getAdventure() {
        return adventure;
    }

    public void setAdventure(AdventureBean adventure) {
        this.adventure = adventure;
    }

    public static class AdventureBean {
        private String content;
        private int exp;
        private int star;

        public String getContent() {
            return content;
        }

        public int getExp() {
            return exp;
        }

        public int getStar() {
            return star;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setExp(int exp) {
            this.exp = exp;
        }

        public void setStar(int star) {
            this.star = star;
        }
    }
}
