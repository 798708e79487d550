// Stand-in for the GDT ad SDK (not served by any Maven registry): ads never load, listeners hear "no ad".
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default
}
