/*
 * Lists the held props, each with an icon id, a name, a description text and a count.
 */
package com.cyvatix.bean.dailyaction.winterlove;

import java.util.List;

/**
 * winterlove.user_items: the props the user holds.
 */
public class UserPropsBean {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        /**
         * Index into WinterLoveConstants.imgPropIcons.
         */
        private int id;
        private String name;
        private String content;
        private int num;

        /**
         * Used as a zero-based array index, so id 0 picks the first icon.
         */
        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public int getNum() {
            return num;
        }
    }
}
