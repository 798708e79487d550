// Stands in for the back-end servers' JSON-RPC endpoint: dispatches on "method" in the body (the URL
// path is ignored) and answers {id, jsonrpc, result:{code, msg, data}}; code 200 = success,
// 1 = locked / none left, 2 = bad token. Each area registers its methods with on() or open().
package stubserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Rpc {
    public interface Handler {
        Reply handle(Call call);
    }

    public static final class Call {
        public final Store store;
        /** The caller, from params.token; for open() methods it may be the last active user or null. */
        public final User user;
        public final Map<String, Object> params;

        Call(Store store, User user, Map<String, Object> params) {
            this.store = store;
            this.user = user;
            this.params = params;
        }

        public boolean has(String key) {
            Object v = params.get(key);
            return v != null && !"".equals(v);
        }

        public String str(String key) {
            Object v = params.get(key);
            if (v == null) return "";
            if (v instanceof Number && ((Number) v).doubleValue() == ((Number) v).longValue()) {
                return String.valueOf(((Number) v).longValue());
            }
            return String.valueOf(v);
        }

        /** An int param sent either as a number or as a string; def when absent or not a number. */
        public int num(String key, int def) {
            Object v = params.get(key);
            if (v instanceof Number) return ((Number) v).intValue();
            try {
                return v == null ? def : Integer.parseInt(String.valueOf(v).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public int num(String key) {
            return num(key, 0);
        }
    }

    public static final class Reply {
        final int code;
        final String msg;
        final Object data;
        /** Fields put straight into result beside code/msg/data (replies read by JsonRpcBean callers). */
        final Map<String, Object> extra = new LinkedHashMap<>();
        /** When set, the whole result (e.g. a JSON array), with no code/msg/data. */
        Object raw;

        private Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        public static Reply ok(Object data) {
            return new Reply(200, "", data);
        }

        public static Reply ok() {
            return new Reply(200, "", null);
        }

        /** Code 1: locked, not owned, none left; data may still be read by the caller. */
        public static Reply refuse(String msg, Object data) {
            return new Reply(1, msg, data);
        }

        public static Reply refuse(String msg) {
            return new Reply(1, msg, null);
        }

        public static Reply error(int code, String msg) {
            return new Reply(code, msg, null);
        }

        /** A reply whose result is this value itself (callers that read result as an array). */
        public static Reply raw(Object result) {
            Reply r = new Reply(200, "", null);
            r.raw = result;
            return r;
        }

        public Reply with(String key, Object value) {
            extra.put(key, value);
            return this;
        }
    }

    private final Store store;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Boolean> needsToken = new HashMap<>();

    Rpc(Store store) {
        this.store = store;
    }

    /** A method whose params carry the caller's token; an unknown token answers code 2. */
    public void on(String method, Handler h) {
        handlers.put(method, h);
        needsToken.put(method, true);
    }

    /** A method sent without a token (or where the token is optional): the user falls back to the last active one. */
    public void open(String method, Handler h) {
        handlers.put(method, h);
        needsToken.put(method, false);
    }

    public boolean handles(String method) {
        return handlers.containsKey(method);
    }

    @SuppressWarnings("unchecked")
    String dispatch(Map<String, Object> body) {
        // A body with no id gets a reply carrying id "1" in this stub, unlike JSON-RPC 2.0, where
        // a request without an id is a notification that gets no reply at all.
        Object id = body.containsKey("id") ? body.get("id") : "1";
        String method = String.valueOf(body.get("method"));
        Map<String, Object> params = body.get("params") instanceof Map
                ? (Map<String, Object>) body.get("params") : new LinkedHashMap<>();
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("id", id instanceof Number ? id : String.valueOf(id));
        env.put("jsonrpc", "2.0");
        Handler h = handlers.get(method);
        if (h == null) {
            env.put("error", Json.obj("code", -32601, "message", "Method not found: " + method));
            return Json.write(env);
        }
        User user = store.byToken(params.get("token") == null ? null : String.valueOf(params.get("token")));
        Reply r;
        if (user == null && needsToken.get(method)) {
            r = Reply.error(2, "invalid token");
        } else {
            if (user != null) store.lastActive = user;
            else user = store.lastActive;
            r = h.handle(new Call(store, user, params));
        }
        if (r.raw != null) {
            env.put("result", r.raw);
            return Json.write(env);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", r.code);
        result.put("msg", r.msg);
        if (r.data != null) result.put("data", r.data);
        result.putAll(r.extra);
        env.put("result", result);
        return Json.write(env);
    }
}
