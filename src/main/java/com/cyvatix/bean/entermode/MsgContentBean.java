/*
 * Immutable pair of a message's kind and its payload, set once through the constructor and only
 * read afterwards.
 */
package com.cyvatix.bean.entermode;

/**
 * One message of a joke or story reading.
 */
public class MsgContentBean {
    /**
     * "text", "choice", or else details is an image address.
     */
    private String type;
    private String details;

    /**
     * Neither argument is checked, so a null type or details is kept as given.
     */
    public MsgContentBean(String type, String details) {
        this.type = type;
        this.details = details;
    }

    public String getType() {
        return type;
    }

    public String getDetails() {
        return details;
    }
}
