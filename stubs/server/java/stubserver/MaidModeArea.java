// Stands in for the back-end servers' entertainment mode (entertainment.*, jokes.*, story.* JSON-RPC
// methods; scripts seeded from stubs/server/data/jokes.json and stories.json) and the VIP offer web
// page; and what paid orders for the entertainment mode (payfor 27) and the monthly jokes pass (28)
// grant.
package stubserver;

import static stubserver.Json.num;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Rpc.Call;
import stubserver.Rpc.Reply;

public final class MaidModeArea {
    static final long DAY = 86400L;

    /** Entertainment state of one user. */
    public static final class Fun {
        public boolean unlocked;
        /** End of the monthly jokes pass, epoch seconds. */
        public long jokesEnd;
        /** The joke being read: type, season, index of the line shown last (-1 = none yet). */
        public String jokeType;
        public int season;
        public int line = -1;
        /** Bought stories, as "type/name". */
        public final Set<String> stories = new LinkedHashSet<>();
        /** The story being read and the index of its line shown last. */
        public Map<String, Object> story;
        public int step;
        public final List<String> comments = new ArrayList<>();
    }

    static void register(StubServer s) {
        MaidModeArea a = new MaidModeArea();
        Rpc rpc = s.rpc;
        rpc.on("entertainment.user_status", c -> fun(c.user).unlocked ? Reply.ok() : Reply.refuse("娱乐模式未解锁"));
        rpc.on("jokes.user_status", a::jokesStatus);
        rpc.on("jokes.show_seasons", c -> a.jokes(c, a::showSeasons));
        rpc.on("jokes.choose_season", c -> a.jokes(c, a::chooseSeason));
        rpc.on("jokes.next_step", c -> a.jokes(c, a::nextJokeLine));
        rpc.on("jokes.read_again", c -> a.jokes(c, a::readAgain));
        rpc.on("jokes.reward", c -> a.unlocked(c, a::reward));
        rpc.on("jokes.write_comment", c -> a.unlocked(c, a::comment));
        rpc.on("story.write_comment", c -> a.unlocked(c, a::comment));
        rpc.on("story.reading_history", c -> a.unlocked(c, a::history));
        rpc.on("story.choose_story", c -> a.unlocked(c, a::chooseStory));
        rpc.on("story.next_step", c -> a.unlocked(c, a::nextStoryLine));
        rpc.on("story.recommend_story", c -> a.unlocked(c, a::recommend));
        rpc.on("story.purchased_stories", c -> a.unlocked(c, k -> a.storyList(k, true)));
        rpc.on("story.not_purchased_stories", c -> a.unlocked(c, k -> a.storyList(k, false)));
        rpc.on("story.buy_story", c -> a.unlocked(c, a::buyStory));
        rpc.on("story.show_lecoin", c -> a.unlocked(c, k -> Reply.ok(Json.obj("lecoin", k.user.lecoin))));
        s.web.path("/web/vip.html", MaidModeArea::vipPage);

        Store store = s.store;
        store.onPaid("27", (u, o) -> fun(u).unlocked = true);
        store.onPaid("28", (u, o) -> fun(u).jokesEnd = Math.max(fun(u).jokesEnd, store.now()) + 30 * DAY);
    }

    public static Fun fun(User u) {
        return (Fun) u.area.computeIfAbsent("fun", k -> new Fun());
    }

    /** A refusal that the reading screen can still read (its choices stay empty). */
    private static Reply refuseJoke(String msg) {
        return Reply.refuse(msg, Json.obj("choices", Json.obj()));
    }

    private Reply unlocked(Call c, Rpc.Handler h) {
        return fun(c.user).unlocked ? h.handle(c) : Reply.refuse("娱乐模式未解锁");
    }

    private Reply jokes(Call c, Rpc.Handler h) {
        Fun f = fun(c.user);
        if (!f.unlocked) return refuseJoke("娱乐模式未解锁");
        if (f.jokesEnd <= c.store.now()) return refuseJoke("段子包月未开通");
        return h.handle(c);
    }

    // ---- jokes: a per-user cursor through the scripted seasons; a choice picks the branch

