/*
 * Shows a purchase's details before payment, lets the user apply a six-character voucher, and
 * compares the wallet balance with the bill. Depending on that comparison, it routes either to
 * payment-method selection and PIN confirmation or to top-up. obtainVm parses the product passed
 * as a JSON argument and registers observers on the view model's LiveData. setupViews then builds
 * the detail panel, the dialogs and the voucher input, and finally requests the balance. The bill
 * lives in the view model's totalBill, and every voucher change re-emits userBalance so the
 * balance colour, button label and click action follow it.
 */
package id.weltarex.pay.mvvm.ppob.main

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import id.weltarex.pay.R
import id.weltarex.pay.base.BaseFragment
import id.weltarex.pay.listener.PaymentOptionListener
import id.weltarex.pay.mvvm.ppob.auth.ConfirmPinFm
import id.weltarex.pay.mvvm.ppob.main.pay_method.PaymentOption
import id.weltarex.pay.mvvm.ppob.main.pay_method.PaymentOptionSheet
import id.weltarex.pay.mvvm.ppob.main.topup_balance.TopupBalanceFm
import id.weltarex.pay.mvvm.ppob.main.trx_history.PlnPrepaidDetail
import id.weltarex.pay.mvvm.ppob.main.trx_history.PulsaPurchaseDetail
import id.weltarex.pay.mvvm.ppob.main.trx_history.PurchaseDetail
import id.weltarex.pay.util.Statics
import id.weltarex.pay.util.convertToRupiah
import id.weltarex.pay.util.createDialogLoader
import id.weltarex.pay.util.hideKeyboard
import id.weltarex.pay.util.loadImage
import id.weltarex.pay.util.obtainViewModel
import id.weltarex.pay.util.replaceFragmentInActivityWithBackStack
import id.weltarex.pay.util.withArgs

class PaymentDetailFm : BaseFragment<PaymentDetailVM>(), PaymentOptionListener {

    /**
     * Activity-scoped view model, assigned in resLayout; itemSelected and prepareForTrx write the
     * transaction parameters into its trxParam for the PIN screen to use.
     */
    lateinit var parentVm: PpobMainGlobalVM

    /**
     * Created in setupViews; choosePaymentMethod shows it as a child fragment and itemSelected
     * dismisses it after a choice.
     */
    lateinit var paymentOptionSheet: PaymentOptionSheet

    /**
     * Built by createDialogLoader in setupViews; shown and hidden by the cancelTopupReq observer.
     */
    lateinit var loaderDialog: AlertDialog

    /**
     * Built by initiateConfirmTopupDialog; shown when a status check reports an ongoing top-up.
     */
    lateinit var topupDialog: AlertDialog

