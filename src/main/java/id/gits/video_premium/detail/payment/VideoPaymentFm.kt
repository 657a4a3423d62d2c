/*
 * Shows the purchase screen for a premium video series and routes the user through choosing a
 * payment method, optionally applying a voucher, and opening the payment screen. The series data
 * arrives in the arguments bundle. onCreateView copies the id, price and category into
 * VideoPaymentVm, and onViewCreated fills the views and wires the clicks. The view model holds the
 * shared state: payMethodId, voucher and totalPrice. Each of the three child screens is started
 * with its own request code, and every result comes back through onActivityResult. Results from
 * the payment screen are passed on to the fragment given to newInstance.
 */
package id.gits.video_premium.detail.payment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ContentFrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import id.ac.unpad.profolio.util.ext.expandCollapse
import id.ac.unpad.profolio.util.ext.gone
import id.ac.unpad.profolio.util.ext.loadImage
import id.ac.unpad.profolio.util.ext.navigatorImplicit
import id.ac.unpad.profolio.util.ext.showCustomSnackbar
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.ac.unpad.profolio.util.ext.visible
import id.co.lorridex.gitsutils.data.model.ItemCoupon
import id.co.lorridex.gitsutils.data.model.PaymentOption
import id.co.lorridex.gitsutils.dialog.PaymentOptionSheet
import id.co.lorridex.gitsutils.extensions.convertToRupiah
import id.co.lorridex.gitsutils.extensions.getScreenWidth
import id.co.lorridex.gitsutils.extensions.postEventBundle
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivityWithBackStack
import id.co.lorridex.gitsutils.mvvm.payment.PaymentFragment
import id.gits.video_premium.R
import id.gits.imsakiyah.R as ImsakiyahR
import id.gits.video_premium.VideoPremiumV2Activity

class VideoPaymentFm : Fragment() {

    /**
     * Argument keys that newInstance writes and the lifecycle methods read back.
     */
    companion object {
        const val SERIES_TITLE = "series-title"
        const val CATEGORY_SERIES = "series-category"
        const val SERIES_DESCR = "series-descr"
        const val VIDEO_PRICE = "video-price"
        const val VIDEO_SERIES_ID = "video-series-id"
        const val SUM_VIDEO_MODUL = "sum-video-modul"
        const val VIDEO_THUMBNAIL = "video-thumbnail"
        const val CATEGORY_ID = "video-category-id"

        /**
         * Packs every field into the arguments so it survives re-creation. The caller becomes the
         * target with code 662, so payment results forwarded at the 662 branch reach it.
         */
        fun newInstance(
            seriesTitle: String,
            categorySeries: String,
            seriesDescr: String,
            videoPrice: Double,
            videoId: Int,
            sumVideoModul: Int,
            videoThumbnail: String,
            categoryId: Int,
            targetFragment: Fragment
        ) =
            VideoPaymentFm().apply {
                arguments = Bundle().apply {
                    putString(SERIES_TITLE, seriesTitle)
                    putString(CATEGORY_SERIES, categorySeries)
                    putString(SERIES_DESCR, seriesDescr)
                    putDouble(VIDEO_PRICE, videoPrice)
                    putInt(VIDEO_SERIES_ID, videoId)
                    putInt(SUM_VIDEO_MODUL, sumVideoModul)
                    putString(VIDEO_THUMBNAIL, videoThumbnail)
                    putInt(CATEGORY_ID, categoryId)
                }

                setTargetFragment(targetFragment, 662)
            }
    }

    /**
     * Assigned by obtainVm in onCreateView, so any access before that throws.
     */
    private lateinit var viewModel: VideoPaymentVm

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = obtainVm()

        // A missing bundle or key gives 0. totalPrice starts equal to the full price until a
        // voucher lowers it.
        viewModel.videoId = arguments?.getInt(VIDEO_SERIES_ID, 0) ?: 0
        viewModel.videoPrice = arguments?.getDouble(VIDEO_PRICE) ?: 0.00
        viewModel.totalPrice = viewModel.videoPrice
        viewModel.categoryId = arguments?.getInt(CATEGORY_ID) ?: 0

        viewModel.doIhaveVoucherCoupon.observe(viewLifecycleOwner, Observer {
        })

