/*
 * Carries a user summary and a board of ranked entries, both reached through getters with no logic
 * of their own. The user summary repeats most of FunAnswerPageBean.UserBean but lacks quizCard,
 * convertablePoints and challenge, so code moving between the two types cannot read those values
 * from here. Board entries have the same five fields as FunAnswerPageBean.RankBean.
 */
package com.cyvatix.bean.dailyaction.funanswer;

import java.util.List;

public class FunAnswerRankingsBean {

    private UserBean user;
    /**
     * Null until setBoard is called; an empty list and an unset board are different states for
     * callers.
     */
    private List<BoardBean> board;

    public List<BoardBean> getBoard() {
        return board;
    }

    public UserBean getUser() {
        return user;
    }

    public void setBoard(List<BoardBean> board) {
        this.board = board;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Every numeric field is a primitive int, so values never set read 0 and cannot be told apart
     * from a real 0; nick and headshow stay null instead.
     */
    public static class UserBean {

        private int currentPoints;
        private int freeQuizCard;
        private int paidQuizCard;
        private int locked;
        private int resetCard;
        /**
         * The user's own stored rank, separate from the index held by each BoardBean; nothing in
         * this class links the two.
         */
        private int rank;
        private int difficulity;
        private String nick;
        private int totalPoints;
        private int currentRoundRight;
        private String headshow;

        public int getCurrentPoints() {
            return currentPoints;
        }

        public int getCurrentRoundRight() {
            return currentRoundRight;
        }

        public int getDifficulity() {
            return difficulity;
        }

        public int getFreeQuizCard() {
            return freeQuizCard;
        }

        public String getHeadshow() {
            return headshow;
        }

        public int getLocked() {
            return locked;
        }

        public String getNick() {
            return nick;
        }

        public int getPaidQuizCard() {
            return paidQuizCard;
        }

        public int getRank() {
            return rank;
        }

        public int getResetCard() {
            return resetCard;
        }

        public int getTotalPoints() {
            return totalPoints;
        }

        public void setCurrentPoints(int currentPoints) {
            this.currentPoints = currentPoints;
        }

        public void setCurrentRoundRight(int currentRoundRight) {
            this.currentRoundRight = currentRoundRight;
        }

        public void setDifficulity(int difficulity) {
            this.difficulity = difficulity;
        }

        public void setFreeQuizCard(int freeQuizCard) {
            this.freeQuizCard = freeQuizCard;
        }

        public void setHeadshow(String headshow) {
            this.headshow = headshow;
        }

        public void setLocked(int locked) {
            this.locked = locked;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setPaidQuizCard(int paidQuizCard) {
            this.paidQuizCard = paidQuizCard;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setResetCard(int resetCard) {
            this.resetCard = resetCard;
        }

        public void setTotalPoints(int totalPoints) {
            this.totalPoints = totalPoints;
        }
    }

    /**
     * Static nested, so entries need no enclosing FunAnswerRankingsBean; index and total_points
     * are plain stored ints, not derived from list order or other fields.
     */
    public static class BoardBean {

        private int index;
        private int userid;
        private String nick;
        private String headshow;
        /**
         * Snake-case name, unlike totalPoints in UserBean, so any binding by field name must use
         * this exact spelling.
         */
        private int total_points;

        public String getHeadshow() {
            return headshow;
        }

        public int getIndex() {
            return index;
        }

        public String getNick() {
            return nick;
        }

        public int getTotal_points() {
            return total_points;
        }

        public int getUserid() {
            return userid;
        }

        public void setHeadshow(String headshow) {
            this.headshow = headshow;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setTotal_points(int total_points) {
            this.total_points = total_points;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }
    }
}
