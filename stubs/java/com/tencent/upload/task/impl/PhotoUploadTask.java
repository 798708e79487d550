// Replacement for the Tencent cloud upload SDK (not served by any Maven registry): a photo upload
// to {endpoint}/photos/v2/{appId}/{bucket}/0/; the reply's data.download_url is the photo's URL.
package com.tencent.upload.task.impl;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;

import java.util.Collections;
import java.util.Map;

public class PhotoUploadTask extends ITask {

    public PhotoUploadTask(String filePath, IUploadTaskListener listener) {
        super(filePath, listener);
    }

    @Override
    protected String path(String appId) {
        return "/photos/v2/" + appId + "/" + bucket + "/0/";
    }

    @Override
    protected Map<String, String> fields() {
        return Collections.emptyMap();
    }

    @Override
    protected String fileField() {
        return "FileContent";
    }

    @Override
    protected String urlKey() {
        return "download_url";
    }
}
