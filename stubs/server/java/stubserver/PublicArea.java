// Stands in for the back-end servers' public.* JSON-RPC methods: greeting and level, activity list,
// nicks, chat modes, bubble and pendant, feedback, VIP info and the daily sign-in; and what paid
// orders for VIP (payfor 1) and the lover chat mode (payfor 9) grant.
package stubserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Rpc.Call;
import stubserver.Rpc.Reply;

public final class PublicArea {
    static final int[] MODE_IDS = {2001, 2755, 2752, 2753, 2754, 2750, 2900, 2901};
    /** Level needed for each mode without VIP; -1 = only once the lover mode (2901) is bought. */
    static final int[] MODE_LEVELS = {0, 18, 5, 12, 10, 0, -1, -1};
    static final int[] SIGN_TIERS = {3, 7, 12, 18, 25};
    static final long DAY = 86400L;

    /** The feedback that a user has sent (public.help_feedback). */
    @SuppressWarnings("unchecked")
    public static List<Object> feedback(User u) {
        return (List<Object>) u.area.computeIfAbsent("public.feedback", k -> new ArrayList<>());
    }

    static void register(StubServer s) {
        PublicArea a = new PublicArea();
        Rpc rpc = s.rpc;
        Store store = s.store;
        rpc.on("public.mengmeng_greeting", a::greeting);
        rpc.open("public.active_activity", a::activities);
        rpc.on("public.modify_nick", c -> {
            if (c.str("nick").length() > 10 || c.str("npcnick").length() > 10) return Reply.refuse("昵称太长");
            if (c.has("nick")) c.user.nick = c.str("nick");
            if (c.has("npcnick")) c.user.npcnick = c.str("npcnick");
            return Reply.ok();
        });
        rpc.on("public.get_other_channel", c -> {
            List<Integer> owned = new ArrayList<>(c.user.ownedModes);
            // Read through BaseObserver (data) and through ShopApi (fields straight in result).
            return Reply.ok(Json.obj("status", owned.isEmpty() ? 0 : 1, "tip", "", "channelid_arr", owned))
                    .with("status", owned.isEmpty() ? 0 : 1).with("tip", "").with("channelid_arr", owned);
        });
        rpc.on("public.update_chatchannel", a::updateChatChannel);
        // Style 0 is the default one; the others are VIP perks.
        rpc.on("public.set_bubble", c -> {
            if (c.num("bubble") != 0 && !c.user.isVip(c.store.now())) return Reply.refuse("开通会员后才能使用");
            c.user.bubble = c.num("bubble");
            return Reply.ok();
        });
        rpc.on("public.set_pendant", c -> {
            if (c.num("pendant") != 0 && !c.user.isVip(c.store.now())) return Reply.refuse("开通会员后才能使用");
            c.user.pendant = c.num("pendant");
            return Reply.ok();
        });
        rpc.on("public.help_feedback", c -> {
            if (!c.has("content")) return Reply.refuse("内容不能为空");
            feedback(c.user).add(Json.obj("userid", c.user.id, "type", c.str("type"), "content", c.str("content"),
                    "qq", c.str("qq"), "time", c.store.now()));
            return Reply.ok();
        });
        rpc.on("public.get_vip_info", a::vipInfo);
        rpc.on("public.get_sign_info", a::signInfo);
        rpc.on("public.check_sign", a::checkSign);
        rpc.on("public.extract_sign_gift", a::extractSignGift);

        // payfor 1: VIP; the amount is the price in fen of one of the packs in vip.json, 30 days a
        // month, from today or from the current end. Another amount grants nothing.
        store.onPaid("1", (u, o) -> {
            Object months = store.pack("vip.json", "month_packs", o.amount);
            if (months == null) return;
            long now = store.now();
            if (u.vipEnd <= now) u.vipStart = now;
            u.vipEnd = Math.max(u.vipEnd, now) + 30 * DAY * ((Number) months).intValue();
        });
        // payfor 9: the lover chat mode.
        store.onPaid("9", (u, o) -> u.ownedModes.add(2901));
    }

