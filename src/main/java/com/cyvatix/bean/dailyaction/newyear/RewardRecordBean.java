/*
 * Wraps the records list; each row pairs a prize name with its creation time and delivery state.
 */
package com.cyvatix.bean.dailyaction.newyear;

import java.util.List;

/**
 * break_eggs.user_exchange_record: the prizes won.
 */
public class RewardRecordBean {
    /**
     * Null if the reply omits the key.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        /**
         * Seconds.
         */
        private long createtime;
        private String name;
        /**
         * Null until the delivery form is filled.
         */
        private String phone;
        /**
         * "0" until shipped.
         */
        private String express_num;

        public int getId() {
            return id;
        }

        /**
         * In seconds, so multiply by 1000 before building a java.util.Date; for example, 60
         * becomes 60000 ms.
         */
        public long getCreatetime() {
            return createtime;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        /**
         * A String, so compare it with equals("0") rather than ==. Together with a null phone,
         * this tells apart an unfilled form, a filled but unshipped prize, and a shipped one.
         */
        public String getExpress_num() {
            return express_num;
        }
    }
}
