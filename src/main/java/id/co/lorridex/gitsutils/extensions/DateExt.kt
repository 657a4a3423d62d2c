package id.co.lorridex.gitsutils.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/* Date helpers: patterns are SimpleDateFormat patterns; isIndonesia = true names days and months in Indonesian. */

private fun dateFormat(pattern: String, isIndonesia: Boolean) =
    SimpleDateFormat(pattern, if (isIndonesia) Locale("in", "ID") else Locale.getDefault())

/** Re-formats [time] from [formatInput] to [formatOutput]; "" when [time] does not match [formatInput]. */
fun dateFormatFromTimeString(time: String, formatInput: String, formatOutput: String, isIndonesia: Boolean): String =
    try {
        // Each call builds new SimpleDateFormat instances, since that class is not thread-safe.
        // Parsing is lenient, so "2020-02-30" with yyyy-MM-dd becomes 1 March.
        dateFormat(formatOutput, isIndonesia).format(dateFormat(formatInput, isIndonesia).parse(time)!!)
    } catch (e: Exception) {
        ""
    }

/**
 * JvmName is required here: compiled to a static, this would have the same JVM signature as the
 * function above.
 */
@JvmName("dateFormatFromTimeStringOf")
fun String.dateFormatFromTimeString(formatInput: String, formatOutput: String, isIndonesia: Boolean): String =
    dateFormatFromTimeString(this, formatInput, formatOutput, isIndonesia)

/** Formats the epoch millis [time] with [format]. */
fun dateFormatFromTimeLong(time: Long, format: String, isIndonesia: Boolean): String =
    dateFormat(format, isIndonesia).format(Date(time))

@JvmName("dateFormatFromTimeLongOf")
fun Long.dateFormatFromTimeLong(format: String, isIndonesia: Boolean): String =
    dateFormatFromTimeLong(this, format, isIndonesia)

/** Parses [date] with [format]; now when it does not match. */
fun dateFromTimeString(date: String, format: String, isIndonesia: Boolean): Date =
    try {
        // Both the null fallback and the catch give the current time, so callers cannot tell a
        // failed parse from now.
        dateFormat(format, isIndonesia).parse(date) ?: Date()
    } catch (e: Exception) {
        Date()
    }

@JvmName("dateFromTimeStringOf")
fun String.dateFromTimeString(format: String, isIndonesia: Boolean): Date = dateFromTimeString(this, format, isIndonesia)

/** Parses a date that carries its zone (e.g. "2020-01-31 19:00:00 +07:00"), read as GMT when the pattern has none. */
fun String.dateFromTimeStringGmt(format: String): Date =
    try {
        // On a parse error this falls back to now, like dateFromTimeString.
        dateFormat(format, false).apply { timeZone = TimeZone.getTimeZone("GMT") }.parse(this) ?: Date()
    } catch (e: Exception) {
        Date()
    }

/** Re-writes a date with a zone ([format] holds the zone, e.g. "yyyy-MM-dd HH:mm XXX") in the device's time zone. */
fun convertDateTolocalTimezone(dateWithZone: String, format: String): String =
    try {
        val sdf = dateFormat(format, false)
        // A null parse result throws here, which ends in the catch and returns "".
        val date = sdf.parse(dateWithZone)!!
        // Parsing uses the zone in the text; switching to the device zone only afterwards makes
        // format print local time. For example, "2020-01-31 19:00 +07:00" prints as "2020-01-31
        // 21:00 +09:00" on a +09:00 device.
        sdf.timeZone = TimeZone.getDefault()
        sdf.format(date)
    } catch (e: Exception) {
        ""
    }

@JvmName("convertDateTolocalTimezoneOf")
fun String.convertDateTolocalTimezone(format: String): String = convertDateTolocalTimezone(this, format)

/** Seconds as hours and minutes, e.g. 25200 with "%02d:%02d" -> "07:00". */
fun timeFromSecondFormatHM(second: Int, format: String): String =
    String.format(format, second / 3600, second % 3600 / 60)

/**
 * No JvmName is needed because the receiver type differs. Hours do not wrap at 24, so 90000 gives
 * "25:00", and leftover seconds are dropped.
 */
fun Long.timeFromSecondFormatHM(pattern: String): String = String.format(pattern, this / 3600, this % 3600 / 60)

/** Seconds as minutes and seconds, e.g. 125 with "%02d:%02d" -> "02:05". */
fun Long.timeFromSecondFormat(pattern: String): String = String.format(pattern, this / 60, this % 60)

/** Seconds as days, hours and minutes, e.g. "%dHari %dJam %dMenit". */
fun timeFromSecondFormatDayHourMinute(second: Long, format: String): String =
    String.format(format, second / 86400, second % 86400 / 3600, second % 3600 / 60)

/** Seconds as hours, minutes and seconds, e.g. "%dh %dm %ds". */
fun HHMMSS(second: Long, format: String): String = String.format(format, second / 3600, second % 3600 / 60, second % 60)

/** Millis as hours, minutes and seconds, e.g. "%2d:%02d:%02d". */
fun timeFromMilliSecondFormat3(millis: Long, format: String): String {
    // Truncates to whole seconds, so 1999 ms counts as 1 s.
    val second = TimeUnit.MILLISECONDS.toSeconds(millis)
    // A negative input gives negative parts, because / and % keep the sign.
    return String.format(format, second / 3600, second % 3600 / 60, second % 60)
}

/**
 * JvmName is required, since (long, String) would otherwise clash with the function above.
 */
@JvmName("timeFromMilliSecondFormat3Of")
fun Long.timeFromMilliSecondFormat3(format: String): String = timeFromMilliSecondFormat3(this, format)

/** Millis as minutes and seconds, e.g. "%d:%02d" -> "1:59". */
fun timeMillisFormat(millis: Long, format: String): String {
    // Minutes are not capped at 60, so 3725000 ms gives "62:05".
    val second = TimeUnit.MILLISECONDS.toSeconds(millis)
    return String.format(format, second / 60, second % 60)
}

@JvmName("timeMillisFormatOf")
fun Long.timeMillisFormat(format: String): String = timeMillisFormat(this, format)
