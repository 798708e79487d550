// Stands in for the back-end servers' database: the in-memory state of the replacement server in
// stubs/server (users and their tokens, pay orders, uploaded files), seeded from stubs/server/data.
package stubserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BiConsumer;

public final class Store {
    public final Path dataDir;
    public final Random random = new Random(20240101L);
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** The user of the most recent call that carried a valid token (for calls that carry none). */
    public User lastActive;
    /** Counts that the app's stats calls add to (the ad counters), by the name their area gives. */
    public final Map<String, Integer> counts = new LinkedHashMap<>();

    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byLogin = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, BiConsumer<User, Order>> grants = new HashMap<>();
    private final Map<String, Object> dataCache = new HashMap<>();
    private long clockOffsetMillis;
    private int nextUserId = 20001;
    private int nextOrder = 1;

    public static final class Order {
        public final String orderid;
        public final int userId;
        /** Product code. */
        public final String payfor;
        public final int amount;
        public final String detail;
        public final long createtime;
        public boolean paid;

        Order(String orderid, int userId, String payfor, int amount, String detail, long createtime) {
            this.orderid = orderid;
            this.userId = userId;
            this.payfor = payfor;
            this.amount = amount;
            this.detail = detail;
            this.createtime = createtime;
        }
    }

    Store(Path dataDir) {
        this.dataDir = dataDir;
        for (Object o : list("users.json")) {
            Map<?, ?> seed = (Map<?, ?>) o;
            User u = new User(((Number) seed.get("userid")).intValue(), now() - 86400L * 30);
            u.nick = String.valueOf(seed.get("nick"));
            u.sex = ((Number) seed.get("sex")).intValue();
            for (Map.Entry<?, ?> e : seed.entrySet()) u.profile.put((String) e.getKey(), e.getValue());
            u.vipEnd = u.intProfile("vip_days") > 0 ? now() + 86400L * u.intProfile("vip_days") : 0;
            users.put(u.id, u);
        }
    }

    // ---- clock: tests may move it forward

    public long nowMillis() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    /** Now in epoch seconds. */
    public long now() {
        return nowMillis() / 1000;
    }

    public void advance(long seconds) {
        clockOffsetMillis += seconds * 1000;
    }

    // ---- users and tokens

    public User newUser() {
        User u = new User(nextUserId++, now());
        users.put(u.id, u);
        return u;
    }

    public User byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    public User byOpenid(String openid) {
        if (openid == null || openid.isEmpty()) return null;
        for (User u : users.values()) if (openid.equals(u.openid)) return u;
        return null;
    }

    /** The user bound to a login key ("guest:<device>", "mobile:<n>", "wechat:<code>", "qq:<id>"). */
    public User byLogin(String key) {
        return byLogin.get(key);
    }

    public void bind(String key, User u) {
        byLogin.put(key, u);
    }

    public void unbind(String key) {
        byLogin.remove(key);
    }

    /** Issues a fresh token for the user; the old one stops working. */
    public String issueToken(User u, boolean guest) {
        if (u.token != null) byToken.remove(u.token);
        StringBuilder b = new StringBuilder(guest ? "guest" : "u");
        b.append(u.id).append('x');
        for (int k = 0; k < 16; k++) b.append(Character.forDigit(random.nextInt(16), 16));
        u.token = b.toString();
        byToken.put(u.token, u);
        return u.token;
    }

    // ---- pay orders: created unpaid, and only markPaid (a test's own call) pays one

    public Order newOrder(User u, String payfor, int amount, String detail) {
        String id = "SO" + now() + String.format("%04d", nextOrder++);
        Order o = new Order(id, u.id, payfor, amount, detail == null ? "" : detail, now());
        orders.put(id, o);
        return o;
    }

    /** What a paid order with this product code grants; each area registers its own codes. */
    public void onPaid(String payfor, BiConsumer<User, Order> grant) {
        grants.put(payfor, grant);
    }

    public boolean markPaid(String orderid) {
        Order o = orders.get(orderid);
        if (o == null || o.paid) return false;
        o.paid = true;
        BiConsumer<User, Order> grant = grants.get(o.payfor);
        if (grant != null) grant.accept(users.get(o.userId), o);
        return true;
    }

    public List<Order> ordersOf(User u) {
        List<Order> l = new ArrayList<>();
        for (Order o : orders.values()) if (o.userId == u.id) l.add(o);
        return l;
    }

    // ---- files that the server hands out (uploads), by URL path

    public void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    public byte[] file(String path) {
        return files.get(path);
    }

    // ---- seed data: plain JSON files in stubs/server/data

    public Object data(String name) {
        return dataCache.computeIfAbsent(name, n -> {
            try {
                return Json.parse(new String(Files.readAllBytes(dataDir.resolve(n)), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public List<Object> list(String name) {
        return (List<Object>) data(name);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> map(String name) {
        return (Map<String, Object>) data(name);
    }

    /** The entry of a data file's price table (key) for an order's amount in fen, or null where no pack has that price. */
    public Object pack(String file, String key, int amount) {
        return ((Map<?, ?>) map(file).get(key)).get(String.valueOf(amount));
    }

    /** The size of a numeric pack for an order's amount; 0 where no pack has that price. */
    public int packSize(String file, String key, int amount) {
        Object n = pack(file, key, amount);
        return n == null ? 0 : ((Number) n).intValue();
    }

    static Path defaultDataDir() {
        String dir = System.getProperty("stub.data");
        return Paths.get(dir != null ? dir : "stubs/server/data");
    }
}
