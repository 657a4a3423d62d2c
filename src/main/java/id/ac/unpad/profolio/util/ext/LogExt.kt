/*
 * Logging helpers that tag each message with a class's simple Java name, plus a timestamp of the
 * current time in the device's default locale.
 */
package id.ac.unpad.profolio.util.ext

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.reflect.KClass

/** Now as "yyyyMMdd_HHmmss", for file names. */
fun getTimeStamp(): String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())

fun logE(tag: KClass<*>, message: String) {
    Log.e(tag.java.simpleName, message)
}

fun KClass<*>.logD(message: String) {
    Log.d(java.simpleName, message)
}
