/*
 * View model for a balance top-up screen. On start it sends two repository requests through
 * callbacks: one for the terms text and one for the list of top-up bank methods. The bank list is
 * mapped to ItemBankOpt off the main thread and posted as a one-shot event. Each request posts its
 * own progress flag. The view sets methodId and amount before calling topupBalance, which sends
 * the request and posts the response or an error message.
 */
package id.weltarex.pay.mvvm.ppob.main.topup_balance

import android.app.Application
import id.weltarex.pay.base.BaseCallback
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.data.jobs.Repository
import id.weltarex.pay.data.remote.model.TopupBalanceResponse
import id.weltarex.pay.data.remote.model.TopupMethodResponse
import id.weltarex.pay.util.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TopupBalanceVM(val context: Application, val repo: Repository) : BaseViewModel(context) {
    val updateBanks = SingleLiveEvent<List<ItemBankOpt>>()
    var prevChecked = -1
    /**
     * Sent as a string in topupBalance; it stays 0 until the view assigns a method.
     */
    var methodId = 0
    var minimumDeposit = 0.0
    /**
     * Holds the text as typed, with dot separators. For example, "1.500.000" is parsed to 1500000.
     */
    var amount = ""
    val btnRequesting = SingleLiveEvent<Boolean>()
    val topupRequestResult = SingleLiveEvent<TopupBalanceResponse>()
    val tncReq = SingleLiveEvent<Boolean>()
    val topupTnc = SingleLiveEvent<String>()

    fun topupTnc() {
        repo.getTopupTnc("", object : BaseCallback<String> {
            override fun onError(code: Int, message: String) {
                eventMessage.postValue(message)
            }

            override fun onSuccess(response: String?, code: Int, message: String) {
                // A null body is posted as an empty string, so observers never receive null.
                topupTnc.postValue(response ?: "")
            }

            override fun showProgress(show: Boolean) {
                tncReq.postValue(show)
            }

        })
    }

    override fun start() {
        super.start()
        topupTnc()
        repo.getTopupMethodBank("", object : BaseCallback<List<TopupMethodResponse>?> {
            override fun onError(code: Int, message: String) {
                eventMessage.postValue(message)
            }

            override fun onSuccess(response: List<TopupMethodResponse>?, code: Int, message: String) {
                // Runs on the view model's coroutine scope because mapBank suspends. postValue is
                // used because the result is set off the main thread.
                this@TopupBalanceVM.launch {
                    updateBanks.postValue(mapBank(response))
                }
            }

            override fun showProgress(show: Boolean) {
                isRequesting().postValue(show)
            }

        })
    }

    fun topupBalance() {
        val realAmount = if (amount.isNotEmpty()) {
            // toInt throws NumberFormatException for other non-digit characters or for values
            // above Int.MAX_VALUE.
            amount.replace(".", "").toInt()
        } else {
            0
        }
        repo.topupBalance("", methodId.toString(), realAmount, object : BaseCallback<TopupBalanceResponse?> {
            override fun onError(code: Int, message: String) {
                // An HTTP 401 logs the user out, and no message is shown.
                if (code == 401) {
                    logoutNow()
                } else {
                    eventMessage.postValue(message)
                }
            }

            override fun onSuccess(response: TopupBalanceResponse?, code: Int, message: String) {
                topupRequestResult.postValue(response)
            }

            override fun showProgress(show: Boolean) {
                btnRequesting.postValue(show)
            }

        })
    }

    /**
     * A null list gives an empty result. Missing fields default to 0, "" or 0.0, and every item
     * starts unselected.
     */
    suspend fun mapBank(raw: List<TopupMethodResponse>?) = withContext(Dispatchers.Default) {
        val banks = ArrayList<ItemBankOpt>()
        raw?.forEach {
            val item = ItemBankOpt(
                    it.id ?: 0,
                    it.name ?: "",
                    it.image ?: "",
                    false,
                    it.minAmount ?: 0.0
            )
            banks.add(item)

        }
        return@withContext  banks
    }
}
