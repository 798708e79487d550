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

        public static class _1BeanX {
            @SerializedName("1")
            private _1Bean _$1;
            @SerializedName("2")
            private _2Bean _$2;
            @SerializedName("3")
            private _3Bean _$3;

            public _1Bean get_$1() {
                return _$1;
            }

            public _2Bean get_$2() {
                return _$2;
            }

            public _3Bean get_$3() {
                return _$3;
            }

            public static class _1Bean {
                private int energy;

                public int getEnergy() {
                    return energy;
                }
            }

            public static class _2Bean {
                private int energy;

                public int getEnergy() {
                    return energy;
                }
            }

            public static class _3Bean {
                private int energy;

                public int getEnergy() {
                    return energy;
                }
            }
        }

        public static class _2BeanXX {
            @SerializedName("1")
            private _1Bean _$1;
            @SerializedName("2")
            private _2Bean _$2;
            @SerializedName("3")
            private _3Bean _$3;

            public _1Bean get_$1() {
                return _$1;
            }

            public _2Bean get_$2() {
                return _$2;
            }

            public _3Bean get_$3() {
                return _$3;
            }

            public static class _1Bean {
                private int energy;

                public int getEnergy() {
                    return energy;
                }
            }

            public static class _2Bean {
                private int energy;

                public int getEnergy() {
                    return energy;
                }
            }

            public static class _3Bean {
                private int energy;

                public int getEnergy() {
                    return energy;
                }
            }
        }
    }
}
