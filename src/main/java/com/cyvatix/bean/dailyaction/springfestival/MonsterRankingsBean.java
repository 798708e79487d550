/*
 * Holds a ranking result as a list of BoardBean rows plus one UserBean entry. Each is a plain
 * mutable holder with paired getters and setters and no logic. The two nested types share
 * headshow, index, nick and score, but only BoardBean carries a userid string, so code that reads
 * either must pick the right type. Nothing is validated or copied: lists and strings pass through
 * by reference, and unset ints read as 0.
 */
package com.cyvatix.bean.dailyaction.springfestival;

import java.util.List;

public class MonsterRankingsBean {
    /**
     * Stays null until setBoard is called; getBoard hands back this same list, so changes made
     * through it show up here too.
     */
    private List<BoardBean> board;
    private UserBean user;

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
     * One ranked row; index and score are ints defaulting to 0, while the string fields default to
     * null.
     */
    public static class BoardBean {
        private String headshow;
        private int index;
        private String nick;
        private int score;
        private String userid;

        public String getHeadshow() {
            return headshow;
        }

        public int getIndex() {
            return index;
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

        public void setHeadshow(String headshow) {
            this.headshow = headshow;
        }

        public void setIndex(int index) {
            this.index = index;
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
    }

    /**
     * Same fields as BoardBean minus userid, kept as a separate type so neither can be assigned to
     * the other.
     */
    public static class UserBean {
        private String headshow;
        private int index;
        private String nick;
        private int score;

        public String getHeadshow() {
            return headshow;
        }

        public int getIndex() {
            return index;
        }

        public String getNick() {
            return nick;
        }

        public int getScore() {
            return score;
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

        public void setScore(int score) {
            this.score = score;
        }
    }
}
