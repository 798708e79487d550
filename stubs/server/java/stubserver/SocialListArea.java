// Stands in for the back-end servers' side of the social list and the gift panel: the online-user list
// (sex and voice-intro filters, paging), today's charm ranking, the followed users, the system-message
// check that answers on the Socket.IO connection (SocketIoArea), the gift catalogue with the user's
// counts, sending gifts (charm, ledger, intimacy, chat message), a user's received gifts, the gift
// ticker data/receive_record.json, and what a paid gift order (payfor 6) grants. The follow calls and
// social.get_user_rank are OpProfileArea's. Seeded gift events (gift_records.json) count as today's; the
// seeded charm and gift totals in users.json already hold them.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Rpc.Call;
import stubserver.Rpc.Reply;

final class SocialListArea {
    private final StubServer server;
    private final SocketIoArea socket;
    /** Gift events, oldest first: {id, userid, opuserid, gift, num, usernick, opusernick}. */
    private final List<Map<String, Object>> records = new ArrayList<>();
    /** Charm received today, by user id; cleared when the day changes. */
    private final Map<Integer, Integer> todayCharm = new HashMap<>();
    private LocalDate today;

    private SocialListArea(StubServer server, SocketIoArea socket) {
        this.server = server;
        this.socket = socket;
    }

    @SuppressWarnings("unchecked")
    static void register(StubServer s) {
        SocialListArea a = new SocialListArea(s, SocketIoArea.register(s));
        Rpc rpc = s.rpc;
        Store store = s.store;
        rpc.on("social.get_online_user_list", a::onlineUsers);
        rpc.on("social.get_ranking", a::ranking);
        rpc.on("social.user_follow_page", a::followPage);
        rpc.on("censor.check_new_sys_msg", a::checkNewSysMsg);
        rpc.on("social.check_receive", c -> Reply.ok(Json.obj("gift", catalogue(c.store, c.user), "intimacy", 0)));
        rpc.on("social.social_gift", a::sendGift);
        rpc.open("social.get_receive_gift", c -> {
            User op = c.store.users.get(c.num("opuserid", -1));
            if (op == null) return Reply.refuse("用户不存在");
            List<Object> gifts = new ArrayList<>();
            int[] received = Social.receivedTotal(op);
            for (int type = 1; type < received.length; type++) {
                if (received[type] > 0) gifts.add(Json.obj("type", type, "count", received[type]));
            }
            return Reply.ok(Json.obj("gift", gifts));
        });
        s.web.path("/data/receive_record.json", f -> {
            List<Map<String, Object>> last = a.records.subList(Math.max(0, a.records.size() - 50), a.records.size());
            return Json.obj("ret", 0, "list", new ArrayList<>(last), "imageList", new ArrayList<>(last));
        });
        // payfor 6: gifts, detail = {"packageType":"","gift_list":[{"count":n,"giftType":t}]}.
        store.onPaid("6", (u, o) -> {
            Map<String, Object> detail = (Map<String, Object>) Json.parse(o.detail);
            for (Object g : (List<Object>) detail.get("gift_list")) {
                Map<String, Object> item = (Map<String, Object>) g;
                u.gifts[((Number) item.get("giftType")).intValue()] += ((Number) item.get("count")).intValue();
            }
        });
        for (Object o : store.list("gift_records.json")) {
            Map<String, Object> r = (Map<String, Object>) o;
            a.give(store, store.users.get(((Number) r.get("userid")).intValue()),
                    store.users.get(((Number) r.get("opuserid")).intValue()),
                    ((Number) r.get("gift")).intValue(), ((Number) r.get("num")).intValue(), true);
        }
    }

    /** The 46 gift types with the user's count, price (yuan) and charm. */
    @SuppressWarnings("unchecked")
    static List<Object> catalogue(Store store, User u) {
        List<Object> gifts = new ArrayList<>();
        for (Object o : store.list("social_gifts.json")) {
            Map<String, Object> g = (Map<String, Object>) o;
            int type = ((Number) g.get("type")).intValue();
            gifts.add(Json.obj("type", type, "count", u.gifts[type], "fee", g.get("fee"), "charm", g.get("charm")));
        }
        return gifts;
    }

    @SuppressWarnings("unchecked")
    private static int charmOf(Store store, int type) {
        Map<String, Object> g = (Map<String, Object>) store.list("social_gifts.json").get(type - 1);
        return ((Number) g.get("charm")).intValue();
    }

    private Map<Integer, Integer> todayCharm(Store store) {
        LocalDate day = PublicArea.local(store.now()).toLocalDate();
        if (!day.equals(today)) {
            today = day;
            todayCharm.clear();
        }
        return todayCharm;
    }

    /** num gifts of a type from one user to another: charm, counts, ledger, intimacy and the ticker. */
    private void give(Store store, User from, User to, int type, int num, boolean seeded) {
        int charm = charmOf(store, type) * num;
        if (!seeded) {
            to.profile.put("charm", to.intProfile("charm") + charm);
            to.profile.put("receivegiftcount", to.intProfile("receivegiftcount") + num);
        }
        todayCharm(store).merge(to.id, charm, Integer::sum);
        Social.receive(to, type, num);
        Social.addIntimacy(from, to, charm);
        records.add(Json.obj("id", String.valueOf(records.size() + 1), "userid", from.id, "opuserid", to.id,
                "gift", type, "num", num, "usernick", from.nick, "opusernick", to.nick));
    }

