/*
 * Runs the email/password and Google sign-in screen hosted by AuthActivity, sending input to
 * LoginViewModel and reacting to its LiveData. onCreateView subscribes to the activity-wide model
 * (Google token and progress) and to this fragment's model (messages, success, progress) before
 * inflating. onViewCreated wires the click handlers, and onActivityCreated stores the messaging
 * token. Both progress observers toggle the same inputs, so a request from either path locks the
 * form. On success the activity finishes with RESULT_OK and a boolean extra.
 */
package id.gits.auth.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.messaging.FirebaseMessaging
import id.ac.unpad.profolio.util.ext.hideKeyboard
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivityWithBackStack
import id.gits.auth.AuthActivity
import id.gits.auth.R
import id.gits.auth.forgot.ForgotActivity
import id.gits.auth.register.RegisterFragment

class LoginFragment : Fragment(), LoginUserActionListener {

    /**
     * Assigned only inside obtainVm; the Google observer reads it directly, relying on the
     * obtainVm call later in onCreateView having run before any value is delivered.
     */
    private lateinit var viewModel: LoginViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        (requireActivity() as AuthActivity).changeTitle(getString(R.string.masuk))

        val globalModel = (requireActivity() as AuthActivity).obtainVm()
        globalModel.authGoogleSuccess.observe(viewLifecycleOwner, Observer {
            if (!it.isNullOrEmpty())
                // A non-empty Google token triggers a backend login with blank credentials,
                // passing 0 and "google" where the email path passes 1 and empty strings.
                viewModel.login("", "", 0, "google", it)
        })

