package com.cyvezo.tzclb;

/**
 * App-wide switches. AppFlags is the default of the "show log" switches; debug and showAppLog are
 * the same flag under the names other callers use.
 */
public final class Constants {
    public static final boolean AppFlags = BuildConfig.DEBUG;
    public static final boolean debug = AppFlags;
    public static final boolean showAppLog = AppFlags;
    /** Analytics events are uploaded at once instead of in batches. */
    public static final boolean FLUSH_IMMEDIATELY = BuildConfig.DEBUG;

    private Constants() {
    }
}
