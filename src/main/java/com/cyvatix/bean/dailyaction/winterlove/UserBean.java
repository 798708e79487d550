/*
 * Mutable per-user state holder with thirteen fields, all exposed through plain getters and
 * setters with no derived values or checks, plus a nested EnergyItemBean with three counts.
 * WinterStoryBean's user field resolves to this top-level class, because PowerRankingsBean's
 * UserBean is nested inside that class.
 */
package com.cyvatix.bean.dailyaction.winterlove;

public class UserBean {

    private int coin;
    private int energy;
    /**
     * Null until set, so callers reading getEnergyItem().getBig() need a null check first.
     */
    private EnergyItemBean energyItem;
    private int experience;
    private int level;
    /**
     * Held next to experience and level but never compared with them here, so reaching the
     * threshold does not change level inside this class.
     */
    private int levelThreshold;
    private int mainStep;
    private int phase;
    private int power;
    /**
     * The name is kept as spelled, and the accessors use the same spelling: getReceverTime and
     * setReceverTime.
     */
    private int receverTime;
    private int round;
    /**
     * Independent of power; no code here keeps totalPower equal to any sum, so both must be set
     * explicitly.
     */
    private int totalPower;
    private int userid;

    public int getCoin() {
        return coin;
    }

    public int getEnergy() {
        return energy;
    }

    public EnergyItemBean getEnergyItem() {
        return energyItem;
    }

    public int getExperience() {
        return experience;
    }

    public int getLevel() {
        return level;
    }

    public int getLevelThreshold() {
        return levelThreshold;
    }

    public int getMainStep() {
        return mainStep;
    }

    public int getPhase() {
        return phase;
    }

    public int getPower() {
        return power;
    }

    public int getReceverTime() {
        return receverTime;
    }

    public int getRound() {
        return round;
    }

    public int getTotalPower() {
        return totalPower;
    }

    public int getUserid() {
        return userid;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public void setEnergyItem(EnergyItemBean energyItem) {
        this.energyItem = energyItem;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelThreshold(int levelThreshold) {
        this.levelThreshold = levelThreshold;
    }

    public void setMainStep(int mainStep) {
        this.mainStep = mainStep;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setReceverTime(int receverTime) {
        this.receverTime = receverTime;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setTotalPower(int totalPower) {
        this.totalPower = totalPower;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    /**
     * Three independent int counts, big, medium and small, each 0 until set; nothing limits them
     * to non-negative values.
     */
    public static class EnergyItemBean {
        private int big;
        private int medium;
        private int small;

        public int getBig() {
            return big;
        }

        public int getMedium() {
            return medium;
        }

        public int getSmall() {
            return small;
        }

        public void setBig(int big) {
            this.big = big;
        }

        public void setMedium(int medium) {
            this.medium = medium;
        }

        public void setSmall(int small) {
            this.small = small;
        }
    }
}
