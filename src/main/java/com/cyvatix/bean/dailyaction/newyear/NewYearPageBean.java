/*
 * Nests the egg's countdown and bless value under egg. egg is null if the reply lacks it, so check
 * getEgg before reading its fields.
 */
package com.cyvatix.bean.dailyaction.newyear;

/**
 * break_eggs.main_page.
 */
public class NewYearPageBean {
    private EggBean egg;

    public EggBean getEgg() {
        return egg;
    }

    public static class EggBean {
        /**
         * Seconds until the egg has grown; 0 or less = grown.
         */
        private int remainTime;
        private int blessValue;

        public int getRemainTime() {
            return remainTime;
        }

        public int getBlessValue() {
            return blessValue;
        }
    }
}
