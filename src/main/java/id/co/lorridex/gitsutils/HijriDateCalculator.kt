/*
 * Reads the first ten characters of a date as year, month and day and formats the matching Hijri
 * day, month name and year.
 */
package id.co.lorridex.gitsutils

import android.os.Build
import java.time.LocalDate
import java.time.chrono.HijrahDate
import java.time.temporal.ChronoField

// Hijri date of a "yyyy-MM-dd" date, e.g. "1 Ramadhan 1445 H": the Umm al-Qura calendar where the platform
// has it (API 26+), the arithmetic (tabular) Islamic calendar before that.
class HijriDateCalculator {
    private val months = arrayOf(
        "Muharram", "Safar", "Rabiul Awal", "Rabiul Akhir", "Jumadil Awal", "Jumadil Akhir",
        "Rajab", "Sya'ban", "Ramadhan", "Syawal", "Dzulqa'dah", "Dzulhijjah"
    )

    fun convertDateToHijri(date: String): String {
        // A value like "2024-03-11 08:00" also works. A non-numeric part throws
        // NumberFormatException, and fewer than three parts throws IndexOutOfBoundsException.
        val (y, m, d) = date.take(10).split("-").map { it.toInt() }
        val hijri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            HijrahDate.from(LocalDate.of(y, m, d)).let {
                intArrayOf(it.get(ChronoField.DAY_OF_MONTH), it.get(ChronoField.MONTH_OF_YEAR), it.get(ChronoField.YEAR))
            }
        } else {
            tabular(y, m, d)
        }
        // months is indexed from 0, while both branches give months from 1 to 12.
        return "${hijri[0]} ${months[hijri[1] - 1]} ${hijri[2]} H"
    }

    private fun tabular(y: Int, m: Int, d: Int): IntArray {
        // Converts the Gregorian date to a Julian Day Number using integer division. For example,
        // 2000-01-01 gives 2451545.
        val jd = (1461 * (y + 4800 + (m - 14) / 12)) / 4 + (367 * (m - 2 - 12 * ((m - 14) / 12))) / 12 -
                (3 * ((y + 4900 + (m - 14) / 12) / 100)) / 4 + d - 32075
        var l = jd - 1948440 + 10632
        val n = (l - 1) / 10631
        l = l - 10631 * n + 354
        val j = ((10985 - l) / 5316) * ((50 * l) / 17719) + (l / 5670) * ((43 * l) / 15238)
        l = l - ((30 - j) / 15) * ((17719 * j) / 50) - (j / 16) * ((15238 * j) / 43) + 29
        val month = (24 * l) / 709
        // Returns day, month and year in that order, the same layout as the HijrahDate branch.
        return intArrayOf(l - (709 * month) / 24, month, 30 * n + j - 30)
    }
}
