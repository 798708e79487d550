/*
 * Holds sixteen fields of a VIP record: twelve ints and four strings (body, overhead, remark and
 * platformid). pendant and bubble match the single values that SetPedantParams and SetBubbleParams
 * carry, but nothing here copies between those classes. Every int reads 0 and every String reads
 * null until set, so an int that was never filled cannot be told apart from a real 0.
 */
package com.cyvatix.bean.pub;

/**
 * VIP会员信息
 */
public class VipInfoBean {
    private int pendant;
    private int bubble;
    private String body;
    private String overhead;
    /**
     * An int, so it holds at most 2147483647; nothing here checks that vip_endtime is not earlier
     * than vip_starttime.
     */
    private int vip_endtime;
    private int lastupdate;
    private int isvip;
    private String remark;
    private int status;
    /**
     * An int, so any fractional amount must be scaled or rounded before it is stored here.
     */
    private int vip_fee;
    private int thistime;
    private int vip_starttime;
    private int userid;
    private int createtime;
    /**
     * A String, unlike userid and id, so compare it with equals rather than ==.
     */
    private String platformid;
    private int id;

    public int getPendant() {
        return pendant;
    }

    public void setPendant(int pendant) {
        this.pendant = pendant;
    }

    public int getBubble() {
        return bubble;
    }

    public void setBubble(int bubble) {
        this.bubble = bubble;
    }

    public String getBody() {
        return body;
    }

    public String getOverhead() {
        return overhead;
    }

    public int getVip_endtime() {
        return vip_endtime;
    }

    public int getLastupdate() {
        return lastupdate;
    }

    public int getIsvip() {
        return isvip;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public int getVip_fee() {
        return vip_fee;
    }

    public int getThistime() {
        return thistime;
    }

    public int getVip_starttime() {
        return vip_starttime;
    }

    public int getUserid() {
        return userid;
    }

    public int getCreatetime() {
        return createtime;
    }

    public String getPlatformid() {
        return platformid;
    }

    public int getId() {
        return id;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setOverhead(String overhead) {
        this.overhead = overhead;
    }

    public void setVip_endtime(int vip_endtime) {
        this.vip_endtime = vip_endtime;
    }

    public void setLastupdate(int lastupdate) {
        this.lastupdate = lastupdate;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVip_fee(int vip_fee) {
        this.vip_fee = vip_fee;
    }

    public void setThistime(int thistime) {
        this.thistime = thistime;
    }

    public void setVip_starttime(int vip_starttime) {
        this.vip_starttime = vip_starttime;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }

    public void setPlatformid(String platformid) {
        this.platformid = platformid;
    }

    public void setId(int id) {
        this.id = id;
    }
}
