/*
 * Holds a user and a list of MarketBean entries, each an experience, name, own and price that can
 * be passed between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * must keep the order experience, name, own, price, or values land in the wrong fields.
 */
package com.cyvatix.bean.dailyaction.winterlove;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MarketPageBean {

    private UserBean user;
    private List<MarketBean> market;

    public UserBean getUser() {
        return user;
    }

    public List<MarketBean> getMarket() {
        return market;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setMarket(List<MarketBean> market) {
        this.market = market;
    }

    public static class MarketBean implements Parcelable {
        private int experience;
        private String name;
        private int own;
        /**
         * price and own are both plain ints; no method here compares them or checks that either is
         * positive.
         */
        private int price;

        /**
         * With experience 10, name "x", own 1 and price 50, writeToParcel emits 10, "x", 1, 50,
         * and this constructor reads them back in that sequence. It is the only constructor, so
         * there is no no-argument one.
         */
        protected MarketBean(Parcel in) {
            experience = in.readInt();
            name = in.readString();
            own = in.readInt();
            price = in.readInt();
        }

        /**
         * Factory the platform calls to rebuild entries; newArray returns null-filled slots.
         */
        public static final Creator<MarketBean> CREATOR = new Creator<MarketBean>() {
            @Override
            public MarketBean createFromParcel(Parcel in) {
                return new MarketBean(in);
            }

            @Override
            public MarketBean[] newArray(int size) {
                return new MarketBean[size];
            }
        };

        public int getExperience() {
            return experience;
        }

        public String getName() {
            return name;
        }

        public int getOwn() {
            return own;
        }

        public int getPrice() {
            return price;
        }

        public void setExperience(int experience) {
            this.experience = experience;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOwn(int own) {
            this.own = own;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        /**
         * 0 means the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(experience);
            dest.writeString(name);
            dest.writeInt(own);
            dest.writeInt(price);
        }
    }
}
