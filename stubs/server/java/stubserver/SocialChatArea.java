// Stands in for the back-end servers' side of the chat between two users (SocialChatActivity): sending
// (act=ReplySocialChat, pushed to the receiver as AdminSocialForward, and as AdminBottleForward when it
// answers a bottle that the sender picked), voice uploads
// (act=UploadSocialAudio), the read mark (act=ClearMsgNum), pin and remark for VIP (act=setOverhead,
// act=setRemark), the conversation (social.get_social_chat_list), animated memes (social.send_meme,
// social.user_meme_page, and what a paid meme order, payfor 21, grants), pair intimacy
// (social.later_process), the blacklist (social.add_black_list) and the ban check (censor.check_user_ban,
// from a user's "banned" profile field). Conversations and intimacy are in Social.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Rpc.Call;
import stubserver.Rpc.Reply;

public final class SocialChatArea {
    /** The meme packs: 1 the martian stickers, 2 the piglet stickers. */
    private static final String[] MEME_NAMES = {"", "火星人", "小猪猪"};

    private final StubServer server;
    private int nextAudio = 1;

    private SocialChatArea(StubServer server) {
        this.server = server;
    }

    @SuppressWarnings("unchecked")
    static void register(StubServer s) {
        SocialChatArea a = new SocialChatArea(s);
        s.web.act("ReplySocialChat", a::reply);
        s.web.act("UploadSocialAudio", a::uploadAudio);
        s.web.act("ClearMsgNum", f -> withPeer(f, (u, op) -> Social.conversation(u, op.id).newMsgNum = 0));
        s.web.act("setOverhead", f -> vipOnly(f, "置顶", (u, op) ->
                Social.conversation(u, op.id).overhead = f.num("type", 0) == 0 ? "1" : ""));
        s.web.act("setRemark", f -> vipOnly(f, "备注", (u, op) -> Social.conversation(u, op.id).remark = f.str("remark")));

        Rpc rpc = s.rpc;
        rpc.on("social.get_social_chat_list", SocialChatArea::chatList);
        rpc.on("social.send_meme", a::sendMeme);
        rpc.on("social.user_meme_page", c -> Reply.ok(Json.obj("1", memes(c.user).contains(1) ? 1 : 0,
                "2", memes(c.user).contains(2) ? 1 : 0)));
        rpc.on("social.later_process", c -> Reply.ok(Json.obj("intimacy",
                Social.intimacy(c.user).getOrDefault(c.num("opuserid"), 0))));
        rpc.on("social.add_black_list", c -> {
            User op = c.store.users.get(c.num("opuserid", -1));
            if (op == null) return Reply.refuse("用户不存在");
            blacklist(c.user).add(op.id);
            Social.conversations(c.user).remove(op.id);
            Social.follows(c.user).remove(op.id);
            return Reply.ok();
        });
        rpc.on("censor.check_user_ban", c -> {
            User op = c.store.users.get(c.num("opuserid", -1));
            return Reply.ok(Json.obj("code", op != null && op.intProfile("banned") == 1 ? 1 : 0));
        });
        // payfor 21: a meme pack, detail = {"memeid": n}.
        s.store.onPaid("21", (u, o) -> memes(u).add(((Number) ((Map<String, Object>) Json.parse(o.detail)).get("memeid")).intValue()));
    }

    /** The meme packs that u owns. */
    @SuppressWarnings("unchecked")
    static Set<Integer> memes(User u) {
        return (Set<Integer>) u.area.computeIfAbsent("chat.memes", k -> new LinkedHashSet<Integer>());
    }

    /** The users that u has blacklisted. */
    @SuppressWarnings("unchecked")
    public static Set<Integer> blacklist(User u) {
        return (Set<Integer>) u.area.computeIfAbsent("chat.blacklist", k -> new LinkedHashSet<Integer>());
    }

    private interface PeerAction {
        void apply(User u, User op);
    }

    private static Object withPeer(Web.Form f, PeerAction action) {
        User op = f.store.users.get(f.num("opuserid", 0));
        if (f.user == null || op == null) return Json.obj("ret", 1, "message", "用户不存在");
        action.apply(f.user, op);
        return Json.obj("ret", 0);
    }

    private static Object vipOnly(Web.Form f, String what, PeerAction action) {
        if (f.user != null && !f.user.isVip(f.store.now())) return Json.obj("ret", 1, "message", "开通会员才能" + what);
        return withPeer(f, action);
    }

    /** A message from the caller to opuserid: stored on both sides, one intimacy, pushed to the receiver. */
    private Object reply(Web.Form f) {
        User op = f.store.users.get(f.num("opuserid", 0));
        if (f.user == null || op == null) return Json.obj("ret", 1, "message", "用户不存在");
        if (blacklist(op).contains(f.user.id)) return Json.obj("ret", 1, "message", "对方已将你拉黑");
        Social.Message m = deliver(f.store, f.user, op, f.num("type", 1), f.str("content"), f.str("refer"));
        Social.addIntimacy(f.user, op, 1);
        return Json.obj("ret", 0, "data", Json.obj("createtime", m.createtime));
    }

    private Social.Message deliver(Store store, User from, User to, int type, String content, String refer) {
        Social.Message m = Social.addMessage(store, from, to, type, content, refer);
        if (server.push != null) server.push.socialForward(to, from, m.content, type, m.refer);
        // The first message to the writer of a picked bottle answers it.
        if (server.push != null && BottleArea.unanswered(from).remove(to.id)) server.push.bottleForward(to, from);
        return m;
    }

    private Object uploadAudio(Web.Form f) {
        Web.Upload file = f.files.get("file1");
        if (f.user == null || file == null || file.bytes.length == 0) return Json.obj("ret", 1);
        return Json.obj("ret", 0, "path", f.save("social_audio", f.user.id + "_" + nextAudio++ + ".amr", file.bytes));
    }

    /** The newest messages with opuserid, oldest first: number of them, skipping the snext newest. */
    private static Reply chatList(Call c) {
        User op = c.store.users.get(c.num("opuserid", -1));
        if (op == null) return Reply.refuse("用户不存在");
        List<Social.Message> all = Social.conversation(c.user, op.id).messages;
        int skip = Math.max(0, c.num("snext"));
        int end = Math.max(0, all.size() - skip);
        int start = Math.max(0, end - c.num("number", 20));
        List<Object> chat = new ArrayList<>();
        for (Social.Message m : all.subList(start, end)) {
            User to = c.store.users.get(m.to);
            chat.add(Json.obj("id", m.id, "type", m.type, "userid", m.from, "opuserid", m.to, "createtime", m.createtime,
                    "ref", m.refer, "content", m.content, "opnick", to.nick, "opheadshow", head(to), "opsex", to.sex));
        }
        return Reply.ok(Json.obj("intimacy", Social.intimacy(c.user).getOrDefault(op.id, 0), "opheadshow", head(op),
                "snext", skip + chat.size(), "chat", chat));
    }

    private Reply sendMeme(Call c) {
        User op = c.store.users.get(c.num("opuserid", -1));
        int meme = c.num("memeid");
        if (op == null) return Reply.refuse("用户不存在");
        if (!memes(c.user).contains(meme)) return Reply.refuse("动态表情未解锁");
        deliver(c.store, c.user, op, 11, "[动态表情]",
                "tips:" + MEME_NAMES[meme] + ";memeid:" + meme + ";num:" + c.num("itemid") + ";");
        return Reply.ok();
    }

    private static String head(User u) {
        Object h = u.profile.get("headshow");
        return h == null ? "" : String.valueOf(h);
    }
}
