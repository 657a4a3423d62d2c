/*
 * Drives the four-box OTP screen under either PpobAuthActivity or PpobActivity. resLayout takes
 * the hosting activity's view model as parentVm. obtainVm builds the fragment's InputOtpVM, reads
 * the flow type and wires the observers that redraw the phone, timer and resend link and react to
 * verification. setupViews builds the loader and success dialogs and the text watchers that copy
 * each digit into otpInput and call verifyOtp once the fourth box completes the code. The
 * observers use requireView(), loaderDialog and successDialog, so the view and setupViews' dialogs
 * must exist before the view model emits.
 */
package id.weltarex.pay.mvvm.ppob.auth

import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE
import androidx.lifecycle.Observer
import id.weltarex.pay.R
import id.weltarex.pay.base.BaseFragment
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.mvvm.ppob.main.PpobActivity
import id.weltarex.pay.util.Statics
import id.weltarex.pay.util.createDialogLoader
import id.weltarex.pay.util.obtainViewModel
import id.weltarex.pay.util.replaceFragmentInActivityWithBackStack
import id.weltarex.pay.util.showDialogOk
import id.weltarex.pay.util.withArgs

/**
 * The OTP sent to the phone number: registration (flow 1) goes on to the name and e-mail, changing (2) and
 * forgetting (5) the PIN send the new PIN once the code is right. The code can be sent again after 5 minutes.
 */
class InputOtpFm : BaseFragment<InputOtpVM>() {

    lateinit var parentVm: BaseViewModel
    lateinit var loaderDialog: AlertDialog
    lateinit var successDialog: Dialog
    /**
     * Index i matches myVm.otpInput[i]: box i writes slot i. The boxes are filled in setupViews.
     */
    val otpFields = arrayOfNulls<EditText>(4)

    override fun resLayout(): Int {
        parentVm = if (requireActivity() is PpobAuthActivity) {
            (requireActivity() as PpobAuthActivity).obtainVm()
        } else {
            (requireActivity() as PpobActivity).obtainVm()
        }
        return R.layout.input_otp_fm
    }

    override fun obtainVm(): InputOtpVM {
        return obtainViewModel(this, InputOtpVM::class.java).apply {
            // With no arguments, the registration flow is used.
            flowOtpType = arguments?.getInt(ARGS_OTP_FLOW_TYPE, Statics.FLOW_CREATE_PIN) ?: Statics.FLOW_CREATE_PIN
            if (requireActivity() is PpobAuthActivity) {
                // Only the sign-in activity holds a typed phone number; under PpobActivity,
                // phoneNumber is not set here.
                phoneNumber.value = (requireActivity() as PpobAuthActivity).parentGlobalVm.phoneRegister
            }

            phoneNumber.observe(viewLifecycleOwner, Observer {
                // The "#" in otp_sent_to is replaced by the number; a null number leaves it empty.
                requireView().findViewById<TextView>(R.id.tv_otp_phone).text =
                    getString(R.string.otp_sent_to).replace("#", it.orEmpty())
            })

            updateTimer.observe(viewLifecycleOwner, Observer {
                requireView().findViewById<TextView>(R.id.tv_timer).text = it.orEmpty()
            })

            resendEnable.observe(viewLifecycleOwner, Observer {
                requireView().findViewById<TextView>(R.id.tv_resend).isEnabled = it == true
                // While the resend link is enabled, the countdown is hidden; INVISIBLE keeps its
                // space, so the layout does not shift.
                requireView().findViewById<TextView>(R.id.tv_timer).visibility =
                    if (it == true) View.INVISIBLE else View.VISIBLE
            })

            isRequesting.observe(viewLifecycleOwner, Observer {
                if (it == true) {
                    // The check stops a second show() while the loader is already up.
                    if (!loaderDialog.isShowing) loaderDialog.show()
                } else {
                    loaderDialog.dismiss()
                }
            })

            otpVerified.observe(viewLifecycleOwner, Observer { verified ->
                if (verified == true) {
                    // Empty when absent; only the PIN-changing and PIN-forgetting flows use it.
                    val pin = arguments?.getString(ARGS_PIN).orEmpty()
                    when (flowOtpType) {
                        // Registration moves on to the account data screen with a back-stack
                        // entry, so back returns here.
                        Statics.FLOW_CREATE_PIN -> this@InputOtpFm.replaceFragmentInActivityWithBackStack(
                            InputDataAccountFm.newInstance(), R.id.frame_container
                        )
                        Statics.FLOW_RECREATE_PIN -> recreatePin(pin)
                        // uuid comes from the account answer stored in the activity's view model.
                        // Any other flow value does nothing.
                        Statics.FLOW_FORGOT_PIN -> forgotPin(pin, parentVm.registerResponse.uuid.orEmpty(), phoneNumber.value.orEmpty())
                    }
                } else {
                    // On false or null, the code is wiped and focus returns to the first box for a
                    // new try.
                    clearOtp()
                }
            })

            setPinSuccess.observe(viewLifecycleOwner, Observer {
                if (!successDialog.isShowing) successDialog.show()
            })

            backPage.observe(viewLifecycleOwner, Observer {
                (requireActivity() as AppCompatActivity).supportFragmentManager.popBackStack()
            })
        }
    }

