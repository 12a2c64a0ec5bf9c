package com.android.base.application;

/**
 * get() 同 AppInfo
 */
public class BaseAppInfo extends AppInfo {
}
