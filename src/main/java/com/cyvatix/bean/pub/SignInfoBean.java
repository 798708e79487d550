/*
 * Holds sign-in state as eleven numeric fields plus package_list, a list of PackageListBean
 * entries. lastsign is the only long; every other number is an int, so a value above 2147483647
 * fits only in lastsign. signdays and mondays are ints here, though SignInBean keeps fields of
 * those names as strings. package_list is null until set, and its getter returns the same list
 * object, so edits made through it change this bean.
 */
package com.cyvatix.bean.pub;

import java.util.List;

/**
 * 签到信息
 */
public class SignInfoBean {
    private int isvip;
    private int leicon;
    private int lastdays;
    private int userid;
    /**
     * Declared long, with long accessors; assigning getLastsign() to an int needs a cast that
     * drops the high 32 bits.
     */
    private long lastsign;
    private int todayfinshsign;
    private int status_code;
    private int createsign;
    private int lastupdate;
    private int signdays;
    private int mondays;

    /**
     * Stored as given, so the list may hold duplicates or null entries; nothing here filters what
     * setPackage_list receives.
     */
    private List<PackageListBean> package_list;
    public int getCreatesign() {
        return createsign;
    }

    public int getIsvip() {
        return isvip;
    }

    public int getLastdays() {
        return lastdays;
    }

    public long getLastsign() {
        return lastsign;
    }

    public int getLastupdate() {
        return lastupdate;
    }

    public int getLeicon() {
        return leicon;
    }

    public int getMondays() {
        return mondays;
    }

    public List<PackageListBean> getPackage_list() {
        return package_list;
    }

    public int getSigndays() {
        return signdays;
    }

    public int getStatus_code() {
        return status_code;
    }

    public int getTodayfinshsign() {
        return todayfinshsign;
    }

    public int getUserid() {
        return userid;
    }

    public void setCreatesign(int createsign) {
        this.createsign = createsign;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public void setLastdays(int lastdays) {
        this.lastdays = lastdays;
    }

    public void setLastsign(long lastsign) {
        this.lastsign = lastsign;
    }

    public void setLastupdate(int lastupdate) {
        this.lastupdate = lastupdate;
    }

    public void setLeicon(int leicon) {
        this.leicon = leicon;
    }

    public void setMondays(int mondays) {
        this.mondays = mondays;
    }

    public void setPackage_list(List<PackageListBean> package_list) {
        this.package_list = package_list;
    }

    public void setSigndays(int signdays) {
        this.signdays = signdays;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setTodayfinshsign(int todayfinshsign) {
        this.todayfinshsign = todayfinshsign;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    /**
     * Static nested entry with five giftType ints and a status int, three gift fields fewer than
     * SignGiftBean.GiftBean; mapping one to the other must drop or default giftType_6 to
     * giftType_8.
     */
    public static class PackageListBean {
        private int giftType_1;
        private int giftType_2;
        private int giftType_3;
        private int giftType_4;
        private int giftType_5;
        /**
         * Separate from the outer status_code; the two are set independently.
         */
        private int status;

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

        public int getStatus() {
            return status;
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

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
