/*
 * Fetches prepaid electricity token products once and publishes them as product items through a
 * single-shot live event. loadToken asks the repository for the "pln"/"prepaid" product detail
 * only while tokenList is still empty. The successful response is converted by mapToken in a
 * coroutine and then posted. Errors go to eventMessage and request progress goes to isRequesting.
 */
package id.weltarex.pay.mvvm.ppob.main.pln

import android.app.Application
import id.weltarex.pay.base.BaseCallback
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.data.jobs.Repository
import id.weltarex.pay.data.remote.model.ItemPlnResponse
import id.weltarex.pay.mvvm.ppob.main.pulsa_data.ItemPulsaProduct
import id.weltarex.pay.util.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlnPrepaidVm(
    val context: Application,
    val repo: Repository
) : BaseViewModel(context) {

    val tokenList = SingleLiveEvent<List<ItemPulsaProduct>>()

    fun loadToken() {
        // A list already posted acts as a cache, so the network is only hit until the first
        // successful load.
        if (tokenList.value == null) {
            repo.getProductPlnDetail("", "pln", "prepaid", object :
                BaseCallback<List<ItemPlnResponse>> {
                override fun onError(code: Int, message: String) {
                    eventMessage.postValue(message)
                }

                override fun onSuccess(
                    response: List<ItemPlnResponse>?,
                    code: Int,
                    message: String
                ) {
                    launch {
                        tokenList.postValue(mapToken(response))
                    }
                }

                override fun showProgress(show: Boolean) {
                    isRequesting.postValue(show)
                }

            })
        } else {
            // Re-posting the cached list lets a newly attached observer of the single-shot event
            // receive it again.
            tokenList.postValue(tokenList.value)
        }
    }

    suspend fun mapToken(response: List<ItemPlnResponse>?): ArrayList<ItemPulsaProduct> {
        // Mapping runs on the Default dispatcher, so the loop stays off the caller's thread.
        return withContext(Dispatchers.Default) {
            ArrayList<ItemPulsaProduct>().apply {
                response?.forEach {
                    // The display nominal is in thousands: a nominal of 20000 becomes "20", 1500
                    // becomes "1", and a missing or sub-1000 nominal becomes "0".
                    this.add(
                        ItemPulsaProduct(
                            it.productCode ?: "",
                            it.name ?: "",
                            if ((it.nominal?.toDouble()
                                    ?: 0.0) > 999
                            ) (it.nominal?.div(1000)?.toInt() ?: 0).toString() else "0",
                            it.billedPrice?.toDouble() ?: 0.0,
                            payeeCode = it.payeeCode ?: "",
                            prodName = it.name ?: "",
                            admin = it.adminFee?.toDouble() ?: 0.0
                        )
                    )
                }
            }
        }
    }
}
