/*
 * Holds constant lookup tables and no methods: emoji drawables with their bracketed text names,
 * two more sets of image drawables and a set of kaomoji strings. Each table is a two-dimensional
 * array of rows. All rows except the last share one length, and in most tables the last row is
 * shorter, so code walking them must use each row's own length. emojiResIds and emojiNames are the
 * only two tables with the same shape, which makes one [row][column] valid in both.
 */
package unnamed;

import com.cyvatix.R;

/**
 * Only static final arrays: final fixes each array reference, but any caller can still overwrite
 * the elements.
 */
public class EmojiTable {
    /**
     * 103 drawables, e100 to e202 in order, in rows of 24 with a last row of 7. Position [r][c]
     * holds e(100 + 24r + c). For example, [4][6] gives 100 + 96 + 6, which is e202, the last
     * entry. Any column past 6 in row 4 throws ArrayIndexOutOfBoundsException.
     */
    public static final int[][] emojiResIds = {
            {R.drawable.e100, R.drawable.e101, R.drawable.e102, R.drawable.e103,
                    R.drawable.e104, R.drawable.e105, R.drawable.e106, R.drawable.e107,
                    R.drawable.e108, R.drawable.e109, R.drawable.e110, R.drawable.e111,
                    R.drawable.e112, R.drawable.e113, R.drawable.e114, R.drawable.e115,
                    R.drawable.e116, R.drawable.e117, R.drawable.e118, R.drawable.e119,
                    R.drawable.e120, R.drawable.e121, R.drawable.e122, R.drawable.e123},
            {R.drawable.e124, R.drawable.e125, R.drawable.e126, R.drawable.e127,
                    R.drawable.e128, R.drawable.e129, R.drawable.e130, R.drawable.e131,
                    R.drawable.e132, R.drawable.e133, R.drawable.e134, R.drawable.e135,
                    R.drawable.e136, R.drawable.e137, R.drawable.e138, R.drawable.e139,
                    R.drawable.e140, R.drawable.e141, R.drawable.e142, R.drawable.e143,
                    R.drawable.e144, R.drawable.e145, R.drawable.e146, R.drawable.e147},
            {R.drawable.e148, R.drawable.e149, R.drawable.e150, R.drawable.e151,
                    R.drawable.e152, R.drawable.e153, R.drawable.e154, R.drawable.e155,
                    R.drawable.e156, R.drawable.e157, R.drawable.e158, R.drawable.e159,
                    R.drawable.e160, R.drawable.e161, R.drawable.e162, R.drawable.e163,
                    R.drawable.e164, R.drawable.e165, R.drawable.e166, R.drawable.e167,
                    R.drawable.e168, R.drawable.e169, R.drawable.e170, R.drawable.e171},
            {R.drawable.e172, R.drawable.e173, R.drawable.e174, R.drawable.e175,
                    R.drawable.e176, R.drawable.e177, R.drawable.e178, R.drawable.e179,
                    R.drawable.e180, R.drawable.e181, R.drawable.e182, R.drawable.e183,
                    R.drawable.e184, R.drawable.e185, R.drawable.e186, R.drawable.e187,
                    R.drawable.e188, R.drawable.e189, R.drawable.e190, R.drawable.e191,
                    R.drawable.e192, R.drawable.e193, R.drawable.e194, R.drawable.e195},
            {R.drawable.e196, R.drawable.e197, R.drawable.e198, R.drawable.e199,
                    R.drawable.e200, R.drawable.e201, R.drawable.e202}
    };
    /**
     * Bracketed names with exactly the shape of emojiResIds (24, 24, 24, 24, 7), so
     * emojiNames[r][c] names the image at emojiResIds[r][c]. For example, [4][6] pairs "[NO]" with
     * e202. A new image needs its name at the same position, or every later pair is shifted.
     */
    public static final String[][] emojiNames = {
            {"[\u5fae\u7b11]", "[\u6487\u5634]", "[\u8272]", "[\u53d1\u5446]",
                    "[\u5f97\u610f]", "[\u6d41\u6cea]", "[\u5bb3\u7f9e]", "[\u95ed\u5634]",
                    "[\u7761]", "[\u5927\u54ed]", "[\u5c34\u5c2c]", "[\u53d1\u6012]",
                    "[\u8c03\u76ae]", "[\u5421\u7259]", "[\u60ca\u8bb6]", "[\u96be\u8fc7]",
                    "[\u9177]", "[\u51b7\u6c57]", "[\u6293\u72c2]", "[\u5410]",
                    "[\u5077\u7b11]", "[\u53ef\u7231]", "[\u767d\u773c]", "[\u50b2\u6162]"},
            {"[\u6cea\u5954]", "[\u56f0]", "[\u60ca\u6050]", "[\u6d41\u6c57]",
                    "[\u61a8\u7b11]", "[\u5927\u5175]", "[\u594b\u6597]", "[\u5492\u9a82]",
                    "[\u7591\u95ee]", "[\u5618]", "[\u6655]", "[\u6298\u78e8]",
                    "[\u8870]", "[\u9ab7\u9ac5]", "[\u6572\u6253]", "[\u518d\u89c1]",
                    "[\u64e6\u6c57]", "[\u62a0\u9f3b]", "[\u9f13\u638c]", "[\u7cd7\u5927\u4e86]",
                    "[\u574f\u7b11]", "[\u5de6\u54fc\u54fc]", "[\u53f3\u54fc\u54fc]", "[\u54c8\u6b20]"},
            {"[\u9119\u89c6]", "[\u59d4\u5c48]", "[\u5feb\u54ed\u4e86]", "[\u9634\u9669]",
                    "[\u4eb2\u4eb2]", "[\u5413]", "[\u53ef\u601c]", "[\u62e5\u62b1]",
                    "[\u6258\u816e]", "[\u65e0\u5948]", "[\u5356\u840c]", "[\u5c0f\u7ea0\u7ed3]",
                    "[\u55b7\u8840]", "[\u659c\u89c6\u773c]", "[\u7b11\u54ed]", "[\u6cb3\u87f9]",
                    "[\u7f8a\u9a7c]", "[\u5e7d\u7075]", "[\u7ea2\u5305]", "[\u836f\u4e38]",
                    "[\u793c\u7269]", "[\u94bb\u6212]", "[100\u5206]", "[\u7231\u60c5]"},
            {"[\u6708\u4eae]", "[\u83dc\u5200]", "[\u732a\u5934]", "[\u5564\u9152]",
                    "[\u7bee\u7403]", "[\u5496\u5561]", "[\u996d]", "[\u897f\u74dc]",
                    "[\u73ab\u7470]", "[\u51cb\u8c22]", "[\u793a\u7231]", "[\u7231\u5fc3]",
                    "[\u5fc3\u788e]", "[\u86cb\u7cd5]", "[\u95ea\u7535]", "[\u80a5\u7682]",
                    "[\u70b8\u5f39]", "[\u5200]", "[\u8db3\u7403]", "[\u4fbf\u4fbf]",
                    "[\u592a\u9633]", "[OK]", "[\u5f3a]", "[\u5f31]"},
            {"[\u63e1\u624b]", "[\u80dc\u5229]", "[\u62b1\u62f3]", "[\u52fe\u5f15]",
                    "[\u5dee\u52b2]", "[\u7231\u4f60]", "[NO]"}
    };

