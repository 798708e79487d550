// Stand-in for the Xiaomi Mimo ad SDK (not served by any Maven registry): ads never load, listeners hear "no ad".
package com.miui.zeus.mimo.sdk.listener;

public interface MimoAdListener {

    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdLoaded(int size);

    void onStimulateSuccess();
}
