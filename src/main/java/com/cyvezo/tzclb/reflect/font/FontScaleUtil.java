/*
 * Replaces the whole configuration of a Resources object with Configuration defaults, including a
 * font scale of 1.0, and returns the same object. It also tests whether a configuration's font
 * scale is above normal.
 */
package com.cyvezo.tzclb.reflect.font;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.cyvezo.tzclb.StringDecoder;

public class FontScaleUtil {
    public static final String configKey = StringDecoder.decode("");
    private static Float inverseFontScale = null;

    public static Resources resetFontScale(Resources res) {
        Configuration configuration = res.getConfiguration();
        if (FontScaleUtil.inverseFontScale == null) {
            // Worked out only from the first configuration seen; a fontScale of 1.25 gives 0.8.
            inverseFontScale = 1.0f / configuration.fontScale;
        }
        Configuration newConfig = new Configuration();
        newConfig.setToDefaults();
        res.updateConfiguration(newConfig, res.getDisplayMetrics());
        return res;
    }

    public static boolean isLargeFont(Configuration configuration) {
    	// A scale of exactly 1.0 is normal, while 1.15 counts as large.
    	return configuration.fontScale > 1.0f;
    }
}