    /** The highest level row whose score threshold the score reaches. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> levelOf(Store store, int score) {
        Map<String, Object> row = null;
        for (Object o : store.list("levels.json")) {
            Map<String, Object> r = (Map<String, Object>) o;
            if (score >= ((Number) r.get("score")).intValue()) row = r;
        }
        return row;
    }

    /** The row after levelOf(score), or null at the top. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> nextLevelOf(Store store, int score) {
        for (Object o : store.list("levels.json")) {
            Map<String, Object> r = (Map<String, Object>) o;
            if (score < ((Number) r.get("score")).intValue()) return r;
        }
        return null;
    }

    public static int level(Store store, int score) {
        return ((Number) levelOf(store, score).get("level")).intValue();
    }

    static LocalDateTime local(long epochSeconds) {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(epochSeconds), ZoneId.systemDefault());
    }

    @SuppressWarnings("unchecked")
    private Reply greeting(Call c) {
        Map<String, Object> row = levelOf(c.store, c.user.score);
        int hour = local(c.store.now()).getHour();
        String part = hour < 5 ? "night" : hour < 11 ? "morning" : hour < 14 ? "noon" : hour < 18 ? "afternoon"
                : hour < 22 ? "evening" : "night";
        List<Object> lines = (List<Object>) c.store.map("greetings.json").get(part);
        String line = (String) lines.get((int) ((c.store.now() / 3600 + c.user.id) % lines.size()));
        if (!c.user.nick.isEmpty()) line = c.user.nick + "，" + line;
        Map<String, Object> levelData = Json.obj("id", row.get("level"), "level", row.get("level"),
                "score", row.get("score"), "title", row.get("title"), "description", row.get("description"),
                "prompt", row.get("prompt"), "teachnum", 0, "channelid", c.user.chatMode,
                "relatescene", "", "priority", "0");
        return Reply.ok(Json.obj("level", row.get("level"), "score", c.user.score, "greeting", line, "levelData", levelData));
    }

    @SuppressWarnings("unchecked")
    private Reply activities(Call c) {
        List<Object> list = new ArrayList<>();
        // A limited-time event ends "days" after today.
        LocalDate today = local(c.store.now()).toLocalDate();
        for (Object o : c.store.list("activities.json")) {
            Map<String, Object> e = (Map<String, Object>) o;
            String end = "alltime".equals(e.get("type")) ? "长期有效"
                    : today.plusDays(((Number) e.get("days")).longValue()).toString();
            list.add(Json.obj("actionkey", e.get("actionkey"), "type", e.get("type"), "endtime", end));
        }
        return Reply.ok(Json.obj("activity", list));
    }

    private Reply updateChatChannel(Call c) {
        int mode = c.num("chatchannel");
        User u = c.user;
        for (int i = 0; i < MODE_IDS.length; i++) {
            if (MODE_IDS[i] != mode) continue;
            // 2900 and 2901 open together once the lover mode (2901) is owned.
            boolean open = MODE_LEVELS[i] < 0 ? u.ownedModes.contains(2901)
                    : u.isVip(c.store.now()) || level(c.store, u.score) >= MODE_LEVELS[i];
            if (!open) return Reply.refuse("切换失败，该模式未解锁");
            u.chatMode = mode;
            return Reply.ok();
        }
        return Reply.refuse("切换失败，没有这个模式");
    }

    private Reply vipInfo(Call c) {
        User u = c.user;
        if (c.has("opuserid")) {
            u = c.store.users.get(c.num("opuserid", -1));
            if (u == null) return Reply.refuse("用户不存在");
        }
        long now = c.store.now();
        return Reply.ok(Json.obj("userid", u.id, "id", u.id, "isvip", u.isVip(now) ? 1 : 0,
                "vip_starttime", u.vipStart, "vip_endtime", u.vipEnd, "thistime", now,
                "bubble", u.bubble, "pendant", u.pendant, "status", 1, "vip_fee", 0,
                "platformid", "", "createtime", u.createtime, "lastupdate", now));
    }

    // ---- daily sign-in: one a day, the month's count gives tiers at 3/7/12/18/25 days, each claimable once

    /** A new month starts the month's count and its tiers afresh. */
    private static void rollMonth(User u, long now) {
        if (u.lastsign == 0) return;
        LocalDate last = local(u.lastsign).toLocalDate();
        LocalDate today = local(now).toLocalDate();
        if (last.getYear() != today.getYear() || last.getMonth() != today.getMonth()) {
            u.mondays = 0;
            u.claimedTiers.clear();
        }
    }

