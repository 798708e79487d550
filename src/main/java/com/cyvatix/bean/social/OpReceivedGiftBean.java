/*
 * Read-only reply listing received gifts as pairs of type and count.
 */
package com.cyvatix.bean.social;

import java.util.List;

/**
 * social.get_receive_gift: the gifts a user has received.
 */
public class OpReceivedGiftBean {
    private List<GiftBean> gift;

    public List<GiftBean> getGift() {
        return gift;
    }

    public static class GiftBean {
        /**
         * 1-based index into AppHelper.giftResIds.
         */
        private int type;
        private int count;

        /**
         * Returned as stored; subtract 1 before indexing AppHelper.giftResIds, so type 1 maps to
         * element 0.
         */
        public int getType() {
            return type;
        }

        public int getCount() {
            return count;
        }
    }
}
