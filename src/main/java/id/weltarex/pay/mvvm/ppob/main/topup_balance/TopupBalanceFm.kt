/*
 * Handles the balance top-up form: the user types an amount and picks one payment method from a
 * list. The ViewModel supplies the methods, loading flags, terms text and a request result, and a
 * non-null result opens PaymentDirectionFm on the back stack. onItemChecked keeps a single
 * selection by unchecking the index stored in the ViewModel, then copies that method's id and
 * minimum deposit into it. validation() enables submit only when an amount is present, it reaches
 * the minimum, and a method is chosen. The updateBanks observer uses bankOptionAdapter, which
 * setupViews initialises, so the adapter must exist before any banks arrive.
 */
package id.weltarex.pay.mvvm.ppob.main.topup_balance

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

import id.weltarex.pay.R
import id.weltarex.pay.base.BaseFragment
import id.weltarex.pay.listener.BankOptionListener
import id.weltarex.pay.mvvm.ppob.main.PpobActivity
import id.weltarex.pay.util.obtainViewModel
import id.weltarex.pay.util.replaceFragmentInActivityWithBackStack
import id.weltarex.pay.util.convertToRupiah
import id.weltarex.pay.util.convertToNominal

import androidx.recyclerview.widget.RecyclerView

class TopupBalanceFm : BaseFragment<TopupBalanceVM>(), BankOptionListener {

    companion object {
        fun newInstance(): TopupBalanceFm {
            return TopupBalanceFm()
        }
    }

    /**
     * lateinit; assigned in setupViews.
     */
    lateinit var bankOptionAdapter: BankOptionAdapter
    override fun obtainVm(): TopupBalanceVM =
        obtainViewModel(this, TopupBalanceVM::class.java).apply {
            // A new list replaces every item and automatically selects the first method.
            updateBanks.observe(viewLifecycleOwner) {
                if (it != null) {
                    bankOptionAdapter.replaceAll(it)
                    onItemChecked(0)
                }
            }
            isRequesting.observe(viewLifecycleOwner) {
                if (it != null) {
                    requireView().findViewById<ProgressBar>(R.id.pb_page).isVisible = it
                }
            }
            tncReq.observe(viewLifecycleOwner) {
                if (it != null) {
                    // The terms spinner is visible only while the terms are loading.
                    requireView().findViewById<ProgressBar>(R.id.pb_tnc).isGone = !it
                }
            }
            topupTnc.observe(viewLifecycleOwner) {
                requireView().findViewById<TextView>(R.id.tv_how_to).text = it ?: ""
            }
            btnRequesting.observe(viewLifecycleOwner) {
                if (it != null) {
                    requireView().findViewById<ProgressBar>(R.id.pb_btn).isGone = !it
                    // The label is cleared during a request so only the spinner shows on the
                    // button.
                    requireView().findViewById<MaterialButton>(R.id.btn_submit).text =
                        if (it) "" else getString(R.string.next)
                }
            }
            topupRequestResult.observe(viewLifecycleOwner) {
                if (it != null) {
                    this@TopupBalanceFm.replaceFragmentInActivityWithBackStack(
                        PaymentDirectionFm.newInstance(it),
                        R.id.frame_container
                    )
                }
            }
        }

    override fun resLayout(): Int = R.layout.topup_balance_fm

    override fun onItemChecked(position: Int) {
        // Out-of-range positions are ignored; for example, an empty bank list makes the automatic
        // onItemChecked(0) do nothing.
        if (position < bankOptionAdapter.mData.size) {
            bankOptionAdapter.mData[position].checked = true
            bankOptionAdapter.notifyItemChanged(position)
            // The previous item is cleared only if one exists (-1 means none), differs from the
            // new one, and is still in range. Example: prevChecked 2 and a tap on 0 checks item 0,
            // unchecks item 2, and stores 0.
            if (myVm.prevChecked > -1 && myVm.prevChecked != position && myVm.prevChecked < bankOptionAdapter.mData.size) {
                bankOptionAdapter.mData[myVm.prevChecked].checked = false
                bankOptionAdapter.notifyItemChanged(myVm.prevChecked)
            }
            myVm.methodId = bankOptionAdapter.mData[position].id
            myVm.minimumDeposit = bankOptionAdapter.mData[position].minimumDeposit
            requireView().findViewById<TextView>(R.id.tv_min_deposit).text =
                convertToRupiah(myVm.minimumDeposit, false)
            myVm.prevChecked = position
            validation()
        }
    }

    fun validation() {
        // The amount is stored with dots as separators, so they are stripped before parsing;
        // "50.000" becomes 50000.0 and is compared with minimumDeposit.
        requireView().findViewById<MaterialButton>(R.id.btn_submit).isEnabled =
            myVm.amount.isNotEmpty() && myVm.amount.replace(".", "")
                .toDouble() >= myVm.minimumDeposit && myVm.prevChecked > -1
    }

    override fun setupViews() {
        (requireActivity() as AppCompatActivity).supportActionBar?.title =
            getString(R.string.topup_balance)
        (requireActivity() as PpobActivity).setupToolbarStyle(false)
        requireView().findViewById<TextView>(R.id.edt_nominal)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Reformatting rewrites the text, so the caret is moved back to the end each
                    // time.
                    requireView().findViewById<TextInputEditText>(R.id.edt_nominal)
                        .setSelection(requireView().findViewById<TextInputEditText>(R.id.edt_nominal).length())
                    // Calling setText makes this watcher fire again with the formatted text.
                    // Because that text now equals amount, no second setText happens and the cycle
                    // stops.
                    if (!s.isNullOrEmpty() && myVm.amount != s.toString()) {
                        myVm.amount = s.toString().replace(".", "").toDouble().convertToNominal()
                        requireView().findViewById<TextInputEditText>(R.id.edt_nominal)
                            .setText(myVm.amount)
                    } else if (s.isNullOrEmpty()) {
                        // Clearing the field resets amount, so validation disables submit.
                        myVm.amount = ""
                    }
                    validation()
                }
            })
        bankOptionAdapter = BankOptionAdapter(arrayListOf(), this)
        requireView().findViewById<RecyclerView>(R.id.rv_bank_opt).adapter = bankOptionAdapter
        // With no animator, notifyItemChanged on selection swaps rows without the default change
        // animation.
        requireView().findViewById<RecyclerView>(R.id.rv_bank_opt).itemAnimator = null
        requireView().findViewById<MaterialButton>(R.id.btn_submit).setOnClickListener {
            // Taps are ignored while a top-up request is already in flight.
            if (myVm.btnRequesting.value != true) myVm.topupBalance()
        }
        // Sets the initial button state; the amount starts empty, so submit starts disabled.
        validation()
    }
}
