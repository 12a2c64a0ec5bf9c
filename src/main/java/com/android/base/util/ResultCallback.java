package com.android.base.util;

/**
 * 同 Callback
 */
public interface ResultCallback<T> extends Callback<T> {
}
