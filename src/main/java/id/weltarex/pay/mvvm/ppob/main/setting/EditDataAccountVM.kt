/*
 * Loads the stored user for the account edit screen and saves a changed name and email. start
 * fetches the user into userData. The screen checks its input with validate, which returns 0 or a
 * string resource ID, before it calls updateProfile. updateProfile chains two repository updates
 * and reports the outcome through postSuccess, eventMessage and isRequesting.
 */
package id.weltarex.pay.mvvm.ppob.main.setting

import android.app.Application
import id.weltarex.pay.R
import id.weltarex.pay.base.BaseCallback
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.data.jobs.Repository
import id.weltarex.pay.data.local.model.User
import id.weltarex.pay.util.SingleLiveEvent
import id.weltarex.pay.util.isEmailValid

class EditDataAccountVM (
    val context: Application,
    val repo: Repository
) : BaseViewModel(context) {

    var anyChanges = false
    /**
     * Set from the repository on each start; a null user from the repository is posted as null.
     */
    val userData = SingleLiveEvent<User>()
    val postSuccess = SingleLiveEvent<Any?>()

    override fun start() {
        super.start()
        // Progress from this fetch is ignored, so no loading state shows while the user loads.
        repo.getUserData(object: BaseCallback<User?> {
            override fun onSuccess(response: User?, code: Int, message: String) {
                userData.postValue(response)
            }
            override fun onError(code: Int, message: String) {
                eventMessage.postValue(message)
            }
            override fun showProgress(show: Boolean) {
            }
        })
    }

    /**
     * Returns 0 only when both fields are non-empty and the email passes isEmailValid; otherwise
     * it returns a message ID. For example, name "Ana" with an empty email gives
     * form_cannot_be_empty.
     */
    fun validate(name: String, email: String): Int {
        return when {
            name.isNotEmpty() && email.isNotEmpty() -> {
                if (!email.isEmailValid()) {
                    R.string.email_format_invalid
                } else {
                    0
                }
            }
            else -> R.string.form_cannot_be_empty
        }
    }

     /**
      * The second update is sent only after the first reports success. A 401 from the first update
      * logs out instead of posting a message, while every error from the second update is posted
      * as a message.
      */
     fun updateProfile(name: String, email: String) {
        repo.updateProfile("",name, email, object : BaseCallback<Any?> {
            override fun onSuccess(response: Any?, code: Int, message: String) {
                 repo.updateProfile(  name=name,email=email,  object : BaseCallback<Any?> {
                     override fun onSuccess(response: Any?, code: Int, message: String) {
                         postSuccess.postValue(response)
                     }

                     override fun onError(code: Int, message: String) {
                         eventMessage.postValue(message)
                     }

                     override fun showProgress(show: Boolean) {
                         isRequesting().postValue(show)
                     }
                 })
            }

            override fun onError(code: Int, message: String) {
                if (code == 401) {
                    logoutNow()
                    return
                }
                eventMessage.postValue(message)
            }

            override fun showProgress(show: Boolean) {
                isRequesting().postValue(show)
            }
        })
    }
}
