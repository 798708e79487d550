/*
 * Lists the package contents; each row pairs a name with an integer amount, and the list is null
 * if the reply omits it.
 */
package com.cyvatix.bean.dailyaction.night;

import java.util.List;

/**
 * night_fragments.receive_package: what the package held.
 */
public class ReceivedPackageBean {
    private List<PackageDetailBean> package_detail;

    public List<PackageDetailBean> getPackage_detail() {
        return package_detail;
    }

    public static class PackageDetailBean {
        private String name;
        private int amount;

        public String getName() {
            return name;
        }

        public int getAmount() {
            return amount;
        }
    }
}