    private Reply jokesStatus(Call c) {
        Fun f = fun(c.user);
        if (f.jokesEnd <= c.store.now()) return Reply.refuse("段子包月未开通");
        return Reply.ok(Json.obj("expired_time", f.jokesEnd));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> seasons(Store store, String type) {
        Object l = store.map("jokes.json").get(type);
        return l == null ? null : (List<Map<String, Object>>) l;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> lines(Store store, String type, int season) {
        List<Map<String, Object>> all = seasons(store, type);
        if (all == null) return null;
        for (Map<String, Object> s : all) {
            if (((Number) s.get("season")).intValue() == season) return (List<Map<String, Object>>) s.get("lines");
        }
        return null;
    }

    /** Seasons newest first; the newest one is tagged "new". */
    private Reply showSeasons(Call c) {
        List<Map<String, Object>> all = seasons(c.store, c.str("joke_type"));
        if (all == null) return Reply.refuse("没有这类段子");
        List<Object> list = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            list.add(Json.obj("season", String.valueOf(all.get(i).get("season")), "tag", i == all.size() - 1 ? "new" : ""));
        }
        return Reply.ok(Json.obj("seasons", list));
    }

    private Reply chooseSeason(Call c) {
        if (lines(c.store, c.str("joke_type"), c.num("season")) == null) return refuseJoke("没有这一话");
        Fun f = fun(c.user);
        f.jokeType = c.str("joke_type");
        f.season = c.num("season");
        f.line = 0;
        return jokeLine(c, f);
    }

    private Reply readAgain(Call c) {
        Fun f = fun(c.user);
        if (f.jokeType == null) return refuseJoke("还没有读过段子");
        f.line = 0;
        return jokeLine(c, f);
    }

    /**
     * Choice 1 or 2 follows that branch of a line with choices; 0 (continue) goes on to the next
     * line. After the last line of a joke (end 1) the season is over: code 1.
     */
    @SuppressWarnings("unchecked")
    private Reply nextJokeLine(Call c) {
        Fun f = fun(c.user);
        if (f.jokeType == null) {
            f.jokeType = "routine";
            f.season = 1;
            f.line = 0;
            return jokeLine(c, f);
        }
        Map<String, Object> shown = lines(c.store, f.jokeType, f.season).get(f.line);
        Map<String, Object> choices = (Map<String, Object>) shown.get("choices");
        int choice = c.num("choice");
        if (choices != null) {
            Map<String, Object> picked = (Map<String, Object>) choices.get(String.valueOf(choice));
            // Continue without picking shows the question again.
            if (picked == null) return jokeLine(c, f);
            f.line = ((Number) picked.get("next")).intValue();
        } else if (num(shown, "end") == 1) {
            return refuseJoke("这一话讲完啦");
        } else {
            f.line = shown.containsKey("next") ? ((Number) shown.get("next")).intValue() : f.line + 1;
        }
        return jokeLine(c, f);
    }

    @SuppressWarnings("unchecked")
    private static Reply jokeLine(Call c, Fun f) {
        Map<String, Object> line = lines(c.store, f.jokeType, f.season).get(f.line);
        Map<String, Object> data = Json.obj("season_type", f.jokeType, "season", f.season, "role", "cute",
                "content", Json.obj("type", "text", "details", line.get("text")), "end", num(line, "end"),
                "next", String.valueOf(f.line + 1));
        // No choice on the line: empty choices, which the reader shows as "continue".
        Map<String, Object> choices = (Map<String, Object>) line.get("choices");
        Map<String, Object> out = Json.obj();
        if (choices != null) {
            for (Map.Entry<String, Object> e : choices.entrySet()) {
                Map<String, Object> ch = (Map<String, Object>) e.getValue();
                out.put(e.getKey(), Json.obj("text", ch.get("text"), "next", String.valueOf(ch.get("next"))));
            }
        }
        data.put("choices", out);
        return Reply.ok(data);
    }

    /** A tip of use_nums lecoin (at least 1, at most the wallet). */
    private Reply reward(Call c) {
        int n = c.num("use_nums");
        if (n < 1) return Reply.refuse("最小打赏数量为1个");
        if (n > c.user.lecoin) return Reply.refuse("乐币不足");
        c.user.lecoin -= n;
        return Reply.ok();
    }

    private Reply comment(Call c) {
        if (c.str("comment").trim().isEmpty()) return Reply.refuse("内容不能为空");
        fun(c.user).comments.add(c.str("comment"));
        return Reply.ok();
    }

    // ---- stories: free ones and bought ones are read line by line

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> catalogue(Store store) {
        return (List<Map<String, Object>>) (List<?>) store.list("stories.json");
    }

    private static Map<String, Object> story(Store store, String type, String name) {
        for (Map<String, Object> s : catalogue(store)) {
            if (s.get("story_type").equals(type) && s.get("story_name").equals(name)) return s;
        }
        return null;
    }

    private static boolean owns(Fun f, Map<String, Object> s) {
        return num(s, "lecoin") == 0 || f.stories.contains(s.get("story_type") + "/" + s.get("story_name"));
    }

    private Reply storyList(Call c, boolean purchased) {
        Fun f = fun(c.user);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> s : catalogue(c.store)) {
            if (!s.get("story_type").equals(c.str("story_type")) || owns(f, s) != purchased) continue;
            list.add(Json.obj("story_name", s.get("story_name"), "description", s.get("description"), "lecoin", s.get("lecoin")));
        }
        return Reply.ok(Json.obj("lecoin", c.user.lecoin, "stories", list));
    }

