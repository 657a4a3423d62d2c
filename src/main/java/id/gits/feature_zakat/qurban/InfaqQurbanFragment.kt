/*
 * Collects a qurban donation. The view model loads the kurban types and the terms text, and
 * LiveData observers put them in a spinner, progress bars and a text view. Choosing a type fills
 * the amount field and sets viewModel.selectedJenis. Next checks the name and opens a payment
 * option sheet, which returns the chosen option through onActivityResult. That result opens a
 * PaymentFragment built from the amount and name fields. obtainVm must run before any listener
 * reads viewModel.
 */
package id.gits.feature_zakat.qurban

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.gson.Gson

import id.ac.unpad.profolio.util.ext.invisible
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.data.model.PaymentOption
import id.co.lorridex.gitsutils.dialog.PaymentOptionSheet
import id.co.lorridex.gitsutils.extensions.convertRpToDouble
import id.co.lorridex.gitsutils.extensions.convertToRupiah
import id.co.lorridex.gitsutils.extensions.postEventBundle
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivityWithBackStack
import id.co.lorridex.gitsutils.mvvm.payment.PaymentFragment
import id.gits.feature_zakat.R
import id.gits.feature_zakat.ZakatActivity
import kotlinx.android.synthetic.main.infaq_qurban_fragment.view.*

class InfaqQurbanFragment : Fragment() {
    // Assigned only in obtainVm, which onCreateView calls before any listener reads it; reading it
    // earlier throws UninitializedPropertyAccessException.
    private lateinit var viewModel: InfaqQurbanViewModel

    companion object {
        fun newInstance() = InfaqQurbanFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        obtainVm().run {
            // The type id comes from the host activity's intent and defaults to 0 when that extra
            // is absent.
            zakatTypeId = requireActivity().intent.getIntExtra("EXTRA-INFAQ-TYPE-ID", 0)
            updateKurbanTypes.observe(viewLifecycleOwner, Observer {
                it?.let {
                    // The placeholder is inserted at index 0 of the emitted list, so each spinner
                    // position sits one above the matching kurbanTypes index in the selection
                    // listener below.
                    requireView().spinner_type.adapter = ArrayAdapter<String>(
                        requireContext(),
                        android.R.layout.simple_list_item_1,
                        it.apply { add(0, "-- Jenis Kurban --") })
                }
            })
            eventGlobalMessage.observe(viewLifecycleOwner, Observer {
                // Null or empty messages are ignored, so clearing the message shows no snackbar.
                if (!it.isNullOrEmpty()) {
                    view?.showSnackbarDefault(it, -1)
                }
            })
            tncRequesting.observe(viewLifecycleOwner, Observer {
                it?.let {
                    // GONE rather than INVISIBLE, so a hidden bar takes no layout space.
                    requireView().pb_tnc.visibility = if (it) View.VISIBLE else View.GONE
                }
            })
            tnc.observe(viewLifecycleOwner, Observer {
                it?.let { requireView().tv_tnc.text = it }
            })
            typeRequesting.observe(viewLifecycleOwner, Observer {
                it?.let {
                    requireView().pb_type.visibility = if (it) View.VISIBLE else View.GONE
                }
            })
            // Both requests start right after the observers are registered, so their first results
            // reach the UI.
            loadType()
            loadTnc()
        }
        return inflater.inflate(R.layout.infaq_qurban_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as InfaqActivity).changeTitle(getString(R.string.infaq_qurban_))
        requireView().btn_next.setOnClickListener {
            if (viewModel.validateFields(requireView().edt_fname.text.toString())) {
                // The tag lookup stops a second sheet from stacking when Next is tapped again
                // while one is showing.
                if (requireActivity().supportFragmentManager.findFragmentByTag("PaymentOptionSheet") == null) {
                    getPaymentOptionFm()
                        .show(requireActivity().supportFragmentManager, "PaymentOptionSheet")
                }
            }
        }
        // This button and the text field below only forward taps to the spinner, which opens its
        // dropdown.
        requireView().btn_spinner.setOnClickListener {
            requireView().spinner_type.performClick()
        }
        requireView().edt_type.setOnClickListener {
            requireView().spinner_type.performClick()
        }
        requireView().spinner_type.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // This view is the spinner's selected row, not the fragment root; hiding it leaves
                // edt_type as the visible label.
                view?.invisible()
                requireView().edt_type.text.clear()
                // Position 0 is the placeholder entry, real types start at index 1
                if (position == 0) {
                    // -1 marks that no real type is chosen.
                    viewModel.selectedJenis = -1
                    requireView().edt_type.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.grey4D000000
                        )
                    )
                    requireView().edt_amount.setText(0.0.convertToRupiah(false))
                } else {
                    requireView().edt_type.setText(viewModel.kurbanTypes[position - 1].name)
                    // A null content counts as "0", so the field shows zero rupiah; content
                    // "2500000" becomes 2500000.0 before formatting.
                    requireView().edt_amount.setText(
                        (viewModel.kurbanTypes[position - 1].content ?: "0").toDouble()
                            .convertToRupiah(false)
                    )
                    requireView().edt_type.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            android.R.color.black
                        )
                    )
                    // A null id also falls back to -1, the same value the placeholder sets.
                    viewModel.selectedJenis = viewModel.kurbanTypes[position - 1].id ?: -1
                    (requireActivity() as InfaqActivity).fireAnalytic?.postEventBundle(
                        requireActivity(),
                        "qurban_select_type",
                        (viewModel.kurbanTypes[position - 1].id ?: -1).toString()
                    )
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 233 is the request code given to the payment option sheet
        if (requestCode == 233) {
            // If the sheet closes without result data, the screen is left unchanged.
            data ?: return
            // The option arrives as a JSON string, and only its id is used.
            val selectedPaymentObj = data.getStringExtra("payment-opt") ?: ""
            val selectedPaymentId = Gson().fromJson(selectedPaymentObj, PaymentOption::class.java).id
            openPaymentWebView(selectedPaymentId)
        }
    }

    private fun openPaymentWebView(selectedPaymentId: Int) {
        (requireActivity() as AppCompatActivity).replaceFragmentInActivityWithBackStack(
            getFragmentPayment(selectedPaymentId),
            R.id.frame_container
        )
        (requireActivity() as InfaqActivity).changeTitle(getString(R.string.payment))
        // The amount is reset only after getFragmentPayment has read it for the payment model.
        requireView().edt_amount.setText(0.0.convertToRupiah(false))
    }

    private fun getFragmentPayment(selectedPaymentId: Int): PaymentFragment {
        // The formatted rupiah text is turned back into a double and cut to a Long, so any
        // fractional part is dropped.
        return PaymentFragment.newInstance(
            viewModel.getPaymentModel(
                selectedPaymentId,
                requireView().edt_amount.text.toString().convertRpToDouble().toLong(),
                requireView().edt_fname.text.toString()
            ),
            6
        )
    }

    fun getPaymentOptionFm(): PaymentOptionSheet {
        return PaymentOptionSheet().apply {
            isCancelable = true
            // Targeting this fragment with request code 233 sends the sheet's result to
            // onActivityResult above.
            setTargetFragment(this@InfaqQurbanFragment, 233)
        }
    }

    fun obtainVm(): InfaqQurbanViewModel {
        // ViewModelProviders.of(this) ties the view model to this fragment, so repeated calls
        // return the same instance while the fragment lives.
        viewModel = ViewModelProviders.of(this).get(InfaqQurbanViewModel::class.java)
        return viewModel
    }

}
