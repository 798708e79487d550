// Stand-in for the Baidu Mobads ad SDK (not served by any Maven registry): ads never load, listeners hear "no ad".
package com.baidu.mobads;

public class AdSettings {

    public static void setKey(String[] keywords) {
    }
}
