/*
 * Mutable holder for one chat message's values. Each setter stores its argument as given and each
 * getter returns it, with no checks, copying or links between fields, so the calls can come in any
 * order. An instance can be read straight after construction and then yields the defaults.
 */
package unnamed;

/**
 * Message fields default to empty strings, type 1 and zero numbers, so getters return non-null
 * values until a setter stores null.
 */
public class SocialChatMessage {

    private String userId = "";
    private String content = "";
    private String time = "";
    private String opHeadShow = "";
    private String opNick = "";
    private String opUserId = "";
    /**
     * Boxed Integer fields can be set to null, and unboxing such a value into an int would throw.
     */
    private Integer type = 1;
    private String ref = "";
    private Integer failStatus = 0;
    private Integer duration = 0;
    private Integer rank = 0;

    /**
     * The setters do no checks: an empty string, null or any Integer, negatives included, is
     * stored as it is and returned unchanged by the matching getter.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setOpHeadShow(String opHeadShow) {
        this.opHeadShow = opHeadShow;
    }

    public void setOpNick(String opNick) {
        this.opNick = opNick;
    }

    public void setOpUserId(String opUserId) {
        this.opUserId = opUserId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setFailStatus(Integer failStatus) {
        this.failStatus = failStatus;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public String getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getOpHeadShow() {
        return opHeadShow;
    }

    public String getOpNick() {
        return opNick;
    }

    public String getOpUserId() {
        return opUserId;
    }

    /**
     * Returns the stored boxed value. Comparing it with == against another Integer compares
     * references once values fall outside the small-value cache, so equals or intValue is the
     * reliable comparison.
     */
    public Integer getType() {
        return type;
    }

    public String getRef() {
        return ref;
    }

    public Integer getFailStatus() {
        return failStatus;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getRank() {
        return rank;
    }
}
