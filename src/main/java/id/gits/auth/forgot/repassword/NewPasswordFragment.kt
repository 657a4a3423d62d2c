/*
 * Screen where the user enters a reset code and a new password, driven by two view models: the
 * activity's shared one (resend request, messages, resend success, email) and this fragment's own
 * NewPasswordViewModel (button state, countdown, success dialog). The view model is fetched and
 * all observers are registered before the layout is inflated. The 5-minute countdown starts right
 * away. When it ends, the resend link appears, and a successful resend restarts the countdown.
 * Next validates the fields locally and only calls changePassword when the check returns 0. A
 * success message fills and shows a dialog whose OK button closes the activity.
 */
package id.gits.auth.forgot.repassword

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import id.ac.unpad.profolio.util.ext.hideKeyboard
import id.ac.unpad.profolio.util.ext.showDialogOk
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.gits.auth.R
import id.gits.auth.forgot.ForgotActivity

class NewPasswordFragment : Fragment() {

    companion object {
        fun newInstance() = NewPasswordFragment()
    }

    private var dialogView: View? = null
    private var mInfoDialog: Dialog? = null
    /**
     * Set by obtainVM, which runs in onCreateView, so the forgotSuccess observer and the click
     * handlers can use it.
     */
    private lateinit var viewModel: NewPasswordViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        (requireActivity() as ForgotActivity).obtainVM().run {
            // LiveData delivers only once the view lifecycle is started, which is after the layout
            // below is returned, so requireView is valid in these callbacks.
            isRequesting.observe(viewLifecycleOwner, Observer {
                if (it!=null) {
                    // true shows the spinner and hides the resend link, false does the reverse,
                    // and null is ignored.
                    requireView().findViewById<ProgressBar>(R.id.progbar_forgot).visibility = if (it == true) View.VISIBLE else View.GONE
                    requireView().findViewById<TextView>(R.id.tv_resend).visibility = if (it == true) View.GONE else View.VISIBLE
                }
            })
            getEventGlobalMessage().observe(viewLifecycleOwner, Observer {
                if (!it.isNullOrEmpty()) {
                    view?.showSnackbarDefault(it, Snackbar.LENGTH_SHORT)
                }
            })
            // A successful resend shows the counter and the warning (the warning copies the
            // counter's VISIBLE), restarts the countdown and hides the resend link.
            forgotSuccess.observe(viewLifecycleOwner, Observer{
               requireView().findViewById<View>(R.id.tv_counter).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.tv_warn_resend).visibility = requireView().findViewById<View>(R.id.tv_counter).visibility
                // viewModel is assigned by the obtainVM call just below before this callback can
                // fire.
                viewModel.startTimer()
                requireView().findViewById<View>(R.id.tv_resend).visibility = View.GONE
            })
        }
        obtainVM().run {
            isRequesting.observe(viewLifecycleOwner, Observer {
                if (it!=null)
                    // The button label is cleared while a change request runs and restored
                    // afterwards.
                    requireView().findViewById<Button>(R.id.btn_next).text = if (it == true) "" else getString(R.string.next)
            })
            successChanged.observe(viewLifecycleOwner, Observer {
                // Skips the message if the dialog is already up. If initiate has not run, the
                // dialog is null and nothing is shown.
                if (mInfoDialog?.isShowing != true) {
                    dialogView?.findViewById<TextView>(R.id.tv_desc_showcase)?.text = it ?: ""
                    mInfoDialog?.show()
                }
            })
            // Receives the remaining time formatted as minutes:seconds, for example "4:59".
            timerUpdate.observe(viewLifecycleOwner, Observer {
                if (!it.isNullOrEmpty())
                    requireView().findViewById<TextView>(R.id.tv_counter).text = it
            })
            // The countdown has finished: the counter is hidden, and the warning copies that GONE,
            // so only the resend link remains.
            enableResend.observe(viewLifecycleOwner, Observer {
                requireView().findViewById<View>(R.id.tv_counter).visibility = View.GONE
                requireView().findViewById<View>(R.id.tv_resend).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.tv_warn_resend).visibility = requireView().findViewById<View>(R.id.tv_counter).visibility
            })
            getEventGlobalMessage().observe(viewLifecycleOwner, Observer {
                if (!it.isNullOrEmpty()) {
                    view?.showSnackbarDefault(it, Snackbar.LENGTH_SHORT)
                }
            })
            // Each new view restarts the countdown from 5 minutes.
            startTimer()
        }

        return inflater.inflate(R.layout.new_password_fragment, container, false)
    }

    /**
     * Scoped to this fragment, so the same instance survives configuration changes; it is cached
     * in viewModel on every call.
     */
    fun obtainVM(): NewPasswordViewModel {
        return ViewModelProviders.of(this).get(NewPasswordViewModel::class.java).also {
            viewModel = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog must exist before a successChanged value arrives, and the views must exist
        // before setupViews attaches listeners.
        initiate()
        (requireActivity() as ForgotActivity).changeTitle("")
        setupViews()
    }

    fun initiate() {
        // OK closes the dialog and finishes the whole activity, ending the flow.
        val listener = View.OnClickListener {
            mInfoDialog?.dismiss()
            requireActivity().finish()
        }
        // The helper returns the dialog first and its content view last
        val dialogViews = requireContext().showDialogOk(
            getString(R.string.notif_change_password), listener
        )
        mInfoDialog = dialogViews.first() as Dialog
        dialogView = dialogViews.last() as View
    }

    override fun onPause() {
        super.onPause()
    }

    private fun setupViews() {
        // Resending is delegated to the activity's view model, whose isRequesting and
        // forgotSuccess events drive the observers above.
        requireView().findViewById<View>(R.id.tv_resend).setOnClickListener {
            if (view != null) requireActivity().hideKeyboard(requireView())
            (requireActivity() as ForgotActivity).obtainVM().forgotPassword()
        }
        requireView().findViewById<View>(R.id.btn_next).setOnClickListener {
            if (view != null) requireActivity().hideKeyboard(requireView())
            // The result is 0 when every rule passes, otherwise the string resource id of the
            // first rule that failed.
            val resValidasi = viewModel.validateFields(
                requireView().findViewById<TextInputEditText>(R.id.edt_unique_code).text.toString().trim(),
                requireView().findViewById<TextInputEditText>(R.id.edt_password).text.toString().trim(),
                requireView().findViewById<TextInputEditText>(R.id.edt_repassword).text.toString().trim()
            )
            // Each case marks the failing field and clears the other two so errors from an earlier
            // attempt disappear.
            if (resValidasi!=0) {
                when (resValidasi) {
                    R.string.validasi_min_pwd -> {
                        requireView().findViewById<TextInputLayout>(R.id.til_new_pwd).error = getString(resValidasi)
                        requireView().findViewById<TextInputLayout>(R.id.til_unique).error = ""
                        requireView().findViewById<TextInputLayout>(R.id.til_new_repwd).error = ""
                    }
                    R.string.validasi_pwd_repwd_not_match -> {
                        requireView().findViewById<TextInputLayout>(R.id.til_new_repwd).error = getString(resValidasi)
                        requireView().findViewById<TextInputLayout>(R.id.til_unique).error = ""
                        requireView().findViewById<TextInputLayout>(R.id.til_new_pwd).error = ""
                    }
                    R.string.unique_code_validate -> {
                        requireView().findViewById<TextInputLayout>(R.id.til_unique).error = getString(resValidasi)
                        requireView().findViewById<TextInputLayout>(R.id.til_new_pwd).error = ""
                        requireView().findViewById<TextInputLayout>(R.id.til_new_repwd).error = ""
                    }
                    // Only empty fields are flagged. For example, code "abc" with both passwords
                    // blank clears the code error and flags both password fields.
                    R.string.validasi_each_field -> {
                        requireView().findViewById<TextInputLayout>(R.id.til_unique).error = if (requireView().findViewById<TextInputEditText>(R.id.edt_unique_code).text.toString().trim().isEmpty()) getString(
                            resValidasi
                        ) else ""
                        requireView().findViewById<TextInputLayout>(R.id.til_new_pwd).error = if (requireView().findViewById<TextInputEditText>(R.id.edt_password).text.toString().trim().isEmpty()) getString(resValidasi) else ""
                        requireView().findViewById<TextInputLayout>(R.id.til_new_repwd).error = if (requireView().findViewById<TextInputEditText>(R.id.edt_repassword).text.toString().trim().isNotEmpty()) "" else getString(resValidasi)
                    }
                }
            } else {
                // Input is valid, so every error is cleared before the request is sent with the
                // email held by the activity's view model.
                requireView().findViewById<TextInputLayout>(R.id.til_unique).error = ""
                requireView().findViewById<TextInputLayout>(R.id.til_new_pwd).error = ""
                requireView().findViewById<TextInputLayout>(R.id.til_new_repwd).error = ""
                viewModel.changePassword(
                    (requireActivity() as ForgotActivity).obtainVM().email,
                    requireView().findViewById<TextInputEditText>(R.id.edt_password).text.toString().trim(),
                    requireView().findViewById<TextInputEditText>(R.id.edt_repassword).text.toString().trim(),
                    requireView().findViewById<TextInputEditText>(R.id.edt_unique_code).text.toString().trim()
                )
            }
        }
    }
}
