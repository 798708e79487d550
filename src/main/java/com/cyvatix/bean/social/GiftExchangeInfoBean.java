/*
 * Response model that extends JsonRpcBean and nests its data under result: an integer code, a
 * gifts list and a user_gifts list. Each GiftsBean lists its requirements as amount-and-giftid
 * pairs, while each UserGiftsBean gives a giftid with an amount and a total. The lists share the
 * giftid key, but nothing in these classes joins them; any comparison of user_gifts against
 * requirements happens in the caller.
 */
package com.cyvatix.bean.social;

import com.cyvatix.bean.base.JsonRpcBean;

import java.util.List;

public class GiftExchangeInfoBean extends JsonRpcBean {


    /**
     * result : {"code":1,"gifts":[{"giftid":0,"name":"","pic":"","qualify":0,"requirements":[{"amount":0,"giftid":0}]}],"user_gifts":[{"amount":0,"giftid":0,"total":0}]}
     */

    private ResultBean result;

    /**
     * Returns null when no result was set, so check it before walking gifts or user_gifts.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * code : 1
         * gifts : [{"giftid":0,"name":"","pic":"","qualify":0,"requirements":[{"amount":0,"giftid":0}]}]
         * user_gifts : [{"amount":0,"giftid":0,"total":0}]
         */

        private int code;
        /**
         * Both lists start null and are kept by reference, so callers should treat a null list and
         * an empty list as distinct cases.
         */
        private List<GiftsBean> gifts;
        /**
         * user_gifts keeps the sample key's underscore, and its accessors follow it as
         * getUser_gifts and setUser_gifts.
         */
        private List<UserGiftsBean> user_gifts;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public List<GiftsBean> getGifts() {
            return gifts;
        }

        public void setGifts(List<GiftsBean> gifts) {
            this.gifts = gifts;
        }

        public List<UserGiftsBean> getUser_gifts() {
            return user_gifts;
        }

        public void setUser_gifts(List<UserGiftsBean> user_gifts) {
            this.user_gifts = user_gifts;
        }

        /**
         * One entry of the gifts list: an int giftid, name and pic strings, an int qualify, and
         * the nested requirements list.
         */
        public static class GiftsBean {
            /**
             * giftid : 0
             * name :
             * pic :
             * qualify : 0
             * requirements : [{"amount":0,"giftid":0}]
             */

            private int giftid;
            private String name;
            private String pic;
            /**
             * qualify is an int with no range check; the sample shows 0 and any integer is kept
             * unchanged.
             */
            private int qualify;
            /**
             * Null until set; iterating it without a check throws NullPointerException when it was
             * never filled.
             */
            private List<RequirementsBean> requirements;

            public int getGiftid() {
                return giftid;
            }

            public void setGiftid(int giftid) {
                this.giftid = giftid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public int getQualify() {
                return qualify;
            }

            public void setQualify(int qualify) {
                this.qualify = qualify;
            }

            public List<RequirementsBean> getRequirements() {
                return requirements;
            }

            public void setRequirements(List<RequirementsBean> requirements) {
                this.requirements = requirements;
            }

            /**
             * A requirement pairs a giftid with an amount, the same two fields as
             * ExchangeGiftBean's GiftBean but a separate type, so an instance of one cannot be
             * assigned to the other.
             */
            public static class RequirementsBean {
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

        /**
         * Adds total to the amount and giftid pair; the class enforces no relation between them,
         * such as amount not exceeding total.
         */
        public static class UserGiftsBean {
            /**
             * amount : 0
             * giftid : 0
             * total : 0
             */

            private int amount;
            private int giftid;
            private int total;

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

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }
        }
    }
}
