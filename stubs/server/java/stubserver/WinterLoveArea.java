// Stands in for the back-end servers' winter love story game (winterlove.*): the player's energy
// (spent by answers, refilled one point per interval of the store's clock up to the maximum, and by
// energy bottles), the story in stubs/server/data/winterlove.json (an answer adds its experience,
// levels follow the experience, a chapter waits for its level, the last answer ends the story), the
// story reset and the bottles of a paid energy order.
package stubserver;

import java.util.List;
import java.util.Map;

public final class WinterLoveArea {
    /** One player's game state. Energy is as of energyTime; refill is computed lazily. */
    public static final class Lover {
        public int energy;
        public long energyTime;
        public int level = 1;
        public int experience;
        public int step;
        public final Map<String, Integer> energyItems = new java.util.LinkedHashMap<>();
        public int power;
        public final Map<Integer, Integer> items = new java.util.LinkedHashMap<>();
    }

    static void register(StubServer s) {
        Rpc rpc = s.rpc;
        rpc.on("winterlove.main_page", c -> Rpc.Reply.ok(user(c.store, lover(c))));
        rpc.on("winterlove.story_main_page", WinterLoveArea::storyPage);
        rpc.on("winterlove.story_answer_story", WinterLoveArea::answer);
        rpc.on("winterlove.reset_user", c -> {
            Lover l = lover(c);
            l.step = 0;
            l.level = 1;
            l.experience = 0;
            return Rpc.Reply.ok(Json.obj());
        });
        rpc.on("winterlove.use_energy_item", WinterLoveArea::useEnergyItem);
        // payfor 24: energy bottles; the amount is the price in fen of one of energy_packs
        // (EnergyDialog's packs), which names the bottle and the count. Another amount grants nothing.
        s.store.onPaid("24", (u, o) -> {
            List<?> pack = (List<?>) s.store.pack("winterlove.json", "energy_packs", o.amount);
            if (pack != null) lover(s.store, u).energyItems.merge((String) pack.get(0), ((Number) pack.get(1)).intValue(), Integer::sum);
        });
    }

    public static Lover lover(Store store, User u) {
        return (Lover) u.area.computeIfAbsent("winterlove", k -> {
            Lover l = new Lover();
            l.energy = cfg(store, "max_energy");
            l.energyTime = store.now();
            return l;
        });
    }

    private static Lover lover(Rpc.Call c) {
        return lover(c.store, c.user);
    }

    private static int cfg(Store store, String key) {
        return ((Number) store.map("winterlove.json").get(key)).intValue();
    }

    /** Energy now: the stored value plus one point per whole interval since, up to the maximum. */
    public static int energy(Store store, Lover l) {
        int max = cfg(store, "max_energy");
        if (l.energy >= max) return l.energy;
        long gained = (store.now() - l.energyTime) / cfg(store, "seconds_per_energy");
        return (int) Math.min(max, l.energy + gained);
    }

    /** Sets the energy as of now (keeping the seconds already run towards the next point). */
    public static void setEnergy(Store store, Lover l, int value) {
        int per = cfg(store, "seconds_per_energy");
        long now = store.now();
        long partial = l.energy >= cfg(store, "max_energy") ? 0 : (now - l.energyTime) % per;
        l.energy = value;
        l.energyTime = now - (value >= cfg(store, "max_energy") ? 0 : partial);
    }

    /** Seconds until the energy is full again; 0 when full. */
    private static long recoverTime(Store store, Lover l) {
        int max = cfg(store, "max_energy");
        int e = energy(store, l);
        if (e >= max) return 0;
        int per = cfg(store, "seconds_per_energy");
        return (long) (max - e) * per - (store.now() - l.energyTime) % per;
    }

