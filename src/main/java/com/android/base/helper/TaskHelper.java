/*
 * Runs tasks on a shared cached thread pool, which starts threads on demand and reuses idle ones.
 */
package com.android.base.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程执行
 */
public class TaskHelper {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	public static void execute(Runnable task) {
		EXECUTOR.execute(task);
	}
}
