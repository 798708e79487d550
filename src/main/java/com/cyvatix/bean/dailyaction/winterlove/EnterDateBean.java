/*
 * Carries an energy count and one QuestionBean, which holds a name, question text and a
 * ChoicesBean with exactly two string options, A and B. All values are stored and returned
 * unchanged, and each nested object is null until set.
 */
package com.cyvatix.bean.dailyaction.winterlove;

public class EnterDateBean {
    /**
     * An int, so an unset energy reads as 0.
     */
    private int energy;
    private QuestionBean question;

    public int getEnergy() {
        return energy;
    }

    public QuestionBean getQuestion() {
        return question;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public void setQuestion(QuestionBean question) {
        this.question = question;
    }

    public static class QuestionBean {
        private ChoicesBean choices;
        private String name;
        private String question;

        public ChoicesBean getChoices() {
            return choices;
        }

        public String getName() {
            return name;
        }

        public String getQuestion() {
            return question;
        }

        public void setChoices(ChoicesBean choices) {
            this.choices = choices;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        /**
         * The options are fixed as two fields, so a third choice cannot be stored without a new
         * field. The uppercase names A and B also form the accessor names getA and getB.
         */
        public static class ChoicesBean {
            private String A;
            private String B;

            public String getA() {
                return A;
            }

            public String getB() {
                return B;
            }

            public void setA(String A) {
                this.A = A;
            }

            public void setB(String B) {
                this.B = B;
            }
        }
    }
}
