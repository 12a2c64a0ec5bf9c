// Stand-in for an APK channel reader (Walle's WalleChannelReader style; obfuscated name kept, not on any
// registry). e(Context) reads the channel that packaging wrote into the installed APK's signing block
// (pair id 0x71777777, a JSON object with "channel"); no such pair gives null. c(...) and b(...) are the
// APK readers the other channel stand-ins (c.i.a.a.g_2, TurboHelper) share.
package c.c.a.a;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class a {
    private static final int WALLE_ID = 0x71777777;

    public static String e(Context context) {
        byte[] value = c(context, WALLE_ID);
        if (value == null) {
            return null;
        }
        try {
            return new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", null);
        } catch (Exception notJson) {
            return null;
        }
    }

    /** The value of the given id in the installed APK's signing block, or null. */
    public static byte[] c(Context context, int id) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            long eocd = eocd(apk);
            if (eocd < 0) {
                return null;
            }
            long cdOffset = readLe(apk, eocd + 16, 4);
            if (cdOffset < 32) {
                return null;
            }
            byte[] magic = new byte[16];
            apk.seek(cdOffset - 16);
            apk.readFully(magic);
            if (!"APK Sig Block 42".equals(new String(magic, StandardCharsets.US_ASCII))) {
                return null;
            }
            long blockSize = readLe(apk, cdOffset - 24, 8);
            long pos = cdOffset - blockSize;            // first pair, after the leading size field
            long end = cdOffset - 24;
            while (pos + 12 <= end) {
                long length = readLe(apk, pos, 8);
                int pairId = (int) readLe(apk, pos + 8, 4);
                if (length < 4 || pos + 8 + length > end) {
                    return null;
                }
                if (pairId == id) {
                    byte[] value = new byte[(int) (length - 4)];
                    apk.seek(pos + 12);
                    apk.readFully(value);
                    return value;
                }
                pos += 8 + length;
            }
        } catch (Exception unreadable) {
            // no APK file or not a zip: no channel
        }
        return null;
    }

    /** The installed APK's zip comment, or null. */
    public static String b(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            long eocd = eocd(apk);
            if (eocd < 0) {
                return null;
            }
            byte[] comment = new byte[(int) readLe(apk, eocd + 20, 2)];
            apk.seek(eocd + 22);
            apk.readFully(comment);
            return new String(comment, StandardCharsets.UTF_8);
        } catch (Exception unreadable) {
            return null;
        }
    }

    private static long eocd(RandomAccessFile apk) throws java.io.IOException {
        long length = apk.length();
        for (long pos = length - 22; pos >= Math.max(0, length - 22 - 0xffff); pos--) {
            if (readLe(apk, pos, 4) == 0x06054b50L && pos + 22 + readLe(apk, pos + 20, 2) == length) {
                return pos;
            }
        }
        return -1;
    }

    private static long readLe(RandomAccessFile apk, long pos, int size) throws java.io.IOException {
        byte[] bytes = new byte[8];
        apk.seek(pos);
        apk.readFully(bytes, 0, size);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getLong();
    }
}
