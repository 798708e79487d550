/*
 * Models a response carrying a status_code, a tip string, one maid record and a list of user
 * records. MaidBean and ListBean are separate flat records that share many fields, such as age,
 * city, nick, headshow and charm, but differ in the rest, so neither can stand in for the other.
 * It does not extend JsonRpcBean and has no result wrapper; all four members sit on the top-level
 * object. Only getters and setters exist, and nothing derives or checks a value.
 */
package com.cyvatix.bean.social;

import java.util.List;

public class OnlineUserBean {

    /**
     * list : [{"age":0,"birthday":0,"blocktime":0,"channelid":0,"charm":0,"city":"","constellation":0,"createtime":0,"description":"","geolocation":"","headshow":"","hobby":"","id":0,"is_follow":0,"isvip":0,"lastaccesschat":0,"lastgot":0,"lastupdate":0,"location":"","nick":"","openid":"","receivegiftcount":0,"sex":0,"status":0,"tag":"","totalGift":0,"totalgift":0,"userid":0,"vipfee":0,"voicedesc":0}]
     * maid : {"age":0,"birthday":0,"blocktime":0,"channelid":0,"charm":0,"city":"","constellation":0,"createtime":0,"description":"","extdata":"","geolocation":"","giftnum":0,"headshow":"","hobby":"","lastaccesschat":0,"lastexchangetime":0,"lastgot":"","lastreceivetime":0,"lastupdate":0,"length":0,"location":"","nick":"","offical":"","openid":"","receivegiftcount":0,"ref":"","sex":0,"status":0,"tag":"","userid":0}
     * status_code : 0
     * tip :
     */

    private MaidBean maid;
    /**
     * status_code is kept as a raw int; the class assigns no meaning to 0 or any other value.
     */
    private int status_code;
    /**
     * tip defaults to null, not the empty string the sample shows, when never set.
     */
    private String tip;
    /**
     * list stays null until setList runs, and the setter keeps the given list by reference.
     */
    private List<ListBean> list;

    /**
     * Returns the single maid record, or null when none was set.
     */
    public MaidBean getMaid() {
        return maid;
    }

    public void setMaid(MaidBean maid) {
        this.maid = maid;
    }

    /**
     * getStatus_code keeps the underscore of the field name, matching the sample key.
     */
    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * Returns the stored list itself, so adding or removing rows through it changes this bean.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A single record with 30 fields, 23 of them shared with ListBean; it adds extdata, giftnum,
     * lastexchangetime, lastreceivetime, length, offical and ref, and lacks id, is_follow, isvip,
     * totalGift, totalgift, vipfee and voicedesc. Even the shared lastgot differs in type between
     * the two.
     */
    public static class MaidBean {
        /**
         * age : 0
         * birthday : 0
         * blocktime : 0
         * channelid : 0
         * charm : 0
         * city :
         * constellation : 0
         * createtime : 0
         * description :
         * extdata :
         * geolocation :
         * giftnum : 0
         * headshow :
         * hobby :
         * lastaccesschat : 0
         * lastexchangetime : 0
         * lastgot :
         * lastreceivetime : 0
         * lastupdate : 0
         * length : 0
         * location :
         * nick :
         * offical :
         * openid :
         * receivegiftcount : 0
         * ref :
         * sex : 0
         * status : 0
         * tag :
         * userid : 0
         */

        private int age;
        /**
         * birthday, blocktime, createtime and the other numeric fields are raw ints; nothing here
         * converts or checks them, so callers get the stored number.
         */
        private int birthday;
        private int blocktime;
        private int channelid;
        private int charm;
        private String city;
        /**
         * constellation is an int code, not a name; no mapping to text exists in this class.
         */
        private int constellation;
        private int createtime;
        /**
         * description and hobby are free text stored as given.
         */
        private String description;
        private String extdata;
        /**
         * geolocation and location are two separate strings; the class keeps both and links
         * neither to city.
         */
        private String geolocation;
        private int giftnum;
        private String headshow;
        private String hobby;
        private int lastaccesschat;
        private int lastexchangetime;
        /**
         * lastgot is declared Object, unlike the int lastgot in ListBean; the sample shows a
         * string here, so callers must check the runtime type before casting.
         */
        private Object lastgot;
        private int lastreceivetime;
        private int lastupdate;
        /**
         * length is an int with no unit stated; the same name and type appear in
         * SocialAddVoiceParams.
         */
        private int length;
        private String location;
        /**
         * nick, headshow and the other strings default to null when never set, not to the empty
         * string shown in the sample.
         */
        private String nick;
        /**
         * offical is spelled as the sample key is, and its accessors keep that spelling.
         */
        private String offical;
        private String openid;
        /**
         * receivegiftcount and giftnum are separate ints; nothing here keeps them in step.
         */
        private int receivegiftcount;
        /**
         * ref and extdata are free strings that the class stores without parsing.
         */
        private String ref;
        /**
         * sex and status are bare ints; no allowed values are defined here.
         */
        private int sex;
        private int status;
        private String tag;
        /**
         * userid is an int, so it can be compared with ListBean.userid and with the int opuserid
         * of SocialFollowParams without conversion.
         */
        private int userid;

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public int getBirthday() {
            return birthday;
        }

