/*
 * Holds a single list of hall entries, each a flat record of display strings (headshow, nick,
 * period) and int values (rank, score, userid); there is no logic, only getters and setters.
 */
package com.cyvatix.bean.dailyaction.funanswer;

import java.util.List;

public class FunAnswerHallBean {


    /**
     * Null until setHall is called, so callers reading getHall must handle a null list as well as
     * an empty one.
     */
    private List<HallBean> hall;

    public List<HallBean> getHall() {
        return hall;
    }

    public void setHall(List<HallBean> hall) {
        this.hall = hall;
    }

    /**
     * Static nested, so an entry can be built without a FunAnswerHallBean; its int fields read 0
     * when never set.
     */
    public static class HallBean {

        private String headshow;
        private String nick;
        private String period;
        private int rank;
        private int score;
        private int userid;

        public String getHeadshow() {
            return headshow;
        }

        public String getNick() {
            return nick;
        }

        public String getPeriod() {
            return period;
        }

        public int getRank() {
            return rank;
        }

        public int getScore() {
            return score;
        }

        public int getUserid() {
            return userid;
        }

        public void setHeadshow(String headshow) {
            this.headshow = headshow;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }
    }
}
