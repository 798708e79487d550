// Stands in for the back-end servers' spring-festival JSON-RPC methods (springfestival.*), seeded from
// stubs/server/data/spring_festival.json. The Nian monster game: a start uses a firecracker (free ones
// first) and hands out red packs; the settle adds the game's score and grants the red packs opened; a
// package is received once, when the festival score has reached its requirement; the ranking orders
// users by festival score. Blessing bottles join BottleArea's sea as their own event; a pick returns
// another user's one.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import stubserver.Rpc.Call;
import stubserver.Rpc.Reply;

public final class SpringFestivalArea {
    /** The sea event of blessing bottles (BottleArea: 1 paper, 2 voice). */
    public static final int FESTIVAL_BOTTLE = 3;

    /** One user's festival state. */
    public static final class Nian {
        public int score, maxScore, freeFirecracker, paidFirecracker;
        public final Set<Integer> received = new TreeSet<>();
        /** The red packs [giftid, num] that the running game's start handed out; null while no game runs. */
        public List<?> redPack;
    }

    private final BottleArea bottles;

    private SpringFestivalArea(BottleArea bottles) {
        this.bottles = bottles;
    }

    @SuppressWarnings("unchecked")
    static void register(StubServer s) {
        SpringFestivalArea a = new SpringFestivalArea(s.bottles);
        Store store = s.store;
        Map<String, Object> seed = store.map("spring_festival.json");
        for (Map.Entry<String, Object> e : ((Map<String, Object>) seed.get("scores")).entrySet()) {
            User u = store.users.get(Integer.parseInt(e.getKey()));
            if (u != null) nian(store, u).score = nian(store, u).maxScore = ((Number) e.getValue()).intValue();
        }
        for (Object o : (List<?>) seed.get("bottles")) {
            Map<?, ?> b = (Map<?, ?>) o;
            s.bottles.add(((Number) b.get("userid")).intValue(), FESTIVAL_BOTTLE, String.valueOf(b.get("content")), 0,
                    store.now() - 3600);
        }
        s.rpc.on("springfestival.nian_main_page", SpringFestivalArea::mainPage);
        s.rpc.on("springfestival.nian_start_game", SpringFestivalArea::startGame);
        s.rpc.on("springfestival.nian_settle_game", SpringFestivalArea::settleGame);
        s.rpc.on("springfestival.nian_receive_package", SpringFestivalArea::receivePackage);
        s.rpc.on("springfestival.nian_rankings", SpringFestivalArea::rankings);
        s.rpc.on("springfestival.bottle_main_page", a::bottlePage);
        s.rpc.on("springfestival.bottle_get_bottle", a::getBottle);
        s.rpc.on("springfestival.bottle_send_bottle", a::sendBottle);
    }

    public static Nian nian(Store store, User u) {
        return (Nian) u.area.computeIfAbsent("springfestival", k -> {
            Map<?, ?> start = (Map<?, ?>) store.map("spring_festival.json").get("firecracker");
            Nian n = new Nian();
            n.freeFirecracker = ((Number) start.get("free")).intValue();
            n.paidFirecracker = ((Number) start.get("paid")).intValue();
            return n;
        });
    }

    private static void grant(User u, List<?> gift) {
        u.gifts[((Number) gift.get(0)).intValue()] += ((Number) gift.get(1)).intValue();
    }

    private static Reply mainPage(Call c) {
        Nian n = nian(c.store, c.user);
        List<Object> packages = new ArrayList<>();
        for (Object o : (List<?>) c.store.map("spring_festival.json").get("packages")) {
            Map<?, ?> p = (Map<?, ?>) o;
            int id = ((Number) p.get("packageId")).intValue();
            packages.add(Json.obj("packageId", id, "score", p.get("score"), "received", n.received.contains(id) ? 1 : 0));
        }
        return Reply.ok(Json.obj("user", Json.obj("userid", c.user.id, "score", n.score, "maxScore", n.maxScore,
                "convertableScore", n.score, "firecracker", n.freeFirecracker + n.paidFirecracker,
                "freeFirecracker", n.freeFirecracker, "paidFirecracker", n.paidFirecracker, "packages", packages)));
    }

