package com.android.base.helper;

/**
 * 同 DensityHelper
 */
public class DisplayHelper extends DensityHelper {
}
