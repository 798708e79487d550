// Stand-in for the Xiaomi MiPush SDK (not served by any Maven registry): no push service, so no
// message or registration ever arrives.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

    private String content;
    private String alias;
    private String topic;
    private String description;

    public String getContent() {
        return content;
    }

    public String getAlias() {
        return alias;
    }

    public String getTopic() {
        return topic;
    }

    public String getDescription() {
        return description;
    }

    /** The SDK fills a message before it hands it to the receiver's callbacks. */
    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