    private static Reply startGame(Call c) {
        Nian n = nian(c.store, c.user);
        if (n.freeFirecracker > 0) n.freeFirecracker--;
        else if (n.paidFirecracker > 0) n.paidFirecracker--;
        else return Reply.refuse("爆竹不足");
        n.redPack = (List<?>) c.store.map("spring_festival.json").get("redPack");
        List<Object> packs = new ArrayList<>();
        for (Object o : n.redPack) packs.add(Json.obj("giftid", ((List<?>) o).get(0), "num", ((List<?>) o).get(1)));
        return Reply.ok(Json.obj("redPack", packs));
    }

    private static Reply settleGame(Call c) {
        Nian n = nian(c.store, c.user);
        if (n.redPack == null) return Reply.refuse("没有进行中的游戏");
        int score = Math.max(0, c.num("score"));
        n.score += score;
        n.maxScore = Math.max(n.maxScore, score);
        int opened = Math.max(0, Math.min(c.num("red_pack"), n.redPack.size()));
        for (Object gift : n.redPack.subList(0, opened)) grant(c.user, (List<?>) gift);
        n.redPack = null;
        return Reply.ok();
    }

    private static Reply receivePackage(Call c) {
        Nian n = nian(c.store, c.user);
        for (Object o : (List<?>) c.store.map("spring_festival.json").get("packages")) {
            Map<?, ?> p = (Map<?, ?>) o;
            int id = ((Number) p.get("packageId")).intValue();
            if (id != c.num("packageid", -1)) continue;
            if (n.received.contains(id)) return Reply.refuse("礼包已经领取过了");
            if (n.score < ((Number) p.get("score")).intValue()) return Reply.refuse("积分不足，继续打年兽吧");
            n.received.add(id);
            for (Object gift : (List<?>) p.get("gifts")) grant(c.user, (List<?>) gift);
            return Reply.ok();
        }
        return Reply.refuse("礼包不存在");
    }

    /** Users by festival score, highest first; the caller's index is 0 while unranked (no score). */
    private static Reply rankings(Call c) {
        List<User> ranked = new ArrayList<>();
        for (User u : c.store.users.values()) {
            Object v = u.area.get("springfestival");
            if (v != null && ((Nian) v).score > 0) ranked.add(u);
        }
        ranked.sort((x, y) -> Integer.compare(nian(c.store, y).score, nian(c.store, x).score));
        List<Object> board = new ArrayList<>();
        for (int i = 0; i < Math.min(20, ranked.size()); i++) {
            User u = ranked.get(i);
            board.add(Json.obj("index", i + 1, "userid", String.valueOf(u.id), "nick", u.nick,
                    "headshow", BottleArea.text(u, "headshow"), "score", nian(c.store, u).score));
        }
        return Reply.ok(Json.obj("board", board, "user", Json.obj("index", ranked.indexOf(c.user) + 1,
                "nick", c.user.nick, "headshow", BottleArea.text(c.user, "headshow"), "score", nian(c.store, c.user).score)));
    }

    /** Up to ten blessing bottles of the sea, in a random order (the list asks again for more). */
    private Reply bottlePage(Call c) {
        List<BottleArea.Bottle> festival = new ArrayList<>();
        for (BottleArea.Bottle b : bottles.sea) {
            if (b.event == FESTIVAL_BOTTLE && b.report == 0) festival.add(b);
        }
        Collections.shuffle(festival, c.store.random);
        List<Object> list = new ArrayList<>();
        for (BottleArea.Bottle b : festival.subList(0, Math.min(10, festival.size()))) list.add(BottleArea.row(c.store, b));
        return Reply.ok(Json.obj("bottles", list));
    }

    private Reply getBottle(Call c) {
        BottleArea.Bottle b = bottles.pick(c.store, c.user, FESTIVAL_BOTTLE);
        if (b == null) return Reply.refuse("海里暂时没有祝福瓶，稍后再来吧");
        return Reply.ok(Json.obj("bottle", BottleArea.bottleJson(c.store, b)));
    }

    private Reply sendBottle(Call c) {
        String content = c.str("content");
        if (content.trim().isEmpty()) return Reply.refuse("祝福不能为空");
        bottles.add(c.user.id, FESTIVAL_BOTTLE, content, 0, c.store.now());
        return Reply.ok();
    }
}
