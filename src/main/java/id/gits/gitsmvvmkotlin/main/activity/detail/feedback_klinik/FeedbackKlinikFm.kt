/*
 * Shows a bottom-sheet dialog where the user gives a rating and a review, sends them through
 * FeedbackKlinikVm, and reacts to the view model's events. onCreateView gets the view model and
 * subscribes to its message, progress and success events before inflating the layout.
 * onViewCreated then wires up the rating bar, the text field and the button. The button sends only
 * while no success has arrived and no request is in progress, and it dismisses the sheet after a
 * success.
 */
package id.gits.gitsmvvmkotlin.main.activity.detail.feedback_klinik

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar

import androidx.appcompat.widget.ContentFrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar

import id.ac.unpad.profolio.util.ext.hideKeyboard
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.gits.gitsmvvmkotlin.R
import id.gits.gitsmvvmkotlin.main.activity.detail.KlinikActiivtyFragment

class FeedbackKlinikFm : BottomSheetDialogFragment() {

    /**
     * Builds the dialog with the theme from getTheme, so the sheet uses
     * R.style.BottomSheetDialogTheme.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            BottomSheetDialog(requireContext(), theme)

    /**
     * Only obtainVm assigns this. onCreateView calls obtainVm before onViewCreated reads the
     * field, so the click listener depends on that order.
     */
    private lateinit var viewModel: FeedbackKlinikVm

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val vm = obtainVm()
        // Reads the id from the hosting activity's intent and falls back to 0 when the extra is
        // missing.
        vm.klinikId = requireActivity().intent.getIntExtra("klinik-id", 0)

        // Observing with viewLifecycleOwner stops callbacks once the view is destroyed. Null or
        // empty messages are ignored, and any other message appears as a short snackbar over the
        // activity content.
        vm.eventGlobalMessage.observe(viewLifecycleOwner, Observer {
            if (!it.isNullOrEmpty()) {
                requireActivity().findViewById<ContentFrameLayout>(android.R.id.content)
                        .showSnackbarDefault(it, Snackbar.LENGTH_SHORT)
            }
        })
        // While progress is true, the button text is blanked and the spinner shows in its place.
        // False brings back the send label.
        vm.eventShowProgress.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                requireView().findViewById<ProgressBar>(R.id.pb_btn_review).visibility =
                        if (it) View.VISIBLE else View.GONE
                requireView().findViewById<Button>(R.id.btn_review).text =
                        if (it) "" else getString(R.string.kirim_rating)
            }
        })
        // On success, the form is swapped for the success panel and the button is relabelled, so
        // the next click takes the dismiss branch. A parent fragment, when present, is cast to
        // KlinikActiivtyFragment and told to startWork.
        vm.sendSuccess.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<LinearLayout>(R.id.lin_field).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lin_success_feedback).visibility =
                View.VISIBLE
            requireView().findViewById<Button>(R.id.btn_review).text =
                    getString(R.string.lanjutkan)
            parentFragment?.let { (it as KlinikActiivtyFragment).obtainVm().startWork() }
        })
        return inflater.inflate(R.layout.feedback_klinik_fm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The rating is truncated before the check. For example, 0.5 stars gives 0 and disables
        // the button, while 1.0 enables it.
        requireView().findViewById<RatingBar>(R.id.rating_review)
            .setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
                requireView().findViewById<Button>(R.id.btn_review).isEnabled = rating.toInt() > 0
            }

        requireView().findViewById<EditText>(R.id.edt_review).setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) activity?.hideKeyboard(view)
        }

        requireView().findViewById<Button>(R.id.btn_review).setOnClickListener {
            // Once sendSuccess holds true, every later click dismisses. While progress is true,
            // clicks do nothing, which blocks a second send. The rating is truncated to Int, so
            // 3.5 stars is sent as 3.
            if (viewModel.sendSuccess.value != true) {
                if (viewModel.eventShowProgress.value != true) viewModel.sendFeedback(requireView().findViewById<RatingBar>(R.id.rating_review).rating.toInt(),
                    requireView().findViewById<EditText>(R.id.edt_review).text.toString())

            } else {
                dismiss()
            }
        }
    }

    /**
     * ViewModelProviders.of(this) scopes the model to this fragment, so repeated calls return the
     * same instance and refresh the field.
     */
    fun obtainVm(): FeedbackKlinikVm {
        viewModel = ViewModelProviders.of(this).get(FeedbackKlinikVm::class.java)
        return viewModel
    }

    companion object {
        /**
         * Creates the sheet with cancelling allowed, so back or a tap outside can close it.
         */
        fun newInstance(): FeedbackKlinikFm {
            val res = FeedbackKlinikFm()
            res.isCancelable = true
            return res
        }
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
    }

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

}
