/*
 * Closes a resource, ignoring a null argument and swallowing any IOException thrown by close.
 */
package com.android.base.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * IO 工具
 */
public final class IoUtils {

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}
}
