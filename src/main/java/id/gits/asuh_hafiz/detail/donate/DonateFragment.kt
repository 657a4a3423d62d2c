/*
 * Shows the donation form, binds it to DonateViewModel and carries the user from form validation
 * to the payment screen. The donate action validates the fields and then opens a payment option
 * sheet. The sheet's choice comes back through onActivityResult as JSON under request code 233. If
 * that option needs login and there is no login yet, the login screen opens instead. Otherwise the
 * payment fragment replaces this one in frame_container and the form is cleared. obtainVm has to
 * run before anything reads viewModel, because it is what assigns that lateinit field.
 */
package id.gits.asuh_hafiz.detail.donate

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.jakewharton.rxbinding3.widget.textChanges
import id.ac.unpad.profolio.util.ext.hideKeyboard
import id.ac.unpad.profolio.util.ext.navigatorImplicit
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.data.model.PaymentOption
import id.co.lorridex.gitsutils.dialog.PaymentOptionSheet
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivityWithBackStack
import id.co.lorridex.gitsutils.extensions.postEventBundle
import id.co.lorridex.gitsutils.mvvm.payment.PaymentFragment
import id.gits.asuh_hafiz.AsuhHafizActivity
import id.gits.asuh_hafiz.R
import id.gits.asuh_hafiz.databinding.DonateFragmentBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DonateFragment : Fragment(), DonateUserActionListener {

  private lateinit var mViewDataBinding: DonateFragmentBinding
  private lateinit var viewModel: DonateViewModel

  companion object {
    fun newInstance() = DonateFragment()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    mViewDataBinding = DonateFragmentBinding.inflate(inflater, container, false)

    with(obtainVm()) {
      // The hafiz id comes from the host activity's intent; it is 0 when the extra is missing or
      // the fragment has no activity.
      hafizId = activity?.intent?.getIntExtra("intent-hafiz-id", 0) ?: 0
      // The user counts as logged in when the stored user token is non-empty.
      loggedIn.set(dataRepository.userToken.isNotEmpty())
      // Observing with the view lifecycle owner drops the observer when the view is destroyed;
      // each non-null message is shown as a short snackbar.
      message.observe(viewLifecycleOwner, Observer {
        it?.let { mViewDataBinding.root.showSnackbarDefault(it, Snackbar.LENGTH_SHORT) }
      })
    }

    mViewDataBinding.apply {
      vm = viewModel
      listener = this@DonateFragment
    }

    (requireActivity() as AsuhHafizActivity).changeToolbarTitle(getString(R.string.donasi_titik))

    return mViewDataBinding.root
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // 233 is the request code set on the sheet in getPaymentOptionFm; results that carry no data
    // are ignored.
    if (requestCode == 233 && data != null) {
      val json = data.getStringExtra("payment-opt") ?: ""
      val obj = Gson().fromJson<PaymentOption>(json, PaymentOption::class.java)
      (requireActivity() as AsuhHafizActivity).fireAnalytic?.postEventBundle(requireActivity(), "tap_payment_method", obj.id.toString())
      // Options that don't need login go straight to payment; the others go to payment only when a
      // user token exists.
      if (!obj.shouldLogin) {
        obtainVm().selectedPaymentId = obj.id
        openPaymentWebview()
      } else {
        // if user is not already logged in, user must log in first before donate
        if (!viewModel.hasLoggedIn()) {
          // The chosen id is not kept on this path, and only request 233 is handled here, so the
          // user picks the option again after logging in.
          login()
        } else {
          obtainVm().selectedPaymentId = obj.id
          openPaymentWebview()
        }
      }
    }
  }

  /**
   * The payment fragment is built first because setResultFromPayment reads the form fields;
   * resetting them before that would send the cleared values.
   */
  private fun openPaymentWebview() {
    (requireActivity() as AppCompatActivity).replaceFragmentInActivityWithBackStack(setResultFromPayment(), R.id.frame_container)
    (requireActivity() as AsuhHafizActivity).changeToolbarTitle(getString(R.string.donasi_titik))
    viewModel.apply {
      // The amount resets to "0" rather than empty, the same fallback used by the amount watcher
      // and by erase.
      bAmountField.set("0")
      bDonator.set("")
      bEmail.set("")
      bPhone.set("")
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupView()
  }

  fun setupView() {
    mViewDataBinding.apply {
      swithAnonym.setOnCheckedChangeListener { _, isChecked ->
        viewModel.isAnonymous.set(isChecked)
        (requireActivity() as AsuhHafizActivity).fireAnalytic?.postEventBundle(requireActivity(), "switch_anonim_hafiz", if (isChecked) "1" else "0")
      }
    }

    observeSearchEdt()
  }

  override fun choosePaymentOpt() {
    // The tag lookup stops repeated taps from stacking a second sheet.
    if (requireActivity().supportFragmentManager.findFragmentByTag("PaymentOptionSheet") == null) {
      getPaymentOptionFm().show(requireActivity().supportFragmentManager, "PaymentOptionSheet")
    }
  }

  fun getPaymentOptionFm() : PaymentOptionSheet {
    val dialogFragment = PaymentOptionSheet()
    dialogFragment.isCancelable = true
    // Targeting this fragment with 233 routes the sheet's result back to onActivityResult above.
    dialogFragment.setTargetFragment(this, 233)
    return dialogFragment
  }

  // A leading zero is replaced by the last typed digit; an emptied field falls back to "0"
  private fun observeSearchEdt() {
    mViewDataBinding.edtAmount.textChanges()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe({
          if (it.isNotEmpty()) {
            // For example, a field holding "0" becomes "05" when 5 is typed; since it starts with
            // '0', it is replaced with "5".
            if (it.first().toString() == "0") {
              viewModel.bAmountField.set(it.last().toString())
            }
          } else {
            viewModel.bAmountField.set("0")
          }
        }, {

        })
  }

  /**
   * Erase drops the last character, so "1500" becomes "150", while a single character such as "7"
   * becomes "0" rather than empty.
   */
  override fun erase() {
    if ((viewModel.bAmountField.get() ?: "0").length > 1) {
      viewModel.bAmountField.set(
          (viewModel.bAmountField.get() ?: "0").substring(
              0, (viewModel.bAmountField.get() ?: "0").lastIndex
          )
      )
    } else {
      viewModel.bAmountField.set("0")
    }
  }

  override fun login() {
    // Opens the auth screen by its action name with request code 247 and asks it to show login
    // first.
    requireActivity().navigatorImplicit("id.gits.auth.AuthActivity", 247, false) {
      putExtra("is-login-first", true)
    }
  }

  override fun donate() {
    (requireActivity() as AsuhHafizActivity).fireAnalytic?.postEventBundle(requireActivity(), "tap_payment")
    // Stops when the fragment is no longer attached, before the keyboard is hidden or the sheet is
    // shown.
    if (activity == null || !isAdded) return
    requireActivity().hideKeyboard(mViewDataBinding.root)
    if (viewModel.validateFields()) {
      choosePaymentOpt()
    }
  }

  fun setResultFromPayment() : Fragment {
    // The event id is read from the host activity's intent and is 0 when absent.
    return PaymentFragment.newInstance(
        viewModel.getPaymentModel(requireActivity().intent.getIntExtra("event-id-intent", 0)),
        1
    )
  }

  fun obtainVm(): DonateViewModel {
    // The provider is scoped to this fragment, so repeated calls return the same instance and also
    // refresh the lateinit field.
    viewModel = ViewModelProviders.of(this).get(DonateViewModel::class.java)
    return viewModel
  }
}