    /**
     * 21 drawables, emo_martian_00 to emo_martian_20, in rows of 8 with a last row of 5. Position
     * [r][c] is image number 8r + c; for example, [2][4] gives 16 + 4 = 20, and row 2 has no
     * column past 4.
     */
    public static final int[][] martianResIds = {
            {R.drawable.emo_martian_00, R.drawable.emo_martian_01,
                    R.drawable.emo_martian_02, R.drawable.emo_martian_03,
                    R.drawable.emo_martian_04, R.drawable.emo_martian_05,
                    R.drawable.emo_martian_06, R.drawable.emo_martian_07},
            {R.drawable.emo_martian_08, R.drawable.emo_martian_09,
                    R.drawable.emo_martian_10, R.drawable.emo_martian_11,
                    R.drawable.emo_martian_12, R.drawable.emo_martian_13,
                    R.drawable.emo_martian_14, R.drawable.emo_martian_15},
            {R.drawable.emo_martian_16, R.drawable.emo_martian_17,
                    R.drawable.emo_martian_18, R.drawable.emo_martian_19,
                    R.drawable.emo_martian_20}
    };

    /**
     * 24 drawables, emo_pig_00 to emo_pig_23, in three full rows of 8. Unlike the other tables,
     * every row has the same length. Position [r][c] is number 8r + c, so [2][7] gives 23.
     */
    public static final int[][] pigResIds = {
            {R.drawable.emo_pig_00, R.drawable.emo_pig_01,
                    R.drawable.emo_pig_02, R.drawable.emo_pig_03,
                    R.drawable.emo_pig_04, R.drawable.emo_pig_05,
                    R.drawable.emo_pig_06, R.drawable.emo_pig_07},
            {R.drawable.emo_pig_08, R.drawable.emo_pig_09,
                    R.drawable.emo_pig_10, R.drawable.emo_pig_11,
                    R.drawable.emo_pig_12, R.drawable.emo_pig_13,
                    R.drawable.emo_pig_14, R.drawable.emo_pig_15},
            {R.drawable.emo_pig_16, R.drawable.emo_pig_17,
                    R.drawable.emo_pig_18, R.drawable.emo_pig_19,
                    R.drawable.emo_pig_20, R.drawable.emo_pig_21,
                    R.drawable.emo_pig_22, R.drawable.emo_pig_23}
    };

