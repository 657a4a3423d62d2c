/*
 * Lets the user enter an infaq amount for an event and hands it on to payment. newInstance packs
 * the event id and minimum amount into arguments, which are copied into InfaqEventVm. Next
 * validates the amount and, if valid, shows a payment option sheet that returns its result here
 * under request code 233. onActivityResult reads the chosen option, and the fragment then replaces
 * itself in frame_container with a PaymentFragment built from the typed amount. While typing, the
 * amount field is kept non-empty and stripped of a leading zero.
 */
package id.gits.feature_event.infaq_event

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.gson.Gson
import com.jakewharton.rxbinding3.widget.textChanges

import id.ac.unpad.profolio.util.ext.hideKeyboard
import id.co.lorridex.gitsutils.data.model.PaymentOption
import id.co.lorridex.gitsutils.dialog.PaymentOptionSheet
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivityWithBackStack
import id.co.lorridex.gitsutils.mvvm.payment.PaymentFragment
import id.co.lorridex.gitsutils.widget.AmountEditText
import id.gits.feature_event.EventActivity
import id.gits.feature_event.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class InfaqEventFm : Fragment() {
    /**
     * Assigned by obtainVm during onCreateView, so the click listener and payment helpers depend
     * on that call having run first.
     */
    private lateinit var viewModel: InfaqEventVm

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewModel = obtainVm()
        // Missing arguments fall back to a minimum of 0.0 and an event id of 0.
        viewModel.minimumNominal = arguments?.getDouble(MINIMUM_NOMINAL, 0.0) ?: 0.0
        viewModel.eventId = arguments?.getInt(EVENT_ID) ?: 0
        // A null warning is shown as an empty string, which clears the label.
        viewModel.tvNominalWarn.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.tv_warn_nominal).text = it ?: ""
        })

        return inflater.inflate(R.layout.infaq_event_fm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as EventActivity).changeTitle(getString(R.string.nominal_infaq))
        observeSearchEdt()

        requireView().findViewById<Button>(R.id.btn_next).setOnClickListener {
            if (activity != null && isAdded) {
                requireActivity().hideKeyboard(view)
                val edtAmount = requireView().findViewById<AmountEditText>(R.id.edt_amount)

                if (viewModel.validateFields(edtAmount.text.toString())) {
                    // Checking the tag keeps a second sheet from opening when Next is tapped while
                    // one is already shown.
                    if (requireActivity().supportFragmentManager.findFragmentByTag("PaymentOptionSheet") == null) {
                        paymentOptionFm.show(requireActivity().supportFragmentManager, "PaymentOptionSheet")
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only handles results for 233, the code set in paymentOptionFm, with RESULT_OK and an
        // Intent present.
        if (requestCode == 233 && resultCode == AppCompatActivity.RESULT_OK && data != null) {
            // The chosen option comes back as JSON under "payment-opt" and is parsed into
            // PaymentOption to take its id.
            val jsonOption = data.getStringExtra("payment-opt") ?: ""
            val option = Gson().fromJson(jsonOption, PaymentOption::class.java)
            openPaymentWebView(option.id)
        }
    }

    private fun openPaymentWebView(paymentMethodId: Int) {
        (requireActivity() as AppCompatActivity).replaceFragmentInActivityWithBackStack(getFragmentPayment(paymentMethodId), R.id.frame_container)
    }

    private fun getFragmentPayment(selectedPaymentId: Int): PaymentFragment {
        // The amount is re-read from the field now, not taken from the view model, so it is
        // whatever is currently shown; "50000" becomes 50000.0 here and is truncated to a Long in
        // getPaymentModel.
        val totalPrice = requireView().findViewById<AmountEditText>(R.id.edt_amount).text.toString().toDouble()
        val paymentModel = viewModel.getPaymentModel(selectedPaymentId, totalPrice)
        val fragment = PaymentFragment.newInstance(paymentModel, 7)
        // Results from the payment screen are targeted back at this fragment with request code
        // 662.
        fragment.setTargetFragment(this, 662)
        return fragment
    }

    private fun observeSearchEdt() {
        requireView().findViewById<AmountEditText>(R.id.edt_amount).textChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // For example, typing 5 after the default "0" gives "05", which is replaced by
                    // "5". The new text fires textChanges again but no longer starts with 0, so
                    // the loop ends. A lone "0" is left as is.
                    if (it.isNotEmpty()) {
                        // drop the leading zero, keeping the last typed character
                        if (it.length > 1 && it.first().toString() == "0") {
                            requireView().findViewById<AmountEditText>(R.id.edt_amount).setText(it.last().toString())
                        }
                    } else {
                        // An emptied field is refilled with "0", so validateFields receives "0"
                        // and shows the not-empty warning instead of an empty string.
                        requireView().findViewById<AmountEditText>(R.id.edt_amount).setText("0")
                    }
                }, {

                })
    }

    /**
     * Each access builds a new sheet. Its target is set to this fragment with 233, so the
     * selection is delivered to onActivityResult.
     */
    val paymentOptionFm: PaymentOptionSheet
        get() {
            val fragment = PaymentOptionSheet()
            fragment.isCancelable = true
            fragment.setTargetFragment(this, 233)
            return fragment
        }

    fun obtainVm(): InfaqEventVm {
        // Scoped to this fragment, so the same InfaqEventVm instance is returned for as long as
        // the fragment's ViewModelStore lives.
        viewModel = ViewModelProviders.of(this).get(InfaqEventVm::class.java)
        return viewModel
    }

    companion object {
        const val EVENT_ID = "event-id"
        const val MINIMUM_NOMINAL = "minimum-nominal"

        /**
         * The keys written here are the ones read back in onCreateView.
         */
        fun newInstance(eventId: Int, minNominal: Double) = InfaqEventFm().apply {
            arguments = Bundle().apply {
                putInt(EVENT_ID, eventId)
                putDouble(MINIMUM_NOMINAL, minNominal)
            }
        }
    }
}
