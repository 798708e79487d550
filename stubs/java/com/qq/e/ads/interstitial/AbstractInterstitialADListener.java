// Stand-in for the GDT ad SDK (not served by any Maven registry): ads never load, listeners hear "no ad".
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public abstract class AbstractInterstitialADListener {

    public abstract void onADReceive();

    public abstract void onNoAD(AdError error);
}
