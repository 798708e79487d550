// Stands in for the back-end servers' winter love "us" part, achievements and prop box (winterlove.*):
// the gift market (goods in stubs/server/data/winterlove_us.json, bought with the lecoin wallet and
// given for experience), the dates (an action costs its energy and leaves one pending question whose
// answer pays experience or a prop), the power rankings (current power and the best power so far) and
// the prop inventory kept in WinterLoveArea.Lover.items (with the props of paid prop orders).
package stubserver;

import static stubserver.Json.num;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

import stubserver.WinterLoveArea.Lover;

public final class WinterLoveUsArea {
    /** One player's bought gifts (by item id 1..8), the date question waiting for its answer, the best power seen. */
    static final class Us {
        final Map<Integer, Integer> owned = new LinkedHashMap<>();
        Map<String, Object> pending;
        int bestPower;
    }

    static void register(StubServer s) {
        Rpc rpc = s.rpc;
        rpc.on("winterlove.market_main_page", WinterLoveUsArea::marketPage);
        rpc.on("winterlove.get_market_item", WinterLoveUsArea::buy);
        rpc.on("winterlove.use_market_item", WinterLoveUsArea::give);
        rpc.on("winterlove.date_main_page", WinterLoveUsArea::datePage);
        rpc.on("winterlove.enter_date", WinterLoveUsArea::enterDate);
        rpc.on("winterlove.answer_date", WinterLoveUsArea::answerDate);
        rpc.on("winterlove.board", WinterLoveUsArea::board);
        rpc.on("winterlove.user_items", WinterLoveUsArea::userItems);
        // payfor 23: a prop, detail = {"id": "n", "num": "k"} (UseSuddenPropDialog).
        s.store.onPaid("23", (u, o) -> {
            Map<?, ?> d = (Map<?, ?>) Json.parse(o.detail);
            WinterLoveArea.lover(s.store, u).items.merge(Integer.parseInt((String) d.get("id")), Integer.parseInt((String) d.get("num")), Integer::sum);
        });
    }

    private static Map<String, Object> cfg(Store store) {
        return store.map("winterlove_us.json");
    }

    /** A seeded player gets the seeded power and best power the first time this area sees them. */
    private static Us us(Store store, User u) {
        Us us = (Us) u.area.get("winterlove_us");
        if (us == null) {
            us = new Us();
            Map<?, ?> seed = (Map<?, ?>) ((Map<?, ?>) cfg(store).get("power_seed")).get(String.valueOf(u.id));
            if (seed != null) {
                WinterLoveArea.lover(store, u).power = num(seed, "power");
                us.bestPower = num(seed, "best");
            }
            u.area.put("winterlove_us", us);
        }
        return us;
    }

    private static int power(Store store, User u) {
        us(store, u);
        return WinterLoveArea.lover(store, u).power;
    }

    /** The best power so far, raised to the current power. */
    private static int bestPower(Store store, User u) {
        Us us = us(store, u);
        us.bestPower = Math.max(us.bestPower, power(store, u));
        return us.bestPower;
    }

    /** WinterLoveArea's user with the coin wallet. */
    private static Map<String, Object> user(Store store, User u) {
        us(store, u);
        Map<String, Object> m = WinterLoveArea.user(store, WinterLoveArea.lover(store, u));
        m.put("coin", u.lecoin);
        m.put("userid", u.id);
        return m;
    }

    // ---- market

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> goods(Store store) {
        return (List<Map<String, Object>>) cfg(store).get("market");
    }

    /** Goods by their one-based id; null when there is none. */
    private static Map<String, Object> good(Store store, int itemid) {
        List<Map<String, Object>> goods = goods(store);
        return itemid >= 1 && itemid <= goods.size() ? goods.get(itemid - 1) : null;
    }

    private static Rpc.Reply marketPage(Rpc.Call c) {
        Us us = us(c.store, c.user);
        List<Object> market = new ArrayList<>();
        List<Map<String, Object>> goods = goods(c.store);
        for (int i = 0; i < goods.size(); i++) {
            Map<String, Object> g = goods.get(i);
            market.add(Json.obj("name", g.get("name"), "price", g.get("price"), "experience", g.get("experience"),
                    "own", us.owned.getOrDefault(i + 1, 0)));
        }
        return Rpc.Reply.ok(Json.obj("user", user(c.store, c.user), "market", market));
    }

    /** Buys num of one gift: price times num from the wallet. */
    private static Rpc.Reply buy(Rpc.Call c) {
        int itemid = c.num("itemid");
        int num = c.num("num");
        Map<String, Object> g = good(c.store, itemid);
        if (g == null || num <= 0) return Rpc.Reply.refuse("没有这件礼物");
        int cost = num(g, "price") * num;
        if (c.user.lecoin < cost) return Rpc.Reply.refuse("乐币不足，快去补充吧");
        c.user.lecoin -= cost;
        us(c.store, c.user).owned.merge(itemid, num, Integer::sum);
        return Rpc.Reply.ok(Json.obj());
    }

    /** Gives num of an owned gift: its experience times num. */
    private static Rpc.Reply give(Rpc.Call c) {
        int itemid = c.num("itemid");
        int num = c.num("num");
        Map<String, Object> g = good(c.store, itemid);
        if (g == null || num <= 0) return Rpc.Reply.refuse("没有这件礼物");
        Us us = us(c.store, c.user);
        int have = us.owned.getOrDefault(itemid, 0);
        if (have < num) return Rpc.Reply.refuse("礼物不足");
        us.owned.put(itemid, have - num);
        int gained = num(g, "experience") * num;
        WinterLoveArea.addExperience(c.store, WinterLoveArea.lover(c.store, c.user), gained);
        return Rpc.Reply.ok(Json.obj("reply", g.get("reply"), "experience", gained));
    }

