/*
 * Loads the clinic's data through IntroKlinikVm and renders it from LiveData observers registered
 * in onCreateView, before the layout exists; the click listeners set in onViewCreated drive the
 * rest. The chosen infaq, coupon and payment method live in the view model (infaq, couponObj,
 * payMethodId), while price and remainingUstadz are kept here from the loaded data. The nominal
 * screen, the payment-option sheet and the payment page answer through onActivityResult under the
 * companion's request codes. A paid result stores the session id in the activity's shared view
 * model and replaces this screen with MatchUstadzFm.
 */
package id.gits.klinik_al_fatihah.intro

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ContentFrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import id.ac.unpad.profolio.util.ext.gone
import id.ac.unpad.profolio.util.ext.hideKeyboard
import id.ac.unpad.profolio.util.ext.loadImage
import id.ac.unpad.profolio.util.ext.setupViewPagerIndicator
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.ac.unpad.profolio.util.ext.visible
import id.co.lorridex.gitsutils.data.model.ItemUstadz
import id.co.lorridex.gitsutils.data.model.PaymentOption
import id.co.lorridex.gitsutils.dialog.PaymentOptionSheet
import id.co.lorridex.gitsutils.extensions.addFragmentInActivityWithBackStack
import id.co.lorridex.gitsutils.extensions.convertToRupiah
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivity
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivityWithBackStack
import id.co.lorridex.gitsutils.mvvm.payment.PaymentFragment
import id.gits.gitsmvvmkotlin.main.home.KlinikFaqAdapter
import id.gits.klinik_al_fatihah.KlinikActivity
import id.gits.klinik_al_fatihah.R
import id.gits.klinik_al_fatihah.intro.klinik_nominal.KlinikNominalFm
import id.gits.klinik_al_fatihah.match_ustadz.MatchUstadzFm

/**
 * The clinic's first screen: banners, description, the ustadz and the FAQ, the infaq (at least the price), a coupon,
 * the payment method, then the payment page; a paid session goes on to its matched ustadz.
 */
class IntroKlinikFm : Fragment() {

    companion object {
        /**
         * Request codes the child screens return with, told apart in onActivityResult.
         */
        const val REQUEST_NOMINAL = 311
        const val REQUEST_PAYMENT_OPTION = 233
        const val REQUEST_PAYMENT = 312

        fun newInstance() = IntroKlinikFm()
    }

