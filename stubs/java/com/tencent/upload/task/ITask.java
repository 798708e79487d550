// Replacement for the Tencent cloud upload SDK (not served by any Maven registry): one upload, sent
// as a multipart POST with the signature in the Authorization header. The reply is JSON
// {"code": 0, "message": "...", "data": {"access_url" or "download_url": "..."}}; a non-zero code
// is reported as the failure code, and an HTTP 401/403 as -96 (the app then fetches a new
// signature and retries once).
package com.tencent.upload.task;

import android.os.Handler;
import android.os.Looper;

import com.tencent.upload.task.data.FileInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public abstract class ITask {

    /** Base URL of the upload service; the system property overrides the default host. */
    public static final String ENDPOINT_PROPERTY = "com.tencent.upload.endpoint";
    private static final String DEFAULT_ENDPOINT = "http://files.example";

    public enum TaskState {
        SENDING(3, "sending"),
        SUCCEED(4, "succeed"),
        FAILED(5, "failed");

        private final int code;
        private final String desc;

        TaskState(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public int getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }

    protected final String srcPath;
    protected final IUploadTaskListener listener;
    protected String bucket;
    private String auth;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected ITask(String srcPath, IUploadTaskListener listener) {
        this.srcPath = srcPath;
        this.listener = listener;
    }

    public void setAuth(String sign) {
        auth = sign;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    /** Path under the endpoint that this task posts to. */
    protected abstract String path(String appId);

    /** Form fields sent before the file. */
    protected abstract Map<String, String> fields();

    protected abstract String fileField();

    /** Key under "data" in the reply that holds the file's URL. */
    protected abstract String urlKey();

    /** Runs the upload on the calling (background) thread; called by UploadManager. */
    public void send(String appId) {
        post(() -> listener.onUploadStateChange(TaskState.SENDING));
        try {
            File file = new File(srcPath);
            String boundary = "----upload" + System.nanoTime();
            String base = System.getProperty(ENDPOINT_PROPERTY, DEFAULT_ENDPOINT);
            HttpURLConnection connection = (HttpURLConnection) new URL(base + path(appId)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            if (auth != null) {
                connection.setRequestProperty("Authorization", auth);
            }
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = connection.getOutputStream()) {
                for (Map.Entry<String, String> part : fields().entrySet()) {
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
                            + "\"\r\n\r\n" + part.getValue() + "\r\n");
                }
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField()
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                Files.copy(file.toPath(), out);
                write(out, "\r\n--" + boundary + "--\r\n");
            }
            final long size = file.length();
            post(() -> listener.onUploadProgress(size, size));
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN) {
                fail(-96, "signature rejected");
                return;
            }
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            JSONObject reply = new JSONObject(read(in));
            int code = reply.optInt("code", -1);
            if (code != 0) {
                fail(code, reply.optString("message"));
                return;
            }
            final FileInfo info = new FileInfo();
            info.url = reply.getJSONObject("data").getString(urlKey());
            post(() -> {
                listener.onUploadSucceed(info);
                listener.onUploadStateChange(TaskState.SUCCEED);
            });
        } catch (Exception e) {
            fail(-1, String.valueOf(e));
        }
    }

    private void fail(final int code, final String message) {
        post(() -> {
            listener.onUploadFailed(code, message);
            listener.onUploadStateChange(TaskState.FAILED);
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                stream.transferTo(buffer);
            }
        }
        return buffer.toString("UTF-8");
    }
}
