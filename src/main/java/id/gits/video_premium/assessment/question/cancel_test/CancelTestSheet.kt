/*
 * Shows a bottom sheet asking whether to cancel the test, and reports the choice to the fragment
 * that opened it. newInstance sets that target fragment. Each button click calls the target's
 * onActivityResult with the stored request code and then dismisses the sheet.
 */
package id.gits.video_premium.assessment.question.cancel_test

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import id.gits.imsakiyah.R

class CancelTestSheet : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(target: Fragment): CancelTestSheet {
            val fragment = CancelTestSheet()
            // The target gets the result through onActivityResult with this request code, so the
            // caller must check for the same value.
            fragment.setTargetFragment(target, 23878)
            return fragment
        }
    }

    /**
     * This style is used both here and in onCreateDialog through theme.
     */
    override fun getTheme() = R.style.BottomSheetDialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.cancel_test_sheet, container, false)
        val btnRecheck = view.findViewById<Button>(R.id.btn_recheck)
        val btnCansel = view.findViewById<Button>(R.id.btn_cancel_test)
        // Both buttons share one listener, which tells them apart by view id.
        btnRecheck.setOnClickListener(btnAction)
        btnCansel.setOnClickListener(btnAction)
        return view
    }

    val btnAction: View.OnClickListener = View.OnClickListener {
        // Recheck maps to RESULT_CANCELED and the cancel button to RESULT_OK, each with an empty
        // Intent. With no target fragment nothing is reported, but the sheet still closes.
        targetFragment?.onActivityResult(targetRequestCode, if ( it.id == R.id.btn_recheck ) Activity.RESULT_CANCELED else Activity.RESULT_OK, Intent())
        dismiss()
    }
}
