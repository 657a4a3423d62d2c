/*
 * Holds the reset screen's logic: a 5-minute resend countdown, local validation of the form and
 * the password-change request. The fragment observes its SingleLiveEvent fields. The countdown
 * feeds timerUpdate and enableResend, and the request feeds isRequesting, successChanged and the
 * global message event.
 */
package id.gits.auth.forgot.repassword

import android.app.Application
import android.os.CountDownTimer
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.extensions.timeMillisFormat
import id.gits.imsakiyah.R
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class NewPasswordViewModel(context: Application) : BaseViewModel(context) {
    val context = context
    val timerUpdate = SingleLiveEvent<String>()
    val enableResend = SingleLiveEvent<Void>()
    val isRequesting = SingleLiveEvent<Boolean>()
    val successChanged = SingleLiveEvent<String>()

    var showedPassword=false
    var showedRepassword=false

    /**
     * Runs 5 minutes with a tick every 1000 ms. Each tick posts the remaining time, and the end
     * fires enableResend.
     */
    val countDownTimer = object : CountDownTimer(TimeUnit.MINUTES.toMillis(5), 1000) {
        override fun onFinish() {
            enableResend.call()
        }

        override fun onTick(millisUntilFinished: Long) {
            timerUpdate.setValue(millisUntilFinished.timeMillisFormat("%d:%02d"))
        }
    }

    fun startTimer() {
        // Cancelling first drops any pending tick so only one countdown runs, restarting at 5:00
        // on every call.
        countDownTimer.cancel()
        countDownTimer.start()
    }

    /**
     * Rules are checked in order: all three fields non-empty, password at least 6 characters,
     * passwords equal, code free of the listed symbols. For example, password "abc" yields
     * validasi_min_pwd even if the repeat differs, and code "12#4" with matching "secret1" yields
     * unique_code_validate.
     */
    fun validateFields(uniqueCode: String, newPassword: String, rePassword: String): Int {
        // find() succeeds if any one of these punctuation characters appears anywhere in the code.
        val regex = Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]")
        return when {
            uniqueCode.count()>0 && newPassword.count()>0 && rePassword.count()>0 -> when {
                newPassword.count()>=6 -> {
                    when {
                        newPassword == rePassword -> {
                            if (regex.matcher(uniqueCode).find()) R.string.unique_code_validate
                            else 0
                        }
                        else -> R.string.validasi_pwd_repwd_not_match
                    }
                }
                else -> R.string.validasi_min_pwd
            }
            else -> R.string.validasi_each_field
        }
    }

    fun changePassword(email: String, password: String, rePassword: String, uniqueCode: String) {
        // Failure text goes to the global message event and progress goes to isRequesting, which
        // the fragment shows as a snackbar and a button state.
        getDataRepository().renewPassword(email, password, rePassword, uniqueCode, object : DataSource.ForgotPasswordCallback {
            override fun onFailed(statusCode: Int, errorMessage: String?) {
                getEventGlobalMessage().setValue(errorMessage)
            }

            override fun onFinish() {
                TODO("not implemented")
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                isRequesting.setValue(showProgress)
            }

            override fun onSuccess(data: Any?, code: Int, message: String) {
                // Null or non-String data leaves successChanged unset, so no dialog appears.
                if (data != null && data is String) successChanged.setValue(data)
            }
        })
    }
}
