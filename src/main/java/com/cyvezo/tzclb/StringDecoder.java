/*
 * The private constructor leaves decode reachable only as a static call; even null comes back as
 * given.
 */
package com.cyvezo.tzclb;

/**
 * Strings the code keeps hidden; decode gives its argument back unchanged.
 */
public final class StringDecoder {

    public static String decode(String s) {
        return s;
    }

    private StringDecoder() {
    }
}
