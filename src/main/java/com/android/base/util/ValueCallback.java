package com.android.base.util;

/**
 * 同 Callback
 */
public interface ValueCallback<T> extends Callback<T> {
}
