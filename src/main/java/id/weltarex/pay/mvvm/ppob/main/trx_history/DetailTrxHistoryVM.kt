/*
 * Loads one transaction's detail, looked up by refCode, and the WhatsApp help contact when start
 * runs. Both repository requests are sent from start. The help request fills waPhone and waMessage
 * and ignores errors and progress. The detail request drives isRequesting, posts its result to
 * dataLoaded, and sends errors to eventMessage. refCode is read when start runs, so it must be set
 * before that call.
 */
package id.weltarex.pay.mvvm.ppob.main.trx_history

import android.app.Application
import id.weltarex.pay.base.BaseCallback
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.data.jobs.Repository
import id.weltarex.pay.data.remote.model.DetailTrxHistoryResponse
import id.weltarex.pay.data.remote.model.WaHelpResponse
import id.weltarex.pay.util.SingleLiveEvent

class DetailTrxHistoryVM(val context: Application, val repo: Repository) : BaseViewModel(context){
    var refCode: String = ""
    val dataLoaded = SingleLiveEvent<DetailTrxHistoryResponse>()
    var waPhone: String = ""
    var waMessage: String = ""
    override fun start() {
        super.start()
        repo.getWaHelp(object : BaseCallback<List<WaHelpResponse>>{
            override fun onError(code: Int, message: String) {}
            override fun showProgress(show: Boolean) {}
            override fun onSuccess(response: List<WaHelpResponse>?, code: Int, message: String) {
                if(!response.isNullOrEmpty()){
                    // Each value comes from the first entry whose slug contains the key, so an
                    // entry such as "number-whatsapp-qna-2" would also match; if none matches, the
                    // value becomes an empty string.
                    waPhone = response.firstOrNull { it.slug?.contains("number-whatsapp-qna") == true }?.content ?: ""
                    waMessage = response.firstOrNull { it.slug?.contains("message-whatsapp-qna")  == true  }?.content ?: ""
                }
            }

        })
        repo.getDetailTrxHistory("", refCode, object: BaseCallback<DetailTrxHistoryResponse>{
            override fun onError(code: Int, message: String) {
                // A 401 ends the session through logoutNow, and its message is not shown.
                if(code == 401){
                    logoutNow()
                }else {
                    eventMessage.postValue(message)
                }
            }

            override fun onSuccess(
                response: DetailTrxHistoryResponse?,
                code: Int,
                message: String
            ) {
                // The response is posted even when it is null, so observers of dataLoaded must
                // handle null.
                dataLoaded.postValue(response)
            }

            override fun showProgress(show: Boolean) {
                isRequesting.postValue(show)
            }

        })
    }
}
