/*
 * Response model whose result holds an integer code and a list of gift entries, each an amount
 * paired with a giftid; the remaining fields are those inherited from JsonRpcBean.
 */
package com.cyvatix.bean.social;

import com.cyvatix.bean.base.JsonRpcBean;

import java.util.List;

public class ExchangeGiftBean extends JsonRpcBean {

    /**
     * getResult() returns null if no result was ever set, so read code or gift only after a null
     * check.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * code : 1
         * gift : [{"amount":0,"giftid":0}]
         */

        private int code;
        /**
         * The list is stored and returned as the same reference, so changes a caller makes through
         * getGift() alter this bean's contents.
         */
        private List<GiftBean> gift;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public List<GiftBean> getGift() {
            return gift;
        }

        public void setGift(List<GiftBean> gift) {
            this.gift = gift;
        }

        /**
         * One row of the gift list; both fields are plain ints and read back as 0 until set.
         */
        public static class GiftBean {
            /**
             * amount : 0
             * giftid : 0
             */

            private int amount;
            private int giftid;

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public int getGiftid() {
                return giftid;
            }

            public void setGiftid(int giftid) {
                this.giftid = giftid;
            }
        }
    }
}
