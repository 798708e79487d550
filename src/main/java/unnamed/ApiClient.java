/*
 * Gson does the serializing. Only BaseRequestParam objects get the extra fields; any other object
 * is written as it is.
 */
package unnamed;

import com.cyvatix.bean.base.BaseRequestParam;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Turns request objects into JSON. A BaseRequestParam (method + params) becomes a JSON-RPC 2.0
 * request: "jsonrpc" and a running "id" are added when the object does not carry them. Nothing is
 * sent here; callers wrap the string in a RequestBody or post it themselves.
 */
public class ApiClient {
    /**
     * Static, so ids rise across every ApiClient: the first request gets "1" and the next gets
     * "2", and the atomic increment keeps them distinct across threads.
     */
    private static final AtomicInteger nextId = new AtomicInteger();
    private final Gson gson = new Gson();

    public String post(BaseRequestParam param) {
        return toJson(param);
    }

    public String toJson(Object object) {
        if (!(object instanceof BaseRequestParam)) {
            return gson.toJson(object);
        }
        // Working on the Gson tree lets fields be added to the request before it is written out,
        // which the finished string would not allow.
        JsonElement tree = gson.toJsonTree(object);
        JsonObject request = tree.getAsJsonObject();
        if (!request.has("jsonrpc")) {
            request.addProperty("jsonrpc", "2.0");
        }
        if (!request.has("id")) {
            request.addProperty("id", String.valueOf(nextId.incrementAndGet()));
        }
        return gson.toJson(request);
    }
}
