/*
 * Read-only reply of system messages. Each entry carries its text, an update time, a new flag, and
 * the id, nick and avatar string of the user it concerns.
 */
package com.cyvatix.bean.social;

import java.util.List;

/**
 * social.get_system_messages.
 */
public class SocialOtherMsgBean {
    private List<MsgBean> msg;

    public List<MsgBean> getMsg() {
        return msg;
    }

    public static class MsgBean {
        private int id;
        private String content;
        /**
         * An int time value; its unit is not fixed by this class.
         */
        private int lastupdate;
        private String opheadshow;
        private String opnick;
        private int opuserid;
        /**
         * An int flag rather than a boolean, so callers compare it against a number.
         */
        private int isnew;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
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

        public int getOpuserid() {
            return opuserid;
        }

        public int getIsnew() {
            return isnew;
        }
    }
}
