/*
 * Validates a phone number and keeps a list of previously used accounts without duplicates.
 * start() either re-emits the current update event or begins loading. loadLastAccount fetches the
 * "prepaid" accounts for product 1 and then for product 2. The two results are merged into
 * lastAccount by mapLastAccount, and updateLastAccount is then posted. On a 401 error the user is
 * logged out; any other error posts its message to eventMessage.
 */
package id.weltarex.pay.mvvm.ppob.main.pulsa_data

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
import java.net.HttpURLConnection

class PulsaDataPackageVM(val context: Application, val repo: Repository) :
    BaseViewModel(context) {

    val lastAccount = arrayListOf<String>()

    /**
     * Returns a string resource id for the error, or 0 when valid: "12345678" (8 chars) gives
     * min_phone_num, and "123456789" gives 0.
     */
    fun validate(phone: String): Int {
        return when {
            phone.isNotEmpty() -> if (phone.length <= 8) R.string.min_phone_num else 0
            else -> R.string.form_cannot_be_empty
        }
    }

    val updateLastAccount = SingleLiveEvent<Any>()

    override fun start() {
        super.start()
        // If the event already holds a value, setting it again makes observers fire again;
        // otherwise loading starts with product 1.
        updateLastAccount.value?.let { updateLastAccount.value = it } ?: loadLastAccount(1)
    }

    fun loadLastAccount(productId: Int) {
        repo.getLastAccount("", "prepaid", productId, object : BaseCallback<List<LastAccountResponse>> {
            override fun onSuccess(data: List<LastAccountResponse>?, code: Int, message: String) {
                launch {
                    data.run {
                        // Product 1 clears the list and chains to product 2, so observers are
                        // notified only once, after both results are merged.
                        if (productId == 1) {
                            lastAccount.clear()
                            mapLastAccount(this@run)
                            loadLastAccount(2)
                        } else {
                            mapLastAccount(this@run)
                            updateLastAccount.postValue(Any())
                        }
                    }
                }
            }

            override fun onError(code: Int, message: String) {
                when (code) {
                    HttpURLConnection.HTTP_UNAUTHORIZED -> logoutNow()
                    else -> eventMessage.postValue(message)
                }
            }

            override fun showProgress(show: Boolean) {

            }

        })
    }

    suspend fun mapLastAccount(data: List<LastAccountResponse>?) {
        withContext(Dispatchers.Default) {
            data?.forEach {
                // Duplicates are skipped, and a null account is stored as an empty string.
                if (!lastAccount.contains(it.account ?: ""))
                    lastAccount.add(it.account ?: "")
            }
        }
    }
}
