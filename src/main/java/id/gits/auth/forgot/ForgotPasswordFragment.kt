/*
 * Shows the email form of the forgot-password flow. onCreateView registers observers on the
 * activity-scoped ForgotGlobalViewModel for progress, errors and success. It also initialises the
 * fragment's own ForgotPasswordViewModel through obtainVM. onViewCreated sets the title and wires
 * the Next button. The button validates the email locally, and only a valid address is stored in
 * the shared view model and sent. A success event then moves to NewPasswordFragment.
 */
package id.gits.auth.forgot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import id.ac.unpad.profolio.util.ext.hideKeyboard
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivityWithBackStack
import id.gits.auth.R
import id.gits.auth.forgot.repassword.NewPasswordFragment

class ForgotPasswordFragment() : Fragment() {

    /**
     * Assigned only inside obtainVM, which onCreateView calls. setupViews depends on that call
     * running first, or the lateinit access throws.
     */
    private lateinit var viewModel: ForgotPasswordViewModel

    companion object {
        fun newInstance() = ForgotPasswordFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (requireActivity() as ForgotActivity).obtainVM().isRequesting.observe(viewLifecycleOwner, Observer {
            // While a request runs the spinner is shown and the button label is blanked;
            // afterwards the spinner is hidden and the label becomes "next" again.
            it?.run {
                requireView().findViewById<ProgressBar>(R.id.progbar_forgot).visibility =
                    if (it) View.VISIBLE else View.GONE
                requireView().findViewById<Button>(R.id.btn_next).run {
                    if (it) this.text = ""
                    else this.text = getString(R.string.next)
                }
            }
        })

        (requireActivity() as ForgotActivity).obtainVM().eventGlobalMessage.observe(viewLifecycleOwner, Observer {
            // Null or empty messages produce no snackbar.
            if (!it.isNullOrEmpty()) {
                view?.showSnackbarDefault(it, Snackbar.LENGTH_SHORT)
            }
        })

        (requireActivity() as ForgotActivity).obtainVM().forgotSuccess.observe(viewLifecycleOwner, Observer {
            (requireActivity() as AppCompatActivity).replaceFragmentInActivityWithBackStack(
                NewPasswordFragment.newInstance(),
                R.id.frame_container
            )
        })

        // Also calls obtainVM, which initialises viewModel; removing this observer would leave
        // setupViews without a view model.
        obtainVM().eventGlobalMessage.observe(viewLifecycleOwner, Observer {
            if (!it.isNullOrEmpty()) {
                view?.showSnackbarDefault(it, Snackbar.LENGTH_SHORT)
            }
        })

        return inflater.inflate(R.layout.forgot_password_fragment, container, false)
    }

    private fun obtainVM(): ForgotPasswordViewModel {
        viewModel = ViewModelProviders.of(this).get(ForgotPasswordViewModel::class.java)
        return viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as ForgotActivity).changeTitle(getString(R.string.forgot_pwd))
        setupViews()
    }

    private fun setupViews() {

        requireView().findViewById<Button>(R.id.btn_next).setOnClickListener {
            // Hides the keyboard before validating, so the error text or snackbar is not covered.
            view?.run { requireActivity().hideKeyboard(this) }

            val validateFields = viewModel.validateFields(
                requireView().findViewById<TextInputEditText>(R.id.edt_email).text.toString().trim()
            )

            // A nonzero result is a string resource ID. For example, an empty field gives
            // validasi_each_field, which becomes the error shown on til_email.
            if (validateFields != 0) {
                when (validateFields) {
                    R.string.validasi_each_field,
                    R.string.validasi_email -> requireView().findViewById<TextInputLayout>(R.id.til_email).error =
                        getString(validateFields)
                }
            } else {
                requireView().findViewById<TextInputLayout>(R.id.til_email).error = ""

                (requireActivity() as ForgotActivity).obtainVM().run {
                    // The same trimmed text that passed validation is stored, so leading or
                    // trailing spaces never reach the request.
                    email =
                        requireView().findViewById<TextInputEditText>(R.id.edt_email).text.toString().trim()
                    forgotPassword()
                }

            }

        }

    }

}
