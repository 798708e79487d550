/*
 * Holds one social message payload: an intimacy int, an opheadshow string, an snext int and a list
 * of ChatBean entries. Each ChatBean carries ids, a type and status, a ref string, the other
 * side's nick, sex and headshow, and the message content. The outer and nested classes have no
 * logic: setters overwrite a field and getters hand it back unchanged. Fields never set keep Java
 * defaults, 0 for numbers and null for strings and the list.
 */
package com.cyvatix.bean.social;

import java.util.List;

public class SocialMsgBean {

    private int intimacy;
    /**
     * The outer bean's opheadshow is stored apart from each ChatBean's opheadshow, so setting one
     * never changes the other.
     */
    private String opheadshow;
    private int snext;

    /**
     * The list is kept and returned as the same reference, so edits made through getChat show up
     * in this bean. It stays null until it is assigned.
     */
    private List<ChatBean> chat;

    public List<ChatBean> getChat() {
        return chat;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public String getOpheadshow() {
        return opheadshow;
    }

    public int getSnext() {
        return snext;
    }

    public void setChat(List<ChatBean> chat) {
        this.chat = chat;
    }

    public void setIntimacy(int intimacy) {
        this.intimacy = intimacy;
    }

    public void setOpheadshow(String opheadshow) {
        this.opheadshow = opheadshow;
    }

    public void setSnext(int snext) {
        this.snext = snext;
    }

    /**
     * One chat entry. Its ids and counters are ints, but createtime is a long, so getCreatetime
     * returns a long. setCreatetime takes an int, which Java widens when it is stored.
     */
    public static class ChatBean {
        private int type;
        private int id;
        private int userid;
        private int opuserid;
        private long createtime;
        private int lastupdate;
        private int status;
        private String ref;
        private int opsex;
        private String opnick;
        private String opheadshow;
        private String content;

        public String getContent() {
            return content;
        }

        public long getCreatetime() {
            return createtime;
        }

        public int getId() {
            return id;
        }

        public int getLastupdate() {
            return lastupdate;
        }

        public String getOpheadshow() {
            return opheadshow;
        }

        public String getOpnick() {
            return opnick;
        }

        public int getOpsex() {
            return opsex;
        }

        public int getOpuserid() {
            return opuserid;
        }

        public String getRef() {
            return ref;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public int getUserid() {
            return userid;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreatetime(int createtime) {
            this.createtime = createtime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLastupdate(int lastupdate) {
            this.lastupdate = lastupdate;
        }

        public void setOpheadshow(String opheadshow) {
            this.opheadshow = opheadshow;
        }

        public void setOpnick(String opnick) {
            this.opnick = opnick;
        }

        public void setOpsex(int opsex) {
            this.opsex = opsex;
        }

        public void setOpuserid(int opuserid) {
            this.opuserid = opuserid;
        }

        public void setRef(String ref) {
            this.ref = ref;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }
    }
}
