/*
 * Static, public and mutable String arrays with no methods, so any code that assigns an element
 * changes the list for every later reader.
 */
package unnamed;

/**
 * Tag suggestions for the social profile: nameEntries is offered when the stored sex is 0,
 * shortItemsB otherwise, and shortItemsB is appended to either.
 */
public class StringTables {

    public static String[] nameEntries = {"温柔", "爱笑", "文艺", "小清新", "爱美食"};

    public static String[] shortItemsB = {"宅", "旅行", "音乐", "电影", "运动"};

    /** Hobby choices offered by SocialTagHobbyActivity. */
    public static String[] hobbyEntries = {"唱歌", "画画", "摄影", "美食", "篮球", "游戏", "看书", "爬山"};
}
