package com.meltezo.adsdkgroup.h;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.meltezo.adsdkgroup.AdSdk;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void apkDownloadWritesFileAndReportsProgress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdSdk.getInstance().init(app, app, "key", 1, "app", false, false);
        byte[] apk = new byte[10_000];
        Arrays.fill(apk, (byte) 7);
        // Port 0 lets the system choose a free port; the port actually bound is read back to build
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", ex -> {
            // The content length is sent, so the client can learn the total size before the body
            // arrives.
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk);
            ex.close();
        });
        server.start();
        try {
            List<long[]> progress = new ArrayList<>();
            File[] done = new File[1];
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
            // The test expects download to return true; the outcome arrives later through the
            // listener.
            assertTrue(DownloadManager.getInstance().download(url, new HttpDownloader.DownloadListener() {
                public void onReady(long total) { }
                public void onLoading(long current, long total) { progress.add(new long[]{current, total}); }
                public void onSuccess(File file) { done[0] = file; }
                public void onFailure(String msg) { throw new AssertionError(msg); }
            }));
            // Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each time so
            // callbacks posted there run.
            for (int i = 0; i < 500 && done[0] == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(done[0]);
            assertEquals("game.apk", done[0].getName());
            assertArrayEquals(apk, Files.readAllBytes(done[0].toPath()));
            // The last progress report must be 10000 of 10000, the whole file.
            long[] last = progress.get(progress.size() - 1);
            assertEquals(apk.length, last[0]);
            assertEquals(apk.length, last[1]);
        } finally {
            server.stop(0);
        }
    }
}
