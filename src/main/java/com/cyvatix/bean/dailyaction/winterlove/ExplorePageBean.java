/*
 * Pairs the user with the adventure list. Each entry holds only status, so places are told apart
 * by list position: the first entry is the first place.
 */
package com.cyvatix.bean.dailyaction.winterlove;

import java.util.List;

/**
 * winterlove.adventure_main_page: the user (the top-level UserBean) and the six places.
 */
public class ExplorePageBean {
    private UserBean user;
    private List<AdventureBean> adventure;

    public UserBean getUser() {
        return user;
    }

    public List<AdventureBean> getAdventure() {
        return adventure;
    }

    public static class AdventureBean {
        /**
         * 1 = open.
         */
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
