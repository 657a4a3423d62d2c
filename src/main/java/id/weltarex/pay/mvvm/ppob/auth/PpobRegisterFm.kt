/*
 * Collects a phone number for the PPOB sign-in, checks it through PpobRegisterVM, then opens PIN
 * confirmation in login flow when the account exists or OTP entry when it does not. The activity's
 * view model is fetched in resLayout, before any observer runs, because the userExist observer
 * copies registerResponse into it. isRequesting drives the button spinner and also blocks repeat
 * taps on submit.
 */
package id.weltarex.pay.mvvm.ppob.auth

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import id.weltarex.pay.R
import id.weltarex.pay.base.BaseFragment
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.util.Statics
import id.weltarex.pay.util.disableError
import id.weltarex.pay.util.enableError
import id.weltarex.pay.util.obtainViewModel
import id.weltarex.pay.util.replaceFragmentInActivityWithBackStack

class PpobRegisterFm : BaseFragment<PpobRegisterVM>() {

	lateinit var parentVm: BaseViewModel
	
	override fun resLayout(): Int {
		parentVm = (requireActivity() as PpobAuthActivity).obtainVm()
		return R.layout.ppob_register_fm
	}
	
	override fun obtainVm(): PpobRegisterVM {
		return obtainViewModel(PpobRegisterVM::class.java).apply {
			// true hands registerResponse, which holds the uuid, to the activity's view model and
			// opens ConfirmPinFm under the tag of its class name plus _login; false opens
			// InputOtpFm.
			userExist.observe(viewLifecycleOwner, {
				it?.let {
					if (it) {
						parentVm.registerResponse = myVm.registerResponse
						this@PpobRegisterFm.replaceFragmentInActivityWithBackStack(ConfirmPinFm.newInstance(Statics.FLOW_LOGIN), R.id.frame_container, "${ConfirmPinFm::class.simpleName}_login")
					} else {
						this@PpobRegisterFm.replaceFragmentInActivityWithBackStack(InputOtpFm.newInstance(), R.id.frame_container)
					}
				}
			})
			isRequesting.observe(viewLifecycleOwner, {
				it?.let {
					view?.findViewById<ProgressBar>(R.id.pb_btn)?.visibility = if (it) View.VISIBLE else View.GONE
					// The label is cleared while a request runs so only the spinner shows inside
					// the button.
					view?.findViewById<MaterialButton>(R.id.btn_submit)?.text = if (it) "" else getString(R.string.next)
				}
			})
		}
	}
	
	override fun setupViews() {
		(requireActivity() as AppCompatActivity).supportActionBar?.title = getString(R.string.app_title)
		(requireActivity() as PpobAuthActivity).setupToolbarStyle(true)
		
		// colour the terms-and-conditions part of the sentence
		val clickMeans = SpannableString(getString(R.string.click_means_agree_tnc))
		// Colours the characters from index 65 up to, but not including, 85, so these offsets
		// depend on the exact text of click_means_agree_tnc.
		clickMeans.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.color3E8CEA)), 65, 85, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
		view?.findViewById<TextView>(R.id.tv_term_condition)?.text = clickMeans
		
		view?.findViewById<MaterialButton>(R.id.btn_submit)?.setOnClickListener {
			// A tap while a check is still in flight is dropped instead of starting a second
			// request.
			if (myVm.isRequesting.value == true) return@setOnClickListener
			// validate gives 0 for an accepted number, otherwise a string resource id that
			// enableError shows on til_phone.
			val validate = myVm.validate(view?.findViewById<TextInputEditText>(R.id.edt_phone)?.text.toString())
			if (validate == 0) {
				view?.findViewById<TextInputLayout>(R.id.til_phone)?.disableError()
				(requireActivity() as PpobAuthActivity).parentGlobalVm.setPhoneRegister(view?.findViewById<TextInputEditText>(R.id.edt_phone)?.text.toString())
				// The number has already been stored in the activity's parentGlobalVm before the
				// existence check starts.
				myVm.checkUserExistance(view?.findViewById<TextInputEditText>(R.id.edt_phone)?.text.toString())
			} else {
				view?.findViewById<TextInputLayout>(R.id.til_phone)?.enableError(validate)
			}
		}
	}
	
	companion object {
		fun newInstance() = PpobRegisterFm()
	}
}
