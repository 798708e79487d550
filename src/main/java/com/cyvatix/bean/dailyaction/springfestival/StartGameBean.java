/*
 * Carries a list of RedPackBean entries, each a giftid and num pair that can travel between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel must stay in the
 * same order, giftid then num.
 */
package com.cyvatix.bean.dailyaction.springfestival;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StartGameBean {

    private List<RedPackBean> redPack;

    public List<RedPackBean> getRedPack() {
        return redPack;
    }

    public void setRedPack(List<RedPackBean> redPack) {
        this.redPack = redPack;
    }

    public static class RedPackBean implements Parcelable {
        private int giftid;
        private int num;

        /**
         * Reads two ints in the order writeToParcel writes them. If giftid 7 and num 3 are
         * written, the first int read becomes giftid and the second num, so swapping either side
         * would swap the values. Declaring this constructor also removes the implicit no-argument
         * one.
         */
        protected RedPackBean(Parcel in) {
            giftid = in.readInt();
            num = in.readInt();
        }

        /**
         * Parcel unpacking goes through this factory; newArray only allocates an array of nulls of
         * the given size.
         */
        public static final Creator<RedPackBean> CREATOR = new Creator<RedPackBean>() {
            @Override
            public RedPackBean createFromParcel(Parcel in) {
                return new RedPackBean(in);
            }

            @Override
            public RedPackBean[] newArray(int size) {
                return new RedPackBean[size];
            }
        };

        public int getGiftid() {
            return giftid;
        }

        public int getNum() {
            return num;
        }

        public void setGiftid(int giftid) {
            this.giftid = giftid;
        }

        public void setNum(int num) {
            this.num = num;
        }

        /**
         * 0 signals that the flattened form holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(giftid);
            dest.writeInt(num);
        }
    }
}
