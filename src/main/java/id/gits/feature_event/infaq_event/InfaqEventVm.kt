/*
 * Validates the typed infaq amount and builds the payment request for it. The fragment sets
 * minimumNominal and eventId before calling either method.
 */
package id.gits.feature_event.infaq_event

import android.app.Application

import com.google.gson.Gson

import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.model.param.PaymentModel
import id.co.lorridex.gitsutils.extensions.convertToRupiah
import id.gits.imsakiyah.R

class InfaqEventVm(val context: Application) : BaseViewModel(context) {
    val tvNominalWarn = SingleLiveEvent<String>()

    var minimumNominal = 0.0
    var eventId = 0

    fun validateFields(amount: String): Boolean {
        // Checks run in order, "0", then above 10000000, then below the minimum, and the first
        // match wins. Valid means the warning is empty.
        tvNominalWarn.value =
            when {
                amount == "0" -> {
                    context.getString(R.string.nominal_not_empty)
                }
                amount.toLong() > 10000000 -> {
                    "Maksimum transfer Rp10,000,000"
                }
                amount.toLong() < minimumNominal -> {
                    "Minimum infaq " + minimumNominal.convertToRupiah(false)
                }
                else -> {
                    ""
                }
            }

        return tvNominalWarn.value.orEmpty().isEmpty()
    }

    fun getPaymentModel(selectedPaymentId: Int, totalPrice: Double) =
            Gson().toJson(PaymentModel(
                paymentId = selectedPaymentId,
                amount = totalPrice.toLong(),
                eventId = eventId
            ))
}