        globalModel.requestingGoogle.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // requireView is safe here because view-lifecycle observers only fire once the
                // view has been inflated and started.
                requireView().findViewById<ProgressBar>(R.id.progbar_google).visibility = if (it) View.VISIBLE else View.GONE
                requireView().findViewById<MaterialButton>(R.id.btn_google_login).text =
                    if (it) "" else getString(R.string.masuk_dengan_google)
                requireView().findViewById<TextInputEditText>(R.id.edt_email).isEnabled = !it
                requireView().findViewById<TextInputEditText>(R.id.edt_password).isEnabled = !it
                requireView().findViewById<MaterialButton>(R.id.btn_google_login).isEnabled = !it
                requireView().findViewById<Button>(R.id.btn_login).isEnabled = !it
                requireView().findViewById<TextView>(R.id.tv_forgot).isClickable = !it
                requireView().findViewById<TextView>(R.id.btn_move_register).isClickable = !it
            }
        })

        val loginViewModel = obtainVm()
        loginViewModel.eventMessage.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                view?.showSnackbarDefault(it, Snackbar.LENGTH_SHORT)
            }
        })
        loginViewModel.eventLoginSuccess.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // The extra is the inverse of the emitted value, so true from the view model is
                // sent as false.
                requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("intent-socmed", !it))
                requireActivity().finish()
            }
        })
        loginViewModel.isRequesting.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                requireView().findViewById<ProgressBar>(R.id.progbar_login).visibility = if (it) View.VISIBLE else View.GONE
                requireView().findViewById<Button>(R.id.btn_login).text = if (it) "" else getString(R.string.masuk)
                requireView().findViewById<TextInputEditText>(R.id.edt_email).isEnabled = !it
                requireView().findViewById<TextInputEditText>(R.id.edt_password).isEnabled = !it
                requireView().findViewById<MaterialButton>(R.id.btn_google_login).isEnabled = !it
                requireView().findViewById<Button>(R.id.btn_login).isEnabled = !it
                requireView().findViewById<TextView>(R.id.tv_forgot).isClickable = !it
                requireView().findViewById<TextView>(R.id.btn_move_register).isClickable = !it
            }
        })
        // Inflation comes after the subscriptions; the observers first fire when the view
        // lifecycle starts, by which time this view exists.
        return inflater.inflate(R.layout.login_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        checkFirebaseToken()
    }

    /**
     * validateFields returns a string resource id naming the failure, or 0 when both trimmed
     * fields pass, and each branch sets or clears the two field errors to match.
     */
    override fun doLogin() {
        val valid = obtainVm().validateFields(
            requireView().findViewById<TextInputEditText>(R.id.edt_email).text.toString().trim(),
            requireView().findViewById<TextInputEditText>(R.id.edt_password).text.toString().trim()
        )
        when (valid) {
            // Only the empty field(s) get the message; for example, with the email blank and a
            // password typed, the email shows the error and the password error is cleared to "".
            R.string.validasi_each_field -> {
                requireView().findViewById<TextInputLayout>(R.id.til_pwd).error =
                    if (requireView().findViewById<TextInputEditText>(R.id.edt_password).text.toString().trim().isEmpty()) getString(
                        valid
                    ) else ""
                requireView().findViewById<TextInputLayout>(R.id.til_email).error =
                    if (requireView().findViewById<TextInputEditText>(R.id.edt_email).text.toString().trim().isEmpty()) getString(valid) else ""
            }
            R.string.validasi_email -> {
                requireView().findViewById<TextInputLayout>(R.id.til_pwd).error = ""
                requireView().findViewById<TextInputLayout>(R.id.til_email).error = getString(valid)
            }
            R.string.validasi_pwd -> {
                requireView().findViewById<TextInputLayout>(R.id.til_email).error = ""
                requireView().findViewById<TextInputLayout>(R.id.til_pwd).error = getString(valid)

            }
            // Validation passed, so both errors are cleared and the trimmed values are sent with
            // mode 1 and blank social fields.
            0 -> {
                requireView().findViewById<TextInputLayout>(R.id.til_email).error = ""
                requireView().findViewById<TextInputLayout>(R.id.til_pwd).error = ""
                obtainVm().login(
                    requireView().findViewById<TextInputEditText>(R.id.edt_email).text.toString().trim(),
                    requireView().findViewById<TextInputEditText>(R.id.edt_password).text.toString().trim(), 1, "", ""
                )
            }
            else -> {
            }
        }
    }

    /**
     * The token arrives asynchronously; only a successful, non-empty result is saved, and any
     * exception thrown while saving is printed rather than rethrown.
     */
    fun checkFirebaseToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            try {
                if (it.isSuccessful && it.result != null && !TextUtils.isEmpty(it.result)) {
                    obtainVm().dataRepository.saveDeviceToken(it.result!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }

    private fun setupViews() {
        requireView().findViewById<MaterialButton>(R.id.btn_google_login).setOnClickListener {
            (requireActivity() as AuthActivity).loginGoogle()
        }
        requireView().findViewById<TextView>(R.id.tv_forgot).setOnClickListener {
            ForgotActivity.startMyActivity(requireActivity())
        }
        requireView().findViewById<Button>(R.id.btn_login).setOnClickListener {
            if (view != null) {
                requireContext().hideKeyboard(requireView())
            }
            (requireActivity() as AuthActivity).logoutSession()
            doLogin()
        }
        requireView().findViewById<TextView>(R.id.btn_move_register).setOnClickListener {
            // Acts as a toggle: it opens RegisterFragment on the back stack only if none is
            // registered under that tag, otherwise it navigates back.
            if (requireActivity().supportFragmentManager.findFragmentByTag("RegisterFragment") == null) {
                (requireActivity() as AppCompatActivity).replaceFragmentInActivityWithBackStack(
                    RegisterFragment.newInstance(),
                    R.id.container,
                    "RegisterFragment"
                )
            } else {
                requireActivity().onBackPressed()
            }
        }
    }


    /**
     * The provider returns the same fragment-scoped instance on every call, so repeated calls
     * share one model and keep the field in sync.
     */
    private fun obtainVm(): LoginViewModel {
        viewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        return viewModel
    }


    companion object {
        fun newInstance() = LoginFragment()
    }
}