    public static Map<String, Object> user(Store store, Lover l) {
        return Json.obj("energy", energy(store, l), "receverTime", recoverTime(store, l),
                "level", l.level, "experience", l.experience, "levelThreshold", threshold(store, l), "power", l.power,
                "energyItem", Json.obj("small", l.energyItems.getOrDefault("small", 0),
                        "medium", l.energyItems.getOrDefault("medium", 0), "big", l.energyItems.getOrDefault("big", 0)));
    }

    /** Adds experience; each time it reaches the level's threshold the level rises and the threshold is spent. */
    public static void addExperience(Store store, Lover l, int gained) {
        l.experience += gained;
        while (l.experience >= threshold(store, l)) {
            l.experience -= threshold(store, l);
            l.level++;
        }
    }

    private static int threshold(Store store, Lover l) {
        return cfg(store, "level_threshold") * l.level;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> story(Store store) {
        return (List<Map<String, Object>>) store.map("winterlove.json").get("story");
    }

    private static Map<String, Object> question(Map<String, Object> node) {
        return Json.obj("chapter", node.get("chapter"), "question", node.get("question"),
                "answer_level", node.get("level"), "choices", Json.obj(
                        "A", Json.obj("text", ((Map<?, ?>) node.get("A")).get("text")),
                        "B", Json.obj("text", ((Map<?, ?>) node.get("B")).get("text"))));
    }

    /** 2: the story is over; 1: the next part waits for a higher level; else 0. */
    private static int state(Store store, Lover l) {
        List<Map<String, Object>> story = story(store);
        if (l.step >= story.size()) return 2;
        return ((Number) story.get(l.step).get("level")).intValue() > l.level ? 1 : 0;
    }

    private static Map<String, Object> current(Store store, Lover l) {
        List<Map<String, Object>> story = story(store);
        return story.get(Math.min(l.step, story.size() - 1));
    }

    private static Rpc.Reply storyPage(Rpc.Call c) {
        Lover l = lover(c);
        return Rpc.Reply.ok(Json.obj("answerCode", state(c.store, l), "user", user(c.store, l),
                "question", question(current(c.store, l))));
    }

    @SuppressWarnings("unchecked")
    private static Rpc.Reply answer(Rpc.Call c) {
        Lover l = lover(c);
        String choice = c.str("choice");
        if (!"A".equals(choice) && !"B".equals(choice)) return Rpc.Reply.refuse("请选择A或B");
        if (state(c.store, l) != 0) return Rpc.Reply.refuse("剧情还没解锁");
        int cost = cfg(c.store, "answer_energy");
        int e = energy(c.store, l);
        if (e < cost) return Rpc.Reply.refuse("体力不足");
        setEnergy(c.store, l, e - cost);
        Map<String, Object> node = current(c.store, l);
        Map<String, Object> reply = (Map<String, Object>) node.get(choice);
        addExperience(c.store, l, ((Number) reply.get("experience")).intValue());
        l.step++;
        int code = state(c.store, l);
        if (code == 0 && !current(c.store, l).get("chapter").equals(node.get("chapter"))) code = 3;
        return Rpc.Reply.ok(Json.obj("answerCode", code, "user", user(c.store, l),
                "question", question(current(c.store, l)),
                "reply", Json.obj("reply", reply.get("reply"), "narrator", reply.get("narrator"),
                        "experience", reply.get("experience"))));
    }

    @SuppressWarnings("unchecked")
    private static Rpc.Reply useEnergyItem(Rpc.Call c) {
        Lover l = lover(c);
        String item = c.str("item");
        int num = c.num("num");
        Map<String, Object> per = (Map<String, Object>) c.store.map("winterlove.json").get("energy_items");
        if (!per.containsKey(item) || num <= 0) return Rpc.Reply.refuse("道具或数量不对");
        int have = l.energyItems.getOrDefault(item, 0);
        if (have < num) return Rpc.Reply.refuse("道具不足");
        l.energyItems.put(item, have - num);
        setEnergy(c.store, l, energy(c.store, l) + ((Number) per.get(item)).intValue() * num);
        return Rpc.Reply.ok(Json.obj());
    }
}
