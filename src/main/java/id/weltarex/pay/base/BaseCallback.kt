/*
 * Reports a request's success or error, and toggles its progress indicator.
 */
package id.weltarex.pay.base

interface BaseCallback<in T> {
    fun onSuccess(response: T?, code: Int = 0, message: String = "")
    fun onError(code: Int, message: String)
    fun showProgress(show: Boolean)
}
