package com.android.base.callback;

/**
 * 同 com.android.base.util.Callback
 */
public interface Callback<T> extends com.android.base.util.Callback<T> {
}
