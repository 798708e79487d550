// Stand-in for the Xiaomi Mimo ad SDK (not served by any Maven registry): ads never load, listeners hear "no ad".
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {

    public static IAdWorker getAdWorker(Context context, ViewGroup container, final MimoAdListener listener,
            AdType type) {
        return new IAdWorker() {
            @Override
            public void load(String adId) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed("no ad"));
            }

            @Override
            public boolean isReady() {
                return false;
            }

            @Override
            public void show() {
            }
        };
    }
}
