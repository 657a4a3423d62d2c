/*
 * Shows a bottom sheet of payment options loaded through PaymentOptionVm and returns the picked
 * option to the target fragment. onCreateView subscribes to the view model's events and starts
 * loadOptions. newValues replaces the list, and notifyView refreshes the RecyclerView whose
 * adapter onViewCreated attaches. Picking an item dismisses the sheet and sends the option as JSON
 * with RESULT_OK. Closing without a pick logs a cancel event in Firebase Analytics, or for one
 * host activity sends result code 51 instead.
 */
package id.co.lorridex.gitsutils.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import id.co.lorridex.gitsutils.R
import id.co.lorridex.gitsutils.extensions.postEventBundle

class PaymentOptionSheet: BottomSheetDialogFragment() {
    /**
     * onCreateDialog passes this theme to the BottomSheetDialog.
     */
    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    /**
     * A null eventItemSelected means the sheet closed without a pick. The selection path has
     * already set it before calling dismiss, so no cancel is reported then.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val firebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity())
        if (obtainVm().eventItemSelected.value == null) {
            // The event name depends on the host activity's simple class name, and unlisted
            // activities post an empty name. The excluded activity gets onActivityResult on the
            // target fragment with code 51 and an empty Intent.
            if (requireActivity().javaClass.simpleName != "VideoPremiumV2Activity") {
                firebaseAnalytics.postEventBundle(requireActivity(), when (requireActivity().javaClass.simpleName) {
                    "CharityActivity" -> "charity_cancel_donate_method"
                    "AsuhHafizActivity" -> "cancel_donate_method"
                    "ZakatActivity" -> "zakat_cancel_donate_method"
                    "KlinikActivity" -> "tap_klinik_payment_method_back"
                    else -> ""
                }, "", "hafiz_payment")
            } else targetFragment?.onActivityResult(targetRequestCode, 51, Intent())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        with(obtainVm()) {
            // The emitted value is an index into paymentOptList, and that item is serialized with
            // Gson into the "payment-opt" extra.
            this.eventItemSelected.observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    dismiss()
                    targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().apply {
                        putExtra("payment-opt", Gson().toJson(paymentOptList[it]))
                    })
                }
            })
            this.isRequesting.observe(viewLifecycleOwner, Observer { if (it != null) {
                requireView().findViewById<ProgressBar>(R.id.progbar).visibility = if (it) View.VISIBLE else View.GONE
            } })
            this.message.observe(viewLifecycleOwner, Observer { if (it != null) {
                Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            } })
            // Replaces the list contents in place, then fires notifyView so the observer below
            // refreshes the adapter.
            this.newValues.observe(viewLifecycleOwner, Observer { if (it != null) {
                paymentOptList.clear()
                paymentOptList.addAll(it)
                notifyView.call()
            } })
            this.notifyView.observe(viewLifecycleOwner, Observer {
                requireView().findViewById<RecyclerView>(R.id.recycler_payment_options).adapter?.notifyDataSetChanged()
            })
            // Runs each time the view is created, so every recreation reloads the options.
            loadOptions()
        }
        return inflater.inflate(R.layout.payment_option_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter gets the same view model that the observers and onDismiss use.
        requireView().findViewById<RecyclerView>(R.id.recycler_payment_options).adapter = PaymentOptionsAdapter(obtainVm())
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
    }

    /**
     * ViewModelProviders.of(this) scopes the view model to this fragment, so every call returns
     * the same instance while the fragment lives.
     */
    fun obtainVm(): PaymentOptionVm = ViewModelProviders.of(this).get(PaymentOptionVm::class.java)
}
