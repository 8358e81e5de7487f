package util

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object AgeCheck {
    /**
     * True when the birthday (epoch ms) is less than 18 years before now, in GMT+8.
     * 0 (unknown birthday) counts as an adult.
     */
    fun isMinor(birthday: Long): Boolean {
        if (birthday <= 0L) return false
        val adult = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA)
        adult.timeInMillis = birthday
        adult.add(Calendar.YEAR, 18)
        return ServerTime.now() < adult.timeInMillis
    }
}
