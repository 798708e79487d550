/*
 * Holds a status_code, a tip and a nested GiftBean with eight int counters, giftType_1 through
 * giftType_8. gift is null until setGift runs. Each counter defaults to 0, so a type missing from
 * the data reads the same as 0.
 */
package com.cyvatix.bean.pub;

/**
 * 签到礼物BEAN
 */
public class SignGiftBean {
    private int status_code;
    private String tip;
    /**
     * Stored by reference, so a caller that changes the GiftBean after setGift also changes what
     * getGift returns.
     */
    private GiftBean gift;

    public GiftBean getGift() {
        return gift;
    }

    public int getStatus_code() {
        return status_code;
    }

    public String getTip() {
        return tip;
    }

    public void setGift(GiftBean gift) {
        this.gift = gift;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * Static nested, so it is built on its own and then attached with setGift. Its eight values
     * are separate int fields rather than an array, so code that walks all types must call each
     * getter by name, and a ninth type would need a new field and accessor pair.
     */
    public static class GiftBean {
        private int giftType_1;
        private int giftType_2;
        private int giftType_3;
        private int giftType_4;
        private int giftType_5;
        private int giftType_6;
        private int giftType_7;
        private int giftType_8;

        public int getGiftType_1() {
            return giftType_1;
        }

        public int getGiftType_2() {
            return giftType_2;
        }

        public int getGiftType_3() {
            return giftType_3;
        }

        public int getGiftType_4() {
            return giftType_4;
        }

        public int getGiftType_5() {
            return giftType_5;
        }

        public int getGiftType_6() {
            return giftType_6;
        }

        public int getGiftType_7() {
            return giftType_7;
        }

        public int getGiftType_8() {
            return giftType_8;
        }

        public void setGiftType_1(int giftType_1) {
            this.giftType_1 = giftType_1;
        }

        public void setGiftType_2(int giftType_2) {
            this.giftType_2 = giftType_2;
        }

        public void setGiftType_3(int giftType_3) {
            this.giftType_3 = giftType_3;
        }

        public void setGiftType_4(int giftType_4) {
            this.giftType_4 = giftType_4;
        }

        public void setGiftType_5(int giftType_5) {
            this.giftType_5 = giftType_5;
        }

        public void setGiftType_6(int giftType_6) {
            this.giftType_6 = giftType_6;
        }

        public void setGiftType_7(int giftType_7) {
            this.giftType_7 = giftType_7;
        }

        public void setGiftType_8(int giftType_8) {
            this.giftType_8 = giftType_8;
        }
    }
}
