package com.cyvezo.tzclb;

/**
 * Same flag as {@link Constants#AppFlags}.
 */
public final class AppFlags {
    public static final boolean IS_SHOW_LOG = Constants.AppFlags;

    private AppFlags() {
    }
}
