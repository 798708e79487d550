/*
 * Mutable chat-message bean with paired getters and setters and no logic; every field starts
 * non-null, so a new message can be read before any setter runs.
 */
package unnamed;

/**
 * Message fields default to empty strings, type 1, zero fail status and duration, and listen
 * true.
 */
public class RobotChatMessage {

    /**
     * The String setters also accept null, which replaces the empty default, so readers cannot
     * count on non-null strings once a setter has run.
     */
    private String content = "";
    private String ref = "";
    /**
     * Boxed Integer fields can become null through their setters; unboxing them would then throw.
     */
    private Integer type = 1;
    private String openId = "";
    private String time = "";
    private Integer failStatus = 0;
    private Integer duration = 0;
    private String other = "";
    /**
     * A primitive boolean, so unlike the boxed fields it can never become null.
     */
    private boolean listen = true;

    public void setContent(String content) {
        this.content = content;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    /**
     * Any Integer is stored; nothing here limits type to particular values.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setFailStatus(Integer failStatus) {
        this.failStatus = failStatus;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setListen(boolean listen) {
        this.listen = listen;
    }

    public String getContent() {
        return content;
    }

    public String getRef() {
        return ref;
    }

    public Integer getType() {
        return type;
    }

    public String getOpenId() {
        return openId;
    }

    public String getTime() {
        return time;
    }

    public String getOther() {
        return other;
    }

    public Integer getFailStatus() {
        return failStatus;
    }

    public Integer getDuration() {
        return duration;
    }

    public boolean isListen() {
        return listen;
    }
}
