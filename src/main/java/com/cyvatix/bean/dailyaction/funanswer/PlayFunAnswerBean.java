/*
 * Carries a points value alongside two nested records: a user state and a quiz made of a question,
 * a pic string and a choices record with four string slots. All members are plain getters and
 * setters, so nothing here checks or combines the values.
 */
package com.cyvatix.bean.dailyaction.funanswer;

public class PlayFunAnswerBean {

    private UserBean user;
    /**
     * Stored apart from the user's currentPoints and totalPoints; this class neither adds nor
     * compares them.
     */
    private int points;
    private QuizBean quiz;

    public int getPoints() {
        return points;
    }

    public QuizBean getQuiz() {
        return quiz;
    }

    public UserBean getUser() {
        return user;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setQuiz(QuizBean quiz) {
        this.quiz = quiz;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Holds the same counters as the user records in the other beans of this package but has no
     * rank, nick or headshow.
     */
    public static class UserBean {

        private int currentPoints;
        private int freeQuizCard;
        private int paidQuizCard;
        private int locked;
        private int resetCard;
        /**
         * Held as a String here, while the other beans in this package hold difficulity as an int,
         * so code sharing values between them must convert, and an unset value is null rather than
         * 0.
         */
        private String difficulity;
        private int currentRoundRight;
        private int totalPoints;

        public int getCurrentPoints() {
            return currentPoints;
        }

        public int getCurrentRoundRight() {
            return currentRoundRight;
        }

        public String getDifficulity() {
            return difficulity;
        }

        public int getFreeQuizCard() {
            return freeQuizCard;
        }

        public int getLocked() {
            return locked;
        }

        public int getPaidQuizCard() {
            return paidQuizCard;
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

        public void setDifficulity(String difficulity) {
            this.difficulity = difficulity;
        }

        public void setFreeQuizCard(int freeQuizCard) {
            this.freeQuizCard = freeQuizCard;
        }

        public void setLocked(int locked) {
            this.locked = locked;
        }

        public void setPaidQuizCard(int paidQuizCard) {
            this.paidQuizCard = paidQuizCard;
        }

        public void setResetCard(int resetCard) {
            this.resetCard = resetCard;
        }

        public void setTotalPoints(int totalPoints) {
            this.totalPoints = totalPoints;
        }
    }

    public static class QuizBean {

        /**
         * Null until setChoices is called, so reading the options needs a null check on getChoices
         * first.
         */
        private ChoicesBean choices;
        private String question;
        private String pic;

        public ChoicesBean getChoices() {
            return choices;
        }

        public String getPic() {
            return pic;
        }

        public String getQuestion() {
            return question;
        }

        public void setChoices(ChoicesBean choices) {
            this.choices = choices;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public static class ChoicesBean {

            private String A;
            private String B;
            private String C;
            private String D;

            public String getA() {
                return A;
            }

            public String getB() {
                return B;
            }

            public String getC() {
                return C;
            }

            public String getD() {
                return D;
            }

            /**
             * The parameter names differ from the fields only in case, so the assignment needs no
             * this prefix; the fields keep their uppercase names.
             */
            public void setA(String a) {
                A = a;
            }

            public void setB(String b) {
                B = b;
            }

            public void setC(String c) {
                C = c;
            }

            public void setD(String d) {
                D = d;
            }
        }
    }
}
