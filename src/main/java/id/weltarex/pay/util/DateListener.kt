/*
 * Callback interface that reports a selected date as a String.
 */
package id.weltarex.pay.util

interface DateListener {
    fun selectedDate(date : String)
}