    /**
     * Set by obtainVm, which onCreateView calls first; every listener and onActivityResult relies
     * on it.
     */
    private lateinit var viewModel: IntroKlinikVm
    /**
     * Backs BannerAdapter; refilled in place on each updateBanner.
     */
    private val banners = ArrayList<String>()
    /**
     * Taken from dataLoaded, 0.0 when absent; it is the amount until an infaq is entered.
     */
    private var price = 0.0
    /**
     * Shown in the last ustadz bubble, as read at the moment updateUstadzList fires.
     */
    private var remainingUstadz = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val vm = obtainVm()
        vm.eventGlobalMessage.observe(viewLifecycleOwner, Observer {
            if (!it.isNullOrEmpty()) {
                requireActivity().findViewById<ContentFrameLayout>(android.R.id.content).showSnackbarDefault(it, Snackbar.LENGTH_SHORT)
            }
        })
        // These observers call requireView(). They run only once the view lifecycle is started,
        // after onViewCreated, so the view exists by then.
        vm.dataLoaded.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                price = it.price ?: 0.0
                remainingUstadz = it.remainingUstadz ?: 0
                requireView().findViewById<TextView>(R.id.tv_description).text = it.description ?: ""
                showAmount()
            }
        })
        vm.updateBanner.observe(viewLifecycleOwner, Observer {
            banners.clear()
            banners.addAll(it ?: emptyList())
            // BannerAdapter returns POSITION_NONE, so this rebuilds every page; the indicator is
            // redrawn for the new count.
            requireView().findViewById<ViewPager>(R.id.vp_klinik).adapter?.notifyDataSetChanged()
            requireView().findViewById<LinearLayout>(R.id.lin_highlight_indicator).setupViewPagerIndicator(banners.size)
        })
        vm.updateFaq.observe(viewLifecycleOwner, Observer {
            (requireView().findViewById<RecyclerView>(R.id.recycler_faq).adapter as KlinikFaqAdapter).replaceData(it ?: emptyList())
        })
        vm.updateUstadzList.observe(viewLifecycleOwner, Observer {
            // the last bubble counts the ustadz who can still take a session
            (requireView().findViewById<RecyclerView>(R.id.recycler_ustadz).adapter as RoundUstadzListAdapter)
                .replaceData((it ?: emptyList()) + ItemUstadz(name = "+$remainingUstadz"))
        })
        vm.couponRequesting.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // While a coupon request runs, the spinner replaces the button label.
                requireView().findViewById<ProgressBar>(R.id.pb_btn_use).visibility = if (it) View.VISIBLE else View.GONE
                requireView().findViewById<Button>(R.id.btn_use).text = if (it) "" else getString(R.string.use_voucher)
            }
        })
        vm.autoUseVoucher.observe(viewLifecycleOwner, Observer {
            // Any non-null value shows the coupon as used, titled from viewModel.couponObj.
            if (it != null) showCoupon(true)
        })
        // Starts loading only after all observers are registered.
        vm.startWork()

        return inflater.inflate(R.layout.intro_klinik_fm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as KlinikActivity).changeTitle(getString(R.string.klinik_alfatihah))

        // The indicator follows the selected page.
        requireView().findViewById<ViewPager>(R.id.vp_klinik).apply {
            adapter = BannerAdapter()
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    requireView().findViewById<LinearLayout>(R.id.lin_highlight_indicator).setupViewPagerIndicator(banners.size, position)
                }
            })
        }
        // Both lists start empty and are filled by replaceData from the observers.
        requireView().findViewById<RecyclerView>(R.id.recycler_ustadz).adapter = RoundUstadzListAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.recycler_faq).adapter = KlinikFaqAdapter(ArrayList())

        // Opens KlinikNominalFm over this screen on the back stack with the current amount and the
        // price; the chosen value returns under REQUEST_NOMINAL.
        requireView().findViewById<LinearLayout>(R.id.lin_amount).setOnClickListener {
            (requireActivity() as AppCompatActivity).addFragmentInActivityWithBackStack(
                KlinikNominalFm.newInstance(amount(), price, this, REQUEST_NOMINAL), R.id.container_klinik
            )
        }

        requireView().findViewById<Button>(R.id.btn_use).setOnClickListener {
            val code = requireView().findViewById<EditText>(R.id.edt_voucher).text.toString().trim()
            requireActivity().hideKeyboard(view)
            // A blank code is ignored, and so is a tap while a request runs, so one code is not
            // sent twice.
            if (code.isNotEmpty() && viewModel.couponRequesting.value != true) viewModel.getCouponByCode(code)
        }
        requireView().findViewById<ImageView>(R.id.imgv_remove_coupon).setOnClickListener {
            // Dropping the coupon object and restoring the input lets another code be entered.
            viewModel.couponObj = null
            showCoupon(false)
        }

        requireView().findViewById<View>(R.id.rel_pay_method).setOnClickListener { showPaymentOptions() }

        requireView().findViewById<Button>(R.id.btn_buy).setOnClickListener {
            // A payMethodId of -1 means no method has been chosen yet, so the sheet opens instead
            // of the payment. Otherwise the amount is cut to a Long (50000.75 becomes 50000). The
            // event id comes from the activity's shared view model and is 0 when the clinic was
            // not opened from an event.
            if (viewModel.payMethodId == -1) {
                showPaymentOptions()
            } else {
                (requireActivity() as AppCompatActivity).replaceFragmentInActivityWithBackStack(
                    PaymentFragment.newInstance(
                        viewModel.getPaymentModel((requireActivity() as KlinikActivity).obtainVm().eventId, amount().toLong()),
                        2, this, REQUEST_PAYMENT
                    ),
                    R.id.container_klinik
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK that carries data is acted on.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            REQUEST_NOMINAL -> {
                // Falls back to 0.0 when the extra is missing, which makes amount() use the price.
                viewModel.infaq = data.getDoubleExtra(KlinikNominalFm.LAST_INPUT, 0.0)
                (requireActivity() as KlinikActivity).changeTitle(getString(R.string.klinik_alfatihah))
                showAmount()
            }
            REQUEST_PAYMENT_OPTION -> {
                val option = Gson().fromJson(data.getStringExtra("payment-opt") ?: "", PaymentOption::class.java)
                viewModel.payMethodId = option.id
                requireView().findViewById<TextView>(R.id.tv_pay_method).text = option.name
                requireView().findViewById<ImageView>(R.id.imgv_pay_method).loadImage(option.icon)
            }
            REQUEST_PAYMENT -> {
                (requireActivity() as KlinikActivity).obtainVm().klinikId = data.getIntExtra(KlinikActivity.EXTRA_KLINIK_ID, 0)
                replaceFragmentInActivity(requireActivity() as AppCompatActivity, MatchUstadzFm.newInstance(), R.id.container_klinik)
            }
        }
    }

    /** The infaq to pay: what the user entered, or the price until then. */
    private fun amount(): Double = if (viewModel.infaq > 0) viewModel.infaq else price

    private fun showAmount() {
        // For example, a price of 25000 with no infaq shows 25000 in Rupiah; an infaq of 30000
        // shows 30000.
        requireView().findViewById<TextView>(R.id.tv_price).text = amount().convertToRupiah(false)
    }

    /**
     * When used is true, this locks the input and hides the use button. It shows the remove icon
     * and the you_use_voucher text, with # replaced by the coupon's title (empty without one).
     * When false, it reverses all of this and clears the input.
     */
    private fun showCoupon(used: Boolean) {
        val edtVoucher = requireView().findViewById<EditText>(R.id.edt_voucher)
        edtVoucher.isEnabled = !used
        requireView().findViewById<TextView>(R.id.line_coupon_free).apply {
            text = getString(R.string.you_use_voucher).replace("#", viewModel.couponObj?.coupon?.title ?: "")
            if (used) visible() else gone()
        }
        requireView().findViewById<ImageView>(R.id.imgv_remove_coupon).apply { if (used) visible() else gone() }
        requireView().findViewById<View>(R.id.frame_btn_use).apply { if (used) gone() else visible() }
        if (!used) edtVoucher.setText("")
    }

    private fun showPaymentOptions() {
        // The tag check stops repeated taps from stacking a second sheet; the target fragment
        // makes the choice come back under REQUEST_PAYMENT_OPTION.
        if (requireActivity().supportFragmentManager.findFragmentByTag("PaymentOptionSheet") == null) {
            PaymentOptionSheet().also {
                it.isCancelable = true
                it.setTargetFragment(this, REQUEST_PAYMENT_OPTION)
            }.show(requireActivity().supportFragmentManager, "PaymentOptionSheet")
        }
    }

    fun obtainVm(): IntroKlinikVm {
        // Scoped to this fragment, so the same instance is returned on each call.
        viewModel = ViewModelProviders.of(this).get(IntroKlinikVm::class.java)
        return viewModel
    }

    /**
     * Each page is one ImageView, which is also its key object, so isViewFromObject is an identity
     * test.
     */
    private inner class BannerAdapter : PagerAdapter() {
        override fun getCount() = banners.size

        override fun isViewFromObject(view: View, item: Any) = view === item

        /**
         * Marks every page stale, so notifyDataSetChanged rebuilds them all with the new banners.
         */
        override fun getItemPosition(item: Any) = POSITION_NONE

        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            ImageView(container.context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                container.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                loadImage(banners[position])
            }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }
}
