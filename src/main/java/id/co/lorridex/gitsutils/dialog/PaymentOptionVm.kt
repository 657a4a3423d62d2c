/*
 * Turns payment methods from the data repository into display rows for a payment-option list.
 * loadOptions registers a callback that forwards progress to isRequesting and error text to
 * message. On success it maps the results off the main thread with mapData and posts the new list
 * through newValues. paymentOptList is the backing list that the adapter reads.
 */
package id.co.lorridex.gitsutils.dialog

import android.app.Application
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.R
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.PaymentMethod
import id.co.lorridex.gitsutils.data.model.PaymentOption
import id.co.lorridex.gitsutils.extensions.convertToRupiah
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PaymentOptionVm(val context: Application) : BaseViewModel(context) {

    val paymentOptList = ArrayList<PaymentOption>()
    val eventItemSelected = SingleLiveEvent<Int>()
    val notifyView = SingleLiveEvent<Void>()
    val isRequesting = SingleLiveEvent<Boolean>()
    val newValues = SingleLiveEvent<List<PaymentOption>>()
    val message = SingleLiveEvent<String>()

    fun loadOptions(){
        dataRepository.getPaymentMethod(object: DataSource.GetPaymentMethodCallback{
            override fun onFailed(statusCode: Int, errorMessage: String?) {
                message.value = errorMessage
            }

            override fun onFinish() {
                TODO("not implemented")
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                isRequesting.value = showProgress
            }

            override fun onSuccess(data: List<PaymentMethod>?, code: Int, message: String) {
                paymentOptList.let {
                    // postValue is used because the value is set from inside a coroutine, and
                    // posting is accepted from any thread.
                    launch {  newValues.postValue(mapData(data)) }
                }
            }
        })
    }

    /**
     * Runs on Dispatchers.Default and builds one PaymentOption per method. A null or empty list
     * gives an empty result, and a null id, name, image or shouldLogin becomes 0, "", "" or false.
     */
    suspend fun mapData(list: List<PaymentMethod>?): ArrayList<PaymentOption> {
        return withContext(Dispatchers.Default) {
            val result = ArrayList<PaymentOption>()
            if (!list.isNullOrEmpty()) {
                list.forEach {

                    // The login check is tried first: while userToken is empty, a method with
                    // shouldLogin true shows the should_login_first text even if it also has a
                    // nominal fee. Otherwise a "nominal" feeType fills the "#" in the fee text
                    // with adminFee converted by convertToRupiah, where a null adminFee counts as
                    // 0.0. Any other case gets an empty fee.
                    val fee: String = when {
                        it.shouldLogin != null && it.shouldLogin == true && dataRepository.userToken.isEmpty() -> {
                            context.getString(R.string.should_login_first)
                        }
                        it.feeType != null && it.feeType == "nominal" -> {
                            context.getString(R.string.fee).replace("#", convertToRupiah(it.adminFee
                                    ?: 0.0, false))
                        }
                        else -> {
                            ""
                        }
                    }

                    result.add(
                            PaymentOption(
                                    it.id ?: 0,
                                    it.name ?: "",
                                    it.image ?: "",
                                    fee,
                                    it.shouldLogin ?: false
                            )
                    )
                }
            }
            result
        }
    }


}
