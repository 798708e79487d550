package unnamed;

import com.cyvatix.R;

/**
 * Groups of view ids that are handled together by index.
 */
public class ResourceIds {
    /**
     * 14 ids: six iv_char, four iv_opt, then four iv_edit, in that order.
     */
    public static final int[] groupOneIds = {
            R.id.iv_char_1, R.id.iv_char_2, R.id.iv_char_3,
            R.id.iv_char_4, R.id.iv_char_5, R.id.iv_char_6,
            R.id.iv_opt_1, R.id.iv_opt_2, R.id.iv_opt_3,
            R.id.iv_opt_4, R.id.iv_edit_1, R.id.iv_edit_2,
            R.id.iv_edit_3, R.id.iv_edit_4
    };

    /**
     * Ten divider ids, iv_div_1 through iv_div_10, in order.
     */
    public static final int[] groupTwoIds = {
            R.id.iv_div_1, R.id.iv_div_2, R.id.iv_div_3,
            R.id.iv_div_4, R.id.iv_div_5, R.id.iv_div_6,
            R.id.iv_div_7, R.id.iv_div_8, R.id.iv_div_9,
            R.id.iv_div_10
    };
}
