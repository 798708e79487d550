/*
 * Read-only reply listing the activities on now, each with an end time, an action key and a kind,
 * all kept as strings.
 */
package com.cyvatix.bean.pub;

import java.util.List;

/**
 * public.active_activity: the activities on now.
 */
public class ActivityListBean {
    private List<ActivityBean> activity;

    public List<ActivityBean> getActivity() {
        return activity;
    }

    public static class ActivityBean {
        /**
         * Kept as a plain string; no date format is parsed or checked here.
         */
        private String endtime;
        private String actionkey;
        /**
         * "limittime" or "alltime".
         */
        private String type;

        public String getEndtime() {
            return endtime;
        }

        public String getActionkey() {
            return actionkey;
        }

        public String getType() {
            return type;
        }
    }
}
