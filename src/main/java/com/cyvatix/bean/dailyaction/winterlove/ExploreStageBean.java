/*
 * Combines a placeid, a user and a list of LevelBean entries, each level holding energy, levelid,
 * power, precondition, star and url. No method computes or checks anything. Nothing here enforces
 * that a level's precondition is met or that levelids are unique within the list.
 */
package com.cyvatix.bean.dailyaction.winterlove;

import java.util.List;

public class ExploreStageBean {

    private int placeid;
    private UserBean user;
    /**
     * Returned as the same list reference that was set, or null if never set.
     */
    private List<LevelBean> level;

    public int getPlaceid() {
        return placeid;
    }

    public UserBean getUser() {
        return user;
    }

    public List<LevelBean> getLevel() {
        return level;
    }

    public void setPlaceid(int placeid) {
        this.placeid = placeid;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setLevel(List<LevelBean> level) {
        this.level = level;
    }

    public static class LevelBean {
        private int energy;
        private int levelid;
        private int power;
        /**
         * Stored as a bare int; this class never compares it against levelid or star.
         */
        private int precondition;
        private int star;
        /**
         * Kept as a string with no format check, and null until set.
         */
        private String url;

        public int getEnergy() {
            return energy;
        }

        public int getLevelid() {
            return levelid;
        }

        public int getPower() {
            return power;
        }

        public int getPrecondition() {
            return precondition;
        }

        public int getStar() {
            return star;
        }

        public String getUrl() {
            return url;
        }

        public void setEnergy(int energy) {
            this.energy = energy;
        }

        public void setLevelid(int levelid) {
            this.levelid = levelid;
        }

        public void setPower(int power) {
            this.power = power;
        }

        public void setPrecondition(int precondition) {
            this.precondition = precondition;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