    // ---- dates

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Map<String, Object>>> dates(Store store) {
        return (Map<String, Map<String, Map<String, Object>>>) cfg(store).get("date");
    }

    private static Rpc.Reply datePage(Rpc.Call c) {
        Map<String, Object> date = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Map<String, Object>>> place : dates(c.store).entrySet()) {
            Map<String, Object> actions = new LinkedHashMap<>();
            for (Map.Entry<String, Map<String, Object>> a : place.getValue().entrySet()) {
                actions.put(a.getKey(), Json.obj("energy", a.getValue().get("energy")));
            }
            date.put(place.getKey(), actions);
        }
        return Rpc.Reply.ok(Json.obj("user", user(c.store, c.user), "date", date));
    }

    /** Pays the action's energy and leaves its question waiting for one answer. */
    private static Rpc.Reply enterDate(Rpc.Call c) {
        Map<String, Map<String, Object>> place = dates(c.store).get(c.str("place"));
        Map<String, Object> action = place == null ? null : place.get(c.str("event"));
        if (action == null) return Rpc.Reply.refuse("没有这个约会");
        Lover l = WinterLoveArea.lover(c.store, c.user);
        int cost = num(action, "energy");
        int e = WinterLoveArea.energy(c.store, l);
        if (e < cost) return Rpc.Reply.refuse("体力不足，快去补充吧");
        WinterLoveArea.setEnergy(c.store, l, e - cost);
        us(c.store, c.user).pending = action;
        return Rpc.Reply.ok(Json.obj("energy", e - cost, "question", Json.obj("name", action.get("name"),
                "question", action.get("question"), "choices", Json.obj(
                        "A", ((Map<?, ?>) action.get("A")).get("text"), "B", ((Map<?, ?>) action.get("B")).get("text")))));
    }

    /** Answers the waiting question once: its reward is experience or a prop. */
    @SuppressWarnings("unchecked")
    private static Rpc.Reply answerDate(Rpc.Call c) {
        String choice = c.str("choice");
        if (!"A".equals(choice) && !"B".equals(choice)) return Rpc.Reply.refuse("请选择A或B");
        Us us = us(c.store, c.user);
        if (us.pending == null) return Rpc.Reply.refuse("没有进行中的约会");
        Map<String, Object> answer = (Map<String, Object>) us.pending.get(choice);
        us.pending = null;
        Lover l = WinterLoveArea.lover(c.store, c.user);
        Map<String, Object> reward = (Map<String, Object>) answer.get("reward");
        Map<String, Object> item = (Map<String, Object>) reward.get("item");
        if (item != null) {
            l.items.merge(num(item, "itemid"), num(item, "num"), Integer::sum);
        } else {
            WinterLoveArea.addExperience(c.store, l, num(reward, "experience"));
        }
        return Rpc.Reply.ok(Json.obj("reply", answer.get("reply"), "choiceNature", answer.get("nature"),
                "reward", reward));
    }

    // ---- rankings and props

    /** Players whose score is above 0, highest first (ties by user id). */
    private static List<User> ranked(Store store, ToIntFunction<User> score) {
        List<User> list = new ArrayList<>();
        for (User u : store.users.values()) if (score.applyAsInt(u) > 0) list.add(u);
        list.sort(Comparator.comparingInt(score).reversed().thenComparingInt(u -> u.id));
        return list;
    }

    private static List<Object> board(List<User> ranked, ToIntFunction<User> score, int size) {
        List<Object> board = new ArrayList<>();
        for (User u : ranked.subList(0, Math.min(size, ranked.size()))) {
            board.add(Json.obj("userid", u.id, "nick", u.nick, "headshow", u.profile.getOrDefault("headshow", ""),
                    "power", score.applyAsInt(u)));
        }
        return board;
    }

    /** Both boards; the caller's ranking is 0 when not on a board. */
    private static Rpc.Reply board(Rpc.Call c) {
        ToIntFunction<User> power = u -> power(c.store, u);
        ToIntFunction<User> best = u -> bestPower(c.store, u);
        List<User> byPower = ranked(c.store, power);
        List<User> byBest = ranked(c.store, best);
        int size = num(cfg(c.store), "board_size");
        User me = c.user;
        return Rpc.Reply.ok(Json.obj(
                "board", Json.obj("power", board(byPower, power, size), "historyPower", board(byBest, best, size)),
                "user", Json.obj("userid", me.id, "nick", me.nick, "sex", me.sex,
                        "headshow", me.profile.getOrDefault("headshow", ""),
                        "power", power.applyAsInt(me), "powerRanking", byPower.indexOf(me) + 1,
                        "historyPower", best.applyAsInt(me), "historyPowerRanking", byBest.indexOf(me) + 1)));
    }

    /** The props the player holds (ids 0..14), with their counts. */
    @SuppressWarnings("unchecked")
    private static Rpc.Reply userItems(Rpc.Call c) {
        Lover l = WinterLoveArea.lover(c.store, c.user);
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> item : (List<Map<String, Object>>) cfg(c.store).get("items")) {
            int n = l.items.getOrDefault(num(item, "id"), 0);
            if (n > 0) {
                items.add(Json.obj("id", item.get("id"), "name", item.get("name"), "content", item.get("content"),
                        "num", n, "price", item.get("price")));
            }
        }
        return Rpc.Reply.ok(Json.obj("items", items));
    }
}
