// Stand-in for the Xiaomi Mimo ad SDK (not served by any Maven registry): ads never load, listeners hear "no ad".
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {

    void load(String adId);

    boolean isReady();

    void show();
}
