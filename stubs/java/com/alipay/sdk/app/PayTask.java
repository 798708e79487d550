// Stand-in for the Alipay payment SDK: every payment answers "cancelled" (6001), so nothing is ever
// paid. (The served com.alipay.sdk:alipaysdk-android:15.8.12 is not used: under Robolectric it
// answers 5000 or 4000 depending on the clock, and its pay flow is built to reach the vendor.)
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={};result={}";
    }
}
