/*
 * Screen for a postpaid electricity bill. The shared trxParam is filled with account and product
 * data from detailResult, and then inquiry is requested. When inquireResult arrives, the screen
 * shows either a bill-not-found warning or the bill warning. For a found bill it also builds a
 * PaymentDetailFm and stores the bank, customer and price-category references in the activity's
 * shared trxParam. The submit button opens that detail screen through the parent fragment.
 * myVm.loadPostpaid runs on every resume.
 */
package id.weltarex.pay.mvvm.ppob.main.pln

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.google.android.material.button.MaterialButton
import com.google.gson.Gson

import id.weltarex.pay.R
import id.weltarex.pay.base.BaseFragment
import id.weltarex.pay.mvvm.ppob.main.PaymentDetailFm
import id.weltarex.pay.mvvm.ppob.main.PpobActivity
import id.weltarex.pay.mvvm.ppob.main.PpobMainGlobalVM
import id.weltarex.pay.mvvm.ppob.main.trx_history.PlnPrepaidDetail
import id.weltarex.pay.mvvm.ppob.main.trx_history.PurchaseDetail
import id.weltarex.pay.util.obtainViewModel
import id.weltarex.pay.util.replaceFragmentInActivityWithBackStack

class PlnPostpaidFm : BaseFragment<PlnPostpaidVm>() {

    /**
     * The activity-scoped view model, which this screen shares with other steps. It holds
     * accountId and trxParam.
     */
    lateinit var parentVm : PpobMainGlobalVM
    /**
     * Stays null until a bill is found. Until then, submit does nothing.
     */
    var paymentDetailFm : PaymentDetailFm? = null

    override fun obtainVm(): PlnPostpaidVm {
        // Assigned before the observers are registered, because the inquireResult and detailResult
        // observers use it.
        parentVm = (requireActivity() as PpobActivity).obtainVm()
        return obtainViewModel(PlnPostpaidVm::class.java).apply {

            isRequesting.observe(viewLifecycleOwner, Observer {
                it?: return@Observer
                view?.findViewById<ProgressBar>(R.id.pb_page)!!.visibility = if (it) View.VISIBLE else View.GONE
                // While a request runs, the result block is hidden but keeps its layout space, and
                // submit is disabled so the user cannot act on stale data.
                view?.findViewById<LinearLayout>(R.id.lin_result)!!.visibility = if (it) View.INVISIBLE else View.VISIBLE
                view?.findViewById<MaterialButton>(R.id.btn_submit)!!.isEnabled = !it

            })

            // A null result means no bill was found. In that case the icon and title use the red
            // color, not-found texts are shown and submit is disabled. A non-null result shows the
            // orange bill warning.
            inquireResult.observe(viewLifecycleOwner, Observer { res ->

                view?.findViewById<ImageView>(R.id.imgv_warn)!!.imageTintList = ContextCompat.getColorStateList(requireContext(),
                    if (res==null) R.color.colorFF4C4C else R.color.colorFF9E74
                )

                view?.findViewById<TextView>(R.id.tv_title)!!.setTextColor(ContextCompat.getColor(requireContext(),
                    if (res==null) R.color.colorFF4C4C else R.color.colorFF9E74
                ))

                view?.findViewById<MaterialButton>(R.id.btn_submit)!!.isEnabled = (res!=null)

                view?.findViewById<TextView>(R.id.tv_title)!!.text = getString(
                    if (res==null) R.string.bill_not_found_title else R.string.pln_bill_warn_title)
                view?.findViewById<TextView>(R.id.tv_warn)!!.text = getString(
                    if (res==null) R.string.bill_not_found else R.string.pln_bill_warn)

                // After the not-found state is shown there is nothing to build, so the observer
                // stops here.
                res?: return@Observer

                // The amount passed is the billed price plus the admin fee, with a missing value
                // counted as 0.0. For example, 100000.0 + 2500.0 = 102500.0, and a missing fee
                // gives 100000.0.
                paymentDetailFm = PaymentDetailFm.newInstance(PurchaseDetail(
                    Gson().toJson(PlnPrepaidDetail(
                        res.standMeter?:"",
                        (requireActivity() as PpobActivity).obtainVm().accountId,
                        res.custName?:"",
                        res.priceCategoryPower?:"",
                        res.billedPriceWeltarex?:0.0,
                        res.adminFeeWeltarex?:0.0
                    )),
                    (res.billedPriceWeltarex?:0.0).plus((res.adminFeeWeltarex?:0.0)),
                    R.layout.payment_detail_pln_postpaid
                ))

                // These references are kept on the shared trxParam so that a later payment step,
                // which reads the same view model, can use them.
                parentVm.trxParam.apply {
                    plnBankRefNo = res.bankRefNo?:""
                    plnCustRefNo = res.custRefNo?:""
                    plnPriceCategory = res.priceCategoryPower?:""
                }

            })

            // Fills the shared trxParam with the account and the product codes, then starts the
            // inquiry whose result arrives through inquireResult. A null response leaves trxParam
            // as it is and starts no inquiry.
            detailResult.observe(viewLifecycleOwner, Observer { response ->
                response?: return@Observer
                parentVm.trxParam.apply {
                    account = parentVm.accountId
                    payeeCode = response.payeeCode?:""
                    productCode = response.productCode?:""
                    productTitle = response.name?:""
                }
                inquiry(parentVm.trxParam)
            })
        }
    }

    override fun resLayout(): Int = R.layout.pln_postpaid_fm

    override fun setupViews() {
        view?.findViewById<MaterialButton>(R.id.btn_submit)!!.setOnClickListener {
            paymentDetailFm?:return@setOnClickListener
            // Navigation is done through the parent fragment. Without a parent, the tap is
            // ignored.
            parentFragment?:return@setOnClickListener
            parentFragment!!.replaceFragmentInActivityWithBackStack(paymentDetailFm!!,
                R.id.frame_container
            )
        }
    }

    companion object {
        fun newInstance() = PlnPostpaidFm()
    }

    override fun onResume() {
        super.onResume()
        // Runs again each time the screen resumes, so coming back to it loads the postpaid data
        // again.
        myVm.loadPostpaid()
    }
}
