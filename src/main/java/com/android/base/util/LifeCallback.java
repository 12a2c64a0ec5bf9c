package com.android.base.util;

/**
 * 生命周期回调, run() 执行
 */
public interface LifeCallback extends Runnable {
}
