/*
 * Starts two shared background facilities when the class loads. The first is a dedicated
 * HandlerThread whose Handler runs Runnables from post one at a time, in posting order. The second
 * is a public ThreadPoolExecutor of daemon threads.
 */
package com.meltezo.adsdkgroup.utils;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadHelper {

    private static AtomicInteger threadCounter = new AtomicInteger(0);
    private static Handler sensorHitHandler;

    public static ThreadPoolExecutor executor;

    static {
        HandlerThread sensorHitHandlerThread = new HandlerThread("SensorHit-Handler-Thread");
        sensorHitHandlerThread.start();
        sensorHitHandler = new Handler(sensorHitHandlerThread.getLooper());

        getCpuCount();
        int corePoolSize = 3;
        int maxPoolSize = 8;//线程池最大容纳线程数
        long keepAliveTime = 10;//线程的最大空闲时间
        TimeUnit timeUnit = TimeUnit.SECONDS;//时间单位（时间分钟、秒等）

        // Core size 3, maximum 8, bounded queue of 256. Threads beyond the first three start only
        // once the queue is full, and idle extra threads exit after 10 seconds. A task arriving
        // while 8 threads are busy and 256 are queued is rejected by the default policy with
        // RejectedExecutionException.
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, timeUnit, new ArrayBlockingQueue<Runnable>(256),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread tThread = new Thread(r);
                        tThread.setDaemon(true);
                        // Threads are named "Background## 0", "Background## 1" and so on, numbered
                        // across the pool's lifetime.
                        tThread.setName("Background## " + threadCounter.getAndIncrement());
                        return tThread;
                    }
                });
    }

    public static void post(final Runnable runnable) {
        sensorHitHandler.post(runnable);
    }

    /**
     * Returns 1 on API 10 and below. Otherwise it counts matching entries in
     * /sys/devices/system/cpu, or returns -1 when listing throws, for example when listFiles
     * returns null.
     */
    public static int getCpuCount() {
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
            return 1;
        int n = -1;
        try {
            n = new File("/sys/devices/system/cpu/").listFiles(cpuDirFilter).length;
        } catch (Exception e) {
            // do nothing
        }
        return n;
    }

    private static final FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = null;
            if (pathname != null)
                path = pathname.getName();
            if (path != null && path.startsWith("cpu")) {
                // Accepts "cpu" followed only by digits: "cpu0" and "cpu12" pass, while "cpufreq"
                // fails at 'f'. A bare "cpu" also passes, because the loop has nothing to check.
                for (int i = 3; i < path.length(); i++) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9')
                        return false;
                }
                return true;
            }
            return false;
        }
    };
}
