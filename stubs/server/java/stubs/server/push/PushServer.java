// Stands in for the back end's TCP push server (the one com.cyvatix.connect.Connect reaches through its
// native socket library): a loopback server speaking Connect's frame format.
// It answers Login with the bottle identity that HomepageActivity stores (botticon, name,
// sex) from the replacement server's users, and pushes AdminSocialForward / AdminBottleForward frames
// to a logged-in user when another user writes. The app is pointed at it through the prefs that Connect
// reads (robot_talk: onlineSvr, onlineSvrPort).
package stubs.server.push;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import stubserver.Json;
import stubserver.StubServer;
import stubserver.User;

public final class PushServer {
    private final StubServer server;
    private final ServerSocket listener;
    /** Logged-in connections by the openid (device id) that their Login carried. */
    private final Map<String, Client> online = new ConcurrentHashMap<>();

    private PushServer(StubServer server, ServerSocket listener) {
        this.server = server;
        this.listener = listener;
    }

    /** Listens on 127.0.0.1:port (0 = any free port); users and the store lock come from server. */
    public static PushServer start(StubServer server, int port) throws IOException {
        PushServer p = new PushServer(server, new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        daemon(p::acceptLoop, "push-accept").start();
        return p;
    }

    public int port() {
        return listener.getLocalPort();
    }

    public void stop() throws IOException {
        listener.close();
        for (Client c : online.values()) c.socket.close();
        online.clear();
    }

    public boolean isOnline(User u) {
        return online.containsKey(u.openid);
    }

    /** A chat message from one user to another; type and refer as in the social chat calls. */
    public boolean socialForward(User to, User from, String content, int type, String refer) {
        Map<String, Object> json = Json.obj("content", content, "createtime", server.store.now(),
                "opicon", icon(from), "opname", from.nick, "opuserid", from.id, "userid", from.id,
                "type", type, "refer", refer);
        // The other user's profile tab (SocialOpProfileActivity) listens for this name only; the others ignore it.
        push(to, "AdminSocialChatForward", json);
        return push(to, "AdminSocialForward", json);
    }

    /** A drift bottle thrown or answered by from that reaches to. */
    public boolean bottleForward(User to, User from) {
        return push(to, "AdminBottleForward", Json.obj("opuserid", from.id, "opname", from.nick,
                "createtime", server.store.now()));
    }

    private boolean push(User to, String cmd, Map<String, Object> json) {
        Client c = online.get(to.openid);
        if (c == null) return false;
        try {
            c.write(cmd, 0, Json.write(json));
            return true;
        } catch (IOException e) {
            online.remove(to.openid, c);
            return false;
        }
    }

    private static String icon(User u) {
        Object icon = u.profile.get("headshow");
        return icon == null ? "" : String.valueOf(icon);
    }

    private void acceptLoop() {
        while (!listener.isClosed()) {
            try {
                Socket s = listener.accept();
                Client c = new Client(s);
                daemon(c::readLoop, "push-client").start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private final class Client {
        final Socket socket;
        final DataOutputStream out;
        String openid;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        void readLoop() {
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()))) {
                while (true) {
                    int total = in.readInt();
                    in.readShort();
                    in.readInt();
                    int serial = in.readInt();
                    int cmdLen = in.readUnsignedByte();
                    if (total < 16 + cmdLen) throw new IOException("bad frame length " + total);
                    byte[] cmd = new byte[cmdLen];
                    in.readFully(cmd);
                    byte[] json = new byte[total - 16 - cmdLen];
                    in.readFully(json);
                    in.readByte();
                    handle(new String(cmd, StandardCharsets.US_ASCII), serial, new String(json, StandardCharsets.UTF_8));
                }
            } catch (IOException | RuntimeException gone) {
                if (openid != null) online.remove(openid, this);
            }
        }

        @SuppressWarnings("unchecked")
        void handle(String cmd, int serial, String json) throws IOException {
            if (!cmd.equals("Login")) return;
            openid = String.valueOf(((Map<String, Object>) Json.parse(json)).get("openid"));
            String reply;
            synchronized (server) {
                User u = server.store.byOpenid(openid);
                reply = Json.write(Json.obj("botticon", u == null ? "" : icon(u), "name", u == null ? "" : u.nick,
                        "sex", u == null ? 0 : u.sex));
            }
            online.put(openid, this);
            write("Login", serial, reply);
        }

        synchronized void write(String cmd, int serial, String json) throws IOException {
            byte[] c = cmd.getBytes(StandardCharsets.US_ASCII);
            byte[] j = json.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            DataOutputStream f = new DataOutputStream(frame);
            f.writeInt(16 + c.length + j.length);
            f.writeShort(1);
            f.writeInt(0);
            f.writeInt(serial);
            f.writeByte(c.length);
            f.write(c);
            f.write(j);
            f.writeByte(0);
            out.write(frame.toByteArray());
            out.flush();
        }
    }
}
