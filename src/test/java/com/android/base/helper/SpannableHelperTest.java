package com.android.base.helper;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpannableHelperTest {

	@Test
	public void spansCoverTheirRanges() {
		Spanned text = (Spanned) SpannableHelper.create("abcdef")
				.setColor(Color.RED, 1, 3)
				.applyStyle(0, 6)
				.build();

		ForegroundColorSpan color = text.getSpans(0, 6, ForegroundColorSpan.class)[0];
		assertEquals(Color.RED, color.getForegroundColor());
		assertEquals(1, text.getSpanStart(color));
		assertEquals(3, text.getSpanEnd(color));
		UnderlineSpan underline = text.getSpans(0, 6, UnderlineSpan.class)[0];
		assertEquals(0, text.getSpanStart(underline));
		assertEquals(6, text.getSpanEnd(underline));
		assertEquals("abcdef", text.toString());
	}
}
