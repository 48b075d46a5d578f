/*
 * Turns a yyyy-MM-dd birth date string into a whole-year age measured against the current device
 * time. It subtracts calendar years, then takes one off if this year's birthday is still ahead.
 * Any exception, such as a string that does not parse, yields 0.
 */
package app.analytics

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object AgeCalculator {
    fun calculateAge(dateOfBirthStr: String): Int {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        var age = 0
        try {
            val dob = sdf.parse(dateOfBirthStr)
            val dobCalendar = Calendar.getInstance().apply { time = dob }
            val currentCalendar = Calendar.getInstance()
            age = currentCalendar.get(Calendar.YEAR) - dobCalendar.get(Calendar.YEAR)

            val dobMonth = dobCalendar.get(Calendar.MONTH)
            val currentMonth = currentCalendar.get(Calendar.MONTH)

            // 按月、日判断今年是否已过生日
            if (currentMonth < dobMonth ||
                (currentMonth == dobMonth &&
                    currentCalendar.get(Calendar.DAY_OF_MONTH) < dobCalendar.get(Calendar.DAY_OF_MONTH))
            ) {
                // Example: born on the 15th of a month, and today is the 14th of that same month:
                // the year difference is one too high, so it drops by one.
                age--
            }
        } catch (e: Exception) {
            e.printStackTrace()
            age = 0
        }
        return age
    }
}
