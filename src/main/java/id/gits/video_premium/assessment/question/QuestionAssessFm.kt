/*
 * Runs a timed test, or its review, on top of QuestionAssessVm. The pager shows one question per
 * page, and a spinner sheet lets the user jump between them. The mode comes from the activity
 * intent's "page-type-extra"; 3 means review, which hides the timer and never starts it. Observers
 * registered in onCreateView react to the view model's events by moving the pager or opening the
 * submit or cancel sheets. Once the test is finished, they switch the intent to review mode and
 * replace everything with the result page.
 */
package id.gits.video_premium.assessment.question

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.ContentFrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.snackbar.Snackbar
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivity
import id.gits.video_premium.R
import id.gits.video_premium.assessment.AssessmentActivity
import id.gits.video_premium.assessment.question.cancel_test.CancelTestSheet
import id.gits.video_premium.assessment.question.result.QuestionResultFm
import id.gits.video_premium.assessment.question.submit_test.SubmitTestSheet

/** The questions of a test, one per page, with the time left; or, after the test, the answers to review. */
class QuestionAssessFm : Fragment() {

    companion object {
        const val ARGS_ACTIVITY_ID = "activity-id"
        const val ARGS_DURATION = "duration"

        fun newInstance(activityId: String, duration: Long): Fragment = QuestionAssessFm().apply {
            arguments = Bundle().apply {
                putString(ARGS_ACTIVITY_ID, activityId)
                putLong(ARGS_DURATION, duration)
            }
        }
    }

    private lateinit var viewModel: QuestionAssessVm
    private var questionsAdapter: QuestionsAdapter? = null
    private var spinnerAdapter: QuestionSpinnerAdapter? = null

    /**
     * Looked up on every access, so it is valid only while the view exists.
     */
    private val pager get() = requireView().findViewById<ViewPager>(R.id.vp_assess)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Configured before the adapters are made, so both see the mode.
        val vm = obtainVm().apply {
            activityId = arguments?.getString(ARGS_ACTIVITY_ID) ?: ""
            duration = arguments?.getLong(ARGS_DURATION, 0L) ?: 0L
            isOnlyReview = requireActivity().intent.getIntExtra("page-type-extra", 0) == 3
        }
        questionsAdapter = QuestionsAdapter(vm)
        spinnerAdapter = QuestionSpinnerAdapter(vm, vm.isOnlyReview)

        vm.updateQuestion.observe(viewLifecycleOwner, Observer {
            questionsAdapter?.notifyDataSetChanged()
            spinnerAdapter?.notifyDataSetChanged()
            // In test mode the timer is started on each question update.
            if (!vm.isOnlyReview) vm.startTimer()
        })
        vm.selectNum.observe(viewLifecycleOwner, Observer { position ->
            requireView().findViewById<View>(R.id.card_sheet).visibility = View.GONE
            // Any item but the last moves the pager there (with 10 questions, picking 4 goes to
            // page 4). Picking the last item leaves the review or, in a test, asks the view model
            // for unanswered questions.
            when {
                position != vm.questions.lastIndex -> pager.currentItem = position ?: 0
                vm.isOnlyReview -> requireActivity().onBackPressed()
                else -> vm.getUnAnswered()
            }
        })
        // Back goes one page back. Forward moves one page on, except from index lastIndex - 1 or
        // later, where it asks for unanswered questions instead; with lastIndex 9, that is pages 8
        // and 9.
        vm.isBack.observe(viewLifecycleOwner, Observer { back ->
            when {
                back == true -> pager.currentItem = pager.currentItem - 1
                pager.currentItem >= vm.questions.lastIndex - 1 -> vm.getUnAnswered()
                else -> pager.currentItem = pager.currentItem + 1
            }
        })
        // Redraws only the spinner cell whose answer changed.
        vm.changeItem.observe(viewLifecycleOwner, Observer { it?.let { position -> spinnerAdapter?.notifyItemChanged(position) } })
        vm.timerUpdate.observe(viewLifecycleOwner, Observer { requireView().findViewById<TextView>(R.id.tv_countdown).text = it })
        vm.launchCinfirmation.observe(viewLifecycleOwner, Observer {
            // The tag check keeps a second submit sheet from opening; a null message becomes
            // empty.
            if (parentFragmentManager.findFragmentByTag("SubmitTestSheet") == null)
                SubmitTestSheet.newInstance(this, it ?: "").show(parentFragmentManager, "SubmitTestSheet")
        })
        vm.finishRequesting.observe(viewLifecycleOwner, Observer {
            // This and eventShowProgress both drive the same spinner.
            requireView().findViewById<ProgressBar>(R.id.pb_spinner).visibility = if (it == true) View.VISIBLE else View.GONE
        })
        vm.eventShowProgress.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<ProgressBar>(R.id.pb_spinner).visibility = if (it == true) View.VISIBLE else View.GONE
        })
        vm.finishingSuccess.observe(viewLifecycleOwner, Observer {
            vm.reset()
            // The result page (and the review) reads the test from the activity
            requireActivity().intent.putExtra("activity-id", vm.activityId)
            // With page type 3, a QuestionAssessFm made later from this intent runs as a review
            // (see onCreateView).
            requireActivity().intent.putExtra("page-type-extra", 3)
            val activity = requireActivity() as AssessmentActivity
            // Clears the whole back stack, so back from the result does not return to the test.
            activity.supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            activity.replaceFragmentInActivity(QuestionResultFm.newInstance(), R.id.frame_container)
        })
        vm.cancelSuccess.observe(viewLifecycleOwner, Observer {
            vm.reset()
            requireActivity().setResult(Activity.RESULT_CANCELED)
            requireActivity().finish()
        })
        vm.eventLogout.observe(viewLifecycleOwner, Observer { vm.dataRepository.logout() })
        vm.eventGlobalMessage.observe(viewLifecycleOwner, Observer {
            if (!it.isNullOrEmpty())
                requireActivity().findViewById<ContentFrameLayout>(android.R.id.content).showSnackbarDefault(it, Snackbar.LENGTH_SHORT)
        })

        // The timer is created before loading and started when the questions arrive.
        if (!vm.isOnlyReview) vm.createTimer()
        vm.loadQuestion()
        return inflater.inflate(R.layout.question_assess_fm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.rel_timer).visibility = if (viewModel.isOnlyReview) View.GONE else View.VISIBLE
        view.findViewById<ViewPager>(R.id.vp_assess).adapter = questionsAdapter
        view.findViewById<RecyclerView>(R.id.recycler_spinner).adapter = spinnerAdapter
        // Toggles the question sheet; picking an item hides it again.
        view.findViewById<View>(R.id.btn_spinner).setOnClickListener {
            val sheet = view.findViewById<View>(R.id.card_sheet)
            sheet.visibility = if (sheet.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    fun showCancelDialog() {
        // Keeps it to one cancel sheet at a time.
        if (parentFragmentManager.findFragmentByTag("CancelTestSheet") == null)
            CancelTestSheet.newInstance(this).show(parentFragmentManager, "CancelTestSheet")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A RESULT_OK with 23877 finishes the test and with 23878 cancels it; other codes are
        // ignored.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            23877 -> viewModel.finishTest()
            23878 -> viewModel.cancelTest()
        }
    }

    fun obtainVm(): QuestionAssessVm {
        // Scoped to this fragment, so repeated calls return the same instance.
        viewModel = ViewModelProviders.of(this).get(QuestionAssessVm::class.java)
        return viewModel
    }

    override fun onDestroyView() {
        // Resets the view model whenever the view goes away, before the fragment's own teardown.
        viewModel.reset()
        super.onDestroyView()
    }
}
