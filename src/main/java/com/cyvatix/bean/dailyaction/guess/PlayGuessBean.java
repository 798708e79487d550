/*
 * One bean serves both the entry reply and the answer reply. user holds separate counts of paid
 * and free guess cards plus total points, and guess holds the next question with its two image
 * choices.
 */
package com.cyvatix.bean.dailyaction.guess;

/**
 * fun_guess.enter_guess and fun_guess.answer_guess: the next picture pair and the cards left.
 */
public class PlayGuessBean {
    /**
     * "A" or "B".
     */
    private String answer;
    private UserBean user;
    private GuessBean guess;

    public String getAnswer() {
        return answer;
    }

    public UserBean getUser() {
        return user;
    }

    public GuessBean getGuess() {
        return guess;
    }

    public static class UserBean {
        /**
         * Counted apart from freeGuessCard; a caller that shows the cards left adds or shows both.
         */
        private int guessCard;
        private int freeGuessCard;
        private int totalPoints;

        public int getGuessCard() {
            return guessCard;
        }

        public int getFreeGuessCard() {
            return freeGuessCard;
        }

        public int getTotalPoints() {
            return totalPoints;
        }
    }

    public static class GuessBean {
        private String question;
        private ChoicesBean choices;

        public String getQuestion() {
            return question;
        }

        public ChoicesBean getChoices() {
            return choices;
        }

        /**
         * Image addresses.
         */
        public static class ChoicesBean {
            /**
             * Named with the same letters that answer holds, so a caller can pick an image by the
             * answer's letter: "B" selects getB.
             */
            private String A;
            private String B;

            public String getA() {
                return A;
            }

            public String getB() {
                return B;
            }
        }
    }
}
