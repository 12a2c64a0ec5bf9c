/*
 * Builds styled text on a mutable copy of the input. create and of wrap it, setColor and its
 * aliases add colour spans, applyStyle adds an underline, and build returns the same builder
 * rather than a snapshot.
 */
package com.android.base.helper;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

/**
 * 富文本: [start, end) 范围着色或加下划线
 */
public final class SpannableHelper {

	private final SpannableStringBuilder text;

	private SpannableHelper(CharSequence text) {
		this.text = new SpannableStringBuilder(text);
	}

	public static SpannableHelper create(CharSequence text) {
		return new SpannableHelper(text);
	}

	public static SpannableHelper of(CharSequence text) {
		return create(text);
	}

	public SpannableHelper setColor(int color, int start, int end) {
		// EXCLUSIVE_EXCLUSIVE means text inserted later at either edge is not styled. An
		// out-of-range end throws IndexOutOfBoundsException, for example setColor(c, 0, 5) on
		// "abc".
		text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}

	public SpannableHelper color(int color, int start, int end) {
		return setColor(color, start, end);
	}

	public SpannableHelper foregroundColor(int color, int start, int end) {
		return setColor(color, start, end);
	}

	/** 下划线 */
	public SpannableHelper applyStyle(int start, int end) {
		text.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}

	public CharSequence build() {
		return text;
	}
}
