/*
 * Describes a purchase as a packageType string and a gift_list of count and giftType pairs; it
 * stands alone rather than extending CommonTokenParams.
 */
package com.cyvatix.bean.social;

import java.util.List;

public class PurchaseGiftInfoReq {

    private String packageType;
    /**
     * Null until setGift_list runs; the list is held by reference.
     */
    private List<GiftListBean> gift_list;

    public String getPackageType() {
        return packageType;
    }

    public List<GiftListBean> getGift_list() {
        return gift_list;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setGift_list(List<GiftListBean> gift_list) {
        this.gift_list = gift_list;
    }

    public static class GiftListBean {

        /**
         * count has no lower bound here, so 0 or negative values are stored as given.
         */
        private int count;
        private int giftType;

        public int getCount() {
            return count;
        }

        public int getGiftType() {
            return giftType;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setGiftType(int giftType) {
            this.giftType = giftType;
        }
    }
}
