/*
 * Turns a string into a SpannableString in which each regex match that maps to a drawable is shown
 * as a 28dp square image instead of its text. createSpannable compiles the pattern
 * case-insensitively and hands off to insertEmojiSpans, which places one span per recursion level
 * and then restarts matching after it. Matches without a resource id keep their plain text.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class EmojiTextHelper {

    /**
     * 创建带emoji的SpannableString表情
     */
    public static SpannableString createSpannable(Context context , String source, String regex) {
        SpannableString spannableString =  new SpannableString(source);
        //正则取出对应的emoji表情
        Pattern emojiPattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        insertEmojiSpans(context, spannableString, emojiPattern, 0);
        return spannableString;
    }

    /**
     * 从spannable中匹配对应的表情，从start位置开始替换为28dp大小的图片
     */
    private static void insertEmojiSpans(Context context, SpannableString spannableString, Pattern pattern,int start) {
        //取得符合emoji表情的映射资源
        Matcher matcher = pattern.matcher(spannableString);
        String temp = null;
        while (matcher.find()) {
            temp = matcher.group(0);

            // Each recursive call builds a fresh matcher from index 0, so matches starting before
            // the previous span's end are skipped here; after a span over 3..9 the next call
            // passes start 9.
            if(matcher.start() < start){
                continue;
            }

            EmojiResourceMap emojiCodeMap = new EmojiResourceMap();
            //查询对应的表情resid，找不到则跳过此emoji
            int resId = emojiCodeMap.findResId(temp);
            // findResId returning 0 means no mapping, so the loop moves on to the next match at
            // this level.
            if( resId == 0 ) {
                continue;
            }

            Bitmap oldBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            Bitmap smallBitmap = Bitmap.createScaledBitmap(oldBitmap,
                    AutoSizeUtils.dp2px(context,28.0f),
                    AutoSizeUtils.dp2px(context,28.0f),
                    true);

            ImageSpan mI =  new  ImageSpan(context, smallBitmap);
            // Exclusive end of the span: a 6-character match at 3 gives lastIndex 9.
            int lastIndex = matcher.start()+ temp.length();
            spannableString.setSpan(mI, matcher.start(), lastIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            //已到末尾则结束，否则从lastIndex处递归处理剩余部分
            if(lastIndex >= spannableString.length()){
                return;
            }

            insertEmojiSpans(context,spannableString,pattern,lastIndex);

            // The recursive call has already handled everything from lastIndex on, so this level
            // stops instead of continuing its own matcher.
            return;
        }
    }
}
