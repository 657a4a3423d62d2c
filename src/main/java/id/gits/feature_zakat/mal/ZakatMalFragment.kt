/*
 * Takes a zakat mal amount and the payer names, checks them against the chosen type's minimum and
 * sends them to the payment flow. It copies the type id and minimum from the activity-scoped
 * ZakatViewModel into its own ZakatMalViewModel and lists that view model's name rows in a
 * RecyclerView. On Next it shows the amount warning and opens the payment-option sheet only when
 * validation passes. The amount is read from the input again when the chosen option comes back, so
 * the value paid is what the field holds at that moment.
 */
package id.gits.feature_zakat.mal

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import id.ac.unpad.profolio.util.ext.hideKeyboard
import id.co.lorridex.gitsutils.data.model.PaymentOption
import id.co.lorridex.gitsutils.dialog.PaymentOptionSheet
import id.co.lorridex.gitsutils.widget.AmountEditText
import id.gits.feature_zakat.R
import id.gits.feature_zakat.ZakatActivity
import id.gits.feature_zakat.policy.ZakatPolicySheet

/** Zakat mal: the amount and the name of the muzakki, then the payment. */
class ZakatMalFragment : Fragment() {
    /**
     * Set by obtainVm in onCreateView, before the view exists.
     */
    private lateinit var viewModel: ZakatMalViewModel

    companion object {
        fun newInstance() = ZakatMalFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val zakatVm = (requireActivity() as ZakatActivity).obtainVm()
        obtainVm().run {
            zakatTypeId = zakatVm.selectedZakatType
            minimumZakat = zakatVm.selectedMinimum
        }
        return inflater.inflate(R.layout.zakat_mal_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as ZakatActivity).changeTitle(getString(R.string.zakat_mal))
        // The adapter works on the view model's fields list, whose rows are later checked and sent
        // by their text.
        view.findViewById<RecyclerView>(R.id.recycler_fields).adapter = WajibZakatMalAdapter(viewModel)

        view.findViewById<TextView>(R.id.tv_policy).setOnClickListener {
            ZakatPolicySheet.newInstance("mal").show(requireActivity().supportFragmentManager, "ZakatPolicySheet")
        }
        view.findViewById<Button>(R.id.btn_next).setOnClickListener {
            requireActivity().hideKeyboard(view)
            // An empty warning becomes null so the input layout clears its error. For example, 0
            // gives the must-be-above-zero text, and an amount below minimumZakat gives the
            // minimum text with # replaced by the formatted minimum.
            view.findViewById<TextInputLayout>(R.id.til_zakat).error = viewModel.amountWarning(amount()).ifEmpty { null }
            // Checks the amount again and each name for at least two characters after trimming,
            // writing a warning under each short name.
            if (viewModel.validateFields(amount())) {
                if (requireActivity().supportFragmentManager.findFragmentByTag("PaymentOptionSheet") == null) {
                    PaymentOptionSheet().apply {
                        isCancelable = true
                        setTargetFragment(this@ZakatMalFragment, 233)
                    }.show(requireActivity().supportFragmentManager, "PaymentOptionSheet")
                }
            }
        }
    }

    /**
     * Text that is not a plain whole number reads as 0, which the amount check rejects.
     */
    private fun amount(): Long = requireView().findViewById<AmountEditText>(R.id.edt_zakat).text.toString().toLongOrNull() ?: 0

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 233 is the request code given to the payment option sheet
        if (requestCode == 233 && data != null) {
            // Any non-null result with this request code proceeds. Only the id of the parsed
            // PaymentOption is passed on, together with the current amount.
            val option = Gson().fromJson(data.getStringExtra("payment-opt") ?: "", PaymentOption::class.java)
            (requireActivity() as ZakatActivity).showPayment(viewModel.getPaymentModel(option.id, amount()))
        }
    }

    /**
     * Also assigns the viewModel field, so it must run before anything reads viewModel.
     */
    fun obtainVm(): ZakatMalViewModel {
        viewModel = ViewModelProviders.of(this).get(ZakatMalViewModel::class.java)
        return viewModel
    }
}
