/*
 * Single-method action; the default execute just calls call.
 */
package com.android.base.util;

/**
 * 无参动作, 以 call() 或 execute() 执行
 */
public interface Action {

	void call();

	default void execute() {
		call();
	}
}
