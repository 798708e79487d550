/*
 * Callback that hands a ranking row's nickname and user id to the host when its gift is tapped.
 */
package com.cyvatix.ui.social.userlist;

public interface GiftListener {
    void onGiftClick(String nick, String userId);
}
