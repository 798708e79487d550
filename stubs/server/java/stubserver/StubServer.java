// Stands in for the app's back-end servers (JSON-RPC API, the index.php/api.php form endpoints, pay
// orders, file hosts): one in-memory replacement on 127.0.0.1 port 80 and 443 (self-signed certificate
// in stubs/server/stub.p12). The app's *.example hosts reach it through stubs/hosts
// (-Djdk.net.hosts.file); the test JVM trusts it through stubs/server/trust.p12.
// Each area registers its operations in its own class (register(StubServer)); add new areas in AREAS.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    /** The areas whose operations the server answers. */
    private static final java.util.List<Consumer<StubServer>> AREAS = java.util.List.of(
            LoginArea::register,
            AdPushArea::register,
            PublicArea::register,
            PayArea::register,
            HomeArea::register,
            MaidModeArea::register,
            SocialListArea::register,
            OpProfileArea::register,
            EventGamesArea::register,
            EuropeArea::register,
            AvatarLevelArea::register,
            WinterLoveArea::register,
            WinterLoveCollegeArea::register,
            WinterLoveUsArea::register,
            ProfileArea::register,
            SocialChatArea::register,
            QuizEggArea::register,
            BottleArea::register,
            SpringFestivalArea::register);

    private static final String KEYSTORE_PASSWORD = "stubpass";
    private static final String RUNNING = "stubserver.running";
    private static StubServer running;

    public final Store store;
    public final Rpc rpc;
    public final Web web;
    /** The native push server (framed JSON over TCP) on 127.0.0.1, any free port: push.port(). */
    public stubs.server.push.PushServer push;
    /** The drift-bottle sea (BottleArea). */
    public BottleArea bottles;
    /** Paths answered by their own handler, outside the lock that exchange() holds (long polls); see raw(). */
    private final Map<String, com.sun.net.httpserver.HttpHandler> raw = new java.util.LinkedHashMap<>();
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService executor;
    /** While set, every connection is dropped unanswered, as when the network is down (for tests). */
    public volatile boolean offline;

    private StubServer(Path dataDir) {
        store = new Store(dataDir);
        rpc = new Rpc(store);
        web = new Web(store);
        for (Consumer<StubServer> area : AREAS) area.accept(this);
    }

    /** Starts the server once per JVM and returns it; later calls return the same one. */
    public static synchronized StubServer start() throws IOException {
        if (running != null) return running;
        if (System.getProperties().containsKey(RUNNING)) {
            throw new IllegalStateException("the replacement server was started from another class loader");
        }
        StubServer s = new StubServer(Store.defaultDataDir());
        s.listen();
        System.getProperties().put(RUNNING, "127.0.0.1:80,443");
        running = s;
        return s;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("replacement server on 127.0.0.1:80 and :443");
    }

    /** A path (and all below it) answered by h on its own threads, without the server lock; h honours offline. */
    public void raw(String path, com.sun.net.httpserver.HttpHandler h) {
        raw.put(path, h);
    }

    /** Marks a pay order paid and applies what it grants (only tests call this). */
    public synchronized boolean markPaid(String orderid) {
        return store.markPaid(orderid);
    }

    private void listen() throws IOException {
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        // The loopback address to listen on; the hosts file given to the JVM maps the app's hosts to it.
        String address = System.getProperty("stub.address", "127.0.0.1");
        InetSocketAddress lo80 = new InetSocketAddress(address, 80);
        InetSocketAddress lo443 = new InetSocketAddress(address, 443);
        http = HttpServer.create(lo80, 0);
        http.createContext("/", this::exchange);
        http.setExecutor(executor);
        https = HttpsServer.create(lo443, 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(store.dataDir.getParent().resolve("stub.p12"))));
        https.createContext("/", this::exchange);
        for (Map.Entry<String, com.sun.net.httpserver.HttpHandler> e : raw.entrySet()) {
            http.createContext(e.getKey(), e.getValue());
            https.createContext(e.getKey(), e.getValue());
        }
        https.setExecutor(executor);
        http.start();
        https.start();
        push = stubs.server.push.PushServer.start(this, 0);
    }

    private static SSLContext sslContext(Path keystore) throws IOException {
        try (InputStream in = Files.newInputStream(keystore)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
            // The JDK's own provider, whatever a test framework put first in the provider list.
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void exchange(HttpExchange ex) throws IOException {
        if (offline) {
            ex.close();
            return;
        }
        int status;
        String type;
        byte[] out;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String method = ex.getRequestMethod();
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String query = ex.getRequestURI().getRawQuery();
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> q = Web.parseQuery(query);
            Object json = null;
            if ("POST".equals(method) && !q.containsKey("act") && !q.containsKey("cmd")
                    && body.length > 0 && body[0] == '{') {
                try {
                    json = Json.parse(new String(body, StandardCharsets.UTF_8));
                } catch (RuntimeException notJson) {
                    json = null;
                }
            }
            synchronized (this) {
                if (json instanceof Map && ((Map<String, Object>) json).containsKey("method")) {
                    status = 200;
                    type = "application/json;charset=UTF-8";
                    out = rpc.dispatch((Map<String, Object>) json).getBytes(StandardCharsets.UTF_8);
                } else {
                    Web.Response r = web.handle(method, host, ex.getRequestURI().getPath(), query, contentType, body);
                    status = r.status;
                    type = r.type;
                    out = r.body;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            type = "text/plain";
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : out.length == 0 ? -1 : out.length);
        if (!head && out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }
}
