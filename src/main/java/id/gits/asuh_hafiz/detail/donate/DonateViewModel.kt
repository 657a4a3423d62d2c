/*
 * Holds the donation form state as observable fields bound to the layout, checks it, and turns it
 * into the JSON payment request. The b-prefixed fields hold the entered values. The tv-prefixed
 * fields hold error messages, and an empty string means no error. The fragment sets hafizId and
 * selectedPaymentId before it calls getPaymentModel.
 */
package id.gits.asuh_hafiz.detail.donate

import android.app.Application
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.google.gson.Gson
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.model.param.PaymentModel
import id.co.lorridex.gitsutils.extensions.isEmailValid
import id.gits.asuh_hafiz.R

class DonateViewModel(
  val context: Application
) : BaseViewModel(context) {

  var hafizId = 0
  var selectedPaymentId : Int = 0
  val isAnonymous = ObservableBoolean(false)
  val tvNominalVisible = ObservableField<String>("")
  val tvNameVisible = ObservableField<String>("")
  val tvEmailVisible = ObservableField<String>("")
  val tvHpVisible = ObservableField<String>("")
  val loggedIn = ObservableBoolean(false)

  val bDonator = ObservableField<String>("")
  val bEmail = ObservableField<String>("")
  val bPhone = ObservableField<String>("")
  val bAmountField = ObservableField<String>("")
  val message = SingleLiveEvent<String>()

  fun validateFields() : Boolean {
    val nominal = (bAmountField.get() ?: "")
    // An empty or "0" amount gets the required message, above 10,000,000 gets the maximum message
    // and below 10,000 the minimum; "5000" fails while "10000" passes.
    tvNominalVisible.set(
        if (nominal.isEmpty() || nominal == "0") context.getString(R.string.nominal_not_empty)
        else if (nominal.toLong() > 10000000) "Maksimum transfer Rp10,000,000"
        else if (nominal.toLong() < 10000) "Minimum donasi Rp10,000"
        else ""
    )
    tvNameVisible.set(
        if ((bDonator.get() ?: "").isEmpty()) context.getString(R.string.nama_not_empty)
        else ""
    )
    val text = (bEmail.get() ?: "")
    tvEmailVisible.set(
        if (text.isEmpty()) context.getString(R.string.email_not_empty)
        else if (!text.isEmailValid()) "Mohon isi email dengan format yang benar"
        else ""
    )
    tvHpVisible.set(
        if ((bPhone.get() ?: "").isEmpty()) context.getString(R.string.nohp_not_empty)
        else ""
    )

    // Without a token all four fields must be error-free; with one, only the amount decides,
    // though the name, email and phone errors are still set.
    if (dataRepository.userToken.isEmpty()) {
      if (tvNominalVisible.get().isNullOrEmpty() &&
          tvNameVisible.get().isNullOrEmpty() &&
          tvEmailVisible.get().isNullOrEmpty() &&
          tvHpVisible.get().isNullOrEmpty()
      ) return true
    }else {
      if (tvNominalVisible.get().isNullOrEmpty()) return true
    }

    return false
  }

  fun getPaymentModel(eventId : Int) : String {
    return Gson().toJson(
        PaymentModel(
          idHafidz = hafizId,
          amount = "${bAmountField.get() ?: "0"}00".toLong(),
          name = bDonator.get() ?: "",
          email = bEmail.get() ?: "",
          phoneNum = bPhone.get() ?: "",
          isAnonym = isAnonymous.get(),
          paymentId = selectedPaymentId,
          eventId = eventId
      )
    )
  }
}