    private static boolean signedToday(User u, long now) {
        return u.lastsign != 0 && local(u.lastsign).toLocalDate().equals(local(now).toLocalDate());
    }

    private static int tierStatus(User u, int day) {
        return u.claimedTiers.contains(day) ? 2 : u.mondays >= day ? 1 : 0;
    }

    @SuppressWarnings("unchecked")
    private Reply signInfo(Call c) {
        User u = c.user;
        long now = c.store.now();
        rollMonth(u, now);
        List<Object> packages = new ArrayList<>();
        for (Object o : (List<Object>) c.store.map("sign_in.json").get("tiers")) {
            Map<String, Object> t = (Map<String, Object>) o;
            Map<String, Object> p = Json.obj("status", tierStatus(u, ((Number) t.get("day")).intValue()));
            for (int k = 1; k <= 5; k++) p.put("giftType_" + k, t.get("giftType_" + k));
            packages.add(p);
        }
        return Reply.ok(Json.obj("userid", u.id, "isvip", u.isVip(now) ? 1 : 0, "leicon", u.lecoin,
                "lastsign", u.lastsign, "signdays", u.signdays, "mondays", u.mondays,
                "todayfinshsign", signedToday(u, now) ? 1 : 0, "lastdays", u.mondays, "status_code", 1,
                "createsign", u.createtime, "lastupdate", now, "package_list", packages));
    }

    @SuppressWarnings("unchecked")
    private Reply checkSign(Call c) {
        User u = c.user;
        long now = c.store.now();
        rollMonth(u, now);
        Map<String, Object> cfg = c.store.map("sign_in.json");
        int award = 0;
        if (!signedToday(u, now)) {
            award = ((Number) cfg.get("award")).intValue() * (u.isVip(now) ? 2 : 1);
            u.signdays++;
            u.mondays++;
            u.lastsign = now;
            u.lecoin += award;
        }
        List<Object> almanac = (List<Object>) cfg.get("almanac");
        int dayIndex = local(now).getDayOfYear();
        Map<String, Object> day = (Map<String, Object>) almanac.get(dayIndex % almanac.size());
        return Reply.ok(Json.obj("leicon", award, "taboo", day.get("taboo"), "benefit", day.get("benefit"),
                "content", day.get("content"), "imgurl", "http://files.example/app/signin/day_" + dayIndex + ".jpg",
                "isvip", u.isVip(now) ? 1 : 0, "status_code", 1, "signdays", String.valueOf(u.signdays),
                "days", String.valueOf(u.signdays), "mondays", String.valueOf(u.mondays), "todayfinshsign", 1,
                "tip", "", "sign_score", "0"));
    }

    @SuppressWarnings("unchecked")
    private Reply extractSignGift(Call c) {
        User u = c.user;
        rollMonth(u, c.store.now());
        int day = c.num("day");
        for (Object o : (List<Object>) c.store.map("sign_in.json").get("tiers")) {
            Map<String, Object> t = (Map<String, Object>) o;
            if (((Number) t.get("day")).intValue() != day) continue;
            if (tierStatus(u, day) != 1) return Reply.refuse(tierStatus(u, day) == 2 ? "已经领取过了" : "签到天数不足");
            u.claimedTiers.add(day);
            Map<String, Object> gift = Json.obj();
            for (int k = 1; k <= 5; k++) {
                int n = ((Number) t.get("giftType_" + k)).intValue();
                u.gifts[k] += n;
                gift.put("giftType_" + k, n);
            }
            return Reply.ok(Json.obj("gift", gift, "status_code", 1, "tip", ""));
        }
        return Reply.refuse("没有这个礼包");
    }
}
