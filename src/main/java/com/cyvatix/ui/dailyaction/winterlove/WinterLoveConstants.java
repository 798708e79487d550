/*
 * Holds the fixed lookup tables for the winter love screens: ascending score thresholds and arrays
 * of drawable resource IDs that other classes read by index. The badge tables come in matching
 * sets, a threshold array plus an enabled and a disabled icon array of equal length. BadgeFragment
 * walks a threshold array to find the highest reached index, then takes each badge from the
 * enabled or disabled array at the same position. Nothing here computes anything, so the order and
 * length of each array are what readers depend on.
 */
package com.cyvatix.ui.dailyaction.winterlove;

import com.cyvatix.R;

/**
 * Every member is a static array, so the class is used without instances; final fixes only each
 * array reference, so the elements must be treated as read-only because a write would change what
 * every reader sees.
 */
public class WinterLoveConstants {

    // 战力徽章相关常量
    public static final int[] powerThresholds = {500, 1000, 1500, 2000, 4000, 6000, 8000, 10000};
    /**
     * Enabled honor badges, one per entry of powerThresholds and in the same order, so both arrays
     * must keep eight entries. BadgeFragment sizes its honor grid from this array's length and
     * uses the same position in powerThresholds and the disabled array. With a power of 4500 the
     * reached index is 4 (4000 ≤ 4500 < 6000), so entries 0 to 4 come from this array.
     */
    public static final int[] honorBadgeEnabledIcons = {
            R.drawable.winter_love_badge_honor_enable_01,
            R.drawable.winter_love_badge_honor_enable_02,
            R.drawable.winter_love_badge_honor_enable_03,
            R.drawable.winter_love_badge_honor_enable_04,
            R.drawable.winter_love_badge_honor_enable_05,
            R.drawable.winter_love_badge_honor_enable_06,
            R.drawable.winter_love_badge_honor_enable_07,
            R.drawable.winter_love_badge_honor_enable_08,
    };
    /**
     * Greyed counterpart of the honor icons, used at every position past the reached power index,
     * or at all eight positions when power is below 500.
     */
    public static final int[] honorBadgeDisabledIcons = {
            R.drawable.winter_love_badge_honor_disable_01,
            R.drawable.winter_love_badge_honor_disable_02,
            R.drawable.winter_love_badge_honor_disable_03,
            R.drawable.winter_love_badge_honor_disable_04,
            R.drawable.winter_love_badge_honor_disable_05,
            R.drawable.winter_love_badge_honor_disable_06,
            R.drawable.winter_love_badge_honor_disable_07,
            R.drawable.winter_love_badge_honor_disable_08,
    };

    // 等级徽章相关常量
    public static final int[] levelThresholds = {
            2, 4, 7, 10, 14, 18, 22, 26, 28, 30
    };
    /**
     * Enabled love badges, paired by position with the ten values of levelThresholds; the love
     * grid takes its item count from this length, so both arrays must keep ten entries. A level of
     * 12 falls between 10 and 14, giving index 3, so the first four badges are drawn from this
     * array.
     */
    public static final int[] loveBadgeEnabledIcons = {
            R.drawable.winter_love_badge_love_enable_01,
            R.drawable.winter_love_badge_love_enable_02,
            R.drawable.winter_love_badge_love_enable_03,
            R.drawable.winter_love_badge_love_enable_04,
            R.drawable.winter_love_badge_love_enable_05,
            R.drawable.winter_love_badge_love_enable_06,
            R.drawable.winter_love_badge_love_enable_07,
            R.drawable.winter_love_badge_love_enable_08,
            R.drawable.winter_love_badge_love_enable_09,
            R.drawable.winter_love_badge_love_enable_10,
    };
    /**
     * Greyed love badges, shown at each position above the reached level index and at all ten when
     * the level is under 2.
     */
    public static final int[] loveBadgeDisabledIcons = {
            R.drawable.winter_love_badge_love_disable_01,
            R.drawable.winter_love_badge_love_disable_02,
            R.drawable.winter_love_badge_love_disable_03,
            R.drawable.winter_love_badge_love_disable_04,
            R.drawable.winter_love_badge_love_disable_05,
            R.drawable.winter_love_badge_love_disable_06,
            R.drawable.winter_love_badge_love_disable_07,
            R.drawable.winter_love_badge_love_disable_08,
            R.drawable.winter_love_badge_love_disable_09,
            R.drawable.winter_love_badge_love_disable_10,
    };

    // 市场礼物图标
    public static final int[] usMarketGiftIcons = {
            R.drawable.winter_love_us_market_gift_01,
            R.drawable.winter_love_us_market_gift_02,
            R.drawable.winter_love_us_market_gift_03,
            R.drawable.winter_love_us_market_gift_04,
            R.drawable.winter_love_us_market_gift_05,
            R.drawable.winter_love_us_market_gift_06,
            R.drawable.winter_love_us_market_gift_07,
            R.drawable.winter_love_us_market_gift_08
    };

