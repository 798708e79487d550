/*
 * Holds one message step: role and content for the shown message, an int end, a next string,
 * season fields, and a two-option ChoicesBean whose entries each carry their own text and next.
 * The Gson SerializedName annotations map the JSON keys "1" and "2" onto the fields _$1 and _$2.
 * Every other field is matched by its own name, so renaming a field changes which key it binds to.
 */
package com.cyvatix.bean.entermode;

import com.google.gson.annotations.SerializedName;

public class ReadJokesBean {

    private ChoicesBean choices;
    private MsgContentBean content;
    /**
     * Plain int that is 0 when unset; no check here restricts it to particular values.
     */
    private int end;
    /**
     * Separate from the next strings inside each choice; nothing here picks which one applies.
     */
    private String next;
    private String role;
    private int season;
    private String season_type;

    public ChoicesBean getChoices() {
        return choices;
    }

    public MsgContentBean getContent() {
        return content;
    }

    public int getEnd() {
        return end;
    }

    public String getNext() {
        return next;
    }

    public String getRole() {
        return role;
    }

    public int getSeason() {
        return season;
    }

    public String getSeason_type() {
        return season_type;
    }

    public void setChoices(ChoicesBean choices) {
        this.choices = choices;
    }

    public void setContent(MsgContentBean content) {
        this.content = content;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public void setSeason_type(String season_type) {
        this.season_type = season_type;
    }

    public static class ChoicesBean {
        // JSON keys "1" and "2" are not valid Java identifiers, so they are mapped explicitly
        @SerializedName("1")
        private _1Bean _$1;
        @SerializedName("2")
        private _2Bean _$2;

        /**
         * Accessor names follow the Java field names, not the JSON keys. Gson reads and writes the
         * fields directly, so these methods play no part in the key mapping.
         */
        public _1Bean get_$1() {
            return _$1;
        }

        public _2Bean get_$2() {
            return _$2;
        }

        public void set_$1(_1Bean _$1) {
            this._$1 = _$1;
        }

        public void set_$2(_2Bean _$2) {
            this._$2 = _$2;
        }

        /**
         * Has the same two fields as _2Bean but is a distinct type, so the two choices cannot
         * share an instance or be swapped without copying.
         */
        public static class _1Bean {
            private String next;
            private String text;

            public String getNext() {
                return next;
            }

            public String getText() {
                return text;
            }

            public void setNext(String next) {
                this.next = next;
            }

            public void setText(String text) {
                this.text = text;
            }
        }

        public static class _2Bean {
            private String next;
            private String text;

            public String getNext() {
                return next;
            }

            public String getText() {
                return text;
            }

            public void setNext(String next) {
                this.next = next;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }

}
