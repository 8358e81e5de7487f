package util

import java.util.Calendar

object PlayDays {
    /**
     * Days besides Friday on which minors may play: Saturday and Sunday.
     */
    fun isAllowedDay(cal: Calendar): Boolean {
        val day = cal[Calendar.DAY_OF_WEEK]
        return day == Calendar.SATURDAY || day == Calendar.SUNDAY
    }
}
