/*
 * Reply data read through getters: a top-level rankPass, the user's points and rank, and a list of
 * board rows, each describing one ranked player.
 */
package com.cyvatix.bean.dailyaction.guess;

import java.util.List;

/**
 * fun_guess.main_page: the user's points and rank, and the board.
 */
public class GuessPageBean {
    private int rankPass;
    private UserBean user;
    /**
     * Null when the reply has no board key, so check it before iterating.
     */
    private List<BoardBean> board;

    public int getRankPass() {
        return rankPass;
    }

    public UserBean getUser() {
        return user;
    }

    public List<BoardBean> getBoard() {
        return board;
    }

    public static class UserBean {
        private int totalPoints;
        private int rank;

        public int getTotalPoints() {
            return totalPoints;
        }

        public int getRank() {
            return rank;
        }
    }

    public static class BoardBean {
        private int index;
        private String headshow;
        private String nick;
        /**
         * Spelled with an underscore, unlike totalPoints in UserBean; keep each spelling as
         * declared when renaming.
         */
        private int total_points;

        public int getIndex() {
            return index;
        }

        public String getHeadshow() {
            return headshow;
        }

        public String getNick() {
            return nick;
        }

        public int getTotal_points() {
            return total_points;
        }
    }
}
