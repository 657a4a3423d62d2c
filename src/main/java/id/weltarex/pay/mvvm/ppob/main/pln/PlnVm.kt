/*
 * Loads the user's recent prepaid and postpaid account numbers into one de-duplicated list, and
 * checks a customer ID. start either replays the last update event or begins the load.
 * loadLastAccount fetches prepaid first and, only when that succeeds, fetches postpaid, then
 * notifies updateLastAccount observers.
 */
package id.weltarex.pay.mvvm.ppob.main.pln

import android.app.Application
import id.weltarex.pay.R
import id.weltarex.pay.base.BaseCallback
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.data.jobs.Repository
import id.weltarex.pay.data.remote.model.LastAccountResponse
import id.weltarex.pay.util.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlnVm(val context: Application, val repo: Repository) : BaseViewModel(context) {

    /**
     * Prepaid entries come first, then postpaid ones not already present; the list is cleared only
     * when a new prepaid result arrives.
     */
    val lastAccount = ArrayList<String>()

    val updateLastAccount = SingleLiveEvent<Any>()

    override fun start() {
        super.start()
        // Re-setting the held value notifies observers again without calling the repository.
        if (updateLastAccount.value != null) {
            updateLastAccount.value = updateLastAccount.value
        } else {
            loadLastAccount("prepaid")
        }
    }

    fun loadLastAccount(type: String) {
        repo.getLastAccount("", type, 6, object : BaseCallback<List<LastAccountResponse>?> {
            override fun onSuccess(response: List<LastAccountResponse>?, code: Int, message: String) {
                launch {
                    if (type == "prepaid") {
                        lastAccount.clear()
                        mapLastAccount(response)
                        loadLastAccount("postpaid")
                    } else {
                        mapLastAccount(response)
                        updateLastAccount.postValue(Any())
                    }
                }
            }

            // Any failure ends the chain: 401 logs out, other codes post the message, and
            // updateLastAccount is not posted.
            override fun onError(code: Int, message: String) {
                if (code == 401)
                    logoutNow()
                else {
                    eventMessage.postValue(message)
                }
            }

            override fun showProgress(show: Boolean) {
            }
        })
    }

    suspend fun mapLastAccount(response: List<LastAccountResponse>?) {
        withContext(Dispatchers.Default) {
            response?.map {
                // A null account is stored as an empty string, so at most one such entry is kept.
                if (!lastAccount.contains(it.account ?: ""))
                    lastAccount.add(it.account.orEmpty())
            }
        }
    }

    /**
     * Returns a string resource id for the error, or 0 when valid: "" gives form_cannot_be_empty,
     * a 10-character ID gives min_cust_id, and 11 or more characters give 0.
     */
    fun validate(custId: String): Int {
        if (custId.isNotEmpty()) {
            if (custId.length < 11)
                return R.string.min_cust_id
        } else {
            return R.string.form_cannot_be_empty
        }
        return 0
    }
}
