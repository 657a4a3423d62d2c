/*
 * Shows an amount entry screen whose starting value and minimum arrive as fragment arguments, and
 * reports the confirmed amount back to the target fragment. newInstance packs both numbers and the
 * target; onCreateView hands the minimum to KlinikNominalVm and observes its warning text;
 * onViewCreated fills and watches the amount field and wires the next button. The button validates
 * through the view model, and only a passing amount is sent via onActivityResult with RESULT_OK
 * before the screen goes back.
 */
package id.gits.klinik_al_fatihah.intro.klinik_nominal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.jakewharton.rxbinding3.widget.textChanges

import id.ac.unpad.profolio.util.ext.hideKeyboard
import id.co.lorridex.gitsutils.widget.AmountEditText
import id.gits.klinik_al_fatihah.KlinikActivity
import id.gits.klinik_al_fatihah.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class KlinikNominalFm : Fragment() {

	private lateinit var viewModel: KlinikNominalVm

	companion object {
		const val LAST_INPUT = "last-input"
		const val MIN_INPUT = "minimum-input"


		/**
		 * requestCode comes back as targetRequestCode when the result is delivered.
		 */
		fun newInstance(lastInput: Double, minimumInput: Double, targetFm: Fragment, requestCode: Int): KlinikNominalFm {
			val fm = KlinikNominalFm()
			val bundle = Bundle()
			bundle.putDouble(LAST_INPUT, lastInput)
			bundle.putDouble(MIN_INPUT, minimumInput)
			fm.arguments = bundle
			fm.setTargetFragment(targetFm, requestCode)
			return fm
		}


	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val vm = obtainVm()
		// Without arguments the minimum is 0.0, so the minimum check never rejects a non-negative
		// amount.
		vm.minimumNominal = arguments?.getDouble(MIN_INPUT, 0.0) ?: 0.0
		vm.tvNominalWarn.observe(this.viewLifecycleOwner, Observer {
			requireView().findViewById<TextView>(R.id.tv_warn_nominal).text = it ?: ""
		})
		return inflater.inflate(R.layout.klinik_nominal_fm, container, false)
	}

	fun obtainVm(): KlinikNominalVm {
		// Scoped to this fragment, so the same view model is returned across configuration changes
		// of this screen.
		val vm = ViewModelProviders.of(this).get(KlinikNominalVm::class.java)
		this.viewModel = vm

		return this.viewModel
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		(requireActivity() as KlinikActivity).changeTitle(getString(R.string.masukan_nominal))
		observeSearchEdt()
		requireView().findViewById<Button>(R.id.btn_next).setOnClickListener {
			if (activity == null) return@setOnClickListener
			if (!isAdded) return@setOnClickListener

			requireActivity().hideKeyboard(view)
			val validatedNum = viewModel.validateFields(requireView().findViewById<AmountEditText>(R.id.edt_amount).text.toString())

			// A failed check leaves the screen open; the warning reaches the user through the
			// tvNominalWarn observer.
			if (!validatedNum) return@setOnClickListener

			if (targetFragment != null) {
				val intent = Intent()
				intent.putExtra(LAST_INPUT, requireView().findViewById<AmountEditText>(R.id.edt_amount).text.toString().toDouble())
				targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
			}

			activity?.onBackPressed()
		}
	}

	private fun observeSearchEdt() {
		// The stored last input is shown without decimals, for example 25000.0 appears as 25000.
		requireView().findViewById<AmountEditText>(R.id.edt_amount).setText("${(arguments?.getDouble(LAST_INPUT, 0.0) ?: 0.0).toLong()}")
		requireView().findViewById<AmountEditText>(R.id.edt_amount).textChanges()
			.observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread())
			.subscribe({
				if (it.isNotEmpty()) {
					// drop a leading zero once a second digit is typed
					if (it.count() > 1) {
						if (it.first().toString() == "0") {
							// For example, typing 5 after 0 gives "05", which is replaced by "5".
							requireView().findViewById<AmountEditText>(R.id.edt_amount).setText(it.last().toString())
						}
					}
				} else {
					// An emptied field is set back to 0, which validateFields reports as an empty
					// nominal.
					requireView().findViewById<AmountEditText>(R.id.edt_amount).setText("0")
				}
			}, {
				Log.d("xxx", it.message ?: "")
			})
	}
}
