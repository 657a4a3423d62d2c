package id.gits.auth.forgot

import android.app.Application
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.extensions.isEmailValid
import id.gits.imsakiyah.R

/**
 * Validates the email typed on the forgot-password screen. It returns a string resource ID
 * describing the error, or 0 when there is none.
 */
class ForgotPasswordViewModel(val context: Application) : BaseViewModel(context) {

    fun validateFields(email: String): Int {
        var message = 0
        // Example: "" yields validasi_each_field. A non-empty string that isEmailValid rejects
        // yields validasi_email. Otherwise the result stays 0.
        if (email.isNotEmpty()) {
            if (!email.isEmailValid()) {
                message = R.string.validasi_email
            }
        } else {
            message = R.string.validasi_each_field
        }
        return message
    }

}
