// Stands in for the back-end servers' fun quiz (fun_quiz.*) and new-year eggs (break_eggs.*) JSON-RPC
// methods, seeded from stubs/server/data/fun_quiz.json and new_year.json; and what paid orders for quiz
// cards (payfor 16) and hammers (22) grant.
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

public final class QuizEggArea {
    private static final String QUIZ = "fun_quiz.json";
    private static final String EGGS = "new_year.json";

    /** Fun quiz state of one user. */
    public static final class Quiz {
        public int totalPoints;
        public int convertablePoints;
        public int paidCards;
        public int freeUsed;
        public LocalDate freeDay;
        public int resetCards;
        /** The running round: quiz type 1..3 and level 1..4 (0 = no round), its score and right answers. */
        public int type;
        public int level;
        public int currentPoints;
        public int currentRoundRight;
        public int question;
        /** Best timed-mode (level 4) score per quiz type. */
        public final Map<String, Integer> challenge = new HashMap<>();
        public final Set<Integer> taken = new TreeSet<>();
    }

    /** New-year egg state of one user. */
    public static final class Eggs {
        /** When the egg in the yard started to grow (epoch seconds). */
        public long eggStart;
        public int blessValue;
        public int hammer;
        /** Index of the park quiz waiting for an answer, or -1. */
        public int pendingQuiz = -1;
        public final Set<Integer> taken = new TreeSet<>();
        public final List<Map<String, Object>> records = new ArrayList<>();
    }

