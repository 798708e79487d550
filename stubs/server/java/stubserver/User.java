// Stands in for the back-end servers' user record: one account of the replacement server in stubs/server.
package stubserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class User {
    public final int id;
    public String token;
    /** Device id of the last login (form calls carry it as openid). */
    public String openid = "";
    public String mobile = "";
    public String nick = "";
    /** The maid's nick; a new user's maid is called 萌萌, as the app's own texts call her. */
    public String npcnick = "萌萌";
    /** 0 = female, 1 = male. */
    public int sex;
    /** Level score (achievements, activity). */
    public int score;
    /** The one lecoin wallet (sign-in awards, night coins, winter-love coins, story purchases, tips). */
    public int lecoin;
    /** VIP end, epoch seconds; VIP iff vipEnd > now. */
    public long vipEnd;
    public long vipStart;
    public int bubble;
    public int pendant;
    public int chatMode = 2001;
    public final Set<Integer> ownedModes = new TreeSet<>();
    /** Social gift inventory by gift type 1..46. */
    public final int[] gifts = new int[47];
    /** Seeded or edited social profile fields (age, city, headshow, charm, ...). */
    public final Map<String, Object> profile = new LinkedHashMap<>();
    /** Per-user state that the other areas keep, keyed by the area's own names. */
    public final Map<String, Object> area = new HashMap<>();
    public final Map<String, String> bound = new HashMap<>();
    public final long createtime;

    // daily sign-in
    public int signdays;
    public int mondays;
    public long lastsign;
    /** Sign-in tiers already claimed (3, 7, 12, 18, 25), for the month of lastsign. */
    public final Set<Integer> claimedTiers = new TreeSet<>();

    User(int id, long createtime) {
        this.id = id;
        this.createtime = createtime;
    }

    public boolean isGuest() {
        return token != null && token.startsWith("guest");
    }

    public boolean isVip(long now) {
        return vipEnd > now;
    }

    public int intProfile(String key) {
        Object v = profile.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }
}
