// Stand-in for the vivo push SDK (not served by any Maven registry): no push service, so nothing
// ever arrives.
package com.vivo.push.model;

public class UPSNotificationMessage {

    private String skipContent;
    private long msgId;

    public String getSkipContent() {
        return skipContent;
    }

    public long getMsgId() {
        return msgId;
    }
}
