/*
 * Shows the transfer instructions for a balance top-up and lets the user confirm that they have
 * paid. The top-up response arrives as Gson JSON in the fragment arguments and is decoded onto the
 * view model in obtainVm. setData then copies it into the views and starts the expiry countdown.
 * The view model's LiveData drive the timer text, the button and page progress indicators, and the
 * success dialog. A non-empty refCode from the host intent switches the exit path from popping
 * back to the top-up screens to returning RESULT_OK to the caller.
 */
package id.weltarex.pay.mvvm.ppob.main.topup_balance

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE
import androidx.lifecycle.Observer
import com.google.gson.Gson
import id.weltarex.pay.R
import id.weltarex.pay.base.BaseFragment
import id.weltarex.pay.data.remote.model.TopupBalanceResponse
import id.weltarex.pay.mvvm.ppob.main.PpobActivity
import id.weltarex.pay.mvvm.ppob.main.PpobDetailActivity
import id.weltarex.pay.mvvm.ppob.main.trx_history.TrxHistoryFm
import id.weltarex.pay.util.convertRpToDouble
import id.weltarex.pay.util.convertToRupiah
import id.weltarex.pay.util.dateFromTimeString
import id.weltarex.pay.util.loadImage
import id.weltarex.pay.util.obtainViewModel
import id.weltarex.pay.util.openWhatsApp
import id.weltarex.pay.util.replaceFragmentInActivityWithBackStack
import id.weltarex.pay.util.showDialogOk
import id.weltarex.pay.util.withArgs
import kotlinx.android.synthetic.main.payment_direction_fm.*

class PaymentDirectionFm : BaseFragment<PaymentDirectionVM>() {

    // It is lateinit, so initiateSuccessDialog must assign it before the confirmSuccess observer
    // or the dialog's own click listener reads it, or access throws.
    lateinit var successDialog: Dialog
    override fun resLayout(): Int {
        return R.layout.payment_direction_fm
    }

    override fun setupViews() {
        (requireActivity() as AppCompatActivity).supportActionBar?.title =
            getString(R.string.payment)
        // The host must be PpobActivity or PpobDetailActivity, because any other activity reaches
        // the else branch and fails the cast.
        if(requireActivity() is PpobActivity) (requireActivity() as PpobActivity).setupToolbarStyle(true)
        else (requireActivity() as PpobDetailActivity).setupToolbarStyle(true)

        initiateSuccessDialog()

        btn_submit.setOnClickListener {
            // Taps are ignored while a confirmation is in flight. A null value counts as idle, so
            // the first tap goes through.
            if(myVm.btnRequesting.value != true) {
                myVm.confirmPayment()

            }

        }
        tv_copy_amount.setOnClickListener {
            // Turns the formatted amount shown on screen back into a number and drops the
            // fraction, so only a whole value is copied.
            val amount = convertRpToDouble(tv_amount.text.toString()).toInt().toString()
            copyText(amount)
        }
        btn_help_chat.setOnClickListener {
            openWhatsApp(requireActivity(), myVm.waPhone, myVm.waMessage)
        }

        tv_copy_norek.setOnClickListener {
            copyText(tv_norek.text.toString())
        }
        setData()
    }

    fun copyText(text: String) {
        val clipboard =
            requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("", text)
        clipboard.setPrimaryClip(clip)

        // Reports the copy through the view model's eventMessage rather than directly from the
        // fragment.
        myVm.eventMessage.value = "Text berhasil disalin"
    }

