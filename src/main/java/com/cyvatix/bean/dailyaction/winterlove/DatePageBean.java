/*
 * Keys in the date object are digit strings, so @SerializedName binds "1" and "2" to places and,
 * inside each place, "1" to "3" to actions, each holding an energy cost. Reading a cost walks
 * three levels; for example, getDate().get_$1().get_$2().getEnergy() is the spa's second action.
 */
package com.cyvatix.bean.dailyaction.winterlove;

import com.google.gson.annotations.SerializedName;

/**
 * winterlove.date_main_page: the user (the top-level UserBean) and the energy each date action
 * costs.
 */
public class DatePageBean {
    private UserBean user;
    private DateBean date;

    public UserBean getUser() {
        return user;
    }

    public DateBean getDate() {
        return date;
    }

    /**
     * Only keys "1" and "2" have fields, so a place keyed "3" in the reply would be ignored.
     */
    public static class DateBean {
        /**
         * Spa.
         */
        @SerializedName("1")
        private _1BeanX _$1;
        /**
         * Suburb.
         */
        @SerializedName("2")
        private _2BeanXX _$2;

        public _1BeanX get_$1() {
            return _$1;
        }

        public _2BeanXX get_$2() {
            return _$2;
        }

        /** The three actions of a place. */
        public static class _1BeanX {
            @SerializedName("1")
            private ActionBean _$1;
            @SerializedName("2")
            private ActionBean _$2;
            @SerializedName("3")
            private ActionBean _$3;

            public ActionBean get_$1() {
                return _$1;
            }

            public ActionBean get_$2() {
                return _$2;
            }

            public ActionBean get_$3() {
                return _$3;
            }
        }

        /** The suburb's actions, in the same form as the spa's. */
        public static class _2BeanXX extends _1BeanX {
        }

        public static class ActionBean {
            /**
             * Reads 0 when the action's object has no energy key.
             */
            private int energy;

            public int getEnergy() {
                return energy;
            }
        }
    }
}
