// Stands in for the back-end servers' winter love college and explore (winterlove.lesson_*,
// winterlove.adventure_*), from stubs/server/data/winterlove_college.json: a lesson spends its energy
// and adds gpa and power, every accident_interval-th study of a lesson raises a sudden event instead,
// resolved by A/B or by C with the event's item (from the player's props); a stage spends its energy,
// raises a sudden event, and the choice scores stars (A: 1, B: by power against the stage's power,
// C: 5 with the item) and experience; a stage opens once the stage before it has a star, a scene once
// the scene before it has unlock_stars stars. Energy, power, experience and props are WinterLoveArea's.
package stubserver;

import java.util.List;
import java.util.Map;

public final class WinterLoveCollegeArea {
    private static final String DATA = "winterlove_college.json";

    /** One player's college and explore progress (index 1..3 = lesson; [place-1][level-1] = stars). */
    public static final class State {
        public final int[] gpa = new int[4];
        public final int[] studies = new int[4];
        /** Pending sudden event of a lesson: index into lesson_sudden + 1; 0 = none. */
        public final int[] pending = new int[4];
        public final int[][] stars = new int[6][6];
        /** The stage entered and not yet resolved: {place, level}; null = none. */
        public int[] adventure;
    }

    static void register(StubServer s) {
        Rpc rpc = s.rpc;
        rpc.on("winterlove.lesson_main_page", WinterLoveCollegeArea::lessonPage);
        rpc.on("winterlove.lesson_study", WinterLoveCollegeArea::study);
        rpc.on("winterlove.lesson_special_choice", WinterLoveCollegeArea::specialChoice);
        rpc.on("winterlove.adventure_main_page", WinterLoveCollegeArea::adventurePage);
        rpc.on("winterlove.adventure_list", WinterLoveCollegeArea::adventureList);
        rpc.on("winterlove.adventure_level", WinterLoveCollegeArea::adventureLevel);
        rpc.on("winterlove.adventure_choice", WinterLoveCollegeArea::adventureChoice);
    }

    public static State state(User u) {
        return (State) u.area.computeIfAbsent("winterlove_college", k -> new State());
    }

    private static Object cfg(Store store, String key) {
        return store.map(DATA).get(key);
    }

