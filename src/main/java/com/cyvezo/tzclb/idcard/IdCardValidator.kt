/*
 * Validates ID numbers of 18 characters, first upgrading 15-character ones by widening the
 * two-digit birth year and appending a computed check code. isValid sends 15-character input
 * through upgradeTo18 and then isValid18Digit. Both of those run the same chain: matchesIdPattern
 * on the body, toDigits, weightedSum, and checkCodeFor on the sum. The lookup tables and the regex
 * and date-format patterns come from StringDecoder, and the methods change no fields.
 */
package com.cyvezo.tzclb.idcard

import com.cyvezo.tzclb.StringDecoder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class IdCardValidator {

    /**
     * Each entry is a pair of decoded strings.
     */
    private var areaCodes = arrayOf(
        arrayOf(StringDecoder.decode(""), StringDecoder.decode("")), arrayOf(StringDecoder.decode(""), StringDecoder.decode("")), arrayOf(StringDecoder.decode(""), StringDecoder.decode("")),
        arrayOf(StringDecoder.decode(""), StringDecoder.decode("")), arrayOf(StringDecoder.decode(""), StringDecoder.decode("")), arrayOf(StringDecoder.decode(""), StringDecoder.decode("")),
        arrayOf(StringDecoder.decode(""), StringDecoder.decode("")), arrayOf(StringDecoder.decode(""), StringDecoder.decode("")), arrayOf(StringDecoder.decode(""), StringDecoder.decode("")),
        arrayOf(StringDecoder.decode(""), StringDecoder.decode("")), arrayOf(StringDecoder.decode(""), StringDecoder.decode("")), arrayOf(StringDecoder.decode(""), StringDecoder.decode("")),
        arrayOf(StringDecoder.decode(""), StringDecoder.decode("")), arrayOf(StringDecoder.decode(""), StringDecoder.decode("")), arrayOf(StringDecoder.decode(""), StringDecoder.decode("")),
        arrayOf(StringDecoder.decode(""), StringDecoder.decode("")), arrayOf(StringDecoder.decode(""), StringDecoder.decode("")), arrayOf(StringDecoder.decode(""), StringDecoder.decode("")),
        arrayOf(StringDecoder.decode(""), StringDecoder.decode("")), arrayOf(StringDecoder.decode(""), StringDecoder.decode("")), arrayOf(StringDecoder.decode(""), StringDecoder.decode("")),
        arrayOf(StringDecoder.decode(""), StringDecoder.decode("")), arrayOf(StringDecoder.decode(""), StringDecoder.decode("")), arrayOf(StringDecoder.decode(""), StringDecoder.decode("")),
        arrayOf(StringDecoder.decode(""), StringDecoder.decode("")), arrayOf(StringDecoder.decode(""), StringDecoder.decode("")), arrayOf(StringDecoder.decode(""), StringDecoder.decode("")),
        arrayOf(StringDecoder.decode(""), StringDecoder.decode("")), arrayOf(StringDecoder.decode(""), StringDecoder.decode("")), arrayOf(StringDecoder.decode(""), StringDecoder.decode("")),
        arrayOf(StringDecoder.decode(""), StringDecoder.decode("")), arrayOf(StringDecoder.decode(""), StringDecoder.decode("")), arrayOf(StringDecoder.decode(""), StringDecoder.decode("")),
        arrayOf(StringDecoder.decode(""), StringDecoder.decode("")), arrayOf(StringDecoder.decode(""), StringDecoder.decode(""))
    )

    private val areaNames = arrayOf(
        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
    )

    /**
     * weightedSum compares its own size against this array's size. While it is empty, any
     * non-empty digit array sums to 0.
     */
    private val weights = intArrayOf()

    /**
     * Holds eleven decoded entries, one per possible remainder modulo 11.
     */
    private val checkCodes = arrayOf(
        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
    )

    /**
     * Null input throws through the !! operator. A 15-character input whose upgrade returns null
     * ends up false, because isValid18Digit rejects null.
     */
    fun isValid(idCard: String?): Boolean {
        var idCard = idCard
        if (idCard!!.length == 15) idCard = upgradeTo18(idCard)
        return isValid18Digit(idCard)
    }

    fun isValid18Digit(idCard: String?): Boolean {
        if (idCard == null || idCard.length != 18) return false
        // The pattern is checked only on the first 17 characters. The final character is judged
        // solely by comparing it with the computed check code.
        val idCard17: String = idCard.substring(0, 17)
        val idCard18Code: String = idCard.substring(17, 18)
        if (matchesIdPattern(idCard17)) {
            val c: CharArray = idCard17.toCharArray()
            var checkCode: String? = null
            if (c != null) {
                // Relies on the pattern having accepted only digits; otherwise toDigits throws
                // NumberFormatException.
                val bit: IntArray = toDigits(c)
                val sum17: Int = weightedSum(bit)
                checkCode = checkCodeFor(sum17)
                if (checkCode == null) {
                    return false
                }
            }
            // The comparison ignores case, so a lowercase final character matches an uppercase
            // check code.
            return idCard18Code.equals(checkCode, ignoreCase = true)
        } else {
            return false
        }
    }

    // Converts a 15-digit ID number to the 18-digit form, or returns null
    fun upgradeTo18(idCard: String?): String? {
        var idCard = idCard
        // The !! operator makes a null argument throw NullPointerException instead of returning
        // null.
        if (idCard!!.length != 15) {
            return null
        }
        if (matchesIdPattern(idCard)) {
            // Characters 6 to 11 hold the short birth date that the decoded format parses.
            val birthday: String = idCard.substring(6, 12)
            var birthDate: Date? = null
            try {
                birthDate = SimpleDateFormat(StringDecoder.decode("")).parse(birthday)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            val cday: Calendar = Calendar.getInstance()
            cday.setTime(birthDate)
            val year: String = cday.get(Calendar.YEAR).toString()
            // Drops the two characters at positions 6 and 7 and inserts the full year, giving 6 +
            // 4 + 7 = 17 characters. For example, a parsed year of 1985 puts "1985" where the
            // two-digit year was.
            idCard = idCard.substring(0, 6) + year + idCard.substring(8)
            val c: CharArray = idCard.toCharArray()
            var checkCode: String? = null
            if (c != null) {
                val bit: IntArray = toDigits(c)
                val sum17: Int = weightedSum(bit)
                checkCode = checkCodeFor(sum17)
                if (checkCode == null) {
                    return null
                }
                // Appending the one-character check code brings the result to 18 characters.
                idCard += checkCode
            }

        } else {
            return null
        }
        return idCard
    }

    fun matchesIdPattern(str: String?): Boolean {
        // Null and empty input are rejected before the regex is built.
        if (str == null || "" == str) {
            return false
        }
        val regularExpression = StringDecoder.decode("")
        // Regex.matches must match the whole string, not just a part of it. The pattern is decoded
        // and compiled again on every call.
        return Regex(regularExpression).matches(str)
    }

    // Sum of each digit multiplied by its weight; 0 if the lengths differ
    fun weightedSum(bit: IntArray): Int {
        var sum = 0
        if (weights.size != bit.size) {
            return sum
        }
        // The nested loops add a product only when i equals j, which is the same as summing bit[i]
        // * weights[i]. For example, bit [1,2] with weights [3,4] gives 3 + 8 = 11.
        for (i in bit.indices) {
            for (j in weights.indices) {
                if (i == j) {
                    sum += bit[i] * weights[j]
                }
            }
        }
        return sum
    }

    fun checkCodeFor(sum17: Int): String? {
        var checkCode: String? = null
        // Kotlin's % keeps the sign of the dividend, so a negative sum gives a negative remainder.
        // No branch matches it, and the method returns null. A sum of 23 gives remainder 1 and
        // takes the 1 branch.
        when (sum17 % 11) {
            10 -> checkCode = StringDecoder.decode("")
            9 -> checkCode = StringDecoder.decode("")
            8 -> checkCode = StringDecoder.decode("")
            7 -> checkCode = StringDecoder.decode("")
            6 -> checkCode = StringDecoder.decode("")
            5 -> checkCode = StringDecoder.decode("")
            4 -> checkCode = StringDecoder.decode("")
            3 -> checkCode = StringDecoder.decode("")
            2 -> checkCode = StringDecoder.decode("")
            1 -> checkCode = StringDecoder.decode("")
            0 -> checkCode = StringDecoder.decode("")
        }
        return checkCode
    }

    @Throws(NumberFormatException::class)
    fun toDigits(chars: CharArray): IntArray {
        val digits = IntArray(chars.size)
        var k = 0
        for (temp in chars) {
            // Each character becomes its own number, so '7' becomes 7. A non-digit character makes
            // toInt throw NumberFormatException. An empty array returns an empty result.
            digits[k++] = temp.toString().toInt()
        }
        return digits
    }
}
