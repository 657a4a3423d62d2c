/*
 * Collects name and email for a new account, with the phone number taken from the activity's
 * shared auth view model. Input is validated on submit and sent to register. A successful response
 * is handed to the shared view model, and the flow moves on to PIN entry.
 */
package id.weltarex.pay.mvvm.ppob.auth

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import id.weltarex.pay.R
import id.weltarex.pay.base.BaseFragment
import id.weltarex.pay.util.disableError
import id.weltarex.pay.util.enableError
import id.weltarex.pay.util.obtainViewModel
import id.weltarex.pay.util.replaceFragmentInActivityWithBackStack

class InputDataAccountFm : BaseFragment<InputDataAccountVM>() {
    override fun resLayout(): Int {
        // parentVm is set here, before setupViews reads phoneRegister from it. Moving this
        // assignment later would cause an uninitialized lateinit failure.
        parentVm = (requireActivity() as PpobAuthActivity).obtainVm()
        return R.layout.input_data_account_fm
    }

    override fun obtainVm(): InputDataAccountVM {
        return obtainViewModel(this, InputDataAccountVM::class.java).apply {
            // While a request runs, the progress bar shows inside the button and the button label
            // is blanked.
            isRequesting.observe(viewLifecycleOwner) {
                it?.let {
                    requireView().findViewById<ProgressBar>(R.id.pb_btn).visibility =
                        if (it) View.VISIBLE else View.GONE

                    requireView().findViewById<MaterialButton>(R.id.btn_submit).text =
                        if (it) "" else getString(R.string.next)
                }
            }

            registerSuccess.observe(viewLifecycleOwner) {
                it?.let { it ->
                    parentVm.registerResponse = it
                    replaceFragmentInActivityWithBackStack(
                        InputPinFm.newInstance(), R.id.frame_container
                    )
                }
            }
        }
    }

    lateinit var parentVm: PpobAuthGlobalVM
    override fun setupViews() {
        (requireActivity() as AppCompatActivity).supportActionBar?.setTitle(getString(R.string.input_data_account))
        (requireActivity() as PpobAuthActivity).setupToolbarStyle(false)
        requireView().findViewById<TextInputEditText>(R.id.edt_phone)
            .setText(parentVm.phoneRegister)
        requireView().findViewById<MaterialButton>(R.id.btn_submit).apply {
            setOnClickListener {
                // Taps are ignored while a request is in flight, which stops duplicate
                // registrations.
                if (myVm.isRequesting.value != true) {
                    val name =
                        requireView().findViewById<TextInputEditText>(R.id.edt_name).text.toString()
                    val email =
                        requireView().findViewById<TextInputEditText>(R.id.edt_email).text.toString()

                    // Zero means valid. Any other value is a string resource id that picks the
                    // branch below.
                    val validateVal = myVm.validate(name, email)
                    if (validateVal == 0) {
                        disableError(requireView().findViewById(R.id.til_name))
                        disableError(requireView().findViewById(R.id.til_email))
                        // The fields are read again rather than reusing name and email. The values
                        // are the same.
                        myVm.register(
                            parentVm.phoneRegister,
                            requireView().findViewById<TextInputEditText>(R.id.edt_name).text.toString(),
                            requireView().findViewById<TextInputEditText>(R.id.edt_email).text.toString(),
                        )
                    } else if (validateVal == R.string.email_format_invalid) {
                        enableError(
                            requireView().findViewById(R.id.til_email),
                            getString(validateVal)
                        )
                        disableError(requireView().findViewById(R.id.til_name))
                    } else {
                        // When the form has an empty field, only the empty fields are flagged, and
                        // a filled field has its error cleared.
                        if (requireView().findViewById<TextInputEditText>(R.id.edt_name).text?.isEmpty() == true) {
                            enableError(
                                requireView().findViewById(R.id.til_name),
                                validateVal
                            )
                        } else {
                            disableError(requireView().findViewById(R.id.til_name))
                        }

                        if (requireView().findViewById<TextInputEditText>(R.id.edt_email).text?.isEmpty() == true) {
                            enableError(
                                requireView().findViewById(R.id.til_email),
                                validateVal
                            )
                        } else {
                            disableError(requireView().findViewById(R.id.til_email))
                        }
                    }
                }
            }
        }
    }

    companion object {
        fun newInstance() = InputDataAccountFm()
    }
}
