/*
 * Small file helpers: a null-safe existence check and an in-place rename that falls back to the
 * original File when renaming fails.
 */
package com.meltezo.adsdkgroup.utils;

import java.io.File;

public class FileUtils {
    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * 同目录下改名，返回新文件；改名失败时返回原文件
     */
    public static File rename(File file, String newName) {
        // The new file sits in the same parent directory as the original. For example, renaming
        // /a/x.tmp to "x.apk" targets /a/x.apk.
        File dest = new File(file.getParentFile(), newName);
        if (dest.equals(file)) {
            return file;
        }
        // An existing target is deleted first, so the rename replaces it. If renameTo still fails,
        // the caller gets the original file back and the target may already be gone.
        if (dest.exists()) {
            dest.delete();
        }
        return file.renameTo(dest) ? dest : file;
    }
}