    /**
     * The product arrives as JSON under ARGS_ITEM_PRODUCT; with no argument, itemProduct keeps
     * whatever the view model already holds. Observers are bound to viewLifecycleOwner, which
     * exists only while the fragment has a view.
     */
    override fun obtainVm(): PaymentDetailVM = obtainViewModel(PaymentDetailVM::class.java).also {
        val itemProductJson = arguments?.getString(ARGS_ITEM_PRODUCT).orEmpty()
        if (itemProductJson.isNotEmpty())
            it.itemProduct = Gson().fromJson(itemProductJson, PurchaseDetail::class.java)

        // A non-null voucher runs voucherUsed and null runs voucherRemoved; null arrives from the
        // voucher button's cancel branch or from voucherUsed rejecting a voucher.
        it.voucherObj.observe(viewLifecycleOwner, { voucher ->
            if (voucher != null) {
                voucherUsed()
            } else {
                voucherRemoved()
            }
        })

        // While a top-up request runs, the submit button loses its label and shows its progress
        // bar; afterwards the top-up label returns.
        it.statusTopupRequesting.observe(viewLifecycleOwner, { req ->
            if (req != null) {
                view!!.findViewById<ProgressBar>(R.id.pb_btn).visibility =
                    if (req) View.VISIBLE else View.GONE
                view!!.findViewById<MaterialButton>(R.id.btn_submit).text =
                    if (req) "" else getString(R.string.topup_balance)
            }

        })

        it.cancelTopupReq.observe(viewLifecycleOwner, { req ->
            if (req != null) {
                // Dismissing first means the loader is never stacked: true re-shows it, false
                // leaves it hidden.
                loaderDialog.dismiss()
                if (req) {
                    loaderDialog.show()
                }
            }
        })

        // Once a pending top-up is cancelled, the back stack is unwound to its first entry and the
        // top-up screen is pushed.
        it.topupCancelDone.observe(viewLifecycleOwner, {
            resetFm()
            replaceFragmentInActivityWithBackStack(
                TopupBalanceFm.newInstance(),
                R.id.frame_container
            )
        })

        it.topupStatus.observe(viewLifecycleOwner, { status ->
            if (status != null) {
                // Reply to checkTopupStatus: a missing or zero ongoing count goes straight to the
                // top-up screen. Any positive count asks through topupDialog whether to abandon
                // the pending top-up.
                if ((status.getOngoingTopup() ?: 0) <= 0) {
                    resetFm()
                    replaceFragmentInActivityWithBackStack(
                        TopupBalanceFm.newInstance(),
                        R.id.frame_container
                    )
                } else {
                    topupDialog.dismiss()
                    topupDialog.show()
                }
            }
        })

        // One test, balance >= totalBill, drives the colour, the label and the click action. For
        // example, a balance of 50,000 against a bill of 52,500 turns red with the suffix, labels
        // the button as top-up and routes taps to moveToTopup. totalBill is read at emission time,
        // so voucher changes re-emit the balance.
        it.userBalance.observe(viewLifecycleOwner, { balance ->
            if (balance != null) {
                view!!.findViewById<TextView>(R.id.tv_balance).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        if (balance >= it.totalBill) R.color.color3B95FF else R.color.colorFF0F00
                    )
                )
                view!!.findViewById<TextView>(R.id.tv_balance).text =
                    if (balance >= it.totalBill) convertToRupiah(balance, false) else convertToRupiah(balance, false) + " (saldo kurang)"
                view!!.findViewById<MaterialButton>(R.id.btn_submit).text = getString(
                    if (balance >= it.totalBill) R.string.pay else R.string.topup_balance
                )
                // The listener is replaced on every emission, so a tap always acts on the latest
                // comparison.
                view!!.findViewById<MaterialButton>(R.id.btn_submit).setOnClickListener { _ ->
                    if (balance >= it.totalBill) {
                        choosePaymentMethod()
                    } else {
                        moveToTopup()
                    }
                }
            }
        })

        // The use button swaps its label for a spinner while a voucher redemption is in flight.
        it.voucherRequesting.observe(viewLifecycleOwner, { requesting ->
            if (requesting != null) {
                view!!.findViewById<ProgressBar>(R.id.pb_btn_use).visibility =
                    if (requesting) View.VISIBLE else View.GONE
                view!!.findViewById<MaterialButton>(R.id.btn_voucher).text =
                    if (requesting) "" else getString(R.string.use)
            }
        })
    }

    /**
     * Leave cancels the pending top-up through the view model, whose outcome comes back through
     * cancelTopupReq and topupCancelDone; Back only closes the dialog.
     */
    fun initiateConfirmTopupDialog() {
        topupDialog = AlertDialog.Builder(requireActivity()).create()
        val dialogView = View.inflate(requireActivity(), R.layout.dialog_confirm_topup, null)
        val btnLeave = dialogView.findViewById<TextView>(R.id.btn_leave)
        val btnBack = dialogView.findViewById<TextView>(R.id.btn_back)
        btnLeave?.setOnClickListener {
            topupDialog.dismiss()
            getMyVm().cancelOngoingTopup()
        }
        btnBack?.setOnClickListener {
            topupDialog.dismiss()
        }
        // The transparent window background lets the inflated layout's own shape show.
        topupDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        topupDialog.setView(dialogView)
    }

    /**
     * Pops the first back-stack entry by name together with everything above it; an unnamed first
     * entry leaves the stack untouched.
     */
    fun resetFm() {
        val firstEntry =
            (requireActivity() as AppCompatActivity).supportFragmentManager.getBackStackEntryAt(0)
        if (!firstEntry.name.isNullOrEmpty())
            (requireActivity() as AppCompatActivity).supportFragmentManager.popBackStack(
                firstEntry.name,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
    }

    /**
     * Does not navigate itself; the topupStatus observer decides between the top-up screen and the
     * confirm dialog.
     */
    fun moveToTopup() {
        getMyVm().checkTopupStatus()
    }

    override fun resLayout(): Int {
        // Also fetches the activity view model here, which casts the host to PpobActivity.
        parentVm = (requireActivity() as PpobActivity).obtainVm()
        return R.layout.payment_detail_fragment
    }

    // the payment method is chosen on the sheet before the PIN is asked
    fun choosePaymentMethod() {
        // The tag lookup keeps a second tap from showing the sheet twice.
        if (childFragmentManager.findFragmentByTag(PaymentOptionSheet::class.simpleName) == null)
            paymentOptionSheet.show(childFragmentManager, PaymentOptionSheet::class.simpleName)
    }

    /**
     * Stores the chosen method's id before prepareForTrx fills the rest of trxParam, then closes
     * the sheet.
     */
    override fun itemSelected(obj: PaymentOption) {
        parentVm.trxParam.payMethodId = obj.id
        paymentOptionSheet.dismiss()
        prepareForTrx()
    }

    fun prepareForTrx() {
        parentVm.trxParam.apply {
            // The bill is truncated to Int, so 10,500.0 becomes 10500.
            amount = getMyVm().totalBill.toInt()
            account = parentVm.accountId
            // With no voucher applied, 0 is sent as the voucher id.
            voucherId = getMyVm().voucherObj.getValue()?.id ?: 0
        }
        replaceFragmentInActivityWithBackStack(
            ConfirmPinFm.newInstance(Statics.FLOW_TRX_PIN),
            R.id.frame_container
        )
    }

    /**
     * Inflates the layout named by itemProduct.detailLayout and parses productDetail with the
     * class matching that layout. Any other layout is added without being filled. Price and admin
     * fee go into the main view, with the fee prefixed "(+)".
     */
    fun setupDetail() {
        val childView = layoutInflater.inflate(
            getMyVm().itemProduct.detailLayout,
            null,
            false
        )
        if (getMyVm().itemProduct.detailLayout == R.layout.payment_detail_pulsa) {
            val content =
                Gson().fromJson(getMyVm().itemProduct.productDetail, PulsaPurchaseDetail::class.java)
            childView.findViewById<TextView>(R.id.tv_product_name).text = content.productName
            childView.findViewById<ImageView>(R.id.imgv_provider).loadImage(content.prodProvider)
            childView.findViewById<TextView>(R.id.tv_prod_ket).text = content.descrProd
            view!!.findViewById<TextView>(R.id.tv_price).text = convertToRupiah(content.price.toDouble(), false)
            view!!.findViewById<TextView>(R.id.tv_admin).text =
                "(+) " + convertToRupiah(content.admin.toDouble(), false)
        } else if (getMyVm().itemProduct.detailLayout == R.layout.payment_detail_pln_postpaid) {
            val content =
                Gson().fromJson(getMyVm().itemProduct.productDetail, PlnPrepaidDetail::class.java)
            childView.findViewById<TextView>(R.id.tv_stand_meter).text = content.productName
            childView.findViewById<TextView>(R.id.tv_cust_id).text = content.custId
            childView.findViewById<TextView>(R.id.tv_cust_name).text = content.custName
            childView.findViewById<TextView>(R.id.tv_power).text = content.electPower
            childView.findViewById<TextView>(R.id.tv_bill_amount).text =
                convertToRupiah(content.price.toDouble(), false)
            view!!.findViewById<TextView>(R.id.tv_price_title).text = getString(R.string.bills_amount)
            view!!.findViewById<TextView>(R.id.tv_price).text = convertToRupiah(content.price.toDouble(), false)
            view!!.findViewById<TextView>(R.id.tv_admin).text =
                "(+) " + convertToRupiah(content.admin.toDouble(), false)
        } else if (getMyVm().itemProduct.detailLayout == R.layout.payment_detail_pln_prepaid) {
            val content =
                Gson().fromJson(getMyVm().itemProduct.productDetail, PlnPrepaidDetail::class.java)
            childView.findViewById<TextView>(R.id.tv_product_name).text = content.productName
            childView.findViewById<TextView>(R.id.tv_cust_id).text = content.custId
            childView.findViewById<TextView>(R.id.tv_cust_name).text = content.custName
            childView.findViewById<TextView>(R.id.tv_power).text = content.electPower
            view!!.findViewById<TextView>(R.id.tv_price).text = convertToRupiah(content.price.toDouble(), false)
            view!!.findViewById<TextView>(R.id.tv_admin).text =
                "(+) " + convertToRupiah(content.admin.toDouble(), false)
        }
        view!!.findViewById<FrameLayout>(R.id.frame_detail_payment).addView(childView)
    }

    override fun setupViews() {
        (requireActivity() as AppCompatActivity).supportActionBar?.title =
            getString(R.string.buying_detail)
        (requireActivity() as PpobActivity).setupToolbarStyle(false)
        // The sheet, loader and confirm dialog are created here because the observers registered
        // in obtainVm use them.
        paymentOptionSheet = PaymentOptionSheet()
        setupDetail()
        loaderDialog = createDialogLoader()
        initiateConfirmTopupDialog()
        // The undiscounted bill is set before loadBalance, so the first balance emission compares
        // against the product price.
        getMyVm().totalBill = getMyVm().itemProduct.totalPrice
        view!!.findViewById<TextView>(R.id.tv_total).text =
            convertToRupiah(getMyVm().totalBill.toDouble(), false)
        view!!.findViewById<TextInputEditText>(R.id.et_voucher).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                // The use button is enabled only at exactly six characters.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    s?.let {
                        view!!.findViewById<MaterialButton>(R.id.btn_voucher).isEnabled =
                            (s.length == 6)
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }

            }
        )
        // Toggles: with no voucher it redeems the typed code unless a request is already running.
        // With a voucher applied, setting null removes it through the voucherObj observer.
        view!!.findViewById<MaterialButton>(R.id.btn_voucher).setOnClickListener {
            activity?.hideKeyboard()
            val voucher = getMyVm().voucherObj.getValue()
            if (voucher == null) {
                if (getMyVm().voucherRequesting.getValue() != true) {
                    getMyVm().redeemVoucher(
                        voucherCode = view!!.findViewById<TextInputEditText>(
                            R.id.et_voucher
                        ).text.toString()
                    )
                }
            } else {
                getMyVm().voucherObj.setValue(null)
            }
        }
        getMyVm().loadBalance()
    }

    /**
     * Example: a price of 20,000 with a 5,000 voucher leaves a bill of 15,000. An equal voucher
     * leaves 0, which shows the fixed text instead of an amount. A zero price keeps the bill at 0
     * and shows it as currency.
     */
    fun voucherUsed() {
        if (getMyVm().voucherObj.getValue() != null) {
            val originalAmount = getMyVm().itemProduct.totalPrice
            val voucherAmount = getMyVm().voucherObj.getValue()?.amount?.toDouble() ?: 0.0
            // A voucher larger than the price is rejected: an event message is posted and the
            // voucher cleared, which runs voucherRemoved.
            if (originalAmount >= voucherAmount) {
                getMyVm().totalBill =
                    if (originalAmount > 0.0) {
                        originalAmount - voucherAmount
                    } else {
                        originalAmount
                    }
                view!!.findViewById<MaterialButton>(R.id.btn_voucher).backgroundTintList =
                    ContextCompat.getColorStateList(
                        requireContext(),
                        R.color.selector_btn_voucher_remove
                    )
                view!!.findViewById<TextInputEditText>(R.id.et_voucher).isEnabled = false
                view!!.findViewById<MaterialButton>(R.id.btn_voucher).text =
                    getString(R.string.cancel)
                view!!.findViewById<TextView>(R.id.tv_voucher).text =
                    "(-) " + convertToRupiah(voucherAmount, false)
                view!!.findViewById<LinearLayout>(R.id.lin_voucher).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_total).text = if (originalAmount > 0.0) {
                    if (getMyVm().totalBill > 0.0) {
                        convertToRupiah(getMyVm().totalBill, false)
                    } else {
                        "GRATIS"
                    }
                } else {
                    convertToRupiah(getMyVm().totalBill, false)
                }

                // re-emit the balance so its colour and the submit button follow the new total
                getMyVm().userBalance.setValue(getMyVm().userBalance.getValue())
            } else {
                getMyVm().getEventMessage()
                    .setValue("voucher tidak dapat digunakan, harga produk kurang dari minimum pembelian voucher")
                getMyVm().voucherObj.setValue(null)
            }
        }
    }

    /**
     * Restores the undiscounted bill and returns the voucher input, button and error text to their
     * initial state, then hides the discount row.
     */
    fun voucherRemoved() {
        getMyVm().totalBill = getMyVm().itemProduct.totalPrice
        view!!.findViewById<TextView>(R.id.tv_total).text =
            convertToRupiah(getMyVm().totalBill, false)
        view!!.findViewById<TextInputEditText>(R.id.et_voucher).isEnabled = true
        view!!.findViewById<MaterialButton>(R.id.btn_voucher).backgroundTintList =
            ContextCompat.getColorStateList(
                requireContext(),
                R.color.selector_btn_voucher
            )
        view!!.findViewById<MaterialButton>(R.id.btn_voucher).text = getString(R.string.use)
        view!!.findViewById<TextInputEditText>(R.id.et_voucher).text?.clear()
        view!!.findViewById<TextInputLayout>(R.id.til_voucher).error = ""

        view!!.findViewById<LinearLayout>(R.id.lin_voucher).visibility = View.GONE
        // Re-emits the balance so the colour, button label and click action follow the restored
        // total.
        getMyVm().userBalance.setValue(getMyVm().userBalance.getValue())
    }

    companion object {
        /**
         * Key under which obtainVm reads the product JSON.
         */
        const val ARGS_ITEM_PRODUCT = "args-item-product"
        fun newInstance(
            purchaseDetail: PurchaseDetail
        ): PaymentDetailFm =
            PaymentDetailFm().withArgs(PaymentDetailFmCompanionNewInstanceClosure(purchaseDetail))
    }
}
