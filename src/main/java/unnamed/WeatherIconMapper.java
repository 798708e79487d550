/*
 * Maps Chinese weather descriptions to drawable resource ids, with a fallback icon for anything
 * unknown.
 */
package unnamed;

import com.cyvatix.R;

import java.util.HashMap;
import java.util.Map;

public class WeatherIconMapper {

    /**
     * Public and mutable, so callers can add or replace entries; a key must match the description
     * text exactly.
     */
    public Map<String, Integer> iconMap = new HashMap<>();

    public WeatherIconMapper() {
        // Several descriptions share one icon: heavy and extreme downpour both use dabaoyu,
        // freezing rain reuses dayu, and severe sandstorm uses overcast.
        iconMap.put("晴", R.drawable.sunny);
        iconMap.put("小雨", R.drawable.xiaoyu);
        iconMap.put("中雨", R.drawable.zhongyu);
        iconMap.put("大雨", R.drawable.dayu);
        iconMap.put("暴雨", R.drawable.baoyu);
        iconMap.put("大暴雨", R.drawable.dabaoyu);
        iconMap.put("特大暴雨", R.drawable.dabaoyu);
        iconMap.put("阵雨", R.drawable.shower1);
        iconMap.put("雷阵雨", R.drawable.tstorm1);
        iconMap.put("雷阵雨伴有冰雹", R.drawable.hail);
        iconMap.put("阵雪", R.drawable.snow1);
        iconMap.put("小雪", R.drawable.snow2);
        iconMap.put("中雪", R.drawable.snow3);
        iconMap.put("大雪", R.drawable.snow4);
        iconMap.put("暴雪", R.drawable.snow5);
        iconMap.put("雨夹雪", R.drawable.sleet);
        iconMap.put("冻雨", R.drawable.dayu);
        iconMap.put("沙尘暴", R.drawable.cloudy4);
        iconMap.put("强沙尘暴", R.drawable.overcast);
        iconMap.put("多云", R.drawable.cloudy);
        iconMap.put("阴", R.drawable.overcast);
    }

    public int getIconRes(String weather) {
        // containsKey is checked first, so an unknown or null description returns dunno instead of
        // unboxing a null Integer.
        return iconMap.containsKey(weather) ? iconMap.get(weather) : R.drawable.dunno;
    }
}
