/*
 * Holds fixed int ids for five string resources; the private constructor prevents creating
 * instances.
 */
package com.valririx.libcocos;

/**
 * String resource ids.
 */
public final class R$string {
    private R$string() {}

    public static final int done = 0x7f100039;
    public static final int go = 0x7f100056;
    public static final int next = 0x7f100163;
    public static final int search = 0x7f10018c;
    public static final int send = 0x7f100190;
}
