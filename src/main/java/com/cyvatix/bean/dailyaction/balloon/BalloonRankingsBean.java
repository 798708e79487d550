/*
 * Holds a ranking payload: a single UserBean with score, max_score, rank, headshow and nick, and a
 * list of BoardBean rows with similar fields plus userid and index. Both nested types are static
 * holders with getters and setters and no logic. Any ordering or ranking therefore comes only from
 * the data put in.
 */
package com.cyvatix.bean.dailyaction.balloon;

import java.util.List;

/**
 * 功能描述: 气球排行榜
 **/
public class BalloonRankingsBean {

    private UserBean user;
    private List<BoardBean> board;

    public UserBean getUser() {
        return user;
    }

    public List<BoardBean> getBoard() {
        return board;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Keeps the caller's list reference as is, so the row order is whatever was supplied; nothing
     * here sorts by index or score.
     */
    public void setBoard(List<BoardBean> board) {
        this.board = board;
    }

    /**
     * The sample above lists score 2530, max_score 5801 and rank 2; headshow and nick are not in
     * that sample and stay null until set.
     */
    public static class UserBean {
        /**
         * score : 2530
         * max_score : 5801
         * rank : 2
         */

        private int score;
        private int max_score;
        private int rank;
        private String headshow;
        private String nick;

        public int getScore() {
            return score;
        }

        public int getMax_score() {
            return max_score;
        }

        public int getRank() {
            return rank;
        }

        public String getHeadshow() {
            return headshow;
        }

        public String getNick() {
            return nick;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setMax_score(int max_score) {
            this.max_score = max_score;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setHeadshow(String headshow) {
            this.headshow = headshow;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }
    }

    /**
     * A board row: userid is a String here, while index, score and max_score are ints that read 0
     * if never set.
     */
    public static class BoardBean {

        private String headshow;
        private String nick;
        private int score;
        private String userid;
        private int index;
        private int max_score;

        public String getHeadshow() {
            return headshow;
        }

        public String getNick() {
            return nick;
        }

        public int getScore() {
            return score;
        }

        public String getUserid() {
            return userid;
        }

        public int getIndex() {
            return index;
        }

        public int getMax_score() {
            return max_score;
        }

        public void setHeadshow(String headshow) {
            this.headshow = headshow;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setMax_score(int max_score) {
            this.max_score = max_score;
        }
    }
}
