package com.cyvezo.tzclb;

/**
 * Build flags of the app.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.cyvezo.tzclb";
    public static final String VERSION_NAME = "1.0.0";
    public static final int VERSION_CODE = 100;
}
