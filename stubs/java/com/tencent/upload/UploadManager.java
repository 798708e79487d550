// Replacement for the Tencent cloud upload SDK (not served by any Maven registry): runs upload
// tasks one at a time on a background thread. The uploads go to ITask.endpoint().
package com.tencent.upload;

import android.content.Context;

import com.tencent.upload.common.Global;
import com.tencent.upload.task.ITask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "upload");
        thread.setDaemon(true);
        return thread;
    });

    private final String appId;

    public UploadManager(Context context, String appId, Const.FileType fileType, String persistenceId) {
        Global.context = context.getApplicationContext();
        this.appId = appId;
    }

    public boolean upload(final ITask task) {
        EXECUTOR.execute(() -> task.send(appId));
        return true;
    }
}
