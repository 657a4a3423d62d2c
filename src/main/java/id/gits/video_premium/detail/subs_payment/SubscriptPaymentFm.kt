/*
 * Lets the user pick a subscription plan, apply or drop a coupon, choose a payment method and go
 * on to PaymentFragment. SubscriptPaymentVm loads the plans and coupons, while the fragment keeps
 * the selected index in prevSelected. showTotal recomputes totalBill whenever the plans, the
 * selection or the coupon change. Results come back by request code: 233 from PaymentOptionSheet
 * sets payMethodId, and 662 from the payment page is passed on to the fragment given to
 * newInstance.
 */
package id.gits.video_premium.detail.subs_payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.ContentFrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.data.model.PaymentOption
import id.co.lorridex.gitsutils.dialog.PaymentOptionSheet
import id.co.lorridex.gitsutils.extensions.convertToRupiah
import id.co.lorridex.gitsutils.extensions.postEventBundleLatest
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivityWithBackStack
import id.co.lorridex.gitsutils.mvvm.payment.PaymentFragment
import id.gits.video_premium.R
import id.gits.video_premium.VideoPremiumV2Activity

/** Subscribing: pick a plan, optionally a coupon code and a payment method, then pay. */
class SubscriptPaymentFm : Fragment(), SubsPackageAdapter.ItemPackageListener {

    companion object {
        /**
         * Bundle keys read in onCreateView and when the payment model is built.
         */
        const val ARGS_VID_SERIES_ID = "video-series-id"
        const val ARGS_VID_CAT_ID = "video-cat-id"

        fun newInstance(videoSeriesId: Int, targetFm: Fragment, categoryId: Int): Fragment = SubscriptPaymentFm().apply {
            arguments = Bundle().apply {
                putInt(ARGS_VID_SERIES_ID, videoSeriesId)
                putInt(ARGS_VID_CAT_ID, categoryId)
            }
            // PaymentFragment is opened with the same code 662, so onActivityResult forwards its
            // result to this target.
            setTargetFragment(targetFm, 662)
        }
    }

    lateinit var viewModel: SubscriptPaymentVm
    lateinit var packageAdapter: SubsPackageAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewModel = obtainVm()
        viewModel.videoSeriesId = arguments?.getInt(ARGS_VID_SERIES_ID, 0) ?: 0
        // lastPlanId comes from the host activity's intent, 0 when absent.
        viewModel.lastPlanId = activity?.intent?.getIntExtra("plan-id-extra", 0) ?: 0
        packageAdapter = SubsPackageAdapter(arrayListOf(), this)

