// Stands in for the back-end servers' avatar, nick-info, level and achievement endpoints:
// api.php?cmd=updateUserIcon (ref=sys: a built-in avatar index; ref=self: the uploaded picture),
// api.php?cmd=getNick (nicks and level info), act=getAchiContent (the catalogue in
// stubs/server/data/achievements.json with the caller's "complete" marks) and act=CheckAchiByItem
// (completes one achievement once, worth ACHIEVEMENT_SCORE; the level follows the score, levels.json).
// The chat backgrounds (mImgPhoto/maid_bg/...) are files that Web hands out.
package stubserver;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AvatarLevelArea {
    /** Score that one completed achievement adds. */
    public static final int ACHIEVEMENT_SCORE = 2;
    /** Score that a day's use brings, for the days-left estimate of getNick. */
    static final int DAILY_SCORE = 10;

    static void register(StubServer s) {
        Web web = s.web;
        web.act("updateUserIcon", AvatarLevelArea::updateUserIcon);
        web.act("getNick", AvatarLevelArea::getNick);
        web.act("getAchiContent", AvatarLevelArea::achievements);
        web.act("CheckAchiByItem", AvatarLevelArea::checkItem);
    }

    /** The tags of the user's completed achievements, in the order completed. */
    @SuppressWarnings("unchecked")
    public static Set<String> completed(User u) {
        return (Set<String>) u.area.computeIfAbsent("achievements", k -> new LinkedHashSet<String>());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> catalogueRow(Store store, String tag) {
        for (Object o : store.list("achievements.json")) {
            if (tag.equals(((Map<String, Object>) o).get("tag"))) return (Map<String, Object>) o;
        }
        return null;
    }

    private static Object updateUserIcon(Web.Form f) {
        if (f.user == null) return Json.obj("ret", 1, "msg", "no user");
        if ("self".equals(f.str("ref"))) {
            Web.Upload file = f.files.get("file1");
            if (file == null || file.bytes.length == 0) return Json.obj("ret", 1, "msg", "no file");
            String url = f.save("mImgPhoto/usericon", f.user.id + ".png", file.bytes);
            f.user.area.put("usericon", url);
            f.user.area.remove("selfgrid");
            return Json.obj("ret", 0, "url", url);
        }
        int grid = f.num("selfgrid", -1);
        if (grid < 0) return Json.obj("ret", 1, "msg", "bad selfgrid");
        f.user.area.put("selfgrid", grid);
        f.user.area.remove("usericon");
        return Json.obj("ret", 0);
    }

    private static Object getNick(Web.Form f) {
        User u = f.user;
        if (u == null) return Json.obj();
        Map<String, Object> row = PublicArea.levelOf(f.store, u.score);
        Map<String, Object> next = PublicArea.nextLevelOf(f.store, u.score);
        if (next == null) next = row;
        int left = ((Number) next.get("score")).intValue() - u.score;
        return Json.obj("nick", u.nick, "npcnick", u.npcnick, "level", row.get("level"), "title", row.get("title"),
                "next_level", next.get("level"), "next_title", next.get("title"),
                "next_day", Math.max(0, (left + DAILY_SCORE - 1) / DAILY_SCORE),
                "next_prior", next.get("description"), "signdays", u.signdays, "lastsign", u.lastsign);
    }

    /** The catalogue keyed "0".."n-1"; the version changes whenever the caller completes one. */
    @SuppressWarnings("unchecked")
    private static Object achievements(Web.Form f) {
        if (f.user == null) return Json.obj("ret", 1, "msg", "no user");
        Set<String> done = completed(f.user);
        Map<String, Object> achi = new LinkedHashMap<>();
        List<Object> rows = f.store.list("achievements.json");
        for (int i = 0; i < rows.size(); i++) {
            Map<String, Object> item = new LinkedHashMap<>((Map<String, Object>) rows.get(i));
            item.put("complete", done.contains(item.get("tag")) ? 1 : 0);
            achi.put(String.valueOf(i), item);
        }
        return Json.obj("ret", 0, "version", 100L + done.size(), "achi", achi);
    }

    /** Completes the item once (within its level limit); a level reached on the way comes with it. */
    private static Object checkItem(Web.Form f) {
        User u = f.user;
        if (u == null) return Json.obj("ret", 1, "msg", "no user");
        Map<String, Object> row = catalogueRow(f.store, f.str("item"));
        if (row == null) return Json.obj("ret", 1, "msg", "no such achievement");
        if (completed(u).contains(row.get("tag"))) return Json.obj("ret", 2, "msg", "already completed");
        int before = PublicArea.level(f.store, u.score);
        if (before < ((Number) row.get("level")).intValue()) return Json.obj("ret", 3, "msg", "level too low");
        completed(u).add((String) row.get("tag"));
        u.score += ACHIEVEMENT_SCORE;
        Map<String, Object> reply = Json.obj("ret", 0, "item", row.get("tag"), "title", row.get("title"),
                "desc", row.get("desc"), "badge", row.get("badge"));
        Map<String, Object> level = PublicArea.levelOf(f.store, u.score);
        if (((Number) level.get("level")).intValue() > before) {
            // A level-up: "title" is then the level's title (the client takes the achievement's from its list).
            reply.put("title", level.get("title"));
            reply.put("level", level.get("level"));
            reply.put("prompt", level.get("prompt"));
            reply.put("description", level.get("description"));
            reply.put("score", u.score);
        }
        return reply;
    }
}
