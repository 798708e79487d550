// Stands in for the back-end servers' plain HTTP side: the index.php?act= / api.php?cmd= form and GET
// endpoints (url-encoded or multipart bodies, JSON replies carrying "ret"), fixed paths such as JSON
// data files, and the files that the server hands out (uploads; unknown images get a placeholder PNG).
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.imageio.ImageIO;

public final class Web {
    /** Returns a Map (sent as JSON), a String (sent as text) or a byte[]; null means 404. */
    public interface Handler {
        Object handle(Form form);
    }

    public static final class Upload {
        public final String filename;
        public final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    public static final class Form {
        public final Store store;
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> fields;
        public final Map<String, Upload> files;
        /** From the token field, else the openid field, else the last active user; may be null. */
        public final User user;

        Form(Store store, String method, String host, String path, Map<String, String> query,
             Map<String, String> fields, Map<String, Upload> files) {
            this.store = store;
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.fields = fields;
            this.files = files;
            User byToken = store.byToken(str("token"));
            if (byToken != null) store.lastActive = byToken;
            User u = byToken != null ? byToken : store.byOpenid(str("openid"));
            this.user = u != null ? u : store.lastActive;
        }

        /** A form field, else a query parameter, else "". */
        public String str(String key) {
            String v = fields.get(key);
            if (v == null) v = query.get(key);
            return v == null ? "" : v;
        }

        public int num(String key, int def) {
            try {
                return Integer.parseInt(str(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Saves bytes in the file store and gives the URL that serves them. */
        public String save(String dir, String name, byte[] bytes) {
            String p = "/" + dir + "/" + name;
            store.putFile(p, bytes);
            return "http://" + host + p;
        }
    }

    private final Store store;
    private final Map<String, Handler> acts = new HashMap<>();
    private final Map<String, Handler> paths = new HashMap<>();

    Web(Store store) {
        this.store = store;
    }

    /** An endpoint chosen by its act= or cmd= value (all unique, so the host and mod= are ignored). */
    public void act(String name, Handler h) {
        acts.put(name, h);
    }

    /** An endpoint at a fixed path (any host); a path ending in "/" also answers every path under it. */
    public void path(String path, Handler h) {
        paths.put(path, h);
    }

    /** A web page that a handler returns (sent as text/html). */
    public static final class Html {
        final String page;

        private Html(String page) {
            this.page = page;
        }
    }

    public static Html html(String body) {
        return new Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>");
    }

    /** Result: status, content type, body. */
    static final class Response {
        final int status;
        final String type;
        final byte[] body;

        Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    Response handle(String method, String host, String path, String rawQuery, String contentType, byte[] body) {
        Map<String, String> query = parseQuery(rawQuery);
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, Upload> files = new LinkedHashMap<>();
        if (contentType != null && contentType.startsWith("multipart/")) {
            parseMultipart(contentType, body, fields, files);
        } else if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            fields.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
        }
        String act = query.containsKey("act") ? query.get("act") : query.get("cmd");
        Handler h = act != null ? acts.get(act) : paths.get(path);
        if (h == null && act == null) {
            for (Map.Entry<String, Handler> e : paths.entrySet()) {
                if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) h = e.getValue();
            }
        }
        if (h != null) {
            return reply(h.handle(new Form(store, method, host, path, query, fields, files)));
        }
        if (act == null && "PUT".equals(method)) {
            store.putFile(path, body);
            return reply(Json.obj("ret", 0, "url", "http://" + host + path));
        }
        if (act == null && ("GET".equals(method) || "HEAD".equals(method))) {
            byte[] f = store.file(path);
            if (f != null) return new Response(200, typeOf(path), f);
            if (path.matches("(?i).*\\.(png|jpe?g|gif|webp)$")) return new Response(200, "image/png", placeholder(path));
        }
        return new Response(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static Response reply(Object r) {
        if (r == null) return new Response(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        if (r instanceof Html) return new Response(200, "text/html;charset=UTF-8", ((Html) r).page.getBytes(StandardCharsets.UTF_8));
        if (r instanceof byte[]) return new Response(200, "application/octet-stream", (byte[]) r);
        if (r instanceof String) return new Response(200, "text/plain;charset=UTF-8", ((String) r).getBytes(StandardCharsets.UTF_8));
        return new Response(200, "application/json;charset=UTF-8", Json.write(r).getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> parseQuery(String q) {
        Map<String, String> m = new LinkedHashMap<>();
        if (q == null || q.isEmpty()) return m;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void parseMultipart(String contentType, byte[] body, Map<String, String> fields, Map<String, Upload> files) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps bytes 1:1 to chars, so offsets in the string are offsets in the body.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        int pos = all.indexOf(boundary);
        while (pos >= 0) {
            int start = pos + boundary.length();
            if (all.startsWith("--", start)) break;
            int next = all.indexOf(boundary, start);
            if (next < 0) break;
            String part = all.substring(start, next);
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd >= 0) {
                String head = part.substring(0, headEnd);
                String content = part.substring(headEnd + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String name = attr(head, "name");
                String filename = attr(head, "filename");
                if (name != null && filename != null) {
                    files.put(name, new Upload(filename, content.getBytes(StandardCharsets.ISO_8859_1)));
                } else if (name != null) {
                    fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static String typeOf(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".amr")) return "audio/amr";
        if (p.endsWith(".mp3")) return "audio/mpeg";
        if (p.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    /** A plain square whose colour comes from the path, for images that the server never stored. */
    static byte[] placeholder(String path) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x808080 | (path.hashCode() & 0x7f7f7f)));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
