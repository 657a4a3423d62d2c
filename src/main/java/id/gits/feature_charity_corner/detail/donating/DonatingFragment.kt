/*
 * Collects a donation amount and, for a guest, a name, email and phone, then hands off to a
 * payment screen. onCreateView gets the DonatingViewModel and binds its login state and warning
 * texts to the layout. setupView wires the switch, login link and Next button. A valid Next opens
 * PaymentOptionSheet, whose choice returns through onActivityResult with request 233. A login-only
 * option with no login sends the user to login; otherwise the option id is stored and the
 * container is replaced with a PaymentFragment built from the field values.
 */
package id.gits.feature_charity_corner.detail.donating

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.gson.Gson
import com.jakewharton.rxbinding3.widget.textChanges
import id.ac.unpad.profolio.util.ext.hideKeyboard
import id.ac.unpad.profolio.util.ext.navigatorImplicit
import id.co.lorridex.gitsutils.data.model.PaymentOption
import id.co.lorridex.gitsutils.dialog.PaymentOptionSheet
import id.co.lorridex.gitsutils.extensions.postEventBundle
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivityWithBackStack
import id.co.lorridex.gitsutils.mvvm.payment.PaymentFragment
import id.co.lorridex.gitsutils.widget.AmountEditText
import id.gits.feature_charity_corner.CharityActivity
import id.gits.feature_charity_corner.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DonatingFragment : Fragment() {
    companion object {
        fun newInstance() = DonatingFragment()
    }

    private lateinit var viewModel: DonatingViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        viewModel = obtainVm().apply {
            // Reads the charity id from the hosting activity's intent; 0 is used when the extra is
            // absent.
            charityId = requireActivity().intent.getIntExtra("args-charity_id", 0)
            isLoggedIn().observe(viewLifecycleOwner, Observer {
                it?.let {
                    // True hides the identity block, false shows it; a null value leaves it
                    // unchanged.
                    requireView().findViewById<LinearLayout>(R.id.lin_identity).visibility = if (it) View.GONE else View.VISIBLE
                }
            })
            tvNominalWarn.observe(viewLifecycleOwner, Observer {
                requireView().findViewById<TextView>(R.id.tv_warn_nominal).text = it ?: ""
            })
            tvNameWarn.observe(viewLifecycleOwner, Observer {
                requireView().findViewById<TextView>(R.id.tv_warn_nama).text = it ?: ""
                // A null or empty warning restores the normal field background; any text switches
                // it to the error background. The email and phone observers follow the same rule.
                requireView().findViewById<EditText>(R.id.edt_fname).setBackgroundResource(if(it.isNullOrEmpty()) R.drawable.bg_field_auth else R.drawable.bg_field_auth_error)
            })
            tvEmailWarn.observe(viewLifecycleOwner, Observer {
                requireView().findViewById<TextView>(R.id.tv_warn_email).text = it ?: ""
                requireView().findViewById<EditText>(R.id.edt_email).setBackgroundResource(if(it.isNullOrEmpty()) R.drawable.bg_field_auth else R.drawable.bg_field_auth_error)
            })
            tvHpWarn.observe(viewLifecycleOwner, Observer {
                requireView().findViewById<TextView>(R.id.tv_warn_hp).text = it ?: ""
                requireView().findViewById<EditText>(R.id.edt_hp).setBackgroundResource(if(it.isNullOrEmpty()) R.drawable.bg_field_auth else R.drawable.bg_field_auth_error)
            })
        }
        return inflater.inflate(R.layout.donating_fragment, container, false)
    }

    /**
     * ViewModelProviders.of(this) gives back the same instance for this fragment, so later calls
     * in onActivityResult reuse the model set up in onCreateView.
     */
    fun obtainVm(): DonatingViewModel {
        viewModel = ViewModelProviders.of(this).get(DonatingViewModel::class.java)
        return viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 233 is the target request code set in getPaymentOptionFm; the chosen option arrives as
        // JSON in "payment-opt".
        if (requestCode == 233 && data != null) {
            val option = Gson().fromJson<PaymentOption>(data.getStringExtra("payment-opt")
                    ?: "", PaymentOption::class.java)
            (requireActivity() as CharityActivity).fireAnalytic?.postEventBundle(requireActivity(),
                    "tap_payment_method", "${option.id}")
            if (option.shouldLogin) {
                // When login is needed and missing, no option id is stored, so the user has to
                // choose a payment option again after logging in.
                if (!viewModel.hasLoggedIn()) login() else {
                    obtainVm().selectedPaymentOption = option.id
                    openPaymentWebview()
                }
            } else {
                obtainVm().selectedPaymentOption = option.id
                openPaymentWebview()
            }
        }
    }

    /**
     * The payment fragment is built from the current field values before they are reset. Clearing
     * first would send an amount of "0" and empty identity fields.
     */
    fun openPaymentWebview() {
        (requireActivity() as CharityActivity).replaceFragmentInActivityWithBackStack(setResultFromPayment(), R.id.frame_container)
        // The amount resets to "0" rather than empty, matching the rule kept by observeSearchEdt.
        requireView().findViewById<AmountEditText>(R.id.edt_amount).setText("0")
        requireView().findViewById<EditText>(R.id.edt_fname).text.clear()
        requireView().findViewById<EditText>(R.id.edt_email).text.clear()
        requireView().findViewById<EditText>(R.id.edt_hp).text.clear()
    }

    fun login() {
        // Opens the auth screen by class name with request code 247 and the "is-login-first" flag.
        requireActivity().navigatorImplicit("id.gits.auth.AuthActivity", 247, false) { putExtra("is-login-first", true) }
    }

    /**
     * Uses the same trimmed name, email and phone as validateFields. The amount is passed
     * untrimmed.
     */
    fun setResultFromPayment(): Fragment {
        return PaymentFragment.newInstance(viewModel.getPaymentModel(
                requireView().findViewById<AmountEditText>(R.id.edt_amount).text.toString(),
                requireView().findViewById<EditText>(R.id.edt_fname).text.toString().trim(),
                requireView().findViewById<EditText>(R.id.edt_email).text.toString().trim(),
                requireView().findViewById<EditText>(R.id.edt_hp).text.toString().trim())
                , 4)
    }

    fun setupView() {
        viewModel.checkIsLoggedIn()
        val activity = requireActivity() as CharityActivity
        activity.setupToolbarDetail(getString(R.string.donasi))
        // Every toggle logs an analytics event and stores the anonymous flag on the view model.
        requireView().findViewById<Switch>(R.id.switch_anonym).setOnCheckedChangeListener { _, isChecked ->
            (requireActivity() as CharityActivity).fireAnalytic?.postEventBundle(requireActivity(), "switch_anonim_charity", "")
            viewModel.anonym = isChecked
        }
        observeSearchEdt()
        requireView().findViewById<TextView>(R.id.tv_login).setOnClickListener { login() }
        requireView().findViewById<Button>(R.id.btn_next).setOnClickListener {
            // Ignores taps that arrive once the fragment is no longer attached.
            if (this.activity != null && this.isAdded) {
                (requireActivity() as CharityActivity).fireAnalytic?.postEventBundle(requireActivity(), "tap_payment_charity", "")
                if (view != null) {
                    requireActivity().hideKeyboard(requireView())
                }
                // The payment sheet opens only when validation passes. Failures are shown through
                // the warning observers set up in onCreateView.
                if (viewModel.validateFields(requireView().findViewById<AmountEditText>(R.id.edt_amount).text.toString(), requireView().findViewById<EditText>(R.id.edt_fname).text.toString().trim(), requireView().findViewById<EditText>(R.id.edt_email).text.toString().trim(), requireView().findViewById<EditText>(R.id.edt_hp).text.toString().trim())) {
                    choosePaymentOpt()
                }
            }
        }
    }

    private fun choosePaymentOpt() {
        // The tag check stops a fast double tap from stacking a second sheet.
        if (requireActivity().supportFragmentManager.findFragmentByTag("PaymentOptionSheet") == null) {
            getPaymentOptionFm().show(requireActivity().supportFragmentManager, "PaymentOptionSheet")
        }
    }

    fun getPaymentOptionFm() = PaymentOptionSheet().apply {
        isCancelable = true
        // Setting the target fragment sends the sheet's result back to onActivityResult with code
        // 233.
        setTargetFragment(this@DonatingFragment, 233)
    }

    @SuppressLint("CheckResult")
    private fun observeSearchEdt() {
        val edtAmount = requireView().findViewById<AmountEditText>(R.id.edt_amount)
        // Watches every change to the amount text, starting with the value it holds when
        // subscribed.
        edtAmount.textChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isNotEmpty()) {
                        // Drop a leading zero once another digit is typed
                        if (it.length > 1 && it.first() == '0') {
                            // Example: the field shows "0" and the user types 5, giving "05". The
                            // length is 2 and the first character is '0', so the text becomes "5".
                            requireView().findViewById<AmountEditText>(R.id.edt_amount).setText(it.last().toString())
                        }
                    } else {
                        // Emptying the field puts "0" back. That new "0" has length 1, so the next
                        // emission changes nothing.
                        requireView().findViewById<AmountEditText>(R.id.edt_amount).setText("0")
                    }
                }, {
                    // errors are ignored
                })
    }

}