    private static int num(Object o) {
        return ((Number) o).intValue();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> at(Object list, int i) {
        return (Map<String, Object>) ((List<Object>) list).get(i);
    }

    // ---- college

    @SuppressWarnings("unchecked")
    private static int[] thresholds(Store store) {
        return ((List<Object>) cfg(store, "gpa_thresholds")).stream().mapToInt(WinterLoveCollegeArea::num).toArray();
    }

    private static Rpc.Reply lessonPage(Rpc.Call c) {
        State st = state(c.user);
        int[] next = thresholds(c.store);
        Map<String, Object> info = Json.obj();
        for (int id = 1; id <= 3; id++) {
            int phase = 0;
            while (phase < next.length - 1 && st.gpa[id] >= next[phase]) phase++;
            info.put("lesson_" + id, Json.obj("gpa", st.gpa[id], "next_gpa", next[phase], "gpa_phase", phase,
                    "is_lock", st.gpa[id] < next[next.length - 1] ? 1 : 0,
                    "accident_interval", cfg(c.store, "accident_interval"), "current_special_id", st.pending[id]));
        }
        return Rpc.Reply.ok(Json.obj("user", user(c), "lesson_info", info));
    }

    private static Map<String, Object> user(Rpc.Call c) {
        return WinterLoveArea.user(c.store, WinterLoveArea.lover(c.store, c.user));
    }

    @SuppressWarnings("unchecked")
    private static Rpc.Reply study(Rpc.Call c) {
        int id = c.num("lessonid");
        Map<String, Object> lesson = (Map<String, Object>) ((Map<String, Object>) cfg(c.store, "lessons")).get(String.valueOf(id));
        if (lesson == null) return Rpc.Reply.refuse("没有这门课");
        State st = state(c.user);
        if (st.pending[id] > 0) return Rpc.Reply.ok(Json.obj("sudden", sudden(c, at(cfg(c.store, "lesson_sudden"), st.pending[id] - 1))));
        int[] next = thresholds(c.store);
        if (st.gpa[id] >= next[next.length - 1]) return Rpc.Reply.refuse("这门课已经修满了");
        WinterLoveArea.Lover l = WinterLoveArea.lover(c.store, c.user);
        int e = WinterLoveArea.energy(c.store, l);
        if (e < num(lesson.get("energy"))) return Rpc.Reply.refuse("当前体力值不足，快去补充体力吧~");
        WinterLoveArea.setEnergy(c.store, l, e - num(lesson.get("energy")));
        int interval = num(cfg(c.store, "accident_interval"));
        if (++st.studies[id] % interval == 0) {
            List<Object> events = (List<Object>) cfg(c.store, "lesson_sudden");
            int mine = 0, want = st.studies[id] / interval - 1;
            for (int i = 0; i < events.size(); i++) if (num(at(events, i).get("lesson")) == id) mine++;
            for (int i = 0, k = 0; i < events.size(); i++) {
                if (num(at(events, i).get("lesson")) == id && k++ == want % mine) st.pending[id] = i + 1;
            }
            return Rpc.Reply.ok(Json.obj("sudden", sudden(c, at(events, st.pending[id] - 1))));
        }
        return Rpc.Reply.ok(Json.obj("lesson", learn(c.store, st, l, id, lesson)));
    }

    /** Adds a lesson result's gpa (up to the last threshold) and power; returns the reply's lesson. */
    private static Map<String, Object> learn(Store store, State st, WinterLoveArea.Lover l, int id, Map<String, Object> r) {
        int[] next = thresholds(store);
        st.gpa[id] = Math.min(next[next.length - 1], st.gpa[id] + num(r.get("gpa")));
        l.power += num(r.get("power"));
        return Json.obj("content", r.get("content"), "gpa", r.get("gpa"), "power", r.get("power"));
    }

    /** The reply's sudden: the question and its item with the player's count of it. */
    private static Map<String, Object> sudden(Rpc.Call c, Map<String, Object> event) {
        int item = num(event.get("item"));
        Map<String, Object> info = at(c.store.map("winterlove_us.json").get("items"), item);
        int own = WinterLoveArea.lover(c.store, c.user).items.getOrDefault(item, 0);
        return Json.obj("question", event.get("question"), "item", Json.obj("id", item, "name", info.get("name"),
                "content", info.get("content"), "price", info.get("price"), "num", own));
    }

    /** Choice C spends one of the event's item; false when the player has none. */
    private static boolean useItem(WinterLoveArea.Lover l, Map<String, Object> event) {
        int item = num(event.get("item"));
        int have = l.items.getOrDefault(item, 0);
        if (have <= 0) return false;
        l.items.put(item, have - 1);
        return true;
    }

    @SuppressWarnings("unchecked")
    private static Rpc.Reply specialChoice(Rpc.Call c) {
        int id = c.num("lessonid");
        String choice = c.str("choice");
        State st = state(c.user);
        if (id < 1 || id > 3 || st.pending[id] == 0) return Rpc.Reply.refuse("没有待处理的突发事件");
        if (!List.of("A", "B", "C").contains(choice)) return Rpc.Reply.refuse("请选择A、B或C");
        Map<String, Object> event = at(cfg(c.store, "lesson_sudden"), st.pending[id] - 1);
        WinterLoveArea.Lover l = WinterLoveArea.lover(c.store, c.user);
        if ("C".equals(choice) && !useItem(l, event)) return Rpc.Reply.refuse("道具不足");
        st.pending[id] = 0;
        return Rpc.Reply.ok(Json.obj("lesson", learn(c.store, st, l, id, (Map<String, Object>) event.get(choice))));
    }

    // ---- explore

    private static int sceneStars(State st, int place) {
        int sum = 0;
        for (int s : st.stars[place - 1]) sum += s;
        return sum;
    }

    private static boolean placeOpen(Store store, State st, int place) {
        return place == 1 || sceneStars(st, place - 1) >= num(cfg(store, "unlock_stars"));
    }

    private static Rpc.Reply adventurePage(Rpc.Call c) {
        State st = state(c.user);
        List<Object> scenes = new java.util.ArrayList<>();
        for (int p = 1; p <= 6; p++) scenes.add(Json.obj("status", placeOpen(c.store, st, p) ? 1 : 0));
        return Rpc.Reply.ok(Json.obj("user", user(c), "adventure", scenes));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> stage(Store store, int place, int level) {
        return (List<Object>) ((List<Object>) ((List<Object>) cfg(store, "places")).get(place - 1)).get(level - 1);
    }

    private static Rpc.Reply adventureList(Rpc.Call c) {
        int place = c.num("placeid");
        if (place < 1 || place > 6) return Rpc.Reply.refuse("没有这个场景");
        State st = state(c.user);
        List<Object> levels = new java.util.ArrayList<>();
        for (int lv = 1; lv <= 6; lv++) {
            List<Object> s = stage(c.store, place, lv);
            levels.add(Json.obj("levelid", lv, "energy", s.get(0), "power", s.get(1), "star", st.stars[place - 1][lv - 1],
                    "precondition", lv - 1, "url", String.format((String) cfg(c.store, "boss_url"), place, lv)));
        }
        return Rpc.Reply.ok(Json.obj("placeid", place, "user", user(c), "level", levels));
    }

    private static Map<String, Object> adventureEvent(Store store, int[] adventure) {
        List<?> events = (List<?>) cfg(store, "adventure_sudden");
        return at(events, ((adventure[0] - 1) * 6 + adventure[1] - 1) % events.size());
    }

    private static Rpc.Reply adventureLevel(Rpc.Call c) {
        int place = c.num("placeid"), level = c.num("levelid");
        if (place < 1 || place > 6 || level < 1 || level > 6) return Rpc.Reply.refuse("没有这个关卡");
        State st = state(c.user);
        if (!placeOpen(c.store, st, place)) return Rpc.Reply.refuse("前一关卡至少集满28颗星星才可进入");
        if (level > 1 && st.stars[place - 1][level - 2] <= 0) return Rpc.Reply.refuse("请先通过上一关");
        WinterLoveArea.Lover l = WinterLoveArea.lover(c.store, c.user);
        int e = WinterLoveArea.energy(c.store, l), cost = num(stage(c.store, place, level).get(0));
        if (e < cost) return Rpc.Reply.refuse("体力不够了，快去补充吧");
        WinterLoveArea.setEnergy(c.store, l, e - cost);
        st.adventure = new int[]{place, level};
        return Rpc.Reply.ok(Json.obj("sudden", sudden(c, adventureEvent(c.store, st.adventure))));
    }

    private static Rpc.Reply adventureChoice(Rpc.Call c) {
        String choice = c.str("choice");
        State st = state(c.user);
        if (st.adventure == null) return Rpc.Reply.refuse("请先进入关卡");
        if (!List.of("A", "B", "C").contains(choice)) return Rpc.Reply.refuse("请选择A、B或C");
        int place = st.adventure[0], level = st.adventure[1];
        Map<String, Object> event = adventureEvent(c.store, st.adventure);
        WinterLoveArea.Lover l = WinterLoveArea.lover(c.store, c.user);
        if ("C".equals(choice) && !useItem(l, event)) return Rpc.Reply.refuse("道具不足");
        int need = num(stage(c.store, place, level).get(1));
        int star = "A".equals(choice) ? 1 : "C".equals(choice) ? 5 : l.power < need ? 0 : Math.min(5, 1 + 2 * l.power / need);
        String content = (String) event.get("B".equals(choice) ? (star > 0 ? "B_win" : "B_lose") : choice);
        int exp = star * num(cfg(c.store, "exp_per_star")) * place;
        WinterLoveArea.addExperience(c.store, l, exp);
        st.stars[place - 1][level - 1] = Math.max(st.stars[place - 1][level - 1], star);
        st.adventure = null;
        return Rpc.Reply.ok(Json.obj("adventure", Json.obj("content", content, "exp", exp, "star", star)));
    }
}