    /**
     * Text strings rather than resource ids, 53 in all, in rows of 12 with a last row of 5. The
     * row length of 12 differs from the 24 and 8 used in the other tables, so a row and column
     * taken from one of them does not point to the matching place here.
     */
    public static final String[][] kaomojis = {
            {"(^_^)", "(^_-)", "\uff3c ( ^ ^ ) /", "\u266a(\u00b4\u25bd\uff40)",
                    "d=(\u00b4\u25bd\uff40)=b", "\u30fd(\u273f\uff9f\u25bd\uff9f)\u30ce", "\uff3c(\uff400\u00b4)\uff0f",
                    "(\uff65_\uff65?)", "(*\u30fb_\u30fb)\u30ce\u2312*", "(*\u256f3\u2570)",
                    "(>_<)", "o(>< )o"},
            {"~(>_<\u3002)\uff3c", "(>\u25bd<)", "\u30fd\uff08\u2267\u25a1\u2266\uff09\u30ce",
                    "X\ufe4fX", "(\u0e51\u00af\u2200\u00af\u0e51)", "(\uff65\u0e34\u03c9\uff65\u0e34)",
                    "(*/\u03c9\uff3c*)", "(T_T)", "o(T\u30d8To)",
                    "(\uff1b\u2032\u2312`)", "(\u2212_\u2212#)", "m(_ _)m"},
            {"(\u30fc`\u00b4\u30fc)", "\u311f( \u2594, \u2594 )\u310f", "\u256e(\u256f\u25bd\u2570)\u256d",
                    "( \u2035\u25bd\u2032)\u03c8", "<(\u02c9^\u02c9)>", "<(\uffe3\u02c7\uffe3)/",
                    "(@\uffe3\u30fc\uffe3@)", "(\u00ac_\u00ac)", "(o_ _)\uff89",
                    "(\u3064\u03c9\uff40)\uff5e", "(\uffe3o\uffe3) . z Z",
                    "(\u0e51\u2022\u0300\u3142\u2022\u0301)\u0648\u2727"},
            {"(\u0e07 \u2022_\u2022)\u0e07", "o(*\uffe3\u25bd\uffe3*)\u30d6", "\u30fe(\uffe3\u25bd\uffe3)~",
                    "\u10da(\u2022\u0300 _ \u2022\u0301 \u10da)", "(O_o)",
                    "(\u2299\ufe4f\u2299)", "(@_@)", "(\uff20_\uff20;)",
                    "w(\uff9f\u0414\uff9f)w", "\u03a3( \u00b0 \u25b3 \u00b0|||)\ufe34",
                    "\u03a3(\u3063 \u00b0\u0414 \u00b0;)\u3063",
                    "o((\u2299\ufe4f\u2299))o"},
            {"\u2026\uff08\u2299\uff3f\u2299\uff1b\uff09\u2026", "(\u00b0\u30fc\u00b0\u3003)",
                    "( *\u2299~\u2299)", "(\u30fb-\u30fb*)", "\uff08\u3002\u30fb\uff3f\u30fb\u3002\uff09\uff89"}
    };
}
