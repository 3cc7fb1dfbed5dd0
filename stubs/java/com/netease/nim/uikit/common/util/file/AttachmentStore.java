// Stand-in for the NetEase IM UI kit's file helper: checks files on disk.
package com.netease.nim.uikit.common.util.file;

import java.io.File;

public class AttachmentStore {
    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }
}
