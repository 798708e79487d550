/*
 * Receives push-SDK callbacks for notification clicks and registration ids and only logs them,
 * with no storage or navigation.
 */
package com.cyvatix.receiver;

import android.content.Context;
import android.util.Log;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        // The skip content is the custom payload of the clicked notification; it is logged
        // together with the message id.
        String customContentString = message.getSkipContent();
        Log.i("IndexActivity", "通知点击 msgId " + message.getMsgId() + " ;customContent=" + customContentString);

    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        Log.i("IndexActivity", "onReceiveRegId regId = " + regId);
    }


}
