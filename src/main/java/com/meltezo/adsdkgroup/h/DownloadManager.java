/*
 * Starts file downloads by URL and tracks active ones in a map keyed by URL, so the same URL is
 * not started twice while in progress. Each accepted URL gets a DownloadTask, which registers
 * itself here and removes itself when it finishes or fails.
 */
package com.meltezo.adsdkgroup.h;

import com.meltezo.adsdkgroup.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadManager {

    /**
     * A relative path. DownloadTask places it under the external storage root.
     */
    public static final String apkDir = "sdkdata" + File.separator + "apk";

    private Map<String, Long> fileSizes = new HashMap<>();
    private Map<String, DownloadTask> downloads = new HashMap<>();

    private DownloadManager() {

    }

    public static DownloadManager getInstance() {
        return DownloadManager.SingletonHolder.instance;
    }

    public boolean isDownloading(String url) {
        return downloads.containsKey(url);
    }


    public static String getFileName(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        // The file name is the text after the last slash. Names over 200 characters keep only
        // their last 100, so a 250-character name keeps characters 150 to 249.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        if (fileName.length() > 200) {
            fileName = fileName.substring(fileName.length() - 100);
        }
        return fileName;
    }

    public void addDownload(String url, DownloadTask downloadWrapper) {
        this.downloads.put(url, downloadWrapper);
    }

    public DownloadTask removeDownload(String url) {
        return this.downloads.remove(url);
    }

    /**
     * 异步下载调用方法
     */
    public boolean download(String url, final HttpDownloader.DownloadListener callback) {
        // No explicit apk name is given and nothing is installed after the download.
        return startDownload(null, url, false, callback);
    }

    /**
     * 根据url下载
     *
     * @param isInstall 是否下载完毕立即安装
     */
    private synchronized boolean startDownload(final String apkName, String url, final boolean isInstall, final HttpDownloader.DownloadListener callback) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }

        // Returns false for a URL already in progress. The caller's listener is not attached to
        // the running task.
        if (isDownloading(url)) {
            return false;
        }
        // The task constructor does the work. It either registers itself through addDownload and
        // starts, or reports an existing file at once without registering. true is returned in
        // both cases.
        new DownloadTask(apkName, url, isInstall, callback);
        return true;
    }


    private static final class SingletonHolder {
        private static DownloadManager instance = new DownloadManager();
    }
}
