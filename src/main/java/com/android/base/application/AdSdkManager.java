package com.android.base.application;

/**
 * strategy() 同 AppStrategy
 */
public class AdSdkManager extends AppStrategy {
}
