// Stands in for the back-end servers' drift-bottle JSON-RPC methods (bottle.*): one sea of bottles,
// seeded from stubs/server/data/bottles.json; event 1 = paper bottles, 2 = voice bottles. Writing uses
// paper (voice cards), picking uses a bottle (grab card) and returns another user's bottle, whose writer
// hears of the picker's first chat message as an answer (SocialChatArea); what paid orders for product 17
// grant, by the pack's price.
package stubserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Rpc.Call;
import stubserver.Rpc.Reply;

public final class BottleArea {
    /** Counts of one user: send = paper (voice cards), receive = bottles (grab cards). */
    public static final class Counts {
        public int paper, bottle, voice, grab;
    }

    public static final class Bottle {
        public final int id, userid, event, duration;
        public final String content;
        public final long createtime;
        public int report;

        Bottle(int id, int userid, int event, String content, int duration, long createtime) {
            this.id = id;
            this.userid = userid;
            this.event = event;
            this.content = content;
            this.duration = duration;
            this.createtime = createtime;
        }
    }

    /** The sea: every bottle written, newest last. */
    public final List<Bottle> sea = new ArrayList<>();

    static void register(StubServer s) {
        BottleArea a = new BottleArea();
        s.bottles = a;
        Store store = s.store;
        for (Object o : (List<?>) store.map("bottles.json").get("sea")) {
            Map<?, ?> b = (Map<?, ?>) o;
            a.add(((Number) b.get("userid")).intValue(), ((Number) b.get("event")).intValue(),
                    String.valueOf(b.get("content")), ((Number) b.get("duration")).intValue(), store.now() - 3600);
        }
        s.rpc.on("bottle.main_page", a::mainPage);
        s.rpc.on("bottle.get_bottle", a::getBottle);
        s.rpc.on("bottle.send_bottle", a::sendBottle);
        s.rpc.open("bottle.report_bottle", a::report);
        store.onPaid("17", (u, o) -> {
            List<?> pack = (List<?>) store.pack("bottles.json", "packs", o.amount);
            if (pack == null) return;
            Counts n = counts(store, u);
            int k = ((Number) pack.get(1)).intValue();
            switch (String.valueOf(pack.get(0))) {
                case "paper": n.paper += k; break;
                case "bottle": n.bottle += k; break;
                case "voice": n.voice += k; break;
                default: n.grab += k; break;
            }
        });
    }

    public static Counts counts(Store store, User u) {
        return (Counts) u.area.computeIfAbsent("bottles", k -> {
            Map<?, ?> start = (Map<?, ?>) store.map("bottles.json").get("start");
            Counts n = new Counts();
            n.paper = ((Number) start.get("paper")).intValue();
            n.bottle = ((Number) start.get("bottle")).intValue();
            n.voice = ((Number) start.get("voice")).intValue();
            n.grab = ((Number) start.get("grab")).intValue();
            return n;
        });
    }

    /** Throws a bottle into the sea. */
    public Bottle add(int userid, int event, String content, int duration, long createtime) {
        synchronized (sea) {
            Bottle b = new Bottle(sea.size() + 1, userid, event, content, duration, createtime);
            sea.add(b);
            return b;
        }
    }

    /** A random bottle of this event that another user wrote and nobody reported; null if none. */
    public Bottle pick(Store store, User u, int event) {
        List<Bottle> others = new ArrayList<>();
        for (Bottle b : sea) {
            if (b.event == event && b.userid != u.id && b.report == 0) others.add(b);
        }
        if (others.isEmpty()) return null;
        Bottle b = others.get(store.random.nextInt(others.size()));
        unanswered(u).add(b.userid);
        return b;
    }

    /** The writers of the bottles that u picked and has not answered with a chat message yet. */
    @SuppressWarnings("unchecked")
    public static Set<Integer> unanswered(User u) {
        return (Set<Integer>) u.area.computeIfAbsent("bottles_unanswered", k -> new HashSet<Integer>());
    }

    /** A bottle as a list row shows it (a voice bottle's address is not listed). */
    public static Map<String, Object> row(Store store, Bottle b) {
        User w = store.users.get(b.userid);
        return Json.obj("content", b.event == 2 ? "" : b.content, "sex", w == null ? 0 : w.sex,
                "nick", w == null ? "" : w.nick, "headshow", w == null ? "" : text(w, "headshow"), "duration", b.duration);
    }

    /** A picked bottle with its writer, as the pick dialogs read it. */
    public static Map<String, Object> bottleJson(Store store, Bottle b) {
        User w = store.users.get(b.userid);
        boolean vip = w != null && w.isVip(store.now());
        return Json.obj("id", b.id, "userid", b.userid, "content", b.content,
                "duration", b.duration, "nick", w == null ? "" : w.nick, "headshow", w == null ? "" : text(w, "headshow"),
                "sex", w == null ? 0 : w.sex, "vip", vip ? 1 : 0, "status", vip ? 1 : 0, "report", b.report,
                "createtime", b.createtime, "lastupdate", store.now());
    }

    private static Map<String, Object> userJson(Store store, User u, int event) {
        Counts n = counts(store, u);
        int send = event == 2 ? n.voice : n.paper;
        int receive = event == 2 ? n.grab : n.bottle;
        return Json.obj("send", send, "receive", receive, "freeSend", 0, "paidSend", send,
                "freeReceive", 0, "paidReceive", receive);
    }

    static String text(User u, String key) {
        Object v = u.profile.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private Reply mainPage(Call c) {
        int event = c.num("event", 1);
        List<Object> list = new ArrayList<>();
        for (Bottle b : sea) {
            if (b.event == event) list.add(row(c.store, b));
        }
        return Reply.ok(Json.obj("user", userJson(c.store, c.user, event), "bottles", list));
    }

    private Reply getBottle(Call c) {
        int event = c.num("event", 1);
        Counts n = counts(c.store, c.user);
        if ((event == 2 ? n.grab : n.bottle) <= 0) return Reply.refuse(event == 2 ? "抓取卡不足" : "漂流瓶不足");
        Bottle b = pick(c.store, c.user, event);
        if (b == null) return Reply.refuse("海里暂时没有瓶子，稍后再来吧");
        if (event == 2) n.grab--; else n.bottle--;
        return Reply.ok(Json.obj("bottle", bottleJson(c.store, b), "user", userJson(c.store, c.user, event)));
    }

    private Reply sendBottle(Call c) {
        int event = c.num("event", 1);
        String content = c.str("content");
        if (content.trim().isEmpty()) return Reply.refuse("内容不能为空");
        Counts n = counts(c.store, c.user);
        if ((event == 2 ? n.voice : n.paper) <= 0) return Reply.refuse(event == 2 ? "语音卡不足" : "纸条不足");
        if (event == 2 && c.num("duration") < 1) return Reply.refuse("录音时间太短");
        if (event == 2) n.voice--; else n.paper--;
        add(c.user.id, event, content, event == 2 ? c.num("duration") : 0, c.store.now());
        return Reply.ok();
    }

    private Reply report(Call c) {
        for (Bottle b : sea) {
            if (b.id == c.num("bottleid", -1)) {
                b.report++;
                return Reply.ok();
            }
        }
        return Reply.refuse("瓶子不存在");
    }
}
