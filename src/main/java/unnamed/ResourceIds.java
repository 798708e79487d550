package unnamed;

import com.cyvatix.R;

/**
 * Groups of image resources that are handled together by index.
 */
public class ResourceIds {
    /**
     * 14 drawables: six iv_char, four iv_opt, then four iv_edit, in that order.
     */
    public static final int[] groupOneIds = {
            R.drawable.iv_char_1, R.drawable.iv_char_2, R.drawable.iv_char_3,
            R.drawable.iv_char_4, R.drawable.iv_char_5, R.drawable.iv_char_6,
            R.drawable.iv_opt_1, R.drawable.iv_opt_2, R.drawable.iv_opt_3,
            R.drawable.iv_opt_4, R.drawable.iv_edit_1, R.drawable.iv_edit_2,
            R.drawable.iv_edit_3, R.drawable.iv_edit_4
    };

    /**
     * The night gift, action and trick icons by gift id - 1; the same pictures as groupOneIds.
     */
    public static final int[] GIFT_IMAGES = groupOneIds;

    /**
     * Ten drawables, iv_div_1 through iv_div_10, in order.
     */
    public static final int[] groupTwoIds = {
            R.drawable.iv_div_1, R.drawable.iv_div_2, R.drawable.iv_div_3,
            R.drawable.iv_div_4, R.drawable.iv_div_5, R.drawable.iv_div_6,
            R.drawable.iv_div_7, R.drawable.iv_div_8, R.drawable.iv_div_9,
            R.drawable.iv_div_10
    };
}
