package com.meltezo.adsdkgroup.callback;

/**
 * 广告加载回调
 */
public interface AdCallback<T> {
    void onAdLoad(T t);

    void onAdFail(String fail);
}
