/*
 * Adds a full-size loading overlay to a container and toggles it. show builds the overlay on first
 * use and reuses it afterwards, hide only sets it to gone, and release removes it, so the next
 * show builds a fresh one.
 */
package com.android.base.helper;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 容器上的加载遮罩
 */
public class LoadingHelper {

	private final ViewGroup container;
	private View overlay;

	private LoadingHelper(ViewGroup container) {
		this.container = container;
	}

	public static LoadingHelper create(ViewGroup container) {
		return new LoadingHelper(container);
	}

	public void show() {
		// With a null container, show does nothing, so no overlay exists for hide or release to
		// touch.
		if (container == null) {
			return;
		}
		if (overlay == null) {
			FrameLayout frame = new FrameLayout(container.getContext());
			// 遮罩拦截点击
			frame.setClickable(true);
			frame.addView(new ProgressBar(container.getContext()),
					new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			container.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			overlay = frame;
		}
		overlay.setVisibility(View.VISIBLE);
		// bringToFront keeps the overlay above views added to the container after it was created.
		overlay.bringToFront();
	}

	public void hide() {
		if (overlay != null) {
			overlay.setVisibility(View.GONE);
		}
	}

	public void release() {
		if (overlay != null) {
			container.removeView(overlay);
			overlay = null;
		}
	}
}
