/*
 * Calculates zakat fitrah as one fixed amount per listed person and hands the result to the
 * payment flow. onCreateView copies the chosen type id and per-person minimum from the
 * activity-scoped ZakatViewModel into this fragment's ZakatFitrahViewModel, which owns the list of
 * name rows. The plus and minus icons grow or shrink that list, and the count and total are
 * redrawn after each change. Next validates the rows and opens the payment-option sheet; the
 * option that comes back through onActivityResult becomes a payment model for
 * ZakatActivity.showPayment.
 */
package id.gits.feature_zakat.fitrah

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import id.ac.unpad.profolio.util.ext.hideKeyboard
import id.co.lorridex.gitsutils.data.model.PaymentOption
import id.co.lorridex.gitsutils.data.model.WajibZakat
import id.co.lorridex.gitsutils.dialog.PaymentOptionSheet
import id.co.lorridex.gitsutils.extensions.convertToRupiah
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeString
import id.gits.feature_zakat.R
import id.gits.feature_zakat.ZakatActivity
import id.gits.feature_zakat.policy.ZakatPolicySheet

/** Zakat fitrah: one name per muzakki (letters only), the total is the count × the price per person, then the payment. */
class ZakatFitrahFragment : Fragment() {
    /**
     * Assigned by obtainVm in onCreateView, and reading it before that throws.
     */
    private lateinit var viewModel: ZakatFitrahViewModel

    companion object {
        fun newInstance() = ZakatFitrahFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val zakatVm = (requireActivity() as ZakatActivity).obtainVm()
        obtainVm().run {
            zakatTypeId = zakatVm.selectedZakatType
            minimumZakat = zakatVm.selectedMinimum
            // The fragment view model outlives view recreation, so the first empty row is added
            // only once, and the list starts with at least one row.
            if (fields.isEmpty()) fields.add(WajibZakat())
        }
        return inflater.inflate(R.layout.zakat_fitrah_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as ZakatActivity).changeTitle(getString(R.string.zakat_fitrah))
        val recycler = view.findViewById<RecyclerView>(R.id.recycler_fields)
        // The adapter works on viewModel.fields directly, so every change to that list must be
        // followed by the matching notify call.
        recycler.adapter = WajibZakatAdapter(viewModel)

        val lebaran = (requireActivity() as ZakatActivity).obtainVm().lebaran
        // Without a lebaran date the limit line stays blank. Otherwise each # in the text is
        // replaced by the date, reformatted from yyyy-MM-dd to day, full month name and year.
        view.findViewById<TextView>(R.id.tv_limit_zakat).text =
            if (lebaran.isEmpty()) "" else getString(R.string.limit_of_zakat)
                .replace("#", lebaran.dateFormatFromTimeString("yyyy-MM-dd", "dd MMMM yyyy", true))
        showTotal()

        view.findViewById<ImageView>(R.id.imgv_plus).setOnClickListener {
            // The new row goes last, so its position is the new lastIndex.
            viewModel.fields.add(WajibZakat())
            recycler.adapter?.notifyItemInserted(viewModel.fields.lastIndex)
            showTotal()
        }
        view.findViewById<ImageView>(R.id.imgv_minus).setOnClickListener {
            // The first row is never removed, so at least one name remains.
            if (viewModel.fields.size > 1) {
                viewModel.fields.removeAt(viewModel.fields.lastIndex)
                // After removeAt the size equals the removed row's old position. For example, with
                // 3 rows index 2 is removed and the size becomes 2.
                recycler.adapter?.notifyItemRemoved(viewModel.fields.size)
                showTotal()
            }
        }
        view.findViewById<TextView>(R.id.tv_policy).setOnClickListener {
            ZakatPolicySheet.newInstance("fitrah").show(requireActivity().supportFragmentManager, "ZakatPolicySheet")
        }
        view.findViewById<Button>(R.id.btn_next).setOnClickListener {
            requireActivity().hideKeyboard(view)
            // Clears the warnings of the previous attempt, both from the error list and from every
            // row, before validating again.
            viewModel.errorFields.clear()
            viewModel.fields.forEach { it.tvWarn?.text = "" }
            if (viewModel.validateFields()) {
                // Skips opening when a sheet with this tag is already shown, so a double tap does
                // not stack two sheets.
                if (requireActivity().supportFragmentManager.findFragmentByTag("PaymentOptionSheet") == null) {
                    PaymentOptionSheet().apply {
                        isCancelable = true
                        // Targeting this fragment is what lets the sheet's choice reach
                        // onActivityResult below.
                        setTargetFragment(this@ZakatFitrahFragment, 233)
                    }.show(requireActivity().supportFragmentManager, "PaymentOptionSheet")
                }
            } else {
                // Each errorFields entry is read as a row index at [0] and a warning text at [1],
                // shown in that row's tvWarn.
                viewModel.errorFields.forEach { viewModel.fields[it[0] as Int].tvWarn?.text = it[1] as String }
            }
        }
    }

    /**
     * Multiplies the row count by the per-person minimum in Long, so the product cannot overflow
     * Int. For example, 3 rows × 45000 gives 135000.
     */
    fun total(): Long = viewModel.fields.size.toLong() * viewModel.minimumZakat

    private fun showTotal() {
        requireView().findViewById<TextView>(R.id.tv_count).text = viewModel.fields.size.toString()
        // Both the count and the formatted total are refreshed together after every change to the
        // rows.
        requireView().findViewById<TextView>(R.id.tv_nominal).text = convertToRupiah(total().toDouble(), false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 233 is the request code given to the payment option sheet
        if (requestCode == 233 && data != null) {
            // Any non-null result with this request code goes on to payment, whatever its
            // resultCode. The option arrives as JSON in the payment-opt extra, and only its id is
            // used.
            val option = Gson().fromJson(data.getStringExtra("payment-opt") ?: "", PaymentOption::class.java)
            (requireActivity() as ZakatActivity).showPayment(viewModel.getPaymentModel(option.id, total()))
        }
    }

    /**
     * Also assigns the viewModel field, so it must run before anything reads viewModel. The
     * fragment scope returns the same instance across view recreation.
     */
    fun obtainVm(): ZakatFitrahViewModel {
        viewModel = ViewModelProviders.of(this).get(ZakatFitrahViewModel::class.java)
        return viewModel
    }
}
