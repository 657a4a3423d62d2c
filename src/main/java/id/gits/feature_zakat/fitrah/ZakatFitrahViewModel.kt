/*
 * Holds the name inputs for zakat fitrah payers, checks them, and combines them with the payment
 * choice into a JSON request. Each WajibZakat in fields carries a reference to its input view, so
 * validateFields and generateNames read the text live from the screen rather than from stored
 * strings. Call validateFields before getPaymentModel, which does no checking of its own.
 */
package id.gits.feature_zakat.fitrah

import android.app.Application
import com.google.gson.Gson
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.data.model.WajibZakat
import id.co.lorridex.gitsutils.data.model.param.PaymentModel
import id.gits.feature_zakat.R

class ZakatFitrahViewModel(val context: Application) : BaseViewModel(context) {
    val fields = arrayListOf<WajibZakat>()
    val errorFields = arrayListOf<Array<Any>>()
    var zakatTypeId = 0
    var minimumZakat = 0

    // Collects [index, message] for every name field that is empty or shorter than two characters
    fun validateFields(): Boolean {
        if(fields.isNotEmpty()) {
            (0..fields.lastIndex).forEach { i ->
                if (fields[i].field?.text.toString().isNotEmpty()) {
                    // A one-letter name such as "A" fails here with the same message as an empty
                    // one.
                    if (fields[i].field?.text.toString().length < 2) {
                        errorFields.add(
                            arrayOf(
                                i, context.getString(R.string.couldnt_empty)
                            )
                        )
                    }
                } else {
                    errorFields.add(
                        arrayOf(
                            i, context.getString(R.string.couldnt_empty)
                        )
                    )
                }
            }
        }

        return errorFields.isEmpty()
    }


    fun getPaymentModel(selectedPaymentId: Int, amount: Long): String {
        val params = PaymentModel(
            zakatType = zakatTypeId,
            amount = amount,
            paymentId = selectedPaymentId,
            wajibZakat = generateNames()
        )

        // Gson serializes the PaymentModel, including the list of names, to a JSON string.
        return Gson().toJson(params)
    }

    fun generateNames(): ArrayList<String> {
        val arr = arrayListOf<String>()
        fields.forEach {
            arr.add(it.field?.text.toString())
        }
        return arr
    }
}
