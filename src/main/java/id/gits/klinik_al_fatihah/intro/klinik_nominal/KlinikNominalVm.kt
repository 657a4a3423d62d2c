/*
 * Checks an entered amount string against a fixed maximum and a caller-set minimumNominal,
 * publishing a warning through tvNominalWarn and returning true only when that warning is empty.
 */
package id.gits.klinik_al_fatihah.intro.klinik_nominal

import android.app.Application

import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.extensions.convertToRupiah
import id.gits.imsakiyah.R

class KlinikNominalVm(val context: Application) : BaseViewModel(context) {

	val tvNominalWarn: SingleLiveEvent<String> = SingleLiveEvent()
	var minimumNominal = 0.0

	fun validateFields(amount: String): Boolean {
		val warn = when {
			amount == "0" -> context.getString(R.string.nominal_not_empty)
			amount.toLong() > 10000000 -> "Maksimum transfer Rp10,000,000"
			// For example, "50000" with minimumNominal 100000.0 gives the minimum warning and
			// returns false.
			amount.toLong().toDouble() < minimumNominal -> "Minimum infaq ${minimumNominal.convertToRupiah(false)}"
			else -> ""
		}

		tvNominalWarn.value = warn
		return tvNominalWarn.value.orEmpty().isEmpty()
	}
}
