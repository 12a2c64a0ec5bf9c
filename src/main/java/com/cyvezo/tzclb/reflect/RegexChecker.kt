/*
 * Tests input strings against a precompiled pattern built from a decoded string.
 */
package com.cyvezo.tzclb.reflect

import com.cyvezo.tzclb.StringDecoder
import java.util.regex.Pattern

object RegexChecker {

    private val primaryPattern =
        Pattern.compile(StringDecoder.decode(""))
    private val secondaryPattern =
        Pattern.compile(StringDecoder.decode(""))
    private val matchPattern =
        Pattern.compile(StringDecoder.decode(""))

    /**
     * Uses find, not matches, so a match anywhere in the input returns true; the whole string need
     * not match.
     */
    fun matches(inputStr: String): Boolean {
        val matchResult = matchPattern.matcher(inputStr)
        return matchResult.find()
    }

}
