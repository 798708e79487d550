/*
 * Maps bracketed emoji tokens such as "[OK]" or "[NO]" to drawable resource ids. The whole table
 * is built once per instance in the constructor. After that, findResId only reads it, so an
 * instance can be reused for any number of lookups. A token that is not in the table gives 0
 * rather than an exception.
 */
package unnamed;

import com.cyvatix.R;

import java.util.HashMap;
import java.util.Map;

public class EmojiResourceMap {
    /**
     * Keys are the full token text including the square brackets. Values are R.drawable ids.
     */
    private Map<String, Integer> emojiMap;

    /**
     * Fills the table in a fixed order, with drawables e100 through e202 assigned one per token.
     * Because this is a HashMap, a key put twice would keep only the later id, and iteration order
     * does not follow this listing. Adding a token means one more put here and a matching drawable
     * resource.
     */
    public EmojiResourceMap() {
        emojiMap = new HashMap<>();
        emojiMap.put("[微笑]", R.drawable.e100);
        emojiMap.put("[撇嘴]", R.drawable.e101);
        emojiMap.put("[色]", R.drawable.e102);
        emojiMap.put("[发呆]", R.drawable.e103);
        emojiMap.put("[得意]", R.drawable.e104);
        emojiMap.put("[流泪]", R.drawable.e105);
        emojiMap.put("[害羞]", R.drawable.e106);
        emojiMap.put("[闭嘴]", R.drawable.e107);
        emojiMap.put("[睡]", R.drawable.e108);
        emojiMap.put("[大哭]", R.drawable.e109);
        emojiMap.put("[尴尬]", R.drawable.e110);
        emojiMap.put("[发怒]", R.drawable.e111);
        emojiMap.put("[调皮]", R.drawable.e112);
        emojiMap.put("[呲牙]", R.drawable.e113);
        emojiMap.put("[惊讶]", R.drawable.e114);
        emojiMap.put("[难过]", R.drawable.e115);
        emojiMap.put("[酷]", R.drawable.e116);
        emojiMap.put("[冷汗]", R.drawable.e117);
        emojiMap.put("[抓狂]", R.drawable.e118);
        emojiMap.put("[吐]", R.drawable.e119);
        emojiMap.put("[偷笑]", R.drawable.e120);
        emojiMap.put("[可爱]", R.drawable.e121);
        emojiMap.put("[白眼]", R.drawable.e122);
        emojiMap.put("[傲慢]", R.drawable.e123);
        emojiMap.put("[泪奔]", R.drawable.e124);
        emojiMap.put("[困]", R.drawable.e125);
        emojiMap.put("[惊恐]", R.drawable.e126);
        emojiMap.put("[流汗]", R.drawable.e127);
        emojiMap.put("[憨笑]", R.drawable.e128);
        emojiMap.put("[大兵]", R.drawable.e129);
        emojiMap.put("[奋斗]", R.drawable.e130);
        emojiMap.put("[咒骂]", R.drawable.e131);
        emojiMap.put("[疑问]", R.drawable.e132);
        emojiMap.put("[嘘]", R.drawable.e133);
        emojiMap.put("[晕]", R.drawable.e134);
        emojiMap.put("[折磨]", R.drawable.e135);
        emojiMap.put("[衰]", R.drawable.e136);
        emojiMap.put("[骷髅]", R.drawable.e137);
        emojiMap.put("[敲打]", R.drawable.e138);
        emojiMap.put("[再见]", R.drawable.e139);
        emojiMap.put("[擦汗]", R.drawable.e140);
        emojiMap.put("[抠鼻]", R.drawable.e141);
        emojiMap.put("[鼓掌]", R.drawable.e142);
        emojiMap.put("[糗大了]", R.drawable.e143);
        emojiMap.put("[坏笑]", R.drawable.e144);
        emojiMap.put("[左哼哼]", R.drawable.e145);
        emojiMap.put("[右哼哼]", R.drawable.e146);
        emojiMap.put("[哈欠]", R.drawable.e147);
        emojiMap.put("[鄙视]", R.drawable.e148);
        emojiMap.put("[委屈]", R.drawable.e149);
        emojiMap.put("[快哭了]", R.drawable.e150);
        emojiMap.put("[阴险]", R.drawable.e151);
        emojiMap.put("[亲亲]", R.drawable.e152);
        emojiMap.put("[吓]", R.drawable.e153);
        emojiMap.put("[可怜]", R.drawable.e154);
        emojiMap.put("[拥抱]", R.drawable.e155);
        emojiMap.put("[托腮]", R.drawable.e156);
        emojiMap.put("[无奈]", R.drawable.e157);
        emojiMap.put("[卖萌]", R.drawable.e158);
        emojiMap.put("[小纠结]", R.drawable.e159);
        emojiMap.put("[喷血]", R.drawable.e160);
        emojiMap.put("[斜视眼]", R.drawable.e161);
        emojiMap.put("[笑哭]", R.drawable.e162);
        emojiMap.put("[河蟹]", R.drawable.e163);
        emojiMap.put("[羊驼]", R.drawable.e164);
        emojiMap.put("[幽灵]", R.drawable.e165);
        emojiMap.put("[红包]", R.drawable.e166);
        emojiMap.put("[药丸]", R.drawable.e167);
        emojiMap.put("[礼物]", R.drawable.e168);
        emojiMap.put("[钻戒]", R.drawable.e169);
        emojiMap.put("[100分]", R.drawable.e170);
        emojiMap.put("[爱情]", R.drawable.e171);
        emojiMap.put("[月亮]", R.drawable.e172);
        emojiMap.put("[菜刀]", R.drawable.e173);
        emojiMap.put("[猪头]", R.drawable.e174);
        emojiMap.put("[啤酒]", R.drawable.e175);
        emojiMap.put("[篮球]", R.drawable.e176);
        emojiMap.put("[咖啡]", R.drawable.e177);
        emojiMap.put("[饭]", R.drawable.e178);
        emojiMap.put("[西瓜]", R.drawable.e179);
        emojiMap.put("[玫瑰]", R.drawable.e180);
        emojiMap.put("[凋谢]", R.drawable.e181);
        emojiMap.put("[示爱]", R.drawable.e182);
        emojiMap.put("[爱心]", R.drawable.e183);
        emojiMap.put("[心碎]", R.drawable.e184);
        emojiMap.put("[蛋糕]", R.drawable.e185);
        emojiMap.put("[闪电]", R.drawable.e186);
        emojiMap.put("[肥皂]", R.drawable.e187);
        emojiMap.put("[炸弹]", R.drawable.e188);
        emojiMap.put("[刀]", R.drawable.e189);
        emojiMap.put("[足球]", R.drawable.e190);
        emojiMap.put("[便便]", R.drawable.e191);
        emojiMap.put("[太阳]", R.drawable.e192);
        // Matching is exact and case-sensitive, so "[ok]" or "[Ok]" would not find this entry, and
        // neither would the text without brackets.
        emojiMap.put("[OK]", R.drawable.e193);
        emojiMap.put("[强]", R.drawable.e194);
        emojiMap.put("[弱]", R.drawable.e195);
        emojiMap.put("[握手]", R.drawable.e196);
        emojiMap.put("[胜利]", R.drawable.e197);
        emojiMap.put("[抱拳]", R.drawable.e198);
        emojiMap.put("[勾引]", R.drawable.e199);
        emojiMap.put("[差劲]", R.drawable.e200);
        emojiMap.put("[爱你]", R.drawable.e201);
        emojiMap.put("[NO]", R.drawable.e202);
    }

    /**
     * Returns the drawable id for an exact token match, or 0 when there is none. Example:
     * findResId("[OK]") returns R.drawable.e193, while findResId("OK") returns 0 because the
     * brackets are part of the key. A null target also returns 0, since no null key is ever put.
     */
    public int findResId(String target) {
        // 0 is the "no emoji" result, and it is not a valid Android resource id, so callers can
        // test against it.
        int resId = 0;
        if ((emojiMap.containsKey(target))){
            Integer i=emojiMap.get(target);
            // Guards against unboxing a null Integer, which would throw a NullPointerException. A
            // present key with a null value therefore also yields 0.
            resId=i==null?0:i;
        }
        return  resId;
    }
}
