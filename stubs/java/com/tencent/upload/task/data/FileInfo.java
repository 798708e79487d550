// Replacement for the Tencent cloud upload SDK (not served by any Maven registry): an uploaded file.
package com.tencent.upload.task.data;

public class FileInfo {

    public String url;
}
