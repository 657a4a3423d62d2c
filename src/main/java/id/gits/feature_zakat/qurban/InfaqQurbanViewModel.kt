/*
 * Backs the qurban infaq screen. loadType fetches the kurban types into kurbanTypes and publishes
 * their names for display, and loadTnc fetches the "kurban" policy text into tnc; both report
 * progress and errors through events. The caller stores the chosen type id in selectedJenis and
 * sets zakatTypeId. validateFields then checks the input before getPaymentModel packs it into a
 * JSON string.
 */
package id.gits.feature_zakat.qurban

import android.app.Application

import com.google.gson.Gson

import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.KurbanType
import id.co.lorridex.gitsutils.data.model.ZakatPolicy
import id.co.lorridex.gitsutils.data.model.param.PaymentModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InfaqQurbanViewModel(context: Application): BaseViewModel(context) {
    val context = context
    val typeRequesting = SingleLiveEvent<Boolean>()
    /**
     * Holds the full type objects in the same order as the names sent through updateKurbanTypes,
     * so a chosen list position maps back to its object here.
     */
    val kurbanTypes = arrayListOf<KurbanType>()
    val updateKurbanTypes = SingleLiveEvent<ArrayList<String>>()

    val tncRequesting = SingleLiveEvent<Boolean>()
    val tnc = SingleLiveEvent<String>()

    /**
     * Both start at -1. validateFields rejects that value for selectedJenis, but zakatTypeId is
     * never checked and goes into the payment model as it stands.
     */
    var selectedJenis = -1
    var zakatTypeId = -1

    fun loadType() {
        dataRepository.getKurbanType(object: DataSource.GetKurbanTypeCallback {
            override fun onProgressVisibilty(showProgress: Boolean) {
                typeRequesting.value = showProgress
            }

            override fun onSuccess(data: List<KurbanType>?, code: Int, message: String) {
                launch {
                    // A null list leaves the previous types and names untouched. Otherwise the
                    // stored list is replaced, not appended to.
                    data?.let {
                        kurbanTypes.clear()
                        kurbanTypes.addAll(it)
                        updateKurbanTypes.value = mapTypes(it)
                    }
                }
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventGlobalMessage.value = errorMessage
            }

            override fun onFinish() {

            }
        })
    }

    fun validateFields(name: String): Boolean {
        // Only a positive type id passes, so both the initial -1 and 0 fail. On failure a message
        // event is posted and false is returned.
        if(name.isNotEmpty() && selectedJenis > 0) {
            return true
        }
        eventGlobalMessage.value = "Mohon isi semua field"
        return false
    }

    fun getPaymentModel(selectedPaymentId: Int, amount: Long, name: String): String {
        val paymentModel = PaymentModel(
                amount = amount,
                paymentId = selectedPaymentId,
                zakatType = zakatTypeId,
                wajibZakat = arrayListOf(name),
                kurbanTypeId = selectedJenis
        )
        return Gson().toJson(paymentModel)
    }

    fun loadTnc() {
        dataRepository.getZakatPolicy("kurban", object: DataSource.ZakatPolicyCallback {
            override fun onProgressVisibilty(showProgress: Boolean) {
                tncRequesting.value = showProgress
            }

            override fun onSuccess(data: ZakatPolicy?, code: Int, message: String) {
                tnc.value = data?.content
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventGlobalMessage.value = errorMessage
            }

            override fun onFinish() {
                TODO("not implemented")
            }

        })
    }

    suspend fun mapTypes(raw: List<KurbanType>): ArrayList<String> = withContext(Dispatchers.Default) {
        val types = arrayListOf<String>()
        raw.forEach {
            // A null name becomes an empty string rather than being dropped, so index i here still
            // matches kurbanTypes[i].
            types.add(it.name?: "")
        }
        return@withContext types
    }

}