    private Reply sendGift(Call c) {
        User op = c.store.users.get(c.num("opuserid", -1));
        int type = c.num("gift");
        int num = c.num("num");
        if (op == null || op == c.user) return Reply.refuse("用户不存在");
        if (type < 1 || type > 46 || num < 1 || num > 9999) return Reply.refuse("礼物或数量不对");
        if (c.user.gifts[type] < num) return Reply.refuse("礼物不足，请先购买");
        c.user.gifts[type] -= num;
        give(c.store, c.user, op, type, num, false);
        String refer = "tips:送你礼物;type:" + type + ";name:礼物×" + num + " ;";
        Social.addMessage(c.store, c.user, op, 1, "", refer);
        if (server.push != null) server.push.socialForward(op, c.user, "", 1, refer);
        return Reply.ok(Json.obj("gift", catalogue(c.store, c.user),
                "intimacy", Social.intimacy(c.user).getOrDefault(op.id, 0)));
    }

    /** Users other than the caller who have a nick, by sex (isex 0/1, else any) and voice intro (itime 0/1, else any). */
    private Reply onlineUsers(Call c) {
        int sex = c.num("isex", 2);
        int voice = c.num("itime", 2);
        int start = Math.max(0, c.num("istart"));
        int number = Math.max(0, c.num("inumber", 10));
        List<Object> list = new ArrayList<>();
        int seen = 0;
        for (User u : c.store.users.values()) {
            if (u == c.user || u.nick.isEmpty()) continue;
            if ((sex == 0 || sex == 1) && u.sex != sex) continue;
            boolean hasVoice = u.intProfile("voice_length") > 0;
            if ((voice == 0 && hasVoice) || (voice == 1 && !hasVoice)) continue;
            if (seen++ < start) continue;
            if (list.size() >= number) break;
            Map<String, Object> row = row(c, u);
            row.put("id", u.id);
            row.put("city", text(u, "city"));
            row.put("tag", text(u, "tag"));
            row.put("voicedesc", hasVoice ? 1 : 0);
            list.add(row);
        }
        return Reply.ok(Json.obj("list", list, "status_code", 1, "tip", ""));
    }

    /** Today's charm ranking: the users who received gifts today, most charm first. */
    private Reply ranking(Call c) {
        Map<Integer, Integer> charm = todayCharm(c.store);
        List<User> users = new ArrayList<>();
        for (Integer id : charm.keySet()) users.add(c.store.users.get(id));
        users.sort((x, y) -> charm.get(y.id) - charm.get(x.id));
        List<Object> ranking = new ArrayList<>();
        for (User u : users) {
            Map<String, Object> row = row(c, u);
            row.put("charmcount", charm.get(u.id));
            row.put("rank", ranking.size() + 1);
            String tag = text(u, "tag");
            row.put("tag", tag.isEmpty() ? List.of() : List.of(tag.split("\\|")));
            ranking.add(row);
        }
        return Reply.ok(Json.obj("ranking", ranking, "status_code", 1));
    }

    private Reply followPage(Call c) {
        List<Object> follows = new ArrayList<>();
        for (Integer id : Social.follows(c.user)) {
            User u = c.store.users.get(id);
            follows.add(0, Json.obj("userid", u.id, "nick", u.nick, "headshow", text(u, "headshow"),
                    "charm", u.intProfile("charm"), "intimacy", Social.intimacy(c.user).getOrDefault(u.id, 0),
                    "isvip", u.isVip(c.store.now()) ? 1 : 0, "receivegiftcount", u.intProfile("receivegiftcount"),
                    "lastupdate", c.store.now()));
        }
        return Reply.ok(Json.obj("userFollowList", follows));
    }

    /** With unread system messages, emits new_msg {"sys_msg":1} on the user's Socket.IO connection. */
    private Reply checkNewSysMsg(Call c) {
        for (Social.SysMsg m : Social.sysMessages(c.user)) {
            if (m.isnew) {
                socket.emit(c.user.id, "new_msg", Json.write(Json.obj("sys_msg", 1)));
                break;
            }
        }
        return Reply.ok();
    }

    private static Map<String, Object> row(Call c, User u) {
        boolean vip = u.isVip(c.store.now());
        return Json.obj("userid", u.id, "nick", u.nick, "headshow", text(u, "headshow"), "age", u.intProfile("age"),
                "sex", u.sex, "location", text(u, "location"), "charm", u.intProfile("charm"),
                "receivegiftcount", u.intProfile("receivegiftcount"), "isvip", vip ? 1 : 0, "vipfee", vip ? 600 : 0,
                "is_follow", Social.follows(c.user).contains(u.id) ? 1 : 0);
    }

    private static String text(User u, String key) {
        Object v = u.profile.get(key);
        return v == null ? "" : String.valueOf(v);
    }
}
