/*
 * Wraps a page's content view so callers can look up title-bar views inside it.
 */
package com.android.base.helper;

import android.app.Activity;
import android.view.View;

/**
 * 页面内集成的标题栏模板
 */
public class ActionBarHelper {

	protected final View bar;

	ActionBarHelper(View bar) {
		this.bar = bar;
	}

	/** 页面尚无内容视图时为 null */
	public static Builder create(Activity activity) {
		View content = activity.findViewById(android.R.id.content);
		// Builder wraps the content root itself, so findView searches the whole page.
		return content == null ? null : new Builder(content);
	}

	public static class Builder extends ActionBarHelper {

		Builder(View bar) {
			super(bar);
		}

		public View findView(int id) {
			return bar.findViewById(id);
		}
	}
}