    // 游历背景图片
    public static final int[] scene1Backgrounds = {
            R.drawable.winter_love_explore_stage_bg_scene1_01,
            R.drawable.winter_love_explore_stage_bg_scene1_02,
            R.drawable.winter_love_explore_stage_bg_scene1_03,
            R.drawable.winter_love_explore_stage_bg_scene1_04,
            R.drawable.winter_love_explore_stage_bg_scene1_05,
            R.drawable.winter_love_explore_stage_bg_scene1_06};
    /**
     * Like the scene 1 set above, each scene set holds six stage backgrounds ordered by the
     * numeric suffix of their resource names, so an index from 0 to 5 is valid for any of them.
     */
    public static final int[] scene2Backgrounds = {
            R.drawable.winter_love_explore_stage_bg_scene2_01,
            R.drawable.winter_love_explore_stage_bg_scene2_02,
            R.drawable.winter_love_explore_stage_bg_scene2_03,
            R.drawable.winter_love_explore_stage_bg_scene2_04,
            R.drawable.winter_love_explore_stage_bg_scene2_05,
            R.drawable.winter_love_explore_stage_bg_scene2_06};
    public static final int[] scene3Backgrounds = {
            R.drawable.winter_love_explore_stage_bg_scene3_01,
            R.drawable.winter_love_explore_stage_bg_scene3_02,
            R.drawable.winter_love_explore_stage_bg_scene3_03,
            R.drawable.winter_love_explore_stage_bg_scene3_04,
            R.drawable.winter_love_explore_stage_bg_scene3_05,
            R.drawable.winter_love_explore_stage_bg_scene3_06};
    public static final int[] scene4Backgrounds = {
            R.drawable.winter_love_explore_stage_bg_scene4_01,
            R.drawable.winter_love_explore_stage_bg_scene4_02,
            R.drawable.winter_love_explore_stage_bg_scene4_03,
            R.drawable.winter_love_explore_stage_bg_scene4_04,
            R.drawable.winter_love_explore_stage_bg_scene4_05,
            R.drawable.winter_love_explore_stage_bg_scene4_06};
    public static final int[] scene5Backgrounds = {
            R.drawable.winter_love_explore_stage_bg_scene5_01,
            R.drawable.winter_love_explore_stage_bg_scene5_02,
            R.drawable.winter_love_explore_stage_bg_scene5_03,
            R.drawable.winter_love_explore_stage_bg_scene5_04,
            R.drawable.winter_love_explore_stage_bg_scene5_05,
            R.drawable.winter_love_explore_stage_bg_scene5_06};
    public static final int[] scene6Backgrounds = {
            R.drawable.winter_love_explore_stage_bg_scene6_01,
            R.drawable.winter_love_explore_stage_bg_scene6_02,
            R.drawable.winter_love_explore_stage_bg_scene6_03,
            R.drawable.winter_love_explore_stage_bg_scene6_04,
            R.drawable.winter_love_explore_stage_bg_scene6_05,
            R.drawable.winter_love_explore_stage_bg_scene6_06};

    // 道具图标
    static final int[] imgPropIcons = {
            R.drawable.winter_love_img_prop_01,
            R.drawable.winter_love_img_prop_02,
            R.drawable.winter_love_img_prop_03,
            R.drawable.winter_love_img_prop_04,
            R.drawable.winter_love_img_prop_05,
            R.drawable.winter_love_img_prop_06,
            R.drawable.winter_love_img_prop_07,
            R.drawable.winter_love_img_prop_08,
            R.drawable.winter_love_img_prop_09,
            R.drawable.winter_love_img_prop_10,
            R.drawable.winter_love_img_prop_11,
            R.drawable.winter_love_img_prop_12,
            R.drawable.winter_love_img_prop_13,
            R.drawable.winter_love_img_prop_14,
            R.drawable.winter_love_img_prop_15
    };
    /**
     * Package-private like the prop icons above, so only classes in this package can read it; its
     * three entries follow the small, medium, big order of their resource names.
     */
    static final int[] energyPropIcons = {
            R.drawable.winter_love_energy_prop_small,
            R.drawable.winter_love_energy_prop_medium,
            R.drawable.winter_love_energy_prop_big
    };
    /**
     * Fifteen display names, the same count as the fifteen prop icons; any code that pairs a name
     * with an icon by index relies on both arrays keeping that order and length.
     */
    public static final String[] itemNames = {
            "超强护甲",
            "打狗棒",
            "九阴真经",
            "必胜剑",
            "飞天扫把",
            "万用通魔法书",
            "魔法棒",
            "驱鬼符",
            "小抄纸",
            "记忆面包",
            "神马笔",
            "迷魂符咒",
            "万金水",
            "万箭齐发",
            "隐身斗篷"
    };
}
