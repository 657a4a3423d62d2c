/*
 * Bottom sheet that lists payment options and forwards taps to its parent fragment. onCreateView
 * registers the view-model observers and starts loading, then onViewCreated fills the list with
 * the static options. When the server list arrives, it replaces both the view model's copy and the
 * adapter's rows. A spinner follows the request state, and errors appear as a snackbar on the
 * activity.
 */
package id.weltarex.pay.mvvm.ppob.main.pay_method

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.ContentFrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import id.weltarex.pay.R
import id.weltarex.pay.listener.PaymentOptionListener
import id.weltarex.pay.util.obtainViewModel
import id.weltarex.pay.util.showSnackbar

class PaymentOptionSheet :BottomSheetDialogFragment() {
    /**
     * Assigned in onViewCreated; the newValues observer depends on that having happened.
     */
    lateinit var paymentOptionsAdapter: PaymentOptionsAdapter

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val vm = obtainVm()

        // Bound to viewLifecycleOwner, so values arrive only once that lifecycle starts and the
        // view exists; null values are ignored.
        vm.isRequesting().observe(viewLifecycleOwner) {

            it?.let {
                view!!.findViewById<ProgressBar>(R.id.progbar).visibility = if (it) View.VISIBLE else View.GONE
            }

        }


        vm.eventMessage.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                val root = requireActivity().findViewById<ContentFrameLayout>(android.R.id.content)
                showSnackbar(root, it, Snackbar.LENGTH_SHORT)
            }
        }

        vm.newValues.observe(viewLifecycleOwner) {

            if (it != null) {

                // Keeps the view model's copy in step with what the adapter shows.
                vm.paymentOptList.clear()

                vm.paymentOptList.addAll(it)


                paymentOptionsAdapter.replaceAll(it)


            }

        }
        vm.loadOptions()
        return inflater.inflate(R.layout.payment_option_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val optionsList = PaymentOptionData.dummyPaymentOption

        // Throws ClassCastException unless the sheet is shown as a child of a fragment
        // implementing PaymentOptionListener.
        paymentOptionsAdapter = PaymentOptionsAdapter(optionsList,parentFragment as PaymentOptionListener)

        getView()!!.findViewById<RecyclerView>(R.id.recycler_payment_options).adapter = paymentOptionsAdapter

    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
    }

    fun obtainVm(): PaymentOptionVm {
        return obtainViewModel(
                this,
                PaymentOptionVm::class.java
        )
    }
}
