/*
 * Holds one string key fixed at construction behind two accessors; nothing checks the key, so a
 * null key is kept as given.
 */
package unnamed;

/**
 * String-keyed app event posted on EventBus; receivers compare the key.
 */
public class MessageEvent {

    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /** The same key as getMessage(). */
    public String getAction() {
        return message;
    }
}
