// Stand-in for the Baidu Mobads ad SDK (not served by any Maven registry): ads never load, listeners hear "no ad".
package com.baidu.mobads;

public interface InterstitialAdListener {

    void onAdReady();

    void onAdPresent();

    void onAdClick(InterstitialAd ad);

    void onAdDismissed();

    void onAdFailed(String reason);
}
