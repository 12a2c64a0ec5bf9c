/*
 * Runnable whose final run delegates to execute, so subclasses implement only execute.
 */
package com.android.base.helper;

/**
 * 后台任务, 由 TaskHelper 执行
 */
public abstract class BackgroundTask implements Runnable {

	public abstract void execute();

	@Override
	public final void run() {
		execute();
	}
}
