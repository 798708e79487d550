/*
 * Pairs a LessonBean of content, gpa and power with a SuddenBean of a question string and one
 * ItemBean; either part is null if its setter was never called. Only ItemBean is Parcelable, so it
 * alone can go into an Intent or Bundle directly, while the outer class, LessonBean and SuddenBean
 * cannot. ItemBean's Parcel constructor and writeToParcel mirror each other field for field:
 * content, id, name, num, price.
 */
package com.cyvatix.bean.dailyaction.winterlove;

import android.os.Parcel;
import android.os.Parcelable;

public class EnterActionBean {
    private LessonBean lesson;
    private SuddenBean sudden;

    public LessonBean getLesson() {
        return lesson;
    }

    public SuddenBean getSudden() {
        return sudden;
    }

    public void setLesson(LessonBean lesson) {
        this.lesson = lesson;
    }

    public void setSudden(SuddenBean sudden) {
        this.sudden = sudden;
    }

    /**
     * Plain holder; gpa and power are ints with no bounds or link between them.
     */
    public static class LessonBean {
        private String content;
        private int gpa;
        private int power;

        public String getContent() {
            return content;
        }

        public int getGpa() {
            return gpa;
        }

        public int getPower() {
            return power;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setGpa(int gpa) {
            this.gpa = gpa;
        }

        public void setPower(int power) {
            this.power = power;
        }
    }

    /**
     * Holds at most one item next to the question text; item stays null unless setItem supplies
     * one.
     */
    public static class SuddenBean {
        private ItemBean item;
        private String question;

        public ItemBean getItem() {
            return item;
        }

        public String getQuestion() {
            return question;
        }

        public void setItem(ItemBean item) {
            this.item = item;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public static class ItemBean implements Parcelable {
            private String content;
            private int id;
            private String name;
            private int num;
            /**
             * price is the only float field; it is written with writeFloat and read with
             * readFloat, so it round-trips without conversion.
             */
            private float price;

            /**
             * Reads a string, int, string, int and float in the same sequence writeToParcel writes
             * them. For content "a", id 4, name "b", num 2 and price 1.5, the reader pulls "a", 4,
             * "b", 2 and 1.5 back into the matching fields. Inserting or reordering a field on
             * only one side shifts every later read. writeString and readString both carry null,
             * so content and name may come back null.
             */
            protected ItemBean(Parcel in) {
                content = in.readString();
                id = in.readInt();
                name = in.readString();
                num = in.readInt();
                price = in.readFloat();
            }

            /**
             * Factory the framework uses to rebuild items; newArray returns an array whose slots
             * are all null.
             */
            public static final Creator<ItemBean> CREATOR = new Creator<ItemBean>() {
                @Override
                public ItemBean createFromParcel(Parcel in) {
                    return new ItemBean(in);
                }

                @Override
                public ItemBean[] newArray(int size) {
                    return new ItemBean[size];
                }
            };

            public String getContent() {
                return content;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getNum() {
                return num;
            }

            public float getPrice() {
                return price;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public void setPrice(float price) {
                this.price = price;
            }

            /**
             * 0 means no file descriptors are held in the flattened data.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(content);
                dest.writeInt(id);
                dest.writeString(name);
                dest.writeInt(num);
                dest.writeFloat(price);
            }
        }
    }
}
