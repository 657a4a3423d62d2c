/*
 * Holds the donation form for one charity and checks it. validateFields writes one warning per
 * field into LiveData, where an empty string means no problem, and returns true only when every
 * checked warning is empty. getPaymentModel then turns the form into a JSON string, along with the
 * chosen payment option and the anonymity flag. charityId, selectedPaymentOption and anonym are
 * read directly by getPaymentModel, so callers set them beforehand. checkIsLoggedIn pushes the
 * current login state into the LiveData that isLoggedIn returns.
 */
package id.gits.feature_charity_corner.detail.donating

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.data.model.param.PaymentModel
import id.co.lorridex.gitsutils.extensions.isEmailValid
import id.gits.feature_charity_corner.R

class DonatingViewModel(val context: Application) : BaseViewModel(context) {

    var charityId = 0
    var selectedPaymentOption = 0
    var anonym = false

    private val loggedIn = MutableLiveData<Boolean>()
    val tvNominalWarn = MutableLiveData<String>()
    val tvNameWarn = MutableLiveData<String>()
    val tvEmailWarn = MutableLiveData<String>()
    val tvHpWarn = MutableLiveData<String>()

    fun isLoggedIn(): MutableLiveData<Boolean> = loggedIn

    fun checkIsLoggedIn() {
        loggedIn.value = hasLoggedIn()
    }

    // The amount is always checked; name, email and phone only when the donor is not logged in
    fun validateFields(amount: String, name: String, email: String, hp: String): Boolean {
        // An empty amount becomes "0", so it gets the not-empty message instead of reaching
        // toLong.
        val nominal = amount.ifEmpty { "0" }
        // Both bounds are inclusive: 10000 and 10000000 pass, 9999 gets the minimum message and
        // 10000001 gets the maximum message.
        tvNominalWarn.value =
            if (nominal == "0") context.getString(R.string.nominal_not_empty)
            else if (nominal.toLong() > 10000000) "Maksimum transfer Rp10,000,000"
            else if (nominal.toLong() < 10000) "Minimum donasi Rp10,000"
            else ""

        // For logged-in donors the amount alone decides the result, and the name, email and phone
        // warnings keep whatever values they last had.
        if (hasLoggedIn()) return tvNominalWarn.value.isNullOrEmpty()

        tvNameWarn.value = if (name.isEmpty()) context.getString(R.string.nama_not_empty) else ""
        tvEmailWarn.value =
            if (email.isEmpty()) context.getString(R.string.email_not_empty)
            else if (!email.isEmailValid()) "Mohon isi email dengan format yang benar"
            else ""
        tvHpWarn.value = if (hp.isEmpty()) context.getString(R.string.nohp_not_empty) else ""

        return tvNominalWarn.value.isNullOrEmpty() && tvNameWarn.value.isNullOrEmpty() &&
            tvEmailWarn.value.isNullOrEmpty() && tvHpWarn.value.isNullOrEmpty()
    }

    /**
     * Expects amount as plain digits, as validateFields checks, because it is parsed with toLong.
     */
    fun getPaymentModel(amount: String, name: String, email: String, hp: String): String {
        return Gson().toJson(
            PaymentModel(
                charityId = charityId,
                amount = amount.toLong(),
                name = name,
                email = email,
                phoneNum = hp,
                isAnonym = anonym,
                paymentId = selectedPaymentOption
            )
        )
    }
}
