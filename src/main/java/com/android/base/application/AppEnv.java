package com.android.base.application;

/**
 * get() 同 AppInfo
 */
public class AppEnv extends AppInfo {
}
