package com.android.base.helper;

/**
 * 同 DensityHelper
 */
public class ScreenUtils extends DensityHelper {
}
