/*
 * Both switches copy BuildConfig.DEBUG, so they always agree and are fixed at compile time; the
 * private constructor leaves the class static-only.
 */
package com.cyvezo.tzclb;

/**
 * App-wide switches. AppFlags is the default of the "show log" switches.
 */
public final class Constants {
    public static final boolean AppFlags = BuildConfig.DEBUG;
    /** Analytics events are uploaded at once instead of in batches. */
    public static final boolean FLUSH_IMMEDIATELY = BuildConfig.DEBUG;

    private Constants() {
    }
}