        viewModel.packageRequesting.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<ProgressBar>(R.id.pb_package).visibility = if (it == true) View.VISIBLE else View.GONE
        })
        viewModel.updatePackage.observe(viewLifecycleOwner, Observer {
            // The selection survives a plan reload by index: with prevSelected 2 the third new
            // plan is marked, whatever plan now sits there.
            it?.forEachIndexed { index, item -> item.selected = index == viewModel.prevSelected }
            packageAdapter.replaceData(it ?: emptyList())
            showTotal()
        })
        viewModel.selectEvent.observe(viewLifecycleOwner, Observer { position ->
            packageAdapter.mData.forEachIndexed { index, item -> item.selected = index == position }
            // A null position is stored as -1, which marks no row and makes showTotal price the
            // plan at 0.
            viewModel.prevSelected = position ?: -1
            packageAdapter.notifyDataSetChanged()
            showTotal()
        })
        viewModel.couponRequesting.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<ProgressBar>(R.id.pb_btn_use).visibility = if (it == true) View.VISIBLE else View.GONE
        })
        viewModel.autoUseVoucher.observe(viewLifecycleOwner, Observer {
            // The amount shown comes from voucherObj, not from the event's value.
            val coupon = viewModel.voucherObj?.coupon
            requireView().findViewById<View>(R.id.lin_detail_voucher).visibility = View.VISIBLE
            // Percent coupons show as a truncated whole number, e.g. 12.5 shows 12%; others show
            // as rupiah.
            requireView().findViewById<TextView>(R.id.tv_voucher_value).text =
                if (coupon?.valueType == "percent") "${(coupon.discountValue ?: .0).toInt()}%"
                else (coupon?.discountValue ?: .0).convertToRupiah(false)
            showTotal()
        })
        viewModel.eventGlobalMessage.observe(viewLifecycleOwner, Observer {
            if (!it.isNullOrEmpty())
                requireActivity().findViewById<ContentFrameLayout>(android.R.id.content).showSnackbarDefault(it, Snackbar.LENGTH_SHORT)
        })

        viewModel.startWork()
        return inflater.inflate(R.layout.subscript_payment_fm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.subs_toolbar).setNavigationOnClickListener { activity?.onBackPressed() }
        view.findViewById<RecyclerView>(R.id.recycler_package).adapter = packageAdapter

        view.findViewById<View>(R.id.frame_btn_use).setOnClickListener {
            // The same button toggles: with a coupon applied it removes it and reloads the normal
            // plans, otherwise it looks up the typed code.
            if (viewModel.voucherObj != null) {
                viewModel.voucherObj = null
                view.findViewById<View>(R.id.lin_detail_voucher).visibility = View.GONE
                viewModel.loadNormalPackage()
            } else {
                val code = view.findViewById<EditText>(R.id.et_voucher).text.toString().trim()
                // A code that is blank after trimming is ignored.
                if (code.isNotEmpty()) viewModel.getCouponByCode(code)
            }
        }

        view.findViewById<View>(R.id.lin_selected_pay_method).setOnClickListener {
            // The tag lookup keeps a second sheet from opening.
            if (requireActivity().supportFragmentManager.findFragmentByTag("PaymentOptionSheet") == null) {
                PaymentOptionSheet().also {
                    it.isCancelable = true
                    // Request code 233 routes the chosen option to onActivityResult.
                    it.setTargetFragment(this, 233)
                }.show(requireActivity().supportFragmentManager, "PaymentOptionSheet")
            }
        }

        view.findViewById<Button>(R.id.btn_pay).setOnClickListener {
            (requireActivity() as VideoPremiumV2Activity).fireAnalytic?.postEventBundleLatest(
                requireContext(), "tap_subscribe_pay", SubscriptPaymentFmOnViewCreatedClosure5x1(this)
            )
            // prevSelected picks the plan; -1 or an index past the list gives null.
            val plan = packageAdapter.mData.getOrNull(viewModel.prevSelected)
            when {
                plan == null -> viewModel.eventGlobalMessage.value = getString(R.string.pilih_paket)
                // A method is required only when something is owed, so a coupon that brings the
                // total to 0 lets payment go on without one.
                viewModel.payMethodId <= 0 && viewModel.totalBill > 0 ->
                    viewModel.eventGlobalMessage.value = "Pilih metode pembayaran terlebih dahulu"
                else -> (requireActivity() as VideoPremiumV2Activity).replaceFragmentInActivityWithBackStack(
                    PaymentFragment.newInstance(
                        viewModel.getPaymentModel(
                            viewModel.totalBill.toLong(), requireActivity().intent.getIntExtra("event-id-intent", 0),
                            plan.id, arguments?.getInt(ARGS_VID_CAT_ID, 0) ?: 0
                        ), 8, this, 662
                    ),
                    R.id.frame_container
                )
            }
        }
    }

    // The selected plan's price less the coupon
    private fun showTotal() {
        // With no selected plan the price is 0.
        val price = packageAdapter.mData.getOrNull(viewModel.prevSelected)?.price?.toDouble() ?: .0
        val coupon = viewModel.voucherObj?.coupon
        // Price 100000 with a 20 percent coupon takes 20000 off for a total of 80000; a fixed
        // 150000 coupon on the same plan is clamped to a total of 0.
        val discount = if (coupon?.valueType == "percent") price * (coupon.discountValue ?: .0) / 100 else coupon?.discountValue ?: .0
        viewModel.totalBill = (price - discount).coerceAtLeast(.0)
        view?.findViewById<TextView>(R.id.tv_total)?.text = viewModel.totalBill.convertToRupiah(false)
    }

    override fun onSelect(position: Int) {
        // The selection goes through LiveData so its observer marks the rows and updates the
        // total.
        viewModel.selectEvent.value = position
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // payment option sheet
            233 -> if (resultCode == Activity.RESULT_OK) {
                // The sheet returns the option as JSON under payment-opt.
                val payOption = Gson().fromJson(data?.getStringExtra("payment-opt") ?: "", PaymentOption::class.java)
                viewModel.payMethodId = payOption.id
                requireView().findViewById<TextView>(R.id.tv_pay_method_selected).text = payOption.name
            }
            // payment page
            662 -> targetFragment?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * ViewModelProviders.of(this) scopes the view model to this fragment.
     */
    fun obtainVm(): SubscriptPaymentVm {
        viewModel = ViewModelProviders.of(this).get(SubscriptPaymentVm::class.java)
        return viewModel
    }
}
