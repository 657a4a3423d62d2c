/*
 * Checks the phone number locally, then asks the repository whether an account exists and
 * publishes the answer as userExist. A 404 counts as not registered, other errors go to
 * eventMessage, and showProgress mirrors into isRequesting.
 */
package id.weltarex.pay.mvvm.ppob.auth

import android.app.Application

import id.weltarex.pay.R
import id.weltarex.pay.base.BaseCallback
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.data.jobs.Repository
import id.weltarex.pay.data.remote.model.RegisterResponse
import id.weltarex.pay.data.remote.model.UserExistanceResponse
import id.weltarex.pay.util.SingleLiveEvent

class PpobRegisterVM(
    val context: Application,
    val repo: Repository
): BaseViewModel(context) {
    val userExist = SingleLiveEvent<Boolean>()

    /**
     * Example: "12345678" is not empty but has 8 characters, fails length > 8 and gives
     * min_phone_num; a nine-digit number gives 0.
     */
    fun validate(phone: String): Int {
        return if (phone.isNotEmpty()) {
            if (phone.length > 8) {
                0
            } else {
                R.string.min_phone_num
            }
        } else {
            R.string.form_cannot_be_empty
        }
    }

    fun checkUserExistance(phone: String) {
        repo.checkUserExistance("", phone, object : BaseCallback<UserExistanceResponse> {
            override fun onSuccess(response: UserExistanceResponse?, code: Int, message: String) {
                response?.let {
                    // The uuid is kept even for unregistered users, and a null status counts as
                    // not registered.
                    registerResponse = RegisterResponse(uuid = it.uuid)
                    userExist.postValue((it.status ?: "") == "registered")
                }
            }

            override fun onError(code: Int, message: String) {
                // Other error codes emit no userExist value, so the screen does not navigate.
                if (code == 404) userExist.postValue(false)
                else eventMessage.postValue(message)
            }

            override fun showProgress(show: Boolean) {
                isRequesting.postValue(show)
            }
        })
    }
}
