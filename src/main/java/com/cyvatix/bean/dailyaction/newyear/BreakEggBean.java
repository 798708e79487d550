/*
 * A reply bean whose plain fields can be set as well as read. Its nested quiz has choices that
 * travel between components as a Parcelable. When quiz is present the caller shows the question;
 * otherwise id, name and value describe the reward. Only ChoicesBean is Parcelable, not
 * BreakEggBean or QuizBean, so the choices are passed on their own.
 */
package com.cyvatix.bean.dailyaction.newyear;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A broken egg: a reward, or a quiz to answer first (break_eggs.fairyland_break_eggs,
 * break_eggs.answer_quiz, break_eggs.get_break_egg).
 */
public class BreakEggBean {
    /**
     * Ids 100 to 104 are real prizes.
     */
    private int id;
    private String name;
    private int value;
    /**
     * An int flag, not a boolean; zero when the reply omits it.
     */
    private int is_right;
    /**
     * Null when the reply is a reward.
     */
    private QuizBean quiz;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getIs_right() {
        return is_right;
    }

    public void setIs_right(int is_right) {
        this.is_right = is_right;
    }

    public QuizBean getQuiz() {
        return quiz;
    }

    public static class QuizBean {
        private String question;
        private ChoicesBean choices;

        public String getQuestion() {
            return question;
        }

        public ChoicesBean getChoices() {
            return choices;
        }

        /**
         * Passed to the quiz dialog in a Bundle.
         */
        public static class ChoicesBean implements Parcelable {
            private String A;
            private String B;
            private String C;
            private String D;

            /**
             * Reads the four strings in A, B, C, D order. Swapping two writes in writeToParcel
             * without changing this would, for example, hand C's text to B. A null choice is
             * written and read back as null.
             */
            protected ChoicesBean(Parcel in) {
                A = in.readString();
                B = in.readString();
                C = in.readString();
                D = in.readString();
            }

            /**
             * Android looks up this static field by name to rebuild a ChoicesBean from a Parcel.
             */
            public static final Creator<ChoicesBean> CREATOR = new Creator<ChoicesBean>() {
                @Override
                public ChoicesBean createFromParcel(Parcel in) {
                    return new ChoicesBean(in);
                }

                @Override
                public ChoicesBean[] newArray(int size) {
                    // Returns an array of the given size with every slot null.
                    return new ChoicesBean[size];
                }
            };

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

            @Override
            public int describeContents() {
                // Zero because only strings are written, with no file descriptors.
                return 0;
            }

            /**
             * Same order as the Parcel constructor reads them.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(A);
                dest.writeString(B);
                dest.writeString(C);
                dest.writeString(D);
            }
        }
    }
}
