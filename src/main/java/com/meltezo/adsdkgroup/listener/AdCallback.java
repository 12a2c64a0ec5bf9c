package com.meltezo.adsdkgroup.listener;

/**
 * The same callback as {@link com.meltezo.adsdkgroup.callback.AdCallback}, under the name the app's loaders import.
 */
public interface AdCallback<T> extends com.meltezo.adsdkgroup.callback.AdCallback<T> {
}
