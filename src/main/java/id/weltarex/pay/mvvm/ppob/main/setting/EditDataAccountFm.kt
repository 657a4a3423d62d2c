/*
 * Lets the user edit the account name and email, and shows the phone number read from the view
 * model's user data. Three LiveData observers fill the fields, show a success dialog and switch
 * the submit button between its label and a progress bar. The submit handler validates locally and
 * calls updateProfile only when validation returns 0. Both dialogs are built in setupViews, and
 * back navigation always goes through the leave-confirm dialog first.
 */
package id.weltarex.pay.mvvm.ppob.main.setting

import android.app.Dialog
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import id.weltarex.pay.R
import id.weltarex.pay.base.BaseFragment
import id.weltarex.pay.mvvm.ppob.main.PpobActivity
import id.weltarex.pay.util.disableError
import id.weltarex.pay.util.enableError
import id.weltarex.pay.util.obtainViewModel
import id.weltarex.pay.util.showDialogOk

class EditDataAccountFm : BaseFragment<EditDataAccountVM>() {

    /**
     * Both dialogs are lateinit and set in setupViews. Observers or onBack that touch them before
     * that would throw UninitializedPropertyAccessException.
     */
    lateinit var successDialog: Dialog
    lateinit var leaveConfirmDialog: androidx.appcompat.app.AlertDialog

    companion object {
        fun newInstance() = EditDataAccountFm()
    }

    override fun obtainVm(): EditDataAccountVM = obtainViewModel(EditDataAccountVM::class.java).apply {

        userData.observe(viewLifecycleOwner) {
            if(it != null) {
                view?.findViewById<TextInputEditText>(R.id.edt_phone)?.setText(it.phone)
                view?.findViewById<TextInputEditText>(R.id.edt_email)?.setText(it.email)
                view?.findViewById<TextInputEditText>(R.id.edt_name)?.setText(it.name)
            }
        }

        // The emitted value is ignored, and the isShowing check stops a second emission from
        // opening the dialog twice.
        postSuccess.observe(viewLifecycleOwner) {
            if(!successDialog.isShowing)
                successDialog.show()
        }

        // While a request runs, the button text is blanked so the progress bar drawn over it stays
        // visible, and it is restored to "next" when the request ends.
        isRequesting.observe(viewLifecycleOwner) {
            if (it != null) {
                view?.findViewById<ProgressBar>(R.id.pb_btn)?.visibility =
                    if (it) View.VISIBLE else View.GONE

                view?.findViewById<MaterialButton>(R.id.btn_submit)?.text =
                    if (it) "" else getString(R.string.next)
            }
        }
    }

    override fun resLayout(): Int = R.layout.input_data_account_fm

    override fun setupViews() {
        (requireActivity() as AppCompatActivity).supportActionBar?.let {
            it.title = getString(R.string.data_account)
        }

        (requireActivity() as PpobActivity).setupToolbarStyle(false)

        initiateLeaveConfirmDialog()

        initiateSuccessDialog()

        view?.findViewById<MaterialButton>(R.id.btn_submit)?.setOnClickListener {
            // validate returns 0 when the input is valid, R.string.email_format_invalid for a bad
            // email, and otherwise another string resource that is shown on whichever field is
            // empty.
            val validate = myVm.validate(
                view?.findViewById<TextInputEditText>(R.id.edt_name)?.text.toString(),
                view?.findViewById<TextInputEditText>(R.id.edt_email)?.text.toString()
            )
            when (validate) {
                0 -> {
                    view?.findViewById<TextInputLayout>(R.id.til_name)?.disableError()
                    view?.findViewById<TextInputLayout>(R.id.til_email)?.disableError()
                    myVm.updateProfile(
                        view?.findViewById<TextInputEditText>(R.id.edt_name)?.text.toString(),
                        view?.findViewById<TextInputEditText>(R.id.edt_email)?.text.toString()
                    )
                }
                // Only the email field gets the format error, and the name error is cleared.
                R.string.email_format_invalid -> {
                    view?.findViewById<TextInputLayout>(R.id.til_email)
                        ?.enableError(getString(validate))
                    view?.findViewById<TextInputLayout>(R.id.til_name)?.disableError()
                }
                else -> {
                    // In this branch each field is checked for emptiness on its own, so if both
                    // are empty both layouts show the same message.
                    if (view?.findViewById<TextInputEditText>(R.id.edt_name)?.text.isNullOrEmpty()) {
                        view?.findViewById<TextInputLayout>(R.id.til_name)
                            ?.enableError(validate)
                    } else {
                        view?.findViewById<TextInputLayout>(R.id.til_name)?.disableError()
                    }
                    if (view?.findViewById<TextInputEditText>(R.id.edt_email)?.text.isNullOrEmpty()) {
                        view?.findViewById<TextInputLayout>(R.id.til_email)
                            ?.enableError(validate)
                    } else {
                        view?.findViewById<TextInputLayout>(R.id.til_email)?.disableError()
                    }
                }
            }
        }
    }

    /**
     * Every back press opens the confirmation dialog, whether or not anything was edited. Leaving
     * happens only through the dialog's leave button.
     */
    override fun onBack(): Boolean {
        if(!leaveConfirmDialog.isShowing)
            leaveConfirmDialog.show()
        return false
    }

    fun initiateSuccessDialog() {
        // showDialogOk returns a collection, and its first element is kept as the dialog.
        // Confirming it closes the dialog and calls superBack, which leaves the screen without
        // going through onBack.
        successDialog = requireContext().showDialogOk(getString(R.string.edit_success), View.OnClickListener {
            successDialog.dismiss()
            (requireActivity() as PpobActivity).superBack()
        }).first()
    }

    fun initiateLeaveConfirmDialog() {
        leaveConfirmDialog = AlertDialog.Builder(requireActivity()).create()
        val dialogView = View.inflate(requireActivity(), R.layout.dialog_confirm_leave_edit, null)
        dialogView.findViewById<TextView?>(R.id.btn_leave)?.setOnClickListener {
            // anyChanges is cleared before superBack, so the view model no longer reports unsaved
            // edits once the user has chosen to leave.
            myVm.anyChanges = false
            leaveConfirmDialog.dismiss()
            (requireActivity() as PpobActivity).superBack()
        }
        dialogView.findViewById<TextView?>(R.id.btn_back)?.setOnClickListener {
            leaveConfirmDialog.dismiss()
        }
        // The transparent window background lets the inflated layout's own shape show through
        // instead of the default dialog frame.
        leaveConfirmDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        leaveConfirmDialog.setView(dialogView)
    }
}
