/*
 * Wraps a Calendar; today() takes the current date and time in the default time zone, and
 * dayOfYear counts from 1.
 */
package com.android.base.helper;

import java.util.Calendar;

/**
 * 日期
 */
public final class DateHelper {

	private final Calendar calendar;

	private DateHelper(Calendar calendar) {
		this.calendar = calendar;
	}

	public static DateHelper today() {
		return new DateHelper(Calendar.getInstance());
	}

	public int dayOfYear() {
		return calendar.get(Calendar.DAY_OF_YEAR);
	}
}
