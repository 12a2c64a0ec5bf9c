/*
 * Clears Glide's caches and deletes a directory tree; clearDiskCache runs Glide's disk clear, then
 * the recursive deleteFile.
 */
package com.android.base.glide;

import com.android.base.application.BaseApp;
import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Glide 缓存清理
 */
public final class GlideCacheManager {

    private static final GlideCacheManager instance = new GlideCacheManager();

    public static GlideCacheManager getInstance() {
        return instance;
    }

    /**
     * 清除 Glide 的磁盘缓存及目录 dir 下的文件 (须在子线程调用); deleteThisPath 为 true 时连 dir 本身一起删除
     */
    public void clearDiskCache(String dir, boolean deleteThisPath) {
        Glide.get(BaseApp.instance()).clearDiskCache();
        deleteFile(new File(dir), deleteThisPath);
    }

    /** 清除内存缓存 (须在主线程调用) */
    public void clearMemory() {
        Glide.get(BaseApp.instance()).clearMemory();
    }

    /**
     * Depth-first, so children go before their parent. A plain file or a missing path gives null
     * from listFiles and skips the loop. Nested entries are always deleted; only the top directory
     * depends on deleteThis.
     */
    private void deleteFile(File file, boolean deleteThis) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child, true);
            }
        }
        if (deleteThis) {
            file.delete();
        }
    }
}