    override fun obtainVm(): PaymentDirectionVM {
        val pVm = obtainViewModel(this, PaymentDirectionVM::class.java)

        // An empty refCode selects the in-activity top-up flow, while any other value selects the
        // return-result path in onBack and the dialog.
        pVm.refCode =
            activity?.intent?.getStringExtra("extra-ref-code") ?: ""

        // If the argument is missing, topupBalanceResponse is left as it was, so setData shows
        // nothing.
        val topupData = arguments?.getString(ARGS_TOPUP_RESPONSE, "") ?: ""
        if (topupData.isNotEmpty()) {
            pVm.topupBalanceResponse =
                Gson().fromJson(topupData, TopupBalanceResponse::class.java)
        }
        pVm.updateTimer.observe(viewLifecycleOwner, Observer {
            tv_payment_timer.text = it ?: ""
        })
        pVm.updateData.observe(viewLifecycleOwner, Observer {
            // Each non-null emission redraws every field and restarts the countdown through
            // setData.
            if(it != null) setData()
        })

        pVm.btnRequesting.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                pb_btn.visibility =
                    if (it) View.VISIBLE else View.GONE
                // The label is cleared while loading so that only pb_btn shows on the button.
                btn_submit.text =
                    if (it) "" else getString(R.string.already_pay)
            }
        })
        pVm.confirmSuccess.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // The isShowing check stops repeated emissions from stacking duplicate dialogs.
                if (!successDialog.isShowing) successDialog.show()
            }
        })
        pVm.isRequesting.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                pb_page.visibility =
                    if (it) View.VISIBLE else View.GONE
            }
        })
        return pVm
    }


    override fun onBack(): Boolean {
        // Without a refCode, this pops every entry up to and including the one tagged with
        // TopupBalanceFm's simple name, and the method returns false. With a refCode, the method
        // returns true and the stack is left untouched.
        if(myVm.refCode.isEmpty()) {
            val fm = (requireActivity() as AppCompatActivity).supportFragmentManager
            fm.popBackStack(TopupBalanceFm::class.simpleName, POP_BACK_STACK_INCLUSIVE)
        }
        return myVm.refCode.isNotEmpty()
    }

    fun setData() {
        if (myVm.topupBalanceResponse != null) {
            tv_norek.text = myVm.topupBalanceResponse?.topupMethod?.accountNumber ?: ""
            tv_account_name.text = myVm.topupBalanceResponse?.topupMethod?.accountName ?: ""
            imgv_bank.loadImage(myVm.topupBalanceResponse?.topupMethod?.image ?: "")
            tv_amount.text =
                convertToRupiah((myVm.topupBalanceResponse?.amount ?: 0.0), isWithRp = false)
            // Fills the "#" placeholder with the unique code as a whole number, so 123.0 becomes
            // "123".
            tv_unique_code.text = getString(R.string.already_with_unique_code).replace(
                "#",
                (myVm.topupBalanceResponse?.uniqueCode ?: 0.0).toInt().toString()
            )
            tv_how_to.text = myVm.topupBalanceResponse?.topupMethod?.instruction
            // Gives the milliseconds left until expiry. If expiredAt is ten minutes ahead this is
            // about 600000, and a past expiry gives a negative value.
            val expiredCountdown =
                dateFromTimeString(
                    myVm.topupBalanceResponse?.expiredAt ?: "",
                    "yyyy-MM-dd HH:mm:ss",
                    true
                ).time - System.currentTimeMillis()
            myVm.initiateCountdown(expiredCountdown)
        }
    }

    fun initiateSuccessDialog() {
        successDialog = requireContext().showDialogOk(
            getString(R.string.wait_for_verif),
            View.OnClickListener {
                successDialog.dismiss()
                // The top-up flow replaces its own screens with transaction history, while a
                // refCode caller gets RESULT_OK and the activity goes back.
                if(myVm.refCode.isEmpty()) {
                    val fm = (requireActivity() as AppCompatActivity).supportFragmentManager
                    fm.popBackStack(
                        TopupBalanceFm::class.simpleName,
                        POP_BACK_STACK_INCLUSIVE
                    )
                    replaceFragmentInActivityWithBackStack(
                        TrxHistoryFm.newInstance(),
                        R.id.frame_container
                    )
                }
                else {
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.onBackPressed()
                }
            }
        ).first()
    }

    companion object {

        const val ARGS_TOPUP_RESPONSE = "args-topup-response"

        /**
         * A null response yields a fragment without the argument, so obtainVm leaves the response
         * unset.
         */
        fun newInstance(topupBalanceResponse: TopupBalanceResponse?= null): PaymentDirectionFm {
            return PaymentDirectionFm().withArgs {
                if(topupBalanceResponse != null) putString(
                    ARGS_TOPUP_RESPONSE,
                    Gson().toJson(topupBalanceResponse)
                )
            }
        }
    }
}
