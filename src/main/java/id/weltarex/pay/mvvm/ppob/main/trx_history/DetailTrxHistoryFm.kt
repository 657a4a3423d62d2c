/*
 * Shows the detail of one transaction history record: the reference code travels from the fragment
 * arguments into the view model, and the fragment then observes the loading flag and the loaded
 * record. Each loaded record fills the summary rows, the status text and the action button. It is
 * also passed to setupDetail, which inflates a product-specific block (top-up, prepaid or postpaid
 * electricity, or the default pulsa layout) into a frame. The button either opens WhatsApp or
 * hands a result intent to the host activity and goes back, so the host decides what happens next.
 */
package id.weltarex.pay.mvvm.ppob.main.trx_history

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible

import com.google.android.material.button.MaterialButton

import id.weltarex.pay.R
import id.weltarex.pay.base.BaseFragment
import id.weltarex.pay.data.remote.model.DetailTrxHistoryResponse
import id.weltarex.pay.mvvm.ppob.main.PpobDetailActivity
import id.weltarex.pay.util.convertToRupiah
import id.weltarex.pay.util.copyText
import id.weltarex.pay.util.dateFormatFromTimeString
import id.weltarex.pay.util.loadImage
import id.weltarex.pay.util.obtainViewModel
import id.weltarex.pay.util.openWhatsApp
import id.weltarex.pay.util.withArgs

class DetailTrxHistoryFm : BaseFragment<DetailTrxHistoryVM>() {

    companion object {
        /**
         * Key that newInstance writes the reference code under and obtainVm reads it back from.
         */
        const val ARGS_REF_CODE = "args-ref-code"

        /**
         * Building the fragment through this factory is what puts a reference code into the
         * arguments that obtainVm reads.
         */
        fun newInstance(refCode: String) = DetailTrxHistoryFm()
            .withArgs {
                putString(ARGS_REF_CODE, refCode)
            }
    }