    override fun setupViews() {
        (requireActivity() as AppCompatActivity).supportActionBar?.title = getString(R.string.input_otp)
        if (requireActivity() is PpobAuthActivity) {
            (requireActivity() as PpobAuthActivity).setupToolbarStyle(false)
        } else {
            (requireActivity() as PpobActivity).setupToolbarStyle(false)
        }
        loaderDialog = createDialogLoader()
        // showDialogOk only builds the dialog, the first item of its list; setPinSuccess shows it.
        // Its OK button pops back through the InputPinFm entry, which carries that name because
        // replaceFragmentInActivityWithBackStack tags entries with the class's simple name.
        successDialog = requireContext().showDialogOk(getString(R.string.pin_changed), View.OnClickListener {
            successDialog.dismiss()
            (requireActivity() as AppCompatActivity).supportFragmentManager.popBackStack(
                InputPinFm::class.java.simpleName,
                POP_BACK_STACK_INCLUSIVE
            )
        }).first()

        otpFields[0] = requireView().findViewById(R.id.edt_otp_1)
        otpFields[1] = requireView().findViewById(R.id.edt_otp_2)
        otpFields[2] = requireView().findViewById(R.id.edt_otp_3)
        otpFields[3] = requireView().findViewById(R.id.edt_otp_4)
        for (i in otpFields.indices) {
            otpFields[i]?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Stored before the empty check, so deleting a digit also clears its slot.
                    myVm.otpInput[i] = s?.toString().orEmpty()
                    // Deletions leave focus where it is.
                    if (s.isNullOrEmpty()) return
                    if (i < otpFields.lastIndex) {
                        otpFields[i + 1]?.requestFocus()
                    } else if (myVm.otpInput.all { it.isNotEmpty() } && myVm.isRequesting.value != true) {
                        myVm.verifyOtp(myVm.phoneNumber.value.orEmpty())
                    }
                }
            })
        }

        requireView().findViewById<TextView>(R.id.tv_resend).setOnClickListener {
            // Asks for a new code for the same number; the link is clickable only while
            // resendEnable is true.
            myVm.getOtp(myVm.phoneNumber.value.orEmpty())
        }
        myVm.loadPhoneFromLocal()
    }

    fun clearOtp() {
        // Each clear fires afterTextChanged with empty text, which resets the matching otpInput
        // slot and returns before any focus move or verification.
        otpFields.forEach { it?.text?.clear() }
        otpFields[0]?.requestFocus()
    }

    companion object {
        const val ARGS_OTP_FLOW_TYPE = "args-otp-flow-type"
        const val ARGS_PIN = "args-pin"

        /**
         * Defaults to registration with no PIN. The flow type and PIN become the arguments read
         * back in obtainVm and on verification.
         */
        fun newInstance(flowType: Int = Statics.FLOW_CREATE_PIN, pin: String = ""): InputOtpFm =
            InputOtpFm().withArgs(InputOtpFmArgs(flowType, pin))
    }
}
