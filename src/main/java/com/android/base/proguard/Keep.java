package com.android.base.proguard;

/**
 * 混淆时保留实现类
 */
public interface Keep {
}