        viewModel.eventGlobalMessage.observe(viewLifecycleOwner, Observer {
            if (!it.isNullOrEmpty()) {
                // The snackbar is attached to the activity's content view rather than this
                // fragment's layout. Null or empty messages are ignored.
                val contentView = requireActivity().findViewById<ContentFrameLayout>(android.R.id.content)
                contentView.showSnackbarDefault(it, Snackbar.LENGTH_SHORT)
            }
        })

        // Errors get the long, red snackbar. useVoucher posts its rejection here.
        viewModel.errorMessage.observe(viewLifecycleOwner, Observer {
            if (!it.isNullOrEmpty()) {
                val contentView = requireActivity().findViewById<ContentFrameLayout>(android.R.id.content)
                contentView.showCustomSnackbar(
                    it, Snackbar.LENGTH_LONG,
                    ContextCompat.getColor(requireContext(), ImsakiyahR.color.colorff3333)
                )
            }
        })

        // Runs before the layout is inflated, so the view model work does not depend on any view
        // of this fragment.
        viewModel.startWork()

        return inflater.inflate(R.layout.video_payment_fm, container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {

            // payment option sheet
            233 -> {
                when (resultCode) {
                    51 -> {
                        // The close events are logged only while no method has been chosen
                        // (payMethodId below 0).
                        if (viewModel.payMethodId < 0) {
                            (requireActivity() as VideoPremiumV2Activity).fireAnalytic?.postEventBundle(
                                requireActivity(),
                                "tap_video_close_payment"
                            )

                            (requireActivity() as VideoPremiumV2Activity).fireAnalytic?.postEventBundle(
                                requireActivity(),
                                "tap_video_close_payment_cat_" + viewModel.categoryId
                            )
                        }
                    }

                    Activity.RESULT_OK -> {
                        // A null Intent skips the branch, leaving payMethodId and the icon
                        // unchanged.
                        data?.run {
                            val payOption =
                                Gson().fromJson(getStringExtra("payment-opt") ?: "", PaymentOption::class.java)

                            (requireActivity() as VideoPremiumV2Activity).fireAnalytic?.postEventBundle(
                                requireActivity(),
                                "tap_video_select_payment",
                                payOption.id.toString()
                            )

                            (requireActivity() as VideoPremiumV2Activity).fireAnalytic?.postEventBundle(
                                requireActivity(),
                                "tap_video_select_payment_cat_" + viewModel.categoryId,
                                viewModel.categoryId.toString()
                            )

                            // Any id of 0 or more lets the buy button go straight to payment.
                            viewModel.payMethodId = payOption.id
                            requireView().findViewById<ImageView>(R.id.imgv_pay_method).loadImage(payOption.icon)
                        }
                    }
                }
            }

            // payment fragment
            662 -> {
                // The payment screen reports here because it targets this fragment with 662. The
                // result is relayed unchanged to the caller.
                targetFragment?.onActivityResult(requestCode, resultCode, data)
            }

            // voucher picker
            2289 -> {
                // Reloads vouchers on every return from the picker, whatever the result code.
                viewModel.loadVouchers()

                when (resultCode) {

                    Activity.RESULT_OK -> {
                        data?.run {
                            val result = getStringExtra("voucher-item")

                            // A null or empty extra keeps the current voucher.
                            if (!result.isNullOrEmpty()) {
                                viewModel.voucher = Gson().fromJson(getStringExtra("voucher-item") ?: "", ItemCoupon::class.java)

                                useVoucher()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Targeting this fragment with 233 sends the sheet's selection back through onActivityResult.
     */
    fun getPaymentOptionFm(): PaymentOptionSheet {
        return PaymentOptionSheet().also {
            it.isCancelable = true
            it.setTargetFragment(this@VideoPaymentFm, 233)
        }
    }

    /**
     * Applies viewModel.voucher against the full price. Example with price 50000: a voucher of
     * 20000 shows a discount of 20000 and a total of 30000, and the pay-method row stays. A
     * voucher of 50000 gives a total of 0, hides that row and sets payMethodId to -1. A voucher of
     * 60000 only posts the cannot-use error. A null voucher counts as 0.
     */
    @SuppressLint("SetTextI18n")
    fun useVoucher() {
        var discount = 0.0
        if ((viewModel.voucher?.value ?: 0.0) <= viewModel.videoPrice) {
            requireView().findViewById<RelativeLayout>(R.id.rel_discount).visible()
            requireView().findViewById<RelativeLayout>(R.id.rel_total_price).visible()
            discount = viewModel.voucher?.value ?: 0.0
            requireView().findViewById<TextView>(R.id.tv_discount).text = discount.convertToRupiah(false)
            viewModel.totalPrice = viewModel.videoPrice.minus(viewModel.voucher?.value ?: 0.0)
            if (viewModel.totalPrice < 0) {
                viewModel.totalPrice = 0.0
            }
            requireView().findViewById<TextView>(R.id.tv_total_price).text = viewModel.totalPrice.convertToRupiah(false)
            requireView().findViewById<Button>(R.id.btn_voucher).requestLayout()
            requireView().findViewById<Button>(R.id.btn_voucher).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btn_voucher)
                .setBackgroundResource(ImsakiyahR.drawable.bg_btn_voucher_red)
            requireView().findViewById<Button>(R.id.btn_voucher).text = getString(R.string.delete_voucher)
            // An exact full-price voucher needs no payment method. The buy button's check at the
            // voucher-equals-price branch then lets the purchase go ahead with id -1.
            if ((viewModel.voucher?.value ?: 0.0) == viewModel.videoPrice) {
                requireView().findViewById<RelativeLayout>(R.id.rel_pay_method).gone()
                viewModel.payMethodId = -1
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rel_pay_method).visible()
            }

        } else {
            viewModel.errorMessage.value = getString(R.string.cannot_use_voucher)
        }
    }

    /**
     * Reverses the view changes of useVoucher and resets totalPrice to the full price. payMethodId
     * is left as is, so after a full-price voucher it stays -1 until a method is picked again.
     */
    fun removeVoucher() {
        requireView().findViewById<RelativeLayout>(R.id.rel_pay_method).visible()
        requireView().findViewById<RelativeLayout>(R.id.rel_discount).gone()
        requireView().findViewById<RelativeLayout>(R.id.rel_total_price).gone()
        requireView().findViewById<Button>(R.id.btn_voucher).setBackgroundResource(ImsakiyahR.drawable.bg_btn_voucher_orange)
        // The button label comes from a string whose "#" is replaced by viewModel.count.
        requireView().findViewById<Button>(R.id.btn_voucher).text = getString(R.string._n_voucher).replace(
            "#",
            viewModel.count.toString()
        )
        viewModel.totalPrice = viewModel.videoPrice
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tv_expand).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_descr).expandCollapse()
            // The label is chosen from maxLines after expandCollapse() has run: above 5 gives one
            // text, 5 or fewer the other.
            if (requireView().findViewById<TextView>(R.id.tv_descr).maxLines > 5) {
                requireView().findViewById<TextView>(R.id.tv_expand).text = getString(ImsakiyahR.string.lihat_semua)
            } else {
                requireView().findViewById<TextView>(R.id.tv_expand).text = getString(R.string.tutup_sebagian)
            }
        }

        requireView().findViewById<Toolbar>(R.id.pay_vid_toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        requireView().findViewById<RelativeLayout>(R.id.rel_pay_method).setOnClickListener {
            // The tag lookup stops a second sheet from opening on repeated taps while one is
            // showing.
            if (requireActivity().supportFragmentManager.findFragmentByTag("PaymentOptionSheet") == null) {
                getPaymentOptionFm().show(requireActivity().supportFragmentManager, "PaymentOptionSheet")
            }
        }

        // The button and the whole voucher row share one toggle.
        requireView().findViewById<Button>(R.id.btn_voucher).setOnClickListener { voucherAction() }

        requireView().findViewById<RelativeLayout>(R.id.rel_voucher).setOnClickListener { voucherAction() }

        // Both analytics events fire on every tap, even when the purchase is then refused.
        requireView().findViewById<Button>(R.id.btn_buy).setOnClickListener {
            (requireActivity() as VideoPremiumV2Activity).fireAnalytic?.postEventBundle(
                requireActivity(),
                "tap_video_pay",
                viewModel.videoId.toString()
            )

            (requireActivity() as VideoPremiumV2Activity).fireAnalytic?.postEventBundle(
                requireActivity(),
                "tap_video_pay_cat_" + viewModel.categoryId,
                viewModel.categoryId.toString()
            )

            // Opens payment when a method is chosen, or when no method is set but the voucher
            // equals the price exactly. Any other case posts the same prompt message.
            if (viewModel.payMethodId > -1) {
                openPaymentWebView()
            } else {
                if (viewModel.voucher == null) {
                    viewModel.eventGlobalMessage.value = "Pilih metode pembayaran terlebih dahulu"
                } else {
                    if ((viewModel.voucher?.value ?: 0.0) == viewModel.videoPrice) {
                        openPaymentWebView()
                    } else {
                        viewModel.eventGlobalMessage.value = "Pilih metode pembayaran terlebih dahulu"
                    }
                }
            }
        }

        // The height is width × 101 / 180 in integer math. For example, a 1080-pixel screen gives
        // 1080 × 101 / 180 = 606.
        requireView().findViewById<ImageView>(R.id.imgv_thumbnail).layoutParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, requireActivity().getScreenWidth().times(101) / 180)

        // The progress bar is passed to loadImage below along with the URL.
        requireView().findViewById<ProgressBar>(R.id.pb_image).visible()

        // Missing arguments fall back to empty text, and the module count defaults to 0.
        requireView().findViewById<TextView>(R.id.tv_selected_eps).text =
            "${arguments?.getString(SERIES_TITLE) ?: ""} (" + "${arguments?.getInt(SUM_VIDEO_MODUL, 0)}" + " Series Video)"
        requireView().findViewById<TextView>(R.id.tv_category).text = arguments?.getString(CATEGORY_SERIES) ?: ""
        requireView().findViewById<TextView>(R.id.tv_descr).text = arguments?.getString(SERIES_DESCR) ?: ""
        // Shows the undiscounted price. The discounted total appears only in tv_total_price.
        requireView().findViewById<TextView>(R.id.tv_price).text = viewModel.videoPrice.convertToRupiah(false)

        requireView().findViewById<ImageView>(R.id.imgv_thumbnail)
            .loadImage(arguments?.getString(VIDEO_THUMBNAIL) ?: "", requireView().findViewById<ProgressBar>(R.id.pb_image))

    }

    /**
     * Uses replace with a back stack, so pressing back returns to this screen with its state kept.
     */
    private fun openPaymentWebView() {
        (requireActivity() as AppCompatActivity).replaceFragmentInActivityWithBackStack(
            getFragmentPayment(viewModel.payMethodId),
            R.id.frame_container
        )
    }

    /**
     * The payment model is built from the selected id and the host activity's "event-id-intent"
     * extra, which defaults to 0. The fragment targets this one with 662, so its result is relayed
     * by onActivityResult.
     */
    private fun getFragmentPayment(selectedPaymentId: Int): PaymentFragment {
        return PaymentFragment.newInstance(
            viewModel.getPaymentModel(selectedPaymentId, requireActivity().intent.getIntExtra("event-id-intent", 0)),
            3
        ).also {
            it.setTargetFragment(this, 662)
        }
    }

    /**
     * Toggles the voucher. With one applied, it is cleared in both the view model and the
     * repository, and the view is restored. Otherwise the coupon screen is started with request
     * 2289, and its choice arrives in onActivityResult.
     */
    fun voucherAction() {
        if (viewModel.voucher != null) {
            viewModel.voucher = null
            viewModel.dataRepository.clearVoucher()
            removeVoucher()
        } else {
            requireActivity().navigatorImplicit(
                "id.gits.feature_coupon.CouponActivity", 2289,
                false, VideoPaymentFmVoucherActionClosure
            )
        }
    }

    /**
     * The view model is scoped to this fragment, so it outlives configuration changes. Besides
     * returning it, the call also stores it in the field.
     */
    fun obtainVm(): VideoPaymentVm {
        viewModel = ViewModelProviders.of(this).get(VideoPaymentVm::class.java)
        return viewModel
    }
}
