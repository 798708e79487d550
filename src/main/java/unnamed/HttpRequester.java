/*
 * Every public call builds an OkHttp request and hands it to send. It goes through sendForString
 * when the caller wants the body, or through its own Reply when the caller wants only success or
 * the status code. send enqueues the request on the shared client, reads the body on OkHttp's
 * thread and posts the code and body to the main thread. There the Reply decides which caller
 * callback runs.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asynchronous calls to the plain HTTP endpoints (index.php?act=..., pay orders, ad tracking).
 * A reply with a 2xx status goes to onSuccess, anything else (an error status, no connection) to
 * onFailure. Callbacks run on the main thread, since callers touch views and toasts directly.
 * The Context argument is not needed and may be null.
 */
public class HttpRequester {
    public interface StringCallback {
        void onSuccess(String response);

        void onFailure();
    }

    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    public interface CodeCallback {
        void onSuccess(int code);

        void onFailure();
    }

    public interface UploadCallback {
        void onSuccess(String response);

        void onFailure();
    }

    /**
     * One client serves all calls so that connections and threads are reused. A connection taking
     * over 15 s, or a read stalling over 20 s, fails the call and ends in onFailure.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    public static void postForm(Context context, String url, Map<String, String> params, StringCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with a null value are left out of the form rather than sent empty.
            if (entry.getValue() != null) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        sendForString(new Request.Builder().url(url).post(form.build()).build(), callback);
    }

    public static void getString(Context context, String url, StringCallback callback) {
        sendForString(new Request.Builder().url(url).build(), callback);
    }

    public static void postJson(Context context, String url, String json, StringCallback callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        sendForString(new Request.Builder().url(url).post(body).build(), callback);
    }

    public static void uploadFile(Context context, String url, File file, String fieldName,
                                  Map<String, String> params, final UploadCallback callback) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The plain fields are added before the file part. The file is sent as
            // application/octet-stream under fieldName, with its own file name.
            multipart.addFormDataPart(entry.getKey(), entry.getValue());
        }
        multipart.addFormDataPart(fieldName, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        // UploadCallback has the same shape as StringCallback, so the upload just forwards both
        // outcomes.
        sendForString(new Request.Builder().url(url).post(multipart.build()).build(), new StringCallback() {
            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    public static void get(Context context, String url, final Callback callback) {
        send(new Request.Builder().url(url).build(), new Reply() {
            @Override
            public void onReply(int code, String body) {
                // Only a 2xx status counts as success here, and the body is dropped: a 404 reaches
                // onFailure.
                if (code >= 200 && code < 300) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    /**
     * Any HTTP status counts as an answer and is passed on; only a failed connection is a failure.
     */
    public static void getWithCode(Context context, String url, final CodeCallback callback) {
        send(new Request.Builder().url(url).build(), new Reply() {
            @Override
            public void onReply(int code, String body) {
                // A 500 therefore arrives as onSuccess(500), so the caller must check the code.
                callback.onSuccess(code);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    private interface Reply {
        void onReply(int code, String body);

        void onFailure();
    }

    private static void sendForString(Request request, final StringCallback callback) {
        send(request, new Reply() {
            @Override
            public void onReply(int code, String body) {
                // The body is passed on only for 2xx; an error page sent with a 4xx or 5xx status
                // is discarded and onFailure runs instead.
                if (code >= 200 && code < 300) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    private static void send(Request request, final Reply reply) {
        // Created on the calling thread but bound to the main looper, so send can be called from
        // any thread.
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        reply.onFailure();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                String text;
                try {
                    // string() reads the whole body, which is I/O, so it happens here on OkHttp's
                    // thread and not on the main thread. A missing body becomes the empty string.
                    text = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    // A body that fails partway through the read is treated like a failed
                    // connection, and the finally block closes the response either way, which
                    // releases the connection.
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                // Copied into a final local so that the Runnable can capture it.
                final String body = text;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        reply.onReply(code, body);
                    }
                });
            }
        });
    }
}
