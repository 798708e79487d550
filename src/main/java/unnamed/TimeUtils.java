/*
 * Static helpers that format millisecond durations and second-based timestamps, and test whether a
 * date lies in an inclusive range.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * get duration
     *
     * @param time time in milliseconds
     * @return time formatted as HH:mm:ss
     */
    public static String formatDuration(long time) {
        // Hours are taken modulo one day, so longer durations wrap: 90061000 ms (25 h 1 m 1 s)
        // gives 01:01:01.
        int hour = (int) ((time % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60));
        int minute = (int) ((time % (1000 * 60 * 60)) / (1000 * 60));
        int second = (int) ((time % (1000 * 60)) / 1000);
        return String.format(Locale.getDefault(), "%02d", hour) + ":" + String.format(Locale.getDefault(), "%02d", minute) + ":" + String.format(Locale.getDefault(), "%02d", second);
    }

    /**
     * 获取格式化的时间
     *
     * @param time          时间戳，默认是秒
     * @param formatPattern 格式化模式
     * @return 时间字符串
     */
    public static String formatTimestamp(long time, String formatPattern) {
        // The pattern uses the default locale; time is in seconds and is multiplied by 1000, so 1
        // becomes 1000 ms.
        SimpleDateFormat format = new SimpleDateFormat(formatPattern);
        Date date = new Date();
        date.setTime(time * 1000);
        return format.format(date);
    }

    public static boolean isInRange(Date date, Date dateBegin, Date dateEnd) {
        // Both ends are included: a date equal to dateBegin or dateEnd returns true, as does one
        // strictly between them.
        return date.getTime() == dateBegin.getTime() || date.getTime() == dateEnd.getTime() || (date.after(dateBegin) && date.before(dateEnd));
    }
}
