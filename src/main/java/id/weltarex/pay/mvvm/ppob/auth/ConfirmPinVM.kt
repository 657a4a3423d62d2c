/*
 * Drives the PIN screen: it supplies the keypad layout and sends the entered PIN to the repository
 * to log in, verify, set a PIN or pay. Every PIN is masked by encryptedPin before it leaves the
 * view model. Login and setPin both end in saveUserData, which stores the id, the token and the
 * user record, and then posts setPinSuccess true. Results reach the view through single-shot
 * events, and a 401 on payment or verification logs the user out.
 */
package id.weltarex.pay.mvvm.ppob.auth

import android.app.Application
import android.util.Base64
import id.weltarex.pay.R
import id.weltarex.pay.base.BaseCallback
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.data.jobs.Repository
import id.weltarex.pay.data.local.model.User
import id.weltarex.pay.data.remote.model.RegisterResponse
import id.weltarex.pay.mvvm.ppob.main.TrxParam
import id.weltarex.pay.util.SingleLiveEvent
import id.weltarex.pay.util.dateFormatFromTimeLong

class ConfirmPinVM(val context: Application, val repo: Repository) : BaseViewModel(context) {
    /**
     * Twelve cells in keypad reading order, three per row. Index 9 is clear-all and index 11 is
     * backspace. Both carry an empty value, so only their drawable tells them apart.
     */
    val pinEvent = SingleLiveEvent<Array<String?>>()

    val cellPadList = SingleLiveEvent<List<CellPad>>()

    var flowPinType = -1

    val setPinSuccess = SingleLiveEvent<Boolean>()

    val setTrxStatus = SingleLiveEvent<Boolean>()

    var msg: String = ""

    override fun start() {
        super.start()
        cellPadList.value = arrayListOf(
            CellPad(R.drawable.selector_one, "1"),
            CellPad(R.drawable.selector_two, "2"),
            CellPad(R.drawable.selector_three, "3"),
            CellPad(R.drawable.selector_four, "4"),
            CellPad(R.drawable.selector_five, "5"),
            CellPad(R.drawable.selector_six, "6"),
            CellPad(R.drawable.selector_seven, "7"),
            CellPad(R.drawable.selector_eight, "8"),
            CellPad(R.drawable.selector_nine, "9"),
            CellPad(R.drawable.selector_clear_all, ""),
            CellPad(R.drawable.selector_zero, "0"),
            CellPad(R.drawable.selector_backspace, "")
        )
    }

    /**
     * A 401 logs out. Any other error stores its text in msg before posting false, so an observer
     * of setTrxStatus can read msg.
     */
    fun payProduct(trxParam: TrxParam) {
        repo.payProduct("", trxParam, object : BaseCallback<Any> {
            override fun showProgress(show: Boolean) {
                isRequesting.postValue(show)
            }

            override fun onSuccess(response: Any?, code: Int, message: String) {
                setTrxStatus.postValue(true)
            }

            override fun onError(code: Int, message: String) {
                if (code != 401) {
                    msg = message
                    setTrxStatus.postValue(false)
                } else {
                    logoutNow()
                }
            }
        })
    }

    // Masks the hex PIN with the current HHmmss time and Base64-encodes it together with the uuid.
    fun encryptedPin(pin: String, uuid: String): String {
        // Worked example: pin "1234" and time "001500" become 0x1234 xor 0x1500 = 0x734, which
        // formats as "734" and is left-padded to "000734". Non-hex input makes toLong throw
        // NumberFormatException. The time digits are read as hex, not decimal.
        val decryptedPin = pin.toLong(16)
        val timeNow = dateFormatFromTimeLong(System.currentTimeMillis(), "HHmmss", true)
        val dateNowLongHex = timeNow.toLong(16)
        val resultLongHexDec = decryptedPin xor dateNowLongHex
        val longHexEnc = String.format("%x", resultLongHexDec).toMutableList()

        // Padding only lengthens the result to six characters and never trims it, so a PIN longer
        // than six hex digits gives a longer string.
        while (longHexEnc.size < 6) {
            longHexEnc.add(0, '0')
        }

        val leftConCat = longHexEnc.joinToString(prefix = "", postfix = "", separator = "")
        val rightConCat = timeNow
        val concatVal = "example_wallet$uuid${leftConCat}${rightConCat}"
        val base64Enc = Base64.encodeToString(concatVal.toByteArray(), Base64.DEFAULT)

        return base64Enc
    }

    /**
     * A non-null response is kept in registerResponse and saved. A null success does nothing. A
     * 400 counts as a wrong PIN, and any other error, including 401, is shown as a message.
     */
    fun login(phone: String, pin: String, uuid: String) {
        repo.login("", phone, encryptedPin(pin, uuid), object : BaseCallback<RegisterResponse> {
            override fun showProgress(show: Boolean) {
                isRequesting.postValue(show)
            }

            override fun onSuccess(response: RegisterResponse?, code: Int, message: String) {
                if (response != null) {
                    registerResponse = response
                    saveUserData()
                }
            }

            override fun onError(code: Int, message: String) {
                if (code != 400) {
                    eventMessage.postValue(message)
                } else {
                    setPinSuccess.postValue(false)
                }
            }
        })
    }

    fun verifyPin(pin: String) {
        val uuid = repo.getUserId()
        repo.verifyPin("", encryptedPin(pin, uuid), object : BaseCallback<Any> {
            override fun showProgress(show: Boolean) {
                isRequesting.postValue(show)
            }

            override fun onSuccess(response: Any?, code: Int, message: String) {
                // Only 200 confirms the PIN. Any other success code posts nothing.
                if (code == 200) {
                    setPinSuccess.postValue(true)
                }
            }

            override fun onError(code: Int, message: String) {
                if (code != 401) {
                    if (code != 400) {
                        eventMessage.postValue(message)
                    } else {
                        setPinSuccess.postValue(false)
                    }
                } else {
                    logoutNow()
                }
            }
        })
    }

    /**
     * Relies on registerResponse already holding the access token and uuid from registration. A
     * null uuid masks against an empty id.
     */
    fun setPin(pin: String) {
        val bearerToken = "Bearer ${registerResponse.accessToken}"
        repo.setPin(
            bearerToken, encryptedPin(pin, registerResponse.uuid.orEmpty()),
            object : BaseCallback<Any> {
                override fun showProgress(show: Boolean) {
                    isRequesting.postValue(show)
                }

                override fun onSuccess(response: Any?, code: Int, message: String) {
                    saveUserData()
                }

                override fun onError(code: Int, message: String) {
                    eventMessage.postValue(message)
                }
            })
    }

    /**
     * The id and token are saved before the user record. A failed save leaves them stored but
     * never posts setPinSuccess.
     */
    fun saveUserData() {
        repo.saveUserId(registerResponse.uuid.orEmpty())
        repo.saveUserToken(registerResponse.accessToken.orEmpty())
        val userItem = User(
            registerResponse.uuid.orEmpty(),
            registerResponse.email.orEmpty(),
            registerResponse.name.orEmpty(),
            registerResponse.phoneNumber.orEmpty()
        )

        repo.saveUserData(userItem, object : BaseCallback<Any> {
            override fun showProgress(show: Boolean) {
                isRequesting.postValue(show)
            }

            override fun onSuccess(response: Any?, code: Int, message: String) {
                setPinSuccess.postValue(true)
            }

            override fun onError(code: Int, message: String) {
                // Errors while saving user data are ignored.
            }
        })
    }
}