    static void register(StubServer s) {
        QuizEggArea a = new QuizEggArea();
        Rpc rpc = s.rpc;
        rpc.on("fun_quiz.main_page", a::quizPage);
        rpc.on("fun_quiz.enter_quiz", a::enterQuiz);
        rpc.on("fun_quiz.answer_quiz", a::answerQuiz);
        rpc.on("fun_quiz.use_reset_card", a::useResetCard);
        rpc.on("fun_quiz.settle_points", a::settlePoints);
        rpc.on("fun_quiz.get_package", a::quizPackage);
        rpc.on("fun_quiz.board", a::board);
        rpc.open("fun_quiz.hall_of_fame", a::hall);
        rpc.open("break_eggs.main_page", a::eggPage);
        rpc.on("break_eggs.get_break_egg", a::breakEgg);
        rpc.on("break_eggs.fairyland_page", a::parkPage);
        rpc.on("break_eggs.fairyland_break_eggs", a::parkBreak);
        rpc.on("break_eggs.answer_quiz", a::answerEggQuiz);
        rpc.open("break_eggs.package_list", a::packageList);
        rpc.on("break_eggs.get_package", a::eggPackage);
        rpc.on("break_eggs.exchange_gift", a::exchangeGift);
        rpc.on("break_eggs.user_exchange_record", a::records);

        Store store = s.store;
        // Quiz cards and reset cards are both sold as "16"; their packs differ in price.
        store.onPaid("16", (u, o) -> {
            quiz(store, u).paidCards += store.packSize(QUIZ, "card_packs", o.amount);
            quiz(store, u).resetCards += store.packSize(QUIZ, "reset_packs", o.amount);
        });
        store.onPaid("22", (u, o) -> eggs(store, u).hammer += store.packSize(EGGS, "hammer_packs", o.amount));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> rows(Store store, String file, String key) {
        return (List<Map<String, Object>>) store.map(file).get(key);
    }

    private static Object headshow(User u) {
        return u.profile.getOrDefault("headshow", "");
    }

    // ---- fun quiz

    public static Quiz quiz(Store store, User u) {
        return (Quiz) u.area.computeIfAbsent("fun_quiz", k -> {
            Quiz q = new Quiz();
            q.resetCards = num(store.map(QUIZ), "start_reset_cards");
            Object seed = ((Map<?, ?>) store.map(QUIZ).get("points_seed")).get(String.valueOf(u.id));
            if (seed != null) q.totalPoints = ((Number) seed).intValue();
            return q;
        });
    }

    private static int freeLeft(Store store, Quiz q) {
        LocalDate today = PublicArea.local(store.now()).toLocalDate();
        if (!today.equals(q.freeDay)) {
            q.freeDay = today;
            q.freeUsed = 0;
        }
        return Math.max(0, num(store.map(QUIZ), "free_cards_per_day") - q.freeUsed);
    }

    /** Score needed for a level of a type; the timed level (4) needs the third level's score. */
    @SuppressWarnings("unchecked")
    static int unlockScore(Store store, int type, int level) {
        List<Number> limits = (List<Number>) ((Map<String, Object>) store.map(QUIZ).get("unlock")).get(String.valueOf(type));
        return limits.get(Math.min(level, 3) - 1).intValue();
    }

    /** Users on the board, best first (only those with points). */
    private static List<User> ranked(Store store) {
        List<User> users = new ArrayList<>();
        for (User u : store.users.values()) if (quiz(store, u).totalPoints > 0) users.add(u);
        users.sort((x, y) -> quiz(store, y).totalPoints - quiz(store, x).totalPoints);
        return users;
    }

    private static Map<String, Object> quizUser(Store store, User u) {
        Quiz q = quiz(store, u);
        int free = freeLeft(store, q);
        int rank = ranked(store).indexOf(u) + 1;
        return Json.obj("rank", rank, "nick", u.nick, "headshow", headshow(u), "currentPoints", q.currentPoints,
                "currentRoundRight", q.currentRoundRight, "totalPoints", q.totalPoints, "difficulity", q.type,
                "locked", 0, "resetCard", q.resetCards, "freeQuizCard", free, "paidQuizCard", q.paidCards,
                "quizCard", free + q.paidCards, "convertablePoints", q.convertablePoints,
                "challenge", Json.obj("1", q.challenge.getOrDefault("1", 0), "2", q.challenge.getOrDefault("2", 0),
                        "3", q.challenge.getOrDefault("3", 0)));
    }

    private List<Object> boardRows(Store store) {
        List<Object> rows = new ArrayList<>();
        List<User> users = ranked(store);
        for (int i = 0; i < users.size(); i++) {
            User u = users.get(i);
            rows.add(Json.obj("index", i + 1, "userid", u.id, "nick", u.nick, "headshow", headshow(u),
                    "total_points", quiz(store, u).totalPoints));
        }
        return rows;
    }

    private Reply quizPage(Call c) {
        Quiz q = quiz(c.store, c.user);
        List<Object> packages = new ArrayList<>();
        for (Map<String, Object> p : rows(c.store, QUIZ, "packages")) {
            packages.add(Json.obj("giftid", p.get("giftid"), "requirement", p.get("requirement"),
                    "status", q.taken.contains(num(p, "giftid")) ? 1 : 0));
        }
        return Reply.ok(Json.obj("user", quizUser(c.store, c.user), "rank", boardRows(c.store), "package", packages));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> questions(Store store, int type) {
        return (List<Map<String, Object>>) ((Map<String, Object>) store.map(QUIZ).get("questions")).get(String.valueOf(type));
    }

    private static Map<String, Object> quizJson(Map<String, Object> item) {
        return Json.obj("question", item.getOrDefault("question", ""), "pic", item.getOrDefault("pic", ""),
                "choices", Json.obj("A", item.get("A"), "B", item.get("B"), "C", item.get("C"), "D", item.get("D")));
    }

    /** Starts a round of a type and level: the level must be unlocked, and one card (free first) is used. */
    private Reply enterQuiz(Call c) {
        Quiz q = quiz(c.store, c.user);
        int type = c.num("difficulity", 0);
        int level = c.num("dif_level", 0);
        if (type < 1 || type > 3 || level < 1 || level > 4) return Reply.refuse("没有这个关卡");
        if (q.totalPoints < unlockScore(c.store, type, level)) return Reply.refuse("关卡未开启");
        if (freeLeft(c.store, q) > 0) q.freeUsed++;
        else if (q.paidCards > 0) q.paidCards--;
        else return Reply.refuse("答题卡不足");
        q.type = type;
        q.level = level;
        q.currentPoints = 0;
        q.currentRoundRight = 0;
        // Questions go round in order, so a new round starts where the last one stopped.
        q.question = q.question % questions(c.store, type).size();
        return Reply.ok(Json.obj("quiz", quizJson(questions(c.store, type).get(q.question)), "user", quizUser(c.store, c.user)));
    }

    /** Judges the answer: a right one scores the level's points (points 0 = wrong); then the next question. */
    @SuppressWarnings("unchecked")
    private Reply answerQuiz(Call c) {
        Quiz q = quiz(c.store, c.user);
        if (q.level == 0) return Reply.refuse("请先开始答题");
        List<Map<String, Object>> list = questions(c.store, q.type);
        int points = 0;
        if (c.str("answer").equals(list.get(q.question).get("answer"))) {
            points = ((List<Number>) c.store.map(QUIZ).get("points_per_level")).get(q.level - 1).intValue();
            q.currentRoundRight++;
            q.currentPoints += points;
        }
        q.question = (q.question + 1) % list.size();
        return Reply.ok(Json.obj("points", points, "quiz", quizJson(list.get(q.question)), "user", quizUser(c.store, c.user)));
    }

    private Reply useResetCard(Call c) {
        Quiz q = quiz(c.store, c.user);
        if (q.resetCards <= 0) return Reply.refuse("重置卡不足");
        q.resetCards--;
        return Reply.ok();
    }

    /** The round's points go to the total (and the points for packages); a timed round may set a best. */
    private Reply settlePoints(Call c) {
        Quiz q = quiz(c.store, c.user);
        q.totalPoints += q.currentPoints;
        q.convertablePoints += q.currentPoints;
        if (q.level == 4) q.challenge.merge(String.valueOf(q.type), q.currentPoints, Math::max);
        q.level = 0;
        q.currentPoints = 0;
        q.currentRoundRight = 0;
        return Reply.ok();
    }

    private Reply quizPackage(Call c) {
        Quiz q = quiz(c.store, c.user);
        int giftid = c.num("giftid", 0);
        for (Map<String, Object> p : rows(c.store, QUIZ, "packages")) {
            if (num(p, "giftid") != giftid) continue;
            if (q.taken.contains(giftid)) return Reply.refuse("已经领取过了");
            if (q.convertablePoints < num(p, "requirement")) return Reply.refuse("积分不足");
            q.taken.add(giftid);
            c.user.gifts[giftid]++;
            return Reply.ok();
        }
        return Reply.refuse("没有这个礼包");
    }

    private Reply board(Call c) {
        Quiz q = quiz(c.store, c.user);
        return Reply.ok(Json.obj("user", Json.obj("nick", c.user.nick, "headshow", headshow(c.user),
                "totalPoints", q.totalPoints, "rank", ranked(c.store).indexOf(c.user) + 1), "board", boardRows(c.store)));
    }

    private Reply hall(Call c) {
        List<Object> hall = new ArrayList<>();
        for (Map<String, Object> h : rows(c.store, QUIZ, "hall")) {
            User u = c.store.users.get(num(h, "userid"));
            hall.add(Json.obj("rank", h.get("rank"), "period", h.get("period"), "score", h.get("score"),
                    "userid", h.get("userid"), "nick", u == null ? "" : u.nick, "headshow", u == null ? "" : headshow(u)));
        }
        return Reply.ok(Json.obj("hall", hall));
    }

    // ---- new-year eggs

    public static Eggs eggs(Store store, User u) {
        return (Eggs) u.area.computeIfAbsent("break_eggs", k -> {
            Eggs e = new Eggs();
            e.eggStart = store.now();
            return e;
        });
    }

    private static long remain(Store store, Eggs e) {
        return Math.max(0, num(store.map(EGGS), "grow_seconds") - (store.now() - e.eggStart));
    }

    private Reply eggPage(Call c) {
        if (c.user == null) return Reply.refuse("请先登录");
        Eggs e = eggs(c.store, c.user);
        return Reply.ok(Json.obj("egg", Json.obj("remainTime", remain(c.store, e), "blessValue", e.blessValue)));
    }

    /** Grants a prize: bless value (id 6), a limited gift, or a real prize that waits for a post form. */
    private static Map<String, Object> grant(Store store, User u, Map<String, Object> prize, int isRight) {
        Eggs e = eggs(store, u);
        int id = num(prize, "id");
        int value = num(prize, "value");
        if (id == 6) e.blessValue += value;
        else if (id >= 100) e.records.add(Json.obj("id", e.records.size() + 1, "prize", id, "createtime", store.now(),
                "name", prize.get("name"), "phone", null, "express_num", "0"));
        else u.gifts[id] += value;
        return Json.obj("id", id, "name", prize.get("name"), "value", value, "is_right", isRight);
    }

    private static Map<String, Object> draw(Store store) {
        List<Map<String, Object>> prizes = rows(store, EGGS, "prizes");
        int total = 0;
        for (Map<String, Object> p : prizes) total += num(p, "weight");
        int r = store.random.nextInt(total);
        for (Map<String, Object> p : prizes) {
            r -= num(p, "weight");
            if (r < 0) return p;
        }
        return prizes.get(0);
    }

    /** Only a grown egg breaks; a new one starts growing. */
    private Reply breakEgg(Call c) {
        Eggs e = eggs(c.store, c.user);
        if (remain(c.store, e) > 0) return Reply.refuse("彩蛋还在成长中");
        e.eggStart = c.store.now();
        return Reply.ok(grant(c.store, c.user, draw(c.store), 1));
    }

    private Reply parkPage(Call c) {
        return Reply.ok(Json.obj("hammer", eggs(c.store, c.user).hammer));
    }

    /** A hammer breaks a park egg: a quiz to answer, or a prize. */
    @SuppressWarnings("unchecked")
    private Reply parkBreak(Call c) {
        Eggs e = eggs(c.store, c.user);
        if (e.hammer <= 0) return Reply.refuse("锤子不足");
        e.hammer--;
        if (c.store.random.nextInt(100) < num(c.store.map(EGGS), "quiz_chance")) {
            List<Map<String, Object>> qs = rows(c.store, EGGS, "questions");
            e.pendingQuiz = c.store.random.nextInt(qs.size());
            Map<String, Object> item = qs.get(e.pendingQuiz);
            return Reply.ok(Json.obj("quiz", Json.obj("question", item.get("question"),
                    "choices", Json.obj("A", item.get("A"), "B", item.get("B"), "C", item.get("C"), "D", item.get("D")))));
        }
        return Reply.ok(grant(c.store, c.user, draw(c.store), 1));
    }

    /** A right answer wins a prize, a wrong one the consolation prize. */
    @SuppressWarnings("unchecked")
    private Reply answerEggQuiz(Call c) {
        Eggs e = eggs(c.store, c.user);
        if (e.pendingQuiz < 0) return Reply.refuse("没有待回答的题目");
        Map<String, Object> item = rows(c.store, EGGS, "questions").get(e.pendingQuiz);
        e.pendingQuiz = -1;
        if (c.str("answer").equals(item.get("answer"))) return Reply.ok(grant(c.store, c.user, draw(c.store), 1));
        return Reply.ok(grant(c.store, c.user, (Map<String, Object>) c.store.map(EGGS).get("consolation"), 0));
    }

    private Reply packageList(Call c) {
        Eggs e = c.user == null ? new Eggs() : eggs(c.store, c.user);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> p : rows(c.store, EGGS, "packages")) {
            list.add(Json.obj("giftid", p.get("giftid"), "requirement", p.get("requirement"),
                    "status", e.taken.contains(num(p, "giftid")) ? 1 : 0));
        }
        return Reply.ok(Json.obj("package", list));
    }

    /** Bless value must reach the requirement, once per package; it gives the gift and hammers. */
    private Reply eggPackage(Call c) {
        Eggs e = eggs(c.store, c.user);
        int giftid = c.num("giftid", 0);
        for (Map<String, Object> p : rows(c.store, EGGS, "packages")) {
            if (num(p, "giftid") != giftid) continue;
            if (e.taken.contains(giftid)) return Reply.refuse("已经领取过了");
            if (e.blessValue < num(p, "requirement")) return Reply.refuse("祝福值不足");
            e.taken.add(giftid);
            c.user.gifts[giftid]++;
            e.hammer += num(p, "hammer");
            return Reply.ok();
        }
        return Reply.refuse("没有这个礼包");
    }

    /** Post info for a real prize: giftid is the record id, or the prize id of the newest record without a form. */
    private Reply exchangeGift(Call c) {
        Eggs e = eggs(c.store, c.user);
        if (c.str("phone").trim().isEmpty()) return Reply.refuse("手机号不能为空");
        int giftid = c.num("giftid", 0);
        Map<String, Object> target = null;
        for (Map<String, Object> r : e.records) {
            if (num(r, "id") == giftid || (num(r, "prize") == giftid && r.get("phone") == null)) target = r;
        }
        if (target == null) return Reply.refuse("没有这个奖品");
        target.put("phone", c.str("phone"));
        target.put("qq", c.str("qq"));
        target.put("location", c.str("location"));
        return Reply.ok();
    }

    private Reply records(Call c) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> r : eggs(c.store, c.user).records) {
            list.add(Json.obj("id", r.get("id"), "createtime", r.get("createtime"), "name", r.get("name"),
                    "phone", r.get("phone"), "express_num", r.get("express_num")));
        }
        return Reply.ok(Json.obj("list", list));
    }
}
