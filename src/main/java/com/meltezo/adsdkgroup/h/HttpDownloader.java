/*
 * Downloads a URL through ApiService on an io scheduler, streams the body into a file, and reports
 * through a Handler. The listener methods therefore run on the Handler's looper thread, not the io
 * thread. Message codes are 0 for ready with the total length, 2 for progress, 1 for success with
 * the file, and 3 for failure with text. Each instance holds one listener and one handler, so an
 * instance serves one download at a time.
 */
package com.meltezo.adsdkgroup.h;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.meltezo.adsdkgroup.l.ApiService;
import com.meltezo.adsdkgroup.utils.RxSchedulers;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * 文件下载工具类
 */
public class HttpDownloader {

    /**
     * Time of the last progress message, used to limit progress to at most one message per second.
     */
    private long lastUpdateTime = 0;

    private Handler handler;
    private DownloadListener downloadCallback;

    public DownloadListener getCallback() {
        return this.downloadCallback;
    }

    /**
     * 根据url下载文件，保存为filePath下的fileName。
     *
     * @param url      下载链接
     * @param filePath 本地存储路径
     * @param fileName 本地文件名
     */
    public void download(String url, final String filePath, final String fileName, DownloadListener callback) {
        this.downloadCallback = callback;
        // The no-argument Handler binds to the Looper of the thread calling download. The listener
        // is captured at construction, so it must be set first, as done above.
        this.handler = new ProgressHandler(this);

        ApiService apiService = ApiClient.getInstance().create(ApiService.class);
        apiService.download(url)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Writing runs on the io thread that delivers the response.
                        writeToFile(responseBody, filePath, fileName);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors reach the listener as code 3 with the exception text.
                        Message message = Message.obtain();
                        message.what = 3;
                        message.obj = e.toString();
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 写入本地文件并且发送Message给handler.
     *
     * @param responseBody responseBody
     * @param filePath     filePath
     * @param fileName     fileName
     */
    private void writeToFile(ResponseBody responseBody, String filePath, String fileName) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] data = new byte[2048];
            // OkHttp gives -1 when the length is unknown. That value is sent as-is in the ready
            // message, and progress messages are then skipped.
            long fileLength = responseBody.contentLength();

            Message message = Message.obtain();
            message.what = 0;
            message.obj = fileLength;
            handler.sendMessage(message);

            int len = 0;
            long length = 0;
            Bundle bundle = new Bundle();

            inputStream = responseBody.byteStream();
            File file = new File(filePath);
            // Missing parent directories are created. An existing file with the same name is
            // deleted so the write starts from empty.
            if (!file.exists() && !file.isDirectory()) {
                file.mkdirs();
            }
            file = new File(filePath, fileName);
            if (file.exists()) {
                file.delete();
            }
            outputStream = new FileOutputStream(file);
            while ((len = inputStream.read(data)) != -1) {
                length += len;
                outputStream.write(data, 0, len);
                // 进度最多每秒通知一次，写完时一定通知
                if (fileLength > 0) {
                    // The length check forces a message for the final chunk even inside the
                    // one-second window. For a 4096-byte file read in two 2048-byte chunks within
                    // a second, the first chunk sends because lastUpdateTime starts at 0, and the
                    // second sends because length reaches the total.
                    if (length >= fileLength || System.currentTimeMillis() - lastUpdateTime >= 1000) {
                        lastUpdateTime = System.currentTimeMillis();

                        message = Message.obtain();
                        message.what = 2;
                        bundle.putLong("current_length", length);
                        bundle.putLong("total_length", fileLength);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
            }
            outputStream.flush();

            // Success code 1 is sent after the flush. The stream is closed afterwards in finally.
            message = Message.obtain();
            message.what = 1;
            bundle.putSerializable("file_key", file);
            message.setData(bundle);
            handler.sendMessage(message);
        } catch (Exception e) {

            // Any failure while writing, including opening the file, becomes code 3 with the
            // exception text.
            Message message = Message.obtain();
            message.what = 3;
            message.obj = e.toString();
            handler.sendMessage(message);
        } finally {
            // Errors while closing are ignored.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 把下载状态分发给回调.
     */
    private static class ProgressHandler extends Handler {

        /**
         * Captured at construction, so later changes to HttpDownloader's callback are not seen
         * here.
         */
        private DownloadListener downloadCallback;

        ProgressHandler(HttpDownloader httpDownloader) {
            downloadCallback = httpDownloader.getCallback();
        }

        @Override
        public void handleMessage(Message msg) {
            // With no listener, all messages are dropped.
            if (downloadCallback == null) {
                return;
            }

            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 0:
                    // obj holds the boxed Long that writeToFile sends, which may be -1.
                    downloadCallback.onReady((Long) msg.obj);
                    break;
                case 1:
                    File file = (File) bundle.getSerializable("file_key");
                    downloadCallback.onSuccess(file);
                    break;
                case 2:
                    long currentLength = bundle.getLong("current_length");
                    long totalLength = bundle.getLong("total_length");
                    downloadCallback.onLoading(currentLength, totalLength);
                    break;
                case 3:
                    String err = (String) msg.obj;
                    downloadCallback.onFailure(err);
                    break;
                default:
            }
        }
    }

    /**
     * These methods are called on the ProgressHandler's looper thread.
     */
    public interface DownloadListener {
        void onReady(long totalProgress);

        void onLoading(long currentProgress, long totalProgress);

        void onSuccess(File file);

        void onFailure(String failureMessage);
    }
}
