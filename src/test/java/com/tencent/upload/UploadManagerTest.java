package com.tencent.upload;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.FileUploadTask;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {

    @Test
    public void uploadDeliversFileAndReportsUrl() throws Exception {
        final String[] request = new String[3];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            request[0] = exchange.getRequestURI().getPath();
            request[1] = exchange.getRequestHeaders().getFirst("Authorization");
            request[2] = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            byte[] reply = "{\"code\":0,\"data\":{\"access_url\":\"http://b.files.example/audio/a.amr\"}}".getBytes(UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        System.setProperty(ITask.ENDPOINT_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            File file = File.createTempFile("voice", ".amr");
            Files.write(file.toPath(), "AMR-CONTENT".getBytes(UTF_8));
            final String[] result = new String[1];
            FileUploadTask task = new FileUploadTask("b", file.getPath(), "/audio/a.amr", "", false,
                    new IUploadTaskListener() {
                        @Override
                        public void onUploadSucceed(FileInfo info) {
                            result[0] = info.url;
                        }

                        @Override
                        public void onUploadFailed(int errorCode, String errorMsg) {
                            result[0] = "failed " + errorCode + " " + errorMsg;
                        }

                        @Override
                        public void onUploadProgress(long totalSize, long sendSize) {
                        }

                        @Override
                        public void onUploadStateChange(ITask.TaskState state) {
                        }
                    });
            task.setAuth("SIGN");
            new UploadManager(RuntimeEnvironment.getApplication(), "app", Const.FileType.File, "").upload(task);
            for (int i = 0; i < 200 && result[0] == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals("http://b.files.example/audio/a.amr", result[0]);
            assertEquals("/files/v2/app/b/audio/a.amr", request[0]);
            assertEquals("SIGN", request[1]);
            assertTrue(request[2].contains("AMR-CONTENT"));
        } finally {
            server.stop(0);
            System.clearProperty(ITask.ENDPOINT_PROPERTY);
        }
    }
}
