/*
 * Holds the state of the postpaid PLN screen. loadPostpaid fetches the product detail once through
 * the repository and caches it in detailResult. inquiry sends a bill inquiry and routes the reply
 * into inquireResult, a logout, or eventMessage. Both requests report their progress through
 * isRequesting().
 */
package id.weltarex.pay.mvvm.ppob.main.pln

import android.app.Application

import id.weltarex.pay.base.BaseCallback
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.data.jobs.Repository
import id.weltarex.pay.data.remote.model.BillInquiryResponse
import id.weltarex.pay.data.remote.model.ItemPlnResponse
import id.weltarex.pay.mvvm.ppob.main.TrxParam
import id.weltarex.pay.util.SingleLiveEvent

class PlnPostpaidVm(val context: Application, val repo: Repository) : BaseViewModel(context) {

    val detailResult = SingleLiveEvent<ItemPlnResponse>()
    val inquireResult = SingleLiveEvent<BillInquiryResponse>()

    /**
     * A request is made only while detailResult holds nothing. An empty list or an error posts
     * nothing, so the next call requests again.
     */
    fun loadPostpaid() {
        if (detailResult.value == null) {
            repo.getProductPlnDetail(
                "", "pln", "postpaid",
                object : BaseCallback<List<ItemPlnResponse>> {
                    override fun showProgress(show: Boolean) {
                        isRequesting().postValue(show)
                    }

                    override fun onSuccess(
                        response: List<ItemPlnResponse>?,
                        code: Int, message: String
                    ) {
                        if (!response.isNullOrEmpty())
                            // Only the first item of the list is kept as the postpaid product.
                            detailResult.postValue(response.firstOrNull())
                    }

                    override fun onError(code: Int, message: String) {
                        eventMessage.postValue(message)
                    }
                }
            )
        } else {
            // Assigns the cached value to itself so observers receive the product again without a
            // new request. Setting value directly, unlike postValue, must happen on the main
            // thread.
            detailResult.value = detailResult.value
        }
    }

    fun inquiry(trxParam: TrxParam) {
        repo.inquiryBill("", trxParam, object : BaseCallback<BillInquiryResponse> {
            override fun showProgress(show: Boolean) {
                isRequesting().postValue(show)
            }

            override fun onSuccess(
                response: BillInquiryResponse?,
                code: Int, message: String
            ) {
                // The response may be null here and is posted as it is.
                inquireResult.postValue(response)
            }

            override fun onError(code: Int, message: String) {
                // A 400 posts null into inquireResult instead of showing a message, a 401 logs the
                // user out, and every other code only shows the message.
                when (code) {
                    400 -> {
                        inquireResult.postValue(null)
                    }
                    401 -> {
                        logoutNow()
                    }
                    else -> {
                        eventMessage.postValue(message)
                    }
                }
            }
        })
    }
}
