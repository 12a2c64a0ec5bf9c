// Stand-in for an APK channel reader (VasDolly's ChannelReaderUtil style; obfuscated name kept, not on any
// registry). b(Context) reads the channel that packaging wrote into the installed APK's signing block
// (pair id 0x881155ff, UTF-8 text); none gives null.
package c.i.a.a;

import android.content.Context;

import java.nio.charset.StandardCharsets;

public final class g_2 {
    private static final int CHANNEL_ID = 0x881155ff;

    public static String b(Context context) {
        byte[] value = c.c.a.a.a.c(context, CHANNEL_ID);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }
}
