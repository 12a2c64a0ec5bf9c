package com.android.base.application;

/**
 * strategy() 同 AppStrategy
 */
public class PkgModifyManager extends AppStrategy {
}
