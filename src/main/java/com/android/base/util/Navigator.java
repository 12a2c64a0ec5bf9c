package com.android.base.util;

/**
 * 页面跳转者
 */
public interface Navigator {
}
