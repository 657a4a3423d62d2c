/*
 * Runs a bill inquiry through the repository and turns the outcome into view model events. A
 * success posts the response to inquireResult. An error is sorted by its code into a message, a
 * logout, or a message plus a null result.
 */
package id.weltarex.pay.mvvm.ppob.main.pln

import android.app.Application
import id.weltarex.pay.base.BaseCallback
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.data.jobs.Repository
import id.weltarex.pay.data.remote.model.BillInquiryResponse
import id.weltarex.pay.mvvm.ppob.main.TrxParam
import id.weltarex.pay.util.SingleLiveEvent

class PlnProductVm(
    val context: Application,
    val repo: Repository
) : BaseViewModel(context) {

    /**
     * The fragment fills this in from the parent view model's accountId before the views are set
     * up.
     */
    var custId = ""

    val inquireResult = SingleLiveEvent<BillInquiryResponse>()

    fun inquiry(trxParam: TrxParam) {
        repo.inquiryBill("", trxParam, object : BaseCallback<BillInquiryResponse> {
            override fun onError(code: Int, message: String) {
                // For code 400 a null is posted as well, so observers of inquireResult see that
                // the inquiry failed and not just a message.
                if (code == 400) {
                    eventMessage.postValue(message)
                    inquireResult.postValue(null)
                } else {
                    if (code == 401) {
                        // An unauthorized response (401) ends the session and shows no message.
                        logoutNow()
                    } else {
                        eventMessage.postValue(message)
                    }
                }
            }

            override fun onSuccess(response: BillInquiryResponse?, code: Int, message: String) {
                inquireResult.postValue(response)
            }

            override fun showProgress(show: Boolean) {
                isRequesting.postValue(show)
            }

        })
    }
}
