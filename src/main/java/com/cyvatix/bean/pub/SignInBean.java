/*
 * Holds a sign-in reply of thirteen fields: status_code, isvip, todayfinshsign and leicon as ints
 * and the other nine as strings. Values such as signdays, days, mondays and sign_score are kept as
 * strings, so arithmetic on them needs parsing first, and an unset one reads null rather than 0.
 */
package com.cyvatix.bean.pub;

/**
 * 签到返回BEAN
 */
public class SignInBean {
    private int isvip;
    private int status_code;
    private String benefit;
    private String imgurl;
    /**
     * A String here but an int in SignInfoBean; converting with Integer.parseInt throws
     * NumberFormatException on null, empty or non-numeric text.
     */
    private String signdays;
    private String days;
    private String mondays;
    /**
     * An int, so an unset value and an explicit 0 cannot be told apart.
     */
    private int todayfinshsign;
    private String content;
    private int leicon;
    private String tip;
    /**
     * Text, not a number; for example "15" must be parsed before it is added to a total.
     */
    private String sign_score;
    private String taboo;

    public String getBenefit() {
        return benefit;
    }

    public String getContent() {
        return content;
    }

    public String getDays() {
        return days;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getIsvip() {
        return isvip;
    }

    public int getLeicon() {
        return leicon;
    }

    public String getMondays() {
        return mondays;
    }

    public String getSign_score() {
        return sign_score;
    }

    public String getSigndays() {
        return signdays;
    }

    public int getStatus_code() {
        return status_code;
    }

    public String getTaboo() {
        return taboo;
    }

    public String getTip() {
        return tip;
    }

    public int getTodayfinshsign() {
        return todayfinshsign;
    }

    public void setBenefit(String benefit) {
        this.benefit = benefit;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public void setLeicon(int leicon) {
        this.leicon = leicon;
    }

    public void setMondays(String mondays) {
        this.mondays = mondays;
    }

    public void setSign_score(String sign_score) {
        this.sign_score = sign_score;
    }

    public void setSigndays(String signdays) {
        this.signdays = signdays;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setTaboo(String taboo) {
        this.taboo = taboo;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTodayfinshsign(int todayfinshsign) {
        this.todayfinshsign = todayfinshsign;
    }
}
