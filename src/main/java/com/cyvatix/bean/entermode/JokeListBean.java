/*
 * Holds the season list. Each season number arrives as text, so parse it before comparing; as
 * strings, "10" sorts before "9".
 */
package com.cyvatix.bean.entermode;

import java.util.List;

/**
 * jokes.show_seasons.
 */
public class JokeListBean {
    private List<SeasonsBean> seasons;

    public List<SeasonsBean> getSeasons() {
        return seasons;
    }

    public static class SeasonsBean {
        /**
         * The season number as text.
         */
        private String season;
        /**
         * "new" for a new season.
         */
        private String tag;

        public String getSeason() {
            return season;
        }

        /**
         * Compare with equals("new"); any other value, or null, marks an older season.
         */
        public String getTag() {
            return tag;
        }
    }
}
