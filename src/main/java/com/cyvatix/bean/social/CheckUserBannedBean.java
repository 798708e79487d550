/*
 * Read-only reply whose single int code callers compare against the banned value.
 */
package com.cyvatix.bean.social;

/**
 * censor.check_user_ban.
 */
public class CheckUserBannedBean {
    /**
     * 1 = banned.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
