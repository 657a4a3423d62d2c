/*
 * Fetches payment methods from the repository and turns them into PaymentOption rows for the
 * sheet. loadOptions hands the repository a callback: on success it maps the response off the main
 * thread and posts it through newValues. Errors go to eventMessage, and progress toggles
 * isRequesting.
 */
package id.weltarex.pay.mvvm.ppob.main.pay_method

import android.app.Application
import id.weltarex.pay.base.BaseCallback
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.data.jobs.Repository
import id.weltarex.pay.data.remote.model.PayMethodResponse
import id.weltarex.pay.util.SingleLiveEvent
import id.weltarex.pay.util.convertToRupiah
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PaymentOptionVm(val context: Application,val repo:Repository) : BaseViewModel(context) {

    /**
     * Filled by the sheet, not by this class, from each newValues delivery.
     */
    val paymentOptList = arrayListOf<PaymentOption>()


    val notifyView = SingleLiveEvent<Void>()

    val newValues = SingleLiveEvent<List<PaymentOption>>()

    fun loadOptions() {

        repo.getPaymentMethod("",object : BaseCallback<List<PayMethodResponse>>{
            override fun onSuccess(response: List<PayMethodResponse>?, code: Int, message: String) {

                launch {

                    newValues.postValue(mapMethod(response))

                }



            }

            override fun onError(code: Int, message: String) {

                eventMessage.postValue(message)
            }

            override fun showProgress(show: Boolean) {

                isRequesting().postValue(show)
            }
        })

    }



    /**
     * A null response yields an empty list; shouldLogin is never set and stays false.
     */
    suspend fun mapMethod(raw:List<PayMethodResponse>?)= withContext(Dispatchers.Default){

        val target = arrayListOf<PaymentOption>()


        if (raw != null){


            for (item in raw){

                // A missing fee counts as 0, and a fee of 0 gives an empty label. Any positive fee
                // gives the prefix text followed by convertToRupiah's output.
                val fee =  if ((item.feeToUser?:0).toDouble() >0.0)  "Biaya admin ${(item.feeToUser?:0).toDouble().convertToRupiah(false)}" else ""

                val result = PaymentOption(
                        id = item.id?:0,
                        name = item.name?:"",
                        icon = item.image?:"",
                        fee = fee
                )

                target.add(result)
            }
        }

        target


    }

}
