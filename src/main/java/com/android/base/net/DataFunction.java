/*
 * Unwraps data for flatMap: a null data completes the stream without emitting, so onNext never
 * receives null.
 */
package com.android.base.net;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 取出 BaseResponse 中的 data; 没有 data 时不发出数据, 直接完成
 */
public class DataFunction<T> implements Function<BaseResponse<T>, ObservableSource<T>> {

    @Override
    public ObservableSource<T> apply(BaseResponse<T> response) {
        return response.data == null ? Observable.<T>empty() : Observable.just(response.data);
    }
}
