// Replacement for the Tencent cloud upload SDK (not served by any Maven registry): file kinds.
package com.tencent.upload;

public class Const {

    public enum FileType {
        Photo,
        File
    }
}
