// Stands in for the back-end servers' night event (night_fragments.*), balloon game (nationalday.*) and
// guess game (fun_guess.*) JSON-RPC methods, seeded from stubs/server/data/night.json, balloon.json and
// guess.json; and what paid orders for night coins (payfor 11), needles (14) and choice cards (15) grant.
package stubserver;

import static stubserver.Json.num;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import stubserver.Rpc.Call;
import stubserver.Rpc.Reply;

public final class EventGamesArea {
    private static final String FILES = "http://files.example";

    /** Night event state of one user. */
    public static final class Night {
        /** Owned gifts by gift id. */
        public final Map<Integer, Integer> gifts = new HashMap<>();
        /** Album chips. */
        public int fragments;
        public final Set<Integer> unlocked = new TreeSet<>();
        public LocalDate packageDay;
    }

    /** Balloon game state of one user. */
    public static final class Balloon {
        public int score;
        public int maxScore;
        public int paidNiddle;
        public int freeUsed;
        public LocalDate freeDay;
        /** A round was started (a needle used) and its score is not settled yet. */
        public boolean playing;
        public final Set<Integer> claimed = new TreeSet<>();
    }

    /** Guess game state of one user. */
    public static final class Guess {
        public int totalPoints;
        public int paidCards;
        public int freeUsed;
        public LocalDate freeDay;
        /** Index of the question shown now. */
        public int current;
    }

    static void register(StubServer s) {
        EventGamesArea a = new EventGamesArea();
        Rpc rpc = s.rpc;
        Store store = s.store;
        rpc.on("night_fragments.user_gift_page", a::giftPage);
        rpc.on("night_fragments.receive_package", a::receivePackage);
        rpc.on("night_fragments.exchange_gift", a::exchangeGift);
        rpc.on("night_fragments.use_gift", a::useGift);
        rpc.on("night_fragments.user_media_page", a::mediaPage);
        rpc.on("night_fragments.exchange_media", a::exchangeMedia);
        rpc.on("nationalday.ballon_main_page", a::balloonPage);
        rpc.on("nationalday.ballon_start_game", a::startGame);
        rpc.on("nationalday.ballon_settle_score", a::settleScore);
        rpc.on("nationalday.ballon_receive_gift", a::receiveBalloonGift);
        rpc.on("nationalday.ballon_board", a::balloonBoard);
        rpc.on("fun_guess.main_page", a::guessPage);
        rpc.on("fun_guess.enter_guess", a::enterGuess);
        rpc.on("fun_guess.answer_guess", a::answerGuess);

        // The amount is the price in fen of one of the client's packs; another amount grants nothing.
        store.onPaid("11", (u, o) -> u.lecoin += store.packSize("night.json", "coin_packs", o.amount));
        store.onPaid("14", (u, o) -> balloon(store, u).paidNiddle += store.packSize("balloon.json", "needle_packs", o.amount));
        store.onPaid("15", (u, o) -> guess(store, u).paidCards += store.packSize("guess.json", "card_packs", o.amount));
    }

