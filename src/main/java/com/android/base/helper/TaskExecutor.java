package com.android.base.helper;

/**
 * 同 TaskHelper
 */
public class TaskExecutor extends TaskHelper {

	public static void submit(BackgroundTask task) {
		execute(task);
	}
}
