// Replacement for the Tencent cloud upload SDK (not served by any Maven registry): a file upload to
// {endpoint}/files/v2/{appId}/{bucket}{destPath}; the reply's data.access_url is the file's URL.
package com.tencent.upload.task.impl;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * destPath is appended right after bucket, so bucket "b", destPath "/x.png" and appId "7" give
 * /files/v2/7/b/x.png; a null bizAttr is sent empty.
 */
public class FileUploadTask extends ITask {

    private final String destPath;
    private final String bizAttr;
    private final boolean insertOnly;

    public FileUploadTask(String bucket, String srcPath, String destPath, String bizAttr, boolean insertOnly,
            IUploadTaskListener listener) {
        super(srcPath, listener);
        this.bucket = bucket;
        this.destPath = destPath;
        this.bizAttr = bizAttr;
        this.insertOnly = insertOnly;
    }

    @Override
    protected String path(String appId) {
        return "/files/v2/" + appId + "/" + bucket + destPath;
    }

    @Override
    protected Map<String, String> fields() {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("op", "upload");
        fields.put("insertOnly", insertOnly ? "1" : "0");
        fields.put("biz_attr", bizAttr == null ? "" : bizAttr);
        return fields;
    }

    @Override
    protected String fileField() {
        return "filecontent";
    }

    @Override
    protected String urlKey() {
        return "access_url";
    }
}