    private static LocalDate today(Store store) {
        return PublicArea.local(store.now()).toLocalDate();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> rows(Store store, String file, String key) {
        return (List<Map<String, Object>>) store.map(file).get(key);
    }

    private static Map<String, Object> row(List<Map<String, Object>> rows, String idKey, int id) {
        for (Map<String, Object> r : rows) if (num(r, idKey) == id) return r;
        return null;
    }

    // ---- night event

    public static Night night(Store store, User u) {
        return (Night) u.area.computeIfAbsent("night", k -> new Night());
    }

    private Reply giftPage(Call c) {
        Night n = night(c.store, c.user);
        List<Object> gifts = new ArrayList<>();
        for (Map<String, Object> g : rows(c.store, "night.json", "gifts")) {
            int id = num(g, "giftid");
            gifts.add(Json.obj("giftid", id, "name", g.get("name"), "coins", g.get("coins"),
                    "available", n.gifts.getOrDefault(id, 0), "fragments", g.get("fragments")));
        }
        List<Object> actions = new ArrayList<>();
        for (Map<String, Object> g : rows(c.store, "night.json", "actions")) {
            actions.add(Json.obj("giftid", g.get("giftid"), "name", g.get("name"), "coins", g.get("coins")));
        }
        List<Object> fools = new ArrayList<>();
        for (Map<String, Object> g : rows(c.store, "night.json", "fools")) {
            fools.add(Json.obj("giftid", g.get("giftid"), "name", g.get("name"), "coins", g.get("coins")));
        }
        int received = today(c.store).equals(n.packageDay) ? 1 : 0;
        return Reply.ok(Json.obj("user", Json.obj("coins", c.user.lecoin, "package_received", received),
                "gifts", gifts, "actions", actions, "fools", fools));
    }

    /** Once a day: the package's coins go to the wallet and its gifts to the owned gifts. */
    @SuppressWarnings("unchecked")
    private Reply receivePackage(Call c) {
        Night n = night(c.store, c.user);
        LocalDate today = today(c.store);
        if (today.equals(n.packageDay)) return Reply.refuse("今天的礼包已经领过了");
        n.packageDay = today;
        Map<String, Object> pkg = (Map<String, Object>) c.store.map("night.json").get("package");
        int coins = num(pkg, "coins");
        c.user.lecoin += coins;
        List<Object> detail = new ArrayList<>();
        detail.add(Json.obj("name", "乐币", "amount", coins));
        List<Map<String, Object>> catalog = rows(c.store, "night.json", "gifts");
        for (Map<String, Object> g : (List<Map<String, Object>>) pkg.get("gifts")) {
            int id = num(g, "giftid");
            n.gifts.merge(id, num(g, "amount"), Integer::sum);
            detail.add(Json.obj("name", row(catalog, "giftid", id).get("name"), "amount", g.get("amount")));
        }
        return Reply.ok(Json.obj("package_detail", detail));
    }

    /** Buys gifts with coins: the price times the quantity. */
    private Reply exchangeGift(Call c) {
        Map<String, Object> g = row(rows(c.store, "night.json", "gifts"), "giftid", c.num("giftid"));
        int quantity = c.num("quantity");
        if (g == null || quantity < 1) return Reply.refuse("没有这个礼物");
        int cost = num(g, "coins") * quantity;
        if (c.user.lecoin < cost) return Reply.refuse("乐币不足");
        c.user.lecoin -= cost;
        night(c.store, c.user).gifts.merge(num(g, "giftid"), quantity, Integer::sum);
        return Reply.ok(Json.obj("coins", cost));
    }

    /** Gives an owned gift, or pays an action's or trick's coin price; either adds its album chips. */
    private Reply useGift(Call c) {
        Night n = night(c.store, c.user);
        int id = c.num("giftid");
        Map<String, Object> g = row(rows(c.store, "night.json", "gifts"), "giftid", id);
        int cost = 0;
        if (g != null) {
            if (n.gifts.getOrDefault(id, 0) <= 0) return Reply.refuse("礼物不足，请先购买");
            n.gifts.merge(id, -1, Integer::sum);
        } else {
            g = row(rows(c.store, "night.json", "actions"), "giftid", id);
            if (g == null) g = row(rows(c.store, "night.json", "fools"), "giftid", id);
            if (g == null) return Reply.refuse("没有这个礼物");
            cost = num(g, "coins");
            if (c.user.lecoin < cost) return Reply.refuse("乐币不足");
            c.user.lecoin -= cost;
        }
        n.fragments += num(g, "fragments");
        return Reply.ok(Json.obj("gift", Json.obj("name", g.get("name"), "coins", cost,
                "fragments", g.get("fragments"), "audio", FILES + "/night/audio/" + id + ".mp3")));
    }

    private Reply mediaPage(Call c) {
        Night n = night(c.store, c.user);
        List<Object> media = new ArrayList<>();
        for (Map<String, Object> m : rows(c.store, "night.json", "media")) {
            int id = num(m, "media_id");
            media.add(Json.obj("media_id", id, "icon", FILES + "/night/icon/" + id + ".png",
                    "img", FILES + "/night/media/" + id + ".png", "status", n.unlocked.contains(id) ? 1 : 0,
                    "fragments", m.get("fragments")));
        }
        return Reply.ok(Json.obj("user", Json.obj("fragments", n.fragments), "media", media));
    }

    /** Unlocks a photo for its chip price. */
    private Reply exchangeMedia(Call c) {
        Night n = night(c.store, c.user);
        Map<String, Object> m = row(rows(c.store, "night.json", "media"), "media_id", c.num("media_id"));
        if (m == null) return Reply.refuse("没有这张照片");
        int id = num(m, "media_id");
        if (n.unlocked.contains(id)) return Reply.refuse("这张照片已经解锁了");
        int cost = num(m, "fragments");
        if (n.fragments < cost) return Reply.refuse("影集碎片不足");
        n.fragments -= cost;
        n.unlocked.add(id);
        return Reply.ok(Json.obj("media", Json.obj("fragments", cost)));
    }

    // ---- balloon game

    @SuppressWarnings("unchecked")
    public static Balloon balloon(Store store, User u) {
        return (Balloon) u.area.computeIfAbsent("balloon", k -> {
            Balloon b = new Balloon();
            Object seed = ((Map<String, Object>) store.map("balloon.json").get("scores")).get(String.valueOf(u.id));
            if (seed != null) {
                b.score = ((Number) ((List<Object>) seed).get(0)).intValue();
                b.maxScore = ((Number) ((List<Object>) seed).get(1)).intValue();
            }
            return b;
        });
    }

    /** Free needles left today; they come back each day. */
    private static int freeNiddle(Store store, Balloon b) {
        LocalDate today = today(store);
        if (!today.equals(b.freeDay)) {
            b.freeDay = today;
            b.freeUsed = 0;
        }
        return Math.max(0, num(store.map("balloon.json"), "free_per_day") - b.freeUsed);
    }

    private Reply balloonPage(Call c) {
        Balloon b = balloon(c.store, c.user);
        int free = freeNiddle(c.store, b);
        List<Object> gifts = new ArrayList<>();
        for (Map<String, Object> g : rows(c.store, "balloon.json", "gifts")) {
            int id = num(g, "giftid");
            gifts.add(Json.obj("giftid", id, "requirement", g.get("requirement"), "status", b.claimed.contains(id) ? 1 : 0));
        }
        return Reply.ok(Json.obj("user", Json.obj("score", b.score, "niddle", free + b.paidNiddle,
                "freeNiddle", free, "paidNiddle", b.paidNiddle), "gifts", gifts));
    }

    /** A round uses one needle, a free one first. */
    private Reply startGame(Call c) {
        Balloon b = balloon(c.store, c.user);
        if (freeNiddle(c.store, b) > 0) {
            b.freeUsed++;
        } else if (b.paidNiddle > 0) {
            b.paidNiddle--;
        } else {
            return Reply.refuse("银针不足");
        }
        b.playing = true;
        return Reply.ok();
    }

    /** Settles the started round: its hits add to the total score and may raise the best round. */
    private Reply settleScore(Call c) {
        Balloon b = balloon(c.store, c.user);
        int hits = c.num("score", -1);
        if (!b.playing) return Reply.refuse("没有进行中的游戏");
        if (hits < 0) return Reply.refuse("成绩无效");
        b.playing = false;
        b.score += hits;
        b.maxScore = Math.max(b.maxScore, hits);
        return Reply.ok();
    }

    @SuppressWarnings("unchecked")
    private Reply receiveBalloonGift(Call c) {
        Balloon b = balloon(c.store, c.user);
        Map<String, Object> g = row(rows(c.store, "balloon.json", "gifts"), "giftid", c.num("giftid"));
        if (g == null) return Reply.refuse("没有这个礼包");
        int id = num(g, "giftid");
        if (b.claimed.contains(id)) return Reply.refuse("已经领取过了");
        if (b.score < num(g, "requirement")) return Reply.refuse("积分不足");
        b.claimed.add(id);
        c.user.lecoin += num(g, "lecoin");
        for (Map.Entry<String, Object> e : ((Map<String, Object>) g.get("gifts")).entrySet()) {
            c.user.gifts[Integer.parseInt(e.getKey())] += ((Number) e.getValue()).intValue();
        }
        return Reply.ok();
    }

    /** Players with a score, highest total first; the caller's rank is 0 when not on the board. */
    private Reply balloonBoard(Call c) {
        List<User> players = new ArrayList<>();
        for (User u : c.store.users.values()) if (balloon(c.store, u).score > 0) players.add(u);
        players.sort((x, y) -> balloon(c.store, y).score - balloon(c.store, x).score);
        List<Object> board = new ArrayList<>();
        int rank = 0;
        for (int i = 0; i < players.size() && i < 50; i++) {
            User u = players.get(i);
            Balloon b = balloon(c.store, u);
            if (u == c.user) rank = i + 1;
            board.add(Json.obj("index", i + 1, "userid", String.valueOf(u.id), "nick", u.nick,
                    "headshow", u.profile.getOrDefault("headshow", ""), "score", b.score, "max_score", b.maxScore));
        }
        Balloon mine = balloon(c.store, c.user);
        return Reply.ok(Json.obj("user", Json.obj("score", mine.score, "max_score", mine.maxScore, "rank", rank,
                "nick", c.user.nick, "headshow", c.user.profile.getOrDefault("headshow", "")), "board", board));
    }

    // ---- guess game

    @SuppressWarnings("unchecked")
    public static Guess guess(Store store, User u) {
        return (Guess) u.area.computeIfAbsent("guess", k -> {
            Guess g = new Guess();
            Object seed = ((Map<String, Object>) store.map("guess.json").get("points_seed")).get(String.valueOf(u.id));
            if (seed != null) g.totalPoints = ((Number) seed).intValue();
            return g;
        });
    }

    private static int freeCards(Store store, Guess g) {
        LocalDate today = today(store);
        if (!today.equals(g.freeDay)) {
            g.freeDay = today;
            g.freeUsed = 0;
        }
        return Math.max(0, num(store.map("guess.json"), "free_per_day") - g.freeUsed);
    }

    private Reply guessPage(Call c) {
        List<User> players = new ArrayList<>();
        for (User u : c.store.users.values()) if (u == c.user || guess(c.store, u).totalPoints > 0) players.add(u);
        players.sort((x, y) -> guess(c.store, y).totalPoints - guess(c.store, x).totalPoints);
        int mine = guess(c.store, c.user).totalPoints;
        int above = 0;
        int below = 0;
        List<Object> board = new ArrayList<>();
        for (int i = 0; i < players.size(); i++) {
            User u = players.get(i);
            int points = guess(c.store, u).totalPoints;
            if (points > mine) above++;
            if (points < mine) below++;
            if (i < 50) {
                board.add(Json.obj("index", i + 1, "headshow", u.profile.getOrDefault("headshow", ""),
                        "nick", u.nick, "total_points", points));
            }
        }
        // The share of the other players that the caller is ahead of, in percent.
        int rankPass = players.size() > 1 ? below * 100 / (players.size() - 1) : 100;
        return Reply.ok(Json.obj("rankPass", rankPass, "user", Json.obj("totalPoints", mine, "rank", above + 1),
                "board", board));
    }

    private Map<String, Object> guessUser(Store store, Guess g) {
        int free = freeCards(store, g);
        return Json.obj("guessCard", free + g.paidCards, "freeGuessCard", free, "totalPoints", g.totalPoints);
    }

    private Map<String, Object> question(Store store, Guess g) {
        List<Map<String, Object>> questions = rows(store, "guess.json", "questions");
        Map<String, Object> q = questions.get(g.current % questions.size());
        return Json.obj("question", q.get("question"), "choices", Json.obj("A", q.get("A"), "B", q.get("B")));
    }

    private Reply enterGuess(Call c) {
        Guess g = guess(c.store, c.user);
        return Reply.ok(Json.obj("user", guessUser(c.store, g), "guess", question(c.store, g)));
    }

    /** Judges the pick against the shown question (a card is used, a free one first), then shows the next. */
    private Reply answerGuess(Call c) {
        Guess g = guess(c.store, c.user);
        String pick = c.str("answer");
        if (!"A".equals(pick) && !"B".equals(pick)) return Reply.refuse("请选择A或B");
        if (freeCards(c.store, g) > 0) {
            g.freeUsed++;
        } else if (g.paidCards > 0) {
            g.paidCards--;
        } else {
            return Reply.refuse("选择卡不够了");
        }
        List<Map<String, Object>> questions = rows(c.store, "guess.json", "questions");
        String answer = String.valueOf(questions.get(g.current % questions.size()).get("answer"));
        if (answer.equals(pick)) g.totalPoints += num(c.store.map("guess.json"), "points");
        g.current++;
        return Reply.ok(Json.obj("answer", answer, "user", guessUser(c.store, g), "guess", question(c.store, g)));
    }
}
