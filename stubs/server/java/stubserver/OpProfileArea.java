// Stands in for the back-end servers' side of another user's profile: social.get_social_op_user_info,
// social.get_user_rank, the follow calls, and the index.php acts SocialGreet (the truth question, also sent
// from the chat; refused when blacklisted or banned), UploadSocialPhotoRequest, ProfileVisit and ReportUser
// (the report web page), and the seeded voice intros. State is in Social.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Rpc.Call;
import stubserver.Rpc.Reply;

final class OpProfileArea {
    private OpProfileArea() {
    }

    static void register(StubServer s) {
        Rpc rpc = s.rpc;
        rpc.on("social.get_social_op_user_info", OpProfileArea::opUserInfo);
        // Also called from the user list.
        rpc.on("social.get_user_rank", OpProfileArea::userRank);
        rpc.on("social.user_add_follow", c -> follow(c, true));
        rpc.on("social.user_remove_follow", c -> follow(c, false));

        s.web.act("SocialGreet", f -> {
            User op = f.store.users.get(f.num("opuserid", 0));
            if (f.user == null || op == null) return Json.obj("ret", 1);
            if (SocialChatArea.blacklist(op).contains(f.user.id)) return Json.obj("ret", 731);
            if (f.user.intProfile("banned") == 1) {
                // The profile screen reads data.blockendtime, the chat screen the top-level one.
                long end = f.user.intProfile("blockendtime");
                return Json.obj("ret", 556, "blockendtime", end, "data", Json.obj("blockendtime", end));
            }
            List<Object> questions = f.store.list("truth_questions.json");
            int asked = 0;
            for (Social.Message m : Social.conversation(f.user, op.id).messages) {
                if (m.type == 10 && m.from == f.user.id) asked++;
            }
            String content = String.valueOf(questions.get(asked % questions.size()));
            Social.Message m = Social.addMessage(f.store, f.user, op, 10, content, "");
            Social.addIntimacy(f.user, op, 1);
            if (s.push != null) s.push.socialForward(op, f.user, content, 10, "");
            return Json.obj("ret", 0, "data", Json.obj("content", m.content, "createtime", m.createtime));
        });
        s.web.act("UploadSocialPhotoRequest", f -> sysMessage(f, "邀请你上传更多照片"));
        s.web.act("ProfileVisit", f -> sysMessage(f, ""));
        s.web.act("ReportUser", OpProfileArea::reportPage);
        // The seeded voice intros: AMR files of silence as long as the seed says.
        for (User u : s.store.users.values()) {
            String voice = text(u.profile, "voice_ref");
            if (!voice.isEmpty()) s.web.path(java.net.URI.create(voice).getPath(), f -> silentAmr(u.intProfile("voice_length")));
        }
    }

    /** An AMR-NB file: the magic line and 50 frames a second (mode 7: a 1-byte header and 31 bytes). */
    private static byte[] silentAmr(int seconds) {
        byte[] amr = new byte[6 + seconds * 50 * 32];
        System.arraycopy("#!AMR\n".getBytes(java.nio.charset.StandardCharsets.US_ASCII), 0, amr, 0, 6);
        for (int i = 6; i < amr.length; i += 32) amr[i] = 0x3C;
        return amr;
    }

    private static Reply opUserInfo(Call c) {
        User op = c.store.users.get(c.num("opuserid"));
        if (op == null) return Reply.refuse("用户不存在");
        Map<String, Object> p = op.profile;
        return Reply.ok(Json.obj("userid", op.id, "nick", op.nick, "sex", op.sex,
                "age", op.intProfile("age"), "birthday", op.intProfile("birthday"),
                "constellation", op.intProfile("constellation"), "city", text(p, "city"),
                "location", text(p, "location"), "description", text(p, "description"),
                "tag", text(p, "tag"), "hobby", text(p, "hobby"), "headshow", text(p, "headshow"),
                "charm", op.intProfile("charm"), "receivegiftcount", op.intProfile("receivegiftcount"),
                "isvip", op.isVip(c.store.now()) ? 1 : 0,
                "voice_ref", text(p, "voice_ref"), "voice_length", op.intProfile("voice_length"),
                "voice_status", op.intProfile("voice_status"),
                "is_follow", Social.follows(c.user).contains(op.id) ? 1 : 0,
                "intimacy", Social.intimacy(c.user).getOrDefault(op.id, 0),
                "list", new ArrayList<>(Social.photos(op))));
    }

    /** Ranks by charm: 1 + the number of users with more. */
    private static Reply userRank(Call c) {
        User op = c.store.users.get(c.num("opuserid"));
        return Reply.ok(Json.obj("my_rank", rank(c.store, c.user), "op_rank", op == null ? 0 : rank(c.store, op)));
    }

    private static int rank(Store store, User u) {
        int rank = 1;
        for (User other : store.users.values()) {
            if (other.intProfile("charm") > u.intProfile("charm")) rank++;
        }
        return rank;
    }

    private static Reply follow(Call c, boolean add) {
        User op = c.store.users.get(c.num("opuserid"));
        if (op == null || op == c.user) return Reply.refuse("用户不存在");
        if (add) {
            if (Social.follows(c.user).add(op.id)) Social.addSysMessage(c.store, op, c.user, "关注了你");
        } else {
            Social.follows(c.user).remove(op.id);
        }
        return Reply.ok();
    }

    private static Object sysMessage(Web.Form f, String content) {
        User op = f.store.users.get(f.num("opuserid", 0));
        if (f.user == null || op == null) return Json.obj("ret", 1);
        Social.addSysMessage(f.store, op, f.user, content);
        return Json.obj("ret", 0);
    }

    /** GET: the report form; POST with a reason: the report is kept on the reported user. */
    @SuppressWarnings("unchecked")
    private static Object reportPage(Web.Form f) {
        User op = f.store.users.get(f.num("opuserid", 0));
        if (f.user == null || op == null) return Web.html("<p>用户不存在</p>");
        if (!f.str("reason").isEmpty()) {
            List<Object> reports = (List<Object>) op.area.computeIfAbsent("social.reports", k -> new ArrayList<>());
            reports.add(Json.obj("from", f.user.id, "reason", f.str("reason"), "time", f.store.now()));
            return Web.html("<p>举报已提交，我们会尽快处理</p>");
        }
        StringBuilder form = new StringBuilder("<form method=\"post\"><p>举报 ").append(op.nick.replace("&", "&amp;").replace("<", "&lt;")).append("</p>");
        for (String reason : new String[]{"色情低俗", "广告骚扰", "辱骂攻击", "其他"}) {
            form.append("<label><input type=\"radio\" name=\"reason\" value=\"").append(reason).append("\">")
                    .append(reason).append("</label><br>");
        }
        return Web.html(form.append("<input type=\"submit\" value=\"提交\"></form>").toString());
    }

    private static String text(Map<String, Object> p, String key) {
        Object v = p.get(key);
        return v == null ? "" : String.valueOf(v);
    }
}
