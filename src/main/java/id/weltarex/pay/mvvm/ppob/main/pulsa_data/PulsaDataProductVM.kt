/*
 * Fetches pulsa and data-package products for a phone number from the repository and hands them to
 * observers as single-shot events. Each load requests one product category, maps the returned
 * price items into ItemPulsaProduct off the main thread, then posts the list. phone must be set
 * before either load. Errors post their message to eventMessage, and a 400 code also fires
 * formatError.
 */
package id.weltarex.pay.mvvm.ppob.main.pulsa_data

import android.app.Application
import id.weltarex.pay.base.BaseCallback
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.data.jobs.Repository
import id.weltarex.pay.data.remote.model.ItemPulsaResponse
import id.weltarex.pay.data.remote.model.PulsaDetailResponse
import id.weltarex.pay.util.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PulsaDataProductVM(context: Application, val repo: Repository) :
    BaseViewModel(context) {
    val context = context
    /**
     * Sent unchanged to the repository on each request, so changing it after a list is cached has
     * no effect until that list's value is cleared.
     */
    var phone = ""
    val pulsaList = SingleLiveEvent<List<ItemPulsaProduct>>()
    val dataList = SingleLiveEvent<List<ItemPulsaProduct>>()
    /**
     * Overwritten by whichever load succeeds last; empty when the response or its icon is null.
     */
    var providerIcon = ""
    val formatError = SingleLiveEvent<Any>()

    fun loadPulsa() {
        // The list is cached after the first success, and later calls re-post it instead of
        // requesting again. Until the first response arrives the value is still null, so a second
        // call sends another request.
        if (pulsaList.value == null)
            repo.getPulsaProductDetail("", phone, "beli-pulsa", object : BaseCallback<PulsaDetailResponse> {
                override fun showProgress(show: Boolean) {
                    isRequesting().postValue(show)
                }

                override fun onError(code: Int, message: String) {
                    eventMessage.postValue(message)
                    if (code == 400) {
                        formatError.postValue(Any())
                    }
                }

                override fun onSuccess(response: PulsaDetailResponse?, code: Int, message: String) {
                    // The mappers are suspend functions, so the list is mapped and posted inside a
                    // coroutine once the repository returns.
                    launch {
                        providerIcon = response?.icon ?: ""
                        pulsaList.postValue(mapPulsa(response))
                    }
                }
            })
        else
            pulsaList.postValue(pulsaList.value)
    }

    fun loadData() {
        if (dataList.value == null)
            repo.getPulsaProductDetail("", phone, "paket-data", object : BaseCallback<PulsaDetailResponse> {
                override fun showProgress(show: Boolean) {
                    isRequesting().postValue(show)
                }

                override fun onError(code: Int, message: String) {
                    eventMessage.postValue(message)
                    if (code == 400) {
                        formatError.postValue(Any())
                    }
                }

                override fun onSuccess(response: PulsaDetailResponse?, code: Int, message: String) {
                    launch {
                        providerIcon = response?.icon ?: ""
                        dataList.postValue(mapData(response))
                    }
                }
            })
        else
            dataList.postValue(dataList.value)
    }

    /**
     * Each price item becomes one product, with name filled into two fields and the third field
     * left empty. A null response or null prices gives an empty list.
     */
    suspend fun mapData(response: PulsaDetailResponse?): ArrayList<ItemPulsaProduct> {
        return withContext(Dispatchers.Default) {
            val arr = arrayListOf<ItemPulsaProduct>()
            response?.prices?.forEach { it: ItemPulsaResponse ->
                arr.add(
                    ItemPulsaProduct(
                        it.productCode ?: "",
                        it.name ?: "",
                        "",
                        it.billedPrice ?: 0.0,
                        it.descr ?: "",
                        response.provider ?: "",
                        it.admin ?: 0.0, it.payeeCode ?: "",
                        it.name ?: "",
                        response.icon ?: ""
                    )
                )
            }
            return@withContext arr
        }
    }

    suspend fun mapPulsa(response: PulsaDetailResponse?): ArrayList<ItemPulsaProduct> {
        return withContext(Dispatchers.Default) {
            val arr = arrayListOf<ItemPulsaProduct>()
            response?.prices?.forEach { it: ItemPulsaResponse ->
                val amount = (it.nominal ?: "0.0").toDouble()
                // nominal is shown in thousands; amounts below 1000 show as 0
                val thousands = if (amount > 999) amount / 1000 else 0
                // The shown value is truncated, not rounded: "25000" gives "25", while "1500"
                // gives 1.5 and then "1".
                arr.add(
                    ItemPulsaProduct(
                        it.productCode ?: "", "Pulsa ", thousands.toInt().toString(),
                        it.billedPrice ?: 0.0, "", response.provider ?: "",
                        it.admin ?: 0.0, it.payeeCode ?: "",
                        it.name ?: "",
                        response.icon ?: ""
                    )
                )
            }
            return@withContext arr
        }
    }

}
