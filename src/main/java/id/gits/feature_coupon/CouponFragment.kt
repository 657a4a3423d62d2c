/*
 * Lists coupons for the transaction type given in the activity intent, and lets the user redeem a
 * typed code. All results arrive through CouponViewModel LiveData observed in onCreateView: new
 * items are appended to listCoupon, and notifyView then redraws the adapter that onViewCreated
 * attaches. useVoucher ends the activity with the picked item. The observers and the first
 * loadData are set up before the layout is inflated, so views are looked up with requireView only
 * when an event fires. A swipe calls reset before loading again, and a code from a deep link is
 * redeemed by clicking the button in code.
 */
package id.gits.feature_coupon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import id.ac.unpad.profolio.util.ext.hideKeyboard
import id.ac.unpad.profolio.util.ext.showSnackbarDefault

class CouponFragment : Fragment() {
    private lateinit var viewModel: CouponViewModel
    private var transactionType = ""

    companion object {
        fun newInstance() = CouponFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Read once and reused by every list load and code lookup; a missing extra gives an empty
        // type.
        transactionType = requireActivity().intent.getStringExtra("transact_type") ?: ""
        obtainVm().run {
            updateListCoupon.observe(viewLifecycleOwner, Observer {
                it?.let {
                    // Appends to the current list, then notifyView redraws the whole adapter.
                    listCoupon.addAll(it)
                    notifyView.call()
                }
            })
            notifyView.observe(viewLifecycleOwner, Observer {
                requireView().findViewById<RecyclerView>(R.id.recycler_coupon).adapter?.notifyDataSetChanged()
            })
            isRequesting.observe(viewLifecycleOwner, Observer {
                // The page spinner shows only while a request runs and nothing is listed yet. For
                // example, a load with 5 items already shown keeps it hidden.
                it?.let { requireView().findViewById<ProgressBar>(R.id.pb_page).visibility = if (it && listCoupon.isEmpty()) View.VISIBLE else View.GONE }
            })
            notifySwipe.observe(viewLifecycleOwner, Observer {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_coupon).isRefreshing = false
            })
            couponRequesting.observe(viewLifecycleOwner, Observer {
                it?.let {
                    requireView().findViewById<ProgressBar>(R.id.pb_btn_use).visibility = if (it) View.VISIBLE else View.GONE
                    // INVISIBLE rather than GONE keeps the button's space while its spinner shows
                    // in place of it.
                    requireView().findViewById<Button>(R.id.btn_use).visibility = if (it) View.INVISIBLE else View.VISIBLE
                }
            })
            eventGlobalMessage.observe(viewLifecycleOwner, Observer {
                if (!it.isNullOrEmpty()) view?.showSnackbarDefault(it, Snackbar.LENGTH_SHORT)
            })
            useVoucher.observe(viewLifecycleOwner, Observer {
                it?.let {
                    requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("voucher-item", Gson().toJson(it)))
                    requireActivity().finish()
                }
            })
            tokenExpireAction.observe(viewLifecycleOwner, Observer {
                requireActivity().finish()
            })
            loadData(transactionType)
        }
        return inflater.inflate(R.layout.coupon_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recycler_coupon).adapter =
            CouponAdapter(viewModel, requireActivity().intent.getBooleanExtra("intent-from-klinik", false))
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_coupon).setOnRefreshListener {
            viewModel.reset()
            viewModel.loadData(transactionType)
        }
        view.findViewById<Button>(R.id.btn_use).setOnClickListener {
            val edtVoucher = view.findViewById<EditText>(R.id.edt_voucher)
            val code = edtVoucher.text.toString().trim()
            // Blank or whitespace-only codes are ignored, and the field is cleared only once a
            // request has been made.
            if (code.isNotEmpty()) {
                requireActivity().hideKeyboard(view)
                viewModel.getCouponByCode(code, transactionType)
                edtVoucher.text.clear()
            }
        }
        // a REDEEM-COUPON link brings its code: redeemed as the button does
        requireActivity().intent.getStringExtra("code-from-deeplink")?.takeIf { it.isNotEmpty() }?.let {
            view.findViewById<EditText>(R.id.edt_voucher).setText(it)
            // Goes through the button's listener, so the deep-link code gets the same trimming,
            // keyboard hiding and request as a typed one.
            view.findViewById<Button>(R.id.btn_use).performClick()
        }
    }

    /**
     * Scoped to this fragment, so a recreated view gets the same view model and its list.
     */
    fun obtainVm(): CouponViewModel {
        viewModel = ViewModelProviders.of(this).get(CouponViewModel::class.java)
        return viewModel
    }
}
