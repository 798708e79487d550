/*
 * Reply listing a user's gift exchanges, one entry per exchange with the gift name, delivery
 * contact and shipping details. Unlike the plain reply beans around it, this class extends
 * JsonRpcBean and holds the parsed list directly as its result. Callers read the list through
 * getResult and must handle null before iterating.
 */
package com.cyvatix.bean.social;

import com.cyvatix.bean.base.JsonRpcBean;

import java.util.List;

/**
 * social.user_exchange_record, parsed by ShopApi like GiftExchangeInfoBean; result is null when the
 * reply has none.
 */
public class GiftExchangeRecordBean extends JsonRpcBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * A numeric timestamp held as a long; its unit is not fixed by this class.
         */
        private long createtime;
        private String name;
        private String receiver;
        private String location;
        private String phone;
        private String qq;
        /**
         * "0" for none.
         */
        private String express_num;
        /**
         * "0" for none.
         */
        private String express_company;

        public long getCreatetime() {
            return createtime;
        }

        public String getName() {
            return name;
        }

        public String getReceiver() {
            return receiver;
        }

        public String getLocation() {
            return location;
        }

        public String getPhone() {
            return phone;
        }

        public String getQq() {
            return qq;
        }

        /**
         * Returns the raw string, including the "0" placeholder, so display code has to test for
         * it before showing a tracking number.
         */
        public String getExpress_num() {
            return express_num;
        }

        /**
         * Same placeholder rule as getExpress_num: test for "0" before showing the company.
         */
        public String getExpress_company() {
            return express_company;
        }
    }
}
