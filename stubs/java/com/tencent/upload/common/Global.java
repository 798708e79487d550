// Replacement for the Tencent cloud upload SDK (not served by any Maven registry): the application
// context that UploadManager records.
package com.tencent.upload.common;

import android.content.Context;

public class Global {

    public static Context context;
}
