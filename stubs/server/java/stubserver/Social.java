// Stands in for the back-end servers' social tables: the state that the social areas of the replacement
// server in stubs/server share, kept per user in User.area (conversations and their messages, system
// messages, follows, pair intimacy, the received-gift ledger). Areas that write (chat, gifts, follows,
// visits) and areas that read (message list, own profile, exchange) go through these members.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Social {
    private Social() {
    }

    /** One chat message between two users (types: 1 text or gift, 2 voice, 3 image, 10 truth, 11 meme). */
    public static final class Message {
        public final int id;
        public final int from;
        public final int to;
        public final int type;
        public final String content;
        public final String refer;
        public final long createtime;

        Message(int id, int from, int to, int type, String content, String refer, long createtime) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.type = type;
            this.content = content;
            this.refer = refer;
            this.createtime = createtime;
        }
    }

    /** One user's side of a conversation with a peer. */
    public static final class Conversation {
        public final int peer;
        public final List<Message> messages = new ArrayList<>();
        /** Messages from the peer not yet read. */
        public int newMsgNum;
        /** Non-empty when pinned. */
        public String overhead = "";
        public String remark = "";

        Conversation(int peer) {
            this.peer = peer;
        }
    }

    /** A system message: a profile visit, a follow, a photo request ... from opuserid. */
    public static final class SysMsg {
        public final int id;
        public final int opuserid;
        public final String content;
        public final long lastupdate;
        public boolean isnew = true;

        SysMsg(int id, int opuserid, String content, long lastupdate) {
            this.id = id;
            this.opuserid = opuserid;
            this.content = content;
            this.lastupdate = lastupdate;
        }
    }

    private static int nextId = 1;

    @SuppressWarnings("unchecked")
    private static <T> T area(User u, String key, java.util.function.Supplier<T> make) {
        return (T) u.area.computeIfAbsent(key, k -> make.get());
    }

    /** The user's conversations by peer id. */
    public static Map<Integer, Conversation> conversations(User u) {
        return area(u, "social.conversations", LinkedHashMap::new);
    }

    public static Conversation conversation(User u, int peer) {
        return conversations(u).computeIfAbsent(peer, Conversation::new);
    }

    /** Stores a message from one user to another in both users' conversations; the receiver has one more unread. */
    public static synchronized Message addMessage(Store store, User from, User to, int type, String content, String refer) {
        Message m = new Message(nextId++, from.id, to.id, type, content == null ? "" : content,
                refer == null ? "" : refer, store.now());
        conversation(from, to.id).messages.add(m);
        Conversation theirs = conversation(to, from.id);
        theirs.messages.add(m);
        theirs.newMsgNum++;
        return m;
    }

    public static List<SysMsg> sysMessages(User u) {
        return area(u, "social.sysmsgs", ArrayList::new);
    }

    /** A system message for "to" about "from" (an empty content reads as "viewed your profile"). */
    public static synchronized SysMsg addSysMessage(Store store, User to, User from, String content) {
        SysMsg m = new SysMsg(nextId++, from.id, content == null ? "" : content, store.now());
        sysMessages(to).add(0, m);
        return m;
    }

    /** Ids of the users that u follows. */
    public static Set<Integer> follows(User u) {
        return area(u, "social.follows", LinkedHashSet::new);
    }

    /** The user's profile photos, each {id, path, thumb, status}; seeded from "photos" in users.json. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> photos(User u) {
        return area(u, "social.photos", () -> {
            List<Map<String, Object>> l = new ArrayList<>();
            if (u.profile.get("photos") instanceof List) {
                for (Object p : (List<Object>) u.profile.get("photos")) l.add(new LinkedHashMap<>((Map<String, Object>) p));
            }
            return l;
        });
    }

    /** Pair intimacy of u with each other user (kept the same on both sides). */
    public static Map<Integer, Integer> intimacy(User u) {
        return area(u, "social.intimacy", LinkedHashMap::new);
    }

    public static void addIntimacy(User a, User b, int n) {
        intimacy(a).merge(b.id, n, Integer::sum);
        intimacy(b).merge(a.id, n, Integer::sum);
    }

    /** Received gifts by type 1..46 still available for exchange. */
    public static int[] receivedAvailable(User u) {
        return area(u, "social.received", () -> new int[47]);
    }

    /** Received gifts by type 1..46, all ever received. */
    public static int[] receivedTotal(User u) {
        return area(u, "social.received_total", () -> new int[47]);
    }

    /** Records num gifts of a type received by u. */
    public static void receive(User u, int type, int num) {
        receivedAvailable(u)[type] += num;
        receivedTotal(u)[type] += num;
    }
}
