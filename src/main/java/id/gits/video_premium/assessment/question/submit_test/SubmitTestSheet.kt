/*
 * Shows a bottom sheet that lists the unanswered questions and lets the user go back to recheck or
 * submit the test. newInstance stores the list in the arguments and sets the calling fragment as
 * target with request code 23877. Both buttons share one listener, which calls the target's
 * onActivityResult with that request code, a result code and the list sent back, then dismisses
 * the sheet.
 */
package id.gits.video_premium.assessment.question.submit_test

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import id.gits.imsakiyah.R

class SubmitTestSheet : BottomSheetDialogFragment() {
    companion object {
        const val UNANSWERED = "unanswered"

        fun newInstance(fragment: Fragment, unansweredList: String): SubmitTestSheet {
            val sheet = SubmitTestSheet().apply {
                setTargetFragment(
                    fragment,
                    23877
                )
            }
            val args = Bundle().apply {
                putString(UNANSWERED, unansweredList)
            }
            sheet.arguments = args
            return sheet
        }
    }

    /**
     * btn_recheck gives RESULT_CANCELED, and any other clicked view gives RESULT_OK. With no
     * target fragment nothing is reported, but the sheet still closes. A missing argument is sent
     * back as an empty string.
     */
    val btnAction = View.OnClickListener {
        val result = when (it.id) {
            R.id.btn_recheck -> RESULT_CANCELED
            else -> RESULT_OK
        }
        targetFragment?.onActivityResult(
            targetRequestCode,
            result,
            Intent().apply {
                putExtra(UNANSWERED, arguments?.getString(UNANSWERED) ?: "")
            })
        dismiss()
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        return dialog
    }

    /**
     * onCreateDialog reads this value through theme, so the BottomSheetDialog is built with this
     * style.
     */
    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.submit_test_sheet, container, false)
        val btnRecheck = view.findViewById<Button>(R.id.btn_recheck)
        val btnSubmitTest = view.findViewById<Button>(R.id.btn_submit_test)
        val tvQuestionLeft = view.findViewById<TextView>(R.id.tv_question_left)

        val questions = arguments?.getString(UNANSWERED) ?: ""
        // With an empty list the text view keeps its layout text. Otherwise every # in the string
        // resource is replaced by the list, so a text of "# left" with the list "2, 7" becomes "2,
        // 7 left".
        if (questions.isNotEmpty()) {
            tvQuestionLeft.text = getString(R.string.soal_belum_terjawab).replace(
                "#",
                arguments?.getString(UNANSWERED) ?: ""
            )
        }

        btnRecheck.setOnClickListener(btnAction)
        btnSubmitTest.setOnClickListener(btnAction)

        return view
    }
}
