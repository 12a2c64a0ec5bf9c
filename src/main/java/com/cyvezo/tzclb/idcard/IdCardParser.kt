/*
 * Extracts region, gender, birth date and age from an identity number, all inside the constructor.
 * The validator checks the number first, and a 15-character number is upgraded to 18 characters.
 * Fixed positions are then read: the first two characters are looked up in ProvinceMap, the 17th
 * character's parity sets gender, and characters 7 to 14 give the birth date. Age is the current
 * year minus the birth year, less one if this year's birthday has not yet come. An invalid number,
 * or any exception along the way, leaves the remaining fields at their defaults.
 */
package com.cyvezo.tzclb.idcard

import com.cyvezo.tzclb.StringDecoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class IdCardParser(idCard: String) {
    /**
     * A var because a 15-character number is replaced by its 18-character form before any fields
     * are read.
     */
    private var idCard: String
    private val provinceMap: Map<String, String>
    private var validator: IdCardValidator? = null
    private var province: String? = null
    private var gender: String? = null
    private var birthDate: Date? = null
    private var birthYear = 0
    private var birthMonth = 0
    private var birthDay = 0
    /**
     * The only public result; it stays 0 when the number is invalid or parsing throws before this
     * point.
     */
    var age = 0
        private set

    init {
        this.idCard = idCard
        provinceMap = ProvinceMap()
        try {
            validator = IdCardValidator()
            if (validator!!.isValid(this.idCard)) {
                if (this.idCard.length == 15) {
                    // Upgrading before the substring calls means every later offset can assume 18
                    // characters.
                    this.idCard = validator!!.upgradeTo18(this.idCard).toString()
                }
                val provinceId = this.idCard.substring(0, 2)
                // A linear scan that works as a plain key lookup; province stays null when no key
                // equals the two-character prefix.
                for (id in provinceMap.keys) {
                    if (id == provinceId) {
                        province = provinceMap[id]
                        break
                    }
                }
                // The 17th character (index 16); toInt throws on a non-digit, which the catch
                // absorbs, leaving gender and every birth field unset.
                val id = this.idCard.substring(16, 17)
                if (id.toInt() % 2 != 0) {
                    gender = StringDecoder.decode("")
                } else {
                    gender = StringDecoder.decode("")
                }
                // Indexes 6 to 13, eight characters, parsed with the pattern from the decoded
                // string on the next lines.
                val birthday = this.idCard.substring(6, 14)
                val sdf = SimpleDateFormat(StringDecoder.decode(""))
                birthDate = sdf.parse(birthday)
                val cday = GregorianCalendar()
                cday.time = birthDate
                birthYear = cday.get(Calendar.YEAR)
                // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12 to match the MMDD-style
                // comparison below.
                birthMonth = cday.get(Calendar.MONTH) + 1
                birthDay = cday.get(Calendar.DATE)
                val dateFormat = SimpleDateFormat(StringDecoder.decode(""))
                val nowYear = dateFormat.format(Date())
                // The year is taken by formatting today with a decoded pattern; its output must be
                // all digits or toInt throws and age stays 0.
                age = nowYear.toInt() - birthYear
                val today = GregorianCalendar()
                // Month*100+day orders dates within a year: today March 5 gives 305 and a birthday
                // on July 20 gives 720, so 305 < 720 and an age of 34 becomes 33.
                if ((today.get(Calendar.MONTH) + 1) * 100 + today.get(Calendar.DATE) < birthMonth * 100 + birthDay) age--
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fields that were never set appear as the text "null".
     */
    override fun toString(): String {
        return StringDecoder.decode("") + province + StringDecoder.decode("") + gender +
                StringDecoder.decode("") + birthDate
    }

    /**
     * Fills itself in init from pairs of decoded strings; the keys are compared with the first two
     * characters of the number, and a repeated key keeps the last value put.
     */
    internal class ProvinceMap : HashMap<String, String>() {
        init {
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
        }
    }
}
