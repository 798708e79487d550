// Stands in for the back end's Socket.IO server that MaidrobotApplication.getSocket() reaches
// (http://www.social-service.example/socket.io/): Engine.IO protocol 3 over HTTP long-polling only (no
// upgrade offered), and of Socket.IO only what the social list uses: the default namespace's connect,
// the client's "login" event with its token, and events the server emits to a logged-in user.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SocketIoArea {
    static final long PING_INTERVAL = 10000;
    static final long PING_TIMEOUT = 20000;

    private static final class Session {
        final List<String> queue = new ArrayList<>();
        int userId = -1;
    }

    private final StubServer server;
    /** Sessions by sid; guarded by this, as are the queues and pending. */
    private final Map<String, Session> sessions = new HashMap<>();
    /** Packets for users with no logged-in session yet, sent at their login. */
    private final Map<Integer, List<String>> pending = new HashMap<>();
    private int nextSid = 1;

    private SocketIoArea(StubServer server) {
        this.server = server;
    }

    static SocketIoArea register(StubServer s) {
        SocketIoArea a = new SocketIoArea(s);
        s.raw("/socket.io/", a::exchange);
        return a;
    }

    /** Emits an event with one string argument to the user's sessions, or at the user's next login. */
    synchronized void emit(int userId, String event, String arg) {
        String packet = "42" + Json.write(List.of(event, arg));
        boolean sent = false;
        for (Session s : sessions.values()) {
            if (s.userId == userId) {
                s.queue.add(packet);
                sent = true;
            }
        }
        if (!sent) pending.computeIfAbsent(userId, k -> new ArrayList<>()).add(packet);
        notifyAll();
    }

    private void exchange(HttpExchange ex) throws IOException {
        if (server.offline) {
            ex.close();
            return;
        }
        Map<String, String> q = Web.parseQuery(ex.getRequestURI().getRawQuery());
        String sid = q.get("sid");
        byte[] body = ex.getRequestBody().readAllBytes();
        int status = 200;
        String out;
        try {
            if (!"polling".equals(q.get("transport"))) {
                status = 400;
                out = "{\"code\":0,\"message\":\"Transport unknown\"}";
            } else if (sid == null) {
                out = handshake();
            } else if ("POST".equals(ex.getRequestMethod())) {
                out = receive(sid, new String(body, StandardCharsets.UTF_8)) ? "ok" : null;
            } else {
                out = poll(sid);
            }
            if (out == null) {
                status = 400;
                out = "{\"code\":1,\"message\":\"Session ID unknown\"}";
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            ex.close();
            return;
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private synchronized String handshake() {
        String sid = "sio" + (nextSid++) + "x" + Integer.toHexString(server.store.random.nextInt());
        Session s = new Session();
        // Socket.IO's connect for the default namespace follows on the first poll.
        s.queue.add("40");
        // Sessions live until the client posts a close packet. This stub never times one out,
        // whereas an Engine.IO server closes a client that sends no ping within pingInterval plus
        // pingTimeout.
        sessions.put(sid, s);
        return payload(List.of("0" + Json.write(Json.obj("sid", sid, "upgrades", List.of(),
                "pingInterval", PING_INTERVAL, "pingTimeout", PING_TIMEOUT))));
    }

    /** A long poll: the queued packets, or a noop when nothing came within the ping interval. */
    private synchronized String poll(String sid) throws InterruptedException {
        // Several GET polls on one session may wait here at once, and a later packet goes to
        // whichever wakes first. An Engine.IO server closes a session whose client opens a second
        // poll while one is still pending.
        Session s = sessions.get(sid);
        if (s == null) return null;
        long end = System.currentTimeMillis() + PING_INTERVAL;
        while (s.queue.isEmpty() && sessions.get(sid) == s) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) break;
            wait(left);
        }
        if (sessions.get(sid) != s) return payload(List.of("1"));
        if (s.queue.isEmpty()) return payload(List.of("6"));
        String out = payload(s.queue);
        s.queue.clear();
        return out;
    }

    /** The packets that the client posted: close, ping, and Socket.IO messages. */
    private boolean receive(String sid, String body) {
        List<String> packets = decode(body);
        for (String p : packets) {
            if (p.startsWith("42")) {
                Object event = Json.parse(p.substring(2));
                if (event instanceof List && "login".equals(((List<?>) event).get(0)) && ((List<?>) event).size() > 1) {
                    login(sid, String.valueOf(((List<?>) event).get(1)));
                }
            }
        }
        synchronized (this) {
            Session s = sessions.get(sid);
            if (s == null) return false;
            for (String p : packets) {
                if (p.startsWith("1") || p.startsWith("41")) {
                    sessions.remove(sid);
                } else if (p.startsWith("2")) {
                    s.queue.add("3" + p.substring(1));
                }
            }
            notifyAll();
            return true;
        }
    }

    private void login(String sid, String token) {
        User u;
        synchronized (server) {
            u = server.store.byToken(token);
        }
        synchronized (this) {
            Session s = sessions.get(sid);
            if (s == null || u == null) return;
            s.userId = u.id;
            List<String> waiting = pending.remove(u.id);
            if (waiting != null) s.queue.addAll(waiting);
            notifyAll();
        }
    }

    /** Engine.IO 3 text payload: each packet as its length in chars, a colon, the packet. */
    private static String payload(List<String> packets) {
        StringBuilder b = new StringBuilder();
        for (String p : packets) b.append(p.length()).append(':').append(p);
        return b.toString();
    }

    private static List<String> decode(String body) {
        List<String> packets = new ArrayList<>();
        int i = 0;
        while (i < body.length()) {
            int colon = body.indexOf(':', i);
            if (colon < 0) break;
            int n = Integer.parseInt(body.substring(i, colon));
            packets.add(body.substring(colon + 1, colon + 1 + n));
            i = colon + 1 + n;
        }
        return packets;
    }
}
