/*
 * Five parallel lookup tables where index i gives one city's id string, number and display name.
 */
package com.cyvatix.ui.dailyaction.europe;

public class CityConstants {

    public static final String[] cityIds = new String[]{"1", "2", "3", "4", "5"};

    public static final int[] cityNumbers = new int[]{1, 2, 3, 4, 5};

    public static final String[] cityNames = new String[]{"意大利", "法国", "德国", "荷兰", "英国"};
}
