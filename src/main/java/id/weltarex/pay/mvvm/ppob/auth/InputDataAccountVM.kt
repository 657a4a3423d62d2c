/*
 * Validates the account form and sends the registration request. The outcome is reported through
 * registerSuccess or eventMessage.
 */
package id.weltarex.pay.mvvm.ppob.auth

import android.app.Application
import id.weltarex.pay.R
import id.weltarex.pay.base.BaseCallback
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.data.jobs.Repository
import id.weltarex.pay.data.remote.model.RegisterResponse
import id.weltarex.pay.util.SingleLiveEvent
import id.weltarex.pay.util.isEmailValid

class InputDataAccountVM(val context: Application, val repo: Repository) : BaseViewModel(context) {

    val registerSuccess = SingleLiveEvent<RegisterResponse>()

    /**
     * Returns 0 when both fields are filled and the email passes isEmailValid. Otherwise it
     * returns a message resource. For example, name "" gives form_cannot_be_empty before the email
     * is checked, and name "A" with email "x" gives email_format_invalid.
     */
    fun validate(name: String, email: String): Int {
        var result = 0
        if (
            name.isNotEmpty()
            && email.isNotEmpty()
        ) {
            if (!isEmailValid(email)) {
                result = R.string.email_format_invalid
            }
        } else {
            result = R.string.form_cannot_be_empty
        }

        return result
    }

    fun register(phone: String, name: String, email: String) {
        repo.register(phone, name, email, object : BaseCallback<RegisterResponse> {
            override fun showProgress(show: Boolean) {
                isRequesting.postValue(show)
            }

            override fun onSuccess(response: RegisterResponse?, code: Int, message: String) {
                // A null response is posted as is, and the fragment's null check then skips
                // navigation.
                registerSuccess.postValue(response)
            }

            override fun onError(code: Int, message: String) {
                eventMessage.postValue(message)
            }
        })
    }
}
