package id.weltarex.pay.util

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

// The PPOB helpers called with the receiver as first argument (see Extensions.kt), and the plain ones.

fun <T : Fragment> withArgs(fragment: T, argsBuilder: Bundle.() -> Unit): T = fragment.withArgs(argsBuilder)

fun openWhatsApp(activity: Activity, phone: String, message: String) = activity.openWhatsApp(phone, message)

fun getPx(dp: Int): Int = dp.getPx()

fun getDeviceWidth(activity: Activity): Int = activity.getDeviceWidth()

fun convertToRupiah(value: Double, isWithRp: Boolean = true): String = value.convertToRupiah(isWithRp)

/**
 * "Rp 10.000" gives 10000.0. Text that still fails, such as a ',' fraction ("1.234,5"), gives 0.0.
 */
fun convertRpToDouble(text: String): Double =
    text.replace("Rp", "").replace(".", "").trim().toDoubleOrNull() ?: 0.0

fun isEmailValid(email: String): Boolean = email.isEmailValid()

fun enableError(til: TextInputLayout, @StringRes message: Int) = til.enableError(message)

fun enableError(til: TextInputLayout, message: String) = til.enableError(message)

fun disableError(til: TextInputLayout) = til.disableError()

fun showSnackbar(view: View, message: String, duration: Int) = Snackbar.make(view, message, duration).show()

/** A date format in Indonesian; in the device's time zone when isLocalTime, else in UTC. */
internal fun dateFormat(pattern: String, isLocalTime: Boolean) = SimpleDateFormat(pattern, Locale("in", "ID")).apply {
    // The Indonesian locale gives Indonesian month and day names. A new format is made on each
    // call.
    timeZone = if (isLocalTime) TimeZone.getDefault() else TimeZone.getTimeZone("UTC")
}

fun dateFormatFromTimeLong(time: Long, format: String, isLocalTime: Boolean): String =
    dateFormat(format, isLocalTime).format(Date(time))

/** The date the text gives; now when it doesn't parse (e.g. empty). */
fun dateFromTimeString(time: String, format: String, isLocalTime: Boolean): Date =
    try {
        dateFormat(format, isLocalTime).parse(time) ?: Date()
    } catch (e: Exception) {
        Date()
    }

/** Seconds as minutes and seconds, e.g. "%02d:%02d". */
fun timeFromSecondFormat(seconds: Long, format: String): String =
    String.format(format, seconds / 60, seconds % 60)

/** Milliseconds as hours, minutes and seconds, e.g. "%02d:%02d:%02d". */
fun timeFromMilliSecondFormat3(millis: Long, format: String): String {
    val seconds = millis / 1000
    // 3 725 000 ms gives "01:02:05". Hours do not wrap at 24.
    return String.format(format, seconds / 3600, seconds / 60 % 60, seconds % 60)
}
