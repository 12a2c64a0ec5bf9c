/*
 * Reads and writes the system clipboard as plain text through the application context.
 */
package com.android.base.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.android.base.application.BaseApp;

/**
 * 剪贴板
 */
public final class ClipboardUtils {

	public static void copy(String text) {
		manager().setPrimaryClip(ClipData.newPlainText("text", text));
	}

	public static String getText() {
		ClipData clip = manager().getPrimaryClip();
		if (clip == null || clip.getItemCount() == 0) {
			return null;
		}
		// Only the first item is read; coerceToText turns a URI or intent item into text.
		CharSequence text = clip.getItemAt(0).coerceToText(BaseApp.instance());
		return text == null ? null : text.toString();
	}

	public static void clear() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			manager().clearPrimaryClip();
		} else {
			// Before API 28 clearPrimaryClip is unavailable, so the clip is overwritten with empty
			// text.
			copy("");
		}
	}

	private static ClipboardManager manager() {
		return (ClipboardManager) BaseApp.instance().getSystemService(Context.CLIPBOARD_SERVICE);
	}
}