    /**
     * Observers are bound to viewLifecycleOwner, which is only available while the fragment has a
     * view, so this must run after the view is created; the observers stop when the view is
     * destroyed.
     */
    override fun obtainVm() = obtainViewModel(DetailTrxHistoryVM::class.java).apply vm@{
        // A missing argument gives an empty string rather than null, so refCode is never null.
        refCode = arguments?.getString(ARGS_REF_CODE).orEmpty()
        isRequesting.observe(viewLifecycleOwner) {
            it?.let {
                // Null emissions are ignored, so the progress bar keeps its last visibility until
                // a real true or false arrives.
                view?.findViewById<ProgressBar>(R.id.pb_page)?.isVisible = it
            }
        }
        dataLoaded.observe(viewLifecycleOwner) {
            it?.let { detail ->
                view?.findViewById<View>(R.id.view_separator)
                    ?.isVisible = detail.billerResponse != null
                // The separator and order-id row appear together, and only when the record carries
                // a biller response.
                view?.findViewById<LinearLayout>(R.id.lin_orderid)
                    ?.isVisible = detail.billerResponse != null
                view?.findViewById<TextView>(R.id.tv_order_id)?.text =
                    detail.billerResponse?.custRefNo.orEmpty()
                // Converts the server timestamp pattern into the display pattern; a null createdAt
                // is turned into an empty string before formatting.
                view?.findViewById<TextView>(R.id.tv_date)?.text =
                    (detail.createdAt ?: "").dateFormatFromTimeString(
                        "yyyy-MM-dd HH:mm:ss",
                        "dd MMM yyyy - HH:mm",
                        true
                    )
                // Any status outside the five listed, including null, is shown as "Kadaluarsa".
                view?.findViewById<TextView>(R.id.tv_status)?.text =
                    when (detail.status) {
                        "success" -> "Berhasil"
                        "failed" -> "Gagal"
                        "pending" -> "Tertunda"
                        "canceled" -> "Dibatalkan"
                        "processing" -> "Sedang Diproses"
                        else -> "Kadaluarsa"
                    }
                // Null amounts count as zero before formatting, so these rows never show blank
                // text.
                view?.findViewById<TextView>(R.id.tv_price)?.text =
                    (detail.billedAmount ?: 0).toDouble().convertToRupiah(false)
                view?.findViewById<TextView>(R.id.tv_voucher)?.text =
                    "(-) ${(detail.voucherAmount ?: 0).toDouble().convertToRupiah(false)}"
                view?.findViewById<TextView>(R.id.tv_admin)?.text =
                    "(+) ${(detail.adminFee ?: 0).toDouble().convertToRupiah(false)}"
                // A null, zero or negative payAmount shows "GRATIS"; for example 0 gives "GRATIS"
                // while 15000 gives the formatted amount.
                view?.findViewById<TextView>(R.id.tv_total)?.text =
                    if ((detail.payAmount ?: 0) > 0) {
                        (detail.payAmount ?: 0).toDouble().convertToRupiah(false)
                    } else {
                        "GRATIS"
                    }
                // Top-up rows call convertToRupiah with its default argument, unlike the false
                // passed for the rows above.
                view?.findViewById<TextView>(R.id.tv_nominal)?.text =
                    (detail.topupDetail?.nominal ?: 0.0).convertToRupiah()
                view?.findViewById<TextView>(R.id.tv_unique_code)?.text = "(+) ${
                    (detail.topupDetail?.uniqueCode ?: 0.0)
                        .convertToRupiah()
                }"
                view?.findViewById<TextView>(R.id.tv_ref_code)?.text =
                    detail.referenceCode.orEmpty()
                // Top-ups can always be acted on; any other product type is enabled only when its
                // status is "success", so a failed pulsa purchase leaves the button disabled.
                view?.findViewById<MaterialButton>(R.id.btn_submit)?.apply {
                    isEnabled = if (detail.prodType == "topup") {
                        true
                    } else {
                        detail.status == "success"
                    }
                    // Label choice mirrors the click branches below: a processing top-up gets help
                    // chat, any other top-up gets re-top-up, and every non-top-up gets repurchase;
                    // keep both in step when editing.
                    text = this@vm.context.getString(
                        if (detail.prodType == "topup")
                            if (detail.status == "processing") {
                                R.string.lib_help_chat
                            } else {
                                R.string.retopup
                            }
                        else
                            R.string.lib_repurchase
                    )
                    setOnClickListener {
                        if (detail.prodType == "topup") {
                            if (detail.status == "processing") {
                                // Uses the phone number and message held by the view model.
                                requireActivity().openWhatsApp(
                                    myVm.waPhone, myVm.waMessage
                                )
                            } else {
                                activity?.let { act ->
                                    val intent = Intent()
                                    // The extra carries the string resource id as an Int, which
                                    // the receiver gets instead of any text.
                                    intent.putExtra(
                                        "extra-detail",
                                        R.string.retopup
                                    )
                                    // The result is set before going back so it is already
                                    // recorded if the back press finishes the activity.
                                    act.setResult(Activity.RESULT_OK, intent)
                                }
                                activity?.onBackPressed()
                            }
                        } else {
                            activity?.let { act ->
                                val intent = Intent()
                                intent.putExtra(
                                    "extra-detail",
                                    R.string.lib_repurchase
                                )
                                // Repurchase also returns the product slug, product id and active
                                // flag, falling back to an empty string and 0 when they are
                                // missing.
                                intent.putExtra(
                                    "extra-prod-type",
                                    detail.product?.slug.orEmpty()
                                )
                                intent.putExtra(
                                    "extra-prod-id",
                                    detail.productId ?: 0
                                )
                                intent.putExtra(
                                    "extra-is-active",
                                    detail.product?.isActive ?: 0
                                )
                                act.setResult(Activity.RESULT_OK, intent)
                            }
                            activity?.onBackPressed()
                        }
                    }
                }
                // Runs after the summary rows are filled; for postpaid electricity it also
                // relabels the price title in this fragment's view.
                setupDetail(detail)
                // Voucher, admin and price rows show only for non-top-up records, while nominal
                // and unique-code rows show only for top-ups, so exactly one group is visible.
                view?.findViewById<LinearLayout>(R.id.lin_voucher)
                    ?.isVisible = detail.prodType != "topup"
                view?.findViewById<LinearLayout>(R.id.lin_admin_charge)
                    ?.isVisible = detail.prodType != "topup"
                view?.findViewById<LinearLayout>(R.id.lin_price)
                    ?.isVisible = detail.prodType != "topup"
                view?.findViewById<LinearLayout>(R.id.lin_nominal)
                    ?.isVisible = detail.prodType == "topup"
                view?.findViewById<LinearLayout>(R.id.lin_unique_code)
                    ?.isVisible = detail.prodType == "topup"
            }
        }
    }

    // Inflates the detail layout matching the product type and adds it to the detail frame
    fun setupDetail(detail: DetailTrxHistoryResponse) {
        // The top-up check wins over the slug. Otherwise slug "pln" with billerProductType
        // "postpaid" picks postpaid, any other pln record picks prepaid, and every other slug,
        // including an empty one, picks pulsa; for example slug "pln" with a null biller product
        // gives prepaid.
        val layId = if (detail.prodType == "topup") {
            R.layout.payment_detail_topup
        } else {
            when (detail.product?.slug.orEmpty()) {
                "pln" -> {
                    if (detail.billerProduct?.billerProductType == "postpaid") {
                        R.layout.payment_detail_pln_postpaid
                    } else {
                        R.layout.payment_detail_pln_prepaid
                    }
                }
                else -> R.layout.payment_detail_pulsa
            }
        }
        // Inflated with no root and attachToRoot false, so the child stays detached until addView
        // at the end.
        val child = layoutInflater.inflate(layId, null, false)
        // Each branch looks up only views that belong to the chosen layout.
        when (layId) {
            R.layout.payment_detail_pln_prepaid -> {
                child.findViewById<LinearLayout>(R.id.lin_token).visibility =
                    View.VISIBLE
                // A missing or empty token is shown as "-".
                child.findViewById<TextView>(R.id.tv_token).text =
                    if ((detail.billerResponse?.token.orEmpty()).isEmpty()) {
                        "-"
                    } else {
                        detail.billerResponse?.token.orEmpty()
                    }
                child.findViewById<TextView>(R.id.tv_product_name).text =
                    detail.remark.orEmpty()
                child.findViewById<TextView>(R.id.tv_cust_id).text =
                    detail.account.orEmpty()
                child.findViewById<TextView>(R.id.tv_cust_name).text =
                    detail.billerResponse?.custName.orEmpty()
                child.findViewById<TextView>(R.id.tv_power).text =
                    detail.billerResponse?.priceCategory.orEmpty()
                // Copies whatever the token view currently shows, so "-" is copied when there is
                // no token; copyText's return value is posted to the view model's eventMessage.
                child.findViewById<TextView>(R.id.tv_copy_token).setOnClickListener {
                    myVm.eventMessage.value = requireActivity().copyText(
                        child.findViewById<TextView>(R.id.tv_token).text.toString()
                    )
                }
            }
            R.layout.payment_detail_pln_postpaid -> {
                child.findViewById<TextView>(R.id.tv_stand_meter).text =
                    detail.billerResponse?.standMeter.orEmpty()
                child.findViewById<TextView>(R.id.tv_cust_id).text =
                    detail.account.orEmpty()
                child.findViewById<TextView>(R.id.tv_cust_name).text =
                    detail.billerResponse?.custName.orEmpty()
                child.findViewById<TextView>(R.id.tv_power).text =
                    detail.billerResponse?.priceCategory.orEmpty()
                child.findViewById<TextView>(R.id.tv_bill_amount).text =
                    (detail.billedAmount ?: 0).toDouble().convertToRupiah(false)
                // This changes the fragment's own view, not the inflated child, and the lookup is
                // null-safe there.
                view?.findViewById<TextView>(R.id.tv_price_title)?.text =
                    getString(R.string.bills_amount)
            }
            R.layout.payment_detail_pulsa -> {
                child.findViewById<TextView>(R.id.tv_product_name).text =
                    detail.remark.orEmpty()
                child.findViewById<TextView>(R.id.tv_prod_ket).text =
                    detail.account.orEmpty()
                // The provider image comes from the biller product, while the top-up branch uses
                // the top-up method's image.
                child.findViewById<ImageView>(R.id.imgv_provider)
                    .loadImage(detail.billerProduct?.image.orEmpty())
            }
            R.layout.payment_detail_topup -> {
                child.findViewById<TextView>(R.id.tv_remark).text =
                    detail.remark.orEmpty()
                child.findViewById<TextView>(R.id.tv_account_num).text =
                    detail.account.orEmpty()
                child.findViewById<TextView>(R.id.tv_account_name).text =
                    detail.topupDetail?.topupMethod?.accountName.orEmpty()
                child.findViewById<ImageView>(R.id.imgv_provider)
                    .loadImage(detail.topupDetail?.topupMethod?.image.orEmpty())
            }
        }
        // When the fragment has no view at this point, the child is never attached.
        view?.findViewById<FrameLayout>(R.id.frame_detail_history)?.addView(child)
    }

    /**
     * The layout provides the frame_detail_history container and the summary rows filled above.
     */
    override fun resLayout() = R.layout.detail_trx_history_fm

    /**
     * Casts the host to AppCompatActivity and PpobDetailActivity, so hosting this fragment in any
     * other activity throws ClassCastException.
     */
    override fun setupViews() {
        (requireActivity() as AppCompatActivity).supportActionBar?.title =
            getString(R.string.purchase_history)
        (requireActivity() as PpobDetailActivity).setupToolbarStyle(
            false
        )
    }

}
