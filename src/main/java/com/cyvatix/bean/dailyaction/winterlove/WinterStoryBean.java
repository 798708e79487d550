/*
 * Carries one story step: an int answerCode, a question with a chapter, prompt text and a
 * two-option choice, a reply with text and an experience value, and the user's state as the
 * package's top-level UserBean. The nesting runs from WinterStoryBean to QuestionBean to
 * ChoicesBean to ABean and BBean, and each is a plain holder. Every object field stays null until
 * its setter is called, and nothing here decides between question and reply.
 */
package com.cyvatix.bean.dailyaction.winterlove;

/**
 * 冬日恋歌剧情的返回值
 */
public class WinterStoryBean {

    /**
     * Plain int with no constants or checks here; it reads 0 when never set.
     */
    private int answerCode;
    private QuestionBean question;
    private ReplyBean reply;
    /**
     * Resolves to com.cyvatix.bean.dailyaction.winterlove.UserBean, the top-level class, not the
     * ranking record nested in PowerRankingsBean.
     */
    private UserBean user;

    public int getAnswerCode() {
        return answerCode;
    }

    public QuestionBean getQuestion() {
        return question;
    }

    public ReplyBean getReply() {
        return reply;
    }

    public UserBean getUser() {
        return user;
    }

    public void setAnswerCode(int answerCode) {
        this.answerCode = answerCode;
    }

    public void setQuestion(QuestionBean question) {
        this.question = question;
    }

    public void setReply(ReplyBean reply) {
        this.reply = reply;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public static class QuestionBean {
        /**
         * The underscore name is kept in both the field and its accessors (getAnswer_level,
         * setAnswer_level), unlike the camelCase fields elsewhere in this class.
         */
        private int answer_level;
        private String chapter;
        private ChoicesBean choices;
        private String question;

        public int getAnswer_level() {
            return answer_level;
        }

        public String getChapter() {
            return chapter;
        }

        public ChoicesBean getChoices() {
            return choices;
        }

        public String getQuestion() {
            return question;
        }

        public void setAnswer_level(int answer_level) {
            this.answer_level = answer_level;
        }

        public void setChapter(String chapter) {
            this.chapter = chapter;
        }

        public void setChoices(ChoicesBean choices) {
            this.choices = choices;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        /**
         * Holds exactly two fixed options, A and B, as separate fields rather than a list, so a
         * third option would need a new field, accessor pair and bean class.
         */
        public static class ChoicesBean {
            /**
             * Upper-case field name with accessors getA and setA. ABean and BBean each hold only a
             * text string and are separate types with the same shape.
             */
            private ABean A;
            private BBean B;

            public ABean getA() {
                return A;
            }

            public BBean getB() {
                return B;
            }

            public void setA(ABean A) {
                this.A = A;
            }

            public void setB(BBean B) {
                this.B = B;
            }

            public static class ABean {
                private String text;

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }
            }

            public static class BBean {
                private String text;

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }
            }
        }
    }

    public static class ReplyBean {
        /**
         * An int that defaults to 0; this class only stores it and adds nothing to UserBean's
         * experience.
         */
        private int experience;
        private String narrator;
        private String reply;
        private String text;

        public int getExperience() {
            return experience;
        }

        public String getNarrator() {
            return narrator;
        }

        public String getReply() {
            return reply;
        }

        public String getText() {
            return text;
        }

        public void setExperience(int experience) {
            this.experience = experience;
        }

        public void setNarrator(String narrator) {
            this.narrator = narrator;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

}
