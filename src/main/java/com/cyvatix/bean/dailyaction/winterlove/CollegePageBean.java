/*
 * Describes a page as lesson_info plus a user, where lesson_info holds exactly three lesson slots,
 * lesson_1, lesson_2 and lesson_3, each its own nested class. The three lesson classes declare the
 * same six int fields with the same accessors but are distinct types. A Lesson1Bean therefore
 * cannot be passed where a Lesson2Bean or Lesson3Bean is expected, and shared handling must be
 * written once per type or go through the individual getters. No method computes anything; every
 * value is stored and returned as set, and an unset int reads as 0.
 */
package com.cyvatix.bean.dailyaction.winterlove;

public class CollegePageBean {

    /**
     * Null until set; the three slots inside are also null until their own setters run, so a
     * reader has to check each level.
     */
    private LessonInfoBean lesson_info;
    private UserBean user;

    public LessonInfoBean getLesson_info() {
        return lesson_info;
    }

    public UserBean getUser() {
        return user;
    }

    public void setLesson_info(LessonInfoBean lesson_info) {
        this.lesson_info = lesson_info;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * The number of lessons is fixed by these three fields. Adding a fourth means a new field, a
     * new type and a new getter and setter pair, since there is no list or array to grow.
     */
    public static class LessonInfoBean {
        private Lesson1Bean lesson_1;
        private Lesson2Bean lesson_2;
        private Lesson3Bean lesson_3;

        public Lesson1Bean getLesson_1() {
            return lesson_1;
        }

        public Lesson2Bean getLesson_2() {
            return lesson_2;
        }

        public Lesson3Bean getLesson_3() {
            return lesson_3;
        }

        public void setLesson_1(Lesson1Bean lesson_1) {
            this.lesson_1 = lesson_1;
        }

        public void setLesson_2(Lesson2Bean lesson_2) {
            this.lesson_2 = lesson_2;
        }

        public void setLesson_3(Lesson3Bean lesson_3) {
            this.lesson_3 = lesson_3;
        }

        /**
         * is_lock and gpa_phase are ints, so the class places no range on them. A value of 0 is
         * both the default and a value the source may have sent, and the two cannot be told apart
         * here.
         */
        public static class Lesson1Bean {
            private int accident_interval;
            private int current_special_id;
            /**
             * gpa and next_gpa are separate fields with no arithmetic between them in this class;
             * nothing checks that one is below or above the other.
             */
            private int gpa;
            private int gpa_phase;
            private int is_lock;
            private int next_gpa;

            public int getAccident_interval() {
                return accident_interval;
            }

            public int getCurrent_special_id() {
                return current_special_id;
            }

            public int getGpa() {
                return gpa;
            }

            public int getGpa_phase() {
                return gpa_phase;
            }

            public int getIs_lock() {
                return is_lock;
            }

            public int getNext_gpa() {
                return next_gpa;
            }

            public void setAccident_interval(int accident_interval) {
                this.accident_interval = accident_interval;
            }

            public void setCurrent_special_id(int current_special_id) {
                this.current_special_id = current_special_id;
            }

            public void setGpa(int gpa) {
                this.gpa = gpa;
            }

            public void setGpa_phase(int gpa_phase) {
                this.gpa_phase = gpa_phase;
            }

            public void setIs_lock(int is_lock) {
                this.is_lock = is_lock;
            }

            public void setNext_gpa(int next_gpa) {
                this.next_gpa = next_gpa;
            }
        }

        /**
         * Same six fields and accessors as Lesson1Bean. A change to one of the three lesson
         * classes is not carried over to the others, so they must be edited together to stay in
         * step.
         */
        public static class Lesson2Bean {
            private int accident_interval;
            private int current_special_id;
            private int gpa;
            private int gpa_phase;
            private int is_lock;
            private int next_gpa;

            public int getAccident_interval() {
                return accident_interval;
            }

            public int getCurrent_special_id() {
                return current_special_id;
            }

            public int getGpa() {
                return gpa;
            }

            public int getGpa_phase() {
                return gpa_phase;
            }

            public int getIs_lock() {
                return is_lock;
            }

            public int getNext_gpa() {
                return next_gpa;
            }

            public void setAccident_interval(int accident_interval) {
                this.accident_interval = accident_interval;
            }

            public void setCurrent_special_id(int current_special_id) {
                this.current_special_id = current_special_id;
            }

            public void setGpa(int gpa) {
                this.gpa = gpa;
            }

            public void setGpa_phase(int gpa_phase) {
                this.gpa_phase = gpa_phase;
            }

            public void setIs_lock(int is_lock) {
                this.is_lock = is_lock;
            }

            public void setNext_gpa(int next_gpa) {
                this.next_gpa = next_gpa;
            }
        }

        /**
         * Third copy of the same field set; as with the other two, values are kept exactly as set,
         * with no bounds on accident_interval or current_special_id.
         */
        public static class Lesson3Bean {
            private int accident_interval;
            private int current_special_id;
            private int gpa;
            private int gpa_phase;
            private int is_lock;
            private int next_gpa;

            public int getAccident_interval() {
                return accident_interval;
            }

            public int getCurrent_special_id() {
                return current_special_id;
            }

            public int getGpa() {
                return gpa;
            }

            public int getGpa_phase() {
                return gpa_phase;
            }

            public int getIs_lock() {
                return is_lock;
            }

            public int getNext_gpa() {
                return next_gpa;
            }

            public void setAccident_interval(int accident_interval) {
                this.accident_interval = accident_interval;
            }

            public void setCurrent_special_id(int current_special_id) {
                this.current_special_id = current_special_id;
            }

            public void setGpa(int gpa) {
                this.gpa = gpa;
            }

            public void setGpa_phase(int gpa_phase) {
                this.gpa_phase = gpa_phase;
            }

            public void setIs_lock(int is_lock) {
                this.is_lock = is_lock;
            }

            public void setNext_gpa(int next_gpa) {
                this.next_gpa = next_gpa;
            }
        }
    }

}
