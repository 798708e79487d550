/*
 * Turns a broadcast with the action showNightEntryAction into a showNightEntry MessageEvent on the
 * default EventBus; other actions, including null, are ignored.
 */
package com.cyvatix.ui.dailyaction.night;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import unnamed.MessageEvent;

public class ShowNightEntryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("showNightEntryAction".equals(intent.getAction())) {
            EventBus.getDefault().post(new MessageEvent("showNightEntry"));
        }
    }

}
