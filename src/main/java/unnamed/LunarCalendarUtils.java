/*
 * Converts a Gregorian Calendar to ICU's ChineseCalendar and formats the lunar month and day in
 * Chinese numerals.
 */
package unnamed;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * The Chinese lunar date of a day, e.g. "正月初一", "闰四月廿三".
 */
public class LunarCalendarUtils {

    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    public static String getLunarDate(Calendar calendar) {
        ChineseCalendar lunar = new ChineseCalendar(calendar.getTime());
        // MONTH is zero-based (0 to 11), so it indexes MONTHS directly; 0 gives 正.
        int month = lunar.get(ChineseCalendar.MONTH);
        int day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        String leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
        return leap + MONTHS[month] + "月" + dayName(day);
    }

    private static String dayName(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        String[] tens = {"初", "十", "廿"};
        // Day 23 gives tens[2] 廿 plus DIGITS[2] 三, which is 廿三; day 5 gives 初五. Multiples of ten
        // return early above because day % 10 - 1 would be -1.
        return tens[day / 10] + DIGITS[day % 10 - 1];
    }
}
