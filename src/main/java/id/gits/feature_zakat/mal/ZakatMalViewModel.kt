package id.gits.feature_zakat.mal

import android.app.Application
import com.google.gson.Gson
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.data.model.WajibZakat
import id.co.lorridex.gitsutils.data.model.param.PaymentModel
import id.co.lorridex.gitsutils.extensions.convertToRupiah
import id.gits.feature_zakat.R

class ZakatMalViewModel(val context: Application) : BaseViewModel(context) {
    /**
     * Starts with one muzakki entry.
     */
    val fields: MutableList<WajibZakat> = arrayListOf(WajibZakat())
    var zakatTypeId = 0
    var minimumZakat = 0

    /** The warning for the amount, "" when it can be paid: not 0 and not under the type's minimum. */
    fun amountWarning(amount: Long): String = when {
        // Zero and negative amounts get their own message before the minimum check. For example,
        // with minimum 100000 an amount of 50000 gets amount_minimum with "#" replaced by the
        // rupiah form of 100000.
        amount <= 0 -> context.getString(R.string.amount_minimum_0)
        amount < minimumZakat -> context.getString(R.string.amount_minimum).replace("#", convertToRupiah(minimumZakat.toDouble(), false))
        else -> ""
    }

    // Every name must have at least two characters; the warning is shown under its field
    fun validateFields(amount: Long): Boolean {
        var valid = amountWarning(amount).isEmpty()
        fields.forEach {
            // Trimmed, so a name of spaces only counts as empty.
            val short = it.field?.text.toString().trim().length < 2
            it.tvWarn?.text = if (short) context.getString(R.string.couldnt_empty) else ""
            // No early return, so every field gets its warning in the same pass.
            if (short) valid = false
        }
        return valid
    }

    fun getPaymentModel(selectedPaymentId: Int, amount: Long): String {
        return Gson().toJson(
            PaymentModel(
                zakatType = zakatTypeId,
                amount = amount,
                paymentId = selectedPaymentId,
                wajibZakat = ArrayList(fields.map { it.field?.text.toString() })
            )
        )
    }
}
