/*
 * Holds the outcome of a choice as two strings, choiceNature and reply, plus a RewardBean that
 * nests an experience amount and one ItemBean of itemid and num. Each level is null until its
 * setter runs, so reading getReward().getItem().getNum() needs a null check at both steps.
 */
package com.cyvatix.bean.dailyaction.winterlove;

public class DateResultBean {
    private String choiceNature;
    private String reply;
    private RewardBean reward;

    public String getChoiceNature() {
        return choiceNature;
    }

    public String getReply() {
        return reply;
    }

    public RewardBean getReward() {
        return reward;
    }

    public void setChoiceNature(String choiceNature) {
        this.choiceNature = choiceNature;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setReward(RewardBean reward) {
        this.reward = reward;
    }

    /**
     * experience is an int defaulting to 0, so a reward with no experience set reads the same as
     * one set to 0.
     */
    public static class RewardBean {
        private int experience;
        private ItemBean item;

        public int getExperience() {
            return experience;
        }

        public ItemBean getItem() {
            return item;
        }

        public void setExperience(int experience) {
            this.experience = experience;
        }

        public void setItem(ItemBean item) {
            this.item = item;
        }

        /**
         * A single item, not a list, so one reward carries at most one itemid and num pair.
         */
        public static class ItemBean {
            private int itemid;
            private int num;

            public int getItemid() {
                return itemid;
            }

            public int getNum() {
                return num;
            }

            public void setItemid(int itemid) {
                this.itemid = itemid;
            }

            public void setNum(int num) {
                this.num = num;
            }
        }
    }
}
