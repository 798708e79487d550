// Stand-in for the Xiaomi Mimo ad SDK (not served by any Maven registry): ads never load, listeners hear "no ad".
package com.xiaomi.ad.common.pojo;

public enum AdType {
    AD_INTERSTITIAL
}
