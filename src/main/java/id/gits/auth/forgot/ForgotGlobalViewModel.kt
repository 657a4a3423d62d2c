/*
 * Sends the password reset request for the stored email. It maps the repository callbacks onto
 * observable events: progress, success and error message.
 */
package id.gits.auth.forgot

import android.app.Application
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource

class ForgotGlobalViewModel(val context: Application) : BaseViewModel(context) {
    /**
     * Must be set before forgotPassword; the fragment assigns it just before calling.
     */
    var email = ""

    val isRequesting = SingleLiveEvent<Boolean>()
    val forgotSuccess = SingleLiveEvent<Void>()

    fun forgotPassword() {
        dataRepository.forgotPassword(email, object : DataSource.ForgotPasswordCallback {
            override fun onFinish() {
                TODO("not implemented")
            }

            override fun onSuccess(data: Any?, code: Int, message: String) {
                // Takes no payload; the response data, code and message are ignored.
                forgotSuccess.call()

            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventGlobalMessage.value = errorMessage
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                // Drives the fragment's progress bar and button label.
                isRequesting.value = showProgress
            }

        })
    }
}
