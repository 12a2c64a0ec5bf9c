// Stand-in for the Kwai ad-monitor SDK's TurboHelper (com.kwai.monitor.payload, not on any registry).
// getChannel reads the channel that packaging wrote as the installed APK's zip comment; none gives null.
package com.kwai.monitor.payload;

import android.content.Context;

public final class TurboHelper {
    public static String getChannel(Context context) {
        if (context == null) {
            return null;
        }
        String comment = c.c.a.a.a.b(context);
        return comment == null || comment.trim().isEmpty() ? null : comment.trim();
    }
}
