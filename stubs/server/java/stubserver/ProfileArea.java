// Stands in for the back-end servers' own-profile side of the social area: the conversation list
// (act=GetSocialFriendList), system messages, the own profile and its edits, photos and voice intro
// under review (censor.*), pair intimacies; the upload signatures (act=appconfig), the upload service
// that the upload SDK posts to and the upload-error log (act=ucloudErrCount); and the exchange of
// received gifts for prizes (seeded in data/exchange_gifts.json). Feedback is in PublicArea.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.Rpc.Call;
import stubserver.Rpc.Reply;

public final class ProfileArea {
    /** Photos that the album holds: 5, or 10 for VIP. */
    static final int PHOTO_LIMIT = 5;
    static final int VIP_PHOTO_LIMIT = 10;
    /** Received-gift types shown on the exchange page. */
    static final int EXCHANGE_TYPES = 13;

    private int nextPhoto = 1000;

    static void register(StubServer s) {
        ProfileArea a = new ProfileArea();
        Rpc rpc = s.rpc;
        s.web.act("GetSocialFriendList", a::friendList);
        s.web.act("appconfig", f -> f.user == null ? Json.obj("ret", 2)
                : Json.obj("ret", 0, "newphotosign", "photo-" + f.user.id + "-" + f.store.now(),
                        "cossign", "cos-" + f.user.id + "-" + f.store.now()));
        s.web.path("/photos/v2/", a::uploadPhoto);
        s.web.path("/files/v2/", a::uploadFile);
        // GlobalService sends the upload-error log here.
        s.web.act("ucloudErrCount", f -> {
            if (f.user != null && !f.str("log").isEmpty()) uploadErrors(f.user).add(f.str("log"));
            return Json.obj("ret", 0);
        });

        rpc.on("social.get_social_user_info", c -> Reply.ok(a.profile(c)));
        rpc.on("social.modify_social_user", ProfileArea::modify);
        rpc.on("censor.add_censor_nick", c -> {
            if (c.str("nick").trim().isEmpty()) return Reply.refuse("昵称不能为空");
            c.user.profile.put("censor_nick", Json.obj("nick", c.str("nick"), "status", 0));
            return Reply.ok();
        });
        rpc.on("censor.add_censor_photo", a::addPhoto);
        rpc.on("social.delete_photo", c -> {
            String id = c.str("photo");
            boolean removed = Social.photos(c.user).removeIf(p -> id.equals(String.valueOf(p.get("id"))))
                    | censorPhotos(c.user).removeIf(p -> id.equals(String.valueOf(p.get("id"))));
            return removed ? Reply.ok() : Reply.refuse("照片不存在");
        });
        rpc.on("censor.add_censor_voice", c -> {
            int length = c.num("length");
            if (!c.has("ref") || length < 1 || length > 60) return Reply.refuse("录音时长须在1到60秒之间");
            c.user.profile.put("voice_ref", c.str("ref"));
            c.user.profile.put("voice_length", length);
            c.user.profile.put("voice_status", 0);
            return Reply.ok();
        });
        rpc.on("social.delete_user_voice_desc", c -> {
            c.user.profile.put("voice_ref", "");
            c.user.profile.put("voice_length", 0);
            c.user.profile.put("voice_status", 0);
            return Reply.ok();
        });
        rpc.on("social.get_social_user_intimacy_all", c -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : sortedIntimacy(c.user)) {
                User op = c.store.users.get(e.getKey());
                Map<String, Object> item = brief(op);
                item.put("intimacy", e.getValue());
                list.add(item);
            }
            return Reply.ok(Json.obj("follow_intimacy", list));
        });
        rpc.on("social.get_system_messages", c -> {
            List<Social.SysMsg> all = Social.sysMessages(c.user);
            int start = Math.max(0, c.num("start")), end = Math.min(all.size(), start + Math.max(0, c.num("number", 10)));
            List<Object> msg = new ArrayList<>();
            for (Social.SysMsg m : all.subList(Math.min(start, end), end)) {
                User op = c.store.users.get(m.opuserid);
                msg.add(Json.obj("id", m.id, "content", m.content, "lastupdate", m.lastupdate, "opheadshow", str(op, "headshow"),
                        "opnick", op.nick, "opuserid", op.id, "isnew", m.isnew ? 1 : 0));
                m.isnew = false;
            }
            return Reply.ok(Json.obj("msg", msg));
        });
        rpc.on("social.delete_social_friend", c -> Social.conversations(c.user).remove(c.num("opuserid")) != null
                ? Reply.ok() : Reply.refuse("会话不存在"));
        // Read by ShopApi: the fields stand straight in result, code 0 = done.
        rpc.on("social.user_exchange_page", a::exchangePage);
        rpc.on("social.exchange_gift", a::exchange);
        rpc.open("social.user_exchange_record", c -> Reply.raw(c.user == null ? new ArrayList<>() : records(c.user)));
    }

    // ---- helpers over the user record

    static String str(User u, String key) {
        Object v = u.profile.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /** Photos under review (status 0); the approved ones are Social.photos. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> censorPhotos(User u) {
        return (List<Map<String, Object>>) u.area.computeIfAbsent("social.censor_photos", k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    static List<Object> records(User u) {
        return (List<Object>) u.area.computeIfAbsent("exchange.records", k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    static List<Object> uploadErrors(User u) {
        return (List<Object>) u.area.computeIfAbsent("upload.errlog", k -> new ArrayList<>());
    }

    /** The fields that lists of users share. */
    static Map<String, Object> brief(User u) {
        return Json.obj("userid", u.id, "nick", u.nick, "headshow", str(u, "headshow"), "charm", u.intProfile("charm"),
                "receivegiftcount", u.intProfile("receivegiftcount"), "lastupdate", u.createtime);
    }

    static List<Map.Entry<Integer, Integer>> sortedIntimacy(User u) {
        List<Map.Entry<Integer, Integer>> l = new ArrayList<>(Social.intimacy(u).entrySet());
        l.sort(Map.Entry.<Integer, Integer>comparingByValue().reversed());
        return l;
    }

    /** 1 = 摩羯座 ... 12 = 射手座 (the app's zodiacNames order), from a yyyymmdd birthday; 0 if unset. */
    static int constellation(int birthday) {
        if (birthday == 0) return 0;
        int md = birthday % 10000;
        int[] starts = {120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222};
        int sign = 1;
        for (int k = 0; k < starts.length; k++) if (md >= starts[k]) sign = (k + 1) % 12 + 1;
        return sign;
    }

    // ---- own profile

    Map<String, Object> profile(Call c) {
        User u = c.user;
        long now = c.store.now();
        int birthday = u.intProfile("birthday");
        int age = birthday == 0 ? u.intProfile("age")
                : java.time.LocalDate.now().getYear() - birthday / 10000;
        List<Object> follows = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : sortedIntimacy(u)) {
            if (!Social.follows(u).contains(e.getKey())) continue;
            Map<String, Object> item = brief(c.store.users.get(e.getKey()));
            item.put("intimacy", e.getValue());
            follows.add(item);
        }
        for (int id : Social.follows(u)) {
            if (Social.intimacy(u).containsKey(id)) continue;
            Map<String, Object> item = brief(c.store.users.get(id));
            item.put("intimacy", 0);
            follows.add(item);
        }
        Object censorNick = u.profile.get("censor_nick");
        Object censorHead = u.profile.get("censor_headshow");
        return Json.obj("userid", u.id, "nick", u.nick, "sex", u.sex, "age", age, "birthday", birthday,
                "constellation", birthday == 0 ? u.intProfile("constellation") : constellation(birthday),
                "city", str(u, "city"), "location", str(u, "city"), "description", str(u, "description"),
                "hobby", str(u, "hobby"), "tag", str(u, "tag"), "headshow", str(u, "headshow"),
                "charm", u.intProfile("charm"), "receivegiftcount", u.intProfile("receivegiftcount"),
                "isvip", u.isVip(now), "profile_editable", 1,
                "photos_limit", u.isVip(now) ? VIP_PHOTO_LIMIT : PHOTO_LIMIT,
                "voice_ref", str(u, "voice_ref"), "voice_length", u.intProfile("voice_length"),
                "voice_status", u.intProfile("voice_status"),
                "censor_nick", censorNick != null ? censorNick : Json.obj("nick", u.nick, "status", 1),
                "censor_headshow", censorHead != null ? censorHead : Json.obj("headshow", str(u, "headshow"), "status", 1),
                "list", Social.photos(u), "censor_photos", censorPhotos(u),
                "userFollowList", follows);
    }

    static Reply modify(Call c) {
        int birthday = c.num("birthday");
        if (birthday / 10000 >= 2015) return Reply.refuse("生日错误");
        User u = c.user;
        u.sex = c.num("sex") == 0 ? 0 : 1;
        u.profile.put("sex", u.sex);
        u.profile.put("birthday", birthday);
        u.profile.put("city", c.str("city"));
        u.profile.put("description", c.str("description"));
        u.profile.put("hobby", c.str("hobby"));
        u.profile.put("tag", c.str("tag"));
        return Reply.ok();
    }

    Reply addPhoto(Call c) {
        User u = c.user;
        int limit = u.isVip(c.store.now()) ? VIP_PHOTO_LIMIT : PHOTO_LIMIT;
        if (Social.photos(u).size() + censorPhotos(u).size() >= limit) return Reply.refuse("相册已满");
        if (!c.has("path")) return Reply.refuse("照片地址为空");
        censorPhotos(u).add(Json.obj("id", nextPhoto++, "path", c.str("path"), "thumb", c.str("thumb"), "status", 0));
        return Reply.ok();
    }

    // ---- conversations

    Object friendList(Web.Form f) {
        User u = f.user;
        if (u == null) return Json.obj("ret", 2);
        long now = f.store.now();
        List<Map<String, Object>> items = new ArrayList<>();
        for (Social.Conversation conv : Social.conversations(u).values()) {
            if (conv.messages.isEmpty()) continue;
            Social.Message last = conv.messages.get(conv.messages.size() - 1);
            User op = f.store.users.get(conv.peer);
            items.add(Json.obj("id", last.id, "type", last.type, "content", last.content, "lastupdate", last.createtime,
                    "opheadshow", str(op, "headshow"), "opnick", op.nick, "opuserid", op.id,
                    "new_msg_num", conv.newMsgNum, "isvip", op.isVip(now) ? 1 : 0, "issvip", 0,
                    "remark", conv.remark, "overhead", conv.overhead));
        }
        items.sort(Comparator.<Map<String, Object>>comparingInt(m -> ((String) m.get("overhead")).isEmpty() ? 1 : 0)
                .thenComparing(m -> -((Number) m.get("lastupdate")).longValue()));
        List<Social.SysMsg> sys = Social.sysMessages(u);
        if (!sys.isEmpty()) {
            int unread = 0;
            for (Social.SysMsg m : sys) if (m.isnew) unread++;
            Social.SysMsg latest = sys.get(0);
            items.add(0, Json.obj("id", "sys", "type", 1, "content", latest.content.isEmpty() ? "查看了您的个人信息" : latest.content,
                    "lastupdate", latest.lastupdate, "opheadshow", "", "opnick", "其他消息", "opuserid", 0,
                    "new_msg_num", unread));
        }
        int show = Math.max(0, f.num("show", 0)), number = Math.max(1, f.num("number", 10));
        if (show >= items.size()) return Json.obj("ret", 720, "message", "no more");
        return Json.obj("ret", 0, "data", Json.obj("list", items.subList(show, Math.min(items.size(), show + number))));
    }

    // ---- the upload service (the upload SDK stand-in posts here)

    Object uploadPhoto(Web.Form f) {
        Web.Upload up = f.files.get("FileContent");
        if (up == null || up.bytes.length == 0) return Json.obj("code", -70, "message", "empty file");
        String dir = "utaoimg/" + f.store.now() + "-" + nextPhoto++;
        f.store.putFile("/" + dir + "/small", up.bytes);
        String url = f.save(dir, "original", up.bytes);
        return Json.obj("code", 0, "message", "ok", "data", Json.obj("download_url", url));
    }

    Object uploadFile(Web.Form f) {
        Web.Upload up = f.files.get("filecontent");
        // /files/v2/{appId}/{bucket}/{path...}
        String[] parts = f.path.split("/", 6);
        if (up == null || up.bytes.length == 0 || parts.length < 6) return Json.obj("code", -70, "message", "empty file");
        String dest = "/" + parts[5];
        f.store.putFile(dest, up.bytes);
        return Json.obj("code", 0, "message", "ok", "data", Json.obj("access_url", "http://" + parts[4] + ".files.example" + dest));
    }

    // ---- exchange of received gifts

    @SuppressWarnings("unchecked")
    static boolean qualifies(User u, Map<String, Object> prize) {
        for (Object o : (List<Object>) prize.get("requirements")) {
            Map<String, Object> req = (Map<String, Object>) o;
            int type = ((Number) req.get("giftid")).intValue();
            if (Social.receivedAvailable(u)[type] < ((Number) req.get("amount")).intValue()) return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    Reply exchangePage(Call c) {
        List<Object> gifts = new ArrayList<>();
        for (Object o : c.store.list("exchange_gifts.json")) {
            Map<String, Object> prize = new java.util.LinkedHashMap<>((Map<String, Object>) o);
            prize.put("qualify", qualifies(c.user, prize) ? 1 : 0);
            gifts.add(prize);
        }
        List<Object> userGifts = new ArrayList<>();
        for (int type = 1; type <= EXCHANGE_TYPES; type++) {
            userGifts.add(Json.obj("giftid", type, "amount", Social.receivedAvailable(c.user)[type],
                    "total", Social.receivedTotal(c.user)[type]));
        }
        return Reply.ok().with("code", 0).with("gifts", gifts).with("user_gifts", userGifts);
    }

    @SuppressWarnings("unchecked")
    Reply exchange(Call c) {
        Map<String, Object> prize = null;
        for (Object o : c.store.list("exchange_gifts.json")) {
            if (((Number) ((Map<String, Object>) o).get("giftid")).intValue() == c.num("giftid")) prize = (Map<String, Object>) o;
        }
        if (prize == null || !c.has("receiver") || !c.has("location") || !c.has("phone") || !qualifies(c.user, prize)) {
            return Reply.ok().with("code", 1);
        }
        List<Object> used = new ArrayList<>();
        for (Object o : (List<Object>) prize.get("requirements")) {
            Map<String, Object> req = (Map<String, Object>) o;
            int type = ((Number) req.get("giftid")).intValue(), amount = ((Number) req.get("amount")).intValue();
            Social.receivedAvailable(c.user)[type] -= amount;
            used.add(Json.obj("giftid", type, "amount", amount));
        }
        records(c.user).add(0, Json.obj("createtime", c.store.now(), "name", prize.get("name"), "receiver", c.str("receiver"),
                "location", c.str("location"), "phone", c.str("phone"), "qq", c.str("qq"),
                "express_num", "0", "express_company", "0"));
        return Reply.ok().with("code", 0).with("gift", used);
    }
}
