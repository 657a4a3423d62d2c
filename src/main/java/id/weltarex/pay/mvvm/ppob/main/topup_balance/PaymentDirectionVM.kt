/*
 * Backs the payment direction screen for a balance top-up. If no top-up detail was handed in
 * beforehand, start() looks it up by refCode from the transaction history and signals updateData.
 * It also loads the WhatsApp help phone number and message. confirmPayment() sends the detail's id
 * and signals confirmSuccess, while initiateCountdown() publishes a formatted remaining-time
 * string once a second.
 */
package id.weltarex.pay.mvvm.ppob.main.topup_balance

import android.app.Application
import android.os.CountDownTimer

import id.weltarex.pay.base.BaseCallback
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.data.jobs.Repository
import id.weltarex.pay.data.remote.model.DetailTrxHistoryResponse
import id.weltarex.pay.data.remote.model.TopupBalanceResponse
import id.weltarex.pay.data.remote.model.WaHelpResponse
import id.weltarex.pay.util.SingleLiveEvent
import id.weltarex.pay.util.timeFromMilliSecondFormat3

class PaymentDirectionVM(
    val context: Application, val repo: Repository
) : BaseViewModel(context) {

    /**
     * When this is set before start(), the history lookup is skipped entirely.
     */
    var topupBalanceResponse: TopupBalanceResponse? = null
    var waPhone: String = ""
    var waMessage: String = ""

    /**
     * Only read when topupBalanceResponse is still null at start().
     */
    var refCode = ""

    val updateData = SingleLiveEvent<Any>()
    val btnRequesting = SingleLiveEvent<Boolean>()
    val confirmSuccess = SingleLiveEvent<Any>()

    var expiryCountdown: CountDownTimer? = null
    val updateTimer = SingleLiveEvent<String>()

    override fun start() {
        super.start()
        if (topupBalanceResponse == null) {
            repo.getDetailTrxHistory("",refCode,object : BaseCallback<DetailTrxHistoryResponse>{
                override fun onError(code: Int, message: String) {
                    // A 401 ends the session; any other error is shown to the user as a message.
                    if (code == 401) logoutNow()
                    else eventMessage.postValue(message)
                }

                override fun onSuccess(
                    response: DetailTrxHistoryResponse?, code: Int, message: String
                ) {
                    // A null response leaves the detail null, but updateData is still posted.
                    this@PaymentDirectionVM.topupBalanceResponse = response?.topupDetail
                    updateData.postValue(Any())
                }

                override fun showProgress(show: Boolean) {
                    isRequesting.postValue(show)
                }
            })
        }
        // Errors are ignored here, so waPhone and waMessage keep their previous values.
        repo.getWaHelp(object : BaseCallback<List<WaHelpResponse>> {
            override fun onError(code: Int, message: String) {
            }

            override fun onSuccess(
                response: List<WaHelpResponse>?, code: Int, message: String
            ) {
                if (response?.isNotEmpty() == true) {
                    // Each field takes the first entry whose slug contains its marker; if none
                    // matches, the field becomes an empty string.
                    waPhone = response.firstOrNull { it?.slug?.contains("number-whatsapp-qna") == true }?.content
                        ?: ""
                    waMessage = response.firstOrNull { it?.slug?.contains("message-whatsapp-qna") == true }?.content
                        ?: ""
                }
            }

            override fun showProgress(show: Boolean) {
            }
        })
    }

    fun confirmPayment() {
        // If no detail has been loaded, the id sent is 0.
        repo.confirmPayment("", topupBalanceResponse?.id ?: 0,object : BaseCallback<Any> {
            override fun onError(code: Int, message: String) {
                if (code == 401) logoutNow()
                else eventMessage.postValue(message)
            }

            override fun onSuccess(
                response: Any?, code: Int, message: String
            ) {
                this@PaymentDirectionVM.confirmSuccess.postValue(Any())
            }

            override fun showProgress(show: Boolean) {
                // Drives the button's own spinner, separate from the page-level isRequesting flag.
                btnRequesting.postValue(show)
            }
        })
    }

    fun initiateCountdown(duration: Long) {
        // Ticks every 1000 ms until duration runs out; onFinish does nothing, so the last tick's
        // text stays shown.
        expiryCountdown = object : CountDownTimer(duration, 1000L) {
            override fun onFinish() {
            }

            override fun onTick(millisUntilFinished: Long) {
                // Sets value directly rather than posting, which LiveData allows only on the main
                // thread, so the timer must be created on it.
                updateTimer.value = timeFromMilliSecondFormat3(millisUntilFinished, "%02d:%02d:%02d")
            }
        }.start()
    }

}
