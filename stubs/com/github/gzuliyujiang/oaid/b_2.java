// Stand-in for Android-OAID's result callback (IGetter; obfuscated names kept, the library is not on any registry).
package com.github.gzuliyujiang.oaid;

public interface b_2 {
    /** The OAID was got. */
    void a(String oaid);

    /** No OAID could be got. */
    void b(Exception error);
}
