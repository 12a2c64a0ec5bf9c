/*
 * Transformer that subscribes on the io scheduler and delivers results on the Android main thread;
 * apply it with compose().
 */
package com.android.base.helper;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 在 io 线程订阅, 主线程接收
 */
public class RxUtil {

	public static <T> ObservableTransformer<T, T> schedulerHelper() {
		return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}
}
