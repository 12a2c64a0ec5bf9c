package com.android.base.util;

/**
 * 同 Callback
 */
public interface BackCallback<T> extends Callback<T> {
}
