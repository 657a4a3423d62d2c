/*
 * Drives the OTP screen: it requests an OTP, runs a five-minute resend countdown, verifies the
 * four typed digits and then submits a newly set PIN. Results reach the UI only through
 * SingleLiveEvent fields, posted from repository callbacks. flowOtpType is shared state that picks
 * the purpose string ("register", "forgot_pin" or "recreate_pin"), so it must be set before getOtp
 * or verifyOtp. Both PIN calls send the value built by encryptedPin, and a 401 from any request
 * except loadPhoneFromLocal ends the session through logoutNow.
 */
package id.weltarex.pay.mvvm.ppob.auth

import android.app.Application
import android.os.CountDownTimer
import android.util.Base64
import id.weltarex.pay.base.BaseCallback
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.data.jobs.Repository
import id.weltarex.pay.data.local.model.User
import id.weltarex.pay.util.SingleLiveEvent
import id.weltarex.pay.util.Statics
import id.weltarex.pay.util.dateFormatFromTimeLong
import id.weltarex.pay.util.timeFromSecondFormat
import java.util.concurrent.TimeUnit

@Suppress("SENSELESS_COMPARISON")
class InputOtpVM(val context: Application, val repo: Repository) : BaseViewModel(context) {
    /**
     * Receives the remaining time on each countdown tick, as formatted by timeFromSecondFormat.
     */
    val updateTimer: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * Starts with no value; getOtp blocks only on an explicit false, so the first request is
     * always allowed.
     */
    var resendEnable: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * One slot per OTP digit; verifyOtp joins them in index order.
     */
    var otpInput = arrayOf("", "", "", "")

    /**
     * Starts at -1, which neither named flow matches, so it falls to "recreate_pin" until it is
     * set.
     */
    var flowOtpType = -1

    val setPinSuccess = SingleLiveEvent<Any>()

    val otpVerified = SingleLiveEvent<Boolean>()

    val backPage = SingleLiveEvent<Any>()

    var phoneNumber: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * Five minutes at one-second ticks; onFinish re-enables resending.
     */
    val resendCountdown = object : CountDownTimer(TimeUnit.MINUTES.toMillis(5), 1000) {

        override fun onFinish() {
            resendEnable.postValue(true)
        }

        override fun onTick(millisUntilFinished: Long) {
            updateTimer.postValue(
                timeFromSecondFormat(
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished),
                    "%02d:%02d"
                )
            )
        }

    }

    /**
     * With a stored token, the phone comes from the saved user and is both published and used for
     * the OTP request. Without one, the phone must already be in phoneNumber.
     */
    fun loadPhoneFromLocal() {
        if (repo.getUserToken().isNotEmpty()) {
            repo.getUserData(object : BaseCallback<User> {
                override fun showProgress(show: Boolean) {}
                override fun onError(code: Int, message: String) {
                    eventMessage.postValue(message)
                }

                override fun onSuccess(response: User?, code: Int, message: String) {
                    phoneNumber.postValue(response?.phone ?: "")
                    getOtp(response?.phone ?: "")
                }
            })
        } else
            getOtp(phoneNumber.value ?: "")
    }

    /**
     * The PIN is keyed with the stored user id when logged in, otherwise with the given uuid.
     */
    fun recreatePin(pin: String, uuid: String = "") {
        repo.recreatePin("", encryptedPin(pin, if (repo.getUserToken().isNotEmpty()) repo.getUserId() else uuid), object :
            BaseCallback<Any> {
            override fun showProgress(show: Boolean) {
                isRequesting().postValue(show)
            }

            override fun onError(code: Int, message: String) {
                if (code == 401) {
                    logoutNow()
                } else {
                    eventMessage.postValue(message)
                }
            }

            override fun onSuccess(response: Any?, code: Int, message: String) {
                setPinSuccess.postValue(Any())
            }
        })
    }

    fun forgotPin(pin: String, uuid: String = "", phone: String) {
        repo.forgotPin(
            "",
            encryptedPin(pin, if (repo.getUserToken().isNotEmpty()) repo.getUserId() else uuid),
            phone,
            object : BaseCallback<Any> {
                override fun showProgress(show: Boolean) {
                    isRequesting().postValue(show)
                }

                override fun onError(code: Int, message: String) {
                    if (code == 401) {
                        logoutNow()
                    } else {
                        eventMessage.postValue(message)
                    }
                }

                override fun onSuccess(response: Any?, code: Int, message: String) {
                    setPinSuccess.postValue(Any())
                }
            })
    }

    /**
     * With otpInput ["1","2","3","4"], this sends "1234".
     */
    fun verifyOtp(phone: String) {
        val otp = otpInput[0] + otpInput[1] + otpInput[2] + otpInput[3]
        repo.verifyOtp("", phone, when (flowOtpType) {
            Statics.FLOW_CREATE_PIN -> "register"
            Statics.FLOW_FORGOT_PIN -> "forgot_pin"
            else -> "recreate_pin"
        }, otp, object : BaseCallback<Any> {
            override fun showProgress(show: Boolean) {
                isRequesting().postValue(show)
            }

            override fun onError(code: Int, message: String) {
                if (code == 401) {
                    logoutNow()
                } else {
                    eventMessage.postValue(message)
                }
                // Posted after either the logout or the message, so the UI always learns the
                // attempt failed.
                otpVerified.postValue(false)
            }

            override fun onSuccess(response: Any?, code: Int, message: String) {
                otpVerified.postValue(true)
            }

        })
    }

    fun getOtp(phone: String) {
        // Blocks resends while the countdown runs.
        if (resendEnable.value == false) {
            return
        }
        repo.getOtp("", phone, when (flowOtpType) {
            Statics.FLOW_CREATE_PIN -> "register"
            Statics.FLOW_FORGOT_PIN -> "forgot_pin"
            else -> "recreate_pin"
        }, object : BaseCallback<Any> {
            override fun showProgress(show: Boolean) {
            }

            override fun onError(code: Int, message: String) {
                eventMessage.postValue(message)
                when (code) {
                    // A 400 sends the user back a page as well as showing the message.
                    400 -> backPage.postValue(Any())
                    401 -> logoutNow()
                }
            }

            override fun onSuccess(response: Any?, code: Int, message: String) {
                resendEnable.postValue(false)
                // Cancelling first restarts a running countdown from five minutes instead of
                // leaving it to continue.
                resendCountdown.cancel()
                resendCountdown.start()
            }
        })
    }

    fun encryptedPin(pin: String, uuid: String): String {
        // The PIN is read as hexadecimal, so a non-hex PIN throws NumberFormatException.
        var pinDecimal = java.lang.Long.parseLong(pin, 16)
        val dateFormat = dateFormatFromTimeLong(System.currentTimeMillis(), "HHmmss", true)
        // The six-digit time is also read as hex: "000101" gives 0x101.
        var decimalTimer = java.lang.Long.parseLong(dateFormat, 16)
        // For PIN "1234" at "000101": 0x1234 xor 0x0101 = 0x1335, giving "1335".
        val xor = String.format("%x", (pinDecimal xor decimalTimer))
        val tempHex = xor.toMutableList()
        // Pads to six digits: "1335" becomes "001335". Longer results stay as they are.
        while (tempHex.size < 6) {
            tempHex.add(0, '0')
        }
        // The time string is appended so the receiver gets the same value that was XORed with the
        // PIN.
        val combine =
            "weltarex_pay" + uuid + tempHex.toCharArray()
                .joinToString("") + dateFormat
        return Base64.encodeToString(combine.toByteArray(), Base64.DEFAULT)
    }

}
