/*
 * Shows the profile settings menu and sends each row to its action. Account data, PIN recreation
 * and terms open fragments on the back stack in frame_container. Help opens WhatsApp with a number
 * and text from the view model, and logout first asks for confirmation in a dialog. setupViews
 * builds that dialog before any row can be tapped, because the logout handlers read it.
 */
package id.weltarex.pay.mvvm.ppob.main.setting

import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import android.view.View
import id.weltarex.pay.R
import id.weltarex.pay.base.BaseFragment
import id.weltarex.pay.mvvm.ppob.auth.InputPinFm
import id.weltarex.pay.mvvm.ppob.main.PpobActivity
import id.weltarex.pay.mvvm.ppob.main.setting.tnc.TncFm
import id.weltarex.pay.util.Statics
import id.weltarex.pay.util.obtainViewModel
import id.weltarex.pay.util.openWhatsApp
import id.weltarex.pay.util.replaceFragmentInActivityWithBackStack

class ProfileSettingFm : BaseFragment<ProfileSettingVM>() {

    companion object {
        fun newInstance() = ProfileSettingFm()
    }

    /**
     * Assigned in initiateLeaveConfirmDialog; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var leaveConfirmDialog : AlertDialog

    override fun obtainVm(): ProfileSettingVM = obtainViewModel(ProfileSettingVM::class.java)

    override fun resLayout(): Int = R.layout.profile_setting_fm

    override fun setupViews() {
        (requireActivity() as AppCompatActivity).supportActionBar?.setTitle(getString(R.string.profile_setting))
        (requireActivity() as PpobActivity).setupToolbarStyle(false)

        // Built before the listeners are attached, so onLogoutClick always finds the dialog set.
        initiateLeaveConfirmDialog()

        requireView().findViewById<LinearLayout>(R.id.lin_data_account).setOnClickListener {
            onDataAccountClick()
        }

        requireView().findViewById<LinearLayout>(R.id.lin_logout).setOnClickListener {
            onLogoutClick()
        }

        requireView().findViewById<LinearLayout>(R.id.lin_forgot_pin).setOnClickListener {
            onForgotPinClick()
        }

        requireView().findViewById<LinearLayout>(R.id.lin_help).setOnClickListener {
            onHelpClick()
        }

        requireView().findViewById<LinearLayout>(R.id.lin_tnc).setOnClickListener {
            onTncClick()
        }

    }

    private fun onDataAccountClick() {
        replaceFragmentInActivityWithBackStack(EditDataAccountFm.newInstance(), R.id.frame_container)
    }

    private fun onLogoutClick() {
        // The isShowing check stops a repeated tap from showing the dialog a second time.
        if (!leaveConfirmDialog.isShowing) leaveConfirmDialog.show()
    }

    private fun onForgotPinClick() {
        replaceFragmentInActivityWithBackStack(InputPinFm.newInstance(Statics.FLOW_RECREATE_PIN), R.id.frame_container)
    }

    private fun onHelpClick() {
        // waPhone and waMessage stay empty until the view model's help fetch succeeds, so a tap
        // before then passes empty strings.
        openWhatsApp(requireActivity(), myVm.waPhone, myVm.waMessage)
    }

    private fun onTncClick() {
        replaceFragmentInActivityWithBackStack(TncFm.newInstance(), R.id.frame_container)
    }

    fun initiateLeaveConfirmDialog() {
        // The dialog is created with no content and receives the inflated view later through
        // setView.
        leaveConfirmDialog = AlertDialog.Builder(requireActivity()).create()
        val dialogView = View.inflate(requireActivity(), R.layout.dialog_confirm_leave_edit, null)

        val btnLeave = dialogView.findViewById<TextView>(R.id.btn_leave)
        val btnBack = dialogView.findViewById<TextView>(R.id.btn_back)
        dialogView.findViewById<TextView>(R.id.tv_desc_showcase).text = getString(R.string.sure_to_leave_account)

        // The safe calls mean that a layout lacking either button leaves that action unbound
        // instead of crashing.
        btnLeave?.setOnClickListener { onLeaveConfirmed() }
        btnBack?.setOnClickListener { onStayClicked() }

        // A transparent window background lets only the inflated layout's own background show.
        leaveConfirmDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        leaveConfirmDialog.setView(dialogView)
    }

    private fun onLeaveConfirmed() {
        // The dialog is dismissed before the view model's logout runs.
        leaveConfirmDialog.dismiss()
        myVm.logout()
    }

    private fun onStayClicked() {
        leaveConfirmDialog.dismiss()
    }

}
