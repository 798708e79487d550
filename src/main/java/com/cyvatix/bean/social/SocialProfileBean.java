/*
 * Holds a user profile with fields much like SocialOpProfileBean, plus censor entries for
 * headshow, nick and photos, edit and photo limits, and a follow list. Three nested classes hold
 * the censor pairs (a value plus a status int) and the follow-list rows. All of it is plain
 * mutable state: getters return what setters or Gson stored, with no checks and no derived values.
 * Missing values stay at 0, false or null.
 */
package com.cyvatix.bean.social;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SocialProfileBean {

    private int userid;
    private String openid;
    private String nick;
    private int sex;
    private int age;
    private int birthday;
    private String location;
    private String city;
    private String geolocation;
    private int constellation;
    private String headshow;
    private int channelid;
    private String description;
    private String hobby;
    private int status;
    /**
     * This is a boolean, unlike the int isvip on SocialOpProfileBean, hence the isIsvip getter.
     * The payload has to supply true or false for it rather than a number.
     */
    private boolean isvip;
    private String tip;
    private int status_code;
    private int voice_status;
    private int voice_length;
    private String voice_ref;
    /**
     * censor_headshow and censor_nick are each null when the payload omits them.
     */
    private CensorHeadshowBean censor_headshow;
    private CensorNickBean censor_nick;
    /**
     * Both limits are plain ints. Nothing here checks photos_limit against the size of list or
     * censor_photos.
     */
    private int profile_editable;
    private int photos_limit;
    private int lastgot;
    private int lastreceivetime;
    /**
     * censor_photos and list share the SocialPhotoBean type but are separate lists. Each getter
     * returns its own stored reference, which may be null.
     */
    private List<SocialPhotoBean> censor_photos;
    private List<SocialPhotoBean> list;
    /**
     * Rows use UserFollowListBean, whose fields carry Java names that differ from the JSON keys
     * they are read from.
     */
    private List<UserFollowListBean> userFollowList;
    private int blocktime;
    private int lastupdate;
    private int lastaccesschat;
    private int charm;
    private int createtime;
    private int receivegiftcount;
    private int lastexchangetime;
    private String tag;

    public int getAge() {
        return age;
    }

    public int getBirthday() {
        return birthday;
    }

    public int getBlocktime() {
        return blocktime;
    }

    public CensorHeadshowBean getCensor_headshow() {
        return censor_headshow;
    }

    public CensorNickBean getCensor_nick() {
        return censor_nick;
    }

    public List<SocialPhotoBean> getCensor_photos() {
        return censor_photos;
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

    public int getCreatetime() {
        return createtime;
    }

    public String getDescription() {
        return description;
    }

    public String getGeolocation() {
        return geolocation;
    }

    public String getHeadshow() {
        return headshow;
    }

    public String getHobby() {
        return hobby;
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

    public int getPhotos_limit() {
        return photos_limit;
    }

    public int getProfile_editable() {
        return profile_editable;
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

    public List<UserFollowListBean> getUserFollowList() {
        return userFollowList;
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

    public boolean isIsvip() {
        return isvip;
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

    public void setCensor_headshow(CensorHeadshowBean censor_headshow) {
        this.censor_headshow = censor_headshow;
    }

    public void setCensor_nick(CensorNickBean censor_nick) {
        this.censor_nick = censor_nick;
    }

    public void setCensor_photos(List<SocialPhotoBean> censor_photos) {
        this.censor_photos = censor_photos;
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

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGeolocation(String geolocation) {
        this.geolocation = geolocation;
    }

    public void setHeadshow(String headshow) {
        this.headshow = headshow;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setIsvip(boolean isvip) {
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

    public void setPhotos_limit(int photos_limit) {
        this.photos_limit = photos_limit;
    }

    public void setProfile_editable(int profile_editable) {
        this.profile_editable = profile_editable;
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

    /**
     * Stores the given list reference as is, without copying it.
     */
    public void setUserFollowList(List<UserFollowListBean> userFollowList) {
        this.userFollowList = userFollowList;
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

    /**
     * Pairs a headshow string with a status int. Nothing in this class interprets the status
     * value.
     */
    public static class CensorHeadshowBean {

        private String headshow;
        private int status;

        public String getHeadshow() {
            return headshow;
        }

        public int getStatus() {
            return status;
        }

        public void setHeadshow(String headshow) {
            this.headshow = headshow;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Pairs a nick string with a status int, in the same shape as CensorHeadshowBean.
     */
    public static class CensorNickBean {

        private String nick;
        private int status;

        public String getNick() {
            return nick;
        }

        public int getStatus() {
            return status;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public static class UserFollowListBean {
        @SerializedName("userid")
        private int useridX;
        @SerializedName("nick")
        private String nickX;
        @SerializedName("lastupdate")
        private int lastupdateX;
        @SerializedName("headshow")
        private String headshowX;
        @SerializedName("receivegiftcount")
        private int receivegiftcountX;
        @SerializedName("charm")
        private int charmX;
        /**
         * intimacy has no annotation, so it is matched by its own field name. Renaming the field
         * would change the key it reads.
         */
        private int intimacy;

        /**
         * The accessors carry the fields' X suffix, not the JSON names.
         */
        public int getCharmX() {
            return charmX;
        }

        public String getHeadshowX() {
            return headshowX;
        }

        public int getIntimacy() {
            return intimacy;
        }

        public int getLastupdateX() {
            return lastupdateX;
        }

        public String getNickX() {
            return nickX;
        }

        public int getReceivegiftcountX() {
            return receivegiftcountX;
        }

        public int getUseridX() {
            return useridX;
        }

        public void setCharmX(int charmX) {
            this.charmX = charmX;
        }

        public void setHeadshowX(String headshowX) {
            this.headshowX = headshowX;
        }

        public void setIntimacy(int intimacy) {
            this.intimacy = intimacy;
        }

        public void setLastupdateX(int lastupdateX) {
            this.lastupdateX = lastupdateX;
        }

        public void setNickX(String nickX) {
            this.nickX = nickX;
        }

        public void setReceivegiftcountX(int receivegiftcountX) {
            this.receivegiftcountX = receivegiftcountX;
        }

        public void setUseridX(int useridX) {
            this.useridX = useridX;
        }
    }

}
