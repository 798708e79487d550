/*
 * Wraps the list of packages; each package carries an id, a bless-value requirement and a received
 * status.
 */
package com.cyvatix.bean.dailyaction.newyear;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * break_eggs.package_list: the bless-value packages and whether each was received.
 */
public class GiftPackageBean {
    @SerializedName("package")
    private List<PackageBean> packageX;

    public List<PackageBean> getPackageX() {
        return packageX;
    }

    public static class PackageBean {
        private int giftid;
        private int requirement;
        /**
         * 1 = received.
         */
        private int status;

        public int getGiftid() {
            return giftid;
        }

        public int getRequirement() {
            return requirement;
        }

        public int getStatus() {
            return status;
        }

        /**
         * The only setter, so status is the one field a caller can change after parsing, for
         * example setStatus(1) to show a package as received.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }
}
