package com.android.base.application

/**
 * 同 AppStrategy.strategy()
 */
fun strategy(): AppStrategy = AppStrategy.strategy()
