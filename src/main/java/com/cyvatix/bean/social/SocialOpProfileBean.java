/*
 * Models another user's profile read from JSON, including nested ReceiveBean counts and a list of
 * SocialPhotoBean photos. Every field is plain mutable state with no validation: each getter
 * returns the stored value and each setter overwrites it. The only mapping rules are the
 * @SerializedName annotations in ReceiveBean, which bind numeric keys to named int fields. Under
 * Gson's default naming, every other field is matched under its own name, underscores included.
 * Keys absent from the payload leave ints at 0 and strings, receive and list at null.
 */
package com.cyvatix.bean.social;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SocialOpProfileBean {

    /**
     * status and status_code are separate ints. Nothing here links them, so a caller has to read
     * the one it needs.
     */
    private int status;
    private String headshow;
    private int createtime;
    private int channelid;
    private String city;
    private String geolocation;
    private int sex;
    private String hobby;
    private String nick;
    private int birthday;
    private int userid;
    private int constellation;
    private int age;
    /**
     * isvip is an int here, read with getIsvip. SocialProfileBean declares isvip as a boolean read
     * with isIsvip, so code cannot treat the two beans alike for this field.
     */
    private int isvip;
    private String description;

    private int lastupdate;
    /**
     * This intimacy is stored independently of the intimacy on SocialMsgBean. Setting one does not
     * touch the other.
     */
    private int intimacy;
    private int charm;
    private String location;
    private int receivegiftcount;

    private int lastgot;
    /**
     * Snake_case names such as voice_ref are kept verbatim, which is why the accessors read
     * getVoice_ref and the like. Renaming a field would also change the JSON key it is matched
     * against under default naming.
     */
    private String voice_ref;
    private int lastexchangetime;
    private int lastreceivetime;
    /**
     * This is null when the payload has no receive object, so read its counts only after a null
     * check.
     */
    private ReceiveBean receive;
    private int voice_length;
    private String openid;
    /**
     * gift and convertible are kept as raw strings, and nothing in this class parses them.
     */
    private String gift;
    private String convertible;
    private int is_follow;
    private String tag;
    private int voice_status;
    private int lastaccesschat;
    /**
     * Photos use SocialPhotoBean, the same type SocialProfileBean uses for list and censor_photos,
     * so the same photo objects work with both profile models.
     */
    private List<SocialPhotoBean> list;
    private int blocktime;
    private String tip;
    private int status_code;

    public int getAge() {
        return age;
    }

    public int getBirthday() {
        return birthday;
    }

    public int getBlocktime() {
        return blocktime;
    }

    public int getChannelid() {
        return channelid;
    }

    public int getCharm() {
        return charm;
    }

    public String getCity() {
        return city;
    }

    public int getConstellation() {
        return constellation;
    }

    public String getConvertible() {
        return convertible;
    }

    public int getCreatetime() {
        return createtime;
    }

    public String getDescription() {
        return description;
    }

    public String getGeolocation() {
        return geolocation;
    }

    public String getGift() {
        return gift;
    }

    public String getHeadshow() {
        return headshow;
    }

    public String getHobby() {
        return hobby;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public int getIsvip() {
        return isvip;
    }

    public int getLastaccesschat() {
        return lastaccesschat;
    }

    public int getLastexchangetime() {
        return lastexchangetime;
    }

    public int getLastgot() {
        return lastgot;
    }

    public int getLastreceivetime() {
        return lastreceivetime;
    }

    public int getLastupdate() {
        return lastupdate;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are visible in this
     * bean. It may be null.
     */
    public List<SocialPhotoBean> getList() {
        return list;
    }

    public String getLocation() {
        return location;
    }

    public String getNick() {
        return nick;
    }

    public String getOpenid() {
        return openid;
    }

    /**
     * May return null; see the receive field.
     */
    public ReceiveBean getReceive() {
        return receive;
    }

    public int getReceivegiftcount() {
        return receivegiftcount;
    }

    public int getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }

    public int getStatus_code() {
        return status_code;
    }

    public String getTag() {
        return tag;
    }

    public String getTip() {
        return tip;
    }

    public int getUserid() {
        return userid;
    }

    public int getVoice_length() {
        return voice_length;
    }

    public String getVoice_ref() {
        return voice_ref;
    }

    public int getVoice_status() {
        return voice_status;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public void setBlocktime(int blocktime) {
        this.blocktime = blocktime;
    }

    public void setChannelid(int channelid) {
        this.channelid = channelid;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConstellation(int constellation) {
        this.constellation = constellation;
    }

    public void setConvertible(String convertible) {
        this.convertible = convertible;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGeolocation(String geolocation) {
        this.geolocation = geolocation;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public void setHeadshow(String headshow) {
        this.headshow = headshow;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setIntimacy(int intimacy) {
        this.intimacy = intimacy;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public void setLastaccesschat(int lastaccesschat) {
        this.lastaccesschat = lastaccesschat;
    }

    public void setLastexchangetime(int lastexchangetime) {
        this.lastexchangetime = lastexchangetime;
    }

    public void setLastgot(int lastgot) {
        this.lastgot = lastgot;
    }

    public void setLastreceivetime(int lastreceivetime) {
        this.lastreceivetime = lastreceivetime;
    }

    public void setLastupdate(int lastupdate) {
        this.lastupdate = lastupdate;
    }

    /**
     * Keeps the caller's list reference without copying it. Null is accepted.
     */
    public void setList(List<SocialPhotoBean> list) {
        this.list = list;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * Accepts null, which later makes getReceive return null.
     */
    public void setReceive(ReceiveBean receive) {
        this.receive = receive;
    }

    public void setReceivegiftcount(int receivegiftcount) {
        this.receivegiftcount = receivegiftcount;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setVoice_length(int voice_length) {
        this.voice_length = voice_length;
    }

    public void setVoice_ref(String voice_ref) {
        this.voice_ref = voice_ref;
    }

    public void setVoice_status(int voice_status) {
        this.voice_status = voice_status;
    }

    // Counts keyed by the numeric JSON keys "1".."23"
    public static class ReceiveBean {
        /**
         * Each annotation binds one JSON key to the int field with the matching suffix: for
         * example, key "5" fills value5. Gson ignores a key outside this set. A declared key
         * missing from the payload leaves its field at 0.
         */
        @SerializedName("1")
        private int value1;
        @SerializedName("2")
        private int value2;
        @SerializedName("3")
        private int value3;
        @SerializedName("4")
        private int value4;
        @SerializedName("5")
        private int value5;
        @SerializedName("6")
        private int value6;
        @SerializedName("7")
        private int value7;
        @SerializedName("8")
        private int value8;
        @SerializedName("9")
        private int value9;
        @SerializedName("10")
        private int value10;
        @SerializedName("11")
        private int value11;
        @SerializedName("12")
        private int value12;
        @SerializedName("13")
        private int value13;
        @SerializedName("14")
        private int value14;
        @SerializedName("15")
        private int value15;
        @SerializedName("16")
        private int value16;
        @SerializedName("17")
        private int value17;
        @SerializedName("18")
        private int value18;
        @SerializedName("19")
        private int value19;
        @SerializedName("20")
        private int value20;
        @SerializedName("21")
        private int value21;
        @SerializedName("22")
        private int value22;
        /**
         * value23 is the last declared slot. Reading another key means adding a new annotated
         * field along with its getter and setter.
         */
        @SerializedName("23")
        private int value23;

        /**
         * Getters are sorted by name as strings, so value10 to value19 sit between value1 and
         * value2. Each one still returns only the field matching its number.
         */
        public int getValue1() {
            return value1;
        }

        public int getValue10() {
            return value10;
        }

        public int getValue11() {
            return value11;
        }

        public int getValue12() {
            return value12;
        }

        public int getValue13() {
            return value13;
        }

        public int getValue14() {
            return value14;
        }

        public int getValue15() {
            return value15;
        }

        public int getValue16() {
            return value16;
        }

        public int getValue17() {
            return value17;
        }

        public int getValue18() {
            return value18;
        }

        public int getValue19() {
            return value19;
        }

        public int getValue2() {
            return value2;
        }

        public int getValue20() {
            return value20;
        }

        public int getValue21() {
            return value21;
        }

        public int getValue22() {
            return value22;
        }

        public int getValue23() {
            return value23;
        }

        public int getValue3() {
            return value3;
        }

        public int getValue4() {
            return value4;
        }

        public int getValue5() {
            return value5;
        }

        public int getValue6() {
            return value6;
        }

        public int getValue7() {
            return value7;
        }

        public int getValue8() {
            return value8;
        }

        public int getValue9() {
            return value9;
        }

        /**
         * Setters follow the same string order. Each one overwrites exactly one slot and touches
         * no other.
         */
        public void setValue1(int value1) {
            this.value1 = value1;
        }

        public void setValue10(int value10) {
            this.value10 = value10;
        }

        public void setValue11(int value11) {
            this.value11 = value11;
        }

        public void setValue12(int value12) {
            this.value12 = value12;
        }

        public void setValue13(int value13) {
            this.value13 = value13;
        }

        public void setValue14(int value14) {
            this.value14 = value14;
        }

        public void setValue15(int value15) {
            this.value15 = value15;
        }

        public void setValue16(int value16) {
            this.value16 = value16;
        }

        public void setValue17(int value17) {
            this.value17 = value17;
        }

        public void setValue18(int value18) {
            this.value18 = value18;
        }

        public void setValue19(int value19) {
            this.value19 = value19;
        }

        public void setValue2(int value2) {
            this.value2 = value2;
        }

        public void setValue20(int value20) {
            this.value20 = value20;
        }

        public void setValue21(int value21) {
            this.value21 = value21;
        }

        public void setValue22(int value22) {
            this.value22 = value22;
        }

        public void setValue23(int value23) {
            this.value23 = value23;
        }

        public void setValue3(int value3) {
            this.value3 = value3;
        }

        public void setValue4(int value4) {
            this.value4 = value4;
        }

        public void setValue5(int value5) {
            this.value5 = value5;
        }

        public void setValue6(int value6) {
            this.value6 = value6;
        }

        public void setValue7(int value7) {
            this.value7 = value7;
        }

        public void setValue8(int value8) {
            this.value8 = value8;
        }

        public void setValue9(int value9) {
            this.value9 = value9;
        }
    }
}