        public void setBirthday(int birthday) {
            this.birthday = birthday;
        }

        public int getBlocktime() {
            return blocktime;
        }

        public void setBlocktime(int blocktime) {
            this.blocktime = blocktime;
        }

        public int getChannelid() {
            return channelid;
        }

        public void setChannelid(int channelid) {
            this.channelid = channelid;
        }

        public int getCharm() {
            return charm;
        }

        public void setCharm(int charm) {
            this.charm = charm;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getConstellation() {
            return constellation;
        }

        public void setConstellation(int constellation) {
            this.constellation = constellation;
        }

        public int getCreatetime() {
            return createtime;
        }

        public void setCreatetime(int createtime) {
            this.createtime = createtime;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getExtdata() {
            return extdata;
        }

        public void setExtdata(String extdata) {
            this.extdata = extdata;
        }

        public String getGeolocation() {
            return geolocation;
        }

        public void setGeolocation(String geolocation) {
            this.geolocation = geolocation;
        }

        public int getGiftnum() {
            return giftnum;
        }

        public void setGiftnum(int giftnum) {
            this.giftnum = giftnum;
        }

        public String getHeadshow() {
            return headshow;
        }

        public void setHeadshow(String headshow) {
            this.headshow = headshow;
        }

        public String getHobby() {
            return hobby;
        }

        public void setHobby(String hobby) {
            this.hobby = hobby;
        }

        public int getLastaccesschat() {
            return lastaccesschat;
        }

        public void setLastaccesschat(int lastaccesschat) {
            this.lastaccesschat = lastaccesschat;
        }

        public int getLastexchangetime() {
            return lastexchangetime;
        }

        public void setLastexchangetime(int lastexchangetime) {
            this.lastexchangetime = lastexchangetime;
        }

        /**
         * Returns Object, so reading it as a String or number needs an instanceof check; a blind
         * cast throws ClassCastException when the stored type differs.
         */
        public Object getLastgot() {
            return lastgot;
        }

        /**
         * Accepts any object, so the setter itself places no limit on what lastgot holds.
         */
        public void setLastgot(Object lastgot) {
            this.lastgot = lastgot;
        }

        public int getLastreceivetime() {
            return lastreceivetime;
        }

        public void setLastreceivetime(int lastreceivetime) {
            this.lastreceivetime = lastreceivetime;
        }

        public int getLastupdate() {
            return lastupdate;
        }

        public void setLastupdate(int lastupdate) {
            this.lastupdate = lastupdate;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getOffical() {
            return offical;
        }

        public void setOffical(String offical) {
            this.offical = offical;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public int getReceivegiftcount() {
            return receivegiftcount;
        }

        public void setReceivegiftcount(int receivegiftcount) {
            this.receivegiftcount = receivegiftcount;
        }

        public String getRef() {
            return ref;
        }

        public void setRef(String ref) {
            this.ref = ref;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }
    }

    /**
     * One row of list, holding 30 fields; it shares 23 with MaidBean and differs in the other
     * seven, as listed on MaidBean.
     */
    public static class ListBean {
        /**
         * age : 0
         * birthday : 0
         * blocktime : 0
         * channelid : 0
         * charm : 0
         * city :
         * constellation : 0
         * createtime : 0
         * description :
         * geolocation :
         * headshow :
         * hobby :
         * id : 0
         * is_follow : 0
         * isvip : 0
         * lastaccesschat : 0
         * lastgot : 0
         * lastupdate : 0
         * location :
         * nick :
         * openid :
         * receivegiftcount : 0
         * sex : 0
         * status : 0
         * tag :
         * totalGift : 0
         * totalgift : 0
         * userid : 0
         * vipfee : 0
         * voicedesc : 0
         */

        private int age;
        private int birthday;
        private int blocktime;
        private int channelid;
        /**
         * charm here and in MaidBean is an int with no bounds, so negative values are stored as
         * given.
         */
        private int charm;
        private String city;
        private int constellation;
        private int createtime;
        private String description;
        private String geolocation;
        private String headshow;
        private String hobby;
        /**
         * id and userid are separate ints; the class does not require them to match.
         */
        private int id;
        /**
         * is_follow is an int flag; the sample shows 0 and any integer is kept unchanged.
         */
        private int is_follow;
        /**
         * isvip exists only on ListBean; a MaidBean record has no counterpart field.
         */
        private int isvip;
        private int lastaccesschat;
        /**
         * Here lastgot is an int, so code that handles both record types cannot share one accessor
         * type for it.
         */
        private int lastgot;
        private int lastupdate;
        private String location;
        private String nick;
        private String openid;
        private int receivegiftcount;
        /**
         * sex and status mirror MaidBean's fields with the same int type.
         */
        private int sex;
        private int status;
        private String tag;
        /**
         * totalGift and totalgift are two distinct fields whose names differ only in letter case;
         * each has its own getter and setter, and setting one leaves the other unchanged.
         */
        private int totalGift;
        private int totalgift;
        private int userid;
        /**
         * vipfee is an int, unlike the float fee in SocialGiftBean.GiftBean, so it holds whole
         * numbers only.
         */
        private int vipfee;
        /**
         * voicedesc is an int here, not a string; the sample shows 0.
         */
        private int voicedesc;

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public int getBirthday() {
            return birthday;
        }

        public void setBirthday(int birthday) {
            this.birthday = birthday;
        }

        public int getBlocktime() {
            return blocktime;
        }

        public void setBlocktime(int blocktime) {
            this.blocktime = blocktime;
        }

        public int getChannelid() {
            return channelid;
        }

        public void setChannelid(int channelid) {
            this.channelid = channelid;
        }

        public int getCharm() {
            return charm;
        }

        public void setCharm(int charm) {
            this.charm = charm;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getConstellation() {
            return constellation;
        }

        public void setConstellation(int constellation) {
            this.constellation = constellation;
        }

        public int getCreatetime() {
            return createtime;
        }

        public void setCreatetime(int createtime) {
            this.createtime = createtime;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getGeolocation() {
            return geolocation;
        }

        public void setGeolocation(String geolocation) {
            this.geolocation = geolocation;
        }

        public String getHeadshow() {
            return headshow;
        }

        public void setHeadshow(String headshow) {
            this.headshow = headshow;
        }

        public String getHobby() {
            return hobby;
        }

        public void setHobby(String hobby) {
            this.hobby = hobby;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public int getIsvip() {
            return isvip;
        }

        public void setIsvip(int isvip) {
            this.isvip = isvip;
        }

        public int getLastaccesschat() {
            return lastaccesschat;
        }

        public void setLastaccesschat(int lastaccesschat) {
            this.lastaccesschat = lastaccesschat;
        }

        /**
         * Returns int, while MaidBean.getLastgot returns Object.
         */
        public int getLastgot() {
            return lastgot;
        }

        public void setLastgot(int lastgot) {
            this.lastgot = lastgot;
        }

        public int getLastupdate() {
            return lastupdate;
        }

        public void setLastupdate(int lastupdate) {
            this.lastupdate = lastupdate;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public int getReceivegiftcount() {
            return receivegiftcount;
        }

        public void setReceivegiftcount(int receivegiftcount) {
            this.receivegiftcount = receivegiftcount;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        /**
         * getTotalGift reads only totalGift; for the lowercase field use getTotalgift.
         */
        public int getTotalGift() {
            return totalGift;
        }

        public void setTotalGift(int totalGift) {
            this.totalGift = totalGift;
        }

        /**
         * Mirrors getTotalGift for the lowercase field; the two return values can differ.
         */
        public int getTotalgift() {
            return totalgift;
        }

        public void setTotalgift(int totalgift) {
            this.totalgift = totalgift;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public int getVipfee() {
            return vipfee;
        }

        public void setVipfee(int vipfee) {
            this.vipfee = vipfee;
        }

        public int getVoicedesc() {
            return voicedesc;
        }

        public void setVoicedesc(int voicedesc) {
            this.voicedesc = voicedesc;
        }
    }
}
