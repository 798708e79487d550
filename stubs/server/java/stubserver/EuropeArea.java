// Stands in for the back-end servers' Europe-trip endpoints (mod=maideurope: act=getUserStatus,
// toTravel, checkPostcard, postPostcard): free tickets each day and bought ones, trips to the open
// cities that win random postcards of the city, and postcards posted from the cards held; and what a
// paid ticket order (payfor 3) grants. Cities and ticket packages are seeded from data/europe.json.
package stubserver;

import static stubserver.Json.num;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class EuropeArea {
    /** One user's trip: tickets, the cards held (by card id) and the cards ever won. */
    public static final class Trip {
        public int paidTickets;
        public long freeDay = -1;
        public int freeUsed;
        public final Map<String, Integer> cards = new LinkedHashMap<>();
        public final Set<String> won = new TreeSet<>();
        public int rank;
    }

    /** Postcards posted, oldest first. */
    public final List<Map<String, Object>> postcards = new ArrayList<>();
    private int completed;

    static void register(StubServer s) {
        EuropeArea a = new EuropeArea();
        s.web.act("getUserStatus", f -> a.withUser(f, u -> a.status(f, u)));
        s.web.act("toTravel", f -> a.withUser(f, u -> a.travel(f, u)));
        s.web.act("checkPostcard", f -> a.withUser(f, u -> a.album(f, u)));
        s.web.act("postPostcard", f -> a.withUser(f, u -> a.post(f, u)));
        // payfor 3: tickets; the package is known by its price (total_fee, in cents).
        s.store.onPaid("3", (u, o) -> {
            for (Map<String, Object> p : maps(s.store.map("europe.json").get("ticket_packages"))) {
                if (num(p, "total_fee") == o.amount) trip(u).paidTickets += num(p, "tickets");
            }
        });
    }

    public static Trip trip(User u) {
        return (Trip) u.area.computeIfAbsent("europe", k -> new Trip());
    }

    private Object withUser(Web.Form f, java.util.function.Function<User, Object> h) {
        User u = f.store.byToken(f.str("token"));
        return u == null ? Json.obj("ret", 2, "msg", "invalid token") : h.apply(u);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Object list) {
        return (List<Map<String, Object>>) list;
    }

    private static List<Map<String, Object>> cities(Store store) {
        return maps(store.map("europe.json").get("cities"));
    }

    private static int cardsPerCity(Store store) {
        return num(store.map("europe.json"), "cards_per_city");
    }

    /** Free tickets left today: a number a day (more for VIP), counted afresh each day. */
    private static int freeLeft(Store store, User u) {
        Trip t = trip(u);
        long today = PublicArea.local(store.now()).toLocalDate().toEpochDay();
        if (t.freeDay != today) {
            t.freeDay = today;
            t.freeUsed = 0;
        }
        Map<String, Object> cfg = store.map("europe.json");
        int perDay = num(cfg, u.isVip(store.now()) ? "vip_free_tickets_per_day" : "free_tickets_per_day");
        return Math.max(0, perDay - t.freeUsed);
    }

    private static Map<String, Object> card(String cardid) {
        String base = "http://files.example/app/europe/card_" + cardid;
        return Json.obj("cardid", cardid, "url", base + ".jpg", "thumbnail", base + "_thumb.jpg");
    }

    private Object status(Web.Form f, User u) {
        Trip t = trip(u);
        int per = cardsPerCity(f.store);
        Map<String, Object> process = new LinkedHashMap<>();
        for (Map<String, Object> c : cities(f.store)) {
            String id = (String) c.get("id");
            int have = 0;
            for (int k = 1; k <= per; k++) if (t.won.contains(id + "0" + k)) have++;
            process.put(id, Json.obj("city_name", c.get("name"), "status", Boolean.TRUE.equals(c.get("open")) ? 1 : 0,
                    "all_card", per, "user_card", have));
        }
        return Json.obj("ret", 0, "data", Json.obj("all_card", per * cities(f.store).size(), "user_card", t.won.size(),
                "rank", t.rank, "complete_stat", completed, "free_ticket", freeLeft(f.store, u),
                "pay_ticket", t.paidTickets, "process", process));
    }

    private Object travel(Web.Form f, User u) {
        Trip t = trip(u);
        int n = f.num("num", 0);
        if (n != 1 && n != 5) return Json.obj("ret", 1, "msg", "num must be 1 or 5");
        Map<String, Object> city = null;
        for (Map<String, Object> c : cities(f.store)) if (c.get("id").equals(f.str("cityid"))) city = c;
        if (city == null) return Json.obj("ret", 1, "msg", "no such city");
        if (!Boolean.TRUE.equals(city.get("open"))) return Json.obj("ret", 1, "msg", "city not open");
        int free = freeLeft(f.store, u);
        if (free + t.paidTickets < n) return Json.obj("ret", 1, "msg", "not enough tickets");
        int fromFree = Math.min(free, n);
        t.freeUsed += fromFree;
        t.paidTickets -= n - fromFree;
        List<Object> won = new ArrayList<>();
        int per = cardsPerCity(f.store);
        for (int i = 0; i < n; i++) {
            String cardid = city.get("id") + "0" + (1 + f.store.random.nextInt(per));
            t.cards.merge(cardid, 1, Integer::sum);
            t.won.add(cardid);
            won.add(card(cardid));
        }
        if (t.rank == 0 && t.won.size() == per * cities(f.store).size()) t.rank = ++completed;
        return Json.obj("ret", 0, "data", Json.obj("card", won));
    }

    private Object album(Web.Form f, User u) {
        Trip t = trip(u);
        Map<String, Object> byCity = new LinkedHashMap<>();
        for (Map<String, Object> c : cities(f.store)) {
            String id = (String) c.get("id");
            Map<String, Object> stat = new LinkedHashMap<>();
            for (int k = 1; k <= cardsPerCity(f.store); k++) {
                String cardid = id + "0" + k;
                Map<String, Object> one = card(cardid);
                one.remove("cardid");
                one.put("num", t.cards.getOrDefault(cardid, 0));
                one.put("status", t.won.contains(cardid) ? 1 : 0);
                stat.put(cardid, one);
            }
            byCity.put(id, Json.obj("card_stat", stat));
        }
        return Json.obj("ret", 0, "data", Json.obj("card", byCity));
    }

    private Object post(Web.Form f, User u) {
        Trip t = trip(u);
        String cardid = f.str("cardid");
        if (f.str("content").isEmpty()) return Json.obj("ret", 1, "msg", "empty postcard");
        if (!cardid.startsWith(f.str("cityid") + "0") || t.cards.getOrDefault(cardid, 0) < 1) {
            return Json.obj("ret", 1, "msg", "no such card");
        }
        t.cards.merge(cardid, -1, Integer::sum);
        postcards.add(Json.obj("userid", u.id, "cityid", f.str("cityid"), "cardid", cardid,
                "content", f.str("content"), "address", f.str("address"), "time", f.store.now()));
        return Json.obj("ret", 0);
    }
}