    private Reply buyStory(Call c) {
        Map<String, Object> s = story(c.store, c.str("story_type"), c.str("story_name"));
        if (s == null) return Reply.refuse("没有这个故事");
        Fun f = fun(c.user);
        if (owns(f, s)) return Reply.refuse("已经购买过了");
        int price = num(s, "lecoin");
        if (c.user.lecoin < price) return Reply.refuse("乐币数量不足，快去补充吧");
        c.user.lecoin -= price;
        f.stories.add(s.get("story_type") + "/" + s.get("story_name"));
        return Reply.ok();
    }

    private Reply chooseStory(Call c) {
        Map<String, Object> s = story(c.store, c.str("story_type"), c.str("story_name"));
        if (s == null) return Reply.refuse("没有这个故事");
        Fun f = fun(c.user);
        if (!owns(f, s)) return Reply.refuse("该故事未购买");
        f.story = s;
        f.step = 0;
        return storyLine(f);
    }

    @SuppressWarnings("unchecked")
    private Reply nextStoryLine(Call c) {
        Fun f = fun(c.user);
        if (f.story == null) return Reply.refuse("请先选择故事");
        if (f.step + 1 >= ((List<Object>) f.story.get("lines")).size()) return Reply.refuse("故事已经讲完了");
        f.step++;
        return storyLine(f);
    }

    @SuppressWarnings("unchecked")
    private static Reply storyLine(Fun f) {
        List<Map<String, Object>> lines = (List<Map<String, Object>>) f.story.get("lines");
        Map<String, Object> line = lines.get(f.step);
        return Reply.ok(Json.obj("story_type", f.story.get("story_type"), "story_name", f.story.get("story_name"),
                "role", line.get("role"), "content", Json.obj("type", "text", "details", line.get("text")),
                "end", f.step == lines.size() - 1 ? 1 : 0, "step", f.step));
    }

    private Reply history(Call c) {
        Fun f = fun(c.user);
        return Reply.ok(Json.obj("story_name", f.story == null ? null : f.story.get("story_name"),
                "story_type", f.story == null ? null : f.story.get("story_type"), "step", f.step));
    }

    /** Two stories other than the one read last, those the user may read first. */
    private Reply recommend(Call c) {
        Fun f = fun(c.user);
        List<Object> owned = new ArrayList<>();
        List<Object> others = new ArrayList<>();
        for (Map<String, Object> s : catalogue(c.store)) {
            if (s == f.story) continue;
            (owns(f, s) ? owned : others).add(Json.obj("story_type", s.get("story_type"), "story_name", s.get("story_name")));
        }
        owned.addAll(others);
        return Reply.ok(Json.obj("stories", owned.subList(0, Math.min(2, owned.size()))));
    }

    // ---- the VIP offer page (WebActivity): each pack pays through the page's payInfo bridge

    @SuppressWarnings("unchecked")
    private static Object vipPage(Web.Form f) {
        StringBuilder b = new StringBuilder("<h3>会员福利</h3>");
        for (Object o : (List<Object>) f.store.map("vip.json").get("web_packs")) {
            Map<String, Object> p = (Map<String, Object>) o;
            b.append("<p>").append(p.get("name")).append(" ").append(num(p, "price") / 100).append("元 ")
                    .append("<button onclick=\"payInfo.payWithAlipay('").append(p.get("name")).append("','")
                    .append(p.get("price")).append("')\">支付宝</button> ")
                    .append("<button onclick=\"payInfo.payWithWechat('").append(p.get("name")).append("','")
                    .append(p.get("price")).append("')\">微信</button></p>");
        }
        return Web.html(b.toString());
    }
}
