package com.android.base.helper;

import io.reactivex.ObservableTransformer;

/**
 * 同 RxUtil
 */
public class RxUtils extends RxUtil {

	public static <T> ObservableTransformer<T, T> applySchedulers() {
		return schedulerHelper();
	}
}
