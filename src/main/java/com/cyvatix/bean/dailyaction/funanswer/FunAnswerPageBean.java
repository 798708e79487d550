/*
 * Models one page of data in three parts: a user record, a rank list and a package list, each
 * reached through its own getter. The user record nests a three-step challenge record, and both
 * lists hold flat records of ints and strings. Gson's SerializedName binds the keys that cannot be
 * Java field names, so those annotations must stay in step with the incoming keys.
 */
package com.cyvatix.bean.dailyaction.funanswer;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class FunAnswerPageBean {

    /**
     * Object and list fields start null and stay so unless their setter is called, so a caller
     * cannot assume any of the three parts exists.
     */
    private UserBean user;
    private List<RankBean> rank;
    /**
     * package is a reserved word in Java, so the field is named packageX and the annotation binds
     * it to the key "package" for Gson; the field can be renamed freely, but removing the
     * annotation breaks the binding.
     */
    @SerializedName("package")
    private List<PackageBean> packageX;

    public List<PackageBean> getPackageX() {
        return packageX;
    }

    public List<RankBean> getRank() {
        return rank;
    }

    public UserBean getUser() {
        return user;
    }

    public void setPackageX(List<PackageBean> packageX) {
        this.packageX = packageX;
    }

    public void setRank(List<RankBean> rank) {
        this.rank = rank;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Counters and flags are all primitive int, so a value never set and a real 0 look the same;
     * the only non-int members are nick, headshow and challenge.
     */
    public static class UserBean {

        private int rank;
        private String nick;
        private String headshow;
        private int currentPoints;
        private int currentRoundRight;
        private int totalPoints;
        private int difficulity;
        private int locked;
        private int resetCard;
        /**
         * Three card counts are kept separately as freeQuizCard, paidQuizCard and quizCard;
         * nothing here derives one from the others, so each must be read on its own.
         */
        private int freeQuizCard;
        private int paidQuizCard;
        private int quizCard;
        /**
         * Stored apart from currentPoints and totalPoints and not computed from them in this
         * class.
         */
        private int convertablePoints;
        /**
         * Null unless set, so reading step values through getChallenge needs a null check first.
         */
        private ChallengeBean challenge;

        public ChallengeBean getChallenge() {
            return challenge;
        }

        public int getConvertablePoints() {
            return convertablePoints;
        }

        public int getCurrentPoints() {
            return currentPoints;
        }

        public int getCurrentRoundRight() {
            return currentRoundRight;
        }

        public int getDifficulity() {
            return difficulity;
        }

        public int getFreeQuizCard() {
            return freeQuizCard;
        }

        public String getHeadshow() {
            return headshow;
        }

        public int getLocked() {
            return locked;
        }

        public String getNick() {
            return nick;
        }

        public int getPaidQuizCard() {
            return paidQuizCard;
        }

        public int getQuizCard() {
            return quizCard;
        }

        public int getRank() {
            return rank;
        }

        public int getResetCard() {
            return resetCard;
        }

        public int getTotalPoints() {
            return totalPoints;
        }

        public void setChallenge(ChallengeBean challenge) {
            this.challenge = challenge;
        }

        public void setConvertablePoints(int convertablePoints) {
            this.convertablePoints = convertablePoints;
        }

        public void setCurrentPoints(int currentPoints) {
            this.currentPoints = currentPoints;
        }

        public void setCurrentRoundRight(int currentRoundRight) {
            this.currentRoundRight = currentRoundRight;
        }

        public void setDifficulity(int difficulity) {
            this.difficulity = difficulity;
        }

        public void setFreeQuizCard(int freeQuizCard) {
            this.freeQuizCard = freeQuizCard;
        }

        public void setHeadshow(String headshow) {
            this.headshow = headshow;
        }

        public void setLocked(int locked) {
            this.locked = locked;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setPaidQuizCard(int paidQuizCard) {
            this.paidQuizCard = paidQuizCard;
        }

        public void setQuizCard(int quizCard) {
            this.quizCard = quizCard;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setResetCard(int resetCard) {
            this.resetCard = resetCard;
        }

        public void setTotalPoints(int totalPoints) {
            this.totalPoints = totalPoints;
        }

        /**
         * Keys "1", "2" and "3" are not legal Java identifiers, so the SerializedName annotations
         * bind them to stepOne, stepTwo and stepThree; without the annotations Gson would look for
         * keys spelled like the field names instead.
         */
        public static class ChallengeBean {

            @SerializedName("1")
            private int stepOne;
            @SerializedName("2")
            private int stepTwo;
            @SerializedName("3")
            private int stepThree;

            public int getStepOne() {
                return stepOne;
            }

            public int getStepTwo() {
                return stepTwo;
            }

            public int getStepThree() {
                return stepThree;
            }

            public void setStepOne(int stepOne) {
                this.stepOne = stepOne;
            }

            public void setStepTwo(int stepTwo) {
                this.stepTwo = stepTwo;
            }

            public void setStepThree(int stepThree) {
                this.stepThree = stepThree;
            }
        }
    }

    /**
     * One entry of the rank list; its five fields match BoardBean in FunAnswerRankingsBean, but
     * the two classes are separate types and not interchangeable.
     */
    public static class RankBean {

        private int index;
        private int userid;
        private String nick;
        private String headshow;
        /**
         * Spelled total_points, unlike totalPoints in UserBean above, so a key bound by field name
         * must use the underscore form.
         */
        private int total_points;

        public String getHeadshow() {
            return headshow;
        }

        public int getIndex() {
            return index;
        }

        public String getNick() {
            return nick;
        }

        public int getTotal_points() {
            return total_points;
        }

        public int getUserid() {
            return userid;
        }

        public void setHeadshow(String headshow) {
            this.headshow = headshow;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setTotal_points(int total_points) {
            this.total_points = total_points;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }
    }

    /**
     * Three ints per package entry: giftid, requirement and status; no comparison of requirement
     * against any point total happens in this class.
     */
    public static class PackageBean {

        private int giftid;
        private int requirement;
        private int status;

        public int getGiftid() {
            return giftid;
        }

        public int getRequirement() {
            return requirement;
        }

        public int getStatus() {
            return status;
        }

        public void setGiftid(int giftid) {
            this.giftid = giftid;
        }

        public void setRequirement(int requirement) {
            this.requirement = requirement;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
