/*
 * Passes the whole response on for flatMap, so callers still see code and message when data is
 * absent or ignored.
 */
package com.android.base.net;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 不关心 data 的请求: 原样传出 BaseResponse (失败的返回已由 GsonConverterFactory 抛出)
 */
public class EmptyFunction implements Function<BaseResponse<?>, ObservableSource<BaseResponse<?>>> {

    @Override
    public ObservableSource<BaseResponse<?>> apply(BaseResponse<?> response) {
        return Observable.<BaseResponse<?>>just(response);
    }
}
