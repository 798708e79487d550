/*
 * Reuses the bubble setting screen for avatar pendants, supplying its title, five item labels, the
 * preference key widget_type and a request built by ApiRequests.setPendant with the stored token
 * and the chosen id.
 */
package com.cyvatix.ui.vip;

import com.cyvatix.ui.menu.BubbleSettingActivity;

import okhttp3.RequestBody;
import unnamed.ApiRequests;
import unnamed.TokenStore;

/**
 * Avatar pendant (a VIP perk): the same screen as the bubble setting, saved with public.set_pendant
 * and in pref robot_talk/widget_type.
 */
public class WidgetSettingActivity extends BubbleSettingActivity {

    @Override
    protected String getTitleText() {
        return "头像挂件";
    }

    @Override
    protected String[] getItemNames() {
        return new String[] {"无挂件", "皇冠挂件", "花环挂件", "猫耳挂件", "星星挂件"};
    }

    @Override
    protected String getPrefKey() {
        return "widget_type";
    }

    @Override
    protected RequestBody buildSetRequest(int id) {
        return ApiRequests.setPendant(TokenStore.getToken(), id);
    }
}
